/*
 * Serializable record of one firmware release: its id, type, version, release date, location, log
 * text and log URL, plus a validity flag. fwVer starts as null, which is the same as the default
 * for a String field.
 */
package com.jaltatia.smarturc.cloud.entity;

import java.io.Serializable;

/**
 * 云方固件实体
 */
public class Firmware implements Serializable {

    /**
     * Java compares this value during deserialization; changing it makes previously serialized
     * instances fail to load.
     */
    private static final long serialVersionUID = 1L;

    public String fwId;// 固件标识
    public String fwReleaseDate;// 固件释放时间
    public String fwType; // 固件类型
    public String fwVer = null;// 固件版本
    public boolean mIsValid;
    public String fwLocation;// 固件位置
    public String fwReleaseLog;// 固件log
    public String fwReleaseLogUrl;

    public Firmware(){
    }


}
