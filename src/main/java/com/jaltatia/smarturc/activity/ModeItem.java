/*
 * Row model for the timer option lists. value is what the click listeners copy or XOR into the
 * timer.
 */
package com.jaltatia.smarturc.activity;

public class ModeItem {
    public String text;
    public boolean selected;
    public boolean enabled;
    public int value;
}
