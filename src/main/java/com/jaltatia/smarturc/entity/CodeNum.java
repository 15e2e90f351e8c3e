/*
 * Groups the keys of one code number, each key linking a keyId to a dataId; equality ignores the
 * key list.
 */
package com.jaltatia.smarturc.entity;

import java.util.List;

public class CodeNum {
	public String codeNum;
	public List<Key> keys;
	
	/**
	 * Two keys are equal only when both dataId and keyId match, with null matching only null.
	 */
	public static class Key {
		public String dataId;	
		public String keyId;
		
		public Key(){}
		
		/**
		 * The argument order is keyId then dataId, the reverse of the field order.
		 */
		public Key(String keyId,String dataId){
			super();
			this.keyId = keyId;
			this.dataId = dataId;
		}
		
		@Override
		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (getClass() != obj.getClass())
				return false;
			Key other = (Key) obj;
			if (dataId == null) {
				if (other.dataId != null)
					return false;
			} else if (!dataId.equals(other.dataId))
				return false;
			if (keyId == null) {
				if (other.keyId != null)
					return false;
			} else if (!keyId.equals(other.keyId))
				return false;
			return true;
		}
		
		@Override
		public String toString() {
			return "Key [keyId=" + keyId + ", dataId=" + dataId + "]";
		}
	}
	
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		CodeNum other = (CodeNum) obj;
		// Only codeNum is compared, so two instances with the same codeNum but different keys
		// count as equal, for example in List.contains.
		if (codeNum == null) {
			if (other.codeNum != null)
				return false;
		} else if (!codeNum.equals(other.codeNum))
			return false;
		return true;
	}

	@Override
	public String toString() {
		return "CodeNum [codeNum=" + codeNum + ", keys=" + keys + "]";
	}
	
}
