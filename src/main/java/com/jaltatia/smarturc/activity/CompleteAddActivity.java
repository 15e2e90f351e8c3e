/*
 * Final step of adding a device: shows the icon, category and brand of the device passed under
 * "data" and lets the user name it, starting from the category name. Pressing the complete button
 * shows a saving dialog, copies the trimmed name into the device and starts a DeviceSaveThread.
 * The dialog and handler are package fields, and onDestroy closes the dialog if it is still shown.
 */
package com.jaltatia.smarturc.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.entity.Device;
import com.jaltatia.smarturc.util.ByteLengthFilter;
import com.jaltatia.smarturc.widget.AppDialog;

/**
 * 为 了 实 现 新 设 备 的 添 加的 功能
 */
public class CompleteAddActivity extends BaseActivity {

    private ImageView iconView;
    private EditText nameEdit;
    private TextView categoryText;
    private TextView brandText;
    Button completeButton;

    AppDialog loadingDialog;
    Handler handler;

    Device device;

    /**
     * Creates loadingDialog before any click can reach onClick, because both onClick and onDestroy
     * use it.
     */
    private void initData() {

        loadingDialog = new AppDialog(context);
        handler = new Handler();
        device = (Device) getIntent().getSerializableExtra("data");
    }

    private void initActionBar() {
        actionBar.setCenterTitleRes(R.string.label_completeadd);
    }


    @Override
    public int getLayoutId() { return R.layout.activity_completeadd; }

    @Override
    public void initViews() {
        super.initViews();
        initData();

        initActionBar();

        iconView = (ImageView) findViewById(R.id.iv_complete_add_icon);
        nameEdit = (EditText) findViewById(R.id.edt_complete_add_name);
        nameEdit.setFilters(new InputFilter[]{new ByteLengthFilter(12)});
        categoryText = (TextView) findViewById(R.id.tv_complete_add_category);
        brandText = (TextView) findViewById(R.id.tv_complete_add_brand);
        completeButton = (Button) findViewById(R.id.btn_complete_add_complete);

        iconView.setImageResource(dataManager.getDrawableId(device.icon));
        categoryText.setText(device.categoryName);
        brandText.setText(device.brandName);

        // The name field starts as the category name, so saving without typing stores that name.
        nameEdit.setText(device.categoryName);
    }

    @Override
    public void bindListeners() {
        super.bindListeners();


        completeButton.setOnClickListener(this);

        nameEdit.addTextChangedListener(new NameTextWatcher(this));


    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == completeButton) {
            loadingDialog.resetViews();
            loadingDialog.setProgressLayout(257);
            loadingDialog.showBottomMessage(R.string.dialog_saveing, Gravity.CENTER);
            loadingDialog.show();

            // trim drops leading and trailing spaces, so "  TV " is saved as "TV"; the name is set
            // before start, so the new thread sees it.
            device.name = nameEdit.getText().toString().trim();
            new DeviceSaveThread(this).start();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The dialog can still be open if the activity is destroyed during the save; dismissing it
        // here keeps its window from outliving the activity.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
    @Override
    protected void onCreate(Bundle saved) {
        super.onCreate(saved);
    }
}
