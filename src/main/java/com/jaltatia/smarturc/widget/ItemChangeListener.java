/*
 * Callback receiving an item's index and its new string value.
 */
package com.jaltatia.smarturc.widget;

public interface ItemChangeListener {
    void onItemChanged(int index, String item);
}
