/*
 * Builds the SQL for a traffic report by collecting grouping fields, measure fields, filters and
 * time groupings into a TrafficReport and then printing it. The helper-based constructors leave
 * the report unset, so init() must run before fields are added. init() asks the TranslatorHelper
 * for the report and, if none is set yet, the expression writer. Field names and expression
 * strings first pass through _fieldWarp, which is built over the focal entity; a writer then turns
 * them into report columns, and each entity they reference is recorded through addEntity.
 * generateSQL has the helper build the query builder and printer, prints the report and then fills
 * in the @NUMHOURS_PERIOD placeholder.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.translation;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.expressions.AggregationType;
import com.jalnorex.common.expressions.AttributeType;
import com.jalnorex.common.expressions.WmCalcField;
import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.common.expressions.WmExpEntityWriter;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;
import com.jalnorex.common.expressions.WmExpression;
import com.jalnorex.common.expressions.WmField;
import com.jalnorex.common.expressions.WmStoredField;
import com.jalnorex.common.expressions.WmTable;
import com.jalnorex.common.expressions.WmTechIdField;
import com.jalnorex.common.expressions.WmVendorIdField;
import com.jalnorex.common.expressions.basic.WmExpIntAttr;
import com.jalnorex.common.expressions.basic.WmExpLiteralAttrNode;
import com.jalnorex.common.expressions.basic.WmExpNamedAttributeNode;
import com.jalnorex.common.expressions.dictionary.WmBaseDbDictionary;
import com.jalnorex.common.expressions.warp.WmSuperWarpExpression;
import com.jalnorex.common.expressions.warp.WmWarpExpression;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.xml.WmXMLBuilder;
import com.jalnorex.prospect.common.exception.ProspectException;
import com.jalnorex.prospect.common.exception.ProspectInternalException;
import com.jalnorex.prospect.common.util.TrafficTableType;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.ReportFieldNameMap;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.TimeGrouping;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.TranslatorLogic;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.WmExpTreeWriterServices;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.WmSQLField;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.GroupingNamedExpression;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.GroupingQueryPrinter;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.GroupingTrafficReport;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.NamedExpression;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.NamedExpressionNode;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.SecondaryGroupingNamedExpression;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.TrafficFilterWriter;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.TrafficGroupingWriter;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.TrafficQueryPrinter;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.TrafficReport;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.VendorNamedExpression;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;
import org.apache.regexp.RE;
import org.apache.regexp.RESyntaxException;

/**
	Translates report fields, groupings and filters into traffic report SQL.
*/
public class Translator extends BaseTranslator	implements WmExpTreeWriterServices, ReportFieldNameMap
{
	protected Logger _logger = LogHelper.getLogger(getClass());
	/**
	 * Factory for the report, the writer, the query builder and the printer; init and generateSQL
	 * create all of these through it.
	 */
	protected TranslatorHelper _helper;

	/**
	 * Kept exactly as passed in and returned by getFocalEntity; the other methods take the focal
	 * entity from _fieldWarp instead.
	 */
	private WmEntity _focalEntity;
	protected WmWarpExpression _fieldWarp;
	/**
	 * Writes measure expressions into report columns. init creates it only when it is still null,
	 * so a writer given through setWriter survives both init and clear.
	 */
	protected WmExpWriter _writer;
	private boolean _timeFirst;
	/**
	 * Fixed by the first field or expression added and never changed after that;
	 * generateHierarchySQL uses it as the lowest level of the hierarchy.
	 */
	private WmEntity _fieldEntity;

	/**
	 * True only while addConstantReap or addStandardReap is running. It makes addExpression record
	 * whether the expression is constant and makes addTable register reap tables for the focal
	 * entity.
	 */
	protected boolean _rgReapField = false;

	private TrafficTableType _trafficTableType = TrafficTableType.TAB;
	private boolean _useRehoming = true;
	/**
	 * Stays -1 unless the by-name constructor sets it. It reaches the printer only when the table
	 * type requires a summary id.
	 */
	private int _summaryId = -1;
	private boolean _splashReport = false;
	/**
	 * Nodes gathered by addSecondaryKeyExpression; they are handed to a GroupingTrafficReport both
	 * when a secondary grouping is added and at SQL generation.
	 */
	private List secondaryKeyExpressions = new ArrayList();

	/**
	 * Length limit for default aliases, applied only when the dictionary is not a
	 * WmBaseDbDictionary.
	 */
	private final int ORACLE_MAX_COLUMN_NAME_LEN =  30;

	public Translator(TranslatorHelper helper, WmExpDictionary dictionary, WmEntity focalEntity,
		boolean timeFirst, int taskId, boolean useRehoming)
		throws ProspectException, WmDictionaryException
	{
		// Also registers the focal entity as visited. The report itself is not created until
		// init() runs.
		super(dictionary, taskId);
		_helper = helper;
		_timeFirst = timeFirst;
		_focalEntity = focalEntity;
		_useRehoming = useRehoming;
		_fieldWarp = new WmSuperWarpExpression(getDictionary(), _focalEntity);

		addEntity(_focalEntity);
	}

	public Translator(WmExpDictionary dictionary, TrafficReport tr, WmEntity focalEntity,
		boolean timeFirst, int taskId, boolean useRehoming) throws Exception
	{
		// Sets the report directly but leaves _writer null; calling init() afterwards would
		// replace this report with one from the helper.
		super(dictionary, taskId);
		// The report is given, so the plain grouping helper builds its query and printer.
		_helper = new GroupingTranslatorHelper();
		setTrafficReport(tr);
		_timeFirst = timeFirst;
		_focalEntity = focalEntity;
		_useRehoming = useRehoming;
		_fieldWarp = new WmSuperWarpExpression(getDictionary(), _focalEntity);
		addEntity(_focalEntity);
	}

	/**
	 * The form the report pipelines and the traffic agent build translators with: the focal
	 * entity by name, the summary id and the type of the traffic tables the report reads
	 * (whether it reads them through their views is passed but not used here).
	 */
	public Translator(TranslatorHelper helper, WmExpDictionary dictionary, String focalEntityName,
		boolean timeFirst, int taskId, int summaryId, TrafficTableType tableType, boolean useViews)
		throws ProspectException, WmDictionaryException
	{
		// Resolves the focal entity by name and always enables rehoming.
		this(helper, dictionary, dictionary.findEntity(focalEntityName), timeFirst, taskId, true);
		_summaryId = summaryId;
		_trafficTableType = tableType;
	}

	public Translator(TranslatorHelper helper, WmExpDictionary dictionary, String focalEntityName,
		boolean timeFirst, int taskId, int summaryId, TrafficTableType tableType)
		throws ProspectException, WmDictionaryException
	{
		this(helper, dictionary, focalEntityName, timeFirst, taskId, summaryId, tableType, false);
	}

	public TrafficTableType getTableType()
	{
		return _trafficTableType;
	}

	public int getSummaryId()
	{
		return _summaryId;
	}

	public void setRehomingInstances(boolean useRehoming)
	{
		_useRehoming = useRehoming;
	}

	public boolean isSplashReport()
	{
		return _splashReport;
	}

	public void setSplashReport(boolean splashReport)
	{
		_splashReport = splashReport;
	}

	public WmExpWriterNode addGroupingField(String entityName, String fieldName, String alias)
		throws Exception
	{
		return addGroupingField(getDictionary().findEntity(entityName), fieldName, alias);
	}

	public WmSQLField addField(String entityName, String fieldName)
		throws Exception
	{
		// Passing 0 as the field type falls through to the default branch of internalAddField,
		// which does a plain KPI lookup.
		return addField(getDictionary().findEntity(entityName), fieldName, 0);
	}

	public WmSQLField addFieldExpression(String entityName, String fieldName, String expr, String aggr)
		throws Exception
	{
		return addFieldExpression(getDictionary().findEntity(entityName), fieldName, 0, expr, aggr);
	}

	public WmWarpExpression getFieldWarp()
	{
		return _fieldWarp;
	}

	public void addTimeGrouping(String name, String timeFunction)
		throws ProspectInternalException
	{
		// The time function must reference cp.tstamp. For example, "trunc(cp.tstamp,'HH')" is
		// accepted, while a function on any other column is rejected before anything is added.
		if (timeFunction.indexOf("cp.tstamp") == -1)
		{
			throw new ProspectInternalException("prospect.internal.timefunction.requires_cp_tstamp");
		}
		NamedExpression ne = new NamedExpression(name, timeFunction, "");
		_trafficReport.addTimeGrouping(ne);
	}

	/**
	 * Groups the report by the values of a traffic field (a histogram's buckets), the field taken
	 * with its time aggregation.
	 */
	public WmExpWriterNode addTrafficGrouping(String fieldName, String entityName)
		throws Exception
	{
		WmEntity entity = getDictionary().findEntity(entityName);
		WmField field = getDictionary().findField(entity, fieldName);
		// Warps the field using its time aggregation type; the resulting column is named by
		// makeFieldName(entityName, fieldName).
		WmExpression xp = _fieldWarp.createWarpedExpression(entity, fieldName, null, field.aggregationType().time());
		return addGroupingExpression(xp, makeFieldName(entityName, fieldName));
	}

	public WmExpWriterNode addVendorGrouping(WmEntity entity)
		throws LocalizedException
	{
		_logger.info("Vendor Grouping Field for: " + entity.entityName());
		// Uses the dictionary's vendor id field and entity alias, so the grouping column comes
		// from the entity's vendor key rather than from a field looked up by name.
		WmVendorIdField vendorIdField = _dictionary.getVendorIdField(entity);
		String entityAlias = _dictionary.getEntityAlias(entity);
		VendorNamedExpression ne = new VendorNamedExpression(entity, vendorIdField);
		ne.setEntityAlias(entityAlias);
		_trafficReport.addGroupingField(ne);
		return new NamedExpressionNode(ne);
	}

	public WmExpWriterNode addTechGrouping(WmEntity entity)
		throws LocalizedException
	{
		_logger.info("Tech Grouping Field for: " + entity.entityName());
		String entityAlias = _dictionary.getEntityAlias(entity);
		// The alias is the entity alias plus "_tech_id"; for example, an entity alias CELL gives
		// CELL_tech_id. Each call adds a new WmTechIdField to the entity.
		String fieldAlias = _dictionary.getEntityAlias(entity) + "_" + "tech_id";
		WmTechIdField tf = new WmTechIdField(entity, fieldAlias);
		entity.addField(tf);

	    NamedExpression gf = new GroupingNamedExpression(fieldAlias, "tech_id", entity);
		gf.setField(tf);
		gf.setEntity(entity);
		gf.setEntityAlias(entityAlias);
		_trafficReport.addGroupingField(gf);
		return new NamedExpressionNode(gf);
	}

	public WmExpWriterNode addGroupingField(WmEntity entity, String fieldName, String alias)
		throws Exception
	{
		// Any casing of instance_id, such as INSTANCE_ID, is normalised to lower case before the
		// alias is built and the field is looked up.
		if (fieldName.equalsIgnoreCase("instance_id"))
		{
			fieldName = fieldName.toLowerCase();
		}

		// Picks the alias, either from the dictionary or by truncating it and making it unique;
		// see getEntityFieldAlias.
		alias = getEntityFieldAlias(entity, fieldName, alias);

		NamedExpression result = null;
		try
		{
			_logger.info("Grouping Field: " + alias + " = " + entity.entityName() + "." + fieldName);
			WmField field = _dictionary.findDimensionField(entity, fieldName);
	    	NamedExpression gf = new GroupingNamedExpression(alias, fieldName, entity);
			gf.setField(field);
		    // The node wraps whatever expression the report returns from addGroupingField, not
		    // necessarily gf itself.
		    result = _trafficReport.addGroupingField(gf);

			// Registers the alias only after the report has accepted the field, so a failed lookup
			// above leaves the dictionary unchanged.
			registerAliasInDictionary(gf);
		}
		catch (Exception e)
		{
			_logger.debug("Error adding field: " + entity.entityName() + "::" + fieldName, e);
			throw e;
		}

		return new NamedExpressionNode(result);
	}

	protected WmSQLField internalAddField(WmEntity entity, String fieldName, int fieldType)
			throws Exception
	{
		String entityName = entity.entityName();
		_logger.info("Field: " + entityName + "." + fieldName);
		if (_fieldEntity == null)
		{
			_fieldEntity = entity;
		}

		WmField field = null;
		// rehomings_count is not looked up in the dictionary. It is built as a calculated field
		// that counts nc_id over the entity's own table and is summed over time, and it is added
		// to the entity each time it is requested.
		if (fieldName.equals("rehomings_count"))
		{

			WmCalcField rehomingsCountField = new WmCalcField(
					fieldName,
					entity,
					"{&" + fieldName + "}",
					AggregationType.sum,
					0);
			rehomingsCountField.setExpression(
					new WmExpNamedAttributeNode(
							new WmStoredField("nc_id", entity, AggregationType.cnt, new WmTable(entity.getEntTable(), true,0), "nc_id")));
			entity.addField(rehomingsCountField);
			field = rehomingsCountField;
		}
		else
		{
			// The int field type is compared against character codes: 'N' selects the KPI group
			// field, while 'S' and every other value select the plain KPI field.
			switch (fieldType)
			{
				case 'N':
					field = getDictionary().findKPIGroupField(entity, fieldName, null);
					break;

				case 'S':
					field = getDictionary().findKPIField(entity, fieldName, null);
					break;

				default:
					field = getDictionary().findKPIField(entity, fieldName, null);
					break;
			}
		}
		addEntity(entity);

		WmSQLField result = null;
		// If a grouping field already has this exact name, nothing is written and the method
		// returns null.
		if (_trafficReport.getGroupingData().findField(fieldName) == null)
		{
			result = addFieldAttribute(field);
		}
		return result;
	}

	protected WmSQLField internalAddFieldExpression(WmEntity entity, String fieldName,
		String expr, String aggr)
		throws Exception
	{
		String entityName = entity.entityName();
		if (_logger.isInfoEnabled())
			_logger.info("Expression: " + entityName
						 + (fieldName == null ? "" : "." + fieldName) + " = " + expr);
		// The column name comes from the entity name and the field name; fieldName may be null, in
		// which case it is simply left out of the log message.
		String oracleName = makeFieldName(entityName, fieldName);

		if (_fieldEntity == null)
		{
			_fieldEntity = entity;
		}
		addEntity(entity);

		WmExpression xp = _fieldWarp.createWarpedExpression(entity, expr, null, aggr);
		WmExpWriterNode node = addExpression(xp, oracleName);
		WmSQLField result = null;
		// The writer may return no node, and then the caller gets null instead of a WmSQLField.
		if (node != null)
		{
			result = new WmSQLField(oracleName, xp.returnType(), node.name());
		}
		return result;
	}

	public WmSQLField addField(WmEntity entity, String fieldName, int fieldType)
			throws Exception
	{
		return internalAddField(entity, fieldName, fieldType);
	}

	public WmSQLField addFieldExpression(WmEntity entity, String fieldName, int fieldType,
		String expr, String aggr)
		throws Exception
	{
		WmSQLField result = null;
		try
		{
			// An empty or null expression means the plain field should be added, and fieldName is
			// then used for the dictionary lookup.
			if (expr == null || expr.length() == 0)
			{
				result = internalAddField(entity, fieldName, fieldType);
			}
			else
			{
				if (aggr == null || aggr.length() == 0)
				{
					// With no aggregation given, the default is sum. If the expression is itself a
					// field name, that field's time aggregation is used instead, so an expression
					// such as "a+b" stays on sum.
					aggr = "sum";
					WmField field = getDictionary().findFieldUnchecked(entity, expr);
					if (field != null)
					{
						aggr = field.aggregationType().time();
					}
				}
				result = internalAddFieldExpression(entity, fieldName, expr, aggr);
			}
			return result;
		}
		catch (Exception e)
		{
			_logger.debug("Error adding field: " + entity.entityName() + "::" + fieldName
				+ " expression: " + expr, e);
			throw e;
		}
	}

    /**
     * Prints the traffic report as SQL and substitutes the period placeholders.
     */
    public String generateSQL(TranslatorLogic tlogic)
        throws Exception
    {
		// With no report, the empty string still goes through the placeholder step, so the result
		// is "".
		String result = "";

	    if (_trafficReport != null)
		{
			// The query builder is made before the printer; the printer is created from this
			// translator after that step.
			_helper.makeQueryBuilder(this, tlogic);

			TrafficQueryPrinter printer = _helper.makeQueryPrinter(this);
			// Busy hour tables hold the rows of every stored busy hour: the report reads its own.
			if (printer instanceof GroupingQueryPrinter && _trafficTableType.requiresSummaryId())
				((GroupingQueryPrinter) printer).setSummaryId(_summaryId);

			// Secondary key expressions are set on the report before printing, so they are already
			// in place while the report prints itself.
			if(_trafficReport instanceof GroupingTrafficReport)
			{
				GroupingTrafficReport grp = (GroupingTrafficReport) _trafficReport;
				grp.setSecondaryKeyFilterExpressions(getSecondaryKeyExpressions());
			}

			_trafficReport.print(printer);
			result = printer.getQueryString();
		}
		result = doPlaceholders(result);
		return result;
	}

    /**
     * Prints the traffic report as SQL for the given table and substitutes the period placeholders.
     */
    public String generateSQL(TranslatorLogic tlogic, String table)
        throws Exception
    {
		String result = "";

	    if (_trafficReport != null)
		{
			_helper.makeQueryBuilder(this, tlogic);

			// Same steps as the other generateSQL, except that the printer is created for the
			// given table.
			TrafficQueryPrinter printer = _helper.makeQueryPrinter(this, table);
			if (printer instanceof GroupingQueryPrinter && _trafficTableType.requiresSummaryId())
				((GroupingQueryPrinter) printer).setSummaryId(_summaryId);

			if(_trafficReport instanceof GroupingTrafficReport)
			{
				GroupingTrafficReport grp = (GroupingTrafficReport) _trafficReport;
				grp.setSecondaryKeyFilterExpressions(getSecondaryKeyExpressions());
			}

			_trafficReport.print(printer);
			result = printer.getQueryString();
		}
		result = doPlaceholders(result);
		return result;
	}

	public void appendVisitedEntities(WmXMLBuilder xml)
		throws Exception
	{
		// Writes one ENT element with an Id attribute for each entity recorded so far.
		Iterator it = getEntityIterator();
		while (it.hasNext())
		{
			WmEntity ec = (WmEntity)it.next();
			xml.pushElement("ENT");
			xml.setAttribute("Id", ec.entityId());
			xml.popElement();
		}
	}

	public String generateHierarchySQL()
		throws Exception
	{
		String result = "";
		WmEntity top = _fieldWarp.getFocalEntity();
		WmEntity bottom = _fieldEntity;
		// Produces SQL only when a field entity exists and differs from the focal entity;
		// otherwise it returns "".
		if (top != null && bottom != null && top != bottom)
		{
			result = "\nSELECT " + bottom.entityName() + ".fullKey FULLKEY, "
				+ top.entityName() + ".FULLKEY PARENTFULLKEY";

			result += "\nFROM wmn_context c,\n";
			result += "     wmn_instance_context " + bottom.entityName() + ",\n";
			result += "     xr_scenario_tmp xr" + bottom.entityName();

			// Follows parent() from the field entity up to the focal entity, adding an
			// instance-context table and an xr table for each ancestor. The field entity is
			// therefore expected to lie below the focal entity.
			WmEntity runner = bottom;
			while (runner != top)
			{
				runner = runner.parent();
				result += ",\nwmn_instance_context ";
				result += runner.entityName();
				result += ",\nxr_scenario_tmp xr" + runner.entityName();
			}

			result += "\nWHERE c.context_use = 'R'\n";
			result += "  AND " + bottom.entityName() + ".context_id = c.context_id\n";

			result += "  AND " + bottom.entityName() + ".entity_id = ";
			result += bottom.entityId() + "\n";

			result += "  AND " + bottom.entityName() + ".entity_id = ";
			result += "    xr" + bottom.entityName() + ".entity_id\n";

			result += "  AND " + bottom.entityName() + ".instance_id = ";
			result += "    xr" + bottom.entityName() + ".instance_id\n";

			WmEntity parent;
			// Adds the join conditions for each child and parent pair. For example, if CELL is
			// below SITE and SITE is focal, the query requires CELL.parentinstance_id =
			// SITE.instance_id and matches SITE against xrSITE.
			for (runner = bottom; runner != top; runner = parent)
			{
				parent = runner.parent();
				result += "\n";
				result += "  AND " + parent.entityName() + ".context_id = c.context_id\n";

				result += "  AND " + parent.entityName() + ".entity_id = ";
				result += parent.entityId() + "\n";

				result += "  AND " + runner.entityName() + ".parentinstance_id = ";
				result += parent.entityName() + ".instance_id\n";

				result += "  AND " + parent.entityName() + ".entity_id = ";
				result += "    xr" + parent.entityName() + ".entity_id\n";

				result += "  AND " + parent.entityName() + ".instance_id = ";
				result += "    xr" + parent.entityName() + ".instance_id";
			}
		}
		_logger.debug("generateHierarchySQL() :" + result);
		return result;
	}

	public void addTable(String tableName, TimeGrouping tg, WmEntity e)
	{
		_logger.info("Adding traffic table: " + tableName);
		// Records the table, the frequency of its time grouping and the entity. Reap tables are
		// added only for the focal entity and only while a reap field is being added.
		addTable(tableName, e);
		addFrequency(tg.frequencyId());
		addEntity(e);
		//If RG_Reap is present on Primary Entity We need Reap Tables.
		if (_rgReapField && _fieldWarp.getFocalEntity() == e)
		{
			addReapTable(tableName);
		}
	}

	public WmSQLField addFieldAttribute(String entityName, String fieldName)
		throws Exception
	{
		return addFieldAttribute(_dictionary.findField(entityName, fieldName));
	}

	public WmSQLField addFieldAttribute(WmField field)
		throws Exception
	{
		WmSQLField result = null;
		String oracleName = makeFieldName(field);

		addEntity(field.entity());

		try
		{
			WmExpression xp = null;
			WmExpWriter writer = getWriter();
			// An aggregation override set on the writer takes precedence; without one, the field
			// is warped with its own aggregation.
			AggregationType overrideType = writer.getOverideAggType();
			if (overrideType != null)
			{
				_logger.debug("Overiding aggreation type of" + field.fieldName()
							  + " to " + writer.getOverideAggType());
				xp = _fieldWarp.createWarpedField(field, false, overrideType);
			}

			if (xp == null)
			{
				xp = _fieldWarp.createWarpedField(field, false);
			}

			AttributeType at = xp.returnType();

			// If a grouping field already uses this column name, the method returns a field that
			// points at that grouping column and adds no new expression.
			NamedExpression ne = _trafficReport.getGroupingData().findField(oracleName);
			if (ne != null)
			{
				result = new WmSQLField(ne.getName(), at, ne.getName());
				return result;
			}

			WmExpWriterNode node = addExpression(xp, oracleName);

			if (node != null)
			{
				result = new WmSQLField(oracleName, at, node.name());
			}
		}
		catch (Exception e)
		{
			String msg = "Error processing "
				+ "[" + field.entityName() + "]"
				+ "![" + field.fieldName() + "]"
				+ " - ";
			_logger.warn(msg, e);
			throw e;
		}

		return result;
	}

	public WmExpNode evaluateWarpScaler()
	{
		// The warp scaler is always the integer literal 1.
		return new WmExpLiteralAttrNode(new WmExpIntAttr(1));
	}

	public WmExpWriterNode addExpression(WmExpression xp, String fieldName)
		throws Exception
	{
		_logger.debug("addExpression() : " + fieldName + " := " + xp.asString());
		// The expression is written first, and then it is walked with an entity writer so that
		// every entity it references is recorded as visited.
		WmExpWriterNode result = _writer.write(xp.expression(), fieldName);
		WmExpEntityWriter er = new WmExpEntityWriter();
		xp.expression().write(er);
		if(_rgReapField)
		{
			// Records whether the reap expression is constant; the "1" added by addConstantReap is
			// one such case.
			_rgReapIsConstant = xp.expression().isConstant();
		}

		addEntities(er.iterator());
		return result;
	}

	public WmExpWriterNode addExpressionUnique(WmExpression xp, String fieldName)
		throws Exception
	{
		_logger.debug("addExpression() :" + fieldName + " := " + xp.asString());
		// Same as addExpression except that it uses writeUnique. addTrafficFilterField uses this
		// form for filter columns.
		WmExpWriterNode result = _writer.writeUnique(xp.expression(), fieldName);
		WmExpEntityWriter er = new WmExpEntityWriter();
		xp.expression().write(er);

		if(_rgReapField)
		{
			_rgReapIsConstant = xp.expression().isConstant();
		}

		addEntities(er.iterator());
		return result;
	}

	public WmExpWriterNode addGroupingExpression(WmExpression xp, String fieldName)
		throws Exception
	{
		_logger.debug("addGrpExpression() : " + fieldName + " := " + xp.asString());
		// Uses a fresh TrafficGroupingWriter rather than _writer, so grouping expressions go into
		// the report's grouping part and never change the reap constant flag.
		WmExpWriter writer = new TrafficGroupingWriter(_dictionary, _trafficReport, _parallelDegree, this, _nameMap);
		WmExpWriterNode result = writer.write(xp.expression(), fieldName);
		WmExpEntityWriter er = new WmExpEntityWriter();
		xp.expression().write(er);
		addEntities(er.iterator());
		return result;
	}

	public void init()
		throws Exception
	{
		WmEntity focalEntity = _fieldWarp.getFocalEntity();
		// Each call replaces the report with a new one built from the focal entity, the time-first
		// setting and the cluster entity.
		TrafficReport tr = _helper.makeTrafficReport(this, focalEntity, _timeFirst, getClusterEntity());
		setTrafficReport(tr);
		if (_writer == null)
		{
			_writer = _helper.makeWriter(this, _trafficReport, _parallelDegree, this, _nameMap);
		}
	}

	public void clear()
		throws Exception
	{
		// Drops the current report and builds a new one; the writer is kept because init reuses a
		// non-null writer.
		_trafficReport = null;
		init();
	}

	public void addReap()
		throws Exception
	{
		addConstantReap();
	}

	public void addConstantReap()
		throws Exception
	{
		String reapField = "rg_reap";
		WmEntity warpFocalEntity = _fieldWarp.getFocalEntity();
		_logger.info("Field: [" + warpFocalEntity.entityName() + "]![" + reapField + "] := 1");
		try
		{
			// The flag is reset in finally, so it is cleared even when adding the field throws.
			_rgReapField = true;
			// Adds rg_reap on the focal entity as the constant expression "1" with sum
			// aggregation, using field type 'S'.
			addFieldExpression(warpFocalEntity, "rg_reap", 'S', "1", "sum");
		}
		finally
		{
			_rgReapField = false;
		}
	}


	public void addStandardReap()
		throws Exception
	{
		String reapField = "rg_reap";
		String focalName = _fieldWarp.getFocalEntity().entityName();
		_logger.info("Field: [" + focalName + "]![" + reapField + "]");
		WmField field = getDictionary().findField(_fieldWarp.getFocalEntity(), "rg_reap");
		try
		{
			_rgReapField = true;
			// Unlike the constant form, this adds the focal entity's stored rg_reap field as it is
			// defined in the dictionary.
			addFieldAttribute(field);
		}
		finally
		{
			_rgReapField = false;
		}
	}

	public WmExpWriterNode addDimensionFilterField(String entityName, String fieldName)
		throws Exception
	{
		WmExpWriterNode result = null;
		NamedExpression n = null;
		// fullkey and localkey are not dictionary fields, so they are added to the filter by
		// entity and field name only.
		if(!fieldName.equalsIgnoreCase("fullkey") && !fieldName.equalsIgnoreCase("localkey"))
		{
			WmField field = getDictionary().findDimensionField(entityName, fieldName);
			n = _trafficReport.getGroupingData().addFilterField(field);
		}
		else
		{
			n = _trafficReport.getGroupingData().addFilterField(entityName, fieldName);
		}

		result = new NamedExpressionNode(n);
		return result;
	}

	public WmExpWriterNode addTrafficFilterField(String entityName, String fieldName,
		boolean isVendorNeutral)
		throws Exception
	{
		WmExpWriterNode result = null;

		// Placeholder text for the error log in case the failure happens before the expression
		// string is known.
		String expr = "before expression write";
		try
		{
			_logger.info("Traffic filter field: " + "[" + entityName + "]![" + fieldName + "]");
			WmField field = null;
			WmEntity entity = getDictionary().findEntity(entityName);
			// A vendor-neutral filter uses the KPI group field; otherwise the vendor-specific KPI
			// field is used.
			if (isVendorNeutral)
			{
				field = getDictionary().findKPIGroupField(entity, fieldName, "");
			}
			else
			{
				field = getDictionary().findKPIField(entity, fieldName, "");
			}

			String oracleName = makeFieldName(field);
			WmExpression xp = _fieldWarp.createWarpedField(field, false);
			xp.returnType();
			expr = xp.asString();

			NamedExpression ne = _trafficReport.getGroupingData().findField(oracleName);
			// A filter on a column that already exists reuses that named expression instead of
			// writing the column again.
			if (ne == null)
			{
				result = addExpressionUnique(xp, oracleName);
			}
			else
			{
				result = new NamedExpressionNode(ne);
			}
		}
		catch (Exception e)
		{
			_logger.debug("Error adding traffic filter field: " + "[" + entityName + "]![" + fieldName + "]"
						  +	", " + expr, e);
			throw e;
		}
		return result;
	}

	public void parseFilterString(String fs)
		throws Exception
	{
		// The whole filter string is warped on the focal entity with sum aggregation and written
		// into the report's filter under the name filterString.
		WmExpression xp = _fieldWarp.createWarpedExpression(_fieldWarp.getFocalEntity(),
			fs, null, "sum");
		_logger.info("setFilterString(): " + fs + " => " + xp.asString());

		WmExpWriter writer = new TrafficFilterWriter(_trafficReport, _parallelDegree, this);
		writer.write(xp.expression(), "filterString");

		WmExpEntityWriter er = new WmExpEntityWriter();
		xp.expression().write(er);
		Iterator it = er.iterator();
		while (it.hasNext())
		{
			addEntity((WmEntity)it.next());
		}
	}

	public String getSQLNameForField(String fieldName)
	{
		String result = "";
		// Returns the SQL expression of the named report field, or "" when the report has no field
		// with that name.
		NamedExpression tf = _trafficReport.findField(fieldName);
		if (tf != null)
		{
			result = tf.getExpression();
		}

		return result;
	}

	public String isValidExpression()
	{
		String head = "";
		String tail = "0";
		Iterator it = getReapTableIterator();
		// Nests one decode per reap table. With tables T1 and T2, the result is
		// sum(decode(T1.instance_id, NULL, decode(T2.instance_id, NULL, 0, 1), 1)) isValid, which
		// counts rows where any reap table matched; with no reap tables it is sum(1).
		while (it.hasNext())
		{
			String tableName = (String)it.next();
			head += "decode(" + tableName + ".instance_id, NULL, ";
			tail += ", 1)";
		}
		String result;
		if (head.length() > 0)
		{
			result = "sum(" + head + tail + ") isValid";
		}
		else
		{
			result = "sum(1) isValid";
		}
		return result;
	}

	public int getTrafficTableCount()
	{
		int result = 0;
		// Counts both traffic tables and drivers, and returns 0 when no report exists yet.
		if (_trafficReport != null)
		{
			result = _trafficReport.getTrafficTableCount();
			result += _trafficReport.getDriverCount();
		}
		return result;
	}

	public boolean getUseRehoming()
	{
		return _useRehoming;
	}

	protected String doPlaceholders(String s)
	{
		String result = s;
		// Starts from the minimum report period and lowers it to the smallest frequency id
		// registered through addTable.
		int minFrequencyId = getMinReportPeriod();
		Iterator it = getFrequencyIterator();
		while (it.hasNext())
		{
			Integer i = (Integer)it.next();
			if (i < minFrequencyId)
				minFrequencyId = i;
		}
		try
		{
			// Ids 1 to 6 map to fixed fractions, and every other id keeps "1". For example,
			// registered ids {4, 6} give a minimum of 4, which maps to "1/6" when the report
			// period is not lower.
			String period = "1";
			if (minFrequencyId == 6)
				period = "1/2";
			else if (minFrequencyId == 5)
				period = "1/4";
			else if (minFrequencyId == 4)
				period = "1/6";
			else if (minFrequencyId == 3)
				period = "1/12";
			else if (minFrequencyId == 2)
				period = "1/30";
			else if (minFrequencyId == 1)
				period = "1/60";

			RE re = new RE("@NUMHOURS_PERIOD");
			// Replaces every occurrence of the placeholder, not just the first one.
			result = re.subst(result, period);
		}
		catch (RESyntaxException e)
		{
			_logger.warn("RE syntax error: " + e.getMessage());
		}
		return result;
	}

	/**
	* Adds a secondary grouping field to the traffic report.
	**/

	public WmExpWriterNode addSecondaryGroupingField(WmEntity entity, String fieldName, String alias) throws Exception
	{
		if (fieldName.equalsIgnoreCase("instance_id"))
		{
			fieldName = fieldName.toLowerCase();
		}

		if (alias == null)
		{
			// The alias defaults to the entity alias, an underscore and the field name, but it
			// only appears in the log; the expression itself is named by fieldName.
			alias = _dictionary.getEntityAlias(entity) + "_" + fieldName;
		}

		NamedExpression result = null;
		try
		{
			_logger.info("Grouping Field: " + alias + " = " + entity.entityName() + "." + fieldName);
	    	NamedExpression gf = new SecondaryGroupingNamedExpression(fieldName, fieldName, entity);
		    result = _trafficReport.addGroupingField(gf);
		}
		catch (Exception e)
		{
			_logger.debug("Error adding field: " + entity.entityName() + "::" + fieldName, e);
			throw e;
		}

		if(_trafficReport instanceof GroupingTrafficReport)
		{
			GroupingTrafficReport grp = (GroupingTrafficReport) _trafficReport;
			// Hands the current secondary key list to a grouping report straight away; generateSQL
			// hands it over again before printing.
			grp.setSecondaryKeyFilterExpressions(secondaryKeyExpressions);
		}

		return new NamedExpressionNode(result);
	}

	/**
	* Registers an expression for the secondary key filter.
	**/

	public void addSecondaryKeyExpression(WmExpWriterNode node) throws Exception
	{
		// The list can be null after setSecondaryKeyExpressions(null), so it is recreated here.
		if(secondaryKeyExpressions == null)
		{
			secondaryKeyExpressions = new ArrayList();
		}

	    secondaryKeyExpressions.add(node);
	}

	public WmEntity getFocalEntity()
	{
		return _focalEntity;
	}

	public List getSecondaryKeyExpressions()
	{
		return secondaryKeyExpressions;
	}

	public void setSecondaryKeyExpressions(List secondaryKeyExpressions)
	{
		this.secondaryKeyExpressions = secondaryKeyExpressions;
	}

	public String getDataAvailabilityQuery()
	{
		// Needs a writer, either from init or from setWriter.
		return _writer.getDataAvailabilityQuery();
	}

	public WmExpWriter getWriter()
	{
		return _writer;
	}

	public void setWriter(WmExpWriter writer)
	{
		_writer = writer;
	}

	//Check to see if we have exceeded Alias/column length
	private String getEntityFieldAlias(WmEntity entity, String fieldName, String alias)
		throws Exception
	{
		// A WmBaseDbDictionary decides the alias on its own; every other dictionary gets the
		// default alias with the length limit below.
		if (_dictionary instanceof WmBaseDbDictionary)
		{
			WmBaseDbDictionary dict = (WmBaseDbDictionary) _dictionary;
			alias = dict.getDictionaryEntityFieldAlias(entity, fieldName, alias);
		}
		else
		{
			if (alias == null)
			{
				alias = _dictionary.getEntityAlias(entity) + "_" + fieldName;
			}

			// An alias longer than 30 characters is cut to 30. While that name is already taken,
			// its last character is replaced by '0', then '1', and so on up to '9', and an
			// exception is thrown after ten clashes.
			if (alias.length() > ORACLE_MAX_COLUMN_NAME_LEN)
			{
				StringBuffer sb = new StringBuffer(alias);
				sb.setLength(ORACLE_MAX_COLUMN_NAME_LEN);
				char c = '0';
				while (_trafficReport.getGroupingData().findField(sb.toString()) != null)
				{
					if (c > '9')
					{
						_logger.debug("Error finding a unique alias for: " + alias);
						throw new Exception("Error finding a unique alias for: " + alias);
					}

					sb.setCharAt(ORACLE_MAX_COLUMN_NAME_LEN - 1, c++);
				}
				alias = sb.toString();
			}
		}
		return alias;
	}

	private void registerAliasInDictionary(NamedExpression ne)
	{
		// Only a WmBaseDbDictionary records aliases; it keys each one by entity and expression so
		// that later lookups return the same name.
		if (_dictionary instanceof WmBaseDbDictionary)
		{
			WmBaseDbDictionary dict = (WmBaseDbDictionary) _dictionary;
			dict.registerEntityFieldAlias(ne.getEntity(), ne.getExpression(), ne.getName());
		}
	}
}
