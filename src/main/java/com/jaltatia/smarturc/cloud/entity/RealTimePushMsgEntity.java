/*
 * Pairs an event name with its attribute block; unlike CloudPushParams, it has no device id.
 */
package com.jaltatia.smarturc.cloud.entity;

/**
 * 实时推送消息
 *
 */
public class RealTimePushMsgEntity {
    public String event;
    public CloudEventAttribute attribute;
}
