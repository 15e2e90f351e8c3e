/*
 * Attributes of a pushed event. encodeType starts as "UTF-8" until it is overwritten, and mac is
 * the only field with a getter.
 */
package com.jaltatia.smarturc.cloud.entity;

/**
 * 云方推送事件属性
 */
public class CloudEventAttribute {
    public String msgId;// 消息标识
    public int displayType;
    public String mac;
    public String pluginId;// 插件ID
    public int retainedMessageBar;
    public String encodeType = "UTF-8";
    public String time;// 时间
    public String content;// 消息内容
    public String eventType;
    public String getMac() {
        return mac;
    }

}
