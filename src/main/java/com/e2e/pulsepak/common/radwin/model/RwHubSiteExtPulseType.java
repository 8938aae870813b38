/*
 * Pairs NOT_APPLICABLE and the six types TYPE_A to TYPE_F with the string codes "1" to "7", in
 * declaration order.
 */
package com.e2e.pulsepak.common.radwin.model;

/**
 * Values of winlink1000OduAirHssExtPulseType.
 */
public enum RwHubSiteExtPulseType {
	NOT_APPLICABLE("1"),
	TYPE_A("2"),
	TYPE_B("3"),
	TYPE_C("4"),
	TYPE_D("5"),
	TYPE_E("6"),
	TYPE_F("7");

	private final String value;

	RwHubSiteExtPulseType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
