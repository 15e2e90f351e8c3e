/*
 * Scrolls forward to the next item boundary, scrollY − offset + itemHeight; for example, 150 − 30
 * + 40 = 160 with itemHeight 40. It selects the item after index, shifted by paddingItems, and
 * reports it immediately.
 */
package com.jaltatia.smarturc.widget;

class SnapForwardTask implements Runnable {
    final ScrollSnapTask parent;

    final int index;
    final int offset;

    SnapForwardTask(ScrollSnapTask parent, int offset, int index) {
        this.parent = parent;
        this.offset = offset;
        this.index = index;
    }

    public void run() {
        this.parent.wheelView.smoothScrollTo(0, (this.parent.wheelView.scrollY - this.offset) + this.parent.wheelView.itemHeight);
        this.parent.wheelView.selectedIndex = (this.index + this.parent.wheelView.paddingItems) + 1;
        this.parent.wheelView.notifySelected();
    }
}
