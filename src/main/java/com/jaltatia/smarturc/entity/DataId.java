/*
 * Maps one dataId to the list of code numbers that use it.
 */
package com.jaltatia.smarturc.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DataId implements Serializable {
	
	private static final long serialVersionUID = 1L;
	public String dataId;
	public List<String> codeNums;
	
	/**
	 * codeNums starts as an empty list, so it is never null right after construction.
	 */
	public DataId(String dataId){
		this.dataId = dataId;
		this.codeNums = new ArrayList<String>();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		DataId other = (DataId) obj;
		// Equality uses dataId alone and ignores the codeNums lists, so two instances with the
		// same dataId count as one in List.contains or indexOf.
		if (dataId == null) {
			if (other.dataId != null)
				return false;
		} else if (!dataId.equals(other.dataId))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "DataId [dataId=" + dataId + ", codeNums=" + codeNums + "]";
	}
	
	
	
}
