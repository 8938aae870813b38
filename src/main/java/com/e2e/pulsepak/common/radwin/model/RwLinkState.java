/*
 * Pairs the fifteen link session states with the string codes "1" to "15" in declaration order, so
 * each code is the ordinal plus one; since every code is written out, reordering the constants
 * keeps their codes but breaks that pattern.
 */
package com.e2e.pulsepak.common.radwin.model;

/**
 * Values of winlink1000OduAirSesState.
 */
public enum RwLinkState {
	SESSION_DOWN("1"),
	BASIC_RATE("2"),
	ACTIVE("3"),
	INSTALLATION("4"),
	SCANNING("5"),
	PROBING("6"),
	TRANSMITTING("7"),
	ACTIVE_WITH_DEFAULT_ENCRYPTION_KEY("8"),
	INSTALLATION_WITH_DEFAULT_ENCRYPTION_KEY("9"),
	BIT_FAILED("10"),
	ACTIVE_WITH_VERSIONS_MISMATCH("11"),
	INSTALLATION_WITH_VERSIONS_MISMATCH("12"),
	INACTIVE("13"),
	IDU_INCOMPATIBLE("14"),
	SPECTRUM_ANALYSIS("15");

	private final String value;

	RwLinkState(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
