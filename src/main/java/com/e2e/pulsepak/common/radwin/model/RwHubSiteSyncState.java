/*
 * Pairs the seven hub site sync states with the string codes "1" to "7" in declaration order, so
 * each code is the constant's ordinal plus one.
 */
package com.e2e.pulsepak.common.radwin.model;

/**
 * Values of winlink1000OduAirHssCurrentOpState.
 */
public enum RwHubSiteSyncState {
	NOT_SUPPORTED("1"),
	INDEPENDENT_UNIT("2"),
	HUB_SYNC_MASTER("3"),
	HUB_SYNC_CLIENT_CONTINUE_TX("4"),
	HUB_SYNC_CLIENT_DISABLE_TX("5"),
	GPS_SYNC("6"),
	INDEPENDENT_SYNC_UNIT("7");

	private final String value;

	RwHubSiteSyncState(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
