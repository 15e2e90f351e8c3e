/*
 * Callback receiving the value chosen, as a string.
 */
package com.jaltatia.smarturc.widget;

public interface ValueChangeListener {
    void onValueSelected(String value);
}
