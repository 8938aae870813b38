package com.e2e.stingray.core.service.device;

import com.e2e.stingray.core.data.model.device.Device;
import com.e2e.stingray.core.data.model.query.DevicePredicate;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Stand-in for the host platform's DeviceService: the devices stored in this run, by id.
 */
public class DeviceService {
    private final Map<String, Device> devices = new LinkedHashMap<>();

    /**
     * Merges the device's data into the stored device with its id, or stores it when there is none.
     */
    public void updateDevice(Device device) {
        Device stored = devices.computeIfAbsent(device.getId(), Device::new);
        device.getData().forEach(stored::setData);
    }

    public Device retrieveDevice(String id) {
        return devices.get(id);
    }

    public Iterable<Device> retrieveDevicesByPredicate(DevicePredicate predicate) {
        return devices.values().stream().filter(predicate).collect(Collectors.toList());
    }
}
