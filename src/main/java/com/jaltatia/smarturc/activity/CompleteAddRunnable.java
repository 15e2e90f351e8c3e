/*
 * Ends the add flow: it enables the back key again, opens CompleteAddActivity with activity.device
 * as the "data" extra, and finishes AVSearchActivity so the user does not return to it.
 */
package com.jaltatia.smarturc.activity;

import android.content.Intent;

class CompleteAddRunnable implements Runnable {
    final AVSearchActivity activity;

    CompleteAddRunnable(AVSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setBackKeyEnabled(true);
        Intent intent = new Intent(activity.context,
                CompleteAddActivity.class);
        intent.putExtra("data", activity.device);
        activity.startActivityFromRight(intent);
        activity.finish();
    }
}
