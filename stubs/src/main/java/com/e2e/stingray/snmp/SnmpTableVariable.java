package com.e2e.stingray.snmp;

import org.snmp4j.smi.OID;
import org.snmp4j.smi.Variable;

/**
 * Stand-in for the host platform's SnmpTableVariable: one cell of a table walk, with its full OID.
 */
public class SnmpTableVariable {
    private final OID oid;
    private final Variable variable;

    public SnmpTableVariable(OID oid, Variable variable) {
        this.oid = oid;
        this.variable = variable;
    }

    public OID getOid() {
        return oid;
    }

    public Variable getVariable() {
        return variable;
    }
}
