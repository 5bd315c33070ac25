/*
 * Builds the pipeline steps that fill a summary table from a report definition. The constructor
 * copies the grouping fields, time grouping, reporting fields, parallel degree and dictionary from
 * the driver's filter services. setupReport then configures the translator in a fixed order: field
 * groupings, then the time grouping, then traffic fields. It has the translator generate a SELECT
 * and turns it into an INSERT into the report context's target table. Finally it appends a delete
 * of the target, the insert and a direct-path commit to the pipeline.
 */
package com.jalnorex.prospect.enterpriseRP.pipeline;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmField;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.common.util.TimeElapsed;
import com.jalnorex.prospect.common.pipeline.PipelineSequence;
import com.jalnorex.prospect.common.pipeline.items.DirectPathCommitItem;
import com.jalnorex.prospect.common.pipeline.items.SummaryPipelineItem;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmGroupByTime;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportField;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportFieldExpression;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportFieldList;
import com.jalnorex.prospect.enterpriseRP.api.ReportContext;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.TranslatorLogic;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.InstanceNamedExpression;
import com.jalnorex.prospect.jddsqlserver.ddsql.translation.Translator;

import java.util.ArrayList;

import org.apache.log4j.Logger;

public class SetupReportSummary extends SetupReportBase {
	private Logger _logger =
		LogHelper.getLogger(getClass());

	/**
	 * Counts grouping keys during configureTranslator. It is reset to zero there, then incremented
	 * once per grouping field and once for the time grouping; the instance grouping does not
	 * count.
	 */
	int _groupingKeys;
	int _parallelDegree;
	WmGroupByTime _groupByTime;
	WmReportFieldList _groupingFields;
	WmReportFieldList _reportingFields;
	WmExpDictionary _dictionary;

	ReportContext _reportContext;

	/**
	 * The report details must carry a group-by section, since both getGroupBy calls dereference
	 * it; setTranslator receives the services' time-first value alongside translatorType.
	 */
	public SetupReportSummary(PipelineSetupDriver driver, int translatorType, ReportContext reportContext) throws LocalizedException {
		super(driver);

		_reportContext = reportContext;
		FilterServices services = driver.getFilterServices();
		WmReportDefValue details = services.getReportDetails();

		setDictionary(services.getDictionary());
		setGroupingFields(details.getGroupBy().getFields());
		setGroupByTime(details.getGroupBy().getGroupByTime());
		setReportingFields(details.getReportFields());
		setParallelDegree(services.getReportDef().getParallelDegree());
		setTranslator(translatorType, services.getTimeFirst());
	}

	protected void setGroupByTime(WmGroupByTime val) {
		_groupByTime = val;
	}

	protected void setGroupingFields(WmReportFieldList val) {
		_groupingFields = val;
	}

	protected void setParallelDegree(int val) {
		_parallelDegree = val;
	}

	protected void setReportingFields(WmReportFieldList val) {
		_reportingFields = val;
	}

	protected void setDictionary(WmExpDictionary val) {
		_dictionary = val;
	}

	/**
	 * Returns the prefix unchanged. configureFieldGrouping passes an entity-less field's name
	 * here, so that name becomes the time-grouping expression itself.
	 */
	protected String getTimeFunction(String prefix) {
		return prefix;
	}

	public void setup(PipelineSequence pipeline) throws LocalizedException {
		// The elapsed time is logged only when setupReport returns normally; exceptions skip the
		// log.
		TimeElapsed te = new TimeElapsed();
		setupReport(pipeline);
		_logger.info("Report translated in: " + te.toString());
	}


	public void setupReport(PipelineSequence pipeline) throws LocalizedException {
		_logger.info("--------------------- Report -----------------");

		Translator gt = this.getTranslator();
		gt.setParallelDegree(_parallelDegree);
		// Rollup is disabled on the grouping data before any fields are configured.
		gt.getTrafficReport().getGroupingData().setDoRollup(false);

		try {
			// configure the report fields & groupings
			configureTranslator(gt);

			// retrieve the translator logic for the focal entity
			TranslatorLogic xl = getTranslatorLogic(getFocalEntity());

			StringBuffer prefixBuilder = new StringBuffer();
			prefixBuilder.append("INSERT INTO ");
			prefixBuilder.append(_reportContext.getTargetTable());
			prefixBuilder.append(" (summary_id, ");
			prefixBuilder.append(getFocalEntity().getFdnAttr());
			prefixBuilder.append(", instance_id, tstamp");

			ArrayList targetColumns = _reportContext.getTargetColumns();
			for (int i = 0; i < targetColumns.size(); i++) {
				prefixBuilder.append(", ");
				prefixBuilder.append(targetColumns.get(i).toString());
			}

			prefixBuilder.append(") (\n");
			prefixBuilder.append("SELECT /* TheReport */ ");
			prefixBuilder.append(_reportContext.getSummaryId());
			prefixBuilder.append(",");

			String sql = gt.generateSQL(xl);

			// If the generated SQL starts with the report header, strip any
			// order by clause and replace the header of the current SQL statement with
			// a SQL statement that inserts summary data into the desired table
			String headerComment = "SELECT  /* TheReport  */";
			// The header must match exactly, including its doubled spaces. On a match, everything
			// from the last "ORDER BY" onward is cut, and the rest of the SQL is appended after
			// the prefix's summary id, then closed with ")".
			if (sql.startsWith(headerComment)) {
				// strip order by clause
				int ndx = sql.lastIndexOf("ORDER BY");
				// A result of -1 (not found) or 0 leaves the SQL untouched.
				if (ndx > 0) {
					sql = sql.substring(0, ndx);
				}
				// replace header with pre-built prefix
				sql = new StringBuffer().append(prefixBuilder.toString()).append(sql.substring(headerComment.length())).append(")").toString();

			}
			else {
				// wrap generated SQL in an insert statement
				sql = new StringBuffer().append(prefixBuilder.toString()).append(" report.*\n")
						.append("FROM (\n").append(sql).append(") report").toString();
			}

			System.out.println(sql);

			// Appended in order: the context's delete query, the built insert, then a direct-path
			// commit, so the target is cleared before rows are inserted.
			String deleteSQL = "DELETE FROM " + _reportContext.getTargetTable();
			pipeline.append(new SummaryPipelineItem(deleteSQL, _reportContext.getDeleteQuery()));
			pipeline.append(new SummaryPipelineItem("INSERT INTO " + _reportContext.getTargetTable(), sql));
			pipeline.append(new DirectPathCommitItem());
		}
		catch (LocalizedException ex) {
			_logger.warn("Error: ", ex);
			throw ex;
		}
		catch (RuntimeException ex) {
			_logger.warn("Error: ", ex);
			throw ex;
		}
		catch (Exception ex) {
			_logger.warn(ex);
			throw new LocalizedException("pipeline.error", ex);
		}
	}

	protected void configureTranslator(Translator gt) throws Exception {
		if (_logger.isDebugEnabled()) {
			_logger.debug("Configuring translator.");
		}
		// Resetting here keeps repeated configuration from accumulating counts.
		_groupingKeys = 0;
		configureFieldGrouping(gt);
		configureTimeGrouping(gt);
		configureTrafficFields(gt);
	}

	/**
	 * Adds the report's traffic fields to the translator.
	 * Fields that cannot be configured are reported as null.
	 *
	 * @param gt the translator object
	 */
	protected void configureTrafficFields(Translator gt) throws Exception {
		// Holds the first failure only, so it can become the cause if no field succeeds.
		Exception ex = null;
		int count = 0;
		int len = _reportingFields.length();
		for (int i = 0; i < len; ++i) {
			WmReportField f = _reportingFields.retrieveField(i);
			_logger.debug("Processing field: " + f.getFieldName());

			String entityName = f.getEntityName();
			// An entity lookup failure here is outside the try, so it aborts the whole method
			// instead of falling back to null.
			WmEntity entity = _dictionary.findEntity(entityName);
			String fieldName = f.getFieldName();

			boolean valid = true;
			try {
				if (f instanceof WmReportFieldExpression) {
					if (fieldName == null) {
						// An unnamed expression field gets a positional name written back onto it,
						// e.g. index 3 becomes "field3".
						fieldName = new StringBuffer().append("field").append(i).toString();
						f.setFieldName(fieldName);
					}
					WmReportFieldExpression g = (WmReportFieldExpression) f;
					// use field expression
					gt.addFieldExpression(entity, fieldName, f.getFieldType(),
						g.getExpression(), g.getAggregationType());
				}
				else {
					WmField field = null;

					// look up the field according to its type
					if (f.getFieldType() == 'N') {
						field = _dictionary.findKPIGroupField(entity, fieldName, f.getAggregationType());
					}
					else if (f.getFieldType() == 'S') {
						field = _dictionary.findKPIField(entity, fieldName, f.getAggregationType());
					}
					else {
						field = _dictionary.findField(entity, fieldName);
					}

					try {
						gt.addFieldAttribute(field);
					}
					finally {
						// Runs even when addFieldAttribute throws, so an override aggregation type
						// never leaks into the next field.
						WmExpWriter writer = gt.getWriter();
						writer.setOverideAggType(null);
					}
				}
				// Reached only when the field was added without an exception.
				count += 1;
			}
			catch (Exception e) {
				// set flag indicating report field can't be processed
				_logger.error("unable to configure report field: " + e.getMessage(), e);
				valid = false;
				if (ex == null) {
					ex = e;
				}
			}

			if (!valid) {
				// report field was not processed successfully - write null in report
				LocalizedMessage msg = new LocalizedMessage("report.invalid_field.using_null",
					entityName, fieldName);
				_logger.info(msg.getMessage());
				// A failed field still yields a column, a max-aggregated nullInt() expression.
				// This call sits outside the try, so its own failure propagates.
				gt.addFieldExpression(entity, fieldName, f.getFieldType(), "nullInt()", "max");
			}
		}

		// throw report generation error if no valid fields could be found
		if (count <= 0 && len > 0) {
			LocalizedMessage msg = new LocalizedMessage("report.no_valid_fields");
			_logger.warn(msg.getMessage());
			if (ex == null) {
				throw new LocalizedException(msg);
			}
			else {
				throw new LocalizedException(ex, msg);
			}
		}
	}

	protected void configureTimeGrouping(Translator gt) throws Exception {
		// Day takes precedence over week, and week over month. If no flag is set, name and expr
		// stay null and are still passed to addTimeGrouping.
		_groupingKeys++;

		String name = null;
		String expr = null;

		// if group by day
		if (_groupByTime.getDay()) {
			name = "t_day";
			expr = "to_char(trunc(cp.tstamp, 'DD'), 'YYYY-MM-DD')";
		}

		// if group by week
		else if (_groupByTime.getWeek()) {
			name = "t_week";
			// Shifts tstamp by the @weekoffset placeholder before truncating to the ISO week
			// ('IW').
			expr = "to_char(trunc(cp.tstamp + @weekoffset, 'IW'), 'YYYY-MM-DD')";
		}

		// if group by month
		else if (_groupByTime.getMonth()) {
			name = "t_month";
			expr = "to_char(trunc(cp.tstamp, 'MM'), 'YYYY-MM-DD')";
		}

		gt.addTimeGrouping(name, expr);
	}

	protected void configureFieldGrouping(Translator gt) throws Exception {
		for (int i = 0; i < _groupingFields.length(); ++i) {
			_groupingKeys++;
			WmReportField groupField = _groupingFields.retrieveField(i);

			String fieldName = groupField.getFieldName();
			String entityName = groupField.getEntityName();
			// no entity: group by time
			if (entityName == null || entityName.length() == 0) {
				String expr = getTimeFunction(fieldName);
				gt.addTimeGrouping(fieldName, expr);
				continue;
			}

			WmEntity entity = _dictionary.findEntity(entityName);

			// Type 'V' selects vendor grouping, and the name "Technology" (case-insensitive)
			// selects technology grouping; any other field is a plain grouping with a null third
			// argument.
			if (groupField.getFieldType() == 'V') {
				gt.addVendorGrouping(entity);
			}
			else if ("Technology".equalsIgnoreCase(fieldName)) {
				gt.addTechGrouping(entity);
			}
			else {
				gt.addGroupingField(entity, fieldName, null);
			}
		}

		// add support for instance grouping
		String fieldName = "instance_id";
		// After the configured groupings, the focal entity's instance_id is always added, aliased
		// as "<entity alias>_instance_id", e.g. "cell_instance_id". It goes directly onto the
		// traffic report rather than through the translator.
		String alias = _dictionary.getEntityAlias(getFocalEntity()) + "_" + fieldName;
		WmField field = _dictionary.findField(getFocalEntity(), fieldName);
		InstanceNamedExpression inst =
			new InstanceNamedExpression(alias, getFocalEntity(), field);

		gt.getTrafficReport().addGroupingField(inst);
	}
}
