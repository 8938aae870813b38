package com.e2e.stingray.snmp.util;

import com.e2e.stingray.core.data.model.device.Device;
import com.e2e.stingray.core.data.model.device.DeviceData;
import com.e2e.stingray.core.data.model.networkinterface.NetworkInterface;
import com.e2e.stingray.snmp.networkinterface.AbstractNetworkInterfaceHandleType;
import com.e2e.stingray.snmp.networkinterface.NetworkInterfaceHandler;
import com.e2e.stingray.snmp.networkinterface.NetworkInterfacePropertyHandler;
import com.e2e.stingray.snmp.pipeline.SnmpContext;
import com.e2e.stingray.snmp.script.SnmpFunctor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Stand-in for the host platform's DeviceCollectionUtils: counter changes between polls, and the
 * network interfaces of the ifTable. The previous values live for the run.
 */
public final class DeviceCollectionUtils {
    private static final Map<String, double[]> previous = new HashMap<>();

    private DeviceCollectionUtils() {
    }

    /**
     * Starts a new run: no counter has a previous value.
     */
    public static void reset() {
        previous.clear();
    }

    /**
     * The change of a series since its previous value, per second when perSecond; null the first
     * time, and for a rate when no time has passed.
     */
    public static Double change(String series, Double value, long millis, boolean perSecond) {
        if (value == null) {
            return null;
        }
        double[] last = previous.put(series, new double[] {value, millis});
        if (last == null) {
            return null;
        }
        if (!perSecond) {
            return value - last[0];
        }
        return millis > last[1] ? (value - last[0]) * 1000 / (millis - last[1]) : null;
    }

    public static Long getLongDiff(SnmpFunctor snmp, String key, String name) {
        Double diff = getDiff(snmp, key, name);
        return diff == null ? null : diff.longValue();
    }

    public static Integer getIntDiff(SnmpFunctor snmp, String key, String name) {
        Double diff = getDiff(snmp, key, name);
        return diff == null ? null : diff.intValue();
    }

    private static Double getDiff(SnmpFunctor snmp, String key, String name) {
        return change(key + ":" + name, snmp.findVarAsDouble(name), 0, false);
    }

    public static Double getDiff(String key, DeviceData data, Double value) {
        return change(key + ":" + data.getName(), value, 0, false);
    }

    /**
     * The sum of the values that are there; null when none is.
     */
    public static Double sum(Stream<Double> values) {
        List<Double> present = values.filter(Objects::nonNull).collect(Collectors.toList());
        return present.isEmpty() ? null : present.stream().mapToDouble(Double::doubleValue).sum();
    }

    public static Double getRate(SnmpFunctor snmp, String key, String name) {
        return change(key + ":" + name, snmp.findVarAsDouble(name), System.currentTimeMillis(), true);
    }

    /**
     * One interface per ifTable row, made by the type's handler; the type's property handlers run on
     * it in list order, with the row's index in the context.
     */
    public static List<NetworkInterface> handleNetworkInterface(AbstractNetworkInterfaceHandleType type, Device device, SnmpContext context) {
        NetworkInterfaceHandler handler = type.getHandler();
        List<NetworkInterface> interfaces = new ArrayList<>();
        for (String index : context.getSnmp().findIndexes("ifTable")) {
            context.put(NetworkInterfacePropertyHandler.IF_INDEX, index);
            interfaces.add(handler.handle(context, type.getPropertyHandlers()));
        }
        return interfaces;
    }
}
