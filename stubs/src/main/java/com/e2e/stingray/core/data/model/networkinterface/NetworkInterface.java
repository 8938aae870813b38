package com.e2e.stingray.core.data.model.networkinterface;

import com.e2e.stingray.core.data.model.device.DeviceObject;

/**
 * Stand-in for the host platform's NetworkInterface: one ifTable row of a device.
 */
public class NetworkInterface extends DeviceObject {
    public NetworkInterface(String id) {
        super(id);
    }
}
