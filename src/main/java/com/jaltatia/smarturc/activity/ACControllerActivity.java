/*
 * Drives the air-conditioner control panel for one device passed in the launching intent under
 * "data". initViews finds the views, runs initData to load the device, label arrays and fade
 * animations, then shows a loading dialog and starts ACStatusLoadThread; onResume reposts
 * refreshRunnable on the handler. Mode, fan and power are held as small integer indexes that the
 * next*Index methods cycle, the index/string converters turn into command strings, and
 * updateModeIcon and updateFanIcon show on the panel. Commands go out on a new ACCommandThread per
 * call, and a success or fail view gives a short fade.
 */
package com.jaltatia.smarturc.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.entity.ACStatus;
import com.jaltatia.smarturc.entity.Device;
import com.jaltatia.smarturc.view.ACControllerView;
import com.jaltatia.smarturc.widget.AppDialog;

/**
 * 空调面板页面
 */
public class ACControllerActivity extends BaseActivity {

    /**
     * 设备
     */
    Device device;
    /**
     * 温度值
     */
    int temperature = -1;

    /**
     * 空调面板视图对象
     */
    ACControllerView controllerView;

    /**
     * 空调状态
     */
    ACStatus acStatus;

    /**
     * 空调模式索引
     */
    int modeIndex = -1;
    /**
     * 风速索引
     */
    int fanIndex = -1;
    /**
     * 电源索引
     */
    int powerIndex = -1;

    /**
     * Faded out by playSuccessAnimation.
     */
    View animView;

    /**
     * Faded out by playFailAnimation.
     */
    View animFailView;

    /**
     * Labels from R.array.controller_ac_mode, read by position in updateModeIcon, so positions
     * must line up with modeIcons and the 0–4 codes of modeStringToIndex.
     */
    private String[] modeNames;

    /**
     * One icon per mode index 0–4, in the order AUTO, COOL, DRY, FAN, HEAT used by
     * modeStringToIndex.
     */
    private int[] modeIcons = {
            R.drawable.tp_icon_ac_auto,
            R.drawable.tp_icon_ac_mode_cool,
            R.drawable.tp_icon_ac_mode_dry,
            R.drawable.tp_icon_ac_mode_fan,
            R.drawable.tp_icon_ac_mode_heat
    };

    /**
     * Labels from R.array.controller_ac_fanspeed, read by position in updateFanIcon alongside
     * fanIcons.
     */
    private String fanNames[];

    /**
     * One icon per fan index 0–3, in the order FAN AUTO, LOW, MID, HI used by fanStringToIndex.
     */
    private int[] fanIcons = {
            R.drawable.tp_icon_ac_auto,
            R.drawable.tp_icon_ac_fan_low,
            R.drawable.tp_icon_ac_fan_mid,
            R.drawable.tp_icon_ac_fan_high
    };

    @SuppressLint("HandlerLeak")
    Handler handler = new ControllerHandler(this);

    Runnable refreshRunnable = new ACStatusPollRunnable(this);

    /**
     * 正常的动画
     */
    private Animation successAnimation;

    /**
     * 失败的动画
     */
    private Animation failAnimation;

    private Button powerOffButton;

    private Button powerOnButton;

    AppDialog loadingDialog;

    boolean busy;

    /**
     * Attached to successAnimation in initData; failAnimationListener is attached to failAnimation
     * the same way.
     */
    private final Animation.AnimationListener successAnimationListener = new ACSuccessAnimationListener(this);

    private final Animation.AnimationListener failAnimationListener = new ACFailAnimationListener(this);

    @Override
    public int getLayoutId() {
        return R.layout.activity_accontroller;
    }

    /**
     * Stores the value and shows it as text on the panel, so controllerView must already be found,
     * which happens in initViews.
     */
    public void setTemperature(int temperature) {
        this.temperature = temperature;
        controllerView.setTemp(String.valueOf(temperature), true);
    }

    @Override
    public void initViews() {
        super.initViews();
        // 设置动画view
        animView = findViewById(R.id.iv_anim);
        animFailView = findViewById(R.id.iv_anim_fail);
        controllerView = (ACControllerView) findViewById(R.id.ctrlv_accontroller);
        // powerIndex is still -1 at this point, so powerIndex == 0 is false and the panel controls
        // start disabled.
        controllerView.setControlsEnabled(powerIndex == 0);
        controllerView.setTimerVisible(true);
        // initData must come before showLoadingDialog and setTitle, because it creates
        // loadingDialog and reads the device both of them use.
        initData();
        showLoadingDialog();
        setTitle();
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        controllerView.setCallback(new ACControllerButtonListener(this));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // When the matching timer-first setting is on, the user confirms in a dialog first;
        // otherwise registerFinishReceiver runs at once, with true for power-off and false for
        // power-on.
        if (v == powerOffButton) {
            if (settings.isTimeOffFirst()) {
                new AlertDialog.Builder(context).setMessage(R.string.dialog_timer_off_first)
                        .setPositiveButton(R.string.button_confirm, new ACControllerConfirmListener(this)).create().show();
            } else {
                registerFinishReceiver(true);
            }
        } else if (v == powerOnButton) {
            if (settings.isTimeOnFirst()) {
                new AlertDialog.Builder(context).setMessage(R.string.dialog_timer_on_first)
                        .setPositiveButton(R.string.button_confirm, new ACControllerDialogClickListener(this)).create().show();
            } else {
                registerFinishReceiver(false);
            }
        }
    }

    /**
     * 启动线程发送控制命令
     *
     * @param command 发送的命令
     * @param param   命令的值
     */
    final void sendControl(int command, String param, String power,
                           String mode, int temperature, String fan, String codeNum,
                           String urcMac, String deviceId) {
        // Each call starts its own ACCommandThread, so sending runs off the UI thread.
        new ACCommandThread(this, command, param, power, mode, temperature, fan, codeNum,
                urcMac, deviceId).start();
    }

    /**
     * Any string not listed, including null, gives 0 (AUTO); null does not throw because equals is
     * called on the literal.
     */
    int modeStringToIndex(String modeString) {
        int mode = 0;
        if ("AUTO".equals(modeString)) {
            mode = 0;
        } else if ("COOL".equals(modeString)) {
            mode = 1;
        } else if ("DRY".equals(modeString)) {
            mode = 2;
        } else if ("FAN".equals(modeString)) {
            mode = 3;
        } else if ("HEAT".equals(modeString)) {
            mode = 4;
        }
        return mode;
    }

    /**
     * Unmatched text gives 0 (FAN AUTO); fanString must not be null, since equals is called on it.
     */
    int fanStringToIndex(String fanString) {
        int fan = 0;
        if (fanString.equals("FAN AUTO")) {
            fan = 0;
        } else if (fanString.equals("FAN LOW")) {
            fan = 1;
        } else if (fanString.equals("FAN MID")) {
            fan = 2;
        } else if (fanString.equals("FAN HI")) {
            fan = 3;
        }
        return fan;
    }

    /**
     * Reverses modeStringToIndex; any index outside 0–4, such as the starting -1, yields AUTO.
     */
    String indexToModeString(int index) {
        String value = "AUTO";
        switch (index) {
            case 0:
                value = "AUTO";
                break;
            case 1:
                value = "COOL";
                break;
            case 2:
                value = "DRY";
                break;
            case 3:
                value = "FAN";
                break;
            case 4:
                value = "HEAT";
                break;
        }
        return value;
    }

    /**
     * Reverses fanStringToIndex; indexes outside 0–3 yield FAN AUTO.
     */
    final String indexToFanString(int index) {
        String value = "FAN AUTO";
        switch (index) {
            case 0:
                value = "FAN AUTO";
                break;
            case 1:
                value = "FAN LOW";
                break;
            case 2:
                value = "FAN MID";
                break;
            case 3:
                value = "FAN HI";
                break;
        }
        return value;
    }


    /**
     * The index selects from both modeNames and modeIcons, so it must be valid in both arrays or
     * the access throws.
     */
    final void updateModeIcon(int index) {
        controllerView.setMode(modeNames[index], getResources()
                .getDrawable(modeIcons[index]));
    }

    /**
     * The index selects from both fanNames and fanIcons and must be 0–3 and within fanNames.
     */
    final void updateFanIcon(int index) {
        controllerView.setFanSpeed(fanNames[index], getResources()
                .getDrawable(fanIcons[index]));
    }

    private void initData() {
        loadingDialog = new AppDialog(context);
        device = (Device) getIntent().getSerializableExtra("data");
        modeNames = getResources().getStringArray(R.array.controller_ac_mode);
        fanNames = getResources().getStringArray(R.array.controller_ac_fanspeed);
        // Fades from fully opaque to transparent over 500 ms; setFillAfter keeps the view
        // transparent after it ends instead of snapping back.
        successAnimation = new AlphaAnimation(1.0f, 0.0f);
        successAnimation.setDuration(500);
        successAnimation.setFillAfter(true);
        successAnimation.setAnimationListener(successAnimationListener);
        // The failure fade uses the same shape but lasts 1000 ms.
        failAnimation = new AlphaAnimation(1.0f, 0.0f);
        failAnimation.setDuration(1000);
        failAnimation.setFillAfter(true);
        failAnimation.setAnimationListener(failAnimationListener);
    }

    private void setTitle() {
        actionBar.setCenterTitle(device.name);
    }

    void showLoadingDialog() {
        loadingDialog.resetViews();
        loadingDialog.setProgressLayout(257);
        loadingDialog.showBottomMessage(R.string.dialog_loading, Gravity.CENTER);
        loadingDialog.show();
        // Status loading runs on ACStatusLoadThread, started after the dialog is shown.
        new ACStatusLoadThread(this).start();
    }

    void registerFinishReceiver(boolean shouldIgnore) {
    }

    final void playSuccessAnimation() {
        // Clearing first lets a new call restart the fade from full opacity even after an earlier
        // fade has left the view transparent.
        animView.clearAnimation();
        animView.setVisibility(View.VISIBLE);
        animView.startAnimation(successAnimation);
        animView.clearAnimation();
        animView.setVisibility(View.VISIBLE);
        animView.startAnimation(successAnimation);
    }

    final void playFailAnimation() {
        animFailView.clearAnimation();
        animFailView.setVisibility(View.VISIBLE);
        animFailView.startAnimation(failAnimation);
        animFailView.clearAnimation();
        animFailView.setVisibility(View.VISIBLE);
        animFailView.startAnimation(failAnimation);
    }

    /**
     * Cycles -1 → 0 → 1 → 0; for example 1 increments to 2, which wraps to 0. The field itself
     * changes and the new value is returned.
     */
    final int nextPowerIndex() {
        powerIndex++;
        if (powerIndex > 1)
            powerIndex = 0;
        return powerIndex;
    }

    /**
     * Cycles the five modes; 4 increments to 5, which wraps to 0 (AUTO).
     */
    final int nextModeIndex() {
        modeIndex++;
        if (modeIndex > 4)
            modeIndex = 0;
        return modeIndex;
    }

    /**
     * Cycles the four fan speeds; 3 increments to 4, which wraps to 0 (FAN AUTO).
     */
    final int nextFanIndex() {
        fanIndex++;
        if (fanIndex > 3)
            fanIndex = 0;
        return fanIndex;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every pending copy of refreshRunnable is removed before posting, so resuming again adds
        // one copy instead of stacking them.
        handler.removeCallbacks(refreshRunnable);
        handler.post(refreshRunnable);
        // The timer indicator is lit according to whether cloudManager reports this device's URC
        // MAC as online.
        controllerView.setTimerLit(cloudManager.isUrcOnline(device.urcMac));
    }
}
