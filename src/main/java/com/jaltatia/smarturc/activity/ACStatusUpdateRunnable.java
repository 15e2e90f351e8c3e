/*
 * Closes the loading thread's dialog and redraws the AC panel from the activity's current power,
 * temperature, mode and fan fields.
 */
package com.jaltatia.smarturc.activity;

class ACStatusUpdateRunnable implements Runnable {

    final ACSearchStatusLoadThread thread;

    ACStatusUpdateRunnable(ACSearchStatusLoadThread thread) {
        this.thread = thread;
    }

    @Override
    public void run() {
        thread.dialog.dismiss();
        // Controls are enabled only when powerIndex is 0, the same rule the power button applies.
        thread.activity.controllerView.setControlsEnabled(thread.activity.powerIndex == 0);
        thread.activity.setTemperature(thread.activity.temperature);
        thread.activity.updateModeIcon(thread.activity.modeIndex);
        thread.activity.updateFanIcon(thread.activity.fanIndex);
    }

}
