package com.e2e.pulsepak.common.freewave.model;

/**
 * Values of the WP201 wlanOpMode objects.
 */
public enum OpMode {
	ACCESS_POINT("1"),
	CLIENT("2");

	private final String value;

	OpMode(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
