package com.e2e.stingray.example;

import com.e2e.pulsepak.snmp.changemanagement.PpFirmwarePushControllerFactory;
import com.e2e.stingray.core.data.model.changemanagement.ChangeResultDetail;
import com.e2e.stingray.core.data.model.changemanagement.ChangeTemplate;
import com.e2e.stingray.core.data.model.changemanagement.SnmpChangeRequest;
import com.e2e.stingray.core.data.model.device.CoreDeviceData;
import com.e2e.stingray.core.data.model.device.Device;
import com.e2e.stingray.core.data.model.device.DeviceObject;
import com.e2e.stingray.core.data.model.snmp.SnmpStatus;
import com.e2e.stingray.core.service.ServiceLocator;
import com.e2e.stingray.core.service.device.DeviceService;
import com.e2e.stingray.snmp.ActiveSnmpContext;
import com.e2e.stingray.snmp.SnmpFunctorWrapper;
import com.e2e.stingray.snmp.changemanagement.FirmwarePushController;
import com.e2e.stingray.snmp.collections.AbstractCollection;
import com.e2e.stingray.snmp.pipeline.SnmpContext;
import com.e2e.stingray.snmp.script.SnmpFunctor;
import com.e2e.stingray.snmp.util.DeviceCollectionUtils;

import java.io.PrintStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * The example: plays the host's part for one run. "collect" polls device files with a collection,
 * stores what it computed in the device service and prints it; "firmware" runs a firmware push on
 * a device file. The README gives the commands.
 */
public class Example {
    private final PrintStream out;
    private final DeviceService devices;

    /**
     * Starts a run: no stored devices, no previous counter values.
     */
    public Example(PrintStream out) {
        this.out = out;
        ServiceLocator.reset();
        DeviceCollectionUtils.reset();
        devices = ServiceLocator.getDeviceService();
    }

    public static void main(String[] args) throws Exception {
        Example example = new Example(System.out);
        if (args.length >= 4 && args[0].equals("collect")) {
            Class<? extends AbstractCollection> type = Class.forName("com.e2e.pulsepak.snmp.collections." + args[1])
                    .asSubclass(AbstractCollection.class);
            List<SnmpFunctor> radios = new ArrayList<>();
            for (int i = 3; i < args.length; i++) {
                radios.add(new SnmpFunctor(Path.of(args[i])));
            }
            for (int poll = 1; poll <= Integer.parseInt(args[2]); poll++) {
                if (poll > 1) {
                    Thread.sleep(1000); // the polling interval
                }
                for (int i = 0; i < radios.size(); i++) {
                    System.out.println("== poll " + poll + ": " + args[i + 3]);
                    example.poll(type, radios.get(i));
                }
            }
        } else if (args.length == 2 && args[0].equals("firmware")) {
            example.push(new SnmpFunctorWrapper(Path.of(args[1])));
        } else {
            System.err.println("usage: collect COLLECTION POLLS DEVICE_FILE... | firmware DEVICE_FILE");
            System.exit(2);
        }
    }

    /**
     * One poll of the device with the collection, as the host runs it; prints what it computed.
     */
    public AbstractCollection poll(Class<? extends AbstractCollection> type, SnmpFunctor snmp) throws ReflectiveOperationException {
        SnmpContext context = new SnmpContext(snmp);
        snmp.settings("context.").forEach((key, value) -> context.put(key, key.equals("snmpStatus") ? SnmpStatus.valueOf(value)
                : key.endsWith("Users") ? List.of(value.split("\\s*,\\s*")) : value));
        String id = context.getAsString("deviceId");
        if (devices.retrieveDevice(id) == null) {
            Device held = heldDevice(snmp, id);
            if (!held.getData().isEmpty()) {
                devices.updateDevice(held);
            }
        }
        Device authDevice = devices.retrieveDevice(id);
        context.put("authDevice", authDevice != null ? authDevice : new Device(id));

        AbstractCollection collection = type.getConstructor(SnmpContext.class, SnmpFunctor.class).newInstance(context, snmp);
        Map<String, Object> parents = parents();
        int written = snmp.getWrites().size();
        collection.collectData();

        parents().forEach((device, parent) -> {
            if (!Objects.equals(parent, parents.get(device))) {
                out.println("parent update: " + device + " PARENT = " + parent);
            }
        });
        if (context.get("deviceIPAddress") != null) {
            Device ip = new Device(collection.getDevice().getId());
            ip.setData(CoreDeviceData.IP_ADDRESS, context.get("deviceIPAddress"));
            devices.updateDevice(ip);
        }
        devices.updateDevice(collection.getDevice());
        collection.getRemotes().forEach(devices::updateDevice);

        print("", "device", collection.getDevice());
        collection.getRemotes().forEach(r -> print("", "remote", r));
        snmp.getWrites().subList(written, snmp.getWrites().size()).forEach(w -> out.println("write: " + w));
        return collection;
    }

    /**
     * A firmware push on the device, with the server and file of the device file's push lines.
     */
    public ChangeResultDetail push(SnmpFunctorWrapper snmp) {
        Device device = heldDevice(snmp, snmp.settings("context.").get("deviceId"));
        ChangeResultDetail result = new ChangeResultDetail();
        FirmwarePushController controller = new PpFirmwarePushControllerFactory().getFirmwarePushController(new SnmpChangeRequest(),
                new ChangeTemplate(), "example", new ActiveSnmpContext(snmp), device, result);
        if (controller == null) {
            out.println("no firmware push controller for MODEL = " + device.getData(CoreDeviceData.MODEL));
            return null;
        }
        Map<String, String> input = snmp.settings("push.");
        controller.run(input.get("server"), input.get("file"));
        result.getProgress().forEach(p -> out.println("progress: " + p));
        snmp.getWrites().forEach(w -> out.println("write: " + w));
        out.println(result.isCompleted() ? "outcome: completed"
                : "outcome: failed, " + result.getFailure().getError() + ": " + result.getFailure().getMessage());
        return result;
    }

    /**
     * The data that the host already holds for the device: the device file's "device." lines.
     */
    private static Device heldDevice(SnmpFunctor snmp, String id) {
        Device device = new Device(id);
        snmp.settings("device.").forEach((key, value) -> device.setData(CoreDeviceData.valueOf(key), value));
        return device;
    }

    private Map<String, Object> parents() {
        Map<String, Object> parents = new HashMap<>();
        devices.retrieveDevicesByPredicate(d -> true).forEach(d -> parents.put(d.getId(), d.getData(CoreDeviceData.PARENT)));
        return parents;
    }

    private void print(String indent, String label, Object value) {
        if (value instanceof DeviceObject) {
            DeviceObject object = (DeviceObject) value;
            out.println(indent + label + (object.getId() != null ? " " + object.getId() : "") + ":");
            object.getData().forEach((key, v) -> print(indent + "  ", key.getName(), v));
        } else if (value instanceof List && !((List<?>) value).isEmpty() && ((List<?>) value).get(0) instanceof DeviceObject) {
            out.println(indent + label + ":");
            ((List<?>) value).forEach(v -> print(indent + "  ", "-", v));
        } else {
            out.println(indent + label + " = " + value);
        }
    }
}
