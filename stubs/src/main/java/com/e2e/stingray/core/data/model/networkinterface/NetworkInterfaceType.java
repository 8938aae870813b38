package com.e2e.stingray.core.data.model.networkinterface;

/**
 * Stand-in for the host platform's NetworkInterfaceType.
 */
public enum NetworkInterfaceType {
    ETHERNET,
    OTHER
}
