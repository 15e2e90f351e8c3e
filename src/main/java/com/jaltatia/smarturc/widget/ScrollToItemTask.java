/*
 * Smoothly scrolls the wheel to index × itemHeight; for example, index 3 with itemHeight 40
 * scrolls to y 120.
 */
package com.jaltatia.smarturc.widget;

class ScrollToItemTask implements Runnable {
    final WheelView wheelView;

    final int index;

    ScrollToItemTask(WheelView wheelView, int index) {
        this.wheelView = wheelView;
        this.index = index;
    }

    public void run() {
        this.wheelView.smoothScrollTo(0, this.index * this.wheelView.itemHeight);
    }
}
