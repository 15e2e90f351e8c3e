/*
 * Pushed event envelope holding a method name, an integer id and nested params.
 */
package com.jaltatia.smarturc.cloud.entity;

public class CloudPushEvent {

    public String method;
    public int id;

    public CloudPushParams params;

}
