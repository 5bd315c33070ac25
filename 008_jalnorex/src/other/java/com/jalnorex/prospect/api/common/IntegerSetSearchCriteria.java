/*
 * Criterion that matches against a set of integer values held in an array.
 */
package com.jalnorex.prospect.api.common;

import com.jalnorex.common.util.LocalizedMessage;

public class IntegerSetSearchCriteria extends SearchCriteria 
{
	static final long serialVersionUID = 1000;

	private int[] _matchValues;
	
	public IntegerSetSearchCriteria()
	{
	}
	
	public int[] getMatchValues()
	{
		return _matchValues;
	}
	
	public void setMatchValues(int[] matchValues)
	{
		_matchValues = matchValues;
	}

	public LocalizedMessage validate()
	{
		LocalizedMessage msg = super.validate();
		if (msg != null)
			return msg;
		
		// Null and zero-length arrays are rejected, while duplicate values are accepted. The
		// setter and getter store and return the same array reference.
		if (_matchValues == null || _matchValues.length == 0)
			return new LocalizedMessage("ndk.search.integerset.invalid_match_type");
		
		return null;
	}
}
