/*
 * Keeps each remote's configuration in step with the cloud service. syncAll and syncByMac take
 * URCs from UrcManager and pass each one to scheduleSync. scheduleSync queues a SyncTask on a
 * two-thread pool unless that URC is already pending, and the task then calls back into upload or
 * download. upload pushes changed data and, when UrcManager accepts the result, follows with
 * download. download compares versions from fetchCloudVersion and applies newer cloud data through
 * UrcManager. The static syncEnabled flag, read from settings when the singleton is built, gates
 * both entry points.
 */
package com.jaltatia.smarturc.manager;

import android.content.Context;

import com.google.gson.Gson;
import com.jaltatia.smarturc.cloud.net.CloudNetworkApi;
import com.jaltatia.smarturc.config.SettingsPreferences;
import com.jaltatia.smarturc.entity.CloudSyncBasicEntity;
import com.jaltatia.smarturc.entity.CloudSyncUpdateEntity;
import com.jaltatia.smarturc.entity.SmartUrc;
import com.jaltatia.smarturc.util.FileLogger;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CloudSyncManager {

    /**
     * Package-visible so SyncTask can reach UrcRepository through it. It is the context passed to
     * the first getInstance call; contexts given to later calls are ignored.
     */
    Context context;
    private static CloudSyncManager instance;
    private ExecutorService executor;
    private List<SmartUrc> cachedUrcs;
    /**
     * Holds URCs that have a task queued or running. SyncTask removes its URC at the end of run,
     * which lets that URC be scheduled again.
     */
    List<SmartUrc> pendingUrcs;//为了排重

    /**
     * Read from SettingsPreferences only in the constructor. Because it is public and static,
     * other code can change it later, and syncAll and syncByMac check it on every call.
     */
    public static boolean syncEnabled;

    private CloudSyncManager(Context context) {
        this.context = context;
        pendingUrcs = new ArrayList<>();
        // With two worker threads, at most two URCs sync at once; further tasks wait in the pool's
        // queue.
        executor = Executors.newFixedThreadPool(2);
        syncEnabled = new SettingsPreferences(context).isCloudSync();
    }

    /**
     * Double-checked creation, so only the first caller constructs the instance.
     */
    public static CloudSyncManager getInstance(Context context) {
        if (instance == null) {
            synchronized (CloudSyncManager.class) {
                if (instance == null) {
                    instance = new CloudSyncManager(context);
                }
            }
        }
        return instance;
    }

    private void scheduleSync(SmartUrc smartUrc) {
        // contains relies on SmartUrc equality, so a second request for the same URC while its
        // task is pending is dropped rather than queued.
        if (!pendingUrcs.contains(smartUrc)) {
            pendingUrcs.add(smartUrc);
            executor.execute(new SyncTask(this, smartUrc));
        }
    }

    /**
     * Called from SyncTask on a pool thread; any of the three change arguments may be null when
     * that part has nothing to send. A missing error_code reads as -1 and counts as failure. In
     * that case localVersion and uploadId stay unchanged, so the next sync tries again.
     */
    final void upload(SmartUrc smartUrc, List<CloudSyncUpdateEntity> updatedDevices, List<String> deletedDevice, CloudSyncBasicEntity basic) {
        FileLogger.logError("CloudSyncManager", "doUpload");
        String json = CloudNetworkApi.uploadDeviceConfig(context, smartUrc.devId,
                updatedDevices, deletedDevice, basic);
        try {
            JSONObject jsonObject = new JSONObject(json);
            int errorCode = jsonObject.optInt("error_code", -1);
            if (errorCode == 0) {
                smartUrc.localVersion++;//本地版本号增加1
                smartUrc.uploadId = smartUrc.changeId;//防止重复上传，uploadId 保证和 changeId 一样
                // The follow-up download runs only when handleUploadResult returns true, and its
                // version check still decides whether anything is fetched.
                if (UrcManager.getInstance(context).handleUploadResult(smartUrc)) {
                    //尝试下载最新的数据
                    download(smartUrc);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Depends on the round-trip in fetchCloudVersion; if that call fails, cloudVersion keeps its
     * previous value. Example: local 3 and cloud 5 requests version 5 and applies it, while local
     * 5 and cloud 5 does nothing.
     */
    final void download(SmartUrc smartUrc) {
        FileLogger.logError("CloudSyncManager", "doDownload");
        fetchCloudVersion(smartUrc);
        if (smartUrc.cloudVersion > smartUrc.localVersion) {
            //执行下载
            int nextVersion = smartUrc.cloudVersion;
            String json = CloudNetworkApi.getDeviceNewestConfig(context, smartUrc.devId, nextVersion);
            try {
                JSONObject jsonObject = new JSONObject(json);
                int errorCode = jsonObject.optInt("error_code", -1);
                if (errorCode == 0) {
                    //解析成功，应用数据
                    JSONObject result = jsonObject.optJSONObject("result");
                    if (result != null) {
                        // getJSONObject and getJSONArray throw JSONException when the key is
                        // missing. The catch below absorbs it, so nothing is applied in that case.
                        JSONObject basic = result.getJSONObject("basic");
                        JSONArray config = result.getJSONArray("config");
                        Gson gson = new Gson();
                        CloudSyncBasicEntity basicEntity=null;
                        List<CloudSyncUpdateEntity> configEntity=null;
                        if (basic!=null){
                            basicEntity = gson.fromJson(basic.toString(),CloudSyncBasicEntity.class);
                            FileLogger.logInfo("CloudSyncManager",basicEntity.toString());
                        }
                        if (config!=null){
                           // The TypeToken subclass carries the generic
                           // List<CloudSyncUpdateEntity> type, which a plain class literal cannot
                           // express to Gson.
                           Type type =  new UploadListType(this).getType();
                           configEntity = gson.fromJson(config.toString(),type);
                            FileLogger.logInfo("CloudSyncManager",configEntity.toString());
                        }
                        UrcManager.getInstance(context).applyCloudSync(smartUrc,basicEntity,configEntity);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Writes smartUrc.cloudVersion only when error_code is 0. A result without a version field
     * stores -1, which makes download skip fetching.
     */
    private void fetchCloudVersion(SmartUrc smartUrc) {
        String json = CloudNetworkApi.getDeviceConfigVersion(context, smartUrc.devId);
        try {
            JSONObject jsonObject = new JSONObject(json);
            int errorCode = jsonObject.optInt("error_code", -1);
            if (errorCode==0){
                //更新version
                JSONObject result = jsonObject.optJSONObject("result");
                if (result!=null){
                    smartUrc.cloudVersion=result.optInt("version",-1);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * synchronized serializes this with syncByMac. It replaces cachedUrcs with a fresh list from
     * UrcManager and schedules every entry.
     */
    public synchronized void syncAll() {
        if (syncEnabled) {
            FileLogger.logError("CloudSyncManager","cloudSync");
            cachedUrcs = UrcManager.getInstance(context).cloneUrcs();
            for (int i = 0; i < cachedUrcs.size(); i++) {
                scheduleSync(cachedUrcs.get(i));
            }
        }
    }

    public synchronized void syncByMac(String mac) {
        if (syncEnabled) {
            cachedUrcs = UrcManager.getInstance(context).cloneUrcs();
            for (int i = 0; i < cachedUrcs.size(); i++) {
                // Only the first URC with a matching MAC is scheduled; if none matches, nothing
                // happens.
                if (cachedUrcs.get(i).mac.equals(mac)) {
                    scheduleSync(cachedUrcs.get(i));
                    break;
                }
            }
        }
    }

}
