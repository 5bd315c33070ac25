/*
 * Builds the pipeline steps of a stored busy hour run. The constructor takes the cluster and busy
 * hour entities from the driver's filter services and readies the translator. setup then
 * configures the translator and generates the insert statement. It appends, in order, a clear, the
 * insert, the finish step, the SetupFilterSBH steps and a commit. configureTranslator must run
 * before generateSQL, because it sets _filterString, which generateSQL reads.
 */
package com.jalnorex.prospect.enterpriseRP.pipeline;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.common.expressions.WmExpWriterNode;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.common.pipeline.PipelineSequence;
import com.jalnorex.prospect.common.pipeline.items.DirectPathCommitItem;
import com.jalnorex.prospect.common.pipeline.items.UpdateSQLPipelineItem;
import com.jalnorex.prospect.common.util.WmTruncWriter;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmFilterExpression;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportField;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportFieldList;
import com.jalnorex.prospect.enterpriseRP.filters.PostEntityFilterWriter;
import com.jalnorex.prospect.enterpriseRP.filters.WmFilterWriter;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.TranslatorLogic;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.WmSQLField;
import com.jalnorex.prospect.jddsqlserver.ddsql.report.StoredBusyHourDetails;
import com.jalnorex.prospect.jddsqlserver.ddsql.translation.Translator;

import org.apache.log4j.Logger;

/**
 * Stored busy hour: the busy hour field of each instance of the cluster entity, summed per
 * sliding period, goes to xr_nc_sbh_tmp; SetupFilterSBH then keeps the busy hours of each
 * report period and stores them in sbh_busy_hour_daily under the stored busy hour's id. The
 * entity filter, when given, applies to the busy hour rows (the cluster entity is the focal
 * entity).
 */
public class SetupSBH extends SetupReportBase {
	private Logger _logger = LogHelper.getLogger(this.getClass());
	protected StoredBusyHourDetails _busyHourDetails;
	protected WmFilterExpression _filter;
	protected WmEntity _clusterEntity;
	/**
	 * Set by configureTranslator only when a filter is given; while it is null, generateSQL leaves
	 * the report query unwrapped.
	 */
	private String _filterString;

	public SetupSBH(PipelineSetupDriver driver,
					StoredBusyHourDetails details,
					WmFilterExpression filter)
	throws LocalizedException {
		super(driver);
		_busyHourDetails = details;
		_filter = filter;

		FilterServices services = driver.getFilterServices();
		_clusterEntity = services.getClusterEntity();
		// The busy hour entity, not the cluster entity, is the focal entity that setup later
		// builds the translator logic for.
		setFocalEntity(services.getBusyHourEntity());

		setTranslator(0, false);
		_translator.setSecondaryKeyExpressions(
			services.getSecondaryKeyFilterExpressions());
	}

	/**
	 * The busy hour field: the one the busy hour names, else the report's first field.
	 */
	private WmSQLField addBusyHourField(Translator t) throws Exception {
		String entityName = _busyHourDetails.getFieldEntityName();
		String fieldName = _busyHourDetails.getFieldName();
		int fieldType = _busyHourDetails.getFieldType();
		// A null field name means the busy hour names no field, so the report's first field is
		// used, with its entity and type. A report with no fields fails with
		// report.no_valid_fields.
		if (fieldName == null) {
			WmReportFieldList fields = getDriver().getFilterServices().getReportDetails().getReportFields();
			if (fields == null || fields.length() == 0) {
				throw new LocalizedException("report.no_valid_fields");
			}
			WmReportField field = fields.retrieveField(0);
			entityName = field.getEntityName();
			fieldName = field.getFieldName();
			fieldType = field.getFieldType();
		}
		// The alias of the returned field is what generateSQL selects as the value column.
		return t.addField(t.getDictionary().findEntity(entityName), fieldName, fieldType);
	}

	private WmSQLField configureTranslator(Translator t) throws LocalizedException {
		try {
			WmSQLField result = addBusyHourField(t);

			// Times are truncated to the sliding frequency and carried as text in tstamp.
			// generateSQL turns them back into dates with to_date and the same format mask, so the
			// two masks must stay identical.
			t.addTimeGrouping("tstamp", new StringBuffer()
				.append("to_char( ")
				.append(WmTruncWriter.write("cp.tstamp", _busyHourDetails.getSlidingFrequencyId()))
				.append(", 'YYYY-MM-DD HH24:MI:SS')")
				.toString());

			// Grouped by the cluster's instances, and in hierarchy mode also by its key, under the
			// column the insert reads.
			WmExpDictionary dict = t.getDictionary();
			WmEntity entity = dict.findEntity(_clusterEntity.entityName());
			t.addGroupingField(entity, "instance_id", "instance_id");
			if (isHierarchy()) {
				t.addGroupingField(entity, dict.getEntityIdentifier(entity.entityName()), hierarchyKey(dict, entity));
			}

			// The filter is written against the translated query and kept as text, so that
			// generateSQL can apply it as an outer WHERE.
			if (_filter != null) {
				WmFilterWriter w = new PostEntityFilterWriter();
				WmExpWriterNode n = w.write(t, _filter);
				_filterString = n.asString();
			}
			return result;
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
			_logger.warn("Error:", ex);
			throw new LocalizedException("pipeline.error", ex);
		}
	}

	public String generateSQL(Translator t, TranslatorLogic xl, WmSQLField field) throws LocalizedException {
		String ddsql;
		try {
			ddsql = t.generateSQL(xl);
			// With a filter, the report becomes SELECT * FROM ( report ) WHERE filter, so the
			// filter tests the report's output columns rather than the base tables.
			if (_filterString != null) {
				ddsql = new StringBuffer("SELECT * FROM ( \n")
					.append(ddsql)
					.append(" )\n WHERE ")
					.append(_filterString)
					.toString();
			}
		}
		catch (LocalizedException ex) {
			_logger.warn("Exception:", ex);
			throw ex;
		}
		catch (Exception ex) {
			_logger.warn("Exception:", ex);
			throw new LocalizedException("pipeline.error", ex);
		}

		// Without a hierarchy, only instance_id keys each row. In hierarchy mode, localkey is also
		// filled from the same hierarchyKey column that configureTranslator grouped by, so that
		// column exists in the inner query.
		String keyColumns = "instance_id";
		String keyValues = "instance_id";
		if (isHierarchy()) {
			keyColumns = "instance_id, localkey";
			keyValues = "instance_id, " + hierarchyKey(t.getDictionary(), _clusterEntity);
		}
		// Rows with no instance or no time are dropped, so every row inserted into xr_nc_sbh_tmp
		// has both an instance and a time.
		return new StringBuffer()
			.append(" INSERT ")
			.append(getInsertHint("xr_nc_sbh_tmp"))
			.append("   INTO xr_nc_sbh_tmp (")
			.append(keyColumns)
			.append(", tstamp, value )\n")
			.append(" SELECT /* ReportSBH */ ")
			.append(keyValues)
			.append(", \n")
			.append("        to_date(tstamp, 'YYYY-MM-DD HH24:MI:SS'), \n")
			.append("        ")
			.append(field.alias())
			.append(" value\n")
			.append(" FROM (")
			.append(ddsql)
			.append(") /* TheReport */ \n")
			.append(" WHERE instance_id IS NOT NULL \n")
			.append(" AND tstamp IS NOT NULL ")
			.toString();
	}

	public void setup(PipelineSequence pipeline) throws LocalizedException {
		_logger.info("--------------------- SBH -----------------");
		Translator t = getTranslator();
		WmSQLField field = configureTranslator(t);
		TranslatorLogic xl = getTranslatorLogic(getFocalEntity());
		addEntities(t);
		addFrequencies(t);
		addFrequency(7);

		// Clearing is appended before the insert, so each run loads an empty xr_nc_sbh_tmp, and
		// finishInsert follows the insert.
		String sql = generateSQL(t, xl, field);
		clearTable(pipeline, "xr_nc_sbh_tmp");
		pipeline.append(new UpdateSQLPipelineItem(sql));
		finishInsert(pipeline, "xr_nc_sbh_tmp");

		// These steps are appended after the insert, so they work on the rows just loaded; the
		// sliding and report frequencies, percentile and rank decide which busy hours are kept.
		new SetupFilterSBH(
			_busyHourDetails.getSbhId(),
			_busyHourDetails.getFieldId(),
			_busyHourDetails.getEntityId(),
			getDriver(),
			_busyHourDetails.useFirstBHWhenEqual(),
			_busyHourDetails.getSlidingFrequencyId(),
			_busyHourDetails.getReportFrequencyId(),
			_busyHourDetails.getPercentile(),
			_busyHourDetails.getRank()
			).setup(pipeline);
		// The commit is appended last, after every step of SetupFilterSBH.
		pipeline.append(new DirectPathCommitItem());
	}
}
