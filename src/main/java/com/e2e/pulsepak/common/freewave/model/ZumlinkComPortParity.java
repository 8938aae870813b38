package com.e2e.pulsepak.common.freewave.model;

/**
 * Values of a ZumLink COM port's parity column.
 */
public enum ZumlinkComPortParity {
	NONE("1"),
	EVEN("2"),
	ODD("3");

	private final String value;

	ZumlinkComPortParity(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
