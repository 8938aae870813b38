package com.e2e.pulsepak.common.fourrf.model;

/**
 * Values of the Aprisa SR+ operating mode (1.3.6.1.4.1.14817.3.24.2.20.1.2).
 */
public enum OperatingMode {
	BRIDGE("1"),
	ROUTER("2");

	private final String value;

	OperatingMode(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
