/*
 * Opens the popup menu for the long-pressed remote.
 */
package com.jaltatia.smarturc.activity;

import android.view.View;
import android.widget.AdapterView;

class UrcItemLongClickListener implements AdapterView.OnItemLongClickListener {

    final UrcManagerActivity activity;

    UrcItemLongClickListener(UrcManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> adapterView, View view, int i, long l) {
        activity.showPopupMenu(activity.urcList.get(i));
        // Returning true consumes the long press, so the item click does not fire as well.
        return true;
    }

}
