/*
 * Provides one shared access point over the app's local stores for remotes, devices, buttons, IR
 * codes, brands, categories and air-conditioner status. IR lookups try the user's own stored data
 * first and fall back to the built-in system data when that yields nothing. Remote-level
 * operations are scoped to the account read from the settings at each call. Deletion and cloud
 * sync cascade from a remote to its devices and their buttons, and deletion also clears the saved
 * AC status. Brand lists are sorted with a BrandComparator that the repository builds at
 * construction.
 */
package com.jaltatia.smarturc.manager;

import android.content.Context;
import android.content.res.Resources;

import com.jaltatia.smarturc.R;
import com.jaltatia.smarturc.config.SettingsPreferences;
import com.jaltatia.smarturc.database.ACIrData;
import com.jaltatia.smarturc.database.BrandDao;
import com.jaltatia.smarturc.database.ButtonDao;
import com.jaltatia.smarturc.database.CategoryDao;
import com.jaltatia.smarturc.database.DeviceUrcDao;
import com.jaltatia.smarturc.database.IrDataDao;
import com.jaltatia.smarturc.database.UserIrDataDao;
import com.jaltatia.smarturc.database.StatusStore;
import com.jaltatia.smarturc.entity.ACStatus;
import com.jaltatia.smarturc.entity.Brand;
import com.jaltatia.smarturc.entity.Category;
import com.jaltatia.smarturc.entity.CloudSyncButtonEntity;
import com.jaltatia.smarturc.entity.CloudSyncUpdateEntity;
import com.jaltatia.smarturc.entity.ControllerButtonAC;
import com.jaltatia.smarturc.entity.ControllerButtonAV;
import com.jaltatia.smarturc.entity.Device;
import com.jaltatia.smarturc.entity.SmartUrc;
import com.jaltatia.smarturc.util.RemoteKeyMap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class UrcRepository {
    /**
     * Created lazily by getInstance, it keeps the Context given on the first call, and later calls
     * ignore their argument.
     */
    private static UrcRepository instance;
    public static final String TAG = UrcRepository.class.getSimpleName();

    private StatusStore acStatusDao;
    private ButtonDao sysButtonDao;
    private DeviceUrcDao deviceDao;
    private CategoryDao categoryDao;
    private BrandDao brandDao;
    private IrDataDao sysRemoteDao;
    private UserIrDataDao userButtonDao;
    private SettingsPreferences userConfig;

    private Context context;

    /**
     * Each DAO and the settings helper is built once from the same Context, so every method of the
     * singleton works on these shared objects.
     */
    private UrcRepository(Context context){
        this.context = context;
        this.sysButtonDao = new ButtonDao(context);
        this.userButtonDao = new UserIrDataDao(context);
        this.sysRemoteDao = new IrDataDao(context);
        this.brandDao = new BrandDao(context);
        this.categoryDao = new CategoryDao(context);
        this.deviceDao = new DeviceUrcDao(context);
        this.acStatusDao = new StatusStore(context);
        this.userConfig = new SettingsPreferences(context);
    }

    /**
     * Double-checked: the outer test skips locking once the instance exists, and the inner test
     * keeps two threads that both saw null from each building one.
     */
    public static UrcRepository getInstance(Context context) {
        if (instance == null) {
            synchronized (UrcRepository.class) {
                if (instance == null) {
                    instance = new UrcRepository(context);
                }
            }
        }
        return instance;
    }

    // 查找控制按钮(空调)
    public ControllerButtonAC findControllerButton(
            int grade, String power, String temp, int speed, String deviceCode, String id) {
        ControllerButtonAC v;
        // grade picks what the lookup matches on: 0 uses power and temp, 1 the power key alone,
        // and 2 and 3 also add fan speed through different queries; any other grade yields null.
        // Each branch asks the user DAO first and queries system data only when that returns null,
        // so learned codes take precedence over built-in ones.
        switch (grade){
            case 0:
                v = userButtonDao.getACIrDataByKeyMode(deviceCode, power, temp);
                if (v == null) {
                    v = sysRemoteDao.findButtonData(deviceCode, power, temp);
                }
                break;
            case 1:
                v = userButtonDao.getACIrDataByKey(deviceCode, power);
                if (v == null) {
                    v = sysRemoteDao.findButtonByKey(deviceCode, power);
                }
                break;
            case 2:
                v = userButtonDao.getACIrDataByModeTemp(deviceCode, power, temp, speed);
                if (v == null) {
                    v = sysRemoteDao.findButtonByModeTemp(deviceCode, power, temp, speed);
                }
                break;
            case 3:
                v = userButtonDao.getACIrDataByModeTempFull(deviceCode, power, temp, speed);
                if (v == null) {
                    v = sysRemoteDao.findButtonTempIr(deviceCode, power, temp, speed);
                }
                break;
            default:
                v = null;
                break;
        }
        // Null means no matching code was found in either store.
        return v;
    }

    // 查找控制按钮(空调)并保存开关状态
    public ControllerButtonAC findControllerButtonWithStatus(
            int grade, String power, String mode, String temp, int speed, String swing, String codeNum, String id, String statusKey){
        ControllerButtonAC v;
        // Same grade scheme as findControllerButton, but grade 0 matches power, mode, temp, speed
        // as text (2 becomes "2") and swing, while grade 3 matches mode, temp, speed and swing
        // without power.
        switch (grade){
            case 0:
                v = userButtonDao.findACIrDataByKeyId(codeNum, power, mode, temp, String.valueOf(speed), swing);
                if (v == null) {
                    v = sysRemoteDao.findButtonByPowerTempFan(codeNum, power, mode, temp, String.valueOf(speed), swing);
                }
                break;
            case 1:
                v = userButtonDao.getACIrDataByKey(codeNum, power);
                if (v == null) {
                    v = sysRemoteDao.findButtonByKey(codeNum, power);
                }
                break;
            case 2:
                v = userButtonDao.getACIrDataByModeTemp(codeNum, power, temp, speed);
                if (v == null) {
                    v = sysRemoteDao.findButtonByModeTemp(codeNum, power, temp, speed);
                }
                break;
            case 3:
                v = userButtonDao.findACIrDataByFan(codeNum, mode, temp, speed, swing);
                if (v == null) {
                    v = sysRemoteDao.findButtonByFan(codeNum, mode, temp, speed, swing);
                }
                break;
             default:
                v = null;
                break;
        }
        // Status is saved only when a button was found and a key was given; it records the state
        // fields of the found button, not the requested arguments, so a later getAcStatus reflects
        // the code actually returned.
        if (v != null && statusKey != null) {
            saveAcStatus(statusKey,new ACStatus(v.stPower, v.stMode, v.stTemp, v.stFan, v.stSwing));
        }
        return v;
    }

    public String insertDevice(Device device){
        // The DAO's return value is turned into text with String.valueOf.
        return String.valueOf(deviceDao.insertDevice(device));
    }

    // Find button code, user data first, then system data
    public String findButtonCode(String codeNum, String key, String type){
        String code;
        // A null, empty or whitespace-only type selects the plain lookup by code number and key;
        // otherwise the type narrows both queries.
        if(type != null && !type.trim().isEmpty()){
            code = userButtonDao.getAVIrDataWithCodeNumX(codeNum, key, type);
            // A blank user code counts as missing, so whitespace-only learned data falls through
            // to the system data; the result can still be null.
            if(code == null || code.trim().isEmpty()){
                code = sysRemoteDao.findIrDataByCodeNumX(codeNum, key, type);
            }
        }else{
            code = userButtonDao.getAVIrData(codeNum, key);
            if(code == null || code.trim().isEmpty()){
                code = sysRemoteDao.findIrData(codeNum, key);
            }
        }
        return code;
    }

    public List<SmartUrc> listSmartUrcs(){
        // Only remotes of the account currently stored in the settings are returned.
        return deviceDao.getUrcs(userConfig.getUserAccount());
    }

    // 获取控制按钮(非空调)
    public List<ControllerButtonAV> buildControllerButtons(
            String buttonList, String codeNum, String categoryId, String[] keys, String[] values, String[] working) {
        // Saved buttons for the device; entries matched below are removed from this list, so the
        // ones left afterwards are saved buttons whose keyId is not among keys.
        List<ControllerButtonAV> result = sysButtonDao.getButtonsByDeviceId(buttonList);

        // With a null codeNum the saved list is returned as is, with no merge against the given
        // keys.
        if(codeNum != null) {//if the controller have set
            List<ControllerButtonAV> lst = new ArrayList<>();

            // Key ids that the system data defines for this category and code; they are used only
            // to set isInSysDb.
            List<String> defaultKeys = sysRemoteDao.listKeyIds(categoryId, codeNum);
            // keys sets the count; values and working must be at least as long, or indexing throws
            // ArrayIndexOutOfBoundsException.
            int k = keys.length;
            for (int i = 0; i < k; i++) {
                ControllerButtonAV button = new ControllerButtonAV();
                button.orderIndex = i;
                button.keyId = keys[i];
                button.icon = values[i];
                button.name = working[i];
                // Codes start empty; a saved match below can replace learnData, but irData stays
                // empty.
                button.irData = "";
                button.learnData = "";
                if (defaultKeys.indexOf(keys[i]) != -1) {
                    button.isInSysDb = true;
                }else {
                    button.isInSysDb = false;
                }

                ControllerButtonAV temp = null;
                // Only the first saved button with the same keyId is merged. It supplies id, name
                // (overriding working[i]) and learnData, and non-blank learnData marks the button
                // as learned with status 1.
                for (ControllerButtonAV input : result) {
                    if(button.keyId.equals(input.keyId)) {
                        button.id = input.id;
                        button.name = input.name;
                        button.learnData= input.learnData;
                        if(button.learnData != null && !button.learnData.trim().isEmpty()) {
                            button.status = 1;
                        }
                        temp = input;
                        break;
                    }
                }
                if(temp != null) {
                    result.remove(temp);
                }
                lst.add(button);
            }
            // Example: keys [power, mute] with saved buttons [mute, custom] yields [power (new),
            // mute (saved id and name), custom]; given keys come first in their order, leftovers
            // after.
            lst.addAll(result);
            result = lst;
        }
        return result;
    }

    public Map<String, String> getKeyValueMap(List<String> keys, String ids){
        return sysRemoteDao.mapDataIdsByCodes(keys, ids);
    }

    public void deleteControllerButton(ControllerButtonAV button){
        sysButtonDao.delete(button);
    }

    public void saveControllerButtonForDevice(ControllerButtonAV button, String deviceId){
        sysButtonDao.save(button, deviceId);
    }

    public void saveSmartUrc(SmartUrc urc){
        deviceDao.addUrc(urc, userConfig.getUserAccount());
    }

    public void syncSmartUrc(SmartUrc urc, List<CloudSyncUpdateEntity> updates){
        List<Device> devices = urc.devices;
        // Every existing device and its buttons are removed first, so the update list fully
        // replaces the remote's contents; urc.devices must be non-null.
        for (Device device : devices) {
            sysButtonDao.deleteByDeviceId(device.id);
            deviceDao.deleteDevice(device.id);
        }

        // update smart urc
        updateSmartUrc(urc);

        List<Device> updateDevices = new ArrayList<>();
        if (updates != null) {
            for (CloudSyncUpdateEntity entity : updates) {
                // Each update becomes a new Device whose orderIndex is its position in the update
                // list (0, 1, 2, ...), set before insertion so the stored row carries it.
                Device updateDevice = new Device(entity);
                updateDevices.add(updateDevice);
                updateDevice.orderIndex = updateDevices.size() - 1;
                insertDevice(updateDevice);
                // entity.config must be non-null; a null buttons list just leaves the device
                // without buttons.
                List<CloudSyncButtonEntity> buttons = entity.config.buttons;
                if (buttons != null) {
                    for (CloudSyncButtonEntity b : buttons) {
                        ControllerButtonAV newButton = new ControllerButtonAV(b);
                        // Buttons are stored under updateDevice.id.
                        saveControllerButtonForDevice(newButton, updateDevice.id);
                    }
                }
            }
        }
        // The in-memory remote ends up holding exactly the new devices; with null updates it ends
        // up empty.
        urc.devices.clear();
        urc.devices.addAll(updateDevices);
    }

    public void deleteDevice(String id){
        // Removes the device row, its buttons and the AC status stored under the same id.
        deviceDao.deleteDevice(id);
        sysButtonDao.deleteByDeviceId(id);
        acStatusDao.removeStatus(id);
    }

    public void updateDeviceUploadId(String id, int uploadId){
        deviceDao.updateDeviceUploadId(id, uploadId);
    }

    public void saveAcStatus(String remoteId, ACStatus status){
        acStatusDao.saveStatus(remoteId, status);
    }

    // copy the system IR data of a code into the user data
    public void copySysIrData(String codeNum, String categoryId){
        // Category "0" is handled as an air conditioner and copies AC records; any other category
        // copies AV records.
        if ("0".equals(categoryId)) {
            userButtonDao.saveACIrDataList(sysRemoteDao.listAcRecords(codeNum));
        } else {
            userButtonDao.saveAVIrDataList(sysRemoteDao.listAvRecords(codeNum));
        }
    }

    public void updateDevice(boolean recover, Device device){
        // recover -> import default ir
        if(recover){
            // Recovery refills user IR data from the system records for the device's code and
            // drops its saved AC status; the device row is updated in either case.
            copySysIrData(device.codeNum, device.categoryId);
            acStatusDao.removeStatus(device.id);
        }
        deviceDao.updateDevice(device);
    }

    // get category list
    public List<Category> getCategories(){
        List<Category> result = categoryDao.listCategories();
        if (result == null) {
            result = new ArrayList<>();
        }
        // A fixed extra category with id "10086" and a localized name is always appended last, so
        // the list is never empty, even when the DAO returns null or nothing.
        Category category = new Category();
        category.id = "10086";
        category.name = context.getString(R.string.category_diy);
        result.add(category);
        return result;
    }

    public List<ACIrData> getAcIrDataList(String codeNum){
        List<ACIrData> result = userButtonDao.getACIrDataList(codeNum);
        // User AC data is used unless it is null or empty, in which case the system records for
        // the code are returned.
        if (result == null || result.isEmpty()) {
            result = sysRemoteDao.listAcRecords(codeNum);
        }
        return result;
    }

    public List<String> getSysCodeNums(String categoryId, String brandId){
        List<String> result = sysRemoteDao.listCodeNums(categoryId, brandId);
        return result;
    }

    public void updateSmartUrc(SmartUrc urc){
        deviceDao.updateUrc(urc, userConfig.getUserAccount());
    }

    public void deleteSmartUrc(SmartUrc urc){
        deviceDao.deleteUrc(urc, userConfig.getUserAccount());
        // The remote row is deleted before its devices, and each device goes through deleteDevice,
        // which also removes its buttons and AC status.
        if(urc.devices != null) {
            for (Device device : urc.devices){
                deleteDevice(device.id);
            }
        }
    }

    public boolean isSmartUrcNameAvailable(String name) {
        // The name check covers only remotes of the current account, so the same name can exist
        // under another account.
        return !deviceDao.hasUrcWithName(name, userConfig.getUserAccount());
    }

    // get default ir
    public String getDefaultIrCode(String deviceCode, String keyCode){
        return sysRemoteDao.findDataId(deviceCode, keyCode);
    }

    // get icon id of R.drawable
    public int getIconResId(String keyCode) {
        // Maps the key code to an icon name, then resolves that name as a drawable of this
        // package.
        return getDrawableId(RemoteKeyMap.getDeviceIconName(keyCode));
    }

    // get AC status of curr
    public ACStatus getAcStatus(String remoteCode, String key) {
        // Passes the stored context to the status store along with both keys.
        return acStatusDao.getStatus(context, remoteCode, key);
    }

    /**
     * Built during construction with this repository; getSortedBrands sorts with brandComparator.
     */
    private final Comparator<Brand> brandComparator = new BrandComparator(this);
    private final Comparator<String> initialComparator = new InitialComparator(this);

    // get revise key name
    public String getIconName(String key){
        return RemoteKeyMap.getDeviceIconName(key);
    }

    public int getDrawableId(String iconName){
        Resources resources = context.getResources();
        // Resources.getIdentifier returns 0 when no drawable has that name, so callers get 0
        // rather than an exception.
        return resources.getIdentifier(iconName,"drawable", context.getPackageName());
    }

    // get brands of system
    public List<Brand> getBrands(String codeNum){
        List<Brand> result = brandDao.listMajorBrands(codeNum);
        return result;
    }

    public List<Brand> getSortedBrands(String codeNum){
        ArrayList<Brand> result;
        // The code "12" selects the full brand list; any other value filters brands by that device
        // code.
        String code = "12";
        if(code.equals(codeNum)){
            result = brandDao.listBrands();
        }else {
            result = brandDao.listBrandsByDevice(codeNum);
        }
        if(result != null){
            // Sorts the DAO's list in place: brands whose firstSpell contains "#" go after all
            // others, and the rest follow string order. A null list is returned as null.
            Collections.sort(result, brandComparator);
        }
        return result;
    }

    public String getSysIrData(String dataId){
        return sysRemoteDao.findIrDataById(dataId);
    }

    public List<CloudSyncButtonEntity> getCloudSyncButtons(String deviceId) {
        return sysButtonDao.getCloudSyncButtons(deviceId);
    }

}
