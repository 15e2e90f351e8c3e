/*
 * Scrolls back by offset to the item boundary at or above scrollY and selects index plus
 * paddingItems. The selection is reported as the scroll starts, not when it finishes.
 */
package com.jaltatia.smarturc.widget;

class SnapBackTask implements Runnable {
    final ScrollSnapTask parent;

    final int index;
    final int offset;

    SnapBackTask(ScrollSnapTask parent, int offset, int index) {
        this.parent = parent;
        this.offset = offset;
        this.index = index;
    }

    public void run() {
        this.parent.wheelView.smoothScrollTo(0, this.parent.wheelView.scrollY - this.offset);
        this.parent.wheelView.selectedIndex = this.index + this.parent.wheelView.paddingItems;
        this.parent.wheelView.notifySelected();
    }
}
