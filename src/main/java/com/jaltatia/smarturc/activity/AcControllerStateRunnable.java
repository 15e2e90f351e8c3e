package com.jaltatia.smarturc.activity;

import com.jaltatia.smarturc.entity.ControllerButtonAC;

/**
 * Applies a reported AC state to the activity, choosing fields by type.
 */
class AcControllerStateRunnable implements Runnable {
    final ACCommandThread handler;
    final ControllerButtonAC info;

    AcControllerStateRunnable(ACCommandThread ACCommandThread, ControllerButtonAC controllerButtonAC) {
        this.handler = ACCommandThread;
        this.info = controllerButtonAC;
    }

    public void run() {
        // Nothing runs once the activity is destroyed.
        if (!this.handler.activity.destroyed) {
            int index;
            // When mac is "2", the stored acStatus is left as it was.
            if (!this.handler.mac.equals("2")) {
                this.handler.activity.acStatus.stPower = this.info.stPower;
                this.handler.activity.acStatus.stMode = this.info.stMode;
                this.handler.activity.acStatus.stFan = this.info.stFan;
                this.handler.activity.acStatus.stTemp = this.info.stTemp;
            }
            // Type 1 and 3 refresh temperature and fan, type 2 fan only, other types change no
            // view.
            switch (this.handler.type) {
                case 0:
                    // Type 0 with mac "1" refreshes temperature, fan and mode; any other mac
                    // clears the status text and both indicators.
                    if (this.handler.mac.equals("1")) {
                        this.handler.activity.setTemperature(this.info.stTemp);
                        // fanIndex is set before the icon update so both stay in step.
                        this.handler.activity.fanIndex = this.handler.activity.fanStringToIndex(this.info.stFan);
                        this.handler.activity.updateFanIcon(this.handler.activity.fanIndex);
                        this.handler.activity.modeIndex = this.handler.activity.modeStringToIndex(this.info.stMode);
                        this.handler.activity.updateModeIcon(this.handler.activity.modeIndex);
                        return;
                    }
                    // Clear the displayed state
                    this.handler.activity.controllerView.setTemp("", false);
                    this.handler.activity.controllerView.setMode("", null);
                    this.handler.activity.controllerView.setFanSpeed("", null);
                    return;
                case 1:
                    this.handler.activity.setTemperature(this.info.stTemp);
                    index = this.handler.activity.fanStringToIndex(this.info.stFan);
                    this.handler.activity.fanIndex = index;
                    this.handler.activity.updateFanIcon(index);
                    return;
                case 2:
                    index = this.handler.activity.fanStringToIndex(this.info.stFan);
                    this.handler.activity.fanIndex = index;
                    this.handler.activity.updateFanIcon(index);
                    return;
                case 3:
                    this.handler.activity.setTemperature(this.info.stTemp);
                    this.handler.activity.fanIndex = this.handler.activity.fanStringToIndex(this.info.stFan);
                    this.handler.activity.updateFanIcon(this.handler.activity.fanIndex);
                    return;
                default:
                    return;
            }
        }
    }
}
