/*
 * Converts between cloud JSON text and entity objects through one shared Gson instance. Requests
 * are built either by wrapping a method name and a parameter map in TPJSONRequestObject or by
 * serializing the map directly. Each response parser reads into one fixed entity class;
 * parseTempRsp builds a parameterized type so that the generic payload gets its real type.
 */
package com.jaltatia.smarturc.cloud.net;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.jaltatia.smarturc.cloud.entity.CloudDefaultRsp;
import com.jaltatia.smarturc.cloud.entity.CloudGetFwListRsp;
import com.jaltatia.smarturc.cloud.entity.CloudLoginRsp;
import com.jaltatia.smarturc.cloud.entity.CloudPushEvent;
import com.jaltatia.smarturc.cloud.entity.CloudRequstHashMap;
import com.jaltatia.smarturc.cloud.entity.CloudTempRsp;
import com.jaltatia.smarturc.cloud.entity.CloudUpdateTimeRsp;
import com.jaltatia.smarturc.cloud.entity.ErrorCodeRsp;
import com.jaltatia.smarturc.cloud.entity.TPJSONRequestObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * json转换
 */
public class CloudJsonParser {
    private static Gson gson = null;

    static {
        if (gson == null) {
            // With serializeNulls, null map values and fields are written as JSON null instead of
            // being dropped.
            gson = new GsonBuilder().serializeNulls().create();
        }
    }

    /**
     * Returns null when gson is unset; Gson itself also returns null for empty input.
     */
    public static <T> T fromJson(String json, Class<T> classOfT) {

        T result = null;
        if (null != gson) {
            result = gson.fromJson(json, classOfT);
        }
        return result;
    }

    public static String toJson(CloudRequstHashMap request) {
        return gson.toJson(request);
    }
    
    /**
     * Builds the request body used by most API calls: the method name and its parameters, wrapped
     * in TPJSONRequestObject.
     */
    public static String toJsonRequest(String method, CloudRequstHashMap params) {
        TPJSONRequestObject requestObject = new TPJSONRequestObject(method, params);
        return gson.toJson(requestObject);
    }

    /**
     * Creates a type with no owner, which is enough for Gson to resolve the raw class and its
     * arguments.
     */
    static ParameterizedType newParameterizedType(final Class<?> rawType,
                                                  final Type... typeArguments) {
        return new ParameterizedTypeImpl(rawType, typeArguments);
    }

    public static CloudDefaultRsp parseDefaultRsp(String json) {
        return fromJson(json, CloudDefaultRsp.class);
    }

    public static <T> CloudTempRsp<T> parseTempRsp(String json, Class<T> clazz) {
        CloudTempRsp<T> cloudTempRsp = null;

        if (null != gson) {
            final Class<CloudTempRsp> classOfT = CloudTempRsp.class;
            // Because of type erasure, CloudTempRsp.class alone tells Gson nothing about T. For
            // example, parseTempRsp(json, Foo.class) builds CloudTempRsp<Foo>, so the payload is
            // read as Foo instead of as a generic map.
            final ParameterizedType ptype = newParameterizedType(classOfT, clazz);

            cloudTempRsp = gson.fromJson(json, ptype);
        }
        return cloudTempRsp;
    }
    
    public static CloudLoginRsp parseLoginRsp(String json) {
        return fromJson(json, CloudLoginRsp.class);
    }

    public static ErrorCodeRsp parseErrorCodeRsp(String json) {
        return fromJson(json, ErrorCodeRsp.class);
    }

    public static CloudGetFwListRsp parseGetFwListRsp(String json) {
        return fromJson(json, CloudGetFwListRsp.class);
    }

    public static CloudUpdateTimeRsp parseUpdateTimeRsp(String json) {
        return fromJson(json, CloudUpdateTimeRsp.class);
    }

    public static CloudPushEvent parsePushEvent(String json) {
        return fromJson(json, CloudPushEvent.class);
    }
}
