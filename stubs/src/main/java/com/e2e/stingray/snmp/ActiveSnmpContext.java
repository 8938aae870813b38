package com.e2e.stingray.snmp;

/**
 * Stand-in for the host platform's ActiveSnmpContext: the SNMP session of a change.
 */
public class ActiveSnmpContext {
    private final SnmpFunctorWrapper binding;

    public ActiveSnmpContext(SnmpFunctorWrapper binding) {
        this.binding = binding;
    }

    public SnmpFunctorWrapper getBinding() {
        return binding;
    }
}
