/*
 * Lists every brand of the device's category, with a search box and a letter side bar, after
 * BrandSupLoader fetches them while a loading dialog is shown. Typing goes to
 * BrandSupSearchWatcher and letter touches go to LetterIndexListener. filterBrands narrows the
 * list by name prefix. The "other" button, hidden for category "0", asks for confirmation through
 * the shared dialog. Each code-search method resets that dialog to a searching message and starts
 * a loader thread that receives this activity.
 */
package com.jaltatia.smarturc.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.entity.Brand;
import com.jaltatia.smarturc.entity.DataId;
import com.jaltatia.smarturc.entity.Device;
import com.jaltatia.smarturc.widget.AppDialog;
import com.jaltatia.smarturc.widget.SideBar;
import com.jaltatia.smarturc.widget.ValueChangeListener;

import java.util.ArrayList;
import java.util.List;

public class BrandSupActivity extends BaseActivity {
    Handler handler;
    ListView brandList;
    EditText searchInput;
    TextView emptyView;
    Device device;
    List<Brand> brands;
    ArrayList<DataId> dataIds;
    ArrayList<String> codeNums;
    String notFoundNotice;

    BrandSupAdapter brandAdapter;
    AppDialog loadingDialog;
    private SideBar sideBar;
    private TextView sideBarDialog;
    private View otherButton;
    /**
     * Both listeners are created with the field initializers and hold this activity; bindListeners
     * attaches them.
     */
    private ValueChangeListener sideBarListener = new LetterIndexListener(this);
    private TextWatcher searchWatcher = new BrandSupSearchWatcher(this);

    @Override
    public int getLayoutId() {
        return R.layout.activity_brandsup;
    }

    @Override
    public void initViews() {
        super.initViews();
        initData();
        showTitle();

        brandList = (ListView) findViewById(R.id.lv_brandsup_brand);
        emptyView = (TextView) findViewById(R.id.tv_brandsup_empty);
        brandAdapter = new BrandSupAdapter(this);
        sideBar = (SideBar) findViewById(R.id.sb_brandsup_sidebar);
        sideBarDialog = (TextView) findViewById(R.id.v_brandsup_sidebar_dialog);
        sideBar.setHintView(sideBarDialog);
        searchInput = (EditText) findViewById(R.id.et_brandsup_search);
        otherButton = findViewById(R.id.tv_brandsup_other);
        // Category id "0" hides the "other" option.
        otherButton.setVisibility("0".equals(device.categoryId) ? View.GONE : View.VISIBLE);

        // The dialog is shown before the loader starts, so the list stays behind it until loading
        // ends.
        loadingDialog = new AppDialog(context);
        loadingDialog.setProgressLayout(257);
        loadingDialog.showBottomMessage(R.string.dialog_loading, Gravity.CENTER);
        loadingDialog.show();
        loadBrandsFromCloud();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void initData() {
        handler = new Handler();
        device = (Device) getIntent().getSerializableExtra("data");
        notFoundNotice = getString(R.string.brandsup_notice_brand_not_found);
    }

    private void showTitle() {
        String title = String.format(getString(R.string.label_brand), device.categoryName);
        actionBar.setCenterTitle(title);
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        otherButton.setOnClickListener(this);
        sideBar.setOnLetterTouchListener(sideBarListener);
        searchInput.addTextChangedListener(searchWatcher);
        brandList.setOnItemClickListener(new BrandSupItemClickListener(this));
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == otherButton) {
            // The dialog is reset first because it may still hold the loading layout. Cancel goes
            // to DialogDismissListener and confirm goes to OtherBrandClickListener.
            loadingDialog.resetViews();
            loadingDialog.showBottomMessage(R.string.brandsup_tips_use_empty_controller, Gravity.CENTER);
            loadingDialog.showLeftButton(R.string.button_cancel, new DialogDismissListener(this));
            loadingDialog.showRightButton(R.string.button_confirm, new OtherBrandClickListener(this));
            loadingDialog.show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // loadingDialog is always created in initViews, so it needs no null check here.
        if (loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    private void loadBrandsFromCloud() {
        new BrandSupLoader(this).start();
    }

    /**
     * A brand matches when its name starts with key, ignoring case, or its nameCN starts with key
     * exactly. For example, "so" matches "Sony" because "SONY" begins with "SO", but not a name
     * where "SO" appears only later. An empty key matches every brand. While brands is still null,
     * the adapter is left unchanged.
     */
    final void filterBrands(String key) {
        ArrayList<Brand> searchResults = new ArrayList<Brand>();
        if (brands != null) {
            for (int i = 0; i < brands.size(); i++) {
                if (brands.get(i).name.toUpperCase().indexOf(key.toUpperCase()) == 0
                        || brands.get(i).nameCN.indexOf(key) == 0) {
                    searchResults.add(brands.get(i));
                }
            }
            brandAdapter.setBrands(searchResults);
            brandAdapter.notifyDataSetChanged();
        }
    }

    void searchCodes(String filter) {
        // Each code-search method resets the dialog and rebuilds the progress view, since the
        // "other" prompt may have left buttons on it.
        loadingDialog.resetViews();
        loadingDialog.setProgressLayout(257);
        loadingDialog.showBottomMessage(R.string.brand_searching_codes, Gravity.CENTER);
        loadingDialog.show();
        new DataIdLoader(this, filter).start();
    }

    final void loadPresearchCodes() {
        loadingDialog.resetViews();
        loadingDialog.setProgressLayout(257);
        loadingDialog.showBottomMessage(R.string.brand_searching_codes, Gravity.CENTER);
        loadingDialog.show();
        new AVPreCodeLoader(this).start();
    }

    final void loadMBoxCodes() {
        loadingDialog.resetViews();
        loadingDialog.setProgressLayout(257);
        loadingDialog.showBottomMessage(R.string.brand_searching_codes, Gravity.CENTER);
        loadingDialog.show();
        new BrandCodeLoader(this).start();
    }

}
