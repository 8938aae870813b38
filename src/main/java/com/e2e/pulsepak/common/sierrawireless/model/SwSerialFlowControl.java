package com.e2e.pulsepak.common.sierrawireless.model;

/**
 * Values of the Raven serial flow control (1.3.6.1.4.1.20542.2.10).
 */
public enum SwSerialFlowControl {
	NONE("1"),
	HARDWARE("2"),
	SOFTWARE("3");

	private final String value;

	SwSerialFlowControl(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
