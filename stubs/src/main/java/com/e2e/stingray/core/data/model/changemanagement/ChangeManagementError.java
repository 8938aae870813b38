package com.e2e.stingray.core.data.model.changemanagement;

/**
 * Stand-in for the host platform's ChangeManagementError: why a change failed.
 */
public enum ChangeManagementError {
    FIRMWARE_PUSH_RUNNING,
    FIRMWARE_SERVER_ERROR,
    FTP_PROTOCOL_UNSUPPORTED,
    INIT_DEVICE_ERROR,
    REPROGRAM_ERROR
}
