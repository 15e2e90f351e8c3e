/*
 * Builds an air-conditioner remote panel by inflating its layout into itself, shows power, mode,
 * fan, temperature and timer state, and forwards taps to an ACControlPanelListener. Each set...Lit
 * method recolors an indicator and stores a boolean, and the click handlers check those booleans,
 * so a gray mode, fan or temperature key drops its taps. setControlsEnabled stores an enabled flag
 * that setMode reuses: in the auto, fan or dry mode, or with a null mode, the fan and temperature
 * keys are forced off whatever that flag says. init runs once, and bindViews must come before
 * initTypefaceAndState and bindListeners because both use the fields it fills. Every touch passes
 * through a GestureDetector before normal dispatch.
 */
package com.jaltatia.smarturc.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.widget.GroupButton;
import com.jaltatia.smarturc.widget.OnGroupButtonClickListener;

public class ACControllerView extends LinearLayout implements View.OnClickListener, OnGroupButtonClickListener {

   private View       layoutView;
   private TextView   tempText, modeText, fanSpeedText, tempTagText, tempNowText;
   private ImageView  modeIcon, fanSpeedIcon;

   private View       powerButton;
   private View       modeButton;
   private View       fanButton;

   private View       powerLight;
   private View       modeLight;
   private View       fanLight;

   private GroupButton tempButton;

   private View       tempAddLight;

   private View       tempMinusLight;

   private View       timerButton, timerSpace, timerTextSpace;
   private View       timerLight;
   private View       timerLabel;

   /**
    * Only the matching set...Lit method writes each flag. onClick, onLeftClick and onRightClick
    * read the first five so that taps on unlit keys are dropped.
    */
   private boolean    powerEnabled;
   private boolean    modeEnabled;
   private boolean    fanEnabled;
   private boolean    tempAddEnabled;
   private boolean    tempMinusEnabled;
   private boolean    timerLit;

   /**
    * Guards init so the layout is inflated and added only once per instance.
    */
   private boolean    initialized;
   /**
    * Holds the last value passed to setControlsEnabled, and setMode uses it to relight the fan and
    * temperature keys. It starts false, so a setMode call before any setControlsEnabled call
    * leaves those keys gray.
    */
   private boolean    enabled;
   private GestureDetector                   gestureDetector;
   /**
    * Field initializers run before the constructor body calls init, so this listener already
    * exists when initTypefaceAndState builds the detector.
    */
   private GestureDetector.OnGestureListener gestureListener = new ACControllerGestureListener(this);
   private ACControlPanelListener            callback;

   public ACControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      init(context);
   }

   public ACControllerView(Context context, AttributeSet attrs) {
      super(context, attrs);
      init(context);
   }

   public ACControllerView(Context context) {
      super(context);
      init(context);
   }

   /**
    * Runs after addView, so findViewById on this view reaches children of the inflated layout. The
    * GroupButton mode value is passed through unchanged.
    */
   private void bindViews() {
      powerButton = findViewById(R.id.btn_ac_power);
      modeButton = findViewById(R.id.btn_ac_mode);
      fanButton = findViewById(R.id.btn_ac_fan);
      tempButton = (GroupButton)findViewById(R.id.btn_ac_temp);
      tempButton.setMode(4);
      timerButton = findViewById(R.id.btn_ac_timer);
      timerSpace = findViewById(R.id.space_ac_timer_btn);
      timerTextSpace = findViewById(R.id.space_ac_timer_tx);
      timerLabel = findViewById(R.id.tv_name_ac_timer);
      powerLight = findViewById(R.id.light_ac_power);
      modeLight = findViewById(R.id.light_ac_mode);
      fanLight = findViewById(R.id.light_ac_fan);
      tempAddLight = findViewById(R.id.light_ac_tempadd);
      tempMinusLight = findViewById(R.id.light_ac_tempminus);
      timerLight = findViewById(R.id.light_ac_timer);
      tempText = (TextView)findViewById(R.id.tv_ac_temp);
      modeText = (TextView)findViewById(R.id.tv_ac_mode);
      fanSpeedText = (TextView)findViewById(R.id.tv_ac_fan_speed);
      tempTagText = (TextView)findViewById(R.id.tv_ac_temp_tag);
      tempNowText = (TextView)findViewById(R.id.tv_ac_temp_now);
      modeIcon = (ImageView)findViewById(R.id.iv_ac_mode_icon);
      fanSpeedIcon = (ImageView)findViewById(R.id.iv_ac_fan_speed_icon);

   }

   private void init(Context context){
      if(!initialized){
         initialized = true;
         LayoutInflater layoutInflater = LayoutInflater.from(context);
         // The layout is inflated with no parent, so the XML root's own layout params are dropped
         // and the MATCH_PARENT params below are used instead.
         layoutView = layoutInflater.inflate(R.layout.view_accontroller, null);
         LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
         this.addView(layoutView, layoutParams);
         // The order matters: the setters called in initTypefaceAndState and the listener wiring
         // both dereference the fields that bindViews fills.
         bindViews();
         initTypefaceAndState(context);
         bindListeners();
      }
   }

   private void bindListeners() {
      powerButton.setOnClickListener(this);
      modeButton.setOnClickListener(this);
      fanButton.setOnClickListener(this);
      tempButton.setListener(this);
      tempNowText.setOnClickListener(this);
      timerButton.setOnClickListener(this);
   }

   private void initTypefaceAndState(Context context) {
      Typeface tplTypeface = Typeface.createFromAsset(getContext().getAssets(), "Helvetica LT 35 Thin.ttf");
      tempText.setTypeface(tplTypeface);
      tempTagText.setTypeface(tplTypeface);
      gestureDetector = new GestureDetector(context, gestureListener);
      // Starting state: power is lit and clickable, and mode, fan, timer and both temperature keys
      // are gray. Among the gated keys, only power reaches the callback until the host lights
      // others.
      setPowerLit(true);
      setModeLit(false);
      setFanLit(false);
      setTimerLit(false);
      setTempAddLit(false);
      setTempMinusLit(false);
      // An empty string leaves the temperature text as it was but still applies the gray color.
      // setMode with an empty string clears the mode text and icon, and setTempNow with null makes
      // the current-temperature text blank and unclickable.
      setTemp("", false);
      setMode("", null);
      setFanSpeed("", null);
      setTempNow(null, false);
   }

   public void setPowerLit(boolean enabled){
      powerEnabled = enabled;
      if(enabled){
         powerLight.setBackgroundResource(R.drawable.tp_shape_light_white);
      }else{
         powerLight.setBackgroundResource(R.drawable.tp_shape_light_gray);
      }
   }

   public void setModeLit(boolean enabled){
      modeEnabled = enabled;
      if(enabled){
         modeLight.setBackgroundResource(R.drawable.tp_shape_light_purple);
      }else{
         modeLight.setBackgroundResource(R.drawable.tp_shape_light_gray);
      }
   }

   /**
    * Lights or grays the mode, fan and both temperature keys together and remembers the value for
    * setMode. The current mode is not checked here, so a later setMode call is what reapplies the
    * auto, fan and dry rule.
    */
   public void setControlsEnabled(boolean enabled){
      this.enabled = enabled;
      setModeLit(enabled);
      setFanLit(enabled);
      setTempAddLit(enabled);
      setTempMinusLit(enabled);
   }

   private void setFanLit(boolean enabled){
      fanEnabled = enabled;
      if(enabled){
         fanLight.setBackgroundResource(R.drawable.tp_shape_light_purple);
      }else{
         fanLight.setBackgroundResource(R.drawable.tp_shape_light_gray);
      }
   }

   public void setTimerLit(boolean enabled){
      timerLit = enabled;
      if(enabled){
         timerLight.setBackgroundResource(R.drawable.tp_shape_light_purple);
      }else{
         timerLight.setBackgroundResource(R.drawable.tp_shape_light_gray);
      }
   }

   private void setTempAddLit(boolean enabled){
      tempAddEnabled = enabled;
      if(enabled){
         tempAddLight.setBackgroundResource(R.drawable.tp_shape_light_purple);
      }else{
         tempAddLight.setBackgroundResource(R.drawable.tp_shape_light_gray);
      }
   }

   private void setTempMinusLit(boolean enabled){
      tempMinusEnabled = enabled;
      if(enabled){
         tempMinusLight.setBackgroundResource(R.drawable.tp_shape_light_purple);
      }else{
         tempMinusLight.setBackgroundResource(R.drawable.tp_shape_light_gray);
      }
   }

   /**
    * A null mode keeps the old text, still replaces the icon (null clears it) and grays the fan
    * and temperature keys. Example: with enabled true, a mode equal to none of the three localized
    * strings lights all three keys, while the auto string grays all three.
    */
   public void setMode(String mode, Drawable modeIconDrawable){
      if(mode != null) {
         this.modeText.setText(mode);
      }
      modeIcon.setImageDrawable(modeIconDrawable);
      // fan speed and temperature keys only apply outside the auto, fan and dry modes
      if(mode!=null && !mode.equals(getContext().getString(R.string.controller_ac_mode_auto)) && !mode.equals(getContext().getString(R.string.controller_ac_mode_fan)) && !mode.equals(getContext().getString(R.string.controller_ac_mode_dry))){
         setFanLit(enabled);
         setTempAddLit(enabled);
         setTempMinusLit(enabled);
      }else{
         setFanLit(false);
         setTempAddLit(false);
         setTempMinusLit(false);
      }
   }

   /**
    * A null fanSpeed keeps the previous text. The icon is always replaced, and passing null clears
    * it.
    */
   public void setFanSpeed(String fanSpeed, Drawable fanSpeedIconDrawable){
      if(fanSpeed!=null) {
         this.fanSpeedText.setText(fanSpeed);
      }
      fanSpeedIcon.setImageDrawable(fanSpeedIconDrawable);
   }

   /**
    * A null, empty or whitespace-only temp keeps the previous number, but the color always
    * changes: the warning color when showWarningColor is true, gray otherwise.
    */
   public void setTemp(String temp, boolean showWarningColor){
      if(temp!=null && !temp.trim().isEmpty())
         tempText.setText(temp);
      if(showWarningColor){
         this.tempText.setTextColor(getResources().getColor(R.color.text_temp));
      }else{
         this.tempText.setTextColor(getResources().getColor(R.color.text_gray));
      }
   }

   /**
    * A disabled TextView does not fire its click listener, so onTempNowClick can only be reached
    * in the highlight branch. That branch underlines the formatted value through HTML, appends a
    * red " !" and gives the text a dark button background.
    */
   public void setTempNow(String tempNow, boolean highlight){
      if(tempNow == null || tempNow.trim().isEmpty()) {
         tempNowText.setText("");
         tempNowText.setEnabled(false);
         tempNowText.setBackgroundColor(Color.TRANSPARENT);
      } else {
         if(highlight){
            String value = String.format(getContext().getString(R.string.accontrollor_temp_now), tempNow);
            SpannableString warn = new SpannableString(" !");
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#F13E3E"));
            // The span covers both characters of " !", indexes 0 to 2.
            warn.setSpan(span, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            tempNowText.setText(Html.fromHtml("<u>" + value + "</u>"));
            tempNowText.append(warn);
            tempNowText.setEnabled(true);
            tempNowText.setBackgroundResource(R.drawable.tp_shape_bg_btn_dark);
         } else {
            tempNowText.setText(String.format(getContext().getString(R.string.accontrollor_temp_now), tempNow));
            tempNowText.setEnabled(false);
            tempNowText.setBackgroundColor(Color.TRANSPARENT);
         }
      }
   }

   /**
    * Power, mode and fan taps are forwarded only while their flags are true. Taps on the
    * current-temperature text and on the timer button are forwarded without a flag check. A null
    * callback swallows every tap.
    */
   @Override
   public void onClick(View v) {
      if (v == powerButton && powerEnabled) {
         if (callback != null) {
            callback.onPowerClick();
         }
      } else if (v == modeButton && modeEnabled) {
         if (callback != null) {
            callback.onModeClick();
         }
      } else if (v == fanButton && fanEnabled) {
         if (callback != null) {
            callback.onFanClick();
         }
      } else if (v == tempNowText) {
         if (callback != null) {
            callback.onTempNowClick();
         }
      } else if (v == timerButton) {
         if (callback != null) {
            callback.onTimerClick();
         }
      }
   }

   @Override
   public void onLeftClick(View view) {
      // GroupButton reports its two halves through these callbacks. "Left" maps to temperature
      // minus and "right" maps to plus, each gated by its own light.
      if (view == tempButton){
         if(tempMinusEnabled) {
            if (callback != null) {
               callback.onTempMinus();
            }
         }
      }
   }

   @Override
   public void onRightClick(View view) {
      if (view == tempButton) {
         if(tempAddEnabled){
            if (callback != null) {
               callback.onTempAdd();
            }
         }
      }
   }

   /**
    * Up, OK and down events from the temperature GroupButton are ignored.
    */
   @Override
   public void onUpClick(View view) {

   }

   @Override
   public void onOkClick(View view) {

   }

   @Override
   public void onDownClick(View view) {

   }

   /**
    * Every touch for this view or its children goes to the gesture detector first and is then
    * dispatched normally. This lets the detector see gestures even when a child button consumes
    * the event.
    */
   @Override
   public boolean dispatchTouchEvent(MotionEvent event) {
      gestureDetector.onTouchEvent(event);
      return super.dispatchTouchEvent(event);
   }

   /**
    * Returning true claims any touch that no child consumed, so the rest of that gesture keeps
    * arriving here instead of going to the parent.
    */
   @Override
   public boolean onTouchEvent(MotionEvent event) {
      return true;
   }

   public void setCallback(ACControlPanelListener callback) {
      this.callback = callback;
   }

   /**
    * GONE, unlike INVISIBLE, removes the button, label and both spacers from layout, so the other
    * keys close the gap.
    */
   public void setTimerVisible(boolean visible){
      timerButton.setVisibility(visible?VISIBLE:GONE);
      timerLabel.setVisibility(visible?VISIBLE:GONE);
      timerSpace.setVisibility(visible?VISIBLE:GONE);
      timerTextSpace.setVisibility(visible?VISIBLE:GONE);
   }
}
