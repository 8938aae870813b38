package com.e2e.pulsepak.common.fourrf.model;

/**
 * Values of the Aprisa SR+ ethernet mode (1.3.6.1.4.1.14817.3.24.2.20.1.3).
 */
public enum EthernetMode {
	AUTO("1"),
	HALF_DUPLEX("2"),
	FULL_DUPLEX("3");

	private final String value;

	EthernetMode(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
