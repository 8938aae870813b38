/*
 * Pairs SUPPORTED and NOT_SUPPORTED with the string codes "1" and "2", which getValue returns as
 * stored.
 */
package com.e2e.pulsepak.common.radwin.model;

/**
 * Values of winlink1000GeneralSSHSupport.
 */
public enum RwSshSupport {
	SUPPORTED("1"),
	NOT_SUPPORTED("2");

	private final String value;

	RwSshSupport(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
