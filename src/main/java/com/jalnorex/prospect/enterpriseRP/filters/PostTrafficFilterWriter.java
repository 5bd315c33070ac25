/*
 * Writes each predicate's left side as the name of a traffic filter field, which the translator
 * registers with the field's vendor-neutral flag.
 */
package com.jalnorex.prospect.enterpriseRP.filters;

import com.jalnorex.common.expressions.WmExpWriterNode;
import com.jalnorex.prospect.enterprise.api.WmModuleVersionField;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmFilterExpRow;
import com.jalnorex.prospect.jddsqlserver.ddsql.translation.Translator;

public class PostTrafficFilterWriter extends WmFilterWriter
{
	protected String writeLeft(Translator translator, WmFilterExpRow r) throws Exception
	{
		// The cast throws ClassCastException for any field that is not a WmModuleVersionField.
		WmModuleVersionField field = (WmModuleVersionField) r.getField();
		
		WmExpWriterNode n = translator.addTrafficFilterField(field.getEntityName(), field.getFieldName(), field.isVendorNeutral());
		return n.name();
	}
}
