/*
 * Shows an air-conditioner control panel for a device being added, passed in the intent under
 * "data", with cancel and confirm buttons. initViews finds the buttons, animation views, panel and
 * found layout, runs initData, sets a title from the category name, then shows a loading dialog
 * and starts ACSearchStatusLoadThread. Panel presses go to ACControlButtonCallback; mode, fan and
 * power are tracked as integer indexes cycled by the next*Index methods and mapped to strings, and
 * sendSearchCommand sends on a new thread. Confirming disables back, shows the found layout and,
 * one second later, runs ACCompleteAddRunnable through the handler.
 */
package com.jaltatia.smarturc.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.entity.Device;
import com.jaltatia.smarturc.util.FileLogger;
import com.jaltatia.smarturc.view.ACControllerView;
import com.jaltatia.smarturc.widget.AppDialog;

public class ACSearchActivity extends BaseActivity {

    /**
     * 待加入的设备
     */
    Device device;

    /**
     * 设备的温度
     */
    int temperature = -1;
    /**空调面板视图对象*/
    ACControllerView controllerView;
    /**
     * 模式索引值
     */
    int modeIndex = -1;
    /**
     * 风速索引值
     */
    int fanIndex = -1;
    /**
     * 电源状态(开关)的索引值
     */
    int powerIndex = -1;
    /**
     * 成功的动画
     */
    View animView;

    /**
     * 失败的动画
     */
    View animFailView;
    /**
     * 模式的字符串数组
     */
    private String[] modeNames;
    /**
     * 模式的 icon 资源数组
     */
    private int[] modeIcons = {
            R.drawable.tp_icon_ac_auto,
            R.drawable.tp_icon_ac_mode_cool,
            R.drawable.tp_icon_ac_mode_dry,
            R.drawable.tp_icon_ac_mode_fan,
            R.drawable.tp_icon_ac_mode_heat
    };
    /**
     * 风速的字符串数组
     */
    private String[] fanNames;
    /**
     * 风速 icon 资源数组
     */
    private int[] fanIcons = {
            R.drawable.tp_icon_ac_auto,
            R.drawable.tp_icon_ac_fan_low,
            R.drawable.tp_icon_ac_fan_mid,
            R.drawable.tp_icon_ac_fan_high
    };
    /**
     * onClick uses it to run ACCompleteAddRunnable 1000 ms after confirm.
     */
    Handler handler = new ACSearchHandler(this);
    boolean busy;
    /**
     * 正常的动画
     */
    private Animation successAnimation;
    /**
     * 失败的动画
     */
    private Animation failAnimation;
    /**
     * Found in initViews; bindListeners registers this activity as its click listener, so it
     * relies on initViews running first.
     */
    private Button confirmButton;
    private Button cancelButton;
    /**
     * 设备添加成功  view
     */
    private View foundLayout;
    /**
     * Attached to successAnimation in initData; failAnimListener goes on failAnimation the same
     * way.
     */
    private final Animation.AnimationListener successAnimListener = new ACSearchAnimViewListener(this);
    private final Animation.AnimationListener failAnimListener = new ACSearchAnimFailViewListener(this);

    /**
     * 启动线程发送命令
     *
     * @param actionType 发送的命令
     * @param keyId      命令的值
     * @param mode       模式
     * @param urcMac     urc  MAC 地址
     */
    final void sendSearchCommand(int actionType, String keyId, String mode,
                                 int temperature, String codeNum, String urcMac) {
        // Logs keyId/mode/temperature/codeNum joined by slashes, for example "k/COOL/26/12", then
        // starts a new ACSearchCommandSendThread so sending runs off the UI thread.
        FileLogger.logInfo(tag, keyId + "/" + mode + "/" + temperature + "/" + codeNum);
        new ACSearchCommandSendThread(this, actionType, keyId, mode, temperature, codeNum, urcMac).start();
    }

    /**
     * 模式字符串转化为 modeIndex
     *
     * @param modeString 模式字符串
     * @return modeIndex对应的值
     */
    int modeStringToIndex(String modeString) {
        // Any unlisted string, and null, gives 0 (AUTO); null does not throw because equals is
        // called on the literal.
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
     * 风速字符串转化为 风速索引值
     *
     * @param fanString 风速字符串
     * @return 风速值
     */
    int fanStringToIndex(String fanString) {
        // Unmatched text gives 0 (FAN AUTO); fanString must not be null, since equals is called on
        // it.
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
     * 索引值转化为模式 对应的字符串
     *
     * @param index 模式索引
     * @return 指定index对应的mode  字符串信息
     */
    String indexToModeString(int index) {
        // Reverses modeStringToIndex; indexes outside 0–4, such as the starting -1, give AUTO.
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
     * 改变模式icon
     *
     * @param index 指定模式的索引
     */
    final void updateModeIcon(int index) {
        // The same index reads modeNames and modeIcons, so it must be valid in both or the array
        // access throws.
        controllerView.setMode(modeNames[index], getResources()
                .getDrawable(modeIcons[index]));
    }

    /**
     * 改变风速值得icon
     *
     * @param index 风速索引 值
     */
    final void updateFanIcon(int index) {
        // The same index reads fanNames and fanIcons, so it must be 0–3 and within fanNames.
        controllerView.setFanSpeed(fanNames[index], getResources()
                .getDrawable(fanIcons[index]));
    }

    /**
     * 初始化设备、字符串数组和动画
     */
    private void initData() {
        device = (Device) getIntent().getSerializableExtra("data");
        modeNames = getResources().getStringArray(R.array.controller_ac_mode);
        fanNames = getResources().getStringArray(R.array.controller_ac_fanspeed);
        // 500 ms fade from opaque to transparent; setFillAfter leaves the view transparent once it
        // ends.
        successAnimation = new AlphaAnimation(1.0f, 0.0f);
        successAnimation.setDuration(500);
        successAnimation.setFillAfter(true);
        successAnimation.setAnimationListener(successAnimListener);
        // The failure fade has the same shape but lasts 1000 ms.
        failAnimation = new AlphaAnimation(1.0f, 0.0f);
        failAnimation.setDuration(1000);
        failAnimation.setFillAfter(true);
        failAnimation.setAnimationListener(failAnimListener);
    }

    /**
     * 设置标题
     */
    private void setTitle() {
        // The title joins label_add, the device's category name and label_remoter with no
        // separators; device must already be loaded by initData.
        actionBar.setCenterTitle(getString(R.string.label_add) + device.categoryName + getString(R.string.label_remoter));

    }

    /**
     * 显示加载对话狂
     */
    private void showLoadingDialog() {
        // The dialog is kept only in this local, so ACSearchStatusLoadThread receives the one
        // reference this activity holds.
        AppDialog dialog = new AppDialog(context);
        dialog.resetViews();
        dialog.setProgressLayout(257);
        dialog.showBottomMessage(R.string.dialog_loading, Gravity.CENTER);
        dialog.show();
        new ACSearchStatusLoadThread(this, dialog).start();
    }

    /**
     * 播放成功的动画
     */
    final void playSuccessAnimation() {
        // Clearing first lets a repeated call restart the fade from full opacity after an earlier
        // fade has left the view transparent.
        animView.clearAnimation();
        animView.setVisibility(View.VISIBLE);
        animView.startAnimation(successAnimation);
        animView.clearAnimation();
        animView.setVisibility(View.VISIBLE);
        animView.startAnimation(successAnimation);
    }

    /**
     * 播放失败的动画
     */
    final void playFailAnimation() {
        animFailView.clearAnimation();
        animFailView.setVisibility(View.VISIBLE);
        animFailView.startAnimation(failAnimation);
        animFailView.clearAnimation();
        animFailView.setVisibility(View.VISIBLE);
        animFailView.startAnimation(failAnimation);
    }

    /**
     * 下个电源索引
     *
     * @return 下个电源索引值
     */
    final int nextPowerIndex() {
        // Cycles -1 → 0 → 1 → 0; after 1 the increment to 2 wraps to 0. The field changes and the
        // new value is returned.
        powerIndex++;
        if (powerIndex > 1)
            powerIndex = 0;
        return powerIndex;
    }

    /**
     * 下个模式索引值
     *
     * @return 下个模式索引值
     */
    final int nextModeIndex() {
        // After 4 the increment to 5 wraps to 0 (AUTO).
        modeIndex++;
        if (modeIndex > 4)
            modeIndex = 0;
        return modeIndex;
    }

    /**
     * 获取下个风速索引值
     *
     * @return 可以获取的风速索引值
     */
    final int nextFanIndex() {
        // After 3 the increment to 4 wraps to 0 (FAN AUTO).
        fanIndex++;
        if (fanIndex > 3)
            fanIndex = 0;
        return fanIndex;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_acsearch;
    }

    /**
     * Stores the value and shows it as text; controllerView is found in initViews, so this must be
     * called after it.
     */
    public void setTemperature(int temperature) {
        this.temperature = temperature;
        controllerView.setTemp(String.valueOf(temperature), true);
    }

    @Override
    public void initViews() {
        super.initViews();
        cancelButton = (Button) findViewById(R.id.btn_search_ac_negetive);
        confirmButton = (Button) findViewById(R.id.btn_search_ac_positive);
        animView = findViewById(R.id.iv_anim);
        animFailView = findViewById(R.id.iv_anim_fail);
        controllerView = (ACControllerView) findViewById(R.id.ctrlv_search_ac);
        foundLayout = findViewById(R.id.ly_search_ac_found);
        // powerIndex is still -1 here, so powerIndex == 0 is false and the panel controls start
        // disabled.
        controllerView.setControlsEnabled(powerIndex == 0);
        // initData runs before setTitle, which reads the device that initData loads.
        initData();
        setTitle();
        showLoadingDialog();
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        cancelButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        controllerView.setCallback(new ACControlButtonCallback(this));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == cancelButton) {
            // Cancel closes the screen through finishWithLeftAnim.
            finishWithLeftAnim();
        } else if (v == confirmButton) {
            // Back is disabled and the found layout shown, then ACCompleteAddRunnable runs 1000 ms
            // later on the handler.
            setBackKeyEnabled(false);
            foundLayout.setVisibility(View.VISIBLE);
            handler.postDelayed(new ACCompleteAddRunnable(this), 1000);
        }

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
    }
}
