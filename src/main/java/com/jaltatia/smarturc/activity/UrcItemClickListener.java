/*
 * Opens ManageUrcActivity for the tapped remote.
 */
package com.jaltatia.smarturc.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.jaltatia.smarturc.entity.SmartUrc;

class UrcItemClickListener implements AdapterView.OnItemClickListener {

    final UrcManagerActivity activity;

    UrcItemClickListener(UrcManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // The position indexes urcList directly, so the list view must show urcList in the same
        // order. The SmartUrc travels under the "smartUrc" extra.
        SmartUrc urc = activity.urcList.get(i);
        Intent intent = new Intent(activity.context, ManageUrcActivity.class);
        intent.putExtra("smartUrc", urc);
        activity.startActivityFromRight(intent);
    }

}
