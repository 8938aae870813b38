/*
 * Picks the firmware push controller for a device from its model data. One exact model string gets
 * the SNMP push controller, bound to the active context's binding. Every other device gets null,
 * which callers must handle.
 */
package com.e2e.pulsepak.snmp.changemanagement;

import com.e2e.stingray.core.data.model.changemanagement.ChangeResultDetail;
import com.e2e.stingray.core.data.model.changemanagement.ChangeTemplate;
import com.e2e.stingray.core.data.model.changemanagement.SnmpChangeRequest;
import com.e2e.stingray.core.data.model.device.CoreDeviceData;
import com.e2e.stingray.core.data.model.device.Device;
import com.e2e.stingray.snmp.ActiveSnmpContext;
import com.e2e.stingray.snmp.changemanagement.FirmwarePushController;

import javax.enterprise.context.ApplicationScoped;

@ApplicationScoped
public class PpFirmwarePushControllerFactory {
    public FirmwarePushController getFirmwarePushController(SnmpChangeRequest changeRequest, ChangeTemplate changeTemplate,
                                                            String runId, ActiveSnmpContext context, Device device, ChangeResultDetail changeResult) {
        FirmwarePushController firmwarePushController = null;

        String model = device.getDataAsString(CoreDeviceData.MODEL);
        // The match is exact and case-sensitive, and a device with no model value also falls
        // through to null.
        if ((model != null) && (model.equals("Aprisa SR+"))) {
            firmwarePushController = new FirmwarePush4RFController(changeRequest, changeTemplate,
                    runId, context.getBinding(), changeResult);
        }

        return firmwarePushController;
    }

}
