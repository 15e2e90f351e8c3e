/*
 * Moves from MBoxSearchActivity to CompleteAddActivity, passing the activity's device as the
 * "data" extra. It re-enables the back key first and then finishes the search screen.
 */
package com.jaltatia.smarturc.activity;

import android.content.Intent;

class CompleteAddLauncher implements Runnable {

    final MBoxSearchActivity activity;

    CompleteAddLauncher(MBoxSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setBackKeyEnabled(true);
        Intent intent = new Intent(activity.context, CompleteAddActivity.class);
        intent.putExtra("data", activity.device);
        activity.startActivityFromRight(intent);
        activity.finish();
    }
}
