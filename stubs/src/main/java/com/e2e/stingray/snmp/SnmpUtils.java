package com.e2e.stingray.snmp;

import java.util.List;
import java.util.Map;

import org.snmp4j.smi.OID;

/**
 * Stand-in for the host platform's SnmpUtils. Numeric names parse as they are; textual names
 * through a small table of the objects that the plug-in reads by OID. Those numbers are the
 * stand-in's own: the FreeWave MIB can't be had here. The path-table column is 13 sub-identifiers
 * long, so that a row's node id stands at position 13.
 */
public final class SnmpUtils {
    private static final Map<String, String> OIDS = Map.of(
            "FREEWAVE-TECHNOLOGIES-MIB::fwtZumLinkNetworkTableDiscoveryStatus", "1.3.6.1.4.1.29956.3.2.30.2",
            "FREEWAVE-TECHNOLOGIES-MIB::fwtZumLinkNetworkPathNodeId", "1.3.6.1.4.1.29956.3.2.30.4.1.2");

    private SnmpUtils() {
    }

    /**
     * The OID of "MIB::object.instance" or of a numeric name; empty when the name is unknown.
     */
    public static List<OID> parseTextualOid(String name) {
        if (name.matches("\\d+(\\.\\d+)*")) {
            return List.of(new OID(name));
        }
        for (Map.Entry<String, String> e : OIDS.entrySet()) {
            if (name.equals(e.getKey()) || name.startsWith(e.getKey() + ".")) {
                return List.of(new OID(e.getValue() + name.substring(e.getKey().length())));
            }
        }
        return List.of();
    }
}
