package com.e2e.stingray.core.data.model.query;

import com.e2e.stingray.core.data.model.device.Device;

import java.util.function.Predicate;

/**
 * Stand-in for the host platform's DevicePredicate: a filter over stored devices.
 */
public interface DevicePredicate extends Predicate<Device> {
}
