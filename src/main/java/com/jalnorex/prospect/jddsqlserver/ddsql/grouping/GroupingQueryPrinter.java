/*
 * Factory that hands out the grouping-flavoured query builders for one report, passing each the
 * grouping data, dictionary, context id, name map, parallel degree and rehoming flag fixed at
 * construction. It keeps the report query it creates, so getQueryString needs createReportQuery to
 * have run first. The summary id from setSummaryId reaches only table queries made afterwards by
 * the one-argument createTableQuery.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.prospect.common.util.SqlNameMap;
import com.jalnorex.prospect.jddsqlserver.ddsql.translation.Translator;

import java.util.Stack;

public class GroupingQueryPrinter implements TrafficQueryPrinter {

    protected GroupingData _groupingData;
    protected WmExpDictionary _dictionary;
    protected Stack _joinStack = new Stack();
    protected GroupingReportQuery _reportQuery = null;
    /**
     * Default 1, always replaced by the constructor's pd argument.
     */
    protected int _parallelDegree = 1;
    protected int _contextId;
    protected SqlNameMap _nameMap;
    protected boolean _useRehoming = false;
    /**
     * -1 means no summary_id filter; the value is copied into each table query as it is created.
     */
    protected int _summaryId = -1;

    public GroupingQueryPrinter(WmExpDictionary d, GroupingData gd, int pd, int contextId, SqlNameMap map, boolean useRehoming) {
        _dictionary = d;
        _groupingData = gd;
        _parallelDegree = pd;
        _contextId = contextId;
        _nameMap = map;
        _useRehoming = useRehoming;
    }

    /**
     * A printer without rehomed instances.
     */
    public GroupingQueryPrinter(WmExpDictionary d, GroupingData gd, int pd, int contextId, SqlNameMap map) {
        this(d, gd, pd, contextId, map, false);
    }

    /**
     * A printer for the translator's report, as its helper makes it.
     */
    public GroupingQueryPrinter(Translator t) {
        this(t.getDictionary(), t.getTrafficReport().getGroupingData(), t.getParallelDegree(),
             t.getContextId(), t.getNameMap(), t.getUseRehoming());
    }

    public String getQueryString() {
        return _reportQuery.getQueryString();
    }

    public GroupingData getGroupingData() {
        return _groupingData;
    }

    public ReportQuery createReportQuery() {
        // Each call replaces the stored report query, so getQueryString reads the most recent one.
        _reportQuery = new GroupingReportQuery(_groupingData);
        return _reportQuery;
    }

    public EntityQuery createEntityQuery(String name) {
        boolean focalEntity = false;
        // Non-focal entity queries always pass false as the fourth argument, whereas
        // createFocalEntityQuery passes the grouping data's time-first flag.
        return new GroupingEntityQuery(name, _groupingData, focalEntity, false, _useRehoming);
    }

    public EntityQuery createFocalEntityQuery(String name) {
        boolean focalEntity = true;
        return new GroupingEntityQuery(name, _groupingData, focalEntity, _groupingData.getTimeFirst(), _useRehoming);
    }

    public ProtectedQuery createProtectedQuery(String name, WmEntity rootEntity) {
        return new GroupingProtectedQuery(name, _groupingData, rootEntity, _useRehoming);
    }

    public ProtectedQuery createProtectedQuery(String name, WmEntity rootEntity, WmEntity bridgeTop) {
        return new GroupingProtectedQuery(name, _groupingData, rootEntity, bridgeTop, _useRehoming);
    }

    public TableQuery createTableQuery(String name) {
        GroupingTableQuery query = new GroupingTableQuery(name, getParallelDegree());
        // The current summary id is copied as an int, so a later setSummaryId does not change
        // queries already made.
        query.setSummaryId(_summaryId);
        return query;
    }

    /**
     * The summary the traffic tables are read for, when their type holds several; -1 for none.
     */
    public void setSummaryId(int summaryId) {
        _summaryId = summaryId;
    }

    public TableQuery createTableQuery(String name, int id) {
        // This overload does not copy the summary id, so its queries keep -1 and get no summary_id
        // filter unless it is set on the query itself.
        return new GroupingTableQuery(name, id, getParallelDegree());
    }

    public EntityTableQuery createEntityTableQuery(String name) {
        return new EntityTableQuery(name, _dictionary);
    }

    public DriverQuery createDriverQuery() {
        return new GroupingDriverQuery(_dictionary, _groupingData, _contextId, _nameMap, _useRehoming);
    }

    public int getParallelDegree() {
        return _parallelDegree;
    }

    protected GroupingReportQuery getReportQuery() {
        return _reportQuery;
    }

    @Override
    public int[] getVendorFilter(WmEntity entity) {
        return _dictionary.getVendorFilter(entity);
    }

    public WmExpDictionary getDictionary() {
        return _dictionary;
    }
}
