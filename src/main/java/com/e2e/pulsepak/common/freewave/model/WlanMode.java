package com.e2e.pulsepak.common.freewave.model;

/**
 * Values of the WP201 wlanMode objects: the 802.11 mode.
 */
public enum WlanMode {
	MODE_B("1"),
	MODE_G("2"),
	MODE_N("3"),
	MODE_A("4"),
	MODE_AC("5");

	private final String value;

	WlanMode(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
