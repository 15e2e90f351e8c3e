package com.jaltatia.smarturc.manager;

import java.io.Serializable;

/**
 * Serializable, so every field type, EncodedSsid included, must be serializable as well.
 */
public class NetworkItem implements Serializable {
    public String address;
    public EncodedSsid detail;
    public int index;
    public String name;
    public int priority;
    public int rank;
    public int type;
}
