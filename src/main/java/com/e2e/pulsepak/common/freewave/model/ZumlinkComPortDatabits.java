package com.e2e.pulsepak.common.freewave.model;

/**
 * Values of a ZumLink COM port's data bits column.
 */
public enum ZumlinkComPortDatabits {
	SEVEN("1"),
	EIGHT("2");

	private final String value;

	ZumlinkComPortDatabits(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
