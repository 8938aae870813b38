/*
 * Pairs NONE and the two AES settings with the string codes "1" to "3", which getValue returns.
 */
package com.e2e.pulsepak.common.freewave.model;

/**
 * Values of fwtZumLinkEncryptionMode.
 */
public enum ZumlinkEncryptionMode {
	NONE("1"),
	AES128("2"),
	AES256("3");

	private final String value;

	ZumlinkEncryptionMode(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
