package com.e2e.stingray.snmp;

import com.e2e.stingray.snmp.script.SnmpFunctor;

import java.io.IOException;
import java.nio.file.Path;

/**
 * Stand-in for the host platform's SnmpFunctorWrapper: the SnmpFunctor of an ActiveSnmpContext,
 * answering from a device file.
 */
public class SnmpFunctorWrapper extends SnmpFunctor {
    public SnmpFunctorWrapper(Path deviceFile) throws IOException {
        super(deviceFile);
    }
}
