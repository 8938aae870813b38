package com.e2e.pulsepak.common.freewave.model;

/**
 * Values of fwtZumLinkTermserv_relay_mapping: the COM port that the terminal server relays to.
 */
public enum ZumlinkTermservRelayMapping {
	NONE("1"),
	COM1("2"),
	COM2("3");

	private final String value;

	ZumlinkTermservRelayMapping(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
