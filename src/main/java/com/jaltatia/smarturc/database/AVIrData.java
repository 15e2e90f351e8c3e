package com.jaltatia.smarturc.database;

/**
 * Holds one tbAVIrdata row, as written by saveAVIrDataList.
 */
public class AVIrData {
    public String region; // 地区
    public String codeNum; // 红外码
    public String keyId; // 按键ID
    public String dataId; // 数据id
    /**
     * Matched together with codeNum and keyId when updating.
     */
    public String codeNumX;
    public String irData; // 红外数据
}
