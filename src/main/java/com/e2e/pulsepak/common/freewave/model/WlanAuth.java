package com.e2e.pulsepak.common.freewave.model;

/**
 * Values of the WP201 authentication objects (wlanAuth, guest and mesh).
 */
public enum WlanAuth {
	OPEN("1"),
	WEP("2"),
	WPA2("3");

	private final String value;

	WlanAuth(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
