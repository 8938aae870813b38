package com.e2e.pulsepak.common.fourrf.model;

/**
 * Values of the Aprisa SR+ antenna configuration (1.3.6.1.4.1.14817.3.14.2.41).
 */
public enum AntennaConfig {
	SINGLE("1"),
	DUAL("2");

	private final String value;

	AntennaConfig(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
