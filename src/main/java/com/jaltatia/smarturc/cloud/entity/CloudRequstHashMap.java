package com.jaltatia.smarturc.cloud.entity;

import java.util.HashMap;

/**
 * 云方请求HashMap
 *
 */
public class CloudRequstHashMap extends HashMap<String, Object> {
}
