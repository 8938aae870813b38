package com.e2e.stingray.snmp;

import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Variable;

/**
 * Stand-in for the host platform's SnmpVariable: one SNMP value.
 */
public class SnmpVariable {
    private final Variable variable;

    private SnmpVariable(Variable variable) {
        this.variable = variable;
    }

    public static SnmpVariable instance(Variable variable) {
        return new SnmpVariable(variable);
    }

    /**
     * The octets as hex pairs joined by ':', e.g. 00:1a:2b:3c:4d:5e.
     */
    public String toHexString() {
        return variable instanceof OctetString ? ((OctetString) variable).toHexString() : variable.toString();
    }

    @Override
    public String toString() {
        return variable.toString();
    }
}
