/*
 * Pairs the three Wi-Fi access point states, OFF, ON and CONNECTED, with the string codes "1" to
 * "3".
 */
package com.e2e.pulsepak.common.radwin.model;

/**
 * Values of winlink1000OduAdmWifiApStatus.
 */
public enum RwWifiApStatus {
	OFF("1"),
	ON("2"),
	CONNECTED("3");

	private final String value;

	RwWifiApStatus(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
