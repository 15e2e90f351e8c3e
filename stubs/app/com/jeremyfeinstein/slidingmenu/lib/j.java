/*
 * Stands in for the SlidingMenu library (com.jeremyfeinstein.slidingmenu), which no Maven repository serves.
 * This is its open listener (SlidingMenu.OnOpenListener) under the name the app's code calls: j.a() = onOpen().
 */
package com.jeremyfeinstein.slidingmenu.lib;

public interface j {

	/** Called when the menu is about to be shown. */
	void a();
}
