package com.e2e.pulsepak.common.freewave.model;

/**
 * Values of a ZumLink COM port's handler column: what serves the port's data.
 */
public enum ZumlinkComPortHandler {
	NONE("1"),
	CONSOLE("2"),
	TERMINAL_SERVER("3");

	private final String value;

	ZumlinkComPortHandler(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
