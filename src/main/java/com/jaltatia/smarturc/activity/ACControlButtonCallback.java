/*
 * Turns the AC panel's buttons into search commands on ACSearchActivity, reading and changing that
 * activity's shared temperature, power, mode and fan state. Each cycling action first moves the
 * activity's index and then looks up the value to send at the new index, so the command and the
 * icon both carry the new state.
 */
package com.jaltatia.smarturc.activity;

import com.jaltatia.smarturc.view.ACControlPanelListener;

/**
 * AC panel callback. Each action is ignored while busy. Otherwise it sets busy, vibrates and sends
 * one command.
 */
class ACControlButtonCallback implements ACControlPanelListener {

    final ACSearchActivity activity;

    ACControlButtonCallback(ACSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTempMinus() {
        if (activity.busy) {
            return;
        }
        activity.busy = true;
        activity.vibrateShort();
        // Sends temperature - 1 without changing activity.temperature here, so the stored value
        // stays as it was.
        activity.sendSearchCommand(3, "14", activity.indexToModeString(activity.modeIndex),
                activity.temperature - 1, activity.device.codeNum, activity.device.urcMac);
    }

    @Override
    public void onTempAdd() {
        if (activity.busy) {
            return;
        }
        activity.busy = true;
        activity.vibrateShort();
        activity.sendSearchCommand(3, "13", activity.indexToModeString(activity.modeIndex),
                activity.temperature + 1, activity.device.codeNum, activity.device.urcMac);
    }

    @Override
    public void onPowerClick() {
        if (activity.busy) {
            return;
        }
        activity.busy = true;
        activity.vibrateShort();
        // click to toggle power index
        final String[] powerValues = "1|2".split("\\|");
        // The index is read after nextPowerIndex moves it, so powerIndex must end at 0 or 1 or the
        // lookup throws. Index 0 sends "1" and enables the controls; index 1 sends "2" and
        // disables them.
        activity.nextPowerIndex();
        String powerValue = powerValues[activity.powerIndex];
        activity.controllerView.setControlsEnabled(activity.powerIndex == 0);
        // send power command
        activity.sendSearchCommand(0, powerValue, activity.indexToModeString(activity.modeIndex),
                activity.temperature, activity.device.codeNum, activity.device.urcMac);
    }

    @Override
    public void onModeClick() {
        if (activity.busy) {
            return;
        }
        activity.busy = true;
        activity.vibrateShort();
        // click to toggle mode index
        final String[] modeValues = "3|4|5|6|7".split("\\|");
        // modeIndex must end in 0..4. For example, index 2 picks "5", and the icon and the mode
        // string passed below both use that same new index.
        activity.nextModeIndex();
        final String modeValue = modeValues[activity.modeIndex];
        activity.updateModeIcon(activity.modeIndex);
        activity.sendSearchCommand(1, modeValue, activity.indexToModeString(activity.modeIndex),
                activity.temperature, activity.device.codeNum, activity.device.urcMac);
    }

    @Override
    public void onFanClick() {
        if (activity.busy) {
            return;
        }
        activity.busy = true;
        activity.vibrateShort();
        // click to toggle fan index
        final String[] fanValues = "8|9|10|11".split("\\|");
        // fanIndex must end in 0..3. For example, index 3 picks "11".
        activity.nextFanIndex();
        String fanValue = fanValues[activity.fanIndex];
        activity.updateFanIcon(activity.fanIndex);
        activity.sendSearchCommand(2, fanValue, activity.indexToModeString(activity.modeIndex),
                activity.temperature, activity.device.codeNum, activity.device.urcMac);
    }

    /**
     * The temperature display and timer clicks do nothing and do not set busy.
     */
    @Override
    public void onTempNowClick() {
    }

    @Override
    public void onTimerClick() {
    }

}
