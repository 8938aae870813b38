package com.e2e.pulsepak.common.radwin.model;

/**
 * Values of winlink1000GeneralWISupport: the web interface.
 */
public enum RwHttpSupport {
	SUPPORTED("1"),
	NOT_SUPPORTED("2");

	private final String value;

	RwHttpSupport(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
