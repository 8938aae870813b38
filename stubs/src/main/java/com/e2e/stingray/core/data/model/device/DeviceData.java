package com.e2e.stingray.core.data.model.device;

/**
 * Stand-in for the host platform's DeviceData: the key of one value of a device.
 */
public interface DeviceData {
    String getName();
}
