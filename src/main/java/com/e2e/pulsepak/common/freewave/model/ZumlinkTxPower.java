/*
 * Pairs the three transmit power levels with the string codes "1" to "3", which getValue returns.
 */
package com.e2e.pulsepak.common.freewave.model;

/**
 * Values of fwtZumLinkTxPower.
 */
public enum ZumlinkTxPower {
	LOW("1"),
	MEDIUM("2"),
	HIGH("3");

	private final String value;

	ZumlinkTxPower(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
