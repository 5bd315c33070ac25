/*
 * Struts form bean that holds the monitor list page's state between requests: the active filter
 * word (plus separate ones for jobs and tasks), the drop-down selects for server, owner, status,
 * type and date filters, the paging fields, and the flags that drive popups and confirmations.
 * ServerAction reads it from the session, fills the selects for the chosen server and syncs the
 * filter word. Before each population, reset copies filter-word values and the page object's
 * current page back into the text fields. validate parses the date range and checks both
 * page-number fields against the page object's page count. Several getters assume _fw and its
 * server are already set.
 */
package com.jalnorex.prospect.web.struts.monitor;

import com.jalnorex.prospect.web.monitor.cache.service.FilterWord;
import com.jalnorex.prospect.web.monitor.cache.service.IMonitorService;
import com.jalnorex.prospect.web.monitor.cache.service.IPageService;
import com.jalnorex.prospect.web.monitor.cache.service.helper.AbsTab;
import com.jalnorex.prospect.web.monitor.cache.service.helper.ViewActionType;
import com.jalnorex.prospect.web.struts.common.Select;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

public final class MonitorPageBean extends ActionForm {

	private Log log = LogFactory.getLog(getClass());
	
	/**
	 * _fw is the active filter; _fw4Jobs and _fw4Tasks are kept apart and change only through
	 * their setters, which also raise the matching loaded flags.
	 */
	private FilterWord _fw, _fw4Jobs, _fw4Tasks;
	/**
	 * These become true on the first setter call, even when that call passes null, and nothing in
	 * this class clears them.
	 */
	private boolean _fw4JobsLoaded, _fw4TasksLoaded;
	
	// monitor types
	private String _monitorType;		

	private boolean _filterApplied;
	/**
	 * ServerAction reads this flag: when true it resets the filter word and the selects before
	 * rebuilding them, and it sets the flag back to true after each pass.
	 */
	private boolean _simpleFilterReset;
	private boolean _refresh;
	
	// filter selections
	private Select _serverSelect;
	/**
	 * Unlike _serverSelect, which stays null until set, these start as empty selects, so
	 * resetFilterWord can index them without null checks.
	 */
	private Select _ownerSelect = new Select(); 
	private Select _statusSelect = new Select();
	private Select _typeSelect = new Select();
	private Select _datePrefixSelect = new Select();
	private Select _dateUnitSelect = new Select();
	private String _nameMatchStr;
	/**
	 * The default "0" parses as an integer, so validate passes the date range before any filter
	 * word is applied.
	 */
	private String _dateRangeNum = "0";
    // page container
	private IMonitorService _monitorService;
	
	private IPageService _pageObj;
	
	/**
	 * Both page fields start at "0", which validate accepts only while the page object reports
	 * zero pages.
	 */
	private String _txtCurrentPageTop = "0";
	private String _txtCurrentPageDown = "0";

	/**
	 * These stay null until their setters run; reset paths check for null, but the
	 * setSelected...OptionValue pair does not.
	 */
	private Select _viewActionTopSelect, _viewActionDownSelect;
	
	private String _filterSubmitBtn;
	private String _pagingSubmitBtnTop;
	private String _pagingSubmitBtnDown;
	
	private String _actionType;
	private String _viewSelection = null;		// only get from page item selection
	/**
	 * Starts as an empty array rather than null, and resetSelectedItems returns it to empty.
	 */
	private String[] _selectedItems = new String[0];	// from advanced list + page item selection
	
	private boolean _showNewWindow;
	private String _windowURL;
	private String _windowName;
	private String _windowOption;
	
	private int _viewAction;
	private String _idListStr;
	
	private String _actionHeader;
	private boolean _showConfirmation;
	private String _hitAdvancedEnter;
	
	private boolean _inProcessing;
	
	private boolean _isSmdInstalling;
	
	public MonitorPageBean() {
		
	}
	
	/**
	 * Struts calls this before copying request parameters into the form, so any field present in
	 * the request overwrites what is restored here. The name match and date range come back from
	 * the filter word, and both page fields mirror the page object's current page: current page 3
	 * gives "3" at top and bottom.
	 */
	public void reset (ActionMapping mapping, HttpServletRequest request) { 
		resetSelectedItems();
		if (_fw != null) {
			_nameMatchStr = _fw.getNameMatchStr();
			_dateRangeNum = _fw.getDateRangeNum();
		}
		if (_pageObj != null) {
			_txtCurrentPageTop = Integer.toString(_pageObj.getCurrentPageNumber());
			_txtCurrentPageDown = Integer.toString(_pageObj.getCurrentPageNumber());
		}
		_viewSelection = null;
		_hitAdvancedEnter = "noValue";
	}
	/**
	 * Moves every filter select back to its first option and re-reads the name match and date
	 * range from the filter word. ServerAction calls it right after FilterWord.reset, so these are
	 * the reset values. With no filter word, only the selected items and view-action selects are
	 * cleared.
	 */
	public void resetFilterWord () { 
		resetSelectedItems();
		
		if (_fw != null) {
			_ownerSelect.setSelectedOptionIndex(0);
			_statusSelect.setSelectedOptionIndex(0);
			_typeSelect.setSelectedOptionIndex(0);
			_datePrefixSelect.setSelectedOptionIndex(0);
			_nameMatchStr = _fw.getNameMatchStr();
			_dateRangeNum = _fw.getDateRangeNum();
			_dateUnitSelect.setSelectedOptionIndex(0);
			if (_viewActionTopSelect != null) _viewActionTopSelect.setSelectedOptionIndex(0);
			if (_viewActionDownSelect != null) _viewActionDownSelect.setSelectedOptionIndex(0);
		}
	}
	/**
	 * The date range is only parsed. Page numbers are range-checked only when a page object with a
	 * non-null item list exists, and top and bottom are checked separately, so a bad value in both
	 * fields adds two messages.
	 */
	public ActionErrors validate (ActionMapping mapping,  HttpServletRequest request) {
		ActionErrors errors = new ActionErrors ();

		errors.add(validateNumericFormat(_dateRangeNum, false, "Time Unit"));
		if (_pageObj != null) {
			if(_pageObj.getItemList4Page() != null&&_pageObj.getItemList4Page().size()>=0){
				// validate the current page number (selected on form)
				errors.add(validateNumericFormat(_txtCurrentPageTop, true, "Page"));
				errors.add(validateNumericFormat(_txtCurrentPageDown, true, "Page"));
			}
		}
		return errors;
	}
	/**
	 * Returns an empty set when data parses and, if checkZero is set, is in range; unparsable
	 * data, including null, adds dataIsNotNumber with the field name. With checkZero, 0 pages
	 * accepts only 0 and 1 page accepts only 1 (dataIsNotValid0 otherwise), and more pages accept
	 * 1..n, so 7 against 5 pages gives dataIsNotValid with 7, 1 and 5. checkZero needs _pageObj
	 * non-null.
	 */
	private ActionErrors validateNumericFormat (String data, boolean checkZero, String fieldName) {
		ActionErrors actionErrors = new ActionErrors ();
		
		try	{
			int i  = Integer.parseInt(data);
			if (checkZero) {
				// the page index is against the number of pages (0: no data)
				if (i < 1 || i > _pageObj.getNumberOfPages()) {
					if ((_pageObj.getNumberOfPages() == 0 && i != 0) || (_pageObj.getNumberOfPages() == 1 && i != 1))  {
						actionErrors.add("numericNumber", new ActionMessage("monitor.error.dataIsNotValid0", data, Integer.toString(_pageObj.getNumberOfPages())));
					}
					if (_pageObj.getNumberOfPages() > 1) {
						actionErrors.add("numericNumber", new ActionMessage("monitor.error.dataIsNotValid", data, "1", Integer.toString(_pageObj.getNumberOfPages())));
					}
				}
			}
		} catch (NumberFormatException e)	{
			errorOnFormat(actionErrors, data, fieldName);
		}
		return actionErrors;
	}
	private void errorOnFormat(ActionErrors actionErrors, String data, String fieldName) {
		actionErrors.add("numericNumber", new ActionMessage("monitor.error.dataIsNotNumber", fieldName, data));
	} 
	public Select getServerSelect() { 
		return _serverSelect; 
	}
	public void setServerSelect(Select select) { 
		_serverSelect = select;
	}
	
	public Select getOwnerSelect() { 
		return _ownerSelect; 
	}
	public void setOwnerSelect(Select select) { 
		_ownerSelect = select;
	}
	
	public Select getStatusSelect() { 
		return _statusSelect; 
	}
	public void setStatusSelect(Select select) { 
		_statusSelect = select;
	}
	
	public Select getTypeSelect() { 
		return _typeSelect; 
	}
	public void setTypeSelect(Select select) { 
		_typeSelect = select;
	}
	
	public Select getDatePrefixSelect() { 
		return _datePrefixSelect; 
	}
	public void setDatePrefixSelect(Select select) { 
		_datePrefixSelect = select;
	}
	
	public Select getDateUnitSelect() { 
		return _dateUnitSelect; 
	}
	public void setDateUnitSelect(Select select) { 
		_dateUnitSelect = select;
	}
	
	public Select getViewActionTopSelect() {
		return _viewActionTopSelect; 
	}
	/**
	 * The select is rebuilt from ViewActionType for the filter word's server (enterprise or not)
	 * rather than taken from the argument, so _fw and its server must be set before this runs.
	 */
	public void setViewActionTopSelect(Select select) {	
	    _viewActionTopSelect = ViewActionType.getSelect(_fw.getServer().getDataSource().isEnterprise());
	}
	
	public Select getViewActionDownSelect() {
		return _viewActionDownSelect; 
	}
	/**
	 * Same rebuild as the top select, so both carry identical options.
	 */
	public void setViewActionDownSelect(Select select) {	
	    _viewActionDownSelect = ViewActionType.getSelect(_fw.getServer().getDataSource().isEnterprise());
	}
	
	/**
	 * These setSelected methods copy the filter word's current choices into the selects by option
	 * value: ids go in as strings, and the date prefix and unit as given. Each needs _fw and its
	 * select set first.
	 */
	public void setSelectedServerOptionValue() {
		_serverSelect.setSelectedOptionValue(Integer.toString(_fw.getServer().getId()));
	}
	public void setSelectedOwnerOptionValue() {
		_ownerSelect.setSelectedOptionValue(Integer.toString(_fw.getOwner().getId()));
	}
	public void setSelectedStatusOptionValue() {
		_statusSelect.setSelectedOptionValue(Integer.toString(_fw.getStatus().getId()));
	}
	public void setSelectedTypeOptionValue() {
		_typeSelect.setSelectedOptionValue(Integer.toString(_fw.getType().getId()));
	}	
	public void setSelectedDatePrefixOptionValue () {
		_datePrefixSelect.setSelectedOptionValue(_fw.getOlderThanPrefix());
	}
	public void setSelectedDateUnitOptionValue () {
		_dateUnitSelect.setSelectedOptionValue(_fw.getDateUnitType());
	}
	/**
	 * Both view-action selects are pointed at the option for ViewActionType.ACTION's code, so
	 * their setters must have run.
	 */
	public void setSelectedViewActionTopOptionValue () {
			_viewActionTopSelect.setSelectedOptionValue(Integer.toString(ViewActionType.ACTION.getCode()));
	}
	public void setSelectedViewActionDownOptionValue () {
		_viewActionDownSelect.setSelectedOptionValue(Integer.toString(ViewActionType.ACTION.getCode()));
	}
	public String getMonitorType() { 
		return _monitorType;
	}
	public void setMonitorType(String type) {
		_monitorType = type;
	}
	public FilterWord getFilterWord() { 
		return _fw; 
	}
	public void setFilterWord(FilterWord fw) { 
		_fw = fw; 
	}
	public FilterWord getFilterWord4Jobs() { 
		return _fw4Jobs; 
	}
	public void setFilterWord4Jobs(FilterWord fw) { 
		_fw4JobsLoaded = true;
		_fw4Jobs = fw; 
	}
	public FilterWord getFilterWord4Tasks() { 
		return _fw4Tasks; 
	}
	public void setFilterWord4Tasks(FilterWord fw) { 
		_fw4TasksLoaded = true;
		_fw4Tasks = fw; 
	}
	public boolean isFilterWord4JobsLoaded() { 
		return _fw4JobsLoaded;
	}
	public boolean isFilterWord4TasksLoaded() { 
		return _fw4TasksLoaded;
	}
	public IMonitorService getMonitorService() {
		return _monitorService;
	}
	public void setMonitorService(IMonitorService monitorService) { 
		_monitorService = monitorService;
	}
	public IPageService getPageObj() { 
		return _pageObj; 
	}
	public void setPageObj(IPageService pageObj) { 
		_pageObj = pageObj;
	}
	
	public boolean isFilterAppled() { 
		return _filterApplied;
	}
	public void setApplyFilter(boolean af) {
		_filterApplied = af;
	}
	
	public boolean isApplyFilterReset() { 
		return _simpleFilterReset; 
	}
	public void setApplyFilterReset(boolean v) { 
		_simpleFilterReset = v; 
	}
	
	public String getNameMatchStr() { 
		return _nameMatchStr; 
	}
	public void setNameMatchStr (String str) {
		_nameMatchStr = str;
	}
	public String getDateRangeNum() { 
		return _dateRangeNum; 
	}
	public void setDateRangeNum (String s) {
		_dateRangeNum = s;
	}
	public String getCurrentPageNumTop() { 
		return _txtCurrentPageTop; 
	}
	public void setCurrentPageNumTop(String s) {
		_txtCurrentPageTop = s;
	}
	public String getCurrentPageNumDown() { 
		return _txtCurrentPageDown; 
	}
	public void setCurrentPageNumDown(String s) {
		_txtCurrentPageDown = s;
	}
	public String getFilterSubmitBtn() {
		return _filterSubmitBtn;
	}
	public void setFilterSubmitBtn(String string) {
		_filterSubmitBtn = string;
	}
	public String getPagingSubmitBtnTop() {
		return _pagingSubmitBtnTop;
	}
	public void setPagingSubmitBtnTop(String string) {
		_pagingSubmitBtnTop = string;
	}
	public String getPagingSubmitBtnDown() {
		return _pagingSubmitBtnDown;
	}
	public void setPagingSubmitBtnDown(String string) {
		_pagingSubmitBtnDown = string;
	}
	/**
	 * Built from the tab for _monitorType and the server's enterprise flag on every call;
	 * getColumnCount calls it again, so the list is rebuilt each time.
	 */
	public List getHeaderArray() {
		return AbsTab.create(_monitorType).getHeaderArray(_fw.getServer().getDataSource().isEnterprise());
	}
	public int getColumnCount() {
		return getHeaderArray().size();
	}
	/**
	 * Uses the same tab lookup and enterprise flag as getHeaderArray.
	 */
	public String[] getPropertyNames() {
		return AbsTab.create(_monitorType).getPropertyArray(_fw.getServer().getDataSource().isEnterprise());
	}
	public String getActionType() {
		return _actionType;
	}
	public void setActionType(String string) {
		_actionType = string;
	}
	public String getViewSelection() {
		return _viewSelection;
	}
	public void setViewSelection(String string) {
		_viewSelection = string;
	}
	public String[] getSelectedItems() {
		return _selectedItems;
	}
	public void setSelectedItems(String[] v) {
		_selectedItems = v;
	}
	/**
	 * Both reset paths call this, so each submission starts with no selected rows and both
	 * view-action selects on their first option.
	 */
	public void resetSelectedItems() {
		_selectedItems = new String[0];
		if (_viewActionTopSelect != null) _viewActionTopSelect.setSelectedOptionIndex(0);
		if (_viewActionDownSelect != null) _viewActionDownSelect.setSelectedOptionIndex(0);
	}
	public boolean isRefresh() {
		return _refresh;
	}
	public void setRefresh(boolean b) {
		_refresh = b;
	}
	public boolean isShowNewWindow() {
		return _showNewWindow;
	}
	public void setShowNewWindow(boolean b) {
		_showNewWindow = b;
	}
	public String getIdListStr() {
		return _idListStr;
	}
	public void setIdListStr(String s) {
		_idListStr = s;
	}
	public int getViewAction() {
		return _viewAction;
	}
	public void setViewAction(int i) {
		_viewAction = i;
	}
	/**
	 * Reading the URL turns the popup flag off, so isShowNewWindow must be read before this getter
	 * to see true.
	 */
	public String getWindowURL() {
		_showNewWindow = false;
		return _windowURL;
	}
	public void setWindowURL(String s) {
		_windowURL = s;
	}
	public String getWindowName() {
		return _windowName;
	}
	public void setWindowName(String s) {
		_windowName = s;
	}
	public String getWindowOption() {
		return _windowOption;
	}
	public void setWindowOption(String s) {
		_windowOption = s;
	}
	public boolean isShowConfirmation() {
		return _showConfirmation;
	}
	public void setShowConfirmation(boolean b) {
		_showConfirmation = b;
	}
	/**
	 * Reading the header clears the confirmation flag in the same way, so isShowConfirmation must
	 * be read first.
	 */
	public String getActionHeader() {
		_showConfirmation = false;
		return _actionHeader;
	}
	public void setActionHeader(String s) {
		_actionHeader = s;
	}
	public String getHitAdvancedEnter() {
		return _hitAdvancedEnter;
	}
	public void setHitAdvancedEnter(String s) {
		_hitAdvancedEnter = s;
	}
	public boolean isInProcessing() {
		return _inProcessing;
	}
	public void setInProcessing(boolean b) {
		_inProcessing = b;
	}
	public boolean isSmdInstalling() {
		return _isSmdInstalling;
	}
	public void setSmdInstalling(boolean installing) {
		_isSmdInstalling = installing;
	}
}
