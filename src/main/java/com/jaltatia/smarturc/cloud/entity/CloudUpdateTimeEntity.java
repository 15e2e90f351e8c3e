/*
 * Holds one integer updateTime, carried as the result of CloudUpdateTimeRsp.
 */
package com.jaltatia.smarturc.cloud.entity;

public class CloudUpdateTimeEntity {
    public int updateTime;
}
