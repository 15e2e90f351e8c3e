/*
 * Runs on the UI thread with the update-check JSON. It logs the body, parses it as a
 * CloudAppUpdateEntity response, and on error_code 0 records in settings that update info was
 * fetched and stores the raw JSON as the last version.
 */
package com.jaltatia.smarturc.activity;

import com.jaltatia.smarturc.cloud.net.CloudJsonParser;
import com.jaltatia.smarturc.cloud.entity.CloudAppUpdateEntity;
import com.jaltatia.smarturc.cloud.entity.CloudTempRsp;
import com.jaltatia.smarturc.config.MainApplication;
import com.jaltatia.smarturc.config.SettingsPreferences;
import com.jaltatia.smarturc.util.FileLogger;

class UpdateApplyRunnable implements Runnable {
    final String json;
    final LoadingUpdateCallback callback;

    UpdateApplyRunnable(LoadingUpdateCallback callback, String json) {
        this.callback = callback;
        this.json = json;
    }

    public void run() {
        FileLogger.logInfo(callback.activity.tag, json);
        CloudTempRsp<CloudAppUpdateEntity> rsp = CloudJsonParser.parseTempRsp(json,
                CloudAppUpdateEntity.class);
        // Nothing is saved when the application context is null or the response carries a nonzero
        // error code.
        if (MainApplication.getAppContext() != null && rsp.error_code == 0) {
            SettingsPreferences settings = new SettingsPreferences(MainApplication.getAppContext());
            settings.setUpdateInfoGot(true);
            settings.setLastVersion(json);
        }
    }
}
