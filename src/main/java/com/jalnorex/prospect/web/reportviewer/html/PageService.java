/*
 * Splits a list of rows into pages sized by the FilterInfo and sorts the list with
 * MultiColumnSorting. setList supplies the rows, setFilteredOrderedList sorts them in place,
 * setCurrentPageNumber picks a page and getList4Page copies that page's rows into a new list. A
 * null or empty list gives zero pages, page number 0 and an empty page.
 */
package com.jalnorex.prospect.web.reportviewer.html;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * PageService for ReportViewer
 * 
 */

public final class PageService{
	private Log 	log = LogFactory.getLog(this.getClass());		

	private int _currentPageNum = 1;
	private int _startPageNum = 1;
	private List _list;
	private FilterInfo	_filterInfo;
	
	public PageService(FilterInfo filterInfo)
	{	
		_filterInfo = filterInfo;
    }
	
	public FilterInfo getFilterInfo() {
		return _filterInfo;
	}

	public void setFilterInfo(FilterInfo filterInfo) {
		this._filterInfo = filterInfo;
	}

	public List getList() {
		return _list;
	}

	public int getNumberOfPages()
	{
		int iRetVal = 0;
		if(checkList())
			return 0;
		
		// Zero is replaced with the default before dividing, which also changes the shared
		// FilterInfo.
		if(_filterInfo.getMaxNumberPerPage() == 0)
			_filterInfo.setMaxNumberPerPage(24);
		
		// This is ceiling division: 50 rows at 24 per page gives 2 full pages plus 1, so 3 pages.
		if((_list.size() % _filterInfo.getMaxNumberPerPage()) == 0)
			iRetVal = _list.size()/_filterInfo.getMaxNumberPerPage();
		else
			iRetVal = _list.size()/_filterInfo.getMaxNumberPerPage() + 1;


		return iRetVal;
	}
	
	public List getList4Page()
	{
		return getListForPage(_currentPageNum);
	}
	
	public void setFilteredOrderedList()
	{
		if(checkList())
			return;
		
		getOrderedList();
		
	}

	
	private List getListForPage(int pageNum)
	{
		List retVal = new ArrayList();
		if(checkList())
			return retVal;
		
		// Page 3 at 24 per page starts at index 48. getUbound reads _currentPageNum, so pageNum
		// must match it, as getList4Page ensures. A page past the end, such as page 4 of 50 rows,
		// yields an empty list.
		int iFrom = 0 + _filterInfo.getMaxNumberPerPage() * (pageNum-1);
		int iTo = getUbound();
		for(int i= iFrom; i< iTo; i++)
		{
			retVal.add(_list.get(i));
		}

		return retVal;
	}	
	
	private int getUbound()
	{
		// The end index is the smaller of the page number times the page size and the list size:
		// page 3 of 50 rows ends at 50, not 72.
		return (_list.size() > (_filterInfo.getMaxNumberPerPage() * _currentPageNum))? 
			(_filterInfo.getMaxNumberPerPage() * _currentPageNum):_list.size();
	}

	public List getOrderedList()
	{		
		MultiColumnSorting mcs = new MultiColumnSorting();
		// Sorts _list in place, so the returned list is the same object that was passed to
		// setList.
		mcs.sortMultiColumns(_list, _filterInfo);

		return _list;
	}
	
	public void setList(List list) {
		this._list = list;
	}

	public void setCurrentPageNumber(int currentPageNum)
	{
		_currentPageNum = currentPageNum;
	}
	
	public int getCurrentPageNumber()
	{
		if(checkList())
			return 0;
		return _currentPageNum;
	}
	
	private boolean checkList()
	{
		if(_list == null)
			return true;
		else if(_list.size() == 0)
			return true;
		return false;
	}
	
}
