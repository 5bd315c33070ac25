/*
 * Builds a two-level grouping SQL statement. An inner statement named TimeScope joins the driver
 * subquery "cp" to traffic, DA, trend and entity tables. The outer statement selects from
 * TimeScope and outer-joins the protected subqueries. Callers first add drivers, tables,
 * selections and filters through the overridden add and set methods, and the maps and lists set on
 * the object shape later output. getQueryString then adds the availability, rank, determiner and
 * hourly busy-hour columns to both levels and places TimeScope in the outer FROM. All parts must
 * be added before it is called, because TimeScope is turned into text at that point.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

import com.jalnorex.common.expressions.AggregationType;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.common.expressions.WmExpSecondaryKeyFilterNode;
import com.jalnorex.common.expressions.WmVendorIdField;
import com.jalnorex.prospect.jddsqlserver.ddsql.sql.AggregationTypeSQLWriter;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class GroupingEntityQuery extends EntityQuery {
	/**
	 * Inner statement; its name "TimeScope" is the prefix the outer query uses for its columns.
	 */
	protected SelectStatement _timeScope = new GroupingSelectStatement("TimeScope");
	protected GroupingData _groupingData;
	protected boolean _useRehoming;
	/**
	 * Maps a rank column name to its sbh_id (an Integer); it is used only when t_hour is one of
	 * the time keys.
	 */
	protected Map nonStoredRankMap = null;
	/**
	 * Maps an hour column name to its sbh_id; each entry yields max_ and min_ columns.
	 */
	protected Map hourlySBHMap = null;
	/**
	 * Column names, each summed into an outer column named with a _determiner suffix.
	 */
	protected Collection determinerIdL=null;
	protected List secondaryKeyFilterExpressions;
	
	/**
	 * A focal query gets a RestrictedGroupingSelectStatement that also takes timeFirst; any other
	 * query gets a plain grouping statement. Both levels get the ordered hint.
	 */
	public GroupingEntityQuery(String name, GroupingData gd, boolean focal, boolean timeFirst, boolean useRehoming) {
		_groupingData = gd;
		_useRehoming = useRehoming;
		if (focal) {
			setSelectStatement(new RestrictedGroupingSelectStatement(name, timeFirst));
		} else {
			setSelectStatement(new GroupingSelectStatement(name));
		}
		getSelectStatement().setOrderedHint();
		_timeScope.setOrderedHint();
	}

	/**
	 * A query without rehomed instances.
	 */
	public GroupingEntityQuery(String name, GroupingData gd, boolean focal, boolean timeFirst) {
		this(name, gd, focal, timeFirst, false);
	}

	@Override
	public void addDriver(DriverQuery dq, EntityDriverParameters edp) throws Exception {
		dq.addTimeKeys(_timeScope);
		dq.addTimeKeys(_timeScope.getName(), getSelectStatement());
		dq.addNCEntityKeys(edp.fromQuery, getSelectStatement());
		dq.addNCEntityKeys("cp", _timeScope);
		WmVendorIdField  vendorIdField = dq.getDictionary().getVendorIdField(edp.entity);
		if ( (edp.entity.findField(vendorIdField.fieldName()) != null ) && 
				(_groupingData.findField(vendorIdField.fieldName()) == null ) ) {
			_timeScope.addSelection(vendorIdField.fieldName(), "min(" + vendorIdField.fieldName() + ")");
		}

		if (edp.edm != null) {
			dq.addKeysToEntityData(edp.edm, edp.onBranch);
			dq.addEntityTables(getSelectStatement(),edp.edm);
		} else {
			dq.addEntityDataQuery(getSelectStatement(), edp.entity);
		}
		_timeScope.addFrom(dq.getEntityRollupName(), dq.getEntityRollupDriver(edp.entity, edp.edm), true);
	}

	@Override
	public void addTableQuery(TableQuery tableQuery) {
		// Outer-join marks stay unless a secondary grouping expression is present; the last such
		// expression decides. For example, [secondary multiple, secondary single] ends with "",
		// giving inner joins.
		Iterator it = _groupingData._allFields.getExpressionList().iterator();
		String usePluses = "(+)";
		while (it.hasNext()) {
			NamedExpression n = (NamedExpression)it.next();
			if (n instanceof SecondaryGroupingNamedExpression) {
				usePluses = ""; // Data flow is now inner joins.
				if (((SecondaryGroupingNamedExpression)n).isMutipleTableQuery()) {
					usePluses = "(+)";
				}
			}
		}

		_timeScope.addFromTable(tableQuery.getTableName(), tableQuery.getTableName(), true);
		// The check ignores case. A name like nc_cell joins on nc_id and timestamp, while
		// nc_cell_dsm and non-NC tables take the traffic path with instance_id, tstamp, and a
		// tstamp range written with the literal @startdate and @enddate tokens.
		if(tableQuery.getTableName().toUpperCase().startsWith("NC_") && !tableQuery.getTableName().toUpperCase().endsWith("_DSM") && 
				!tableQuery.getTableName().toUpperCase().endsWith("_WSM") && !tableQuery.getTableName().toUpperCase().endsWith("_MSM"))
		{
			_timeScope.andWhere(tableQuery.getTableName() + ".nc_id       "  + usePluses + "= cp.traffic_instance_id");
			_timeScope.andWhere(tableQuery.getTableName() + ".timestamp   "  + usePluses + "= cp.tstamp");
		}
		else{
			// Registers the table so getQueryString counts it in wm__avail.
			addTrafficTableName(tableQuery.getTableName());	
			_timeScope.andWhere(tableQuery.getTableName() + ".instance_id "  + usePluses + "= cp.traffic_instance_id");
			_timeScope.andWhere(tableQuery.getTableName() + ".tstamp      "  + usePluses + "= cp.tstamp");
			_timeScope.andWhere(tableQuery.getTableName() + ".tstamp      "  + usePluses + " BETWEEN " + "to_date('@startdate', 'YYYY-MM-DD HH24:MI:SS') AND to_date('@enddate', 'YYYY-MM-DD HH24:MI:SS')"  );	

			// Multiple secondary grouping tables are joined to the traffic table as outer joins
			it = _groupingData._allFields.getExpressionList().iterator();
			boolean multiple = false;
			while (it.hasNext()) {
				NamedExpression n = (NamedExpression)it.next();
				if (n instanceof SecondaryGroupingNamedExpression   &&
						((SecondaryGroupingNamedExpression)n).isMutipleTableQuery()) {
					// Each multiple-table secondary grouping column is outer-joined to the
					// matching cp column whatever usePluses is, and its presence turns off the key
					// filter below.
					_timeScope.andWhere(tableQuery.getTableName() + "." + 
							n.getName() + "     " +"(+)"+ "= cp." + n.getName());
					multiple = true;
				}
			}
			// Only add filter if the focal entity is a single table case.
			String secondaryKeyfilter = null;
			String operation = null;
			if (secondaryKeyFilterExpressions != null && !multiple) {
				// Each filter is prefixed with the table name and joined to the previous text
				// using the previous filter's operation. With f1 (op AND), f2 (op OR) and f3 the
				// result is ((T.f1) AND T.f2) OR T.f3.
				it = secondaryKeyFilterExpressions.iterator();
				while (it.hasNext()) {
					WmExpSecondaryKeyFilterNode exp = (WmExpSecondaryKeyFilterNode)it.next();
					String expression   = tableQuery.getTableName() + "." + exp.asString();

					if (secondaryKeyfilter == null) {
						secondaryKeyfilter = expression;
					} else {
						secondaryKeyfilter = "(" + secondaryKeyfilter + ")" + " " + operation +
						" " + expression;
					}
					operation = exp.getFilterOperation();
				}
				if (secondaryKeyfilter != null) {
					_timeScope.andWhere(secondaryKeyfilter);
				}
			}

			if (tableQuery.isSummaryIdSet()) {
				_timeScope.andWhere(tableQuery.getTableName() + ".summary_id  " + usePluses + "= " + tableQuery.getSummaryId());
			}
			// A PARALLEL hint is added only for a degree above 1.
			if (tableQuery.getParallelDegree() > 1) {
				_timeScope.addHint("PARALLEL(" + tableQuery.getTableName() + " " + tableQuery.getParallelDegree() + ")");
			}
		}

	}

	@Override
	public void addDATableQuery(TableQuery tableQuery) {
		// The same rule as addTableQuery decides between outer and inner joins.
		Iterator it = _groupingData._allFields.getExpressionList().iterator();
		String usePluses = "(+)";
		while (it.hasNext()) {
			NamedExpression n = (NamedExpression)it.next();
			if (n instanceof SecondaryGroupingNamedExpression) {
				usePluses = ""; // Data flow is now inner joins.
				if (((SecondaryGroupingNamedExpression)n).isMutipleTableQuery()) {
					usePluses = "(+)";
				}
			}
		}

		// The alias adds the block id, for example T$7, so the same table can be joined once per
		// block; the rows are then tied to that block through block_id.
		String alias = tableQuery.getTableName() + "$" + tableQuery.getId();
		_timeScope.addFromTable(alias, tableQuery.getTableName(), true);
		_timeScope.andWhere(alias + ".instance_id "  + usePluses + "= cp.traffic_instance_id");
		_timeScope.andWhere(alias + ".start_time      "  + usePluses + "= cp.tstamp");
		_timeScope.andWhere(alias + ".start_time      "  + usePluses + " BETWEEN " + "to_date('@startdate', 'YYYY-MM-DD HH24:MI:SS') AND to_date('@enddate', 'YYYY-MM-DD HH24:MI:SS')"  );
		_timeScope.andWhere(alias + ".block_id      "  + usePluses + "= " + tableQuery.getId());

		if (tableQuery.getParallelDegree() > 1) {
			_timeScope.addHint("PARALLEL(" + tableQuery.getTableName() + " " + tableQuery.getParallelDegree() + ")");
		}
	}

	@Override
	public void addTrendTableQuery(TableQuery tableQuery,WmExpDictionary dictionary) throws Exception
	{

		String alias = tableQuery.getTableName();
		_timeScope.addFromTable(alias, tableQuery.getTableName(), true);

		// The local key is the entity alias and entity identifier joined by an underscore, and it
		// is matched by outer join against regression_localkey.
		String localKey = dictionary.getEntityAlias(_groupingData.getEntity()) + "_" + dictionary.getEntityIdentifier(_groupingData.getEntity().entityName());
		_timeScope.andWhere(alias + ".regression_localkey (+)= " + localKey);
	}

	@Override
	public void addProtectedQuery(ProtectedQuery pq) {
		SelectStatement ss = getSelectStatement();
		// Recording the name makes getQueryString add this subquery's wm__avail to the outer
		// total.
		addSubqueryName(pq.getQueryName());
		ss.addFrom(pq.getQueryName(), pq.getQueryString(), true);
		// The subquery is outer-joined on instance_id and on every time key, so TimeScope rows
		// without protected data are kept.
		ss.andWhere(pq.getQueryName() + ".instance_id (+)= TimeScope.instance_id");        
		Iterator it = _groupingData.getTimeKeys().iterator();
		while (it.hasNext()) {
			NamedExpression n = (NamedExpression)it.next();
			String key = n.getName();
			ss.andWhere(pq.getQueryName() + "." + key + " (+)= " + "TimeScope." + key);
		}
	}

	@Override
	public String getQueryString() {
		// Builds the inner availability sum from the registered traffic tables. With tables A and
		// B it is sum(nvl2(A.instance_id, 1, 0) + nvl2(B.instance_id, 1, 0)), and with none it is
		// sum(0).
		String da = "";
		boolean first = true;

		for (Iterator it = getTrafficTableNamesIterator(); it.hasNext();) {
			String nm = (String)it.next();
			if (first) {
				first = false;
			} else {
				da += " + ";
			}
			da += "nvl2(" + nm + ".instance_id, 1, 0)";
		}

		if (da.length() == 0) {
			da = "0";
		}

		_timeScope.addSelection("wm__avail", "sum(" + da + ")");
		if (null != nonStoredRankMap &&  isGroupByTimeKeyPresentInReportGroupingData("t_hour")){
			Set rankKeySet = nonStoredRankMap.keySet();
			Iterator itr = rankKeySet.iterator();
			String rankIdentifier= null;
			String expr = null;
			Integer sbhId = null;

			while(itr.hasNext()){
				rankIdentifier = (String)itr.next();

				if (null != rankIdentifier) {
					sbhId = (Integer)nonStoredRankMap.get(rankIdentifier);
					// Inner rank column: for each rank name, the largest cp.rank among rows whose
					// sbh_id equals the mapped id.
					expr = "MAX(decode(sbh_id, " + "   " + sbhId + ", " + "   cp.rank, " + "   NULL))";
					_timeScope.addSelection(rankIdentifier, expr);
				}            	    
			}
		}

		// The outer total adds TimeScope.wm__avail and nvl(sub.wm__avail, 0) for each protected
		// subquery, so a missing subquery row counts as 0.
		da = _timeScope.getName() + "." + "wm__avail";

		for (Iterator it = getSubqueryNamesIterator(); it.hasNext();) {
			String nm = (String)it.next();
			da += " + ";
			da += "nvl(" + nm + "." + "wm__avail, 0)";
		}

		SelectStatement ss = getSelectStatement();
		ss.addSelection("wm__avail", "sum(" + da + ")");
		if (null != nonStoredRankMap &&  isGroupByTimeKeyPresentInReportGroupingData("t_hour")){
			Set rankKeySet = nonStoredRankMap.keySet();
			Iterator itr = rankKeySet.iterator();
			String rankIdentifier= null;
			String expr = null;
			while(itr.hasNext()){
				rankIdentifier = (String)itr.next();
				if (null != rankIdentifier) {
					/*      The decode on timescope.t_hour against the '  grp  ' keyword exposes the rank column
      in the outer query; '  grp  ' is a placeholder later replaced with the real column names.*/
					expr = "max(decode(timescope.t_hour, " + "   '  grp  ', " + "null, " + rankIdentifier + "))";
					ss.addSelection(rankIdentifier, expr);
				}
			}
		}
		if(null != determinerIdL){
			String expr=null;
			String element=null;
			Iterator iter= determinerIdL.iterator();
			while(iter.hasNext()) {
				element=(String)iter.next();
				// For example, an element x becomes the outer column x_determiner = sum(x).
				expr = "sum(" + element + ")";
				ss.addSelection(element+"_determiner", expr);

			}
		}

		if(hourlySBHMap != null){
			Set hourSet = hourlySBHMap.keySet();
			Iterator itr = hourSet.iterator();
			String hourIdentifier = null;
			String exprDecodeMax = null;
			String exprDecodeMin = null;
			String exprMax = null;
			String exprMin = null;

			while(itr.hasNext()){
				hourIdentifier = (String)itr.next();
				String maxIdentifier = "max_" + hourIdentifier;
				String minIdentifier = "min_" + hourIdentifier;
				if (null != hourIdentifier) {
					int sbhId = ((Integer)hourlySBHMap.get(hourIdentifier)).intValue();
					// Inner columns hold the latest and earliest cp.tstamp formatted as HH24:MI
					// among rows with the mapped sbh_id; the outer query takes MAX of the max_
					// column and MIN of the min_ column.
					exprDecodeMax = "MAX(decode(sbh_id," + sbhId + ",to_char(cp.tstamp, " + " 'HH24:MI'" + "),null))";
					exprDecodeMin = "MIN(decode(sbh_id," + sbhId + ",to_char(cp.tstamp, " + " 'HH24:MI'" + "),null))";
					exprMax = "MAX(" + maxIdentifier + ")";
					exprMin = "MIN(" + minIdentifier + ")";
					ss.addSelection(maxIdentifier, exprMax);
					ss.addSelection(minIdentifier, exprMin);
					_timeScope.addSelection(maxIdentifier, exprDecodeMax);
					_timeScope.addSelection(minIdentifier, exprDecodeMin);
				}
			}
		}

		// TimeScope is turned into SQL text here, so anything added to it after this call is not
		// in the result.
		ss.addFrom(_timeScope.getName(), _timeScope.getStatement());
		return ss.getStatement();
	}

	@Override
	public void addSelection(NamedExpression n) {
		SelectStatement ss = getSelectStatement();
		ss.addSelection(n.getName(), n.getExpression());
	}

	@Override
	public void addTimeScopeSelection(NamedExpression n) {
		_timeScope.addSelection(n.getName(), n.getExpression());
	}

	@Override
	public void addRollupSelection(NamedExpression n) {
		SelectStatement ss = getSelectStatement();
		// The column is read as parentName.name and wrapped by AggregationTypeSQLWriter with the
		// expression's aggregation type.
		String exp = n.getParentName() + "." + n.getName();
		AggregationType t = n.getAggregationType();
		AggregationTypeSQLWriter writer = new AggregationTypeSQLWriter();
		exp = writer.element(t, exp);
		ss.addSelection(n.getName(), exp);
	}

	@Override
	public void setFilterString(String fs) {
		// Filters go on the outer statement, after grouping data is read from TimeScope.
		getSelectStatement().andWhere(fs);
	}

	@Override
	public void addEntityTableQuery(EntityTableQuery etq, WmEntity e) throws Exception {
		// Entity table data is added to TimeScope, not to the outer statement.
		etq.addEntityDataQuery(_timeScope, e);
	}

	public List getSecondaryKeyFilterExpressions() {
		return secondaryKeyFilterExpressions;
	}

	public void setSecondaryKeyFilterExpressions(
			List secondaryKeyFilterExpressions) {
		this.secondaryKeyFilterExpressions = secondaryKeyFilterExpressions;
	}

	@Override
	public void  setNonStoredRankingFieldMap(Map nonStoredRankMap) {
		this.nonStoredRankMap = nonStoredRankMap;
	}

	@Override
	public void  setHourlySBHFieldList(Map hourlySBHFieldMap) {
		this.hourlySBHMap = hourlySBHFieldMap;
	}

	@Override
	public void setDeterminerIdL(Collection determinerIdL){
		this.determinerIdL = determinerIdL;
	}

	private boolean isGroupByTimeKeyPresentInReportGroupingData(String key) {

		boolean isKeyPresent = false;
		Iterator it = _groupingData.getTimeKeys().iterator();
		while (it.hasNext()) {
			NamedExpression n = (NamedExpression)it.next();
			if(n.getName().equals(key)){
				isKeyPresent =true;
			}

		}
		return isKeyPresent ;
	}

}
