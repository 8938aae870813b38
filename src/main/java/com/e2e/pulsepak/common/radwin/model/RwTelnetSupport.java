/*
 * Pairs SUPPORTED and NOT_SUPPORTED with the string codes "1" and "2", which getValue returns
 * unchanged.
 */
package com.e2e.pulsepak.common.radwin.model;

/**
 * Values of winlink1000GeneralTelnetSupport.
 */
public enum RwTelnetSupport {
	SUPPORTED("1"),
	NOT_SUPPORTED("2");

	private final String value;

	RwTelnetSupport(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
