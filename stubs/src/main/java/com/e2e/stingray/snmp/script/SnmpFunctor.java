package com.e2e.stingray.snmp.script;

import com.e2e.stingray.snmp.SnmpTableVariable;
import com.e2e.stingray.snmp.SnmpUtils;
import com.e2e.stingray.snmp.SnmpVariable;

import java.io.IOException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.snmp4j.smi.Integer32;
import org.snmp4j.smi.OID;
import org.snmp4j.smi.OctetString;
import org.snmp4j.smi.Variable;

/**
 * Stand-in for the host platform's SnmpFunctor: instead of a radio it answers from a device file of
 * "name = value" lines (the README describes it). "v1 | v2" gives successive answers, one per read,
 * the last one repeating. Writes are recorded in order; reads come from the file only.
 */
public class SnmpFunctor {
    private final Map<String, List<String>> answers = new LinkedHashMap<>();
    private final Map<String, Integer> reads = new HashMap<>();
    private final List<String> writes = new ArrayList<>();

    public SnmpFunctor(Path deviceFile) throws IOException {
        for (String line : Files.readAllLines(deviceFile)) {
            int eq = line.indexOf('=');
            if (eq > 0 && !line.strip().startsWith("#")) {
                answers.put(line.substring(0, eq).strip(),
                        Arrays.stream(line.substring(eq + 1).split("\\|", -1)).map(String::strip).collect(Collectors.toList()));
            }
        }
    }

    /**
     * The first answers of the lines named prefix + key, by key: the poll's context and the push's input.
     */
    public Map<String, String> settings(String prefix) {
        Map<String, String> settings = new LinkedHashMap<>();
        answers.forEach((name, values) -> {
            if (name.startsWith(prefix)) {
                settings.put(name.substring(prefix.length()), values.get(0));
            }
        });
        return settings;
    }

    public List<String> getWrites() {
        return writes;
    }

    private Variable read(String name) {
        List<String> values = answers.get(name);
        if (values == null) {
            return null;
        }
        String text = values.get(Math.min(reads.merge(name, 1, Integer::sum), values.size()) - 1);
        if (text.startsWith("hex:")) {
            return OctetString.fromHexString(text.substring(4));
        }
        if (text.matches("-?\\d{1,9}")) {
            return new Integer32(Integer.parseInt(text));
        }
        return new OctetString(text);
    }

    private SnmpVariable findVar(String name) {
        Variable variable = read(name);
        return variable == null ? null : SnmpVariable.instance(variable);
    }

    public String findVarAsString(String name) {
        Variable variable = read(name);
        return variable == null ? null : variable.toString();
    }

    private <T> T findNumber(String name, Function<String, T> parse, Predicate<T> accept) {
        String text = findVarAsString(name);
        if (text == null) {
            return null;
        }
        T value = parse.apply(text.strip());
        return accept.test(value) ? value : null;
    }

    public Integer findVarAsInt(String name) {
        return findVarAsInt(name, i -> true);
    }

    public Integer findVarAsInt(String name, Predicate<Integer> accept) {
        return findNumber(name, Integer::valueOf, accept);
    }

    public Long findVarAsLong(String name) {
        return findNumber(name, Long::valueOf, l -> true);
    }

    public Double findVarAsDouble(String name) {
        return findVarAsDouble(name, d -> true);
    }

    public Double findVarAsDouble(String name, Predicate<Double> accept) {
        return findNumber(name, Double::valueOf, accept);
    }

    public String findVarAsHexString(String name) {
        SnmpVariable variable = findVar(name);
        return variable == null ? null : variable.toHexString();
    }

    /**
     * A Float32TC: four octets holding an IEEE 754 float, big-endian.
     */
    public Float findVarAsFloat32tc(String name) {
        Variable variable = read(name);
        return variable == null ? null : ByteBuffer.wrap(((OctetString) variable).getValue()).getFloat();
    }

    /**
     * The constant whose getValue() equals the answer; null when none does.
     */
    public <E extends Enum<E>> E findEnumVar(Class<E> type, String name) {
        String value = findVarAsString(name);
        if (value == null) {
            return null;
        }
        try {
            Method getValue = type.getMethod("getValue");
            for (E constant : type.getEnumConstants()) {
                if (value.equals(getValue.invoke(constant))) {
                    return constant;
                }
            }
            return null;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(type.getName() + " has no getValue()", e);
        }
    }

    /**
     * The row indexes that the table's line lists, comma-separated.
     */
    public Set<String> findIndexes(String table) {
        Set<String> indexes = new LinkedHashSet<>();
        String rows = findVarAsString(table);
        if (rows != null) {
            Arrays.stream(rows.split(",")).map(String::strip).filter(s -> !s.isEmpty()).forEach(indexes::add);
        }
        return indexes;
    }

    public String findMinTableIndex(String table) {
        return findIndexes(table).stream().min(Comparator.comparing(OID::new)).orElse(null);
    }

    /**
     * The valueColumn cell of the first row whose keyColumn cell is keyValue.
     */
    public SnmpVariable findVarSameRow(String keyColumn, String valueColumn, String keyValue) {
        for (String name : new ArrayList<>(answers.keySet())) {
            if (name.startsWith(keyColumn + ".") && keyValue.equals(findVarAsString(name))) {
                return findVar(valueColumn + name.substring(keyColumn.length()));
            }
        }
        return null;
    }

    /**
     * Every variable under the prefix, in the file's order.
     */
    public List<SnmpVariable> findVars(String prefix) {
        return new ArrayList<>(answers.keySet()).stream().filter(name -> name.startsWith(prefix + "."))
                .map(this::findVar).collect(Collectors.toList());
    }

    public List<SnmpVariable> snmpGet(OID[] oids) throws IOException {
        List<SnmpVariable> result = new ArrayList<>();
        for (OID oid : oids) {
            result.add(new ArrayList<>(answers.keySet()).stream().filter(name -> SnmpUtils.parseTextualOid(name).contains(oid))
                    .findFirst().map(this::findVar).orElse(null));
        }
        return result;
    }

    /**
     * The cells under the columns, in OID order, as a walk gives them.
     */
    public List<SnmpTableVariable> snmpGetTable(OID[] columns) throws IOException {
        List<SnmpTableVariable> cells = new ArrayList<>();
        for (String name : new ArrayList<>(answers.keySet())) {
            for (OID oid : SnmpUtils.parseTextualOid(name)) {
                if (Arrays.stream(columns).anyMatch(c -> oid.size() > c.size() && oid.startsWith(c))) {
                    cells.add(new SnmpTableVariable(oid, read(name)));
                }
            }
        }
        cells.sort(Comparator.comparing(SnmpTableVariable::getOid));
        return cells;
    }

    public boolean snmpSet(String name, SnmpVariable value) {
        writes.add(name + " = " + value);
        return true;
    }
}
