/*
 * Holds a single token string, carried as the result of CloudLoginRsp.
 */
package com.jaltatia.smarturc.cloud.entity;

/**
 * 云方Token实体
 */
public class CloudTokenEntity {

    public String token;

}
