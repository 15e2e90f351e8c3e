/*
 * Holds one key and value pair; both are set once in the constructor and are only read afterwards
 * through the getters.
 */
package com.jaltatia.smarturc.entity;

/**
 * One key and value of a request's "params" object. A null value leaves the key out.
 */
public class RequestParams {
    private String key;
    private Object value;

    public RequestParams(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }
}
