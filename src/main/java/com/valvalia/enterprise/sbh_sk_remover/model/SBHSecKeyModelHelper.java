/*
 * Decides, for a busy hour definition, whether its determiner field or any value field draws on a
 * table that has secondary keys, and strips such value fields from the definition. The constructor
 * first reads every secondary key table name into a set, then builds a WmProspectDictionaryExt on
 * the same connection. Each check looks up a field's source tables in that dictionary and tests
 * them against the set. Lookups go by entity and field name, or by field UUID when the name is
 * empty.
 */
package com.valvalia.enterprise.sbh_sk_remover.model;

import com.ibm.tivoli.tnpmw.common.util.timer.ElapsedTimer;
import com.valvalia.sbh.BusyHourDefinition;
import com.valvalia.sbh.BusyHourValue;
import com.valvalia.sbh.BusyHourValues;
import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.log4j.Logger;

public class SBHSecKeyModelHelper
{
	private static final Logger _logger = LogHelper.getLogger(SBHSecKeyModelHelper.class);
	
	private Connection conn = null;
	private WmProspectDictionaryExt dictionary = null;
	/**
	 * Distinct table names read by loadSecondaryKeyTables, kept exactly as the query returns them
	 * and compared with the dictionary's table names without any case change.
	 */
	private final Set secondaryKeyTables = new HashSet();
	
	public SBHSecKeyModelHelper(Connection conn) throws WmDictionaryException, SBHSecKeyModelHelperException
	{
		if (_logger.isDebugEnabled())
			_logger.debug("Creating model helper");
		this.conn = conn;
		init();
	}
	
	private void init() throws WmDictionaryException, SBHSecKeyModelHelperException
	{
		// Runs before the dictionary is built, so a failure to read the secondary key tables stops
		// construction before any dictionary query runs.
		loadSecondaryKeyTables();

		try {
			dictionary = new WmProspectDictionaryExt(conn);
		} catch (SQLException se) {
			throw new SBHSecKeyModelHelperException(se.getMessage());
		}
	}
	public boolean hasSecKeyDeterminer(BusyHourDefinition def) throws WmDictionaryException, SBHSecKeyModelHelperException
	{
		String determinerEntity = def.getBusyHourDeterminer().getEntity();
		
		// Try to get the secondary key table associated with the determiner fully qualified field name
		String determinerField = def.getBusyHourDeterminer().getFieldName();
		String determinerFieldUUID = def.getBusyHourDeterminer().getTpFieldId();
		String search = determinerField;

		boolean useName = true;
		// A null or empty field name makes the check fall back to the determiner's UUID.
		if (determinerField == null || determinerField.length() == 0) {
			search = determinerFieldUUID;
			useName = false;
		}
		
		if (hasSecondaryKeyTable(determinerEntity, search, useName)) {
			_logger.info("Definition " + def.getName() + " determiner field " + determinerEntity + "." + search + " is a secondary key field");
			return true;
		}
		else {
			return false;
		}
		
	}

	/**
	 * Partitions the values with hasSecondaryKeyTable and keeps their input order. Example: values
	 * A, B and C, where A and C hit secondary key tables, leaves only B and returns true. If all
	 * three hit, the whole values block is set to null. If none hit, or there are no values, the
	 * definition is left unchanged and false is returned.
	 */
	public boolean removeSecKeyFields(BusyHourDefinition def) throws WmDictionaryException, SBHSecKeyModelHelperException
	{
		BusyHourValues bhValues = def.getBusyHourValues();
		
		if (bhValues == null || bhValues.getBusyHourValueCount() == 0) {
			_logger.info("There are no values defined for " + def.getName());
			return false;
		}
		
		ElapsedTimer timer = new ElapsedTimer("Scan of: " + def.getName() + " values");
		timer.start();
		ArrayList<BusyHourValue> secKeyValueFields	 = new ArrayList<BusyHourValue>();
		ArrayList<BusyHourValue> nonSecKeyValueFields = new ArrayList<BusyHourValue>();
		BusyHourValue[] values = bhValues.getBusyHourValue();
		for (int i = 0; i < values.length; ++i) {
			BusyHourValue value = values[i];
			
			String kpiEntity = value.getEntity();
	
			// Try to get the secondary key table associated with the kpi fully qualified field name
			String kpiField = value.getFieldName();
			String kpiFieldUUID = value.getTpFieldId();
			String search = kpiField;
			boolean useName = true;
			// Same name-or-UUID fallback as for the determiner, applied to each value.
			if (kpiField == null || kpiField.length() == 0) {
				search = kpiFieldUUID;
				useName = false;
			}
	
			if (hasSecondaryKeyTable(kpiEntity, search, useName)) {
				secKeyValueFields.add(value);
				_logger.info("Definition " + def.getName() + " busy hour value field " + kpiEntity + "." + search + " is a secondary key field");
			}
			else {
				nonSecKeyValueFields.add(value);
			}
			timer.increment();
		}
		_logger.info(timer);
		if (secKeyValueFields.isEmpty()) {
			return false;
		}
		else {
			if (nonSecKeyValueFields.size() > 0)
				bhValues.setBusyHourValue(nonSecKeyValueFields.toArray(new BusyHourValue[nonSecKeyValueFields.size()]));
			else
				def.setBusyHourValues(null);
			
			return true;
		}
	}

	/**
	 * Builds the lookup key as upper-cased ENTITY.FIELD (entity Cell with field drops gives
	 * CELL.DROPS), or as the upper-cased UUID. Returns true on the first source table found in the
	 * secondary key set. A field unknown to the dictionary throws an unchecked RuntimeException,
	 * which passes out of both public methods.
	 */
	private boolean hasSecondaryKeyTable(String entity, String field, boolean useName)
	{
		// Get the source tables using the prospect dictionary
		ArrayList<String> trafficTables = null;
		if (useName) {
			trafficTables = dictionary.getTablesFromName((entity + "." + field).toUpperCase());
		}
		else {
			trafficTables = dictionary.getTablesFromUUID(field.toUpperCase());
		}
		
		if (trafficTables == null) {
			_logger.info("Could not find source tables for " + entity + "." + field);
			throw new RuntimeException("Could not find source tables for " + entity + "." + field);
		}
		
		Iterator<String> trafficTablesItr = trafficTables.iterator();
		while (trafficTablesItr.hasNext()) {
			String table = trafficTablesItr.next();
			// check if the secondary key model helper has knowledge of this as a sec key field
			if (secondaryKeyTables.contains(table)) {
				return true;
			}
		}
		return false;
	}

	private void loadSecondaryKeyTables() throws SBHSecKeyModelHelperException {
			_logger.info("Loading secondary key tables...");
		String sql = "SELECT df.table_name FROM wmd_dict_table_secondary_keys sk, wmd_dict_table df WHERE df.Table_ID = sk.table_id";
		
		Statement s = null;
		ResultSet rs = null;
		int tableCount = 0;
		try {
			s = conn.createStatement();
			rs = s.executeQuery(sql);
			while (rs.next()){
				String tableName = rs.getString(1);
				// Set.add returns false for a repeated name, so tableCount counts only distinct
				// tables.
				if (secondaryKeyTables.add(tableName)) {
					if (_logger.isDebugEnabled())
						_logger.debug("Added secondaryKeyTables: " + tableName);
					++tableCount;
				}
			}
		} catch (SQLException e) {
			final String errorMessage =
				"Failed to determine secondary key tables: " + e.getMessage();
			_logger.error(errorMessage, e);
			throw new SBHSecKeyModelHelperException(errorMessage, e);
		} finally {
			WmSqlUtil.close(rs, s);
		}
		_logger.info(tableCount + " secondary key tables loaded");
	}
}
