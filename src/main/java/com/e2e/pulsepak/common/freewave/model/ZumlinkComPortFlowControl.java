package com.e2e.pulsepak.common.freewave.model;

/**
 * Values of a ZumLink COM port's flow control column.
 */
public enum ZumlinkComPortFlowControl {
	NONE("1"),
	HARDWARE("2"),
	SOFTWARE("3");

	private final String value;

	ZumlinkComPortFlowControl(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
