/*
 * One callback per key of the AC panel, so the panel's owner decides what each press does.
 */
package com.jaltatia.smarturc.view;

/**
 * Key presses of the ACControllerView panel. Power, mode, fan and the two temperature keys are
 * reported only while their light is on.
 */
public interface ACControlPanelListener {

	void onPowerClick();

	void onModeClick();

	void onFanClick();

	void onTempNowClick();

	void onTimerClick();

	void onTempMinus();

	void onTempAdd();

}
