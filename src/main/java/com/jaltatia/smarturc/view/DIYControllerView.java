/*
 * Shows a grid of DIY controller buttons with one shared blink animation, and displays a loading
 * dialog while a DIYControllerLoadThread runs. Changes to the button list and to the animating
 * flag both end in refresh, which tells the adapter to redraw and starts or stops the blink.
 * startLoading stores the tag before it shows the dialog and starts the thread, so pendingTag is
 * set by the time the thread runs. The package-private fields can be reached by the adapter and
 * the load thread, which both receive this view.
 */
package com.jaltatia.smarturc.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.entity.ControllerButtonAV;
import com.jaltatia.smarturc.manager.UrcRepository;
import com.jaltatia.smarturc.widget.AppDialog;

import java.util.ArrayList;
import java.util.List;

public class DIYControllerView extends RelativeLayout {

   List<ControllerButtonAV>   buttons;
   UrcRepository              dataManager;
   GridView                   gridView;
   DIYControllerAdapter       adapter;
   Animation                  blinkAnimation;
   /**
    * Written by startLoading just before the load thread starts.
    */
   String                     pendingTag;
   /**
    * Read by updateBlink on every refresh. Changing it through setAnimating redraws at once.
    */
   boolean                    animating;
   private View                       rootView;
   AppDialog                          loadingDialog;
   private boolean                    initialized;
   OnDiyItemActionListener   listener;
   Handler                       handler;

   public DIYControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      init(context);
   }

   public DIYControllerView(Context context, AttributeSet attrs) {
      super(context, attrs);
      init(context);
   }

   public DIYControllerView(Context context) {
      super(context);
      init(context);
   }

   private void init(Context context){
      if(!initialized){
         initialized = true;
         handler = new Handler();
         buttons = new ArrayList<ControllerButtonAV>();
         loadingDialog = new AppDialog(context);
         dataManager = UrcRepository.getInstance(context);
         LayoutInflater layoutInflater = LayoutInflater.from(context);
         rootView = layoutInflater.inflate(R.layout.view_diycontroller, null);
         LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

         this.addView(rootView, layoutParams);

         gridView = (GridView)rootView.findViewById(R.id.gv_diy_controller);

         adapter = new DIYControllerAdapter(this);
         // Fades from opaque to transparent over 800 ms, then back, and repeats forever. With
         // fillAfter false, views do not keep the faded alpha once the animation ends.
         blinkAnimation = new AlphaAnimation(1f, 0f);
         blinkAnimation.setDuration(800);
         blinkAnimation.setRepeatCount(Animation.INFINITE);
         blinkAnimation.setRepeatMode(Animation.REVERSE);
         blinkAnimation.setFillAfter(false);
      }
   }

   private void showLoadingAndLoad(){
      loadingDialog.setProgressLayout(257);
      loadingDialog.showBottomMessage(R.string.dialog_loading, Gravity.CENTER);
      loadingDialog.show();
      new DIYControllerLoadThread(this).start();
   }

   /**
    * Acts on the single shared Animation object rather than on particular views, so starting or
    * stopping it affects every view it is attached to.
    */
   private void updateBlink(){
      if(animating){
         blinkAnimation.start();
      }else{
         blinkAnimation.reset();
         blinkAnimation.cancel();
      }
   }

   public void refresh(){
      adapter.notifyDataSetChanged();
      updateBlink();
   }

   /**
    * Removing an equal element first moves it to the end instead of adding a duplicate, using
    * ControllerButtonAV's equals. Example: [A, B] plus A becomes [B, A].
    */
   public void addButton(ControllerButtonAV obj){
      if(buttons.contains(obj)){
         buttons.remove(obj);
      }
      buttons.add(obj);
      refresh();
   }

   public void setListener(OnDiyItemActionListener listener) {
      this.listener = listener;
   }

   /**
    * Saves the tag for the load thread to read, then shows the dialog and starts the thread.
    */
   public void startLoading(String diyTag){
      this.pendingTag = diyTag;
      showLoadingAndLoad();
   }

   public void setAnimating(boolean animating) {
      this.animating = animating;
      refresh();
   }

   /**
    * Removes the first equal element. If no element is equal, the list is unchanged but the grid
    * still refreshes.
    */
   public void removeButton(ControllerButtonAV obj){
      buttons.remove(obj);
      refresh();
   }
}
