/*
 * Filters the brand list as the search box changes. Each change puts the typed text into the
 * not-found message and reruns filterBrands, and the cursor is hidden again when the box is
 * emptied.
 */
package com.jaltatia.smarturc.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

/**
 * search input watcher
 */
class BrandSupSearchWatcher implements TextWatcher {
    final BrandSupActivity activity;

    BrandSupSearchWatcher(BrandSupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // onTextChanged has just made the cursor visible, so clearing the box ends with it hidden.
        if (TextUtils.isEmpty(s.toString())) {
            activity.searchInput.setCursorVisible(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // notFoundNotice is a format string; its placeholder receives the typed text.
        activity.emptyView.setText(String.format(activity.notFoundNotice,
                s.toString()));
        activity.searchInput.setCursorVisible(true);
        activity.filterBrands(s.toString());
    }

}
