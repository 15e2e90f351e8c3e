/*
 * Shows a grid of popular brands for the device category passed as the "data" extra, read from the
 * local repository. "Show more" opens BrandSupActivity with the same device. Grid taps go to
 * BrandItemClickListener. The three load methods each show the preset searching dialog and start a
 * background thread that receives this activity. The package-private handler, dataIds and codeNums
 * fields are left for those classes to use.
 */
package com.jaltatia.smarturc.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.entity.Brand;
import com.jaltatia.smarturc.entity.DataId;
import com.jaltatia.smarturc.entity.Device;
import com.jaltatia.smarturc.widget.AppDialog;

import java.util.ArrayList;
import java.util.List;

public class BrandActivity extends BaseActivity {
    Handler handler;
    Device device;
    List<Brand> brands;
    ArrayList<DataId> dataIds;
    ArrayList<String> codeNums;

    int iconResId;
    AppDialog loadingDialog;
    private Button showMoreButton;
    private GridView popularGrid;
    private BrandGridAdapter brandAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_brand;
    }

    @Override
    public void initViews() {
        super.initViews();
        // initData must run first: it reads device and brands, which showTitle and the
        // adapter need.
        initData();
        showTitle();

        showMoreButton = (Button) findViewById(R.id.btn_brand_show_more);
        popularGrid = (GridView) findViewById(R.id.gv_brand_popular);
        brandAdapter = new BrandGridAdapter(this);
        // The adapter reads the brands list assigned here, which initData filled from the
        // repository.
        brandAdapter.brands=brands;
        popularGrid.setAdapter(brandAdapter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The dialog is given its progress layout and searching message once here, so the load methods
     * only need to show it.
     */
    private void initData() {
        device = (Device) getIntent().getSerializableExtra("data");
        brands = dataManager.getBrands(device.categoryId);
        // Created during onCreate on the main thread, so the loader threads can use it to post
        // back to the UI.
        handler = new Handler();
        loadingDialog = new AppDialog(this);
        loadingDialog.setProgressLayout(257);
        loadingDialog.showBottomMessage(R.string.brand_searching_codes, Gravity.CENTER);
    }

    private void showTitle() {
        String title = String.format(getString(R.string.label_brand), device.categoryName);
        actionBar.setCenterTitle(title);
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        showMoreButton.setOnClickListener(this);
        popularGrid.setOnItemClickListener(new BrandItemClickListener(this));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == showMoreButton) {
            Intent intent = new Intent(context, BrandSupActivity.class);
            intent.putExtra("data", device);
            startActivityFromRight(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Dismissing a visible dialog before the activity goes away avoids leaking its window.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    final void loadPresearchCodes() {
        loadingDialog.show();
        new BrandAVPresearchLoadThread(this).start();
    }

    final void loadMBoxCodes() {
        loadingDialog.show();
        new BrandMBoxLoadThread(this).start();
    }

    /**
     * The filter is handed to the loader thread unchanged.
     */
    void searchCodes(String filter) {
        loadingDialog.show();
        new BrandDataIdLoadThread(this, filter).start();
    }

}
