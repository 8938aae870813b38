/*
 * Pairs the four QoS modes, from NOT_SUPPORTED to CLASS_DIFFSERV, with the string codes "1" to
 * "4", which getValue returns.
 */
package com.e2e.pulsepak.common.radwin.model;

/**
 * Values of winlink1000OduSrvQoSMode.
 */
public enum RwQosMode {
	NOT_SUPPORTED("1"),
	NOT_ACTIVE("2"),
	CLASS_VLAN("3"),
	CLASS_DIFFSERV("4");

	private final String value;

	RwQosMode(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
