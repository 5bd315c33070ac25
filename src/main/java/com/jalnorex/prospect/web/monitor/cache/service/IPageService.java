/*
 * Declares a paged view over a raw List of items, with filtering, ordering by a column name and a
 * current page number; it sets no paging rule itself.
 */
package com.jalnorex.prospect.web.monitor.cache.service;

import com.jalnorex.common.exception.LocalizedException;

import java.util.List;

/**
 * The filtered, ordered and paged rows of a monitor list.
 */
public interface IPageService {

	public List getItemList();

	public void setItemList(List itemList);

	public int getNumberOfPages();

	public List getItemList4Page();

	public void setFilteredOrderedItemList() throws LocalizedException;

	public List getOrderedList(String colName);

	public void setCurrentPageNumber(int page);

	public int getCurrentPageNumber();
}
