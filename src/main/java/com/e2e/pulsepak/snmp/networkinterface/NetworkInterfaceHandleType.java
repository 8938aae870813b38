/*
 * Defines preset handle types for three device families, with one configuration type and one
 * performance type for each. Every preset uses CommonNetworkInterfaceHandler and differs only in
 * the list of property handlers that decides which values are collected. The constants are built
 * first with no lists, and the static block then assigns each list. Java runs static initializers
 * in textual order, so the static block runs after every constant and shared handler below exists.
 */
package com.e2e.pulsepak.snmp.networkinterface;

import com.e2e.stingray.snmp.networkinterface.AbstractNetworkInterfaceHandleType;
import com.e2e.stingray.snmp.networkinterface.CommonNetworkInterfaceHandler;
import com.e2e.stingray.snmp.networkinterface.NetworkInterfaceHandler;
import com.e2e.stingray.snmp.networkinterface.NetworkInterfacePropertyHandler;

import java.util.Arrays;

public class NetworkInterfaceHandleType extends AbstractNetworkInterfaceHandleType {
    /**
     * The handler class is passed here, but the property list stays unset until the static block
     * runs.
     */
    public static final NetworkInterfaceHandleType FREEWAVE_CONFIGURATION = new NetworkInterfaceHandleType(CommonNetworkInterfaceHandler.class);
    public static final NetworkInterfaceHandleType FREEWAVE_PERFORMANCE = new NetworkInterfaceHandleType(CommonNetworkInterfaceHandler.class);

    public static final NetworkInterfaceHandleType SIERRAWIRELESS_CONFIGURATION = new NetworkInterfaceHandleType(CommonNetworkInterfaceHandler.class);
    public static final NetworkInterfaceHandleType SIERRAWIRELESS_PERFORMANCE = new NetworkInterfaceHandleType(CommonNetworkInterfaceHandler.class);

    public static final NetworkInterfaceHandleType RADWIN_CONFIGURATION = new NetworkInterfaceHandleType(CommonNetworkInterfaceHandler.class);
    public static final NetworkInterfaceHandleType RADWIN_PERFORMANCE = new NetworkInterfaceHandleType(CommonNetworkInterfaceHandler.class);

    /**
     * These are single shared instances. The first one is placed in both of its family's lists, so
     * any state it keeps is shared by every use.
     */
    static final NetworkInterfacePropertyHandler SIERRAWIRELESS_INTERFACE_TYPE = new SierraWirelessInterfaceTypeHandler();
    static final NetworkInterfacePropertyHandler RADWIN_INTERFACE_TYPE = new RadwinInterfaceTypeHandler();

    static {
        // Arrays.asList returns fixed-size lists, so elements can be replaced later, but adding or
        // removing one throws UnsupportedOperationException.
        FREEWAVE_CONFIGURATION.propertyHandlers = Arrays.asList(
                ADMIN_STATUS
        );

        FREEWAVE_PERFORMANCE.propertyHandlers = Arrays.asList(
                OPER_STATUS,
                IN_OCTETS_RATE,
                OUT_OCTETS_RATE,
                IN_ERRORS_RATE,
                OUT_ERRORS_RATE,
                IN_ERROR_TOTAL_RATE,
                OUT_ERROR_TOTAL_RATE
        );

        SIERRAWIRELESS_CONFIGURATION.propertyHandlers = Arrays.asList(
                IANA_TYPE,
                MTU,
                SPEED,
                ADMIN_STATUS,
                OPER_STATUS,
                SIERRAWIRELESS_INTERFACE_TYPE
        );

        SIERRAWIRELESS_PERFORMANCE.propertyHandlers = Arrays.asList(
                IN_OCTETS_RATE,
                OUT_OCTETS_RATE,
                IN_NUCAST_PKTS_RATE,
                OUT_NUCAST_PKTS_RATE,
                IN_ERRORS_RATE,
                OUT_ERRORS_RATE,
                IN_DISCARDS_RATE,
                OUT_DISCARDS_RATE,
                IN_UNKNOWN_PROTOS_RATE,
                IN_ERROR_TOTAL_RATE,
                OUT_ERROR_TOTAL_RATE,
                SIERRAWIRELESS_INTERFACE_TYPE
        );

        RADWIN_CONFIGURATION.propertyHandlers = Arrays.asList(
                SPEED,
                ADMIN_STATUS,
                RADWIN_INTERFACE_TYPE
        );

        // SPEED and ADMIN_STATUS also appear in this family's configuration list, so both
        // collections gather them.
        RADWIN_PERFORMANCE.propertyHandlers = Arrays.asList(
                ADMIN_STATUS,
                OPER_STATUS,
                AVAILABILITY,
                IN_OCTETS_RATE,
                OUT_OCTETS_RATE,
                IN_ERRORS_RATE,
                OUT_ERRORS_RATE,
                IN_ERROR_TOTAL_RATE,
                OUT_ERROR_TOTAL_RATE,
                SPEED,
                UTILIZATION
        );
    }

    /**
     * The constructor is public, so other code can create further handle types besides these
     * presets, each still needing its property list.
     */
    public NetworkInterfaceHandleType(Class<? extends NetworkInterfaceHandler> handler) {
        super(handler);
    }
}
