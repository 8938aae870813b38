package com.e2e.stingray.snmp.networkinterface;

import com.e2e.stingray.core.data.model.device.CoreDeviceData;
import com.e2e.stingray.core.data.model.networkinterface.InterfaceAdminStatus;
import com.e2e.stingray.core.data.model.networkinterface.InterfaceOperStatus;
import com.e2e.stingray.core.data.model.networkinterface.NetworkInterface;
import com.e2e.stingray.snmp.pipeline.SnmpContext;
import com.e2e.stingray.snmp.util.DeviceCollectionUtils;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.stream.Stream;

/**
 * Stand-in for the host platform's AbstractNetworkInterfaceHandleType: a handler class and a list
 * of property handlers. The standard handlers each read their IF-MIB column of the current row, the
 * rates through the counters of DeviceCollectionUtils, keyed by the poll's deviceId.
 */
public abstract class AbstractNetworkInterfaceHandleType {
    public static final NetworkInterfacePropertyHandler IANA_TYPE = handler((c, i) -> i.setData(CoreDeviceData.IANA_TYPE, c.getSnmp().findVarAsInt(NetworkInterfacePropertyHandler.column(c, "ifType"))));
    public static final NetworkInterfacePropertyHandler MTU = handler((c, i) -> i.setData(CoreDeviceData.MTU, c.getSnmp().findVarAsInt(NetworkInterfacePropertyHandler.column(c, "ifMtu"))));
    public static final NetworkInterfacePropertyHandler SPEED = handler((c, i) -> i.setData(CoreDeviceData.SPEED, c.getSnmp().findVarAsLong(NetworkInterfacePropertyHandler.column(c, "ifSpeed"))));
    public static final NetworkInterfacePropertyHandler ADMIN_STATUS = handler((c, i) -> i.setData(CoreDeviceData.ADMIN_STATUS,
            c.getSnmp().findEnumVar(InterfaceAdminStatus.class, NetworkInterfacePropertyHandler.column(c, "ifAdminStatus"))));
    public static final NetworkInterfacePropertyHandler OPER_STATUS = handler((c, i) -> i.setData(CoreDeviceData.OPER_STATUS,
            c.getSnmp().findEnumVar(InterfaceOperStatus.class, NetworkInterfacePropertyHandler.column(c, "ifOperStatus"))));
    /**
     * 100 while the interface is up, else 0.
     */
    public static final NetworkInterfacePropertyHandler AVAILABILITY = handler((c, i) -> {
        InterfaceOperStatus status = c.getSnmp().findEnumVar(InterfaceOperStatus.class, NetworkInterfacePropertyHandler.column(c, "ifOperStatus"));
        i.setData(CoreDeviceData.AVAILABILITY, status == null ? null : status == InterfaceOperStatus.UP ? 100.0 : 0.0);
    });
    public static final NetworkInterfacePropertyHandler IN_OCTETS_RATE = rate(CoreDeviceData.IN_OCTETS_RATE, "ifInOctets");
    public static final NetworkInterfacePropertyHandler OUT_OCTETS_RATE = rate(CoreDeviceData.OUT_OCTETS_RATE, "ifOutOctets");
    public static final NetworkInterfacePropertyHandler IN_NUCAST_PKTS_RATE = rate(CoreDeviceData.IN_NUCAST_PKTS_RATE, "ifInNUcastPkts");
    public static final NetworkInterfacePropertyHandler OUT_NUCAST_PKTS_RATE = rate(CoreDeviceData.OUT_NUCAST_PKTS_RATE, "ifOutNUcastPkts");
    public static final NetworkInterfacePropertyHandler IN_ERRORS_RATE = rate(CoreDeviceData.IN_ERRORS_RATE, "ifInErrors");
    public static final NetworkInterfacePropertyHandler OUT_ERRORS_RATE = rate(CoreDeviceData.OUT_ERRORS_RATE, "ifOutErrors");
    public static final NetworkInterfacePropertyHandler IN_DISCARDS_RATE = rate(CoreDeviceData.IN_DISCARDS_RATE, "ifInDiscards");
    public static final NetworkInterfacePropertyHandler OUT_DISCARDS_RATE = rate(CoreDeviceData.OUT_DISCARDS_RATE, "ifOutDiscards");
    public static final NetworkInterfacePropertyHandler IN_UNKNOWN_PROTOS_RATE = rate(CoreDeviceData.IN_UNKNOWN_PROTOS_RATE, "ifInUnknownProtos");
    /**
     * The sum of the inbound error, discard and unknown-protocol rates already set on the interface.
     */
    public static final NetworkInterfacePropertyHandler IN_ERROR_TOTAL_RATE = total(CoreDeviceData.IN_ERROR_TOTAL_RATE,
            CoreDeviceData.IN_ERRORS_RATE, CoreDeviceData.IN_DISCARDS_RATE, CoreDeviceData.IN_UNKNOWN_PROTOS_RATE);
    public static final NetworkInterfacePropertyHandler OUT_ERROR_TOTAL_RATE = total(CoreDeviceData.OUT_ERROR_TOTAL_RATE,
            CoreDeviceData.OUT_ERRORS_RATE, CoreDeviceData.OUT_DISCARDS_RATE);
    /**
     * The busier direction's bits per second as a percentage of the speed already set on the interface.
     */
    public static final NetworkInterfacePropertyHandler UTILIZATION = handler((c, i) -> {
        Double in = i.getDataAsDouble(CoreDeviceData.IN_OCTETS_RATE);
        Double out = i.getDataAsDouble(CoreDeviceData.OUT_OCTETS_RATE);
        Double speed = i.getDataAsDouble(CoreDeviceData.SPEED);
        i.setData(CoreDeviceData.UTILIZATION, in == null || out == null || speed == null || speed == 0 ? null : Math.max(in, out) * 8 * 100 / speed);
    });

    private final Class<? extends NetworkInterfaceHandler> handler;
    protected List<NetworkInterfacePropertyHandler> propertyHandlers = List.of();

    protected AbstractNetworkInterfaceHandleType(Class<? extends NetworkInterfaceHandler> handler) {
        this.handler = handler;
    }

    public NetworkInterfaceHandler getHandler() {
        try {
            return handler.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot make " + handler.getName(), e);
        }
    }

    public List<NetworkInterfacePropertyHandler> getPropertyHandlers() {
        return propertyHandlers;
    }

    private static NetworkInterfacePropertyHandler handler(BiConsumer<SnmpContext, NetworkInterface> body) {
        return new NetworkInterfacePropertyHandler() {
            @Override
            protected void execute(SnmpContext snmpContext, NetworkInterface iface) {
                body.accept(snmpContext, iface);
            }
        };
    }

    private static NetworkInterfacePropertyHandler rate(CoreDeviceData key, String column) {
        return handler((c, i) -> i.setData(key, DeviceCollectionUtils.getRate(c.getSnmp(), c.getAsString("deviceId"), NetworkInterfacePropertyHandler.column(c, column))));
    }

    private static NetworkInterfacePropertyHandler total(CoreDeviceData key, CoreDeviceData... rates) {
        return handler((c, i) -> i.setData(key, DeviceCollectionUtils.sum(Stream.of(rates).map(i::getDataAsDouble))));
    }
}
