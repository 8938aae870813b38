/*
 * Reads radio performance values over SNMP and stores them on the device as scaled values or
 * rates. Each value pairs a metric with a scale read from the device and is stored as metric
 * divided by scale. Most use the same row index in two parallel columns, built by appending the
 * index to the two OID prefixes. Counter-like values go through computeRate, which feeds the
 * scaled value into a rate series kept per device and per field. Nothing is read when the session
 * reported an error.
 */
package com.e2e.pulsepak.snmp.collections;

import com.e2e.pulsepak.common.fourrf.model.FourRfData;
import com.e2e.stingray.core.data.model.device.CoreDeviceData;
import com.e2e.stingray.core.data.model.device.DeviceData;
import com.e2e.stingray.snmp.collections.AbstractCollection;
import com.e2e.stingray.snmp.pipeline.SnmpContext;
import com.e2e.stingray.snmp.script.DiscoveryContextFunctor;
import com.e2e.stingray.snmp.script.SnmpFunctor;

import java.util.function.Predicate;

public class FourRfPerfCollection extends AbstractCollection {
    private static final String SCALE_OID = "1.3.6.1.4.1.14817.3.3.2.20.1.4.";
    private static final String METRIC_OID = "1.3.6.1.4.1.14817.3.3.2.20.1.5.";

    public FourRfPerfCollection(SnmpContext snmpContext, SnmpFunctor snmp) {
        super(snmpContext, snmp);
    }

    @Override
    public void collectData() {
        if (hasSnmpError()) {
            return;
        }

        setUptime();

        // RSSI and SNR read their metric from a separate column and their scale from fixed rows,
        // with a validator that accepts only non-zero readings.
        device.setData(CoreDeviceData.RSSI, computeMetric("1.3.6.1.4.1.14817.3.3.2.22.1.3.1",
                "1.3.6.1.4.1.14817.3.3.2.20.1.4.16", i -> i != 0));

        device.setData(CoreDeviceData.SNR, computeMetric("1.3.6.1.4.1.14817.3.3.2.22.1.5.1",
                "1.3.6.1.4.1.14817.3.3.2.20.1.4.29", i -> i != 0));

        device.setData(CoreDeviceData.TEMPERATURE, computeMetric(1));

        device.setData(FourRfData.FRF_POWER_VDC, computeMetric(30));
        device.setData(FourRfData.FRF_POWER_3_3, computeMetric(31));
        device.setData(FourRfData.FRF_POWER_5_0, computeMetric(32));
        device.setData(FourRfData.FRF_POWER_15_0, computeMetric(33));

        device.setData(CoreDeviceData.RX_PACKETS_RATE, computeRate(36, CoreDeviceData.RX_PACKETS_RATE));
        device.setData(CoreDeviceData.IN_OCTETS_RATE, computeRate(37, CoreDeviceData.IN_OCTETS_RATE));
        device.setData(CoreDeviceData.TX_PACKETS_RATE, computeRate(38, CoreDeviceData.TX_PACKETS_RATE));
        device.setData(CoreDeviceData.OUT_OCTETS_RATE, computeRate(39, CoreDeviceData.OUT_OCTETS_RATE));
        device.setData(FourRfData.FRF_IN_ERRORS_PACKETS_RATE, computeRate(40, FourRfData.FRF_IN_ERRORS_PACKETS_RATE));
        device.setData(FourRfData.FRF_IN_ERRORS_OCTETS_RATE, computeRate(41, FourRfData.FRF_IN_ERRORS_OCTETS_RATE));
        device.setData(FourRfData.FRF_OUT_DROP_PACKETS_RATE, computeRate(42, FourRfData.FRF_OUT_DROP_PACKETS_RATE));
        device.setData(FourRfData.FRF_OUT_DROP_OCTETS_RATE, computeRate(43, FourRfData.FRF_OUT_DROP_OCTETS_RATE));
        device.setData(FourRfData.FRF_IN_DROP_PACKETS_RATE, computeRate(44, FourRfData.FRF_IN_DROP_PACKETS_RATE));
        device.setData(FourRfData.FRF_IN_DROP_OCTETS_RATE, computeRate(45, FourRfData.FRF_IN_DROP_OCTETS_RATE));

        device.setData(FourRfData.FRF_PORT_MAX_CAPACITY, computeMetric(46));
    }

    private Double computeMetric(String metricOid, String scaleOid, Predicate<Integer> validator) {
        Integer metric = snmp.findVarAsInt(metricOid, validator);
        Integer scale = snmp.findVarAsInt(scaleOid);

        // A zero scale returns null instead of dividing. Otherwise, for example, metric 253 with
        // scale 10 gives 25.3.
        if (metric == null || scale == null || scale == 0) {
            return null;
        }

        return (double) metric / scale;
    }

    private Double computeMetric(String metricOid, String scaleOid) {
        return computeMetric(metricOid, scaleOid, i -> true);
    }

    private Double computeMetric(int metricIdx) {
        // For index 30 this reads METRIC_OID plus "30" as the metric and SCALE_OID plus "30" as
        // the scale.
        return computeMetric(METRIC_OID + metricIdx, SCALE_OID + metricIdx);
    }

    private Double computeRate(int metricIdx, DeviceData data) {
        Double metric = computeMetric(metricIdx);
        // The series id joins the device id and the field name with a colon, so each device and
        // field keeps a separate series.
        String seriesId = deviceId + ":" + data.getName();


        if (metric == null) {
            return null;
        }

        // Passes the scaled value with the current wall-clock time in milliseconds. A missing
        // reading has already returned null, so the series is left untouched.
        return DiscoveryContextFunctor.rate(seriesId, metric, System.currentTimeMillis());
    }
}
