/*
 * Builds the filter string that the translator receives. For each row, writeLeft supplies the
 * left-hand side of the predicate. A key field, marked by field type 'K', is written as its plain
 * field name. Any other field is registered with the translator as a dimension filter field. The
 * inherited code appends the operator and value and joins the rows.
 */
package com.jalnorex.prospect.enterpriseRP.filters;

import com.jalnorex.common.expressions.WmExpWriterNode;
import com.jalnorex.prospect.enterprise.api.WmModuleVersionField;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmFilterExpRow;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportField;
import com.jalnorex.prospect.jddsqlserver.ddsql.translation.Translator;

public class EntityFilterWriter extends WmFilterWriter {
    /**
     * The base write calls this once on the combined root node, so the translator gets the whole
     * filter text in one call.
     */
    public void setFilter(Translator t, WmExpWriterNode node) throws Exception {
        t.setFilterString(node.asString());
    }
    
	protected String writeLeft(Translator t, WmFilterExpRow r) throws Exception
	{
		if( r.getField() instanceof WmReportField )
		{
			WmReportField repField = (WmReportField)r.getField();		 	
			if( repField.getFieldType() == 'K')
			{
				// The instance id goes directly into the query 
				return repField.getFieldName();
			}
		}		
		if( r.getField() instanceof WmModuleVersionField )
		{
			WmModuleVersionField repField = (WmModuleVersionField)r.getField();		 	
			if( "K".equalsIgnoreCase(repField.getFieldType()))
			{
				// The instance id goes directly into the query 
				return repField.getFieldName();
			}
		}		
		
		// The node returned by the translator supplies the expression text used as the left side
		// of the predicate.
		WmExpWriterNode n = t.addDimensionFilterField( r.getField().getEntityName(), r.getField().getFieldName() );
		
		return n.getExpression();
	}

}
