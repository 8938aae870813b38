/*
 * Pairs each network mode with a fixed string code, "1" or "2", which getValue returns as stored.
 */
package com.e2e.pulsepak.common.freewave.model;

/**
 * Values of fwtPlusModemNetworkMode.
 */
public enum FwNetworkMode {
	POINT_TO_POINT("1"),
	POINT_TO_MULTIPOINT("2");

	private final String value;

	FwNetworkMode(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
