/*
 * Shared base for the Sierra Wireless collections, adding one reply-filtering SNMP lookup to
 * AbstractCollection.
 */
package com.e2e.pulsepak.snmp.collections;

import com.e2e.stingray.snmp.collections.AbstractCollection;
import com.e2e.stingray.snmp.pipeline.SnmpContext;
import com.e2e.stingray.snmp.script.SnmpFunctor;

import org.apache.commons.lang3.StringUtils;

public abstract class SierraWirelessCollection extends AbstractCollection {

	public SierraWirelessCollection(SnmpContext snmpContext, SnmpFunctor snmp) {
		super(snmpContext, snmp);
	}
	
	/**
	 * Appends ".0" to the object name, so "sysName" becomes "sysName.0", and returns "-" for a
	 * null, blank or "STRING:"-prefixed reply.
	 */
	protected String fetchValue(final String oid) {
		final String val = snmp.findVarAsString(oid + ".0");
		return StringUtils.isNotBlank(val) && !val.startsWith("STRING:") ? val : "-";
	}
}
