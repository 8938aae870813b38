package com.e2e.pulsepak.common.freewave.model;

/**
 * Values of the WP201 enable/disable objects.
 */
public enum EnableOption {
	ENABLED("1"),
	DISABLED("2");

	private final String value;

	EnableOption(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
