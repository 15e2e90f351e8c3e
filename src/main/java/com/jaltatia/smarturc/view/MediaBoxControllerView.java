/*
 * Set-top-box remote panel that turns taps on four plain buttons and two GroupButtons into key
 * ids. It reports each key through OnResultListener with the matching button's usability and
 * learned data. Per-key views are found by tags built from the key id ("icon_", "name_",
 * "light_"), so refreshButtons, startBlink and stopBlink only touch views whose tags match entries
 * in buttons. setSource stores the source and starts a MediaBoxLoadThread. setBusy switches the
 * lights between an orange blinking state and their normal usable or gray colors.
 */
package com.jaltatia.smarturc.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.entity.ControllerButtonAV;
import com.jaltatia.smarturc.manager.UrcRepository;
import com.jaltatia.smarturc.util.FileLogger;
import com.jaltatia.smarturc.widget.AppDialog;
import com.jaltatia.smarturc.widget.GroupButton;
import com.jaltatia.smarturc.widget.OnGroupButtonClickListener;

import java.util.List;

public class MediaBoxControllerView extends LinearLayout implements View.OnClickListener, OnGroupButtonClickListener {

   /**
    * Parallel with keyLabels and selectorNames: entry i of each array describes the same key, and
    * all three hold eleven entries.
    */
   public static final String[] keyIds = {
         "1",
         "76",
         "43",
         "46",
         "42",
         "44",
         "45",
         "5",
         "4",
         "23",
         "55"
   };

   public static final String[] keyLabels = {
         "开/关",
         "主页",
         "上",
         "下",
         "左",
         "右",
         "确认",
         "音量+",
         "音量-",
         "菜单",
         "返回"
   };

   public static final String[] selectorNames = {
         "tp_selector_mb_power",
         "tp_selector_mb_home",
         "tp_selector_tv_up",
         "tp_selector_tv_down",
         "tp_selector_tv_left",
         "tp_selector_tv_right",
         "tp_selector_tv_ok",
         "tp_selector_tv_voladd",
         "tp_selector_tv_volminus",
         "tp_selector_mb_menu",
         "tp_selector_mb_back"
   };

   private View                       rootView;
   private View                       powerButton;
   private View                       homeButton, backButton, menuButton;
   private GroupButton roundButton, volumeButton;
   private boolean                    initialized;
   List<ControllerButtonAV>           buttons;
   UrcRepository                      dataManager;
   private OnResultListener            keyCallback;
   AppDialog                          loadingDialog;
   /**
    * Set by setBusy. stopBlink reads it to decide whether lights go back to their normal colors
    * and whether the power icon is re-enabled.
    */
   private boolean                    busy;
   String                             sourceId, sourceName;
   private GestureDetector                   gestureDetector;
   private GestureDetector.OnGestureListener gestureListener = new MediaBoxGestureListener(this);
   private Animation                         blinkAnimation;
   Handler                       handler;
   boolean                       dataLoaded;
   private float                 density;
   /**
    * Read from resources in init. The power key shows a white light rather than orange when
    * usable, and its icon is enabled only while the key is usable.
    */
   private String powerKeyId;

   public MediaBoxControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      init(context);
   }

   public MediaBoxControllerView(Context context, AttributeSet attrs) {
      super(context, attrs);
      init(context);
   }

   public MediaBoxControllerView(Context context) {
      super(context);
      init(context);
   }

   private void init(Context context) {
      if (!initialized) {
         initialized = true;
         powerKeyId = context.getString(R.string.key_id_power);
         handler = new Handler();
         density = this.getResources().getDisplayMetrics().density;
         loadingDialog = new AppDialog(context);
         gestureDetector = new GestureDetector(context, gestureListener);
         dataManager = UrcRepository.getInstance(context);
         LayoutInflater layoutInflater = LayoutInflater.from(context);
         rootView = layoutInflater.inflate(R.layout.view_mbcontroller, null);
         LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
         this.addView(rootView, layoutParams);
         bindViews();
         bindListeners();
      }
   }

   private void bindViews(){
      powerButton = findViewById(R.id.btn_mb_power);
      homeButton = findViewById(R.id.btn_mb_home);
      menuButton = findViewById(R.id.btn_mb_menu);
      backButton = findViewById(R.id.btn_mb_back);
      volumeButton = (GroupButton)findViewById(R.id.btn_mb_vol);
      volumeButton.setMode(3);
      roundButton = (GroupButton)findViewById(R.id.btn_mb_round);
      roundButton.setMode(1);
   }

   /**
    * findViewWithTag compares tags with equals, so the layout tag must be the exact string "icon_"
    * plus the key id, for example "icon_76". A view with that tag that is not an ImageView makes
    * the cast throw.
    */
   private ImageView findIconView(String keyId){
      View v =  findViewWithTag("icon_" + keyId);
      if(v == null){
         return null;
      }
      return (ImageView)v;
   }

   private TextView findNameView(String keyId){
      View v =  findViewWithTag("name_" + keyId);
      if(v == null){
         return null;
      }
      return (TextView)v;
   }

   private View findLightView(String keyId){
      View v =  findViewWithTag("light_" + keyId);
      if(v == null){
         return null;
      }
      return v;
   }


   private void bindListeners() {
      powerButton.setOnClickListener(this);
      homeButton.setOnClickListener(this);
      menuButton.setOnClickListener(this);
      backButton.setOnClickListener(this);
      volumeButton.setListener(this);
      roundButton.setListener(this);
   }

   private void showLoadingAndLoad() {
      loadingDialog.setProgressLayout(257);
      loadingDialog.showBottomMessage(R.string.dialog_loading, Gravity.CENTER);
      loadingDialog.show();
      new MediaBoxLoadThread(this).start();
   }

   /**
    * Reports once for every button whose keyId equals the id, so duplicate entries give duplicate
    * callbacks. Nothing is reported for a null id, a null callback, a null list or no match. The
    * log line comes before the null check, so a null id is still logged.
    */
   private void sendKey(String keyId){
      FileLogger.logInfo("ee", " keyId = " + keyId);
      if(keyId!=null){
         if(keyCallback!=null && buttons!=null) {
            for (ControllerButtonAV cb : buttons) {
               if (keyId.equals(cb.keyId))
                  keyCallback.onResult(cb.isUseble(), keyId,cb.learnData);
            }
         }
      }
   }

   public void markDataLoaded(){
      dataLoaded = true;
   }

   /**
    * Creates the shared animation on first use. It then turns every light found for a button
    * orange and blinking, and disables the power icon for the busy period. Buttons whose light
    * view is missing are skipped.
    */
   private void startBlink() {
      if(blinkAnimation == null){
         blinkAnimation = new AlphaAnimation(1f, 0f);
         blinkAnimation.setDuration(800);
         blinkAnimation.setRepeatCount(Animation.INFINITE);
         blinkAnimation.setRepeatMode(Animation.REVERSE);
         blinkAnimation.setFillAfter(false);
      }

      if(buttons != null){
         for(ControllerButtonAV cb:buttons){
            View lightView = findLightView(cb.keyId);
            if(lightView != null) {
               lightView.setBackgroundResource(R.drawable.tp_shape_light_orange);
               lightView.startAnimation(blinkAnimation);
            }
            if(cb.keyId.equals(powerKeyId)){
               ImageView imgView = findIconView(cb.keyId);
               if(imgView!=null) {
                  imgView.setEnabled(false);
               }
            }
         }
      }

   }

   /**
    * Creates the animation here too, so reset and cancel always have an object even if startBlink
    * never ran.
    */
   private void stopBlink() {
      if(blinkAnimation == null){
         blinkAnimation = new AlphaAnimation(1f, 0f);
         blinkAnimation.setDuration(800);
         blinkAnimation.setRepeatCount(Animation.INFINITE);
         blinkAnimation.setRepeatMode(Animation.REVERSE);
         blinkAnimation.setFillAfter(false);
      }
      blinkAnimation.reset();
      blinkAnimation.cancel();
      if(buttons != null){
         for(ControllerButtonAV cb:buttons){
            View lightView = findLightView(cb.keyId);
            // Lights are restored only when not busy, and only if an animation is still attached,
            // as startBlink leaves them. Power returns to white or gray and other keys to orange
            // or gray, according to isUseble.
            if(!busy) {
               if (lightView != null && lightView.getAnimation() != null) {
                  if(cb.keyId.equals(powerKeyId)){
                     lightView.setBackgroundResource(cb.isUseble() ? R.drawable.tp_shape_light_white : R.drawable.tp_shape_light_gray);
                  } else {
                     lightView.setBackgroundResource(cb.isUseble() ? R.drawable.tp_shape_light_orange : R.drawable.tp_shape_light_gray);
                  }
                  lightView.clearAnimation();
               }
            }
            // The power icon is updated even when the light branch was skipped. It is enabled only
            // when not busy and the key is usable.
            if(cb.keyId.equals(powerKeyId)){
               ImageView imgView = findIconView(cb.keyId);
               if(imgView!=null) {
                  imgView.setEnabled(!busy && cb.isUseble());
               }
            }
         }
      }
   }

   public void setKeyCallback(OnResultListener callback) {
      this.keyCallback = callback;
   }

   /**
    * The load thread starts and refreshButtons runs right away without waiting for it, so the
    * refresh shows whatever buttons holds at that moment.
    */
   public void setSource(String sourceId, String sourceName){
      this.sourceId = sourceId;
      this.sourceName = sourceName;
      showLoadingAndLoad();
      refreshButtons();
   }

   public void setBusy(boolean busy){
      this.busy = busy;

      if(this.busy) {
         startBlink();
      } else {
         stopBlink();
      }
   }

   /**
    * For each button, sets its icon from the repository when icon is non-empty, and only in that
    * case updates the power icon's enabled state. It sets the name when not null. It colors the
    * light white (power) or orange (others) when usable and gray when not.
    */
   public void refreshButtons(){
      if(buttons != null){
         for(ControllerButtonAV cb:buttons){
            ImageView imgView = findIconView(cb.keyId);
            if(imgView!=null) {
               if(cb.icon!=null && !cb.icon.isEmpty()) {
                  imgView.setImageResource(dataManager.getDrawableId(cb.icon));
                  if(cb.keyId.equals(powerKeyId)){
                     imgView.setEnabled(cb.isUseble());
                  }
               }
            }

            TextView tv = findNameView(cb.keyId);
            if(tv!=null){
               if(cb.name != null){
                  tv.setText(cb.name);
               }
            }

            View lightView = findLightView(cb.keyId);
            if(lightView!=null){
               if(cb.keyId.equals(powerKeyId)){
                  lightView.setBackgroundResource(cb.isUseble()?R.drawable.tp_shape_light_white:R.drawable.tp_shape_light_gray);
               }else {
                  lightView.setBackgroundResource(cb.isUseble()?R.drawable.tp_shape_light_orange:R.drawable.tp_shape_light_gray);
               }
            }
         }
      }
   }
   /**
    * Key ids come from string resources, so sendKey reports only if buttons holds an entry with
    * exactly that id. Events from views other than the two GroupButtons are ignored.
    */
   @Override
   public void onUpClick(View view) {
      // The round pad maps up, down, left, right and OK to the keys up, down, left, right
      // and OK. The volume pad maps left to minus and right to plus.
      if(view == roundButton){
         sendKey(getContext().getString(R.string.key_id_up));
      }
   }

   @Override
   public void onDownClick(View view) {
      if(view == roundButton){
         sendKey(getContext().getString(R.string.key_id_down));
      }
   }

   @Override
   public void onLeftClick(View view) {
      if(view == roundButton){
         sendKey(getContext().getString(R.string.key_id_left));
      } else if(view == volumeButton){
         sendKey(getContext().getString(R.string.key_id_volminus));
      }
   }

   @Override
   public void onRightClick(View view) {
      if(view == roundButton){
         sendKey(getContext().getString(R.string.key_id_right));
      } else if(view == volumeButton){
         sendKey(getContext().getString(R.string.key_id_voladd));
      }
   }

   @Override
   public void onOkClick(View view) {
      if(view == roundButton){
         sendKey(getContext().getString(R.string.key_id_ok));
      }
   }

   /**
    * Returns the first button with the id, or null for a null id or no match. Unlike sendKey, it
    * iterates buttons without a null check, so the list must exist before it is called.
    */
   public ControllerButtonAV findButton(String keyId){
      if(keyId!=null){
         for(ControllerButtonAV item:buttons){
            if(keyId.equals(item.keyId)){
               return item;
            }
         }
      }
      return null;
   }

   /**
    * The four plain buttons are told apart only by their tag, which must hold a key id. A view
    * with no tag makes toString throw.
    */
   @Override
   public void onClick(View v) {
      sendKey(v.getTag().toString());
   }

}
