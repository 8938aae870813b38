package com.e2e.stingray.core.data.model.device;

/**
 * Stand-in for the host platform's Device.
 */
public class Device extends DeviceObject {
    public Device(String id) {
        super(id);
    }
}
