/*
 * Pairs the three sync status values with the string codes "1" to "3", NOT_APPLICABLE first,
 * returned by getValue.
 */
package com.e2e.pulsepak.common.radwin.model;

/**
 * Values of winlink1000OduAirHssSyncStatus.
 */
public enum RwHubSiteSyncStatus {
	NOT_APPLICABLE("1"),
	NOT_SYNCHRONIZED("2"),
	SYNCHRONIZED("3");

	private final String value;

	RwHubSiteSyncStatus(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
