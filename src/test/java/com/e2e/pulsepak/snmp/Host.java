package com.e2e.pulsepak.snmp;

import com.e2e.stingray.core.data.model.device.Device;
import com.e2e.stingray.core.service.ServiceLocator;
import com.e2e.stingray.example.Example;
import com.e2e.stingray.snmp.collections.AbstractCollection;
import com.e2e.stingray.snmp.script.SnmpFunctor;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/**
 * The tests' way into the example host: a new run, device files, and what the run stored.
 */
final class Host {
    private Host() {
    }

    static Example run() {
        return new Example(new PrintStream(OutputStream.nullOutputStream()));
    }

    static SnmpFunctor radio(String deviceFile) throws IOException {
        return new SnmpFunctor(Path.of("stubs/devices", deviceFile));
    }

    /**
     * A device file of the given lines, for a case that the shipped files don't hold.
     */
    static SnmpFunctor radio(Path dir, String... lines) throws IOException {
        return new SnmpFunctor(Files.write(Files.createTempFile(dir, "radio", ".txt"), List.of(lines)));
    }

    /**
     * The device as the second of two polls in a new run computed it, a moment after the first.
     */
    static Device secondPoll(Class<? extends AbstractCollection> collection, String deviceFile) throws Exception {
        Example run = run();
        SnmpFunctor device = radio(deviceFile);
        run.poll(collection, device);
        Thread.sleep(20);
        return run.poll(collection, device).getDevice();
    }

    static Device stored(String id) {
        return ServiceLocator.getDeviceService().retrieveDevice(id);
    }

    static Device remote(AbstractCollection collection, String serialNumber) {
        return collection.getRemotes().stream().filter(d -> d.getId().equals(serialNumber)).findFirst().orElseThrow();
    }
}
