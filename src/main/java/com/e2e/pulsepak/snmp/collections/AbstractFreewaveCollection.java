/*
 * Base for collections that turn the row indexes of an SNMP table into device objects through a
 * builder supplied by the caller.
 */
package com.e2e.pulsepak.snmp.collections;

import com.e2e.stingray.core.data.model.device.DeviceObject;
import com.e2e.stingray.snmp.collections.AbstractCollection;
import com.e2e.stingray.snmp.pipeline.SnmpContext;
import com.e2e.stingray.snmp.script.SnmpFunctor;

import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

public abstract class AbstractFreewaveCollection extends AbstractCollection {
	public AbstractFreewaveCollection(SnmpContext snmpContext, SnmpFunctor snmp) {
		super(snmpContext, snmp);
	}

	protected List<DeviceObject> getHrTable(String oid, HrObjectBuilder builder) {
		Set<String> hrTable = snmp.findIndexes(oid);
		// Returns null rather than an empty list when the table has no rows. Rows the builder maps
		// to null are dropped, and the output order follows the index set's iteration.
		if (hrTable == null || hrTable.isEmpty()) {
			return null;
		} else {
			return hrTable.stream().map(builder::build).filter(Objects::nonNull).collect(Collectors.toList());
		}
	}

	protected static interface HrObjectBuilder {
		DeviceObject build(String index);
	}
}
