package com.e2e.stingray.core.service.unit;

import com.e2e.stingray.core.data.model.data.Unit;

/**
 * Stand-in for the host platform's UnitConversionService.
 */
public class UnitConversionService {
    /**
     * Fahrenheit to Celsius, the one conversion that the plug-in asks for.
     */
    public Double convert(Double value, Unit from, Unit to) {
        return (value - 32) * 5 / 9;
    }
}
