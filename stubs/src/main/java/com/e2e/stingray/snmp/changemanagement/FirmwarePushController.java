package com.e2e.stingray.snmp.changemanagement;

import com.e2e.stingray.core.data.model.changemanagement.ChangeManagementError;
import com.e2e.stingray.core.data.model.changemanagement.ChangeManagementServiceException;
import com.e2e.stingray.core.data.model.changemanagement.ChangeResultDetail;
import com.e2e.stingray.core.data.model.changemanagement.ChangeTemplate;
import com.e2e.stingray.core.data.model.changemanagement.SnmpChangeRequest;
import com.e2e.stingray.core.data.model.firmware.FirmwareServer;
import com.e2e.stingray.snmp.SnmpFunctorWrapper;
import com.e2e.stingray.snmp.SnmpVariable;

import java.net.URI;
import java.util.Locale;

import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OctetString;

/**
 * Stand-in for the host platform's FirmwarePushController: run() drives a push as the host does,
 * through the steps that a device's controller implements. Progress and errors go to the
 * ChangeResultDetail.
 */
public abstract class FirmwarePushController {
    protected final SnmpFunctorWrapper snmp;
    protected final ChangeResultDetail changeResult;

    public FirmwarePushController(SnmpChangeRequest changeRequest, ChangeTemplate changeTemplate, String runId,
                                  SnmpFunctorWrapper snmp, ChangeResultDetail changeResult) {
        this.snmp = snmp;
        this.changeResult = changeResult;
    }

    protected abstract boolean isFirmwarePushRunning();

    protected abstract int getActiveFirmwareImage();

    protected abstract void initialize(String firmwareServer, String firmwareFile);

    protected abstract void cleanup();

    protected abstract String getFirmwareTriggerRebootOid();

    protected abstract int getRebootValueForSide(int side);

    protected abstract boolean doFirmwarePush();

    /**
     * Pushes the file from the server, given as protocol://user:password@address, then triggers the
     * reboot that activates it.
     */
    public void run(String firmwareServer, String firmwareFile) {
        try {
            if (isFirmwarePushRunning()) {
                throw new ChangeManagementServiceException(ChangeManagementError.FIRMWARE_PUSH_RUNNING);
            }
            initialize(firmwareServer, firmwareFile);
            if (!doFirmwarePush()) {
                throw new ChangeManagementServiceException(ChangeManagementError.INIT_DEVICE_ERROR);
            }
            while (isFirmwarePushRunning()) {
                // the device reports its progress at each poll
            }
            if (!snmpSet(getFirmwareTriggerRebootOid(), getRebootValueForSide(getActiveFirmwareImage()))) {
                throw new ChangeManagementServiceException(ChangeManagementError.REPROGRAM_ERROR);
            }
            changeResult.complete();
        } catch (ChangeManagementServiceException e) {
            changeResult.fail(e);
        } finally {
            cleanup();
        }
    }

    protected FirmwareServer getFirmwareServer(String firmwareServer) {
        URI uri = URI.create(firmwareServer);
        String[] user = uri.getUserInfo() == null ? new String[] {null} : uri.getUserInfo().split(":", 2);
        return new FirmwareServer(FirmwareServer.Protocol.valueOf(uri.getScheme().toUpperCase(Locale.ROOT)), uri.getHost(),
                user[0], user.length > 1 ? user[1] : null);
    }

    protected boolean setSnmpBytes(String name, byte[] value) {
        return snmp.snmpSet(name, SnmpVariable.instance(new OctetString(value)));
    }

    protected boolean setSnmpInt(String name, Integer value) {
        return snmp.snmpSet(name, SnmpVariable.instance(new Integer32(value)));
    }

    protected boolean setSnmpString(String name, String value) {
        return snmp.snmpSet(name, SnmpVariable.instance(new OctetString(value)));
    }

    protected boolean snmpSet(String name, Integer value) {
        return setSnmpInt(name, value);
    }

    protected void updateProgress(String message, Integer percent) {
        changeResult.addProgress(message);
    }
}
