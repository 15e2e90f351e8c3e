/*
 * error_code starts at -1 until it is set; data carries the code, group and time integers.
 */
package com.jaltatia.smarturc.cloud.entity;

/**
 * 错误码返回格式
 */
public class ErrorCodeRsp {

    public int error_code = -1;
    public LoginDataEntity data;
}
