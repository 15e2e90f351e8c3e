package com.jaltatia.smarturc.manager;

import java.io.Serializable;

/**
 * An SSID with the charset its bytes were decoded in.
 */
public class EncodedSsid implements Serializable {
    /**
     * The fixed serialVersionUID lets stored or passed instances keep matching the class across
     * builds.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Public and mutable, with no copying or checks.
     */
    public String ssid;
    public String charset;

    public EncodedSsid(String ssid, String charset) {
        this.ssid = ssid;
        this.charset = charset;
    }
}
