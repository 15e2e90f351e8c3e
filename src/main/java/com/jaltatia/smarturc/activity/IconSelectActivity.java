/*
 * Icon picker for a remote button: it looks up the "keyId" extra in RemoteResources.remoteKeyIds
 * to preselect an index, shows an IconGridAdapter grid, and leaves item clicks and the done action
 * to IconItemClickListener and IconSelectResultListener.
 */
package com.jaltatia.smarturc.activity;

import android.os.Bundle;
import android.widget.GridView;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.config.RemoteResources;

/**
 * Icon选择
 */
public class IconSelectActivity extends BaseActivity {

    private GridView iconGrid;
    IconGridAdapter iconAdapter;
    /**
     * -1 means no preselection; it stays -1 when the key id is missing or is not in remoteKeyIds.
     */
    int selectedIndex = -1;

    private void initActionBar() {
        actionBar.setCenterTitleRes(R.string.label_select_icon);
        actionBar.setRightTitle(R.string.actionbar_done);
        actionBar.setListener(new IconSelectResultListener(this));
    }

    private void findSelectedIcon(){
        String keyId = getIntent().getStringExtra("keyId");
        for (int i = 0; i < RemoteResources.remoteKeyIds.length; i++) {
            if (RemoteResources.remoteKeyIds[i].equals(keyId)) {
                selectedIndex = i;
                break;
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_icon;
    }

    @Override
    public void initViews() {
        super.initViews();
        // Runs first so selectedIndex is already set when the adapter and the listeners are
        // created.
        findSelectedIcon();
        initActionBar();
        iconGrid = (GridView) findViewById(R.id.gv_select_icon);
        iconAdapter = new IconGridAdapter(this);
        iconGrid.setAdapter(iconAdapter);
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        iconGrid.setOnItemClickListener(new IconItemClickListener(this));
    }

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
