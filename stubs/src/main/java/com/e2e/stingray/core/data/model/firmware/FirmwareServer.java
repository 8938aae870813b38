package com.e2e.stingray.core.data.model.firmware;

/**
 * Stand-in for the host platform's FirmwareServer: where a device fetches its firmware from.
 */
public class FirmwareServer {
    public enum Protocol {
        FTP,
        TFTP
    }

    private final Protocol protocol;
    private final String ipAddress;
    private final String user;
    private final String password;

    public FirmwareServer(Protocol protocol, String ipAddress, String user, String password) {
        this.protocol = protocol;
        this.ipAddress = ipAddress;
        this.user = user;
        this.password = password;
    }

    public Protocol getProtocol() {
        return protocol;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getUser() {
        return user;
    }

    public String getPassword() {
        return password;
    }
}
