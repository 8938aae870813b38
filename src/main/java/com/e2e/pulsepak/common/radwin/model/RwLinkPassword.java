/*
 * Pairs the default and non-default password states with the string codes "1" and "2", which
 * getValue returns.
 */
package com.e2e.pulsepak.common.radwin.model;

/**
 * Values of winlink1000OduAdmDefaultPassword.
 */
public enum RwLinkPassword {
	DEFAULT("1"),
	NON_DEFAULT("2");

	private final String value;

	RwLinkPassword(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
