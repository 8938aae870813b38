package com.e2e.stingray.core.data.model.changemanagement;

/**
 * Stand-in for the host platform's ChangeManagementServiceException: a failed change, with its error
 * and, when given, the device's message.
 */
public class ChangeManagementServiceException extends RuntimeException {
    private final ChangeManagementError error;

    public ChangeManagementServiceException(ChangeManagementError error) {
        this(error, error.name());
    }

    public ChangeManagementServiceException(ChangeManagementError error, String message) {
        super(message);
        this.error = error;
    }

    public ChangeManagementError getError() {
        return error;
    }
}
