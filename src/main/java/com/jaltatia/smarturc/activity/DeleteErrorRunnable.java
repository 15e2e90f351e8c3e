/*
 * Runs on the UI thread when the server answers a delete with a nonzero error code. It closes the
 * activity's dialog and shows the text that TextUtil maps from that code.
 */
package com.jaltatia.smarturc.activity;

import com.jaltatia.smarturc.cloud.entity.ErrorCodeRsp;
import com.jaltatia.smarturc.util.TextUtil;

class DeleteErrorRunnable implements Runnable {

    final DeleteUrcCallback callback;
    final ErrorCodeRsp errorResponse;

    DeleteErrorRunnable(DeleteUrcCallback callback, ErrorCodeRsp errorResponse) {
        this.callback = callback;
        this.errorResponse = errorResponse;
    }

    @Override
    public void run() {
        callback.thread.activity.dismissDialog();
        callback.thread.activity.showToast(TextUtil.getErrorMessage(errorResponse.error_code,
                callback.thread.activity.context));
    }

}
