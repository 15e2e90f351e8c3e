/*
 * Receives the result of the cloud logout call made by LogoutClickListener and only writes it to
 * the log under the MainActivity tag. Neither outcome changes any state.
 */
package com.jaltatia.smarturc.activity;

import com.jaltatia.smarturc.cloud.entity.TPException;
import com.jaltatia.smarturc.cloud.net.ResultCallback;
import com.jaltatia.smarturc.util.FileLogger;

class LogoutCallback implements ResultCallback {

    final LogoutClickListener outer;

    LogoutCallback(LogoutClickListener outer){
        this.outer = outer;
    }

    @Override
    public void onFailure(TPException e) {

        FileLogger.logInfo("MainActivity", "Log Out Error : "+e.getMessage());
    }

    @Override
    public void onSuccess(String response) {

        FileLogger.logInfo("MainActivity", "Log Out Success : ");
    }
}
