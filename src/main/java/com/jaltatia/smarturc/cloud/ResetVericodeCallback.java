/*
 * Handles the reply to a reset-code request. A failure or nonzero error code goes to the warning
 * line. On success an info text is shown, an e-mail notice for type 0 and the phone notice
 * otherwise, and the countdown is started.
 */
package com.jaltatia.smarturc.cloud;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.cloud.entity.CloudDefaultRsp;
import com.jaltatia.smarturc.cloud.entity.TPException;
import com.jaltatia.smarturc.cloud.net.CloudJsonParser;
import com.jaltatia.smarturc.cloud.net.CloudValidator;
import com.jaltatia.smarturc.cloud.net.ResultCallback;
import com.jaltatia.smarturc.cloud.net.TextViewHelper;
import com.jaltatia.smarturc.cloud.net.ExecutorHolder;

class ResetVericodeCallback implements ResultCallback {
    final ResetVericodeClickListener listener;

    ResetVericodeCallback(ResetVericodeClickListener resetvericodeclicklistener) {
        this.listener = resetvericodeclicklistener;
    }

    public void onFailure(TPException tpexception) {
        TextViewHelper.showErrorText(listener.activity, listener.activity.warningText,
                tpexception.getMessage());
    }

    public void onSuccess(String response) {
        CloudDefaultRsp clouddefaultrsp = CloudJsonParser.parseDefaultRsp(response);
        // ResetVericodeClickListener disabled the button, and it is not re-enabled here.
        // ResetAccountTextWatcher enables it on the next edit of a valid account while the count
        // is 0.
        if (clouddefaultrsp.error_code != 0) {
            TextViewHelper.showErrorText(listener.activity, listener.activity.warningText,
                    CloudValidator.getErrorMessage(clouddefaultrsp.error_code));
            return;
        }
        if (listener.activity.accountType == 0) {
            TextViewHelper.showInfoText(listener.activity, listener.activity.warningText,
                    CloudValidator.buildEmailNotice(listener.activity
                            , listener.activity.usernameInput.getText()
                            .toString()));
        } else {
            TextViewHelper.showInfoResource(listener.activity, listener.activity.warningText,
                    R.string.register_phone_notice);
        }
        // The count is set before the task starts, so the runnable begins from 120. The text
        // watcher then sees a nonzero count and leaves the button to the countdown.
        listener.activity.countdownRemaining = listener.activity.countdownTotal;
        ExecutorHolder.getCachedPool().execute(listener.activity.countdownRunnable);
    }
}
