/*
 * Edits one remote button passed under "button" for the device passed under "device": its name,
 * its learned code and, when the device's category is "10086", its icon. One AppDialog is reset
 * and refilled for each step: the start-learn prompt, learning progress, learn failure, clearing a
 * learned code, renaming and the exit prompt. refreshView redraws the rows from the button after
 * changes, and startLearning records a learnToken and starts a LearnCodeThread. Icon picks return
 * from IconSelectActivity under request code 1223, and the back key asks before leaving.
 */
package com.jaltatia.smarturc.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.config.RemoteResources;
import com.jaltatia.smarturc.entity.ControllerButtonAV;
import com.jaltatia.smarturc.entity.Device;
import com.jaltatia.smarturc.util.ByteLengthFilter;
import com.jaltatia.smarturc.widget.AppDialog;

/**
 * 按钮编辑界面：修改名称、图标和学习码
 */
public class EditButtonActivity extends BaseActivity {

    ControllerButtonAV button;
    Device device;

    // 0: 开始学习提示, 2: 学习失败提示
    private int state = 0;

    AppDialog dialog;

    private ImageView iconView;
    private TextView nameText;
    private TextView learnText;
    private View nameArrow;

    private View nameLayout;
    private View learnLayout;
    private View iconLayout;
    private View iconDivider;

    private Button deleteButton;

    /**
     * Set only by the delete button and cleared by any other row click; refreshView disables the
     * delete button while it is true.
     */
    boolean isDeleted;
    int learnToken;

    Handler handler = new EditButtonHandler(this);

    Runnable timeoutRunnable = new LearnTimeoutRunnable(this);
    private boolean isRc1s;

    /**
     * Only 0 and 2 fill the dialog; any other value is stored but leaves the dialog untouched.
     * Callers reset the dialog first so that views from an earlier step are cleared.
     */
    private void setState(int newState) {
        state = newState;
        switch (state) {
            case 0:
                dialog.showTitleNoDivider(R.string.edit_button_learn);
                dialog.showTopMessage(isRc1s ? R.string.edit_button_msg_start_learn_rc1s :
                        R.string.edit_button_msg_start_learn, Gravity.LEFT);
                dialog.showLeftButton(R.string.button_cancel, new EditRelearnCancelListener(this));
                dialog.showRightButton(R.string.edit_button_start_learn, new EditStartLearnClickListener(this));
                break;
            case 2:
                dialog.showTitleNoDivider(R.string.edit_button_learn_failed);
                dialog.showTopMessage(isRc1s ? R.string.edit_button_msg_learn_failed_rc1s : R.string.edit_button_msg_learn_failed, Gravity.LEFT);
                dialog.showLeftButton(R.string.button_cancel, new EditLearnCancelListener(this));
                dialog.showRightButton(R.string.edit_button_learn_again, new EditLearnAgainClickListener(this));
                break;
        }
    }

    private void initData() {
        dialog = new AppDialog(context);
        button = (ControllerButtonAV) getIntent().getSerializableExtra("button");
        device = (Device) getIntent().getSerializableExtra("device");
        // Chooses between the rc1s prompt texts and the default ones, based on the device's
        // urcMac.
        isRc1s = cloudManager.isRc1sModel(device.urcMac);
    }

    private void initActionBar() {
        actionBar.setCenterTitle(getString(R.string.label_editbutton));
        actionBar.setRightTitle(R.string.button_complete);
        actionBar.setListener(new EditResultListener(this));
    }

    /**
     * Needs the views from initViews and the button and device from initData; initViews calls it
     * only after both are ready.
     */
    final void refreshView() {
        nameText.setText(button.name);

        // Null, empty and whitespace-only learn data all count as unlearned; for example "  "
        // trims to empty.
        if (!(button.learnData == null || button.learnData.trim().isEmpty())) {
            learnText.setText(R.string.edit_button_learned);
        } else {
            learnText.setText(R.string.edit_button_unlearned);
        }

        try {
            // Key ids above 30000 allow renaming: "30005" enables the name row and "12" disables
            // it. A key id that is not a number, or is null, throws NumberFormatException, and the
            // catch also enables renaming.
            int keyId = Integer.valueOf(button.keyId);
            if (keyId > 30000) {
                nameLayout.setEnabled(true);
                nameArrow.setVisibility(View.VISIBLE);
            } else {
                nameLayout.setEnabled(false);
                nameArrow.setVisibility(View.INVISIBLE);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            nameLayout.setEnabled(true);
            nameArrow.setVisibility(View.VISIBLE);
        }

        if ("10086".equals(device.categoryId)) {
            iconDivider.setVisibility(View.VISIBLE);
            iconLayout.setVisibility(View.VISIBLE);
            deleteButton.setVisibility(View.VISIBLE);
            // Stays disabled after a delete until isDeleted is cleared and refreshView runs again.
            deleteButton.setEnabled(isDeleted ? false : true);

            // Linear search for the key id; the icon shown comes from the same index in
            // keyIconNames, so the two arrays must line up. With no match the image is cleared.
            int index = -1;
            for (int i = 0; i < RemoteResources.remoteKeyIds.length; i++) {
                if (RemoteResources.remoteKeyIds[i].equals(button.keyId)) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                iconView.setImageResource(dataManager.getDrawableId(RemoteResources.keyIconNames[index]));
            } else {
                iconView.setImageBitmap(null);
            }
        } else {
            iconDivider.setVisibility(View.GONE);
            iconLayout.setVisibility(View.GONE);
            deleteButton.setVisibility(View.GONE);
        }
    }

    /**
     * show is skipped when the dialog is already open, so this can replace the contents of a
     * dialog already on screen.
     */
    private void showStartLearnDialog() {
        dialog.resetViews();
        setState(0);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    final void showLearnFailedDialog() {
        dialog.resetViews();
        setState(2);
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void showDeleteDialog() {

        dialog.resetViews();
        dialog.showLargeTitle(R.string.edit_button_msg_delete_code);
        dialog.showLeftButton(R.string.button_cancel, new EditDismissClickListener(this));
        dialog.showRightButton(R.string.button_confirm, new EditClearLearnClickListener(this));
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    final void startLearning() {
        dialog.resetViews();
        dialog.showTitleNoDivider(getString(R.string.edit_button_learning));
        dialog.showImage(R.drawable.tp_icon_learning, 257);
        dialog.showBottomMessage(isRc1s ? R.string.edit_button_msg_learning_rc1s:
                R.string.edit_button_msg_learning, Gravity.LEFT);
        dialog.show();

        // 用时间戳标记本次学习
        learnToken = (int)(System.currentTimeMillis() % Integer.MAX_VALUE);

        // The modulo keeps the value below Integer.MAX_VALUE, so the int cast is never negative.
        // The same value is kept in learnToken and passed to the thread, and each new call
        // replaces the field.
        new LearnCodeThread(this, learnToken).start();

    }

    final void showExitDialog() {
        dialog.resetViews();
        dialog.showLargeTitle(R.string.edit_button_tips_no_save);
        dialog.showLeftButton(R.string.button_cancel, new EditCancelClickListener(this));
        dialog.showRightButton(R.string.button_confirm, new EditExitConfirmListener(this));
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_editbutton;
    }

    /**
     * Views are found before initData and refreshView run, because refreshView writes to them.
     */
    @Override
    public void initViews() {
        super.initViews();

        nameArrow = findViewById(R.id.iv_edit_button_name_arrow);
        iconLayout = findViewById(R.id.ly_edit_button_icon);
        nameLayout = findViewById(R.id.ly_edit_button_name);
        learnLayout = findViewById(R.id.ly_edit_button_learn);
        iconDivider = findViewById(R.id.div_edit_button_icon);

        iconView = (ImageView) findViewById(R.id.iv_edit_button_icon);
        nameText = (TextView) findViewById(R.id.tv_edit_button_name);
        learnText = (TextView) findViewById(R.id.tv_edit_button_learn);

        deleteButton = (Button) findViewById(R.id.btn_editbutton_delete);

        initData();
        initActionBar();

        refreshView();
    }

    @Override
    public void bindListeners() {
        super.bindListeners();

        nameLayout.setOnClickListener(this);

        learnLayout.setOnClickListener(this);
        iconLayout.setOnClickListener(this);
        deleteButton.setOnClickListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1223:
                if (resultCode == Activity.RESULT_OK) {
                    // The icon picker returns only a key id; refreshView then shows the icon that
                    // matches it.
                    button.keyId = data.getStringExtra("keyId");
                    refreshView();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // Every row click other than delete clears isDeleted, so the delete button is enabled
        // again on the next refresh.
        if (v == iconLayout) {
            isDeleted = false;
            Intent intent = new Intent(context, IconSelectActivity.class);
            intent.putExtra("keyId", button.keyId);
            this.startActivityForResultFromRight(intent, 1223);
        } else if (v == nameLayout) {
            isDeleted = false;
            dialog.resetViews();
            dialog.setTitle(getString(R.string.edit_button_modify_name));
            dialog.showInput(button.name, true, true);
            // The rename field uses a ByteLengthFilter limit of 8, lower than the 12 used for
            // device names.
            dialog.getInputField().setFilters(new InputFilter[]{new ByteLengthFilter(8)});
            dialog.getInputField().addTextChangedListener(new ButtonNameWatcher(this));
            dialog.showLeftButton(R.string.button_cancel, new EditNameCancelListener(this));
            dialog.showRightButton(R.string.button_confirm, new EditNameConfirmListener(this));
            if (!dialog.isShowing()) {
                dialog.show();
            }
        } else if (v == learnLayout) {
            isDeleted = false;
            // An unlearned button goes straight to the learn prompt; a learned one first asks to
            // clear its code.
            if (button.learnData == null || button.learnData.trim().isEmpty()) {
                showStartLearnDialog();
            } else {
                showDeleteDialog();
            }

        } else if (v == deleteButton) {
            // Resets the button to the last remoteKeyIds and diyKeyLabels entry. The "" learn code
            // reads as unlearned, and isDeleted disables the delete button.
            isDeleted = true;
            // position is length - 1, so the last entry of each array is used, and diyKeyLabels
            // must be at least as long as remoteKeyIds.
            int position = RemoteResources.remoteKeyIds.length - 1;
            button.keyId = RemoteResources.remoteKeyIds[position];
            button.name = RemoteResources.diyKeyLabels[position];
            button.learnData = "";
            refreshView();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != dialog && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A repeat count of 0 handles only the first press of a held back key, so repeats do not
        // reopen the dialog; returning true skips the default back handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            showExitDialog();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onCreate(Bundle saved) {
        super.onCreate(saved);
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
}
