/*
 * Plain holder filled by UserIrDataDao.getACIrDataList and written by saveACIrDataList; no field
 * is checked or converted.
 */
package com.jaltatia.smarturc.database;

/**
 * Holds one tbIrData_AC / tbACIrdata row; every column is read as text.
 */
public class ACIrData {
    public String codeNum;
    public String keyId;
    public String stPower;
    public String stMode;
    public String stTemp;
    public String stFan;
    public String stSwing;
    public String irData;
}
