/*
 * Background loader for TVControllerView: builds buttonList from the key tables matching
 * deviceType, waits for markDataLoaded, then hands off to TVControllerLoadFinishTask on the view's
 * handler.
 */
package com.jaltatia.smarturc.view;

class TVControllerLoadThread extends Thread {

    final TVControllerView tvView;

    TVControllerLoadThread(TVControllerView tvView) {
        this.tvView = tvView;
    }

    @Override
    public void run() {
        // Only types "1" and "12" build buttons; any other type leaves buttonList as it was.
        if ("1".equals(tvView.deviceType)) {
            tvView.buttonList = tvView.dataManager.buildControllerButtons(
                    tvView.brandId,
                    tvView.remoteId,
                    "1",
                    TVControllerView.tvKeyIds,
                    TVControllerView.tvKeyDrawables,
                    TVControllerView.tvKeyNames
            );
        } else if ("12".equals(tvView.deviceType)) {
            tvView.buttonList = tvView.dataManager.buildControllerButtons(
                    tvView.brandId,
                    tvView.remoteId,
                    "12",
                    TVControllerView.satKeyIds,
                    TVControllerView.satKeyDrawables,
                    TVControllerView.satKeyNames
            );
        }
        // Wait up to ten half-second steps until the view is marked as loaded
        int counter = 0;
        // The do-while sleeps at least once, so the finish task waits at least 500 ms even when
        // data is already loaded, and at most about 5 s. An interrupt is printed and the loop
        // carries on.
        do {
            ++counter;
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        } while (!tvView.dataLoaded && counter < 10);
        // Posted whether or not dataLoaded became true.
        tvView.handler.post(new TVControllerLoadFinishTask(this));
    }
}
