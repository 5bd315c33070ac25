/*
 * Translates report fields, grouping fields and conditions from an expression dictionary into an
 * SQL query tree rooted at _topTable, then renders that tree through a query builder. init, or
 * clear, creates the top table and always adds the rg_reap field first. The add methods then parse
 * each field or expression through the field manager and hand it, with _topTable, to a writer,
 * recording every entity the expression visits. addTable collects the tables, frequency ids and
 * reap tables read by getTables, getFrequencies and isValidExpression. A failure in addField or
 * addGroupingField sets _topTable to null, after which generateSQL returns an empty string until
 * clear runs.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.ddsql;

import com.jalnorex.common.expressions.AggregationType;
import com.jalnorex.common.expressions.AttributeType;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.common.expressions.WmExpEntityWriter;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;
import com.jalnorex.common.expressions.WmExpression;
import com.jalnorex.common.expressions.WmField;
import com.jalnorex.common.expressions.basic.WmExpIntAttr;
import com.jalnorex.common.expressions.basic.WmExpLiteralAttrNode;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.trace.WmTrace;
import com.jalnorex.common.xml.WmXMLBuilder;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.Vector;

import org.apache.log4j.Logger;

public class Translator implements WmExpTreeWriterServices, ReportFieldNameMap {
	
	/**
	 * The constructor does not build the top table; init or clear must run before fields are
	 * added, since writers are handed _topTable, which stays null until then.
	 */
	public Translator(WmExpDictionary d, String focalEntityName, WmTrace tracer, boolean isBusyHour,
						int instanceOrdering, int taskId) throws Exception {
		_dictionary = d;
		_fieldManager = new WmDictFieldManager(_dictionary, focalEntityName);
		_tracer = tracer;
		_isBusyHour = isBusyHour;
		_instanceOrdering = instanceOrdering;
		_fieldManager.setLogger(_logger);
		_taskId = taskId;
	}
    
	public void setLogger(Logger pLogger) {
		// A null logger falls back to the class default, and the field manager is given the same
		// logger so both write to one place.
		if (pLogger == null) {
			pLogger = LogHelper.getLogger(getClass());
		}
		_logger = pLogger;
		_fieldManager.setLogger(_logger);
	}
	
	public WmSQLField addField(String entityName, String fieldName, String expr) throws Exception {
		// Only the first call sets the entity; later fields from other entities do not change
		// where generateHierarchySQL starts.
		if (_fieldEntity.length() == 0) {
			// remember the field entity so the hierarchy SQL can be generated later
			_fieldEntity = entityName;
		}
		WmSQLField result = null;
		try {
			// An empty expr means a plain dictionary field; any other text is parsed as an
			// expression on entityName with sum aggregation and named fieldName.
			if (expr.length() == 0) {
				_logger.info("Field: " + entityName + "::" + fieldName);
				WmField field = _dictionary.findField(entityName, fieldName);
				if (field == null) {
					throw new Exception("Undefined field: " + entityName + "::" + fieldName);
				}
				
				result = addFieldAttribute(field);
			} else {
				_logger.info("Expression: [" + entityName + "]!" + "[" + expr + "]");
				WmExpression xp = _fieldManager.entityExpression(AggregationType.sum, entityName, expr);
				WmExpWriterNode node = addExpression(xp, fieldName);
				// A writer may return no node, in which case this method returns null.
				if (node != null) {
					result = new WmSQLField(fieldName, xp.returnType(), node.name());
				}
			}
			
			return result;
		} catch (Exception e) {
			// if an exception occurs - we should wipe the query - it will be invalid anyway
			_topTable = null;
			if (_logger.isDebugEnabled()) {
				_logger.debug("Error adding field: " + entityName + "::" + fieldName + " expression: " + expr, e);
			}
			throw e;
		}
	}
	
	public WmSQLField addGroupingField(String entityName, String fieldName, String expr) throws Exception {
		WmSQLField result = null;
		try {
			// Unlike addField, here a null expr, not an empty one, selects the dictionary field.
			if (expr == null) {
				WmField field = _dictionary.findField(entityName, fieldName);
				if (field == null) {
					throw new Exception("Undefined field: " + entityName + "::" + fieldName);
				}
				result = addGroupingFieldAttribute(field);
			} else {
				WmExpression xp = _fieldManager.entityExpression(AggregationType.sum, entityName, expr);
				AttributeType at = xp.returnType();
				WmExpWriterNode node = addGroupingExpression(xp, fieldName);
				result = new WmSQLField(fieldName, at, node.name());
			}
			return result;
		} catch (Exception e) {
			// if an exception occurs - we should wipe the query - it will be invalid anyway
			_topTable = null;
			if (_logger.isDebugEnabled()) {
				_logger.debug("Error adding field: " + entityName + "::" + fieldName + " expression: " + expr, e);
			}
			throw e;
		}
	}
	
	public void addCondition(String entityName, String expr) throws Exception {
		WmEntity top = _fieldManager.focalEntity();
		// Conditions are accepted only on the focal entity; any other entity name throws before
		// anything is parsed.
		if (entityName.equals(top.entityName())) {
			WmExpression xp = _fieldManager.entityExpression(AggregationType.sum, entityName, expr);
			addCondition(xp);
		} else {
			throw new Exception("Condition expressions currently not supported except those at the focal entity level");
		}
	}
	
	public void clear() throws Exception {
		_topTable = null;
		init();
	}
	
	public String generateSQL(TranslatorLogic tlogic) {
		String result = "";
		// With no top table, because init never ran or a failed addField or addGroupingField wiped
		// it, the result is an empty string.
		if (_topTable != null) {
			WmQueryBuilder builder = makeQueryBuilder(tlogic);
			result = _topTable.generateSQL(builder);
		}
		result = reprint(result);
		return result;
	}
	
	public WmQueryBuilder makeQueryBuilder(TranslatorLogic tlogic) {
        WmQueryBuilder result;
        // Only the dictionary named Prospect gets the full builder. That builder also receives the
        // instance ordering, whether the reap expression is constant, and the isValid column; any
        // other dictionary gets the lite builder.
        if (_dictionary.dictionaryName().equals("Prospect")) {
        	result = new WmSQLQueryBuilder(_fieldManager.focalEntity(), _timeGrouping, tlogic, _isBusyHour, _instanceOrdering, _rgReapIsConstant, isValidExpression());
        }
        else {
        	result = new WmLiteQueryBuilder(_fieldManager.focalEntity(), _timeGrouping, tlogic, _isBusyHour);
        }
		return result;
	}
	
    public void asXML(WmXMLBuilder xml) throws Exception {
		if (_topTable != null) {
			_topTable.asXML(xml);
		}
	}

	public void appendVisitedEntities(WmXMLBuilder xml) throws Exception {
		// Emits one ENT element per visited entity, in first-visit order, carrying only its id.
		Iterator it = _entities.iterator();
		while (it.hasNext()) {
			WmEntity ec = (WmEntity) it.next();
			xml.pushElement("ENT");
				xml.setAttribute("Id", ec.entityId());
				xml.popElement();
		}
	}
	
	public Iterator getEntityIterator() {
		return _entities.iterator();
	}
	
	public String generateHierarchySQL() throws Exception {
		String result = "";
		
		// see whether the field entity lies below the focal entity
		WmEntity top = _fieldManager.focalEntity();
		// Entities are compared by reference, so the hierarchy query is built only when the field
		// entity and the focal entity resolve to different objects.
		WmEntity bottom = entityContext(_fieldEntity);
		// if they aren't equal - we need to generate a hierarchy query
		if ((top != null) && (bottom != null) && (top != bottom)) {
			result =	"\nSELECT " + bottom.entityName() + ".fullKey FULLKEY, " +
					top.entityName() + ".FULLKEY PARENTFULLKEY" +
					"\nFROM wmn_context c,\n" +
					"     wmn_instance_context " + bottom.entityName() + ",\n" +
					"     xr_scenario_tmp xr" + bottom.entityName();
			// now add the SQL here for each table in between, up to and including the top
			WmEntity runner = bottom;
			// Walks parent() up from the field entity until it reaches the focal entity, adding an
			// instance-context table and its xr alias at each level. For a field entity B whose
			// parent is the focal entity P, FROM lists c, B, xrB, P and xrP.
			while (runner != top) {
				runner = runner.parent();
				result += ",\nwmn_instance_context ";
				result += runner.entityName();
				result += ",\nxr_scenario_tmp xr" + runner.entityName();
			}	
			result += "\nWHERE c.context_use = 'R'\n" +
					"  AND " + bottom.entityName() + ".context_id = c.context_id\n" +
					"  AND " + bottom.entityName() + ".entity_id = " + bottom.entityId() + "\n" +
					"  AND " + bottom.entityName() + ".entity_id = " +
					"    xr" + bottom.entityName() + ".entity_id\n" +
					"  AND " + bottom.entityName() + ".instance_id = " +
					"    xr" + bottom.entityName() + ".instance_id\n";

			// A second walk over the same chain adds, per level, the parent's context and
			// entity-id filters, the child-to-parent instance join and the join to the parent's xr
			// table; with B under P this adds one such block, for P.
			runner = bottom;
			while (runner != top) {
				WmEntity parent = runner.parent();
				result += "\n  AND " + parent.entityName() + ".context_id = c.context_id\n" + 
						  "  AND " + parent.entityName() + ".entity_id = " + parent.entityId() + "\n" + 
						  "  AND " + runner.entityName() + ".parentinstance_id = " + parent.entityName() + 
						  ".instance_id\n";
				
				result += "  AND " + parent.entityName() + ".entity_id = " +
					"    xr" + parent.entityName() + ".entity_id\n" +
					"  AND " + parent.entityName() + ".instance_id = " +
					"    xr" + parent.entityName() + ".instance_id";
				runner = parent;
			}	
		}
		
		if (isWMTRACEEnabled()) {
			WMTRACE("generateHierarchySQL()", result);
		}
		
		return result;
	}
	
	public void addTable(String tableName, TimeGrouping tg, WmEntity e) {
		// Both maps are keyed by their own values, so a repeated table name or frequency id is
		// stored only once.
		String existingTable = (String)_trafficTables.get(tableName);
		if (existingTable == null) {
			String x = new String(tableName);
			_trafficTables.put(x, x);
		}
		Integer hunter = new Integer(tg.frequencyId());
		Integer existingFrequency = (Integer) _frequencies.get(hunter);
		if (existingFrequency == null) {
			_frequencies.put(hunter, hunter);
		}
		// _rgReapField is true only while addReap runs, so only tables registered during that call
		// for the focal entity become reap tables; the TreeSet keeps them sorted and unique.
		if(_rgReapField && (_fieldManager.focalEntity() == e) && !_rgReapTables.contains(tableName))
			_rgReapTables.add(tableName);
	}
	
	public void getTables(List list) {
		// Appends to the caller's list rather than replacing it, in no particular order.
		list.addAll(_trafficTables.values());
	}

	public void getFrequencies(Vector list) {
		// Adds the distinct frequency ids as Integer values.
		list.addAll(_frequencies.values());
	}

	public void getEntities(Vector list) {
		list.addAll(_entities);
	}
    
	public void getStoreColumns(WmXMLBuilder result) throws Exception {
		// Needs a built top table, which is null before init and after a failed addField or
		// addGroupingField.
		_topTable.getStoreColumns(result);
	}

	public void getStoreFields(WmXMLBuilder result) throws Exception {
		_topTable.getStoreFields(result);
	}

	// weve found our field - now generate it
	public WmSQLField addFieldAttribute(WmField field) throws Exception {
		WmSQLField result = null;
		try {
			// Builds the expression text for the field from its own aggregation type, then parses
			// it with that same aggregation on the field's entity.
			String fe = _fieldManager.fieldExpression(field.entityName(), field.fieldName(), field.aggregationType(), field.emitsAggrType());
			WmExpression xp = _fieldManager.entityExpression(field.aggregationType(), field.entityName(), fe);
			AttributeType at = xp.returnType();
			WmExpWriterNode node = addExpression(xp, field.fieldName());
			// Returns null when the writer produces no node; errors are logged as warnings and
			// rethrown unchanged.
			if (node != null) {
				result = new WmSQLField(field.fieldName(), at, node.name());
			}
		} catch (Exception e) {
			String msg = "Error processing [" + field.entityName() + "]!" + "[" + field.fieldName() + "] - ";
			_logger.warn(msg, e);
			throw e;
		}
		return result;
	}
	
	public WmSQLField addGroupingFieldAttribute(WmField field) throws Exception {
		String fe = _fieldManager.fieldExpression(field.entityName(), field.fieldName(), field.aggregationType(), field.emitsAggrType());
		WmExpression xp = _fieldManager.entityExpression(field.aggregationType(), field.entityName(), fe);
        AttributeType at = xp.returnType();
        WmExpWriterNode node = addGroupingExpression(xp, field.fieldName());
        return new WmSQLField(field.fieldName(), at, node.name());
	}

	// warping is not evaluated here - always scale by 1
	public WmExpNode evaluateWarpScaler() {
		WmExpNode result = 
				new WmExpLiteralAttrNode(new WmExpIntAttr(1));
		
	
		return result;
	}
	public WmExpWriterNode addExpression(WmExpression xp, String fieldName) throws Exception {
		WmEntity hubEntity = null;
		if (isWMTRACEEnabled()) {
			WMTRACE("addExpression()", fieldName + " := " + xp.asString());
		}
		// No hub entity is given to this writer, whereas addGroupingExpression passes the field
		// manager's hub entity. The reap flag tells the writer whether the rg_reap field is being
		// written.
		WmExpWriter writer = new WmLiteWriter(_topTable, _parallelDegree,
				this, hubEntity, _rgReapField);
		WmExpWriterNode result = writer.write(xp.expression(), fieldName);
		
		WmExpEntityWriter er = new WmExpEntityWriter();
		xp.expression().write(er);
		// Records whether the reap expression is constant; makeQueryBuilder later hands this to
		// the full query builder.
		if(_rgReapField)
			_rgReapIsConstant = xp.expression().isConstant();
		
		// Collects the entities the expression touches; the contains check keeps _entities free of
		// duplicates and in first-visit order.
		Iterator it = er.iterator();
		while (it.hasNext()) {
			WmEntity ve = (WmEntity) it.next();
			if(!_entities.contains(ve)) {
				_entities.add(ve);	// record each visited entity only once
			}
		}
		return result;
	}
	
	public WmExpWriterNode addGroupingExpression(WmExpression xp, String fieldName) throws Exception {
		if (isWMTRACEEnabled()) {
			WMTRACE("addGroupingExpression()", fieldName + " := " + xp.asString());
		}
		_fieldManager.focalEntity();
		WmExpGroupingWriter writer = new WmExpGroupingWriter(_topTable, _parallelDegree,
				this, _fieldManager.hubEntity());
		writer.setLogger(_logger);
		WmExpWriterNode result = writer.write(xp, fieldName);
		
		WmExpEntityWriter er = new WmExpEntityWriter();
		xp.expression().write(er);
		Iterator it = er.iterator();
		while (it.hasNext()) {
			WmEntity ve = (WmEntity) it.next();
			if(!_entities.contains(ve)) {
				_entities.add(ve);	// record each visited entity only once
			}
		}
		return result;
	}

	public WmExpWriterNode addCondition(WmExpression xp) throws Exception {
		if (isWMTRACEEnabled()) {
			WMTRACE("addCondition()", xp.asString());
		}
		
		WmExpConditionWriter writer = new WmExpConditionWriter(_topTable, _parallelDegree, this);
		writer.setLogger(_logger);
		// A condition is written with an empty field name.
		WmExpWriterNode result = writer.write(xp, "");

		WmExpEntityWriter er = new WmExpEntityWriter();
		xp.expression().write(er);
		Iterator it = er.iterator();
		while (it.hasNext()) {
			WmEntity ve = (WmEntity) it.next();
			if(!_entities.contains(ve)) {
				_entities.add(ve);	// record each visited entity only once
			}
		}

		return result;
	}
	
	/**
	 * Replaces any existing tree with a fresh top table for the focal entity and then adds the
	 * rg_reap field, so each new tree starts with that field before any caller-added field.
	 */
	public void init() throws Exception {

		if (_alternateGrouping || _registerQuery) {
                        //
                        // initialize the top table for a
                        //  grouped query
                        //
                        _topTable = new WmTreeGrouping(_fieldManager.focalEntityName(),
                                        _fieldManager.focalEntity(),
                                        null);
		} else {
			_topTable = new WmTreeTop("Root", _fieldManager.focalEntity(), null);
		}
		addReap();
	}
	
	public void addReap() throws Exception {
		_logger.info("Field: " + _fieldManager.focalEntityName() + "::" + reapField);
		WmField field = _dictionary.findField(_fieldManager.focalEntityName(), reapField);
		// Throws when the focal entity lacks rg_reap, so no query tree can be started for such an
		// entity.
		if (field == null) {
			throw new Exception(reapField + " not defined for report focal entity: " +
					_fieldManager.focalEntityName());
		}
		// The flag is raised only around addFieldAttribute, so addExpression and addTable treat
		// this field, and only this field, as the reap field.
		_rgReapField = true;
		addFieldAttribute(field);
		_rgReapField = false;
		return;
	}

	String reprint(String sql) {
		return sql;
	}
	
	/**
	 * These give fixed answers: no stored mode, no busy hour, an empty busy-hour id, and hour as
	 * the summary source.
	 */
	public int doStored() {
		return 0;
    }

	public boolean usingBusyHour() {
		return false;
	}
		
	public String busyHourId() {
		return "";
	}

    public TimeGrouping summarySource() {
    	return TimeGrouping.hour;
    }
	
	/**
	 * Resolves an entity name through the dictionary; generateHierarchySQL passes the stored field
	 * entity here.
	 */
	WmEntity entityContext(String tablePackageName) throws Exception {
		return _dictionary.findEntity(tablePackageName);
	}
	/**
	 * Tracing follows the logger's debug level, and WMTRACE writes at debug.
	 */
	public boolean isWMTRACEEnabled() {
		return _logger.isDebugEnabled();
	}
	
	public void WMTRACE(String where, String what) {
		_logger.debug(where + ": " + what);
	}
	/**
	 * The grouping is read only when a query builder is made, so it must be set before
	 * generateSQL; if it is left unset, null is passed on.
	 */
	public void setGrouping(TimeGrouping tg) {
		_timeGrouping = tg;
		
	}
	
	public long sortSize(MemoryBudget mb) {
		return _topTable.sortSize(mb);
	}
	
	public void setParallelDegree(int d) {
		_parallelDegree = d;
	}
	
	public void setFilterString(String s) {
		// Needs the top table, so it must follow init or clear.
		_topTable.addFilter(s);
	}

	/**
	 * Returns an empty string when the tree has no field of that name.
	 */
	public String getSQLNameForField(String fieldName) {
		String result="";
		WmTreeField tf = _topTable.findField(fieldName);
		if (tf != null) {
			result = tf.expression();
		}
		return result;
	}
	
	public String isValidExpression() {
        String head="";
        String tail="0";
        // Iterates the reap tables in sorted order, nesting one decode per table and closing each
        // in the tail.
        Iterator it = _rgReapTables.iterator();
        while(it.hasNext()) {
            String tableName = (String) it.next();
            head += "decode(" + tableName + ".instance_id, NULL, ";
            tail += ", 1)";
        }

        String result;

        // if head is empty, use sum(1) isValid
        if(head.length() >0)
            result = "sum(" + head + tail + ") isValid";
        else
            result = "sum(1) isValid";
        return result;
	}
	
	public int taskId() {
		return _taskId;
	}
	
	private WmDictFieldManager _fieldManager;
	private WmExpDictionary _dictionary;
	private WmTreeTable _topTable;

	/**
	 * Entities visited by any added field, grouping or condition, without duplicates, in
	 * first-visit order.
	 */
	private Vector _entities = new Vector();
	
	/**
	 * Table names and frequency ids collected by addTable, each map keyed by its own value.
	 */
	private Map _trafficTables = new HashMap();
        private Map _frequencies = new HashMap();
	private TreeSet _rgReapTables = new TreeSet();
	private String _fieldEntity = "";		// used for hierarchy purposes
		
	private WmTrace _tracer = null;
	
	private boolean _isBusyHour = false;
	/**
	 * Parallel degree handed to every writer this class creates; it defaults to 1.
	 */
	private int _parallelDegree = 1;
	
	private TimeGrouping _timeGrouping = null;
	private int _instanceOrdering;

	/**
	 * Set from the rg_reap expression in addExpression and passed to the full query builder.
	 */
	private boolean _rgReapIsConstant = false;
	private boolean _alternateGrouping = false;
	private boolean _registerQuery = false;
	protected Logger _logger = LogHelper.getLogger(getClass());


	/**
	 * True only inside addReap.
	 */
	private boolean _rgReapField = false;
	private int _taskId = -1; // keep track of which task is involved.
	/**
	 * Dictionary field name that addReap requires on the focal entity.
	 */
	final static String reapField = "rg_reap";
	
}
