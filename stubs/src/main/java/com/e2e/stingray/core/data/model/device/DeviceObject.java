package com.e2e.stingray.core.data.model.device;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the host platform's DeviceObject: values by key, in the order they were set.
 */
public class DeviceObject {
    private final String id;
    private final Map<DeviceData, Object> data = new LinkedHashMap<>();

    public DeviceObject() {
        this(null);
    }

    public DeviceObject(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public void setData(DeviceData key, Object value) {
        data.put(key, value);
    }

    public Object getData(DeviceData key) {
        return data.get(key);
    }

    public Map<DeviceData, Object> getData() {
        return Collections.unmodifiableMap(data);
    }

    public String getDataAsString(DeviceData key) {
        Object value = data.get(key);
        return value == null ? null : value.toString();
    }

    public Integer getDataAsInteger(DeviceData key) {
        Object value = data.get(key);
        return value == null ? null : ((Number) value).intValue();
    }

    public Long getDataAsLong(DeviceData key) {
        Object value = data.get(key);
        return value == null ? null : ((Number) value).longValue();
    }

    public Double getDataAsDouble(DeviceData key) {
        Object value = data.get(key);
        return value == null ? null : ((Number) value).doubleValue();
    }
}
