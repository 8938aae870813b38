package com.e2e.pulsepak.common.freewave.model;

/**
 * Values of a ZumLink COM port's baud rate column.
 */
public enum ZumlinkComPortBaudrate {
	BAUD_1200("1"),
	BAUD_2400("2"),
	BAUD_4800("3"),
	BAUD_9600("4"),
	BAUD_19200("5"),
	BAUD_38400("6"),
	BAUD_57600("7"),
	BAUD_115200("8");

	private final String value;

	ZumlinkComPortBaudrate(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
