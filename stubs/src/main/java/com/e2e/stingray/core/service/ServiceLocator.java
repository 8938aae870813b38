package com.e2e.stingray.core.service;

import com.e2e.stingray.core.service.configuration.ConfigurationService;
import com.e2e.stingray.core.service.device.DeviceService;
import com.e2e.stingray.core.service.unit.UnitConversionService;

/**
 * Stand-in for the host platform's ServiceLocator: hands out the services of the current run.
 */
public final class ServiceLocator {
    private static final ConfigurationService configurationService = new ConfigurationService();
    private static final UnitConversionService unitConversionService = new UnitConversionService();
    private static DeviceService deviceService = new DeviceService();

    private ServiceLocator() {
    }

    /**
     * Starts a new run with no stored devices.
     */
    public static void reset() {
        deviceService = new DeviceService();
    }

    public static DeviceService getDeviceService() {
        return deviceService;
    }

    public static ConfigurationService getConfigurationService() {
        return configurationService;
    }

    public static UnitConversionService getUnitConversionService() {
        return unitConversionService;
    }
}
