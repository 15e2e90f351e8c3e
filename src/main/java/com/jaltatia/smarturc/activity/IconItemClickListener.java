/*
 * Records the tapped grid position as IconSelectActivity's selectedIndex, then
 * notifyDataSetChanged redraws the grid so the highlight moves to that cell.
 */
package com.jaltatia.smarturc.activity;

import android.view.View;
import android.widget.AdapterView;

class IconItemClickListener implements AdapterView.OnItemClickListener {
    final IconSelectActivity activity;

    IconItemClickListener(IconSelectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.selectedIndex = position;
        activity.iconAdapter.notifyDataSetChanged();
    }
}
