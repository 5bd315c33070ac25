/*
 * Top report select, named TheReport, that places entity subqueries side by side. The primary
 * entity query must be set before any addEntityQuery call, because each added query is
 * outer-joined to the primary's columns on every grouping key and time key. Added queries are
 * joined only to the primary, never to each other. addAvailabilityField adds up wm__avail over
 * every registered subquery, the primary included.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

import java.util.Iterator;

public class GroupingReportQuery extends ReportQuery {
    GroupingData _groupingData;
    /**
     * Null until setPrimaryEntityQuery runs; addEntityQuery before that fails with
     * NullPointerException.
     */
    EntityQuery _primaryQuery = null;

    public GroupingReportQuery(GroupingData gd) {
        _groupingData = gd;
        setSelectStatement(new TopSelectStatement("TheReport"));
    }

    public void setPrimaryEntityQuery(EntityQuery q) {
        // The primary goes into the FROM with no join condition, as the side every other query is
        // joined to.
        addSubqueryName(q.getQueryName());
        _primaryQuery = q;
        SelectStatement ss = getSelectStatement();
        ss.addFrom(q.getQueryName(), q.getQueryString());
    }

    public void addEntityQuery(EntityQuery q) {
        addSubqueryName(q.getQueryName());
        SelectStatement ss = getSelectStatement();
        ss.addFrom(q.getQueryName(), q.getQueryString());

        Iterator it = _groupingData.getKeys().iterator();
        while (it.hasNext()) {
            NamedExpression n = (NamedExpression) it.next();
            String key = n.getName();
            // A key is treated as a number only when it has a field whose data type is not "S"; a
            // key with no field takes the text branch.
            boolean isNumber = (n.getField() != null && !"S".equals(n.getField().getDataType()));
            // for numbers we need to make sure that null joins on nulls
            if (isNumber) {
                ss.andWhere("nvl(" + q.getQueryName() + "." + key + " (+) , -1.0e-17) = nvl(" + _primaryQuery.getQueryName() + "." + key + ", -1.0e-17)");
            } else {
                ss.andWhere("nvl(" + q.getQueryName() + "." + key + " (+) , '-null-') = nvl(" + _primaryQuery.getQueryName() + "." + key + ", '-null-')");
            }
        }
        // Time keys are joined directly with no nvl, so a null time key on the primary finds no
        // match.
        it = _groupingData.getTimeKeys().iterator();
        while (it.hasNext()) {
            NamedExpression n = (NamedExpression) it.next();
            String key = n.getName();
            ss.andWhere(q.getQueryName() + "." + key + " (+)= " + _primaryQuery.getQueryName() + "." + key);
        }
    }

    /**
     * Example with subqueries E1 and E2: the selection is E1.wm__avail + E2.wm__avail, joined with
     * " + " only between names.
     */
    public void addAvailabilityField() {
        String da = "";
        Iterator it = getSubqueryNamesIterator();
        boolean first = true;
        while (it.hasNext()) {
            String nm = (String) it.next();
            if (first) {
                first = false;
            } else {
                da += " + ";
            }
            da += nm + "." + "wm__avail";
        }
        SelectStatement ss = getSelectStatement();
        ss.addSelection("wm__avail", da);
    }

    public String getQueryString() {
        SelectStatement ss = getSelectStatement();
        return ss.getStatement();
    }

}
