package com.e2e.pulsepak.common.freewave.model;

/**
 * Values of fwtZumLinkFecRate: the forward error correction rate.
 */
public enum ZumlinkFecRate {
	OFF("1"),
	RATE_1_2("2"),
	RATE_2_3("3"),
	RATE_3_4("4");

	private final String value;

	ZumlinkFecRate(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
