package com.e2e.stingray.core.service.unit;

import com.e2e.stingray.core.data.model.data.Unit;

/**
 * Stand-in for the host platform's UnitConversionService.
 */
public class UnitConversionService {
    public Double convert(Double value, Unit from, Unit to) {
        if (value == null || from == to) {
            return value;
        }
        if (from == Unit.FAHRENHEIT && to == Unit.CELSIUS) {
            return (value - 32) * 5 / 9;
        }
        throw new IllegalArgumentException("no conversion from " + from + " to " + to);
    }
}
