package com.e2e.stingray.core.data.model.data;

/**
 * Stand-in for the host platform's TruthValue: SNMPv2-TC TruthValue.
 */
public enum TruthValue {
    TRUE("1"),
    FALSE("2");

    private final String value;

    TruthValue(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
