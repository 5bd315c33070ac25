/*
 * Holds one source table with its alias, table name and parallel degree, plus the named
 * expressions selected from it, and copies those expressions into an EntityTableQuery when
 * printed.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

import java.util.Collection;
import java.util.Iterator;

public class EntityTableImp implements EntityTable {

    private String _tableAlias;
    private String _tableName;
     private int _parallelDegree;
    private NamedExpressionList _expressionList = new NamedExpressionList();

    public EntityTableImp(String tableAlias, String tableName, int parallelDegree) {
        this._tableAlias = tableAlias;
        this._tableName = tableName;            
        this._parallelDegree = parallelDegree;
    }

    /**
     * Equality and hash use the table name alone, so two instances with different aliases or
     * parallel degrees count as the same table in hashed collections.
     */
    @Override
    public boolean equals(Object other) {
        boolean result = false;

        if (other != null) {
            if (other == this) {
                result = true;
            } else if (other instanceof EntityTableImp) {
                EntityTableImp that = (EntityTableImp) other;
                result = this._tableName.equals(that._tableName);
            }
        }

        return result;
    }

    @Override
    public int hashCode() {
        return this._tableName.hashCode();
    }

    public String getTableAlias() {
        return this._tableAlias;
    }

    public String getTableName() {
        return this._tableName;
    }

    public void add(NamedExpression n) {
        this._expressionList.addNamedExpression(n);
    }

    /**
     * Adds each stored expression to q's selection list in list order.
     */
    public void print(TrafficQueryPrinter p, EntityTableQuery q) {
        Iterator it = getNamedExpressions().iterator();
        while (it.hasNext()) {
            NamedExpression n = (NamedExpression) it.next();
            q.addSelection(n);
        }
    }

    public Collection getNamedExpressions() {
        return this._expressionList.getExpressionList();
    }
}
