/*
 * Ends the AC search flow. It re-enables the back key, opens CompleteAddActivity with the found
 * device under "data", then finishes the search screen so that back does not return to it.
 */
package com.jaltatia.smarturc.activity;

import android.content.Intent;

class ACCompleteAddRunnable implements Runnable {

    final ACSearchActivity activity;

    ACCompleteAddRunnable(ACSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.setBackKeyEnabled(true);
        final Intent intent = new Intent(activity.context, CompleteAddActivity.class);
        intent.putExtra("data", activity.device);
        activity.startActivityFromRight(intent);
        activity.finish();
    }

}
