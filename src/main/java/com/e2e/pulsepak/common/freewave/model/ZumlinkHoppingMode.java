/*
 * Pairs HOPPING and FIXED with the string codes "1" and "2", which getValue returns as stored.
 */
package com.e2e.pulsepak.common.freewave.model;

/**
 * Values of fwtZumLinkRadioHoppingMode.
 */
public enum ZumlinkHoppingMode {
	HOPPING("1"),
	FIXED("2");

	private final String value;

	ZumlinkHoppingMode(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
