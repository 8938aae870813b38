package com.e2e.stingray.snmp.pipeline;

import com.e2e.stingray.snmp.script.SnmpFunctor;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host platform's SnmpContext: the values of one poll, by key, and the device's
 * SnmpFunctor.
 */
public class SnmpContext {
    private final Map<String, Object> values = new HashMap<>();
    private final SnmpFunctor snmp;

    public SnmpContext(SnmpFunctor snmp) {
        this.snmp = snmp;
    }

    public SnmpFunctor getSnmp() {
        return snmp;
    }

    public void put(String key, Object value) {
        values.put(key, value);
    }

    public Object get(String key) {
        return values.get(key);
    }

    public String getAsString(String key) {
        Object value = values.get(key);
        return value == null ? null : value.toString();
    }

    @SuppressWarnings("unchecked")
    public List<String> getSnmpUsers() {
        return (List<String>) values.get("snmpUsers");
    }

    @SuppressWarnings("unchecked")
    public List<String> getSnmpWriteUsers() {
        return (List<String>) values.get("snmpWriteUsers");
    }
}
