package com.e2e.pulsepak.common.freewave.model;

/**
 * Values of fwtZumLinkRadioMode: the radio's role in its network.
 */
public enum ZumlinkRadioMode {
	ACCESS_POINT("1"),
	REPEATER("2"),
	REMOTE("3");

	private final String value;

	ZumlinkRadioMode(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
