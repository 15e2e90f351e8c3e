/*
 * Minimal response holding just an integer error code and a message string.
 */
package com.jaltatia.smarturc.cloud.entity;

/**
 * 设备回复默认Response
 */
public class CloudDefaultRsp {

    public int error_code;
    public String msg;

}
