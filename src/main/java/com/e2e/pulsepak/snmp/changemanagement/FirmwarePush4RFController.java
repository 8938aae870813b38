/*
 * Drives a firmware push to a radio over SNMP by filling in the hooks of the inherited push flow.
 * initialize writes the server address, direction, protocol, credentials and file name.
 * doFirmwarePush then sets the transfer control to START and marks the push as started.
 * isFirmwarePushRunning polls the transfer control and progress and posts status text through
 * updateProgress. The shared started flag decides whether an idle or error state is passed over or
 * raised as a reprogram error, so doFirmwarePush must run before polls are meant to fail. The
 * reboot hooks name a separate control variable and its activate value.
 */
package com.e2e.pulsepak.snmp.changemanagement;

import com.e2e.stingray.common.util.SleepUtils;
import com.e2e.stingray.core.data.model.changemanagement.ChangeManagementError;
import com.e2e.stingray.core.data.model.changemanagement.ChangeManagementServiceException;
import com.e2e.stingray.core.data.model.changemanagement.ChangeResultDetail;
import com.e2e.stingray.core.data.model.changemanagement.ChangeTemplate;
import com.e2e.stingray.core.data.model.changemanagement.SnmpChangeRequest;
import com.e2e.stingray.core.data.model.firmware.FirmwareServer;
import com.e2e.stingray.snmp.SnmpFunctorWrapper;
import com.e2e.stingray.snmp.changemanagement.FirmwarePushController;

import java.net.InetAddress;
import java.net.UnknownHostException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FirmwarePush4RFController extends FirmwarePushController {
    private static final Logger logger = LoggerFactory.getLogger(FirmwarePush4RFController.class);
    /**
     * Becomes true once doFirmwarePush runs and is never reset here. Before that, idle states
     * return false quietly and error states are only reported, not thrown.
     */
    private boolean started = false;

    public FirmwarePush4RFController(SnmpChangeRequest changeRequest, ChangeTemplate changeTemplate, String runId,
                                     SnmpFunctorWrapper snmp, ChangeResultDetail changeResult) {
        super(changeRequest, changeTemplate, runId, snmp, changeResult);
    }

    @Override
    protected boolean isFirmwarePushRunning() {
        boolean running = false;
        FileTransferControl status = null;
        int i = 0;
        // Retries only while the device returns no status: up to 10 reads, sleeping 3 seconds
        // after each empty one, so about 30 seconds in all. Any non-null status ends the loop
        // after its first pass.
        while (status == null && i++ < 10) {
            status = snmp.findEnumVar(FileTransferControl.class, "FILETRANSFER-MIB-4RF::fileTransferControl.1");
            Integer progress = snmp.findVarAsInt("FILETRANSFER-MIB-4RF::fileTransferProgress.1");
            logger.debug("file transfer status: {}", status);
            logger.debug("file transfer progress: {}", progress);
            if (status != null) {
                String msg;
                switch (status) {
                    case START:
                        msg = "Starting";
                        break;
                    case IN_PROGRESS:
                        // For example, progress 42 gives "Retrieving firmware [42%]", and a
                        // missing progress shows 0%. This is the only case that makes the method
                        // return true.
                        msg = "Retrieving firmware [" + ((progress != null) ? progress.intValue() : 0) + "%]";
                        running = true;
                        break;
                    case SUCCESS:
                        msg = "Completed";
                        break;
                    case NONE:
                    case IDLE:
                        // Before the push starts, an idle device just means nothing is running.
                        // After it starts, control falls through to the default branch, which
                        // throws with an "Unexpected transfer status" message.
                        if (!started) return false;
                    default:
                        msg = getTransferErrorMsg(status);
                        // Error states seen before the push started are only posted as progress
                        // text, and the method then returns false.
                        if (started) {
                            throw new ChangeManagementServiceException(ChangeManagementError.REPROGRAM_ERROR, msg);
                        }
                }
                updateProgress(msg, null);
            } else {
                SleepUtils.sleepQuietly(3000);
            }
        }
        if (status == null) {
            logger.debug("The device did not report any progress after 10 retries, cancelling");
        }

        // START and SUCCESS both post their message and return false, as does a status that stayed
        // empty through all retries.
        return running;
    }

    private String getTransferErrorMsg(FileTransferControl status) {
        String msg;
        switch (status) {
            case FILE_ERROR:
                msg = "File access error";
                break;
            case CANNOT_CONNECT:
                msg = "Cannot connect to server";
                break;
            case LOST_CONNECTION:
                msg = "Lost connection to server";
                break;
            case GENERAL_ERROR:
                msg = "General error occurred";
                break;
            case ABORTED:
                msg = "Transfer process has been aborted";
                break;
            default:
                // Also reached for states that are not errors, such as NONE or IDLE after the push
                // started; the text then names the state.
                msg = "Unexpected transfer status [" + status + "]";
                break;
        }
        return msg;
    }

    @Override
    protected int getActiveFirmwareImage() {
        return 0;
    }

    @Override
    protected void initialize(String firmwareServer, String firmwareFile) {
        FirmwareServer server = getFirmwareServer(firmwareServer);
        String serverAddress = server.getIpAddress();
        try {
            // The server host is resolved locally and written as raw address bytes. A host that
            // cannot be resolved aborts setup with a firmware server error.
            setSnmpBytes("FILETRANSFER-MIB-4RF::fileTransferSourceAddress.1", InetAddress.getByName(serverAddress).getAddress());
        } catch (UnknownHostException e) {
            logger.warn("Error setting address for firmware server", e);
            throw new ChangeManagementServiceException(ChangeManagementError.FIRMWARE_SERVER_ERROR);
        }
        setSnmpInt("FILETRANSFER-MIB-4RF::fileTransferDirection.1", Integer.valueOf(FileTransferDirection.TO_SOURCE.getValue()));
        // Only FTP sends a user name and password. TFTP sets just the protocol, and any other
        // server protocol is rejected before the file name is written.
        if (server.getProtocol() == FirmwareServer.Protocol.FTP) {
            setSnmpInt("FILETRANSFER-MIB-4RF::fileTransferProtocol.1", Integer.valueOf(FileTransfeProtocol.FTP.getValue()));
            setSnmpString("FILETRANSFER-MIB-4RF::fileTransferUserName.1", server.getUser());
            setSnmpString("FILETRANSFER-MIB-4RF::fileTransferUserPassword.1", server.getPassword());
        } else if (server.getProtocol() == FirmwareServer.Protocol.TFTP) {
            setSnmpInt("FILETRANSFER-MIB-4RF::fileTransferProtocol.1", Integer.valueOf(FileTransfeProtocol.TFTP.getValue()));
        } else {
            throw new ChangeManagementServiceException(ChangeManagementError.FTP_PROTOCOL_UNSUPPORTED);
        }

        setSnmpString("FILETRANSFER-MIB-4RF::fileTransferFileName.1", "Software Pack");
    }

    @Override
    protected void cleanup() {

    }

    @Override
    protected String getFirmwareTriggerRebootOid() {
        return "SWMANAGER-MIB-4RF::swManagerControl.3";
    }

    @Override
    protected int getRebootValueForSide(int side) {
        // Returns the same activate value whichever side is asked for.
        return Integer.valueOf(SwManagerControl.ACTIVATE.getValue());
    }

    @Override
    protected boolean doFirmwarePush() {
        try {
            // Set before the SNMP write, so started stays true even when the write fails. In that
            // case any exception is logged and rethrown as a device init error.
            started = true;
            return snmpSet("FILETRANSFER-MIB-4RF::fileTransferControl.1", Integer.valueOf(FileTransferControl.START.getValue()));
        } catch (Exception e) {
            logger.warn("Could not start firmware push", e);
            throw new ChangeManagementServiceException(ChangeManagementError.INIT_DEVICE_ERROR);
        }
    }

    protected String getFirmwareVersionInSlot(int slot) {
        return "";
    }
}
