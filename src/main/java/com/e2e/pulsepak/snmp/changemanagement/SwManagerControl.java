/*
 * Holds the single value the push controller writes to the reboot trigger to activate new
 * firmware.
 */
package com.e2e.pulsepak.snmp.changemanagement;

public enum SwManagerControl { 
	ACTIVATE("1");

	private final String value;

	SwManagerControl(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
