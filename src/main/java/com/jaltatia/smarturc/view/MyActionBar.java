/*
 * Inflates a title bar into itself and exposes setters for the left icon, left and center titles,
 * right text button and background color. The right button starts invisible and becomes visible
 * only when setRightTitle gives it text. The titles have no click listener. A null listener makes
 * taps on the icon and the button do nothing.
 */
package com.jaltatia.smarturc.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltatia.smarturc.R;

/**
 * Bar with a left icon and a right text button. Both report through the click listener: the left
 * icon calls onLeftIconClick and the right button calls onRightButtonClick.
 */
public class MyActionBar extends LinearLayout implements View.OnClickListener {

   private View actionBar;
   private ImageView                       leftIcon;
   private TextView                        leftTitle, rightButton, centerTitle;
   private OnActionBarClickListener        listener;
   private boolean                         initialized;

   public MyActionBar(Context context, AttributeSet attrs) {
      super(context, attrs);
      init(context);
   }

   public MyActionBar(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
      init(context);
   }

   public MyActionBar(Context context) {
      super(context);
      init(context);
   }

   private void init(Context context){
      if(!initialized){
         initialized = true;
         LayoutInflater layoutInflater = LayoutInflater.from(context);
         actionBar = layoutInflater.inflate(R.layout.view_actionbar, null);
         LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
         this.addView(actionBar, layoutParams);
         leftIcon = (ImageView)findViewById(R.id.iv_actionbar_left);
         leftTitle = (TextView)findViewById(R.id.tv_actionbar_title_left);
         centerTitle = (TextView)findViewById(R.id.tv_actionbar_title_center);
         rightButton = (TextView)findViewById(R.id.tv_actionbar_right);

         // INVISIBLE keeps the button's space reserved, so the titles do not shift when
         // setRightTitle later shows it.
         rightButton.setVisibility(INVISIBLE);
         leftIcon.setOnClickListener(this);
         rightButton.setOnClickListener(this);
      }

   }

   /**
    * INVISIBLE keeps the icon's space. Invisible views receive no taps, so onLeftIconClick also
    * stops firing.
    */
   public void hideLeftIcon() {
      leftIcon.setVisibility(INVISIBLE);
   }

   public void setLeftIcon(int resId){
      leftIcon.setImageResource(resId);
   }

   public void setListener(OnActionBarClickListener listener) {
      this.listener = listener;
   }

   public void setCenterTitle(String centerTitle) {
      this.centerTitle.setText(centerTitle);
   }

   /**
    * Takes a string resource id, not literal text; setCenterTitle is the variant that takes a
    * String.
    */
   public void setLeftTitle(int resId) {
      leftTitle.setText(resId);
   }

   public void setCenterTitleRes(int resId){
      centerTitle.setText(resId);
   }

   /**
    * Text is set before the button is made visible, so it never appears with stale text.
    */
   public void setRightTitle(int resId){
      rightButton.setText(resId);
      rightButton.setVisibility(VISIBLE);
   }

   /**
    * Takes a color int, not a resource id, and paints the inflated child layout rather than this
    * LinearLayout itself.
    */
   public void setBarBackground(int color){
      this.actionBar.setBackgroundColor(color);
   }

   @Override
   public void onClick(View v) {
      if(v == leftIcon){
         if(listener != null) {
            listener.onLeftIconClick();
         }
      }else if(v ==rightButton){
         if(listener != null) {
            listener.onRightButtonClick();
         }
      }
   }
}
