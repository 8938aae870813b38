package com.e2e.pulsepak.common.model;

import com.e2e.stingray.core.data.model.device.DeviceData;

/**
 * Data keys shared by several vendors: the HOST-RESOURCES-MIB storage and processor tables.
 */
public enum PpDeviceData implements DeviceData {
	HR_PROCESSOR,
	HR_PROCESSOR_FRW_ID,
	HR_PROCESSOR_LOAD,
	HR_STORAGE,
	HR_STORAGE_DESCR,
	HR_STORAGE_SIZE,
	HR_STORAGE_USED,
	HR_STORAGE_USED_PERCENT;

	@Override
	public String getName() {
		return name();
	}
}
