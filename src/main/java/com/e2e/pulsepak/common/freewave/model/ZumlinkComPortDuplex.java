package com.e2e.pulsepak.common.freewave.model;

/**
 * Values of a ZumLink COM port's duplex column.
 */
public enum ZumlinkComPortDuplex {
	HALF("1"),
	FULL("2");

	private final String value;

	ZumlinkComPortDuplex(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
