package com.e2e.stingray.core.data.model.snmp;

/**
 * Stand-in for the host platform's SnmpStatus: how the poll's SNMP session went.
 */
public enum SnmpStatus {
    STATUS_OK,
    STATUS_ERROR
}
