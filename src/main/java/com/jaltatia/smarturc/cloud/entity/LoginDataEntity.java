/*
 * Three integer fields, code, group and time, carried as the data of ErrorCodeRsp.
 */
package com.jaltatia.smarturc.cloud.entity;

public class LoginDataEntity {
    public int code;
    public int group;
    public int time;
}
