/*
 * Response pairing an error code with a result that wraps a firmware list.
 */
package com.jaltatia.smarturc.cloud.entity;

/**
 * 获取最新固件Response
 */
public class CloudGetFwListRsp {

    public FwListEntity result;
    public int error_code;

}
