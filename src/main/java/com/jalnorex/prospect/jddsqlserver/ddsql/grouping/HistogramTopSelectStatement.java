/*
 * Assembles the text of a histogram SELECT statement from the inherited hint, name, comment, key
 * selection, selection list, FROM list, WHERE text, grouping and ordering. Besides the regular
 * select terms, it adds the first FROM source's wm__avail column as Count. It also restricts rows
 * to those where that column is above zero. The text is rebuilt on every call, so it reflects the
 * current contents of the inherited lists.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

import java.util.Iterator;

public class HistogramTopSelectStatement extends TopSelectStatement {
    public HistogramTopSelectStatement(String name) {
        super(name) ;
    }

    public String getStatement() {
        StringBuffer sb = new StringBuffer() ;
        sb.append("SELECT ") ;
        sb.append(getHintString()) ;
        sb.append(" /* ") ;
        sb.append(getName()) ;
        sb.append(" ") ;
        sb.append(getComment()) ;
        sb.append(" */\n") ;
        if (_distinct)
            sb.append("DISTINCT ") ;

        String keyString = getKeySelection() ;
        sb.append(keyString) ;

        // When the key selection is empty, the first selection term gets no leading comma;
        // otherwise every selection term is comma-prefixed after the keys.
        boolean isFirst = keyString.length() == 0 ;
        for (Iterator i = _selections.getExpressionList().iterator(); i.hasNext(); ) {
            NamedExpression namedExpression = (NamedExpression)i.next() ;

            String term = new StringBuffer().append(namedExpression.getExpression()).append(" ").append(namedExpression.getName()).toString() ;
            if (isFirst) {
                isFirst = false ;
                sb.append(new StringBuffer().append("         ").append(term).toString()) ;
            }
            else {
                sb.append(new StringBuffer().append(",\n         ").append(term).toString()) ;
	    }
        }

	// select the availability of the first FROM source as Count
	Iterator i = _from.getExpressionList().iterator();
	// The alias kept here is reused for the availability filter in the WHERE clause, so Count and
	// the filter both refer to the first FROM entry.
	NamedExpression _namedExpression = null;
	if (i.hasNext()) {
	    _namedExpression = (NamedExpression)i.next() ;
	    String term = new StringBuffer().append(_namedExpression._name).append(".wm__avail Count").toString() ;
            sb.append(new StringBuffer().append(",\n         ").append(term).toString()) ;
	}

        sb.append("\n   FROM\n") ;
        // Reset so the FROM list gets its own comma separation, independent of the select list.
        isFirst = true ;
        for (i = _from.getExpressionList().iterator(); i.hasNext(); ) {
            NamedExpression namedExpression = (NamedExpression)i.next() ;

            String term = new StringBuffer().append(namedExpression.getExpression()).append(" ").append(namedExpression.getName()).toString() ;
            if (isFirst) {
                isFirst = false ;
                sb.append(new StringBuffer().append("         ").append(term).toString()) ;
            }
            else {
                sb.append(new StringBuffer().append(",\n         ").append(term).toString()) ;
	    }
        }

        // WHERE is always written because the availability condition follows it; with an empty
        // _where the clause is just the wm__avail test, otherwise AND joins the two.
        sb.append(new StringBuffer().append("\nWHERE\n         ").append(_where).toString()) ;
	if ( _where.length() > 0)
          sb.append("\n         AND ") ;

	sb.append(new StringBuffer().append(_namedExpression._name).append(".wm__avail > 0").toString()) ;
	sb.append(getGrouping()) ;
        String orderBy = getOrdering() ;
        if (orderBy.length() > 0)
            sb.append(new StringBuffer().append("\nORDER BY\n         ").append(orderBy).toString()) ;
        return sb.toString() ;
    }
}
