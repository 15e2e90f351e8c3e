/*
 * Response pairing an error code with a result that holds an updateTime integer.
 */
package com.jaltatia.smarturc.cloud.entity;

public class CloudUpdateTimeRsp {

    public int error_code;

    public CloudUpdateTimeEntity result;
}
