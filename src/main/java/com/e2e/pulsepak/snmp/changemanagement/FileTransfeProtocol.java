/*
 * Pairs each transfer protocol with the numeric string the push controller writes to the device.
 */
package com.e2e.pulsepak.snmp.changemanagement;

public enum FileTransfeProtocol { 
	FTP("1"),
	TFTP("2");

	private final String value;

	FileTransfeProtocol(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
