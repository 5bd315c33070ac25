/*
 * Builds a SQL select aliased "efilter" that joins the busy hour temp table rg_busyhour_tmp (alias
 * bh) with a subquery "cp" of instance ids that pass the traffic report's grouping filter.
 * generateQuery builds the outer select, and addFilterString fills the subquery. It does this
 * through an EntityDataQuery focused on the grouping entity, to which it adds the cluster entity's
 * instance_id and the table of each grouping field before appending the filter string. The outer
 * where clause then matches cp.bh_instance_id to bh.instance_id.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.translation;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.common.expressions.WmField;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.EntityDataQuery;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.GroupingData;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.NamedExpression;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.SelectStatement;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.TrafficReport;

import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 * Builds the query joining the busy hour temp table with the instances matching the traffic report's filter.
 *
 */
public class BHEntityFilterBuilder {
	/**
	 * Resolves each grouping field's parent entity name and expression into a dictionary field
	 * while the subquery is built.
	 */
	protected WmExpDictionary _dictionary;
	/**
	 * Only exposed through getFocalEntity; the subquery's focal entity comes from the grouping
	 * data instead.
	 */
	protected WmEntity _focalEntity;
	/**
	 * Supplies the instance_id field that the subquery exposes as bh_instance_id for the join.
	 */
	protected WmEntity _clusterEntity;
	protected Logger _logger;

	public BHEntityFilterBuilder(final WmExpDictionary dictionary, final WmEntity clusterEntity, final WmEntity focalEntity)
			throws WmDictionaryException {
		_logger = LogHelper.getLogger(this.getClass());
		_dictionary = dictionary;
		_clusterEntity = clusterEntity;
		_focalEntity = focalEntity;
	}

	public WmEntity getClusterEntity() {
		return _clusterEntity;
	}

	public WmEntity getFocalEntity() {
		return _focalEntity;
	}

	/**
	 * Uses the report held by the translator, so that report must already be set.
	 */
	public String generateQuery(Translator argTrans) throws LocalizedException {
		return generateQuery(argTrans.getTrafficReport());
	}

	protected String generateQuery(TrafficReport report)
	throws LocalizedException {
		// Create main query
		SelectStatement query = new SelectStatement("efilter");
		query.addSelection("instance_id", "cp.instance_id");
		query.addSelection("tstamp", "bh.tstamp");
		query.addSelection("value", "bh.value");
		// The busy hour rank is returned under the name "expected".
		query.addSelection("expected", "bh.rank");

		// First, include our temp table from traffic sql generation.
		query.addFromTable("bh", "rg_busyhour_tmp");

		// Second, determine proper content provider query to get the instance_id from our traffic report.
		final String whereClause = report.getGroupingData().getFilterString();
		// The subquery is filled completely by addFilterString before its statement text is
		// embedded as the FROM source "cp".
		SelectStatement cpQuery = new SelectStatement("cp");
		addFilterString(report, cpQuery, whereClause);

		// Finally, add filtering string to join content providers with temp table and to satisfy filter.
		query.addFrom("cp", cpQuery.getStatement());
		// Keeps only the busy hour rows whose instance appears in the filtered subquery.
		query.andWhere("cp.bh_instance_id = bh.instance_id");
		return query.getStatement();
	}

	protected void addFilterString(final TrafficReport report, final SelectStatement query,
			final String filterString) throws LocalizedException {
		final GroupingData gd = report.getGroupingData();
		final WmEntity filterEntity = gd.getEntity();

		final EntityDataQuery src = makeEntityDataQuery();
		src.setFocalEntity(filterEntity);

		try {
			// The alias bh_instance_id is the name the outer join condition refers to;
			// LocalizedException passes through unchanged and any other failure becomes
			// "report.table_add_failed" for instance_id.
			src.addField(getClusterEntity().findField("instance_id"), "bh_instance_id");
		} catch (LocalizedException le) {
			throw le;
		} catch (Exception e) {
			throw new LocalizedException("report.table_add_failed", "instance_id");
		}

		for (final Iterator ji = gd.getAllFields().iterator(); ji.hasNext(); ) {
			final NamedExpression expr = (NamedExpression)ji.next();
			final String tableName = expr.getParentName();
			// Fields with an empty parent name are skipped; for parent "cell" and expression
			// "name", the dictionary looks up entity cell and its field name, and that field's
			// table is added.
			if (tableName.length() > 0) {
				final WmEntity entity = _dictionary.findEntity(tableName);
				final String fieldName = expr.getExpression();
				final WmField field = _dictionary.findField(entity, fieldName);
				try {
					src.addFieldTable(field);
				} catch (LocalizedException le) {
					throw le;
				} catch (Exception e) {
					// Reports the table of the field that could not be added.
					throw new LocalizedException("report.table_add_failed", field.tableName());
				}
			}
		}

		// The filter is appended only after buildQuery has written the selections and tables into
		// the subquery.
		src.buildQuery(query, _dictionary);
		query.andWhere(gd.getFilterString());
	}

	/**
	 * Subclasses can override this to supply a different EntityDataQuery.
	 */
	protected EntityDataQuery makeEntityDataQuery() {
		return new EntityDataQuery();
	}
}
