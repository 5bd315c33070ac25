package com.jalnorex.prospect.jddsqlserver.ddsql.ddsql;

/**
 * A named SQL expression that a writer places in a query: its name, the name of the table or
 * query it belongs to, and the expression.
 */
public interface WriterFieldExpression {

    public String getName();

    public String getParentName();

    /**
     * Returns the SQL text that getName names in the query.
     */
    public String getExpression();
}
