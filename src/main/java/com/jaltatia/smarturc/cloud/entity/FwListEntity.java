/*
 * Wraps a list of Firmware entries; the list stays null until it is assigned.
 */
package com.jaltatia.smarturc.cloud.entity;

import java.util.List;

public class FwListEntity {

    public List<Firmware> fwList;

}
