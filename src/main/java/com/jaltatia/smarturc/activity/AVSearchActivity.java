/*
 * Narrows a list of candidate code numbers for an AV device by having the user test one key at a
 * time. initViews reads the device and data id, picks parallel arrays of key codes, icons and
 * labels, then shows a progress dialog and starts CodeNumLoadThread. The test button sends
 * currentKey.dataId through CommandSendThread, guarded by isBusy. Confirm keeps only codes whose
 * keys include currentKey, continue drops them, and both then call updateSearchDialog. With
 * exactly one code left, updateSearchDialog stores it on the device and shows the found layout;
 * otherwise it starts CodeSearchThread.
 */
package com.jaltatia.smarturc.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.entity.CodeNum;
import com.jaltatia.smarturc.entity.DataId;
import com.jaltatia.smarturc.entity.Device;
import com.jaltatia.smarturc.util.FileLogger;
import com.jaltatia.smarturc.widget.AppDialog;

import java.util.ArrayList;
import java.util.List;

public class AVSearchActivity extends BaseActivity {

    Device device;
    DataId dataId;
    List<CodeNum> codeNums;

    /**
     * Points at one of the static key-code arrays; it is read together with currentIconNames and
     * currentKeyLabels by index.
     */
    String[] currentKeyCodes;
    
    private String[] currentIconNames;

    private String[] currentKeyLabels;

    /**
     * The code, icon and label arrays are parallel: index i of each describes the same key, so all
     * three must stay the same length and order.
     */
    private static final String[] keyCodes = {"14", "3", "23", "6", "1"};

    private static final String[] iconNames = {"tp_selector_icon_search_one", "tp_selector_icon_search_chadd",
        "tp_selector_icon_search_menu", "tp_selector_icon_search_mute", "tp_selector_icon_search_power"};
    
    private static final String[] keyLabels = {"数字1", "频道+", "菜单", "静音", "开/关"};
    
    private static final String[] keyCodesSat = {"14", "3", "23", "6", "1"};
    
    private static final String[] keyLabelsSat = {"数字1", "频道+", "菜单", "静音", "开/关"};
    
    private static final String[] iconNamesSat = {"tp_selector_icon_search_one", "tp_selector_icon_search_chadd",
            "tp_selector_icon_search_menu", "tp_selector_icon_search_mute", "tp_selector_icon_search_power"};

    /**
     * The key whose result the user is judging; it drives both the test send and the keep/remove
     * filter.
     */
    CodeNum.Key currentKey;

    AppDialog searchDialog;

    /**
     * Set by sendTestKey before the send thread starts; while true, further test clicks are
     * dropped.
     */
    boolean isBusy;

    private View testView, foundView;
    private ImageView testButton;
    private TextView messageView;
    private Button confirmButton, goOnButton;

    View animView, failAnimView;

    private int iconResId;

    private String keyLabel;

    private boolean searchEnabled = true;

    private String message;

    private SpannableString messageSpan;

    private int highlightColor;
    private Animation fadeAnim,fadeAnimLong;

    /**
     * Stores the code on the device and swaps the test layout for the found layout.
     * CompleteAddRunnable is posted 1000 ms later on handler.
     */
    void onCodeFound(String codeNum) {
        // 找到编码
        setBackKeyEnabled(false);
        device.codeNum = codeNum;
        testView.setVisibility(View.GONE);
        foundView.setVisibility(View.VISIBLE);
        handler.postDelayed(new CompleteAddRunnable(AVSearchActivity.this),1000l);
    }

    Handler handler = new SearchHandler(this);

    private final Animation.AnimationListener fadeListener = new AVSearchAnimViewListener(this);

    private final Animation.AnimationListener fadeLongListener = new AVSearchAnimFailViewListener(this);

    /**
     * Restarts fadeAnim from full opacity; fillAfter leaves animView faded out. The clear, show
     * and start steps run twice.
     */
    final void playAnimIn() {
        animView.clearAnimation();
        animView.setVisibility(View.VISIBLE);
        animView.startAnimation(fadeAnim);
        animView.clearAnimation();
        animView.setVisibility(View.VISIBLE);
        animView.startAnimation(fadeAnim);
    }

    final void playFailAnim() {
        failAnimView.clearAnimation();
        failAnimView.setVisibility(View.VISIBLE);
        failAnimView.startAnimation(fadeAnimLong);
        failAnimView.clearAnimation();
        failAnimView.setVisibility(View.VISIBLE);
        failAnimView.startAnimation(fadeAnimLong);
    }

    /**
     * Scans every entry with no early exit, so a repeated code takes the last match. With no
     * match, iconResId and keyLabel keep their previous values (0 and null before any match).
     */
    private void findKeyIcon(String keyCode) {
        for (int i = 0; i < currentKeyCodes.length; i++) {
            if (keyCode.equals(currentKeyCodes[i])) {
                iconResId = dataManager.getDrawableId(currentIconNames[i]);
                keyLabel = currentKeyLabels[i];
            }
        }
    }

    private void sendTestKey(String code) {
        if (isBusy) {
            // 发送中，拒绝
            FileLogger.logInfo(tag, "Command break... isbusy");
            return;
        }
        isBusy = true;
        vibrateShort();
        // The thread receives the data id given to this method.
        new CommandSendThread(AVSearchActivity.this, code).start();
    }

    private void initData() {
        searchDialog = new AppDialog(context);

        highlightColor = getResources().getColor(R.color.button_blue);
        
        device = (Device) getIntent().getSerializableExtra("data");
        dataId = (DataId) getIntent().getSerializableExtra("dataid");
        FileLogger.logInfo(tag, dataId.toString());
        // categoryId "12" selects the Sat arrays. Every other category, "1" included, uses the
        // default arrays.
        if (device.categoryId.equals("1")){
            currentKeyCodes = keyCodes;
            currentIconNames = iconNames;
            currentKeyLabels = keyLabels;
        }else if (device.categoryId.equals("12")) {
            currentKeyCodes = keyCodesSat;
            currentIconNames = iconNamesSat;
            currentKeyLabels = keyLabelsSat;
        } else {
            currentKeyCodes = keyCodes;
            currentIconNames = iconNames;
            currentKeyLabels = keyLabels;
        }

        // 初始化动画
        fadeAnim = new AlphaAnimation(1.0f, 0.0f);
        fadeAnim.setDuration(500);
        fadeAnim.setFillAfter(true);
        fadeAnim.setAnimationListener(fadeListener);
        
        fadeAnimLong = new AlphaAnimation(1.0f, 0.0f);
        fadeAnimLong.setDuration(1000);
        fadeAnimLong.setFillAfter(true);
        fadeAnimLong.setAnimationListener(fadeLongListener);
        

    }

    private void updateTitle() {
        actionBar.setCenterTitle(getString(R.string.label_add) + device.categoryName + getString(R.string.label_remoter));
    }

    /**
     * Keeps only codes whose key list contains currentKey, matched by the list's contains. The
     * removals are collected first and removed afterwards, since removing inside the for-each
     * would throw ConcurrentModificationException.
     */
    private void keepCodesWithKey() {
        List<CodeNum> removes = new ArrayList<CodeNum>();
        for (CodeNum c : codeNums) {
            if (!c.keys.contains(currentKey)) {
                // 移除编码
                removes.add(c);
            }
        }
        FileLogger.logInfo(tag, "on yes:" + removes.toString());
        codeNums.removeAll(removes);
        updateSearchDialog();
    }

    /**
     * Inverse of keepCodesWithKey: drops every code whose keys include currentKey, using the same
     * collect-then-removeAll pattern.
     */
    private void removeCodesWithKey() {
        List<CodeNum> removes = new ArrayList<CodeNum>();
        for (CodeNum c : codeNums) {
            if (c.keys.contains(currentKey)) {
                // 移除编码
                removes.add(c);
            }
        }
        FileLogger.logInfo(tag, "on no:" + removes.toString());
        codeNums.removeAll(removes);
        updateSearchDialog();
    }

    /**
     * Only a size of exactly 1 counts as found. Zero or several codes return false and the search
     * continues. For example, with 3 codes, if confirm removes 2 that lack the key, the last one
     * is passed to onCodeFound.
     */
    private boolean autoSelectSingle() {
        boolean auto = false;
        if (codeNums.size() == 1) {
            // 正常找到编码
            FileLogger.logInfo(tag, "正常找到编码");
            onCodeFound(codeNums.get(0).codeNum);
            auto = true;
        }
        return auto;
    }

    final void updateSearchDialog() {
        // When no single code is left (including an empty list), the dialog is kept showing and a
        // new CodeSearchThread starts.
        final boolean hasSingle = autoSelectSingle();
        if (hasSingle) {
            if (searchDialog.isShowing()) {
                searchDialog.dismiss();
            }
        } else {
            if (!searchDialog.isShowing()) {
                searchDialog.show();
            }
            new CodeSearchThread(AVSearchActivity.this).start();
        }
    }

    final void showKeyPrompt() {
        findKeyIcon(currentKey.keyId);
        testButton.setImageResource(iconResId);
        message = String.format(getString(R.string.search_av_msg_check_key), keyLabel);
        messageSpan = new SpannableString(message);
        // The highlighted span starts after the first 请 and ends before the first 键. Both must
        // appear in the formatted message, with 请 first, or the span bounds are invalid.
        messageSpan.setSpan(new ForegroundColorSpan(highlightColor), message.indexOf("请") + 1, message.indexOf("键"),Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        messageView.setText(messageSpan);
        testView.setVisibility(View.VISIBLE);
        foundView.setVisibility(View.GONE);
    }

    /**
     * The dialog shows the progress layout before CodeNumLoadThread starts, so the wait is visible
     * from the first frame.
     */
    private void showSearchingDialog() {
        searchDialog.resetViews();
        searchDialog.setProgressLayout(257);
        searchDialog.showBottomMessage(R.string.search_av_searching, Gravity.CENTER);
        searchDialog.show();
        new CodeNumLoadThread(AVSearchActivity.this).start();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_avsearch;
    }

    @Override
    public void initViews() {
        super.initViews();
        
        // initData runs before any view is looked up; it only builds the dialog, device, arrays
        // and animations. updateTitle needs the device it reads.
        initData();
        updateTitle();

        testView = findViewById(R.id.ly_avsearch_test);
        foundView = findViewById(R.id.ly_avsearch_found);
        testView.setVisibility(View.VISIBLE);
        foundView.setVisibility(View.GONE);

        testButton = (ImageView) findViewById(R.id.btn_search_test);
        messageView = (TextView) findViewById(R.id.tv_avsearch_msg);
        confirmButton = (Button) findViewById(R.id.btn_search_confirm);
        goOnButton = (Button) findViewById(R.id.btn_search_go_on);

        animView = findViewById(R.id.iv_anim);
        failAnimView = findViewById(R.id.iv_anim_fail);

        // Starts the first load once all views used by the later prompts have been found.
        showSearchingDialog();
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        testButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        goOnButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == testButton) {
            FileLogger.logInfo(tag, currentKey.toString());
            // Sends the data id of the key being tested, not its keyId.
            sendTestKey(currentKey.dataId);
        } else if (v == confirmButton) {
            // 肯定
            keepCodesWithKey();
        } else if (v == goOnButton) {
            // 否定
            removeCodesWithKey();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
