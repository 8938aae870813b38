package com.e2e.pulsepak.common.radwin.model;

/**
 * Values of winlink1000OduAirDualAntTxMode: how the two antennas transmit.
 */
public enum RwTxMode {
	SINGLE("1"),
	DUAL("2");

	private final String value;

	RwTxMode(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
