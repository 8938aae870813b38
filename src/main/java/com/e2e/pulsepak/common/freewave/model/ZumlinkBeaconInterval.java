/*
 * Pairs the three beacon interval settings with the string codes "1" to "3", which getValue
 * returns.
 */
package com.e2e.pulsepak.common.freewave.model;

/**
 * Values of fwtZumLinkBeaconInterval.
 */
public enum ZumlinkBeaconInterval {
	SHORT("1"),
	MEDIUM("2"),
	LONG("3");

	private final String value;

	ZumlinkBeaconInterval(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
