/*
 * Holds named expressions in insertion order and indexes them by name and by expression text for
 * lookups. Each add updates all three structures. A repeated name or expression replaces the
 * earlier map entry, so lookups return the latest one, while the list keeps every entry.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NamedExpressionList { //: byName, byExpression (ordered)
    private Map _expressionMap = new HashMap() ;
    private Map _nameMap = new HashMap() ;
    private List _expressionList = new ArrayList() ;

    /**
     * Returns the internal list itself, so callers see entries in the order they were added.
     */
    public Collection getExpressionList()
        { return _expressionList ; }

    public NamedExpression addNamedExpression(String name, String expression, String parentName) {
        NamedExpression namedExpression = new NamedExpression(name, expression, parentName) ;
        addNamedExpression(namedExpression) ;
        return namedExpression ;
    }
    public void addNamedExpression(NamedExpression namedExpression) {
        _nameMap.put(namedExpression.getName(), namedExpression) ;
        _expressionMap.put(namedExpression.getExpression(), namedExpression) ;
        _expressionList.add(namedExpression) ;
    }

    public NamedExpression getByName(String name)
        { return (NamedExpression)_nameMap.get(name) ; }

    public boolean containsName(String name)
        { return _nameMap.containsKey(name) ; }

    public NamedExpression getByExpression (String expression)
        { return (NamedExpression)_expressionMap.get(expression) ; }
}
