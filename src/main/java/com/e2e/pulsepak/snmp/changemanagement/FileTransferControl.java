/*
 * Transfer-control states and their numeric strings; the push controller writes START to begin a
 * transfer and reads the other states while polling.
 */
package com.e2e.pulsepak.snmp.changemanagement;

public enum FileTransferControl { 
	NONE("0"),
	START("1"),
	IDLE("10"),		
	IN_PROGRESS("11"),
	SUCCESS("13"),
	FILE_ERROR("14"),
	CANNOT_CONNECT("15"),
	LOST_CONNECTION("16"),
	GENERAL_ERROR("17"),
	ABORTED("19");

	private final String value;

	FileTransferControl(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
