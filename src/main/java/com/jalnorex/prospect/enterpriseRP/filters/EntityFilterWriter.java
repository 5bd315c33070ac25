/*
 * Writes dimension filters. The left side is the expression of a dimension filter field. NChar
 * string values become ? placeholders, and their raw values are collected in order. The finished
 * filter text is then handed to the translator as its filter string.
 */
package com.jalnorex.prospect.enterpriseRP.filters;

import com.jalnorex.common.expressions.WmExpWriterNode;
import com.jalnorex.common.expressions.WmField;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmFilterExpRow;
import com.jalnorex.prospect.jddsqlserver.ddsql.translation.Translator;

import java.util.ArrayList;
import java.util.List;

public class EntityFilterWriter
    extends WmFilterWriter
{

    /**
     * Holds the values for the ? placeholders, in the order the placeholders appear in the text.
     * This class never clears the list, so it keeps growing across repeated writes.
     */
    private List<String> _filterValues;

    public EntityFilterWriter()
        {
        _filterValues = new ArrayList<String>();
    }

    public List<String> getFilterValues()
        {
        return _filterValues;
    }

    /**
     * Runs after the whole expression is built. Rows on secondary key fields are not part of the
     * string it passes on.
     */
    @Override
    public void setFilter(Translator trans,
                             WmExpWriterNode filterNode)
        throws Exception
        {
        trans.setFilterString(filterNode.asString());
    }

    /**
     * Unlike the post-grouping writers, this one uses the field's expression rather than its name.
     */
    @Override
	protected String writeLeft(Translator trans,
			WmFilterExpRow filterExpRow) throws Exception
    {
        // filter field
        return trans.addDimensionFilterField(filterExpRow.getField().getEntityName(), 
        		filterExpRow.getField().getFieldName()).getExpression();
    }

    /**
     * @see WmFilterWriter#writeStringToken(WmField, String)
     */
    @Override
    protected StringBuilder writeStringToken(WmField field,
                                             String value)
        {
        StringBuilder buff;
        // Example: an NChar field with value abc adds abc to _filterValues and writes " ?" in
        // place of the literal 'abc'. In an IN list, an already quoted token is unwrapped before
        // it reaches this method.
        if (field.isNChar()) {
            _filterValues.add(value);
            buff = new StringBuilder(" ?");
        }
        else {
            buff = super.writeStringToken(field, value);
        }
        return buff;
    }

}
