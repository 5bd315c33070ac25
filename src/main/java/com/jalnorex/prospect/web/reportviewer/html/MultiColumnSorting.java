/*
 * Sorts a list of RowData in place by several columns in turn, using the sort columns and
 * directions held in a FilterInfo. sortMultiColumns stores that FilterInfo in a field which the
 * inner comparator reads during the sort, so one instance should not sort two lists at the same
 * time.
 */
package com.jalnorex.prospect.web.reportviewer.html;

import com.jalnorex.prospect.web.reportviewer.model.RowData;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 *  MultiColumn sorting for ReportViewer project only
 * 
 */

public final class MultiColumnSorting {
	private Log 	log = LogFactory.getLog(this.getClass());	

	private FilterInfo _filterInfo;

	public MultiColumnSorting() {
	}


	public void sortMultiColumns(List list, FilterInfo filterInfo)
	{
		// Without a FilterInfo or sort columns, the list keeps its current order.
		if ((filterInfo == null) || (filterInfo.getSortOrders() == null))
		{
			return;
		}
		_filterInfo = filterInfo;
		Collections.sort(list, new RowComparator());
		return;
	}

	
	private class RowComparator implements Comparator
	{
	    /**
	     * The first sort column whose values differ decides the result, negated when that column
	     * is descending: for example, 3 against 5 gives a negative result ascending and a positive
	     * one descending. Null rows always sort first, while null cell values sort first in an
	     * ascending column and last in a descending one.
	     */
	    public int compare(Object object1, Object object2) {
	    	if (object1 == null && object2 == null)
	    		return 0;
	    	else if (object1 == null)
	    		return -1;
	    	else if (object2 == null)
	    		return 1;
	    	
	    	int iRetVal = 0;
	    	try
	    	{
	    		
	    		int sortOrderLen = _filterInfo.getSortOrders().length;
	    		for(int i=0; i< sortOrderLen; i++)
	    		{
	    			int sortOrder = _filterInfo.getSortOrders()[i];
	    			
	    			Comparable val1 = (Comparable ) ((RowData) object1).getData(sortOrder);
	    			Comparable val2 = (Comparable ) ((RowData) object2).getData(sortOrder);
	    			
	    			if (val1 == null && val2 == null)
	    				iRetVal = 0;
	    			else if (val1 == null)
	    				iRetVal = -1;
	    			else if (val2 == null)
	    				iRetVal = 1;
	    			boolean bval = (val1 != null) & (val2 != null);
	    			if (bval)
	    				iRetVal = val1.compareTo(val2);
	    			
		    		if (iRetVal != 0)
		    		{		    		
			    		if (_filterInfo.getSortAscending()[i])
			    			return iRetVal;
			    		else
			    			return -iRetVal;
		    		}	    			
	    		}	    		
	    	}
	    	catch (Exception e)
	    	{
	    		// Any failure, such as a non-Comparable cell, a direction array that is too short
	    		// or a row that is not RowData, is logged and makes the pair compare as equal.
	    		log.error("Error on sorting :" + e.getMessage());
	    		return 0;
	    	}
	    	
	    	// This is reached only when every sort column ties, so the result is 0.
	    	return iRetVal;
	    }
	}
	
}
