package com.e2e.stingray.snmp.networkinterface;

import com.e2e.stingray.core.data.model.networkinterface.NetworkInterface;
import com.e2e.stingray.snmp.pipeline.SnmpContext;

/**
 * Stand-in for the host platform's NetworkInterfacePropertyHandler: sets one property of the
 * interface of the context's ifTable row.
 */
public abstract class NetworkInterfacePropertyHandler {
    /**
     * The context key of the current ifTable row's index.
     */
    public static final String IF_INDEX = "ifIndex";

    protected abstract void execute(SnmpContext snmpContext, NetworkInterface iface);

    /**
     * The name of the current row's cell in an IF-MIB column, e.g. ifDescr.3.
     */
    protected static String column(SnmpContext snmpContext, String column) {
        return column + "." + snmpContext.getAsString(IF_INDEX);
    }

    protected static String getIfDescription(SnmpContext snmpContext) {
        return snmpContext.getSnmp().findVarAsString(column(snmpContext, "ifDescr"));
    }
}
