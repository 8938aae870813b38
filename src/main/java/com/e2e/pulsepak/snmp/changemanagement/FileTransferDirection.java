/*
 * Holds the single transfer direction value the push controller writes before it starts a
 * transfer.
 */
package com.e2e.pulsepak.snmp.changemanagement;

public enum FileTransferDirection { 
	TO_SOURCE("2");

	private final String value;

	FileTransferDirection(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
