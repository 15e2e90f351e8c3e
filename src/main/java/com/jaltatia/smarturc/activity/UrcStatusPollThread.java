/*
 * Polls one controller's firmware upgrade status once per run and then reports success, reports
 * failure or tries again. Two counters on the SmartUrc limit the retries. mGetStatusRetry counts
 * failed queries and calls checkFirmware again at once. mUpgradeStatusRetry counts in-progress
 * replies and schedules StatusPollRetryRunnable 2 seconds later. Results reach MainActivityHandler
 * as 12584 or 12585 with the view in obj, and UrcViewActionCallback zeroes both counters before an
 * upgrade starts.
 */
package com.jaltatia.smarturc.activity;

import com.jaltatia.smarturc.entity.RequestResult;
import com.jaltatia.smarturc.entity.SmartUrc;
import com.jaltatia.smarturc.entity.TransferException;
import com.jaltatia.smarturc.view.SmartUrcView;

class UrcStatusPollThread extends Thread {

    final MainActivity activity;

    final SmartUrc urc;

    final SmartUrcView view;

    UrcStatusPollThread(MainActivity activity, SmartUrc urc, SmartUrcView view) {
        this.activity = activity;
        this.urc = urc;
        this.view = view;
    }

    @Override
    public void run() {
        try {
            RequestResult record = this.activity.urcManager.getUpgradeStatus(this.urc.mac);
            // A missing or failed reply counts against mGetStatusRetry, capped by maxGetStatusRetry;
            // at the cap it stops without posting any message.
            if (record == null || record.errCode != 0) {
                this.urc.mGetStatusRetry++;
                // The counter is incremented before the check, so with a maximum of 3 the first
                // and second failures retry and the third stops.
                if (this.urc.mGetStatusRetry < this.activity.maxGetStatusRetry) {
                    // checkFirmware is called directly from this worker thread, not posted to the
                    // handler.
                    this.activity.checkFirmware(this.urc, this.view);
                }
                return;
            }

            // status 0: failed, 2: done, anything else: still upgrading
            this.urc.mUpgradeStatus = record.status;
            if (this.urc.mUpgradeStatus == 0) {
                this.activity.handler.obtainMessage(
                        12585, this.view).sendToTarget();
            } else if (this.urc.mUpgradeStatus == 2) {
                this.activity.handler.obtainMessage(
                        12584, this.view).sendToTarget();
                // needUpdate is cleared here only when the status is 2, so a failed upgrade leaves
                // it as it was.
                this.urc.needUpdate = false;
            } else {
                // Pre-increment: with maxUpgradeStatusRetry 20, in-progress replies 1 to 19 are retried 2
                // seconds apart, and the 20th reports failure.
                ++this.urc.mUpgradeStatusRetry;
                if (this.urc.mUpgradeStatusRetry < this.activity.maxUpgradeStatusRetry) {
                    this.activity.handler.postDelayed(
                            new StatusPollRetryRunnable(this), 2000L);
                } else {
                    this.activity.handler.obtainMessage(
                            12585, this.view).sendToTarget();
                }
            }

        } catch (TransferException e) {
            e.printStackTrace();
            this.urc.mGetStatusRetry++;
            // A transfer exception counts against the same query budget as a missing or failed
            // reply.
            if (this.urc.mGetStatusRetry < this.activity.maxGetStatusRetry) {
                this.activity.checkFirmware(this.urc, this.view);
            }
        }
    }
}
