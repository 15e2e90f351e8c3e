/*
 * When a letter is picked on the index widget, scrolls the brand list to that letter's header row.
 * A letter with no brands gets -1 from getPosition and leaves the list where it is.
 */
package com.jaltatia.smarturc.activity;

import com.jaltatia.smarturc.widget.ValueChangeListener;

/**
 * letter index click listener.
 */
class LetterIndexListener implements ValueChangeListener {
    final BrandSupActivity activity;

    LetterIndexListener(BrandSupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onValueSelected(String value) {
        int firstLetterPosition = activity.brandAdapter.getPosition(value);
        if (firstLetterPosition != -1) {
            activity.brandList.setSelection(firstLetterPosition);
        }
    }
}
