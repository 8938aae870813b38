package com.e2e.pulsepak.common.fourrf.model;

/**
 * Values of the Aprisa SR+ channel size (1.3.6.1.4.1.14817.3.14.2.40).
 */
public enum ChannelSize {
	KHZ_12_5("1"),
	KHZ_25("2"),
	KHZ_50("3");

	private final String value;

	ChannelSize(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
