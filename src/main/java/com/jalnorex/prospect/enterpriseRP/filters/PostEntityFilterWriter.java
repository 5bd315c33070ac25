/*
 * Writes the left side of each filter predicate for a post-processing pass. A key field is written
 * as its plain field name: for WmReportField the char type is 'K', and for WmModuleVersionField
 * the type string matches "K" ignoring case. Any other field's entity is looked up in the
 * translator's dictionary and added as a grouping field. The inherited writeRight adds the
 * operator and the value.
 */
package com.jalnorex.prospect.enterpriseRP.filters;

import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpWriterNode;
import com.jalnorex.prospect.enterprise.api.WmCommonField;
import com.jalnorex.prospect.enterprise.api.WmModuleVersionField;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmFilterExpRow;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportField;
import com.jalnorex.prospect.jddsqlserver.ddsql.translation.Translator;

public class PostEntityFilterWriter extends WmFilterWriter {
	protected String writeLeft(Translator translator, WmFilterExpRow r) throws Exception
	{	
		WmCommonField field = r.getField();
		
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
				
		
		// The entity is resolved from the row field's entity name, so the grouping field is
		// attached to that entity's metadata.
		WmEntity entity = translator.getDictionary().findEntity( field.getEntityName() ); 
		WmExpWriterNode n = translator.addGroupingField(entity, field.getFieldName(), null);
		
		// The predicate refers to the grouping node's name, not to its expression text as
		// EntityFilterWriter does.
		return n.name();
	}
    
}
