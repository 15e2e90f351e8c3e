/*
 * Strips "°C" from the wheel item text and parses the rest into timer.temp, so "26°C" gives 26,
 * then redraws the temperature view. Text that is not a number leaves temp unchanged.
 */
package com.jaltatia.smarturc.activity;

import com.jaltatia.smarturc.widget.ItemChangeListener;

class TempInputListener implements ItemChangeListener {
    final ACTimerEditActivity activity;

    TempInputListener(ACTimerEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemChanged(int index, String item) {
        try {
            activity.timer.temp = Integer.valueOf(item
                    .replace("°C", ""));
            activity.updateTempView();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }
}
