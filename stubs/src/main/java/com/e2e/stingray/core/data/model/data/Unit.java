package com.e2e.stingray.core.data.model.data;

/**
 * Stand-in for the host platform's Unit.
 */
public enum Unit {
    FAHRENHEIT,
    CELSIUS
}
