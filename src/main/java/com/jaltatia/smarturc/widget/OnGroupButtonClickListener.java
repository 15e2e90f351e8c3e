/*
 * Receives the five clicks of a direction pad: up, down, left, right and OK, each with the view
 * clicked.
 */
package com.jaltatia.smarturc.widget;

import android.view.View;

public interface OnGroupButtonClickListener {
    void onLeftClick(View view);

    void onDownClick(View view);

    void onRightClick(View view);

    void onOkClick(View view);

    void onUpClick(View view);
}
