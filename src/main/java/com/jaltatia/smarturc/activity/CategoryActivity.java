/*
 * Shows the category grid for the device passed in the launching intent under the "data" extra.
 * initViews reads that device and the category list from dataManager, sets the title, starts a
 * UrcMacSyncThread in the background, then binds the grid to a CategoryGridAdapter that is given
 * the same list. bindListeners then attaches the item click handler.
 */
package com.jaltatia.smarturc.activity;

import android.os.Bundle;
import android.widget.GridView;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.entity.Category;
import com.jaltatia.smarturc.entity.Device;

import java.util.List;

/**
 * Category page.
 *
 */
public class CategoryActivity extends BaseActivity {

    private GridView categoryGrid;
    CategoryGridAdapter categoryAdapter;
    Device device;
    List<Category> categories;

    /**
     * Both values must be read before initViews builds the adapter, because the adapter takes
     * categories from this field; device is null when the intent has no "data" extra.
     */
    private void initData() {
        this.device = (Device) this.getIntent().getSerializableExtra("data");
        this.categories = dataManager.getCategories();
    }

    private void initActionBar() {
        actionBar.setCenterTitleRes(R.string.label_category);
    }

    private void syncDevicesAsync() {
        new UrcMacSyncThread(this).start();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_category;
    }

    @Override
    public void initViews() {
        super.initViews();
        initData();

        initActionBar();

        syncDevicesAsync();
        categoryGrid = (GridView) findViewById(R.id.gv_category);
        categoryAdapter = new CategoryGridAdapter(this);
        categoryAdapter.categories = categories;
        categoryGrid.setAdapter(categoryAdapter);

    }

    @Override
    public void bindListeners() {
        super.bindListeners();

        // Needs categoryGrid from initViews, so it must run after initViews has found the grid.
        categoryGrid.setOnItemClickListener(new CategoryItemClickListener(this));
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
