/*
 * Generic response: an error code plus a result whose type E the caller chooses.
 */
package com.jaltatia.smarturc.cloud.entity;

public class CloudTempRsp<E> {

    public int error_code;
    public E result;

}
