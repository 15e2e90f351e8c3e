/*
 * Holds app update details: a numeric version, a display version, a URL and a log.
 */
package com.jaltatia.smarturc.cloud.entity;

/**
 * APP升级信息
 */




public class CloudAppUpdateEntity {

    public int versionCode;
    public String versionName;
    public String appUrl;
    public String versionLog;
}
