/*
 * Pairs each of the seven external pulse states, from NOT_DETECTED to MULTIPLE_SOURCES_DETECTED,
 * with the string codes "1" to "7" in declaration order; getValue returns the code.
 */
package com.e2e.pulsepak.common.radwin.model;

/**
 * Values of winlink1000OduAirHssExtPulseStatus.
 */
public enum RwHubSiteExtPulseStatus {
	NOT_DETECTED("1"),
	GENERATING("2"),
	GENERATING_AND_DETECTED("3"),
	GENERATING_AND_IMPROPER_DETECTED("4"),
	DETECTED("5"),
	IMPROPER_DETECTED("6"),
	MULTIPLE_SOURCES_DETECTED("7");

	private final String value;

	RwHubSiteExtPulseStatus(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
