/*
 * Holds the paging and sorting settings that MultiColumnSorting and PageService read: rows per
 * page, and the columns to sort by in priority order, with a direction flag for each column.
 */
package com.jalnorex.prospect.web.reportviewer.html;

public class FilterInfo {
	/**
	 * Starts at 24 rows per page, and PageService also resets a zero back to 24 before dividing by
	 * it.
	 */
	private int _maxNumberPerPage = 24;
	private int[] _sortOrders; // by column number
	/**
	 * Runs parallel to _sortOrders: entry i says whether the i-th sort column is ascending, so it
	 * must be at least as long as _sortOrders.
	 */
	private boolean[] _sortAscending; 
	private String _previousSortOrder;
	
	private boolean _caseSensitive;
	
	
	public int getMaxNumberPerPage() {
		return _maxNumberPerPage;
	}
	public void setMaxNumberPerPage(int maxNumberPerPage) {
		this._maxNumberPerPage = maxNumberPerPage;
	}	
	public boolean[] getSortAscending() {
		return _sortAscending;
	}
	public void setSortAscending(boolean[] sortAscending) {
		this._sortAscending = sortAscending;
	}
	public int[] getSortOrders() {
		return _sortOrders;
	}
	public void setSortOrders(int[] sortOrders) {
		this._sortOrders = sortOrders;
	}
	public String getPreviousSortOrder() {
		return _previousSortOrder;
	}
	public void setPreviousSortOrder(String previousSortOrder) {
		this._previousSortOrder = previousSortOrder;
	}
	
	
	public boolean isCaseSensitive() {
		return _caseSensitive;
	}
	public void setCaseSensitive(boolean caseSensitive) {
		this._caseSensitive = caseSensitive;
	}
	

}
