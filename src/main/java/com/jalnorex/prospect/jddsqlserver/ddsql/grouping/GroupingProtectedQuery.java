/*
 * Builds a grouped SQL query in two layers. The inner select, "TimeScope", joins a driver's rollup
 * rows (alias cp) to traffic tables by instance and timestamp. The outer select, named by the
 * constructor, reads TimeScope and outer-joins other protected subqueries onto it. addDriver wires
 * the driver's time and entity keys into both layers, addTableQuery and addEntityTableQuery add
 * sources to TimeScope, and addProtectedQuery adds sources to the outer select. getQueryString
 * must come last: it adds the wm__avail availability sums to both layers and only then places
 * TimeScope's text into the outer FROM, so anything added to TimeScope afterwards is not in that
 * result.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

import com.jalnorex.common.expressions.AggregationType;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.prospect.jddsqlserver.ddsql.report.NonTimeSeriesFieldDetails;
import com.jalnorex.prospect.jddsqlserver.ddsql.sql.AggregationTypeSQLWriter;

import java.util.Iterator;
import java.util.Map;

public class GroupingProtectedQuery extends ProtectedQuery {
    protected WmEntity _rootEntity;
    protected GroupingData _groupingData;
    /**
     * Inner select shared by the add methods; it is always named TimeScope, and the outer select's
     * join conditions are written against that literal alias ("TimeScope.instance_id",
     * "TimeScope." + key), so renaming it means changing those strings too.
     */
    protected SelectStatement _timeScope = new GroupingSelectStatement("TimeScope");
    /**
     * Set only by the five-argument constructor; null when the four-argument one is used.
     */
    protected WmEntity _bridgeTop = null;
    protected boolean _useRehoming;

    public GroupingProtectedQuery(String name, GroupingData gd, WmEntity rootEntity, boolean useRehoming) {
        _groupingData = gd;
        _rootEntity = rootEntity;
        _useRehoming = useRehoming; 
        setSelectStatement(new GroupingSelectStatement(name));
    }

    public GroupingProtectedQuery(String name, GroupingData gd, WmEntity rootEntity, WmEntity bridgeTop, boolean useRehoming) {
        _groupingData = gd;
        _rootEntity = rootEntity;
        _bridgeTop = bridgeTop;
        _useRehoming = useRehoming;
        setSelectStatement(new GroupingSelectStatement(name));
    }

    @Override
    public void addDriver(DriverQuery dq, WmEntity e, String fromQuery, EntityDataManager entityDataManager) throws Exception {
        // Passes no non-time-series map, so the rollup driver is added without a field tag map
        // being set on the driver first.
        addDriver(dq, e, fromQuery, entityDataManager, null);
    }

    public void addDriver(DriverQuery dq, WmEntity e, String fromQuery, EntityDataManager entityDataManager, Map<String, NonTimeSeriesFieldDetails> NTSMap) throws Exception {
        // Order matters: time keys go into TimeScope, then into the outer select qualified by
        // TimeScope's name, then the driver's entity keys go in under alias "cp", the alias that
        // addTableQuery's join conditions refer to.
        dq.addTimeKeys(_timeScope);
        dq.addTimeKeys(_timeScope.getName(), getSelectStatement());
        dq.addNCEntityKeys("cp", _timeScope);
        String top = null;
        // Without an entity data manager, both the entity tables and the outer instance_id key
        // taken from TimeScope are skipped.
        if (entityDataManager != null) {
            dq.addEntityTables(getSelectStatement(), entityDataManager);
            getSelectStatement().addKey("instance_id", "TimeScope.instance_id");
        }
        // With a map, it is given to the driver before getEntityRollupDriver runs, so the rollup
        // text built in that call can use it; both branches then add the same FROM entry under the
        // driver's rollup name.
        if (NTSMap == null) {
            _timeScope.addFrom(dq.getEntityRollupName(), dq.getEntityRollupDriver(e, entityDataManager));
        } else {
            dq.setNonTimeSeriesFieldTagForCPMap(NTSMap);
            _timeScope.addFrom(dq.getEntityRollupName(), dq.getEntityRollupDriver(e, entityDataManager));
        }
    }


    @Override
    public void addTableQuery(TableQuery tableQuery) {
        String tableName = tableQuery.getTableName();
        // Registering the name here is what makes getQueryString count this table in the
        // availability sum.
        addTrafficTableName(tableName);

        _timeScope.setOrderedHint();
        // The (+) marker on the table's columns makes this an outer join, so every cp row survives
        // even when the table has no matching row; its columns are then null, which nvl2 in
        // getQueryString counts as 0.
        _timeScope.addFromTable(tableName, tableName, true);
        // Names starting with NC_ in any case (compared after toUpperCase) join on nc_id and
        // timestamp and get no date window, summary filter or parallel hint; other tables join on
        // instance_id and tstamp.
        if (tableName.toUpperCase().startsWith("NC_")) {
            _timeScope.andWhere(tableName + ".nc_id" + "       (+)= cp.traffic_instance_id");
            _timeScope.andWhere(tableName + ".timestamp" + "   (+)= cp.tstamp");
        } else {
            _timeScope.andWhere(tableName + ".instance_id" + " (+)= cp.traffic_instance_id");
            _timeScope.andWhere(tableName + ".tstamp" + "      (+)= cp.tstamp");
            // The window bounds stay as the literal tokens @startdate and @enddate inside the SQL
            // text.
            _timeScope.andWhere(tableName + ".tstamp" + "      (+)" + " BETWEEN to_date('@startdate', 'YYYY-MM-DD HH24:MI:SS') AND to_date('@enddate', 'YYYY-MM-DD HH24:MI:SS')");
            // Only when the summary id is not -1; a table query from a printer that never called
            // setSummaryId keeps -1 and gets no summary_id condition.
            if (tableQuery.isSummaryIdSet()) {
                _timeScope.andWhere(tableName + ".summary_id" + "(+)= " + tableQuery.getSummaryId());
            }
            // The default degree of 1 adds no hint; degree 4 on table T adds PARALLEL(T 4).
            if (tableQuery.getParallelDegree() > 1) {
                _timeScope.addHint("PARALLEL(" + tableName + " " + tableQuery.getParallelDegree() + ")");
            }
        }
    }

    @Override
    public void addProtectedQuery(ProtectedQuery pq) {
        // Registering the name lets getQueryString add this subquery's wm__avail column, so the
        // subquery must select wm__avail, instance_id and every time key.
        addSubqueryName(pq.getQueryName());
        SelectStatement ss = getSelectStatement();
        ss.addFrom(pq.getQueryName(), pq.getQueryString());

        ss.andWhere(pq.getQueryName() + ".instance_id (+)= TimeScope.instance_id");

        // Each time key of the grouping data is outer-joined by the same name to TimeScope, so the
        // subquery's rows line up with TimeScope's per key and instance.
        Iterator it = _groupingData.getTimeKeys().iterator();
        while (it.hasNext()) {
            NamedExpression n = (NamedExpression) it.next();
            String key = n.getName();
            ss.andWhere(pq.getQueryName() + "." + key + " (+)= " + "TimeScope." + key);
        }
    }


    public WmEntity getRootEntity() {
        return _rootEntity;
    }

    public void addSelection(NamedExpression n) {
        SelectStatement ss = getSelectStatement();
        ss.addSelection(n.getName(), n.getExpression());
    }

    public void addTimeScopeSelection(NamedExpression n) {
        _timeScope.addSelection(n.getName(), n.getExpression());
    }

    /**
     * Reads the column by its parent query's name, wraps it with AggregationTypeSQLWriter.element
     * according to the expression's aggregation type, and selects it under the bare name in the
     * outer select.
     */
    public void addRollupSelection(NamedExpression n) {
        SelectStatement ss = getSelectStatement();
        String exp = n.getParentName() + "." + n.getName();

        AggregationType t = n.getAggregationType();
        AggregationTypeSQLWriter writer = new AggregationTypeSQLWriter();
        exp = writer.element(t, exp);
        ss.addSelection(n.getName(), exp);
    }

    @Override
    public void addEntityTableQuery(EntityTableQuery etq, WmEntity e) throws Exception {
        // Entity data for e is added to TimeScope, not to the outer select.
        etq.addEntityDataQuery(_timeScope, e);
    }

    /**
     * Example with traffic tables A and B and subquery P: TimeScope gets wm__avail =
     * sum(nvl2(A.instance_id, 1, 0) + nvl2(B.instance_id, 1, 0)), counting how many tables matched
     * each row, and the outer select gets sum(TimeScope.wm__avail + nvl(P.wm__avail, 0)).
     */
    public String getQueryString() {
        String da = "";
        boolean first = true;
        Iterator it = getTrafficTableNamesIterator();
        while (it.hasNext()) {
            String nm = (String) it.next();
            if (first) {
                first = false;
            } else {
                da += " + ";
            }
            da += "nvl2(" + nm + ".instance_id, 1, 0)";
        }
        // With no traffic tables the inner sum becomes sum(0) rather than an empty sum().
        if (da.length() == 0) {
            da = "0";
        }
        _timeScope.addSelection("wm__avail", "sum(" + da + ")");
        da = _timeScope.getName() + "." + "wm__avail";
        it = getSubqueryNamesIterator();
        while (it.hasNext()) {
            String nm = (String) it.next();
            da += " + ";
            // nvl is needed because an outer-joined subquery with no row yields null, which would
            // make the whole sum null.
            da += "nvl(" + nm + "." + "wm__avail, 0)";
        }
        SelectStatement ss = getSelectStatement();
        ss.addSelection("wm__avail", "sum(" + da + ")");
        // TimeScope enters the FROM only after its wm__avail selection was added, so its statement
        // text includes that column.
        ss.addFrom(_timeScope.getName(), _timeScope.getStatement());
        return ss.getStatement();
    }
}
