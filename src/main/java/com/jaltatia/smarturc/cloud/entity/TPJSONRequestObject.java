/*
 * Pairs a request method name with its parameter map, both set by the constructor. The map
 * reference is kept as passed, so later changes to that map show up here.
 */
package com.jaltatia.smarturc.cloud.entity;

public class TPJSONRequestObject {

    private String method;
    private CloudRequstHashMap params;

    public TPJSONRequestObject(String method, CloudRequstHashMap params) {
        this.method = method;
        this.params = params;
    }
}
