/*
 * Carries one cloud push notification between Android components as a Parcelable. writeToParcel
 * flattens the twelve fields in a fixed order, and CREATOR rebuilds an instance through the Parcel
 * constructor, which reads them back in that same order. Identity rests on msgId alone, so equals
 * and hashCode let a collection treat two copies of one message as a single entry.
 */
package com.jaltatia.smarturc.cloud.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 云方推送给客户端的通知
 */
public class AppPushMsgBroadcastEntity implements Parcelable {

    // Push message type
    //  事件类型
    public static final String EVENT_TYPE_NETWORK = "network";
    public static final String EVENT_TYPE_FIRMWARE = "newFirmware";//新固件消息
    public static final String EVENT_TYPE_SECURITY = "security";
    public static final String EVENT_TYPE_APP = "newApp";//新App版本消息
    public static final String EVENT_TYPE_PLUGIN = "newPlugIn";//新插件推送消息
    public static final String EVENT_TYPE_PLUGINMESSAGE = "PlugInMessage";// 插件消息
    public static final String EVENT_TYPE_PURE = "newPureMessage";//“纯消息”透传类型
    //  字段属性
    public String msgId;// 消息标识
    public String deviceId;// 设备标识
    /**
     * bootupDisplay, popupDisplay and retainedMessageBar hold 0 unless something assigns them, and
     * they travel through the Parcel as plain ints.
     */
    public int bootupDisplay;
    public int popupDisplay;
    public int retainedMessageBar;
    public String encodeType;
    public String time;// 时间
    public String content;// 消息内容
    public String event;
    public String mac;

    public String eventType;
    public String pluginId;

    public AppPushMsgBroadcastEntity() {
    }

    /**
     * Reads strings and ints in exactly the order writeToParcel wrote them. A Parcel stores no
     * field names, so adding, removing or swapping one call here without the same change there
     * misassigns every later field.
     */
    public AppPushMsgBroadcastEntity(Parcel in) {
        msgId = in.readString();
        deviceId = in.readString();
        bootupDisplay = in.readInt();
        popupDisplay = in.readInt();
        retainedMessageBar = in.readInt();
        encodeType = in.readString();
        time = in.readString();
        content = in.readString();
        event = in.readString();
        mac = in.readString();

        eventType = in.readString();
        pluginId = in.readString();
    }


    /**
     * Android calls CREATOR to rebuild an instance when it comes out of a Parcel, for example from
     * an Intent extra; newArray only allocates an array of nulls of the given size.
     */
    public static final Creator<AppPushMsgBroadcastEntity> CREATOR = new Creator<AppPushMsgBroadcastEntity>() {
        @Override
        public AppPushMsgBroadcastEntity createFromParcel(Parcel in) {
            return new AppPushMsgBroadcastEntity(in);
        }

        @Override
        public AppPushMsgBroadcastEntity[] newArray(int size) {
            return new AppPushMsgBroadcastEntity[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is ignored and every field is written whether null or not; this order is what the
     * Parcel constructor reads back.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(msgId);
        dest.writeString(deviceId);
        dest.writeInt(bootupDisplay);
        dest.writeInt(popupDisplay);
        dest.writeInt(retainedMessageBar);
        dest.writeString(encodeType);
        dest.writeString(time);
        dest.writeString(content);
        dest.writeString(event);
        dest.writeString(mac);
        dest.writeString(eventType);
        dest.writeString(pluginId);
    }
    /**
     * Two entities are equal when their msgId strings are set and match. Every other field is
     * ignored.
     */
    @Override
    public boolean equals(Object obj) {
        // instanceof is false for null, so equals(null) returns false here.
        if (!(obj instanceof AppPushMsgBroadcastEntity)) return false;
        AppPushMsgBroadcastEntity temp = (AppPushMsgBroadcastEntity)obj;
        // A null msgId on either side gives false, even when an entity is compared with itself;
        // compareTo returning 0 happens only for identical strings.
        if(this.msgId != null && temp.msgId != null && this.msgId.compareTo(temp.msgId) == 0) return true;
        return false;
    }

    @Override
    public int hashCode() {
        // Equal entities share a non-null msgId and so get the same hash; every entity with a null
        // msgId hashes to 0.
        return msgId == null ? 0 : msgId.hashCode();
    }

    @Override
    public String toString() {
        // Prints the fields up to mac; eventType and pluginId are left out of the text.
        return "AppPushMsgBroadcastEntity [msgId=" + msgId + ", deviceId=" + deviceId
                + ", bootupDisplay=" + bootupDisplay + ", popupDisplay=" + popupDisplay
                + ", retainedMessageBar=" + retainedMessageBar + ", encodeType=" + encodeType
                + ", time=" + time + ", content=" + content + ", event=" + event + ", mac=" + mac
                + "]";
    }
}
