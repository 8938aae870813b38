/*
 * Pairs NONE, PTP and PTMP with the string codes "1" to "3", each returned unchanged by getValue.
 */
package com.e2e.pulsepak.common.radwin.model;

/**
 * Values of winlink1000OduAdmActualConnectMode.
 */
public enum RwConnectMode {
	NONE("1"),
	PTP("2"),
	PTMP("3");

	private final String value;

	RwConnectMode(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
