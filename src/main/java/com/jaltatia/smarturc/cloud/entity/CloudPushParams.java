/*
 * Event parameters: a device id, an event name and the attribute block for it.
 */
package com.jaltatia.smarturc.cloud.entity;

public class CloudPushParams {

    public CloudEventAttribute attribute;
    public String deviceId;
    public String event;

}
