/*
 * Serves one item list a page at a time, using the page size in a FilterWord. Callers set the
 * list, call setFilteredOrderedItemList to replace it with the filtered list sorted on the
 * criteria's sorting field, then set the current page and read getItemList4Page. A null or empty
 * list makes the queries return zero pages, page 0 or an empty page.
 */
package com.jalnorex.prospect.web.monitor.cache.service;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.web.monitor.cache.util.SortCollection;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public final class PageService implements IPageService
{
	private Log log = LogFactory.getLog( getClass() );

	/**
	 * Pages are numbered from 1.
	 */
	private int _currentPageNum = 1;
	private int _startPageNum = 1;
	private List _itemList;
	private FilterWord _fw;

    public PageService(FilterWord fw)
	{
		_fw = fw;
	}

	public List getItemList()
	{
		return _itemList;
	}

	public int getNumberOfPages()
	{
		if (checkItemList())
				return 0;
		// A page size of 0 returns 10 and avoids dividing by zero. Otherwise this rounds up: 25
		// items at 10 per page give 3 pages.
		if (_fw.getMaxNumPerPage() == 0)
			return 10;
		if ( _itemList.size() % _fw.getMaxNumPerPage() == 0 )
			return _itemList.size() / _fw.getMaxNumPerPage();
		else
			return _itemList.size() / _fw.getMaxNumPerPage() + 1;
	}


	public List getItemList4Page()
	{
		return getItemListForPage( _currentPageNum );
	}

	public void setFilteredOrderedItemList() throws LocalizedException
	{
		if (checkItemList())
			return;
		log.debug("++++++++++++++++++++++++ itemlist size = "+_itemList.size());

		// Filtering produces a new list, and the sort then reorders that list in place.
		getFilteredList();
		log.debug("++++++++++++++++++++++++ filtered itemlist size = "+_itemList.size());

		getOrderedList( _fw.getSortingObj().getSortingField() );

	}



	private List getItemListForPage(int currentPage)
	{
		if (checkItemList())
			return new ArrayList();
		List al = new ArrayList();
		// Copies from (page-1)*size up to the end of the current page or of the list, whichever
		// comes first: page 3 at size 10 with 25 items copies indices 20 to 24. The upper bound
		// comes from _currentPageNum, not from the argument.
		for ( int i = 0 + _fw.getMaxNumPerPage()*(currentPage-1), n = getUbound(); i< n; i++ )
		{
			al.add(_itemList.get(i));
		}
		return al;
	}

	private int getUbound()
	{
		return ( _itemList.size() > _fw.getMaxNumPerPage()*_currentPageNum? _fw.getMaxNumPerPage()*_currentPageNum : _itemList.size() );
	}

	private void getFilteredList() throws LocalizedException
	{
		_itemList = new Filter(_fw).Filtering( _itemList, _fw.isNameMatchCaseSensitive() );
	}

	public List getOrderedList(String colName  )
	{
		new SortCollection().sortCollection(
				_itemList, colName,
				_fw.getSortingObj().isSortingAscend(),
				_fw.getSortingObj().isSortingCaseSensitive() );
		return _itemList;
	}

	public void setItemList(List itemList)
	{
		_itemList = itemList;
	}

	public void setCurrentPageNumber(int page)
	{
		_currentPageNum = page;
	}

	public int getCurrentPageNumber()
	{
		if (checkItemList())
				return 0;
		return _currentPageNum;
	}


	private boolean checkItemList()
	{
		if (_itemList == null)
			return true;
		if (_itemList.size() == 0)
			return true;
		return false;
	}

}
