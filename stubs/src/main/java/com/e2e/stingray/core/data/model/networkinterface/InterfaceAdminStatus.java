package com.e2e.stingray.core.data.model.networkinterface;

/**
 * Stand-in for the host platform's InterfaceAdminStatus: IF-MIB ifAdminStatus.
 */
public enum InterfaceAdminStatus {
    UP("1"),
    DOWN("2"),
    TESTING("3");

    private final String value;

    InterfaceAdminStatus(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
