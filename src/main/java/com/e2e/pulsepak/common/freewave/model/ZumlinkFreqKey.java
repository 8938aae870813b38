/*
 * Pairs the four frequency keys with the string codes "1" to "4"; each code matches its key
 * number.
 */
package com.e2e.pulsepak.common.freewave.model;

/**
 * Values of fwtZumLinkFrequencyKey.
 */
public enum ZumlinkFreqKey {
	KEY_1("1"),
	KEY_2("2"),
	KEY_3("3"),
	KEY_4("4");

	private final String value;

	ZumlinkFreqKey(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
