/*
 * Response pairing an error code with a result that holds one token string.
 */
package com.jaltatia.smarturc.cloud.entity;

/**
 * 登录域返回格式
 */
public class CloudLoginRsp {

    public int error_code;
    public CloudTokenEntity result;

}
