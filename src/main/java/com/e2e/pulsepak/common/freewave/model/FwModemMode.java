/*
 * Pairs the three modem roles with the string codes "1" to "3", which getValue returns as stored.
 */
package com.e2e.pulsepak.common.freewave.model;

/**
 * Values of fwtPlusModemMode.
 */
public enum FwModemMode {
	MASTER("1"),
	SLAVE("2"),
	REPEATER("3");

	private final String value;

	FwModemMode(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
