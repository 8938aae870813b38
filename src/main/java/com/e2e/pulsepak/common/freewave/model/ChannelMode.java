package com.e2e.pulsepak.common.freewave.model;

/**
 * Values of the WP201 channelHTmode objects: the HT channel width.
 */
public enum ChannelMode {
	HT20("1"),
	HT40("2");

	private final String value;

	ChannelMode(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
