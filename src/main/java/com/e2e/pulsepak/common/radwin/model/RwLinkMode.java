/*
 * Pairs the four PMP link modes with the string codes "1" to "4" in declaration order, returned by
 * getValue.
 */
package com.e2e.pulsepak.common.radwin.model;

/**
 * Values of winlink1000OduAdmLinkMode.
 */
public enum RwLinkMode {
	PMP_HBS("1"),
	PMP_HSU("2"),
	PMP_HSU_HYB("3"),
	PMP_HBS_HYB("4");

	private final String value;

	RwLinkMode(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
