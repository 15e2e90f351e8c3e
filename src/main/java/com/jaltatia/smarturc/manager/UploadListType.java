/*
 * Gson type token for List<CloudSyncUpdateEntity>; subclassing keeps the generic argument at
 * runtime for download.
 */
package com.jaltatia.smarturc.manager;

import com.google.gson.reflect.TypeToken;
import com.jaltatia.smarturc.entity.CloudSyncUpdateEntity;

import java.util.List;

class UploadListType extends TypeToken<List<CloudSyncUpdateEntity>> {

    final CloudSyncManager owner;

    UploadListType(CloudSyncManager manager) {
        owner = manager;
    }
}
