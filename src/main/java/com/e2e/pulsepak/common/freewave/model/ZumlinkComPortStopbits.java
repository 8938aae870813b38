package com.e2e.pulsepak.common.freewave.model;

/**
 * Values of a ZumLink COM port's stop bits column.
 */
public enum ZumlinkComPortStopbits {
	ONE("1"),
	TWO("2");

	private final String value;

	ZumlinkComPortStopbits(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
