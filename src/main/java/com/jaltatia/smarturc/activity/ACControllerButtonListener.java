/*
 * Turns each air-conditioner control panel press into a call on the owning ACControllerActivity,
 * whose fields act as shared state: busy, powerIndex, modeIndex, fanIndex, temperature, acStatus
 * and device. Each cycling button first steps its index, then picks a key string. The power, mode,
 * fan and temperature buttons all call sendControl with a command type (0 power, 1 mode, 2 fan, 3
 * temperature), the key, the full resulting state and the device's codeNum, urcMac and id. The
 * timer button asks cloudManager whether the URC is online before it opens ACTimerActivity.
 */
package com.jaltatia.smarturc.activity;

import android.content.Intent;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.view.ACControlPanelListener;

/**
 * Forwards control panel presses. Each command sets busy and vibrates. Presses that arrive
 * while busy is set are ignored.
 */
class ACControllerButtonListener implements ACControlPanelListener {
    final ACControllerActivity activity;

    ACControllerButtonListener(ACControllerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTempMinus() {
        // The flag is checked and then set inside the click callback, so a quick second tap sends
        // no second command.
        if (!activity.busy) {
            activity.busy = true;
            activity.vibrateShort();
            // The temperature sent is one below the current value, and activity.temperature itself
            // is not changed here. For example, 24 sends 23.
            activity.sendControl(3,
                    "14",
                    activity.acStatus.stPower,
                    activity.indexToModeString(activity.modeIndex),
                    activity.temperature - 1,
                    activity.indexToFanString(activity.fanIndex),
                    activity.device.codeNum,
                    activity.device.urcMac,
                    activity.device.id);
        }
    }

    @Override
    public void onTempAdd() {
        if (!activity.busy) {
            activity.busy = true;
            activity.vibrateShort();
            // Mirrors onTempMinus with key "13" and temperature + 1.
            activity.sendControl(3,
                    "13",
                    activity.acStatus.stPower,
                    activity.indexToModeString(activity.modeIndex),
                    activity.temperature + 1,
                    activity.indexToFanString(activity.fanIndex),
                    activity.device.codeNum,
                    activity.device.urcMac,
                    activity.device.id);
        }
    }

    @Override
    public void onPowerClick() {
        if (!activity.busy) {
            activity.busy = true;
            activity.vibrateShort();
            // The split gives {"1","2"}, so powerIndex must be 0 or 1 after nextPowerIndex, or the
            // array lookup throws ArrayIndexOutOfBoundsException.
            String[] keys = "1|2".split("\\|");
            // The index advances before the key is picked, so the key matches the new state: index
            // 0 gives key "1" and "ON", and index 1 gives key "2" and "OFF".
            activity.nextPowerIndex();
            String key = keys[activity.powerIndex];
            // The other controls stay enabled only while the new power index is 0.
            activity.controllerView.setControlsEnabled(activity.powerIndex == 0);
            // stPower is written before sendControl so the command carries the new power state.
            activity.acStatus.stPower = activity.powerIndex == 0 ? "ON" : "OFF";
            activity.sendControl(0,
                    key,
                    activity.acStatus.stPower,
                    activity.indexToModeString(activity.modeIndex),
                    activity.temperature,
                    activity.indexToFanString(activity.fanIndex),
                    activity.device.codeNum,
                    activity.device.urcMac,
                    activity.device.id);
        }
    }

    @Override
    public void onModeClick() {
        if (!activity.busy) {
            activity.busy = true;
            activity.vibrateShort();
            // There are five mode keys, "3" to "7", so modeIndex must stay within 0 to 4. For
            // example, index 2 sends key "5".
            String[] keys = "3|4|5|6|7".split("\\|");
            activity.nextModeIndex();
            String key = keys[activity.modeIndex];
            // The icon is updated before sendControl is called.
            activity.updateModeIcon(activity.modeIndex);
            activity.sendControl(1,
                    key,
                    activity.acStatus.stPower,
                    activity.indexToModeString(activity.modeIndex),
                    activity.temperature,
                    activity.indexToFanString(activity.fanIndex),
                    activity.device.codeNum,
                    activity.device.urcMac,
                    activity.device.id);
        }
    }

    @Override
    public void onFanClick() {
        if (!activity.busy) {
            activity.busy = true;
            activity.vibrateShort();
            // There are four fan keys, "8" to "11", so fanIndex must stay within 0 to 3. For
            // example, index 3 sends key "11".
            String[] keys = "8|9|10|11".split("\\|");
            activity.nextFanIndex();
            String key = keys[activity.fanIndex];
            activity.updateFanIcon(activity.fanIndex);
            activity.sendControl(2,
                    key,
                    activity.acStatus.stPower,
                    activity.indexToModeString(activity.modeIndex),
                    activity.temperature,
                    activity.indexToFanString(activity.fanIndex),
                    activity.device.codeNum,
                    activity.device.urcMac,
                    activity.device.id);
        }
    }

    @Override
    public void onTempNowClick() {
        // The current-temperature text only re-reads the status and sends no command.
        activity.showLoadingDialog();
    }

    @Override
    public void onTimerClick() {
        // Unlike the other buttons, the timer path neither checks busy nor vibrates.
        if (!activity.cloudManager.isUrcOnline(activity.device.urcMac)) {
            activity.showToastById(R.string.timer_urc_offline);
            // When the URC is offline, the whole panel is disabled as well as the toast being
            // shown. The online branch enables it again.
            activity.controllerView.setControlsEnabled(false);
        } else {
            activity.controllerView.setControlsEnabled(true);
            Intent intent = new Intent(activity, ACTimerActivity.class);
            // putExtra needs the device to be Serializable or Parcelable to accept it under the
            // "device" key.
            intent.putExtra("device", activity.device);
            activity.startActivityFromRight(intent);
        }
    }
}
