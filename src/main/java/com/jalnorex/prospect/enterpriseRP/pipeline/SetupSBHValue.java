/*
 * Builds the stored busy hour value step of a report pipeline. The constructor reads the
 * dictionary, grouping fields, time grouping, reporting fields and parallel degree from the
 * driver's filter services and selects the translator. setupReport first configures groupings and
 * traffic fields on the TranslatorSBHV. It then appends any data availability staging steps,
 * generates the SQL, adds entities and frequencies, and appends the SQL as a MERGE INTO update
 * item. _groupingKeys is shared state: configureTranslator resets it, and each time and field
 * grouping step adds to it.
 */
package com.jalnorex.prospect.enterpriseRP.pipeline;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.expressions.AggregationType;
import com.jalnorex.common.expressions.WmCalcField;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.common.expressions.WmField;
import com.jalnorex.common.expressions.WmStoredField;
import com.jalnorex.common.expressions.WmTable;
import com.jalnorex.common.expressions.basic.WmExpNamedAttributeNode;
import com.jalnorex.common.expressions.kpi.DAKPIContext;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.common.util.TimeElapsed;
import com.jalnorex.prospect.common.dao.DataAvailabilityBlockTmpPipeline;
import com.jalnorex.prospect.common.dao.DeleteDataAvailabilityBlockTmpPipeline;
import com.jalnorex.prospect.common.pipeline.PipelineSequence;
import com.jalnorex.prospect.common.pipeline.items.UpdateSQLPipelineItem;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmGroupByTime;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportField;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportFieldList;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmStoredBusyHourValueField;
import com.jalnorex.prospect.enterpriseRP.pipeline.output.ReportOutputRenderer;
import com.jalnorex.prospect.enterpriseRP.pipeline.output.ReportOutputRenderingOptions;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.TranslatorLogic;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.NamedExpression;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.TimeGroupingSet;
import com.jalnorex.prospect.jddsqlserver.ddsql.translation.Translator;
import com.jalnorex.prospect.jddsqlserver.ddsql.translation.TranslatorSBHV;

import java.util.Collection;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class SetupSBHValue extends SetupReportBase {
	private Logger _logger = LogHelper.getLogger(getClass());

	/**
	 * Number of grouping keys added so far: one per time expression and one per grouping field,
	 * reset to zero at the start of configureTranslator.
	 */
	int _groupingKeys;
	/**
	 * Read from the report definition and handed to the translator at the start of setupReport.
	 */
	int _parallelDegree;

	/**
	 * Its getTimeFirst flag decides whether time groupings are added before or after field
	 * groupings, and is also passed to TimeGroupingSet.
	 */
	WmGroupByTime _groupByTime;

	WmReportFieldList _groupingFields;
	WmReportFieldList _reportingFields;

	/**
	 * Dictionary used to resolve entities and fields; its KPI context is replaced for every
	 * reporting field.
	 */
	WmExpDictionary _dictionary;

	ReportOutputRenderingOptions _renderOptions;
	ReportOutputRenderer _renderer;

	public SetupSBHValue(PipelineSetupDriver driver, int translator) throws LocalizedException
	{
		// All settings come from the driver's filter services, so the driver must already hold
		// report details, a dictionary and a report definition.
		super(driver);
		FilterServices services = driver.getFilterServices();
		WmReportDefValue details = services.getReportDetails();
		setDictionary(services.getDictionary());
		setGroupingFields(details.getGroupBy().getFields());
		setGroupByTime(details.getGroupBy().getGroupByTime());
		setReportingFields(details.getReportFields());
		setParallelDegree(services.getReportDef().getParallelDegree());
		// setTranslator runs before the next statement, which hands the secondary key filter
		// expressions to _translator.
		setTranslator(translator, services.getTimeFirst());
		// pass the secondary key filter expressions on to the translator
		_translator.setSecondaryKeyExpressions(services.getSecondaryKeyFilterExpressions());
	}

	/**
	 * @param groupByTime The _groupByTime to set.
	 */
	protected void setGroupByTime(WmGroupByTime groupByTime)
	{
		_groupByTime = groupByTime;
	}

	/**
	 * @param groupingFields The _groupingFields to set.
	 */
	protected void setGroupingFields(WmReportFieldList groupingFields)
	{
		_groupingFields = groupingFields;
	}

	/**
	 * @param parallelDegree The parallelDegree to set.
	 */
	protected void setParallelDegree(int parallelDegree)
	{
		_parallelDegree = parallelDegree;
	}

	/**
	 * @param reportingFields The _reportingFields to set.
	 */
	protected void setReportingFields(WmReportFieldList reportingFields)
	{
		_reportingFields = reportingFields;
	}

	/**
	 * @param dictionary The dictionary to set.
	 */
	protected void setDictionary(WmExpDictionary dictionary)
	{
		_dictionary = dictionary;
	}

	/**
	 *  Returns the time expression for a time-based grouping field; subclasses may override it.
	 */
	protected String getTimeFunction(String timeString)
	{
		return timeString;
	}

	/**
	 * Wraps setupReport and logs how long the translation took; nothing is logged if setupReport
	 * throws.
	 */
	public void setup(PipelineSequence pipeline) throws LocalizedException
	{
		TimeElapsed te = new TimeElapsed();
		setupReport(pipeline);
		_logger.info("Report translated in: " + te.toString());
	}

	public void setupReport(PipelineSequence pipeline) throws LocalizedException
	{
		_logger.info("--------------------- Report -----------------");
		// The translator chosen in the constructor must be a TranslatorSBHV. Otherwise the cast
		// throws a ClassCastException, which the RuntimeException branch logs and rethrows.
		TranslatorSBHV gt = (TranslatorSBHV) getTranslator();
		gt.setParallelDegree(_parallelDegree);
		// Rollup is switched off on the grouping data before any grouping or field is configured.
		gt.getTrafficReport().getGroupingData().setDoRollup(false);

		try
		{
			// Order matters: the translator is configured first, so the data availability query
			// and the generated SQL reflect the configured groupings and fields.
			configureTranslator(gt);
			configureReportPipeline(gt, pipeline);

			// The translator logic comes from the focal entity and drives SQL generation.
			TranslatorLogic xl = getTranslatorLogic(getFocalEntity());
			String sql = gt.generateSQL(xl);

			// add the entities and frequencies once the translator is configured
			addEntities(gt);
			addFrequencies(gt);

			// The generated SQL becomes a single update item appended after any data availability
			// staging items.
			pipeline.append(new UpdateSQLPipelineItem(sql, "MERGE INTO"));

		}
		catch (LocalizedException ex)
		{
			_logger.warn("SetupReportStandard.setupReport failed with LocalizedException= " + ex.getMessage());
			throw ex;
		}
		catch (RuntimeException ex)
		{
			_logger.warn("SetupReportStandard.setupReport failed with RuntimeException= " + ex.getMessage());
			throw ex;
		}
		catch (Exception ex)
		{
			//report the exception in server logs as this error message is quite generic 
			_logger.warn("SetupReportStandard.setupReport failed with exception=" + ex.getMessage());
			throw new LocalizedException("pipeline.error",ex);
		}
	}

	/**
	 * Adds staging steps only when the translator returns a data availability query. With null,
	 * nothing is appended.
	 */
	protected void configureReportPipeline(Translator gt, PipelineSequence pipeline) throws LocalizedException
	{
		String daQuery = gt.getDataAvailabilityQuery();
		if (daQuery != null)
		{
			//empty the data availability staging table first
			pipeline.append(new DeleteDataAvailabilityBlockTmpPipeline());
			pipeline.append(new DataAvailabilityBlockTmpPipeline(daQuery));
		}
	}

	/**
	 * Resets the grouping key count, adds groupings in the configured order, and adds the
	 * reporting fields last.
	 */
	protected void configureTranslator(TranslatorSBHV gt) throws Exception
	{
		if (_logger.isDebugEnabled())
			_logger.debug("Configuring translator.");
		_groupingKeys = 0;
		// Example: with time first, year and month selected, and two grouping fields, the two time
		// groupings precede the two field groupings. _groupingKeys ends at 4 in either order.
		if (_groupByTime.getTimeFirst())
		{
			configureTimeGrouping(gt);
			configureFieldGrouping(gt);
		}
		else
		{
			configureFieldGrouping(gt);
			configureTimeGrouping(gt);
		}
		configureTrafficFields(gt);
	}

	/**
	 * Resolves each reporting field to a dictionary field and registers it at its target column. A
	 * field that fails to resolve is replaced by a null expression, and the method throws only
	 * when the list is non-empty and no field resolved.
	 */
	protected void configureTrafficFields(TranslatorSBHV gt) throws Exception
	{
		Exception ex = null;
		int count = 0;

		int len = _reportingFields.length();
		
		for (int i = 0; i < len; i++)
		{
			// Every reporting field must be a WmStoredBusyHourValueField; any other type throws
			// ClassCastException, which is outside the try and stops the whole method.
			WmStoredBusyHourValueField f = (WmStoredBusyHourValueField) _reportingFields.retrieveField(i);
			String entityName = f.getEntityName();

			WmEntity entity = _dictionary.findEntity(entityName);
			
			String fieldName = f.getFieldName();
			boolean bDASet = false;
			String source = null;
			String statsType = null;
			// Data availability applies only when it is present and reports that it has data
			// availability. Otherwise source and statistics type stay null, and the non-DA lookups
			// are used below.
			if(f.getDataAvailability() != null  && f.getDataAvailability().hasDataAvailability())
			{
				bDASet = true;
				source = f.getDataAvailability().getSource();
				statsType = f.getDataAvailability().getStatisticsType();
			}
			// A fresh KPI context is set before each lookup, so the dictionary resolves this field
			// against its own name, source and statistics type.
			_dictionary.setKPIContext(new DAKPIContext(fieldName, source, statsType));

			boolean valid = true;
			try
			{
				WmField field = null;
				// For "rehomings_count", a sum calculated field is built and added to the entity.
				// It wraps a stored field that counts "nc_id" on the entity's table and takes the
				// place of a dictionary lookup.
				if (f.getFieldName().equals("rehomings_count")) { // special handling for the re-homings count field  
					WmCalcField rehomingsCountField = new WmCalcField(fieldName, entity,  "{&"+ fieldName+"}", AggregationType.sum, 0);
					rehomingsCountField.setExpression(new WmExpNamedAttributeNode(  new WmStoredField("&"+fieldName, entity, AggregationType.cnt, new WmTable(entity.getEntTable(), true, 0), "nc_id"))); 
					entity.addField(rehomingsCountField);
					field = rehomingsCountField;				
				} 
				else {
					// Field type 'N' is looked up as a KPI group field and 'S' as a KPI field,
					// each using its DA variant when data availability is set. Any other type is
					// looked up as a plain field.
					if (f.getFieldType() == 'N')
					{
						if (bDASet)
							field = _dictionary.findDAKPIGroupField(entity, fieldName);
						else
							field = _dictionary.findKPIGroupField(entity, fieldName, null);
					}
					else if (f.getFieldType() == 'S')
					{
						if (bDASet)
							field = _dictionary.findDAKPIField(entity, fieldName);
						else
							field = _dictionary.findKPIField(entity, fieldName, null);
					}
					else
					{
						field = _dictionary.findField(entity, fieldName);
					}

				}
				gt.addFieldAttribute(field, f.getTargetColumn());
				// Counts only fields that reached addFieldAttribute without throwing.
				count++;
			}
			catch (Exception e)
			{
				valid = false;
				if (ex == null)
					ex = e;
				// else, eat the exception
			}

			// The failed field stays in the report as a "nullInt()" expression with "max"
			// aggregation, under the same entity, name and type.
			if (!valid)
			{
				LocalizedMessage msg = new LocalizedMessage("report.invalid_field.using_null", entityName, fieldName);
				_logger.info(msg.getMessage());
				gt.addFieldExpression(entity, fieldName, f.getFieldType(), "nullInt()", "max");
			}
		}

		// Example: three reporting fields that all fail leave count at 0 with len 3, so this
		// throws. An empty list has len 0 and never throws.
		if (count <= 0 && len > 0)
		{
			LocalizedMessage msg = new LocalizedMessage("report.no_valid_fields");
			_logger.warn(msg.getMessage());
			throw new LocalizedException(msg);
		}

	}

	protected void configureTimeGrouping(Translator gt) throws Exception
	{
		// The time-first flag and each granularity flag (year down to five minutes) decide which
		// time expressions are produced.
		TimeGroupingSet tgs = new TimeGroupingSet((_groupByTime.getTimeFirst()), _groupByTime.getYear(), _groupByTime.getQuarter(), _groupByTime.getMonth(), _groupByTime
		        .getWeek(), _groupByTime.getWeekday(), _groupByTime.getDay(), _groupByTime.getHour(), _groupByTime.getThirty(), _groupByTime.getFifteen(), _groupByTime.getFive());
		// Each named expression built over the "cp.tstamp" column adds one time grouping and one
		// grouping key.
		Collection c = tgs.getTimes("cp.tstamp");
		Iterator it = c.iterator();
		while (it.hasNext())
		{
			_groupingKeys++;
			NamedExpression n = (NamedExpression) it.next();
			gt.addTimeGrouping(n.getName(), n.getExpression());
		}
	}

	protected void configureFieldGrouping(Translator gt) throws Exception
	{
		for (int i = 0; i < _groupingFields.length(); i++)
		{
			// Every grouping field adds one key, whatever kind of grouping it becomes.
			_groupingKeys++;
			WmReportField groupField = _groupingFields.retrieveField(i);
			String fieldName = groupField.getFieldName();
			String entityName = groupField.getEntityName();
			// A null or empty entity name marks a time-based field, whose expression comes from
			// getTimeFunction.
			if (entityName == null || entityName.length() == 0)
			{ // this is a time-based field.
				gt.addTimeGrouping(fieldName, getTimeFunction(fieldName));
			}
			else
			{
				WmEntity entity = _dictionary.findEntity(entityName);
				// Type 'V' is checked before the "Technology" name match, so a vendor-typed field
				// named Technology still becomes a vendor grouping. Type 'K' becomes a secondary
				// grouping, and everything else a plain grouping field.
				if (groupField.getFieldType() == 'V')
				{ // vendor
					gt.addVendorGrouping(entity);
				}
				else if ("Technology".equalsIgnoreCase(fieldName)){
					// technology
					gt.addTechGrouping(entity);
				}
				else if (groupField.getFieldType() == 'K')
					gt.addSecondaryGroupingField(entity, fieldName, null);
				else
					gt.addGroupingField(entity, fieldName, null);
			}
		}
	}

}
