/*
 * Checked exception that carries only a message text.
 */
package com.jaltatia.smarturc.entity;

public class TransferException extends Exception {

	private static final long serialVersionUID = 1L;

	public TransferException(String detailMessage) {
		super(detailMessage);
	}

}
