/*
 * Pairs OPEN, WEP and WPA2 security with the string codes "1" to "3", returned unchanged by
 * getValue.
 */
package com.e2e.pulsepak.common.radwin.model;

/**
 * Values of winlink1000OduAdmWifiSecurityType.
 */
public enum RwWifiSecurityType {
	OPEN("1"),
	WEP("2"),
	WPA2("3");

	private final String value;

	RwWifiSecurityType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
