package com.e2e.pulsepak.common.freewave.model;

/**
 * Values of the WP201 wlanExtChannel objects: the extension channel's side of the primary one.
 */
public enum ExtChannel {
	ABOVE("1"),
	BELOW("2");

	private final String value;

	ExtChannel(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
