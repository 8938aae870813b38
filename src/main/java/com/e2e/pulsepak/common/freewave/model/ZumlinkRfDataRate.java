/*
 * Pairs the low, medium and high data rates with the string codes "1" to "3", which getValue
 * returns.
 */
package com.e2e.pulsepak.common.freewave.model;

/**
 * Values of fwtZumLinkRfDataRate.
 */
public enum ZumlinkRfDataRate {
	LOW("1"),
	MEDIUM("2"),
	HIGH("3");

	private final String value;

	ZumlinkRfDataRate(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
