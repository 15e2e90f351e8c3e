/*
 * Reads and writes app settings and account data in the private SharedPreferences file "setting",
 * one key per value. Every setter uses commit, which writes to disk before returning, so a call on
 * the main thread blocks on I/O. Getters fall back to fixed defaults when a key is absent: true
 * for cloud sync, sound, vibration and the two first-time flags, false for update info, "" for
 * strings and -1 for the download id. The password passes through AesUtil on its way in and out,
 * and the install UUID is created the first time it is requested.
 */
package com.jaltatia.smarturc.config;

import android.content.Context;
import android.content.SharedPreferences;

import com.jaltatia.smarturc.util.AesUtil;
import com.jaltatia.smarturc.util.FileLogger;

import java.util.UUID;

public class SettingsPreferences {
    private Context context;
    private SharedPreferences preferences;

    public SettingsPreferences(Context context){
        this.context = context;
        // Context.MODE_PRIVATE limits the file to this app's own user id.
        preferences = context.getSharedPreferences("setting",Context.MODE_PRIVATE);
    }

    /**
     * The cloud-sync switch stored by setCloudSync; on until it is switched off.
     */
    public boolean isCloudSync(){
        return preferences.getBoolean("cloudsync", true);
    }

    /**
     * Removes the token and the encrypted password in a single commit but keeps user_account, so
     * getUserAccount still returns the name afterwards.
     */
    public void clearCredentials(){
        preferences.edit().remove("cloud_access_token").remove("user_pswd").commit();
    }

    public void saveAccessToken(String token) {
        preferences.edit().putString("cloud_access_token", token).commit();
        FileLogger.logInfo("ACCOUNT", "access token saved");
    }

    public String getAccessToken(){
        // Returns "" when no token is stored; the log line records only that a read happened, not
        // the value.
        String token = preferences.getString("cloud_access_token", "");
        FileLogger.logInfo("ACCOUNT", "access token read");
        return token;
    }

    public void clearAccessToken(){
        preferences.edit().remove("cloud_access_token").commit();
    }

    public void setCloudSync(boolean cloudSync){
        preferences.edit().putBoolean("cloudsync", cloudSync).commit();
    }
    public void setNeedLogin(boolean needLogin){
        preferences.edit().putBoolean("need_login", needLogin).commit();
    }
    public void setUpdateInfoGot(boolean updateInfoGot){
        preferences.edit().putBoolean("update_info_got", updateInfoGot).commit();
    }
    public boolean isUpdateInfoGot() {
        return preferences.getBoolean("update_info_got", false);
    }
    public void setLastVersion(String lastVersion){
        preferences.edit().putString("last_version", lastVersion).commit();
    }
    public String getLastVersion() {
        return preferences.getString("last_version", "");
    }

    public void setDownloadId(long downloadId){
        preferences.edit().putLong("app_download_id", downloadId).commit();
    }
    public long getAppDownloadId() {
        // -1 means no download id has been saved yet.
        return preferences.getLong("app_download_id", -1l);
    }

    public void setUserAccount(String userAccount){
        preferences.edit().putString("user_account", userAccount).commit();
    }
    public String getUserAccount() {
        return preferences.getString("user_account", "");
    }

    // 密码加密后保存
    public void setUserPassword(String userPswd){
        // Stores the Base64 form of the AES ciphertext; getUserPassword passes the same key and IV
        // strings, and decryption needs that exact pair.
        userPswd = AesUtil.encryptToBase64(userPswd, "YOUR_AES_KEY_16B", "YOUR_AES_IV__16B");
        preferences.edit().putString("user_pswd", userPswd).commit();
    }
    public String getUserPassword() {
        String cachePswd = preferences.getString("user_pswd", "");
        // An absent password returns "" directly and never reaches decryption.
        if(cachePswd.isEmpty()) return cachePswd;
        return AesUtil.decryptToString(cachePswd, "YOUR_AES_KEY_16B", "YOUR_AES_IV__16B");
    }

    public String getOrCreateUuid() {
        String cachedUuid = preferences.getString("uuid", "");
        // A blank or missing value gets a fresh random UUID that is saved at once; nothing here
        // removes the "uuid" key, so later calls return the same string.
        if (cachedUuid == null || cachedUuid.trim().isEmpty()) {
            cachedUuid = UUID.randomUUID().toString();
            preferences.edit().putString("uuid", cachedUuid).commit();
        }
        return cachedUuid;
    }

    public boolean isSoundOn() {
        // No setter for "soundOn" appears in this class, so here the value read is the stored one
        // or the default true.
        return preferences.getBoolean("soundOn", true);
    }

    public boolean isVibrate() {
        return preferences.getBoolean("vibrate", true);
    }

    public void setVibrate(boolean isVibrate){
        preferences.edit().putBoolean("vibrate", isVibrate).commit();
    }

    public boolean isTimeOnFirst() {
        return preferences.getBoolean("timeOnFirst", true);
    }

    /**
     * Flips timeOnFirst to false; nothing in this class sets it back to true.
     */
    public void markTimeOnFirstShown() {
        preferences.edit().putBoolean("timeOnFirst", false).commit();
    }

    public boolean isTimeOffFirst() {
        return preferences.getBoolean("timeOffFirst", true);
    }

    /**
     * Same one-way switch as markTimeOnFirstShown, applied to the timeOffFirst key.
     */
    public void markTimeOffFirstShown() {
        preferences.edit().putBoolean("timeOffFirst", false).commit();
    }
}
