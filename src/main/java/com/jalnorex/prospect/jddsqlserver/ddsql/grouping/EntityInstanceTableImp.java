/*
 * Entity table whose alias equals its table name. Its print override adds no selections to the
 * query, unlike EntityTableImp's.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

import java.util.Iterator;

public class EntityInstanceTableImp extends EntityTableImp {

    public EntityInstanceTableImp(String tableName, int parallelDegree) {
        super(tableName, tableName, parallelDegree);
    }

    @Override
    public void print(TrafficQueryPrinter p, EntityTableQuery q) {
        Iterator it = getNamedExpressions().iterator();
        while (it.hasNext()) {
            NamedExpression n = (NamedExpression) it.next();
        }
    }
}
