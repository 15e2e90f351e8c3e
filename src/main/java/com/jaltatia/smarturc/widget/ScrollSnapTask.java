/*
 * Polls the wheel until its scroll position stops changing, then snaps to the nearest item and
 * reports the selection. When the position moved since the last run, it stores the new value and
 * reruns scrollCheckTask after checkDelay ms.
 */
package com.jaltatia.smarturc.widget;

class ScrollSnapTask implements Runnable {
    final WheelView wheelView;

    ScrollSnapTask(WheelView wheelView) {
        this.wheelView = wheelView;
    }

    public void run() {
        int newY = this.wheelView.getScrollY();
        if (this.wheelView.scrollY - newY == 0) {
            // With itemHeight 40: scrollY 130 gives dy 10 and idx 3, which snaps back to 120;
            // scrollY 150 gives dy 30, above half, and snaps forward to 160. Exactly half snaps
            // back.
            int dy = this.wheelView.scrollY % this.wheelView.itemHeight;
            int idx = this.wheelView.scrollY / this.wheelView.itemHeight;
            if (dy == 0) {
                this.wheelView.selectedIndex = this.wheelView.paddingItems + idx;
                this.wheelView.notifySelected();
                return;
            } else if (dy > this.wheelView.itemHeight / 2) {
                this.wheelView.post(new SnapForwardTask(this, dy, idx));
                return;
            } else {
                this.wheelView.post(new SnapBackTask(this, dy, idx));
                return;
            }
        }
        this.wheelView.scrollY = this.wheelView.getScrollY();
        this.wheelView.postDelayed(this.wheelView.scrollCheckTask, (long) this.wheelView.checkDelay);
    }
}
