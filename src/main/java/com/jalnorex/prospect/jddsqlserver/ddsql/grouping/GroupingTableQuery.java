/*
 * Table query that writes its SQL through a GroupingSelectStatement and carries two settings that
 * GroupingProtectedQuery.addTableQuery reads: the parallel degree, which adds a PARALLEL hint only
 * above 1, and the summary id, where -1 means no summary_id filter. _id stays -1 when the
 * two-argument constructor is used.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

public class GroupingTableQuery extends TableQuery {

    private int _parallelDegree;
    private int _id = -1;
    private int _summaryId = -1;

    public GroupingTableQuery(String name, int pd) {
        super(name);
        setSelectStatement(new GroupingSelectStatement(name));
        _parallelDegree = pd;
    }

    public GroupingTableQuery(String name, int id, int pd) {
        this(name, pd);
        _id = id;
    }

    public void addSelection(NamedExpression n) {
        SelectStatement ss = getSelectStatement();
        ss.addSelection(n.getName(), n.getExpression());
    }

    public int getParallelDegree() {
        return _parallelDegree;
    }

    public int getId() {
        return _id;
    }

    /**
     * The summary whose rows the query reads, in tables that hold several (busy hour tables).
     */
    public void setSummaryId(int summaryId) {
        _summaryId = summaryId;
    }

    public int getSummaryId() {
        return _summaryId;
    }

    public boolean isSummaryIdSet() {
        return _summaryId != -1;
    }
}
