package com.e2e.pulsepak.common.fourrf.model;

/**
 * Values of the Aprisa SR+ capacity type (1.3.6.1.4.1.14817.3.22.2.10.1.4).
 */
public enum CapacityType {
	NORMAL("1"),
	HIGH("2");

	private final String value;

	CapacityType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
