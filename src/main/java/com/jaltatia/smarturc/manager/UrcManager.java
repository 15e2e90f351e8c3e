/*
 * Keeps the in-memory list of SmartUrc records, mirrored to a repository. Infrared, learning,
 * timer and version requests go to the socket or the cloud transfer, chosen by each record's
 * online flags. startDiscover begins a run made of local discovery, a heartbeat thread and a cloud
 * polling thread, all tagged with discoverStartTime; stopDiscover ends the run by replacing that
 * stamp, so work from an older run can be recognized. Discovery replies and cloud lists set the
 * local and cloud online flags on matching records. Edits bump changeId and upload results set
 * uploadId, so isSynced and handleUploadResult can tell whether local changes have reached the
 * cloud.
 */
package com.jaltatia.smarturc.manager;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.jaltatia.smarturc.cloud.net.CloudNetworkApi;
import com.jaltatia.smarturc.cloud.net.ExecutorHolder;
import com.jaltatia.smarturc.config.SettingsPreferences;
import com.jaltatia.smarturc.entity.CloudSyncBasicEntity;
import com.jaltatia.smarturc.entity.CloudSyncUpdateEntity;
import com.jaltatia.smarturc.entity.ControllerButtonAC;
import com.jaltatia.smarturc.entity.ControllerButtonAV;
import com.jaltatia.smarturc.entity.Device;
import com.jaltatia.smarturc.entity.DeviceDiscoverListener;
import com.jaltatia.smarturc.entity.DiscoveredDevice;
import com.jaltatia.smarturc.entity.RequestResult;
import com.jaltatia.smarturc.entity.SmartUrc;
import com.jaltatia.smarturc.entity.TransferException;
import com.jaltatia.smarturc.transferservice.BaseTransferService;
import com.jaltatia.smarturc.transferservice.CloudTransferService;
import com.jaltatia.smarturc.transferservice.SocketTransferService;
import com.jaltatia.smarturc.util.FileLogger;
import com.jaltatia.smarturc.util.TextUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 1. 负责管理所有URC设备
 * 2. 负责远程控制所有URC设备
 */
public class UrcManager {

    /**
     * Single shared manager, created on the first getInstance call; the Context passed on later
     * calls is ignored.
     */
    private static UrcManager instance;

    final String tag = getClass().getSimpleName();

    /**
     * True until startDiscover and again after stopDiscover; fetchCloudDevices does nothing while
     * it is set.
     */
    boolean stopped = true;

    /**
     * The devices in the previous cloud list, kept so updateCloudDevices can tell which devices
     * appeared or vanished since the last poll.
     */
    private List<DiscoveredDevice> lastScannedDevices;
    private UrcRepository urcStore;
    private CloudSyncManager cloudSync;
    /**
     * Records are looked up with contains and indexOf, and markOnline and markOffline first build
     * a throwaway SmartUrc to search with, so matching depends on SmartUrc.equals.
     */
    List<SmartUrc> urcs;
    /**
     * Local discovery replies that matched a known record; the list is synchronized and is also
     * locked explicitly around check-then-act sequences.
     */
    List<DiscoveredDevice> discoveredDevices;
    SettingsPreferences config;

    private Context context;

    /**
     * Identifies the current discovery run: background threads carry the value they were started
     * with, and stopDiscover replaces it so their work can be recognized as stale.
     */
    long discoverStartTime;
    /**
     * Set by each startScanning call and copied onto every local discovery reply by
     * LocalDiscoverListener.
     */
    long lastScanTime;
    SocketTransferService localTransfer;
    private CloudTransferService cloudTransfer;


    /**
     * Set by startDiscover and cleared by stopDiscover; every notify method checks it for null, so
     * events after a stop are dropped.
     */
    private UrcListener dataListener;

    /**
     * The no-argument Handler binds to the Looper of the thread that constructs the manager, and
     * the scan tasks below run on that thread.
     */
    private Handler handler = new Handler();
    /**
     * Three staged checks that startScanning reposts at 1 s, 2 s and 6 s after each discovery
     * broadcast.
     */
    private Runnable firstScanTask = new DeviceRecheckTask(this);
    private Runnable secondScanTask = new TcpRecheckTask(this);
    private Runnable finalScanTask = new OfflineDeviceTask(this);

    private DeviceDiscoverListener discoverListener = new LocalDiscoverListener(this);

    public static UrcManager getInstance(Context context) {
        if (instance == null) {
            synchronized (UrcManager.class) {
                if (instance == null) {
                    instance = new UrcManager(context);
                }
            }
        }
        return instance;
    }

    /**
     * Loads urcs from the repository once; reloadUrcs replaces the list later.
     */
    private UrcManager(Context context) {
        this.context = context;
        this.urcStore = UrcRepository.getInstance(context);
        this.cloudSync = CloudSyncManager.getInstance(context);
        this.config = new SettingsPreferences(context);
        this.localTransfer = SocketTransferService.getInstance(context);
        this.cloudTransfer = CloudTransferService.getInstance(context);
        this.discoveredDevices = Collections.synchronizedList(new ArrayList<DiscoveredDevice>());
        this.lastScannedDevices = Collections.synchronizedList(new ArrayList<DiscoveredDevice>());
        this.urcs = urcStore.listSmartUrcs();
    }

    /**
     * Sends through whichever transfer getTransferFor picks for this mac; repeat and rType are
     * passed through unchanged.
     */
    private RequestResult transferRequest(String mac, String data, int repeat, int rType)
            throws TransferException {
        return getTransferFor(mac).sendInfraredEncode(mac, data, repeat, rType);
    }

    /**
     * 从云端获取设备列表
     *
     * @param retry 如果获取失败，等待3000ms后重试一次
     * @return 云端设备列表
     */
    List<DiscoveredDevice> fetchCloudDevices(long stamp, boolean retry) {
        // Stays null when discovery is stopped, when the stamp is stale, when the cloud returns an
        // error code (after any retry), or on interruption; an empty list comes back only when the
        // cloud returns an empty deviceList.
        List<DiscoveredDevice> devices = null;
        // The stamp check drops a call made for an earlier run, for example one whose run was
        // ended by stopDiscover resetting discoverStartTime.
        if (!stopped && stamp == discoverStartTime) {
            String cloudResult = CloudNetworkApi.getDeviceList(context, "REMOTECONTROL");
            try {
                JSONObject all = new JSONObject(cloudResult);
                // optInt gives 0 when error_code is absent, so a response without it is handled as
                // success.
                int error_code = all.optInt("error_code");
                if (error_code == 0) {
                    JSONObject json = all.getJSONObject("result");
                    JSONArray list = json.getJSONArray("deviceList");
                    if (list != null) {
                        devices = new ArrayList<>();
                    }
                    for (int i = 0; i < list.length(); i++) {
                        // Only REMOTECONTROL entries become devices; a missing field throws
                        // JSONException, which ends the loop, and the list built so far is
                        // returned.
                        if ("REMOTECONTROL".equals(list.getJSONObject(i).getString("deviceType"))) {
                            DiscoveredDevice device = new DiscoveredDevice();
                            device.devId = list.getJSONObject(i).getString("deviceId");
                            device.model = list.getJSONObject(i).getString("deviceModel");
                            device.mac = TextUtil.formatMacAddress(list.getJSONObject(i).getString("deviceMac"));
                            device.status = list.getJSONObject(i).getInt("status");
                            device.name = list.getJSONObject(i).getString("alias");
                            devices.add(device);
                        }
                    }
                } else if (error_code == -20651 || error_code == -20001 || error_code == -20675) {
                    notifyError();
                } else if (retry) {
                    // Any other error waits 3000 ms and calls the method once more with retry
                    // false, so at most two requests are made; the stamp is checked again after
                    // the sleep.
                    Thread.sleep(3000);
                    devices = fetchCloudDevices(stamp, false);// one retry
                }

            } catch (JSONException e) {
                e.printStackTrace();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return devices;
    }

    /**
     * 同步到URC数据列表
     */
    void syncDevicesToUrcs(List<DiscoveredDevice> devices) {
        // Builds a fresh record for each cloud device, with changeId and uploadId both 1 and empty
        // device and deleted-device lists.
        List<SmartUrc> discovered = new ArrayList<>();
        for (DiscoveredDevice device : devices) {
            SmartUrc urc = new SmartUrc();
            urc.mac = device.mac;
            urc.name = device.name;
            urc.devId = device.devId;
            urc.devModel = device.model;
            urc.isCloudOnline = device.isOnline();
            urc.changeId = 1;
            urc.uploadId = 1;
            urc.devices = new ArrayList<>();
            urc.deletedDevice = new ArrayList<>();
            discovered.add(urc);
        }
        // The cloud list decides membership: records absent from it are deleted from memory and
        // the repository, and new ones are appended.
        synchronized (urcs) {
            // Walks backwards so that removing index i does not shift the entries still to be
            // visited.
            for (int i = urcs.size() - 1; i >= 0; i--) {
                if (!discovered.contains(urcs.get(i))) {
                    SmartUrc urc = urcs.remove(i);
                    urcStore.deleteSmartUrc(urc);
                    notifyUrcRemoved(urc);
                }
            }
            for (SmartUrc urc : discovered) {
                if (!urcs.contains(urc)) {
                    urcs.add(urc);
                    // index is 1-based, the size after adding; for example, a new record that
                    // becomes the third entry gets 3.
                    urc.index = urcs.size();
                    urcStore.saveSmartUrc(urc);
                    notifyUrcAdded(urc);
                    // Each newly added record triggers cloudSync.syncByMac for its own mac.
                    cloudSync.syncByMac(urc.mac);
                }
            }
        }
    }

    /**
     * 同步一个URC的设备与云端
     */
    public void syncDevices(String mac) {
        cloudSync.syncByMac(mac);
    }

    /**
     * Returns true only for a device that is not yet listed and matches a known record. A repeat
     * reply refreshes timeStamp, ip and port on the stored entry and returns false. A device with
     * no matching record is neither added nor reported as a change.
     */
    boolean addDiscoveredDevice(DiscoveredDevice device) {
        synchronized (discoveredDevices) {
            if (!discoveredDevices.contains(device)) {
                // Besides matching, markOnline sets isLocalOnline and may start status and
                // hardware-info refreshes.
                if (markOnline(device, true)) {
                    discoveredDevices.add(device);
                } else {
                    return false;
                }
            } else {
                DiscoveredDevice old = discoveredDevices.get(discoveredDevices.indexOf(device));
                old.timeStamp = device.timeStamp;
                old.ip = device.ip;
                old.port = device.port;
                return false;
            }
            return true;
        }
    }

    /**
     * Sets the local or cloud flag on the matching record, then starts an async status refresh if
     * no temperature is known and a hardware-info refresh unless the record is checked or already
     * needs an update; returns whether a record matched.
     */
    private boolean markOnline(DiscoveredDevice device, boolean local) {
        synchronized (urcs) {
            SmartUrc urc = new SmartUrc();
            urc.mac = device.mac;
            urc.name = device.name;
            urc.devId = device.devId;
            urc.devModel = device.model;

            if (urcs.contains(urc)) {
                if (local) {
                    urcs.get(urcs.indexOf(urc)).isLocalOnline = true;
                } else {
                    urcs.get(urcs.indexOf(urc)).isCloudOnline = true;
                }

                SmartUrc current = urcs.get(urcs.indexOf(urc));
                if (current.temp == null) {
                    refreshStatus(current);
                }

                if (!current.isChecked && !current.needUpdate) {
                    refreshHwInfo(current);
                }
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * A null list yields an empty result.
     */
    List<DiscoveredDevice> filterOnline(List<DiscoveredDevice> list) {
        List<DiscoveredDevice> online = new ArrayList<>();
        if (list != null) {
            for (DiscoveredDevice device : list) {
                if (device.isOnline()) {
                    online.add(device);
                }
            }
        }
        return online;
    }

    /**
     * Clears only the flag for the given path; the other flag stays, so a record that drops off
     * the LAN can still be reached through the cloud.
     */
    private void markOffline(DiscoveredDevice device, boolean local) {
        synchronized (urcs) {
            SmartUrc urc = new SmartUrc();
            urc.mac = device.mac;
            urc.name = device.name;
            urc.devId = device.devId;
            if (urcs.contains(urc)) {
                if (local) {
                    urcs.get(urcs.indexOf(urc)).isLocalOnline = false;
                } else {
                    urcs.get(urcs.indexOf(urc)).isCloudOnline = false;
                }
            }
        }

    }

    /**
     * The local flag is cleared only when the device was actually in discoveredDevices.
     */
    boolean removeDiscoveredDevice(DiscoveredDevice device) {
        if (discoveredDevices.remove(device)) {
            markOffline(device, true);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Diffs the new cloud list against the previous one. For example, previous {A,B} and new {B,C}
     * marks C cloud-online and A cloud-offline, leaves B alone and returns true; identical lists
     * return false.
     */
    boolean updateCloudDevices(List<DiscoveredDevice> discovered) {
        boolean change = false;
        for (DiscoveredDevice device : discovered) {
            if (!lastScannedDevices.contains(device)) {
                lastScannedDevices.add(device);
                markOnline(device, false);
                change = true;
            }
        }

        // Removals are gathered first and applied after the loop, because removing while iterating
        // lastScannedDevices would throw ConcurrentModificationException.
        List<DiscoveredDevice> delete = new ArrayList<>();
        for (DiscoveredDevice last : lastScannedDevices) {
            if (!discovered.contains(last)) {
                delete.add(last);
                markOffline(last, false);
                change = true;
            }
        }

        lastScannedDevices.removeAll(delete);

        return change;
    }

    /**
     * The poll thread receives the current discoverStartTime so it can tell whether its run is
     * still current.
     */
    private void startFetchThread() {
        final long modified = discoverStartTime;
        Thread fetch = new OnlinePollThread(this, modified);
        fetch.start();
    }

    /**
     * Starts local discovery with the shared listener, plus a heartbeat thread tagged with the
     * current run stamp.
     */
    private void startDiscovery() {
        DiscoverHelper.startDiscover(discoverListener);
        final long modified = discoverStartTime;
        Thread discoverHeartBeat = new HeartbeatThread(this, modified);
        discoverHeartBeat.start();
    }

    /**
     * Requests the firmware list for the record's firmware and hardware ids; FirmwareListHandler
     * receives the reply together with the record.
     */
    void checkFirmware(final SmartUrc latest) {
        String urc_fwid = latest.mUrcFwid;
        String urc_hwid = latest.mUrcHwid;
        CloudNetworkApi.getFwList(null, false, null, urc_fwid, urc_hwid, new FirmwareListHandler(this, latest));
    }

    /**
     * Removing each task before posting restarts its delay, so repeated scans never queue
     * duplicates; for example, two calls 500 ms apart run the first check 1000 ms after the second
     * call.
     */
    final void startScanning() {
        lastScanTime = System.currentTimeMillis();
        handler.removeCallbacks(firstScanTask);
        handler.postDelayed(firstScanTask, 1000);
        handler.removeCallbacks(secondScanTask);
        handler.postDelayed(secondScanTask, 2000);
        handler.removeCallbacks(finalScanTask);
        handler.postDelayed(finalScanTask, 6000);
        // The broadcast carries the user account, which LocalDiscoverListener later compares with
        // each reply's account.
        DiscoverHelper.sendDiscover((byte) 0, "REMOTECONTROL", "", config.getUserAccount());
    }

    /**
     * 判断URC及其设备的修改是否都已上传
     */
    private boolean isSynced(SmartUrc old) {
        // A null record counts as not synced.
        if (old == null) {
            return false;
        }
        // Synced means the record and every device have changeId <= uploadId; for example,
        // changeId 3 with uploadId 3 passes, while changeId 4 with uploadId 3 fails.
        if (old.changeId <= old.uploadId) {
            synchronized (old.devices) {
                for (Device device : old.devices) {
                    if (device.changeId > device.uploadId) {
                        return false;
                    }
                }
                return true;
            }
        }
        return false;
    }

    /**
     * 根据URC的状态，选择合适的传输方式
     * 对于局域网内可达的URC返回局域网Transfer
     * 其他情况返回云端Transfer
     */
    BaseTransferService getTransferFor(String mac) {
        // LAN is preferred, cloud comes next, and a known record offline on both falls back to the
        // socket transfer, while an unknown mac uses cloud; the mac match here is case-sensitive.
        synchronized (urcs) {
            for (SmartUrc urc : urcs) {
                if (mac.equals(urc.mac)) {
                    if (urc.isLocalOnline) {
                        return localTransfer;
                    } else if (urc.isCloudOnline) {
                        return cloudTransfer;
                    } else {
                        return localTransfer;
                    }
                }
            }
            return cloudTransfer;
        }
    }

    /**
     * Every notify method does nothing when no listener is set, that is, before startDiscover or
     * after stopDiscover.
     */
    final void notifyDataChanged() {
        if (dataListener != null) {
            dataListener.onDataChanged();
        }
    }

    private void notifyUrcAdded(SmartUrc urc) {
        if (dataListener != null) {
            dataListener.onUrcAdded(urc);
        }
    }

    /**
     * Reported to the listener as onAuthExpired.
     */
    private void notifyError() {
        if (dataListener != null) {
            dataListener.onAuthExpired();
        }
    }

    private void notifyUrcRemoved(SmartUrc urc) {
        if (dataListener != null) {
            dataListener.onUrcRemoved(urc);
        }
    }

    void notifyRefreshFinished(String mac) {
        if (dataListener != null) {
            dataListener.onRefreshFinished(mac);
        }
    }

    /**
     * isRcTest chooses the learned signature over the learned code; any exception is printed, and
     * an empty RequestResult is returned instead.
     */
    public RequestResult getLearnResult(String mac, int num, boolean isRcTest) {
        RequestResult result = new RequestResult();
        try {
            if (isRcTest) {
                result = getTransferFor(mac).getLearnedSignature(mac, num);
            } else {
                result = getTransferFor(mac).getLearnedCode(mac, num);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Command "0" maps to type 1 and any other command to type 0.
     */
    public RequestResult startLearn(String mac, String command, int mode) throws TransferException {
        int type;
        if (command.equals("0")) {
            type = 1;
        } else {
            type =0;
        }

        return getTransferFor(mac).startLearnEncode(mac, type, mode);
    }

    /**
     * Without irData, the code is looked up in the repository by codeNum, key and type and sent as
     * rType 0; supplied irData is sent as rType 1; repeat is always 0.
     */
    public RequestResult sendIrCode(String codeNum, String key, String type, String irData, String mac)
            throws TransferException {
        int rType;
        if (TextUtils.isEmpty(irData)) {
            rType = 0;
            irData = urcStore.findButtonCode(codeNum, key, type);
        } else {
            rType = 1;
        }
        return transferRequest(mac, irData, 0, rType);
    }

    /**
     * Routed through getTransferFor, like the other device requests.
     */
    public RequestResult sendTimer(String mac, JSONObject json) throws TransferException {
        return getTransferFor(mac).sendTimer(mac, json);
    }

    /**
     * Case-insensitive mac match; an unknown mac returns an empty string, not null.
     */
    public String getUrcDevId(String mac) {
        synchronized (urcs) {
            for (SmartUrc urc : urcs) {
                if (mac.equalsIgnoreCase(urc.mac)) {
                    return urc.devId;
                }
            }
            return "";
        }
    }

    /**
     * Returns null when no matching button is stored; otherwise, a map holding the button under
     * "btn" and the transfer result under "result".
     */
    public Map<String, Object> sendButtonByCode(int grade, String power, String temp, int speed, String deviceCode, String mac)
            throws TransferException {
        Map<String, Object> result = new HashMap<>();
        ControllerButtonAC btn = urcStore.findControllerButton(grade, power, temp, speed, deviceCode, mac);
        if (btn == null) {
            return null;
        }
        RequestResult response = getTransferFor(mac).sendInfraredEncode(mac, btn.irData, 0, 0);
        result.put("btn", btn);
        result.put("result", response);
        return result;
    }

    /**
     * Same contract as sendButtonByCode; mode, swing and statusKey further narrow the
     * stored-button lookup.
     */
    public Map<String, Object> sendButtonByParams(int grade, String power, String mode, String temp,
                                                  int speed, String swing, String codeNum, String mac,
                                                  String statusKey) throws TransferException {
        Map<String, Object> result = new HashMap<>();
        ControllerButtonAC button = urcStore.findControllerButtonWithStatus(grade, power, mode, temp,
                speed, swing, codeNum, mac, statusKey);
        if (button == null) {
            return null;
        }
        RequestResult response = getTransferFor(mac).sendInfraredEncode(mac, button.irData, 0, 0);
        result.put("btn", button);
        result.put("result", response);
        return result;
    }

    /**
     * Replaces the list reference rather than its contents, so code still holding the old list or
     * its lock keeps using the old object.
     */
    public void reloadUrcs() {
        urcs = urcStore.listSmartUrcs();
    }

    /**
     * A null listener is logged, and nothing starts.
     */
    public void startDiscover(UrcListener listener) {
        if (listener == null) {
            FileLogger.logError(tag, "startDiscover error: dataListener can't be null !");
            return;
        }
        dataListener = listener;
        stopped = false;
        // The new stamp marks this run; both threads started below capture it.
        discoverStartTime = System.currentTimeMillis();
        startDiscovery();
        startFetchThread();
    }

    /**
     * Bumps changeId on the device in every record holding it, so isSynced reports it pending,
     * then saves the button outside the lock.
     */
    public void updateControllerButton(ControllerButtonAV btn, Device current) {
        synchronized (urcs) {
            for (SmartUrc smartUrc : urcs) {
                int index = smartUrc.devices.indexOf(current);
                if (index != -1) {
                    smartUrc.devices.get(index).changeId++;
                    urcStore.updateDevice(false, current);
                }
            }
        }

        urcStore.saveControllerButtonForDevice(btn, current.id);
    }

    /**
     * orderIndex is zero-based here (0 for a first device) and stays unset when no record has the
     * device's urcMac; the device is still inserted with a random 10-character id and changeId 1.
     */
    public void addDevice(Device device) {
        synchronized (urcs) {
            for (SmartUrc urc : urcs) {
                if (urc.mac.equals(device.urcMac)) {
                    urc.devices.add(device);
                    device.orderIndex = urc.devices.size() -1;
                    break;
                }
            }
        }

        device.id = TextUtil.randomString(10);
        device.changeId = 1;
        urcStore.insertDevice(device);
        notifyDataChanged();
        // The system IR data for the code and category is copied after listeners have already been
        // notified.
        urcStore.copySysIrData(device.codeNum, device.categoryId);
    }

    /**
     * Runs on the shared fixed pool and returns at once; markOnline relies on this so it never
     * blocks while holding the urcs lock.
     */
    public void refreshStatus(SmartUrc urc) {
        Runnable runnable = new StatusRefresher(this, urc);
        ExecutorHolder.getFixedPool().execute(runnable);
    }

    /**
     * Cloud changes are applied only when the in-memory record has no pending uploads; otherwise
     * they are ignored.
     */
    public void applyCloudSync(SmartUrc urc, CloudSyncBasicEntity prevCloudSync, List<CloudSyncUpdateEntity> updateEntityList) {
        SmartUrc old;
        synchronized (urcs) {
            try {
                // indexOf returns -1 for an unknown record, and get(-1) throws, which ends the
                // method.
                old = urcs.get(urcs.indexOf(urc));
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }

        if (isSynced(old)) {
            // The record's local version advances to the cloud version carried by urc.
            old.localVersion = urc.cloudVersion;
            if (prevCloudSync != null && old.changeId <= old.uploadId) {
                old.name = prevCloudSync.name;
            }

            urcStore.updateSmartUrc(old);
            urcStore.syncSmartUrc(old, updateEntityList);

            notifyDataChanged();
        }

    }

    /**
     * An alias equal to the current name does nothing; a real rename bumps changeId, so isSynced
     * reports the record pending.
     */
    public void renameUrc(String alias, String urcMac) {
        synchronized (urcs) {
            for (SmartUrc device : urcs) {
                if (urcMac.equals(device.mac) && !alias.equals(device.name)) {
                    device.name = alias;
                    device.changeId++;
                    urcStore.updateSmartUrc(device);

                    notifyDataChanged();
                    break;
                }
            }
        }
    }

    /**
     * Searches only the record named by device.urcMac; returns false when the target is not in
     * urcs, no source record matches, or the source lacks the device.
     */
    public boolean moveDevice(Device device, SmartUrc urc) {
        synchronized (urcs) {
            int to = urcs.indexOf(urc);
            if (to != -1) {
                for (SmartUrc old : urcs) {
                    if (old.mac.equals(device.urcMac) && old.devices != null) {
                        int index = old.devices.indexOf(device);
                        if (index != -1) {
                            Device moved = old.devices.remove(index);
                            urcs.get(to).devices.add(moved);
                            // orderIndex becomes the target's size after adding; for example, 4
                            // when the moved device is the fourth there.
                            moved.orderIndex = urcs.get(to).devices.size();
                            moved.urcMac = urcs.get(to).mac;

                            urcStore.updateDevice(false, moved);
                            notifyDataChanged();
                            return true;
                        } else {
                            return false;
                        }
                    }
                }
                return false;
            }
        }
        return  false;
    }

    /**
     * The data id is resolved to system IR data from the repository and sent with repeat 0 and
     * rType 0.
     */
    public RequestResult sendByDataId(String mac, String dataId) throws TransferException {
        return transferRequest(mac, urcStore.getSysIrData(dataId), 0, 0);
    }

    /**
     * Empties all three lists without touching the repository or notifying listeners.
     */
    public void clearUrcs() {
        discoveredDevices.clear();
        lastScannedDevices.clear();
        urcs.clear();
    }

    /**
     * Bumps changeId on every stored copy of the device before deleting the button, so the removal
     * counts as a pending change.
     */
    public void removeControllerButton(ControllerButtonAV btn, Device current) {
        synchronized (urcs) {
            for (SmartUrc smartUrc : urcs) {
                int index = smartUrc.devices.indexOf(current);
                if (index != -1) {
                    smartUrc.devices.get(index).changeId++;
                    urcStore.updateDevice(false, current);
                }
            }
        }

        urcStore.deleteControllerButton(btn);
    }

    /**
     * Copies the new name onto the stored instance in the first record holding it, then stops;
     * records with null device lists are skipped.
     */
    public void updateDeviceName(Device current) {
        synchronized (urcs) {
            for (SmartUrc smartUrc : urcs) {
                if (smartUrc.devices == null) {
                    continue;
                }

                int index = smartUrc.devices.indexOf(current);
                if (index == -1) {
                    continue;
                }
                Device device = smartUrc.devices.get(index);
                device.name = current.name;
                device.changeId++;
                urcStore.updateDevice(false, device);
                notifyDataChanged();
                break;
            }
        }
    }

    /**
     * Async on the shared pool, like refreshStatus.
     */
    public void refreshHwInfo(SmartUrc old) {
        Runnable runnable = new HwInfoRefresher(this, old);
        ExecutorHolder.getFixedPool().execute(runnable);
    }

    /**
     * Case-insensitive mac match against a fixed model string; an unknown mac gives false.
     */
    public boolean isRc1sModel(String mac) {
        synchronized (urcs) {
            for (SmartUrc urc : urcs) {
                if (mac.equalsIgnoreCase(urc.mac)) {
                    return "TL-RC1S".equals(urc.devModel);
                }
            }
        }
        return false;
    }

    /**
     * Deep copy through a Gson serialize and deserialize round trip, so callers can edit the
     * result without touching managed records; fields Gson skips, such as transient ones, come
     * back with default values.
     */
    public List<SmartUrc> cloneUrcs() {
        List<SmartUrc> duplicate = new ArrayList<>();
        Gson gson = new Gson();
        Type urcType = new UrcListTypeToken(this).getType();
        String json = gson.toJson(urcs, urcType);
        duplicate = gson.fromJson(json, urcType);
        return  duplicate;
    }

    /**
     * The id goes into deletedDevice of each record the device is removed from, for
     * handleUploadResult to clear later; the repository delete and the notification happen even
     * when no record held the device.
     */
    public void removeDevice(Device device) {
        synchronized (urcs) {
            for (SmartUrc urc : urcs) {
                if (urc.devices.remove(device)) {
                    if (urc.deletedDevice == null) {
                        urc.deletedDevice = new ArrayList<>();
                    }
                    urc.deletedDevice.add(device.id);
                    urcStore.updateSmartUrc(urc);
                }
            }
        }
        urcStore.deleteDevice(device.id);
        notifyDataChanged();
    }


    /**
     * Checked records are skipped by markOnline's hardware-info refresh.
     */
    public void markChecked(SmartUrc urc) {
        synchronized (urcs) {
            for (SmartUrc old : urcs) {
                if (urc.mac.equals(old.mac)) {
                    old.isChecked = true;
                }
            }
        }
    }



    /**
     * Case-insensitive mac match; an unknown mac is offline.
     */
    public boolean isUrcOnline(String mac) {
        synchronized (urcs) {
            for (SmartUrc urc : urcs) {
                if (mac.equalsIgnoreCase(urc.mac)) {
                    return urc.isOnline();
                }
            }
            return false;
        }
    }

    public RequestResult getTimer(String mac, String timerKey) throws TransferException {
        return getTransferFor(mac).getTimer(mac, timerKey);
    }

    public void syncAll() {
        cloudSync.syncAll();
    }

    /**
     * Records already present are ignored; new ones get empty lists where null and changeId 1, but
     * their index is not assigned here.
     */
    public void addUrc(SmartUrc urc) {
        synchronized (urcs) {
            if (!urcs.contains(urc)) {
                if (urc.devices == null) {
                    urc.devices = new ArrayList<>();
                }
                if (urc.deletedDevice == null) {
                    urc.deletedDevice = new ArrayList<>();
                }
                urc.changeId = 1;
                urcs.add(urc);
                urcStore.saveSmartUrc(urc);
                notifyUrcAdded(urc);
            }
        }
    }

    /**
     * Case-insensitive mac match over local discovery replies; null when none matches.
     */
    public DiscoveredDevice findDiscoveredDevice(String mac) {
        synchronized (discoveredDevices) {
            for (DiscoveredDevice device : discoveredDevices) {
                if (mac.equalsIgnoreCase(device.mac)) {
                    return device;
                }
            }
            return null;
        }
    }

    public RequestResult clearTimer(String mac, String timerKey) throws TransferException {
        return getTransferFor(mac).clearTimer(mac, timerKey);
    }

    /**
     * The new stamp makes threads and cloud fetches still running from the ended run see a stale
     * value.
     */
    public void stopDiscover() {
        stopped = true;
        discoverStartTime = System.currentTimeMillis();
        dataListener = null;
        DiscoverHelper.resetDiscover();
    }

    /**
     * The repository delete and the notification happen only when the record was present.
     */
    public void removeUrc(SmartUrc urc) {
        synchronized (urcs) {
            if (urcs.remove(urc)) {
                urcStore.deleteSmartUrc(urc);
                notifyUrcRemoved(urc);
            }
        }
    }

    /**
     * Null for an offline or unknown mac; a non-blank temp gets a leading # when charge is 1, so
     * "25" becomes "#25".
     */
    public String getTempLabel(String mac) {
        synchronized (urcs) {
            for (SmartUrc urc : urcs) {
                if (urc.isOnline() && mac != null && mac.equals(urc.mac)) {
                    String temp = urc.temp;
                    if (temp != null && !temp.trim().isEmpty() && urc.charge == 1) {
                        temp = "#" + temp;
                    }
                    return temp;
                }
            }
        }
        return null;
    }

    /**
     * Returns true when everything has been uploaded or the record is unknown, and false when the
     * record or a device changed beyond the uploaded state or deleted ids remain.
     */
    public boolean handleUploadResult(SmartUrc uploadUrc) {
        FileLogger.logError(tag, "onUrcUploaded");
        SmartUrc current;
        synchronized (urcs) {
            try {
                current = urcs.get(urcs.indexOf(uploadUrc));
            } catch (Exception e) {
                e.printStackTrace();
                return true;
            }
        }

        if (current != null) {
            // uploadId takes the changeId the upload was built from; for example, if the upload
            // carried 5 while a new edit moved changeId to 6, finish is false.
            current.uploadId = uploadUrc.changeId;
            boolean finish = current.changeId == current.uploadId;
            current.localVersion = uploadUrc.localVersion;
            if (current.deletedDevice != null) {
                // Only ids carried by this upload are cleared; ids deleted since then remain and
                // keep finish false.
                current.deletedDevice.removeAll(uploadUrc.deletedDevice);
                finish &= current.deletedDevice.size() == 0;
            }
            urcStore.updateSmartUrc(current);
            // Each matched device has its uploadId persisted separately; uploaded devices no
            // longer in the record are skipped.
            for (Device device : uploadUrc.devices) {
                int index = current.devices.indexOf(device);
                if (index != -1) {
                    Device dev = current.devices.get(index);
                    dev.uploadId = device.changeId;
                    finish &= dev.uploadId == dev.changeId;
                    urcStore.updateDeviceUploadId(dev.id, dev.uploadId);
                }
            }
            return finish;
        } else {
            return true;
        }
    }

    /**
     * Always returns null, whatever the mac.
     */
    public RequestResult emptyResult(String mac) {
        return null;
    }

    /**
     * Routed through getTransferFor, so the version query uses LAN when the record is locally
     * online.
     */
    public RequestResult getVersionInfo(String mac) throws TransferException {
        return getTransferFor(mac).getDevVersionInfo(mac);
    }

    public RequestResult getUpgradeStatus(String mac) throws TransferException {
        return getTransferFor(mac).getUpgradeStatus(mac);
    }



}
