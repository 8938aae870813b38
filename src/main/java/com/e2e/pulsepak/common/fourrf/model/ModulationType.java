package com.e2e.pulsepak.common.fourrf.model;

/**
 * Values of the Aprisa SR+ modulation types (1.3.6.1.4.1.14817.3.22.2.10.1.3 and the adaptive modulation columns).
 */
public enum ModulationType {
	QPSK("1"),
	QAM16("2"),
	QAM64("3");

	private final String value;

	ModulationType(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
