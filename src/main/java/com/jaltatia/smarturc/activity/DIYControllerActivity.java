/*
 * Screen for a user-built remote. DIYControllerView loads the buttons of the device from the
 * "data" extra, and sendCommand sends one key at a time on a DIYCommandSendThread, guarded by the
 * volatile busy flag. editMode is switched from the action bar and drives the view's animation,
 * while startSuccessAnim and startFailAnim fade successView or failView out. Button edits come
 * back through onActivityResult, which updates both the view and cloudManager for selectedButton.
 */
package com.jaltatia.smarturc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.entity.ControllerButtonAV;
import com.jaltatia.smarturc.entity.Device;
import com.jaltatia.smarturc.util.FileLogger;
import com.jaltatia.smarturc.view.DIYControllerView;
import com.jaltatia.smarturc.view.OnDiyItemActionListener;
import com.jaltatia.smarturc.widget.AppDialog;

public class DIYControllerActivity extends BaseActivity {

    Device device;
    private DIYControllerView controllerView;
    /**
     * Starts true when the screen is opened with isAddDiy, so a newly added remote opens in edit
     * mode.
     */
    boolean editMode;
    ControllerButtonAV selectedButton;
    Handler handler = new DIYControllerHandler(this);

    AppDialog learnDialog;
    View successView;
    private Animation successAnim;
    View failView;
    private Animation failAnim;
    /**
     * sendCommand sets this to true but nothing in this class sets it back; until it is reset to
     * false, every new command is dropped. volatile makes a reset from another thread visible
     * here.
     */
    volatile boolean busy;
    private boolean isAddDiy;

    private OnDiyItemActionListener controllerListener = new DIYButtonClickListener(this);

    // 上一条命令还在发送时丢弃新的命令
    void sendCommand(String keyId, String learnData) {
        if (busy) {
            FileLogger.logInfo(tag, "Command break... isbusy");
            return;
        }
        busy = true;
        vibrateShort();
        new DIYCommandSendThread(this, keyId, learnData).start();
    }

    /**
     * Keeps the flag, the action-bar label (done while editing, edit otherwise) and the view
     * animation in step, so call this instead of assigning editMode directly.
     */
    void setEditMode(boolean isEditMode) {
        editMode = isEditMode;
        actionBar.setRightTitle(editMode ? R.string.actionbar_done : R.string.actionbar_edit);
        controllerView.setAnimating(editMode);
    }

    private void initActionBar() {
        actionBar.setCenterTitle(device.name);
        actionBar.setRightTitle(R.string.actionbar_edit);
        actionBar.setListener(new DIYControllerListener(this));
    }

    private void initData() {
        device = (Device) getIntent().getSerializableExtra("data");

        isAddDiy = getIntent().getBooleanExtra("isAddDiy",false);

        editMode = isAddDiy;
        // Both fades go from fully opaque to transparent, 500 ms for success and 1000 ms for
        // failure; setFillAfter leaves the view transparent after the fade ends.
        successAnim = new AlphaAnimation(1, 0);
        successAnim.setDuration(500);
        successAnim.setFillAfter(true);
        successAnim.setAnimationListener(successAnimListener);
        failAnim = new AlphaAnimation(1, 0);
        failAnim.setDuration(1000);
        failAnim.setFillAfter(true);
        failAnim.setAnimationListener(failAnimListener);
    }

    /**
     * Built once and reused, so the title and buttons are set only on the first call.
     */
    final void showLearnDialog() {
        if (learnDialog == null) {
            learnDialog = new AppDialog(context);
            learnDialog.showLargeTitle(getString(R.string.tvcontrollor_notice_learn));
            learnDialog.showLeftButton(R.string.button_cancel, new DIYDismissClickListener(this));
            learnDialog.showRightButton(R.string.button_confirm, new DIYEditDialogClickListener(this));
        }
        learnDialog.show();
    }

    final void startSuccessAnim(){
        // clearAnimation plus VISIBLE undo the transparent state left by an earlier fade, so each
        // call fades again from full opacity.
        successView.clearAnimation();
        successView.setVisibility(View.VISIBLE);

        successView.startAnimation(successAnim);
        successView.clearAnimation();
        successView.setVisibility(View.VISIBLE);

        successView.startAnimation(successAnim);
    }

    final void startFailAnim(){
        failView.clearAnimation();
        failView.setVisibility(View.VISIBLE);

        failView.startAnimation(failAnim);
        failView.clearAnimation();
        failView.setVisibility(View.VISIBLE);

        failView.startAnimation(failAnim);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_diy_controller;
    }

    @Override
    public void initViews() {
        super.initViews();

        initData();
        initActionBar();

        controllerView = (DIYControllerView) findViewById(R.id.ctrlv_diy);
        successView = findViewById(R.id.iv_anim);
        failView = findViewById(R.id.iv_anim_fail);

        // setEditMode needs controllerView, so it runs after the views are found. It
        // applies the initial mode from initData.
        controllerView.startLoading(device.id);
        setEditMode(editMode);
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        controllerView.setListener(controllerListener);
    }

    @Override
    protected void finishWithLeftAnim() {
        // Each call leaves edit mode first, and only a call made outside edit mode navigates; in
        // the add flow it opens MainActivity instead of finishing.
        if (editMode) {
            setEditMode(false);
        } else if (isAddDiy) {
            startActivityByClassFromLeft(MainActivity.class);
        } else {
            super.finishWithLeftAnim();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // On RESULT_OK, a reply for request code 4148 either sets isDeleted, which removes
            // selectedButton, or carries an edited ControllerButtonAV under "data".
            case 4148:
            {
                if (resultCode == Activity.RESULT_OK) {
                    boolean isDeleted = data.getBooleanExtra("isDeleted", false);
                    if (isDeleted) {
                        controllerView.removeButton(selectedButton);
                        cloudManager.removeControllerButton(selectedButton, device);
                    } else {
                        // Fields are copied into the existing selectedButton, so the same object
                        // goes to both controllerView.addButton and
                        // cloudManager.updateControllerButton.
                        ControllerButtonAV button = (ControllerButtonAV) data.getSerializableExtra("data");
                        selectedButton.name = button.name;
                        selectedButton.icon = button.icon;
                        selectedButton.learnData = button.learnData;
                        selectedButton.keyId = button.keyId;
                        controllerView.addButton(selectedButton);
                        cloudManager.updateControllerButton(selectedButton, device);}
                }
            }
                break;
        }
    }

    /**
     * As field initializers these run when the activity is constructed, before initData attaches
     * them to the animations.
     */
    private final Animation.AnimationListener successAnimListener = new DIYSuccessAnimListener(this);

    private final Animation.AnimationListener failAnimListener = new DIYFailAnimListener(this);


    @Override
    protected void onCreate(Bundle saved) {
        super.onCreate(saved);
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
