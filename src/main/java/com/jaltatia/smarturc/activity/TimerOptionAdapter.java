/*
 * List adapter that renders ACTimerEditActivity.optionItems as rows of text plus a selection
 * marker, reading the list on every call rather than copying it. Each ModeItem's text, enabled and
 * selected fields set the row's label, color, marker and clickability.
 */
package com.jaltatia.smarturc.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.jaltatia.smarturc.R;

/**
 * Shows activity.optionItems, which the click handlers change in place. Call notifyDataSetChanged
 * after every change.
 */
public class TimerOptionAdapter extends BaseAdapter {
    final ACTimerEditActivity activity;

    public TimerOptionAdapter(ACTimerEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        return activity.optionItems.size();
    }

    @Override
    public Object getItem(int i) {
        return activity.optionItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift when items are added or removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Inflates only when no recycled row is given.
        if (view == null) {
            // Inflated with a null parent, so the inflater does not apply the root's layout
            // parameters from the XML.
            view = activity.getLayoutInflater().inflate(
                    R.layout.item_timer_ac_sliding_list, null);
        }
        TextView textView = (TextView) view
                .findViewById(R.id.tv_item_timer_ac_sliding_list);
        View select = view
                .findViewById(R.id.select_item_timer_ac_sliding_list);
        // Every field is set on every bind, since a recycled row still shows the previous item.
        ModeItem item = activity.optionItems.get(i);
        textView.setText(item.text);
        // Disabled items are grey and, through isEnabled, cannot be clicked.
        textView.setTextColor(activity.getResources().getColor(
                item.enabled ? R.color.text_primary : R.color.text_gray));
        // INVISIBLE keeps the marker's space, so the text does not shift when the selection
        // changes.
        select.setVisibility(item.selected ? View.VISIBLE : View.INVISIBLE);
        return view;
    }

    @Override
    public boolean isEnabled(int position) {
        return activity.optionItems.get(position).enabled;
    }
}
