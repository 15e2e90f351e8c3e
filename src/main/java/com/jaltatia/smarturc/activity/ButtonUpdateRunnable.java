/*
 * Copies an AC button's stored temperature, fan and mode onto the controller screen of the
 * activity owned by the sending thread. The sender's actionType picks which of those fields are
 * applied, and its keyId matters only for type 0. The fan and mode strings are turned into
 * indexes, kept on the activity, and then drive the icon updates.
 */
package com.jaltatia.smarturc.activity;

import com.jaltatia.smarturc.entity.ControllerButtonAC;

class ButtonUpdateRunnable implements Runnable {
	final ACSearchCommandSendThread sender;
	final ControllerButtonAC button;

	ButtonUpdateRunnable(final ACSearchCommandSendThread sender, final ControllerButtonAC button) {
		super();
		this.sender = sender;
		this.button = button;
	}

	@Override
	public void run() {
		// Runs later than it was posted, so it does nothing once the activity has been torn down.
		if (!this.sender.activity.destroyed) {
			// Only values 0 to 3 are handled; any other action type leaves the screen unchanged.
			switch (this.sender.actionType) {
			case 0:
				// keyId must be non-null here. "1" applies temperature, fan and mode; any
				// other value blanks the state, mode and fan texts.
				if (this.sender.keyId.equals("1")) {
					this.sender.activity.setTemperature(this.button.stTemp);
					this.sender.activity.fanIndex = this.sender.activity.fanStringToIndex(this.button.stFan);
					this.sender.activity.updateFanIcon(this.sender.activity.fanIndex);
					this.sender.activity.modeIndex = this.sender.activity.modeStringToIndex(this.button.stMode);
					this.sender.activity.updateModeIcon(this.sender.activity.modeIndex);
					break;
				}
				this.sender.activity.controllerView.setTemp("", false);
				this.sender.activity.controllerView.setMode("", null);
				this.sender.activity.controllerView.setFanSpeed("", null);
				break;
			case 1:
				this.sender.activity.setTemperature(this.button.stTemp);
				this.sender.activity.fanIndex = this.sender.activity.fanStringToIndex(this.button.stFan);
				this.sender.activity.updateFanIcon(this.sender.activity.fanIndex);
				break;
			// Type 2 refreshes the fan alone and leaves temperature and mode as shown.
			case 2:
				this.sender.activity.fanIndex = this.sender.activity.fanStringToIndex(this.button.stFan);
				this.sender.activity.updateFanIcon(this.sender.activity.fanIndex);
				break;
			case 3:
				this.sender.activity.setTemperature(this.button.stTemp);
				this.sender.activity.fanIndex = this.sender.activity.fanStringToIndex(this.button.stFan);
				this.sender.activity.updateFanIcon(this.sender.activity.fanIndex);
				break;
			}
		}
	}
}
