/*
 * Receives the unbind result for one DeleteUrcThread and hands the screen work to one of three
 * runnables through runOnUiThread, so the views are changed only on the UI thread.
 */
package com.jaltatia.smarturc.activity;

import com.jaltatia.smarturc.cloud.entity.ErrorCodeRsp;
import com.jaltatia.smarturc.cloud.entity.TPException;
import com.jaltatia.smarturc.cloud.net.CloudJsonParser;
import com.jaltatia.smarturc.cloud.net.ResultCallback;

class DeleteUrcCallback implements ResultCallback {

    final DeleteUrcThread thread;

    DeleteUrcCallback(DeleteUrcThread thread) {
        this.thread = thread;
    }

    @Override
    public void onFailure(TPException e) {
        thread.activity.runOnUiThread(new DeleteFailedRunnable(this, e));
    }

    @Override
    public void onSuccess(String raw) {
        // A reply that arrives is not yet a success. Only error_code 0 counts, and any other code
        // goes to DeleteErrorRunnable.
        ErrorCodeRsp response = CloudJsonParser.parseErrorCodeRsp(raw);
        if (response.error_code != 0) { // delete failed
            thread.activity.runOnUiThread(new DeleteErrorRunnable(this, response));
        } else { // delete success
            // The cloud manager's copy is removed here, before the UI list changes on the UI
            // thread.
            thread.activity.cloudManager.removeUrc(thread.urc);
            thread.activity.runOnUiThread(new DeleteSuccessRunnable(this));
        }
    }

}
