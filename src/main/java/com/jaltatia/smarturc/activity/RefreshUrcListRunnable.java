package com.jaltatia.smarturc.activity;

class RefreshUrcListRunnable implements Runnable {

    final MainActivityUrcListener outer;

    RefreshUrcListRunnable(MainActivityUrcListener outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        // Skipped while paused or before the page adapter exists; otherwise the list is rebuilt
        // wholesale from urcManager.cloneUrcs().
        if (outer.activity.resumed) {
            if (outer.activity.pageAdapter == null) {
                return;
            }
            outer.activity.urcs.clear();
            outer.activity.urcs.addAll(outer.activity.urcManager.cloneUrcs());
            outer.activity.refreshUrcViews();
        }
    }
}
