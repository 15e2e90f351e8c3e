/*
 * Copies an air-conditioner state snapshot from a command thread onto the activity, as a Runnable
 * for the UI side. It first stores power, mode, fan and temperature in the activity's acStatus,
 * unless the thread's key is "2". It then refreshes parts of the controller display chosen by the
 * thread's type. Nothing happens once the activity is marked destroyed.
 */
package com.jaltatia.smarturc.activity;

import com.jaltatia.smarturc.entity.ControllerButtonAC;

class AcControllerStateRunnable implements Runnable {
    final ACCommandThread commandThread;
    /**
     * Snapshot whose stPower, stMode, stFan and stTemp fields are copied into acStatus and shown
     * on screen.
     */
    final ControllerButtonAC info;

    AcControllerStateRunnable(ACCommandThread commandThread, ControllerButtonAC controllerButtonAC) {
        this.commandThread = commandThread;
        this.info = controllerButtonAC;
    }

    public void run() {
        // The destroyed guard keeps views and stored status untouched after the activity has been
        // torn down.
        if (!this.commandThread.activity.destroyed) {
            int index;
            // When key is "2", the stored acStatus is left as it was.
            if (!this.commandThread.key.equals("2")) {
                this.commandThread.activity.acStatus.stPower = this.info.stPower;
                this.commandThread.activity.acStatus.stMode = this.info.stMode;
                this.commandThread.activity.acStatus.stFan = this.info.stFan;
                this.commandThread.activity.acStatus.stTemp = this.info.stTemp;
            }
            // Type 1 and type 3 have the same effect: temperature plus fan. Type 2 refreshes the
            // fan only. Mode is refreshed only by type 0 with key "1", and any other type touches
            // no view.
            switch (this.commandThread.type) {
                case 0:
                    // Type 0 with key "1" refreshes temperature, fan and mode; any other key
                    // clears the status text and both indicators.
                    if (this.commandThread.key.equals("1")) {
                        this.commandThread.activity.setTemperature(this.info.stTemp);
                        // The index is stored on the activity before updateFanIcon runs, so later
                        // code reading fanIndex sees the same value as the icon.
                        this.commandThread.activity.fanIndex = this.commandThread.activity.fanStringToIndex(this.info.stFan);
                        this.commandThread.activity.updateFanIcon(this.commandThread.activity.fanIndex);
                        this.commandThread.activity.modeIndex = this.commandThread.activity.modeStringToIndex(this.info.stMode);
                        this.commandThread.activity.updateModeIcon(this.commandThread.activity.modeIndex);
                        return;
                    }
                    // Clear the displayed state
                    this.commandThread.activity.controllerView.setTemp("", false);
                    // Mode and fan text are blanked with null as the second argument, while
                    // temperature is blanked with false.
                    this.commandThread.activity.controllerView.setMode("", null);
                    this.commandThread.activity.controllerView.setFanSpeed("", null);
                    return;
                case 1:
                    this.commandThread.activity.setTemperature(this.info.stTemp);
                    index = this.commandThread.activity.fanStringToIndex(this.info.stFan);
                    this.commandThread.activity.fanIndex = index;
                    this.commandThread.activity.updateFanIcon(index);
                    return;
                case 2:
                    index = this.commandThread.activity.fanStringToIndex(this.info.stFan);
                    this.commandThread.activity.fanIndex = index;
                    this.commandThread.activity.updateFanIcon(index);
                    return;
                case 3:
                    this.commandThread.activity.setTemperature(this.info.stTemp);
                    this.commandThread.activity.fanIndex = this.commandThread.activity.fanStringToIndex(this.info.stFan);
                    this.commandThread.activity.updateFanIcon(this.commandThread.activity.fanIndex);
                    return;
                default:
                    return;
            }
        }
    }
}
