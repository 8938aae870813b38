package com.e2e.stingray.core.data.model.query;

import com.e2e.stingray.core.data.model.device.DeviceData;

import java.util.Objects;

/**
 * Stand-in for the host platform's PredicateBuilder.
 */
public final class PredicateBuilder {
    private PredicateBuilder() {
    }

    public static DevicePredicate isEqualTo(DeviceData key, Object value) {
        return device -> Objects.equals(device.getData(key), value);
    }
}
