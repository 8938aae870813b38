package com.e2e.stingray.core.data.model.networkinterface;

/**
 * Stand-in for the host platform's InterfaceOperStatus: IF-MIB ifOperStatus.
 */
public enum InterfaceOperStatus {
    UP("1"),
    DOWN("2"),
    TESTING("3"),
    UNKNOWN("4"),
    DORMANT("5"),
    NOT_PRESENT("6"),
    LOWER_LAYER_DOWN("7");

    private final String value;

    InterfaceOperStatus(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
