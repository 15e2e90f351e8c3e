/*
 * Remote-control panel for device type "1" or "12", stacking a main layout, a clickable overlay
 * and a sliding-drawer layout. setRemote stores the remote ids and calls applyDeviceType, which
 * shows a loading dialog and starts TVControllerLoadThread; that thread fills buttonList, waits
 * for markDataLoaded and posts a task that calls refreshButtons to draw icons, names and lights.
 * Button taps, group callbacks and flings resolve a key id, which sendKey or sendUsableKey matches
 * against buttonList before calling the OnResultListener. setBlinking switches lights between a
 * shared blink animation and their resting colors.
 */
package com.jaltatia.smarturc.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.entity.ControllerButtonAV;
import com.jaltatia.smarturc.manager.UrcRepository;
import com.jaltatia.smarturc.util.FileLogger;
import com.jaltatia.smarturc.widget.AppDialog;
import com.jaltatia.smarturc.widget.GroupButton;
import com.jaltatia.smarturc.widget.OnGroupButtonClickListener;

import java.util.List;

public class TVControllerView extends RelativeLayout implements View.OnClickListener, OnGroupButtonClickListener {

    /**
     * Key ids, display names and drawable names are parallel arrays of 28 entries: index i in each
     * describes the same key, so adding or reordering a key means changing all three together. The
     * load thread passes the tv or sat set depending on deviceType.
     */
    public static final String[] tvKeyIds = new String[]{"1", "6", "43", "46", "42", "44", "45", "5", "4",
            "23", "55", "3", "2", "25", "27", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22",
            "30001", "30002", "30003"};

    public static final String[] tvKeyNames = new String[]{"开/关", "静音", "上", "下", "左", "右", "确认",
            "音量+", "音量-", "菜单", "返回", "频道+", "频道-", "输入源", "上一频道", "0", "1", "2", "3", "4", "5",
            "6", "7", "8", "9", "自定义1", "自定义2", "自定义3"};

    public static final String[] tvKeyDrawables = new String[]{"tp_selector_tv_power",
            "tp_selector_tv_mute", "tp_selector_tv_up", "tp_selector_tv_down", "tp_selector_tv_left",
            "tp_selector_tv_right", "tp_selector_tv_ok", "tp_selector_tv_voladd",
            "tp_selector_tv_volminus", "tp_selector_tv_menu", "tp_selector_tv_back",
            "tp_selector_tv_chadd", "tp_selector_tv_chminus", "tp_selector_tv_input",
            "tp_selector_tv_prech", "tp_selector_tv_zero", "tp_selector_tv_one",
            "tp_selector_tv_two", "tp_selector_tv_three", "tp_selector_tv_four",
            "tp_selector_tv_five", "tp_selector_tv_six", "tp_selector_tv_seven",
            "tp_selector_tv_eight", "tp_selector_tv_nine", "tp_selector_tv_custom",
            "tp_selector_tv_custom", "tp_selector_tv_custom"};

    /**
     * Same ids and names as the tv tables; only some drawables differ, with direction, OK, volume
     * and channel keys reusing the tv images.
     */
    public static final String[] satKeyIds = new String[]{"1", "6", "43", "46", "42", "44", "45", "5", "4",
            "23", "55", "3", "2", "25", "27", "13", "14", "15", "16", "17", "18", "19", "20", "21", "22",
            "30001", "30002", "30003"};

    public static final String[] satKeyNames = new String[]{"开/关", "静音", "上", "下", "左", "右", "确认",
            "音量+", "音量-", "菜单", "返回", "频道+", "频道-", "输入源", "上一频道", "0", "1", "2", "3", "4", "5",
            "6", "7", "8", "9", "自定义1", "自定义2", "自定义3"};

    public static final String[] satKeyDrawables = new String[]{"tp_selector_sat_power",
            "tp_selector_sat_mute", "tp_selector_tv_up", "tp_selector_tv_down", "tp_selector_tv_left",
            "tp_selector_tv_right", "tp_selector_tv_ok", "tp_selector_tv_voladd",
            "tp_selector_tv_volminus", "tp_selector_sat_menu", "tp_selector_sat_back",
            "tp_selector_tv_chadd", "tp_selector_tv_chminus", "tp_selector_sat_input",
            "tp_selector_sat_prech", "tp_selector_sat_zero", "tp_selector_sat_one",
            "tp_selector_sat_two", "tp_selector_sat_three", "tp_selector_sat_four",
            "tp_selector_sat_five", "tp_selector_sat_six", "tp_selector_sat_seven",
            "tp_selector_sat_eight", "tp_selector_sat_nine", "tp_selector_sat_custom",
            "tp_selector_sat_custom", "tp_selector_sat_custom",};

    /**
     * Created lazily by startBlink or stopBlink and shared by every light view.
     */
    private Animation blinkAnimation;
    private GroupButton roundGroup;
    private GroupButton volGroup;
    private GroupButton chGroup;

    /**
     * Built by TVControllerLoadThread and replaced as a whole; null until the first load. sendKey,
     * sendUsableKey and findButton iterate it without a null check, so they need it loaded.
     */
    List<ControllerButtonAV> buttonList;
    String deviceType;
    private OnResultListener listener;
    /**
     * Background for usable non-power lights, set by applyDeviceType; it stays 0 until a type "1"
     * or "12" is applied.
     */
    private int lightDrawable;

    UrcRepository dataManager;
    /**
     * Created in init on the constructing thread; background threads post UI work to it.
     */
    Handler handler;
    boolean blinking;
    String remoteId;
    String brandId;
    /**
     * Pixels per dp, used to scale the fling distance threshold.
     */
    float density;
    /**
     * Guards init so inflation and listener setup run once per instance.
     */
    private boolean initialized;
    /**
     * Set by markDataLoaded; TVControllerLoadThread polls it to end its wait early.
     */
    boolean dataLoaded;

    private View mainLayout;
    private View slidingLayout;
    private View powerButton;
    private View muteButton;
    private View menuButton;
    private View backButton;
    private View inputButton;
    private View prechButton;
    private View zeroButton;
    private View oneButton;
    private View twoButton;
    private View threeButton;
    private View fourButton;
    private View fiveButton;
    private View sixButton;
    private View sevenButton;
    private View eightButton;
    private View nineButton;
    private View custom1Button;
    private View custom2Button;
    private View custom3Button;
    SlidingDrawer drawer;
    ImageView handleImage;
    View overlayView;
    private String powerKeyId;
    private GestureDetector gestureDetector;
    AppDialog loadingDialog;

    public TVControllerView(Context context) {
        super(context);
        init(context);
    }

    public TVControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TVControllerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        if (!initialized) {
            initialized = true;
            powerKeyId = context.getString(R.string.key_id_power);
            handler = new Handler();
            density = getResources().getDisplayMetrics().density;
            loadingDialog = new AppDialog(context);
            // gestureListener has a field initializer, which Java runs after the super constructor
            // but before this body, so it is already set here.
            gestureDetector = new GestureDetector(context, gestureListener);
            dataManager = UrcRepository.getInstance(context);
            // Children are added bottom to top: main layout, then overlay, then sliding layout, so
            // the overlay can cover the main controls but never the drawer.
            mainLayout = LayoutInflater.from(context).inflate(R.layout.view_tvcontroller_main, null);
            LayoutParams lParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            addView(mainLayout, lParams);
            overlayView = new View(getContext());
            // Clickable, so while visible it absorbs taps meant for the main controls; it starts
            // hidden and transparent until a drawer drag shows it.
            overlayView.setClickable(true);
            overlayView.setVisibility(GONE);
            overlayView.setBackgroundColor(getResources().getColor(R.color.backgroud_main));
            overlayView.setAlpha(0f);
            addView(overlayView);
            slidingLayout = LayoutInflater.from(context).inflate(R.layout.view_tvcontroller_sliding, null);
            addView(slidingLayout, lParams);
            // Views are looked up only after all layouts are added, since findViewById searches
            // these children.
            bindViews();
            bindListeners();
        }
    }

    /**
     * Name, light and icon views are found by tag prefix plus key id; key "5", for example, uses
     * tags "name_5", "light_5" and "icon_5". Each lookup yields null when the layout has no such
     * tag.
     */
    private TextView findNameText(String keyId) {
        View view = findViewWithTag("name_" + keyId);
        return view == null ? null : (TextView) view;
    }

    private View findLightView(String keyId) {
        View view = findViewWithTag("light_" + keyId);
        return view == null ? null : view;
    }

    private void bindViews() {
        // Initial modes 0, 5 and 6 match those applyDeviceType sets for type "1".
        roundGroup = (GroupButton) findViewById(R.id.btn_tv_round);
        roundGroup.setMode(0);
        volGroup = (GroupButton) findViewById(R.id.btn_tv_vol);
        volGroup.setMode(5);
        chGroup = (GroupButton) findViewById(R.id.btn_tv_ch);
        chGroup.setMode(6);
        drawer = (SlidingDrawer) findViewById(R.id.sld_controller_tv);
        handleImage = (ImageView) findViewById(R.id.handle);
        powerButton = findViewById(R.id.btn_tv_power);
        muteButton = findViewById(R.id.btn_tv_mute);
        menuButton = findViewById(R.id.btn_tv_menu);
        backButton = findViewById(R.id.btn_tv_back);
        inputButton = findViewById(R.id.btn_tv_input);
        prechButton = findViewById(R.id.btn_tv_prech);
        zeroButton = findViewById(R.id.btn_tv_zero);
        oneButton = findViewById(R.id.btn_tv_one);
        twoButton = findViewById(R.id.btn_tv_two);
        threeButton = findViewById(R.id.btn_tv_three);
        fourButton = findViewById(R.id.btn_tv_four);
        fiveButton = findViewById(R.id.btn_tv_five);
        sixButton = findViewById(R.id.btn_tv_six);
        sevenButton = findViewById(R.id.btn_tv_seven);
        eightButton = findViewById(R.id.btn_tv_eight);
        nineButton = findViewById(R.id.btn_tv_nine);
        custom1Button = findViewById(R.id.btn_tv_custom1);
        custom2Button = findViewById(R.id.btn_tv_custom2);
        custom3Button = findViewById(R.id.btn_tv_custom3);
    }

    private ImageView findIconView(String keyId) {
        View view = findViewWithTag("icon_" + keyId);
        return view == null ? null : (ImageView) view;
    }

    private void bindListeners() {
        // Every plain button shares onClick, which sends the view's tag as the key id, so each
        // must carry a tag; a missing tag throws NullPointerException there.
        roundGroup.setListener(this);
        volGroup.setListener(this);
        chGroup.setListener(this);
        powerButton.setOnClickListener(this);
        muteButton.setOnClickListener(this);
        menuButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        inputButton.setOnClickListener(this);
        prechButton.setOnClickListener(this);
        zeroButton.setOnClickListener(this);
        oneButton.setOnClickListener(this);
        twoButton.setOnClickListener(this);
        threeButton.setOnClickListener(this);
        fourButton.setOnClickListener(this);
        fiveButton.setOnClickListener(this);
        sixButton.setOnClickListener(this);
        sevenButton.setOnClickListener(this);
        eightButton.setOnClickListener(this);
        nineButton.setOnClickListener(this);
        custom1Button.setOnClickListener(this);
        custom2Button.setOnClickListener(this);
        custom3Button.setOnClickListener(this);
        // The drawer listeners drive the overlay fade, handle rotation and the blink pause during
        // drags.
        drawer.setOnDrawerOpenListener(new TVControllerDrawerOpenListener(this));
        drawer.setOnDrawerCloseListener(new TVControllerDrawerCloseListener(this));
        drawer.setOnDrawerScrollListener(new TVControllerDrawerScrollListener(this));
    }

    /**
     * Types "1" and "12" pick the handle image, light color and group modes; other types keep the
     * previous ones. The dialog and load thread start for any type.
     */
    private void applyDeviceType() {
        if ("1".equals(deviceType)) {
            handleImage.setImageResource(R.drawable.tp_selector_tv_toggle);
            lightDrawable = R.drawable.tp_shape_light_blue;
            roundGroup.setMode(0);
            volGroup.setMode(5);
            chGroup.setMode(6);
        } else if ("12".equals(deviceType)) {
            handleImage.setImageResource(R.drawable.tp_selector_sat_toggle);
            lightDrawable = R.drawable.tp_shape_light_green;
            roundGroup.setMode(2);
            volGroup.setMode(7);
            chGroup.setMode(8);
        }
        loadingDialog.setProgressLayout(257);
        loadingDialog.showBottomMessage(R.string.dialog_loading, Gravity.CENTER);
        loadingDialog.show();
        // Loading runs off the UI thread; the dialog stays up until TVControllerLoadFinishTask
        // dismisses it.
        new TVControllerLoadThread(this).start();
    }

    /**
     * Like sendKey but skips buttons that are not usable, so the listener only ever gets true as
     * its first argument. Each matching entry triggers a call, so duplicate key ids fire more than
     * once. Used by flings.
     */
    void sendUsableKey(String keyId) {
        FileLogger.logInfo("ee", " keyId = " + keyId);
        if (keyId != null && listener != null) {
            for (ControllerButtonAV button : buttonList) {
                if (keyId.equals(button.keyId) && button.isUseble()) {
                    listener.onResult(button.isUseble(), keyId, button.learnData);
                }
            }
        }
    }

    final void startBlink() {
        // Alpha 1 to 0 over 800 ms, repeating forever in reverse: each light fades out for 800 ms
        // and back in for 800 ms.
        if (blinkAnimation == null) {
            blinkAnimation = new AlphaAnimation(1.0f, 0.0f);
            blinkAnimation.setDuration(800);
            blinkAnimation.setRepeatCount(Animation.INFINITE);
            blinkAnimation.setRepeatMode(Animation.REVERSE);
            blinkAnimation.setFillAfter(false);
        }
        if (buttonList != null) {
            for (ControllerButtonAV button : buttonList) {
                View lightView = findLightView(button.keyId);
                if (lightView != null) {
                    // Every found light gets the device color and blinks, usable or not.
                    lightView.setBackgroundResource(lightDrawable);
                    lightView.startAnimation(blinkAnimation);
                }
                // The power icon stays disabled for as long as blinking lasts.
                if (button.keyId.equals(powerKeyId)) {
                    ImageView iconView = findIconView(button.keyId);
                    if (iconView != null) {
                        iconView.setEnabled(false);
                    }
                }
            }
        }
    }

    private void sendKey(String keyId) {
        FileLogger.logInfo("ee", " keyId = " + keyId);
        if (keyId != null && listener != null) {
            for (ControllerButtonAV button : buttonList) {
                if (keyId.equals(button.keyId)) {
                    listener.onResult(button.isUseble(), keyId, button.learnData);
                }
            }
        }
    }

    /**
     * Restores lights only when the blinking flag is false and a view still holds an animation.
     * Called with the flag set, as from a drawer drag, it only cancels the shared animation and
     * leaves backgrounds as they are.
     */
    final void stopBlink() {
        // Created here as well so reset and cancel always have an object, even if startBlink never
        // ran.
        if (blinkAnimation == null) {
            blinkAnimation = new AlphaAnimation(1.0f, 0.0f);
            blinkAnimation.setDuration(800);
            blinkAnimation.setRepeatCount(Animation.INFINITE);
            blinkAnimation.setRepeatMode(Animation.REVERSE);
            blinkAnimation.setFillAfter(false);
        }
        blinkAnimation.reset();
        blinkAnimation.cancel();
        if (buttonList != null) {
            for (ControllerButtonAV button : buttonList) {
                View lightView = findLightView(button.keyId);
                if (!blinking && lightView != null && lightView.getAnimation() != null) {
                    // Resting colors: the power light is white when usable and other lights take
                    // the device color; unusable lights are gray, the same rule refreshButtons
                    // uses.
                    if (button.keyId.equals(powerKeyId)) {
                        lightView.setBackgroundResource(button.isUseble() ? R.drawable.tp_shape_light_white
                                : R.drawable.tp_shape_light_gray);
                    } else {
                        lightView.setBackgroundResource(button.isUseble() ? lightDrawable
                                : R.drawable.tp_shape_light_gray);
                    }
                    lightView.clearAnimation();
                }
                if (button.keyId.equals(powerKeyId)) {
                    ImageView iconView = findIconView(button.keyId);
                    if (iconView != null) {
                        // Re-enabled only when not blinking and the button is usable.
                        iconView.setEnabled(!blinking && button.isUseble());
                    }
                }
            }
        }
    }

    /**
     * Returns the first button with this key id, or null for a null id or no match.
     */
    public ControllerButtonAV findButton(String keyId) {
        if (keyId != null) {
            for (ControllerButtonAV button : buttonList) {
                if (keyId.equals(button.keyId)) {
                    return button;
                }
            }
        }
        return null;
    }

    /**
     * Lets TVControllerLoadThread stop waiting before its ten steps run out.
     */
    public void markDataLoaded() {
        dataLoaded = true;
    }

    /**
     * Group callbacks map to keys. Up sends up, vol+ or ch+; down sends down, vol- or ch-;
     * left and right send left and right; OK sends ok. Each applies only to the matching
     * group.
     */
    @Override public void onUpClick(View view) {
        if (view == roundGroup) {
            sendKey(getContext().getString(R.string.key_id_up));
        } else if (view == volGroup) {
            sendKey(getContext().getString(R.string.key_id_voladd));
        } else if (view == chGroup) {
            sendKey(getContext().getString(R.string.key_id_chadd));
        }
    }

    public void setListener(OnResultListener listener) {
        this.listener = listener;
    }

    /**
     * Ids are stored before applyDeviceType because the load thread reads them. The refreshButtons
     * call right after uses the current buttonList, which may be null or belong to the previous
     * remote; the finish task refreshes again once the new list is built.
     */
    public void setRemote(String remoteId, String brandId, String deviceType) {
        this.remoteId = remoteId;
        this.brandId = brandId;
        this.deviceType = deviceType;
        applyDeviceType();
        refreshButtons();
    }

    public void setBlinking(boolean blinking) {
        // The flag is set before the call because stopBlink reads it to decide whether to restore
        // lights.
        this.blinking = blinking;
        if (blinking) {
            startBlink();
        } else {
            stopBlink();
        }
    }

    /**
     * Applies each button to its tagged views and skips buttons with no matching view. The icon
     * drawable comes from the button's icon name through dataManager.
     */
    public void refreshButtons() {
        if (buttonList != null) {
            for (ControllerButtonAV button : buttonList) {

                ImageView iconView = findIconView(button.keyId);
                if (iconView != null) {
                    // Icons with a null or empty name keep their layout image, and the power
                    // icon's enabled state is updated only when an icon name exists.
                    if (button.icon != null && !button.icon.isEmpty()) {
                        iconView.setImageResource(dataManager.getDrawableId(button.icon));
                        if (button.keyId.equals(powerKeyId)) {
                            iconView.setEnabled(button.isUseble());
                        }
                    }
                }

                TextView nameText = findNameText(button.keyId);
                if (nameText != null) {
                    if (button.name != null) {
                        nameText.setText(button.name);
                    }
                }

                View lightView = findLightView(button.keyId);
                if (lightView != null) {
                    if (button.keyId.equals(powerKeyId)) {
                        lightView.setBackgroundResource(button.isUseble() ? R.drawable.tp_shape_light_white
                                : R.drawable.tp_shape_light_gray);
                    } else {
                        lightView.setBackgroundResource(button.isUseble() ? lightDrawable
                                : R.drawable.tp_shape_light_gray);
                    }
                }
            }
        }
    }

    @Override public void onDownClick(View view) {
        if (view == roundGroup) {
            sendKey(getContext().getString(R.string.key_id_down));
        } else if (view == volGroup) {
            sendKey(getContext().getString(R.string.key_id_volminus));
        } else if (view == chGroup) {
            sendKey(getContext().getString(R.string.key_id_chminus));
        }
    }

    @Override public void onLeftClick(View view) {
        if (view == roundGroup) {
            sendKey(getContext().getString(R.string.key_id_left));
        }
    }

    @Override public void onRightClick(View view) {
        if (view == roundGroup) {
            sendKey(getContext().getString(R.string.key_id_right));
        }
    }

    /**
     * Returning true claims touches that no child took, so the layout keeps receiving the rest of
     * that gesture.
     */
    @Override public boolean onTouchEvent(MotionEvent event) {
        return true;
    }

    @Override public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event reaches the gesture detector first, even over child buttons, so a fling that
        // starts on a button is still seen. Its result is ignored and normal dispatch follows.
        gestureDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }

    @Override public void onOkClick(View view) {
        if (view == roundGroup) {
            sendKey(getContext().getString(R.string.key_id_ok));
        }
    }

    @Override public void onClick(View view) {
        sendKey(view.getTag().toString());
    }

    /**
     * Posted 500 ms after a drawer drag ends and cancelled when a drag starts.
     */
    Runnable blinkRunnable = new TVControllerBlinkTask(this);

    /**
     * Receives every touch event through dispatchTouchEvent.
     */
    private GestureDetector.OnGestureListener gestureListener = new TVControllerFlingListener(this);
    /**
     * Re-posted every 10 ms while the drawer moves.
     */
    Runnable drawerMoveRunnable = new TVControllerDrawerMoveTask(this);
}
