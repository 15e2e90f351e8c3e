/*
 * Click handler that only closes the BrandSupActivity loading dialog and changes no device or list
 * state.
 */
package com.jaltatia.smarturc.activity;

import android.view.View;
import android.view.View.OnClickListener;

class DialogDismissListener implements OnClickListener {
    final BrandSupActivity activity;

    DialogDismissListener(BrandSupActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.loadingDialog.dismiss();
    }
}
