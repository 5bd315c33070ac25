package com.jalnorex.prospect.jddsqlserver.ddsql.ddsql;

import java.io.Serializable;

/**
 * Single ANDed expression of a report field followed by a criterion
 */
public class ReportFilterConjunction implements Serializable
{
   private static final long serialVersionUID = -6525214296023933481L;
	ReportField _reportField;
	String _criterion;
	
	public ReportFilterConjunction(ReportField reportField, String criterion)
	{
		_reportField = reportField;
		_criterion = criterion;
	}
	
	/**
	 * returns the qualified field name followed by the criterion, or an
	 * empty string if the field has no SQL name
	 * @param nameMap
	 * @return the condition as string
	 */
	public String generateSQL(ReportFieldNameMap nameMap)
	{
		String result = "";
		
		String qualifiedField = nameMap.getSQLNameForField(_reportField.getFieldName());
		// The criterion is appended with no separator, so it must carry its own operator and
		// spacing; a field without an SQL name yields "" instead.
		if (qualifiedField.length() > 0)
		   result = qualifiedField + _criterion;
		
		return result;
	}
}
