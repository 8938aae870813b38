package com.e2e.pulsepak.common.freewave.model;

/**
 * Values of fwtZumLinkActiveKey: the encryption key in use.
 */
public enum ZumlinkActiveKey {
	KEY_1("1"),
	KEY_2("2");

	private final String value;

	ZumlinkActiveKey(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
