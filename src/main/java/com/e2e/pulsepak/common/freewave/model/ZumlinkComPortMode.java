package com.e2e.pulsepak.common.freewave.model;

/**
 * Values of a ZumLink COM port's mode column: the serial interface.
 */
public enum ZumlinkComPortMode {
	RS232("1"),
	RS485("2"),
	RS422("3");

	private final String value;

	ZumlinkComPortMode(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
