/*
 * Holds the display options of the HTML report view: a stylesheet choice, three sort-field and
 * sort-order select pairs, and checkbox flags kept as strings. The constructor fills the
 * stylesheet and sort-order selects from constant lists, while the sort-field selects start empty
 * until updateDataSelection rebuilds them from the report's columns. setReportData has to come
 * before updateDataSelection, because building the sort-field options reads the report type and
 * enterprise flag from the report data. clone gives each copy its own seven selects, but the
 * report data, column list and string settings stay shared.
 */
package com.jalnorex.prospect.web.struts.reportviewer;

import com.jalnorex.prospect.web.reportviewer.helper.DataHandler;
import com.jalnorex.prospect.web.reportviewer.helper.ReportType;
import com.jalnorex.prospect.web.reportviewer.helper.ReportViewerConst;
import com.jalnorex.prospect.web.reportviewer.helper.SelectBuilder;
import com.jalnorex.prospect.web.reportviewer.model.ColumnName;
import com.jalnorex.prospect.web.reportviewer.model.ReportData;
import com.jalnorex.prospect.web.struts.common.Select;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.util.LabelValueBean;

public class ReportHTML implements Cloneable {

	// logger for ReportHtml
	private Log log = LogFactory.getLog(this.getClass());

	// how to format the report
	private String _showAllColumns;

	/**
	 * Checkbox value kept as raw text; isSubSelectedEntities is true only for the exact string
	 * "on".
	 */
	private String _subSelectedEntities; // CAT clickable

	private String _currentStyleSheet;

	// styleSheetsSelect select box.
	// Options: RolloutView, PrintView, PrintConsolidationView, JMS etc
	private Select _styleSheetsSelect;

	// sort order selects 1, 2, and 3
	private Select _sortOrder1Select, _sortOrder2Select, _sortOrder3Select;

	// sort field selects 1, 2, and 3
	private Select _sortField1Select, _sortField2Select, _sortField3Select;

	// sort fields and order
	private String _multipleSort;

	private String _sortColumn;

	private boolean _sortAscending;

	private ReportData _reportData;
	
	private String _rollup;
	
	private List _columnList;
	
	public ReportHTML() {

		this._styleSheetsSelect = SelectBuilder
				.getSelect(getStyleSheetsList());

		this._sortOrder1Select = SelectBuilder.getSelect(getSortOrderList());

		this._sortOrder2Select = SelectBuilder.getSelect(getSortOrderList());

		this._sortOrder3Select = SelectBuilder.getSelect(getSortOrderList());

		// The sort-field selects have no options here; they only get the report's columns once
		// updateDataSelection runs.
		this._sortField1Select = new Select(false);
		this._sortField1Select.setLenient(true);

		this._sortField2Select = new Select(false);
		this._sortField2Select.setLenient(true);

		this._sortField3Select = new Select(false);
		this._sortField3Select.setLenient(true);
	}	

	public void setReportData(ReportData rd) {
		this._reportData = rd;
	}
	
	/**
	 * Each sort-field select comes from its own getSortFieldsSelect call, so the three are
	 * separate objects and picking a field in one does not change the others. The passed column
	 * list is only used for non-UDR reports.
	 */
	public void updateDataSelection(List columnList) {
		this._columnList = columnList;
		
		// update sort field selects
		this._sortField1Select = getSortFieldsSelect();
		this._sortField2Select = getSortFieldsSelect();
		this._sortField3Select = getSortFieldsSelect();
	}	
	
	public void setRollupStr(String rolup) {
		this._rollup = rolup;
	}

	// #######################################################
	// GETTERS and SETTERS
	// ############################################

	// Gets currentStyleSheet
	public String getCurrentStyleSheet() {
		// The stylesheet is read from the select's selected option value, so it follows whatever
		// the user picked in the stylesheet box.
		return this._styleSheetsSelect.getSelectedOptionValue();
	}

	public boolean isShowAllColumns() {
		// A null or any value other than "on", for example "off" or "ON", gives false.
		return "on".equals(_showAllColumns);
	}

	public String getShowAllColumnsStr() {
		return _showAllColumns;
	}

	public void setShowAllColumns( String showAllColumns ) {
		this._showAllColumns = showAllColumns;
	}
	
	public boolean isMultipleSort() {
		return "on".equals(this._multipleSort);
	}

	public String getMultipleSortStr() {
		return this._multipleSort;
	}

	public void setMultipleSort( String multipleSort ) {
		this._multipleSort = multipleSort;
	}
	
	public boolean isSubSelectedEntities() {
		return "on".equals(_subSelectedEntities);
	}

	public String getSubSelectedEntitiesStr() {
		return _subSelectedEntities;
	}

	public void setSubSelectedEntities( String subSelectedEntities) {
		this._subSelectedEntities = subSelectedEntities;
	}


	public Select getSortField1Select() {
		return this._sortField1Select;
	}

	public Select getSortField2Select() {
		return this._sortField2Select;
	}

	public Select getSortField3Select() {
		return this._sortField3Select;
	}

	public Select getSortOrder1Select() {
		return this._sortOrder1Select;
	}

	public Select getSortOrder2Select() {
		return this._sortOrder2Select;
	}

	public Select getSortOrder3Select() {
		return this._sortOrder3Select;
	}

	public Select getStyleSheetsSelect() {
		return this._styleSheetsSelect;
	}
	
	public List getStyleSheetsList() {
		return SelectBuilder.getList(ReportViewerConst.styleSheets);
	}

	/**
	 * @return Returns the ascending.
	 */
	public boolean isSortAscending() {
		return _sortAscending;
	}

	/**
	 * @param ascending
	 *            The ascending to set.
	 */
	public void setSortAscending(boolean ascending) {
		this._sortAscending = ascending;
	}

	/**
	 * @return Returns the sortColumn.
	 */
	public String getSortOrder() {
		return this._sortColumn;
	}

	/**
	 * @param sortColumn
	 *            The sortColumn to set.
	 */
	public void setSortOrder(String sortColumn) {
		this._sortColumn = sortColumn;
	}

	// ###############################################
	// private methods
	// ##################################################

	/**
	 * getSortFieldsSelect: return sort fields select
	 * 
	 * @param
	 * @return com.jalnorex.prospect.web.struts.common.Select
	 */
	private Select getSortFieldsSelect() {
		List fields = null;

		// UDR reports sort on the column names held in the report data; every other report type
		// uses the list last given to updateDataSelection.
		if ( ReportType.UDR == this._reportData
				.getReportInfo().getReportType()) {
			fields = this._reportData.getColumnNameList();
		} else {
			fields = this._columnList;
		}

		Select availableFields = new Select(false);
		// A null or empty column list returns a select with no options at all, not even the
		// "-none-" entry.
		if ((fields == null) || (fields.size() == 0)) {
			return availableFields;
		}

		LabelValueBean lvb = null;
		ColumnName column = null;

		// Add and initialize the (none) field
		lvb = new LabelValueBean("-none-", "-none-");
		// "-none-" is added first and preselected, so by default no sort field is chosen; a report
		// with 4 columns gives 5 options.
		availableFields.addOption(lvb.getLabel(), lvb.getValue(), lvb);
		availableFields.setSelectedOptionValue("-none-");
		
		int n = fields.size();
		for (int i = 0; i < n; i++) {
			column = (ColumnName) fields.get(i);

			// Enterprise reports label every option with the column name. Otherwise key columns
			// use the name and the other columns use their first heading. In each case the option
			// value is the column order and the option object is the ColumnName.
			if ( this._reportData.getReportInfo().isEnterprise() ) {
				availableFields.addOption(column.getName(), column
						.getOrder(), column);
			} else {
				if ( column.isKey() ) {
				    // key is always shown
					availableFields.addOption(column.getName(), column
							.getOrder(), column);
				} else {
					availableFields
							.addOption(column.getColumnInfo().getHeading1(),
									   column.getOrder(), column);
				}
			}

		}

		return availableFields;
	}

	/**
	 * getSortOrderList: build sort order select
	 * 
	 * @param
	 * @return List
	 */
	private List getSortOrderList() {
		return SelectBuilder.getList(ReportViewerConst.sortOrder);
	}

	public String getSelectLenthControl() {
		// Only the first sort-field select is measured, with a limit of 10. After
		// updateDataSelection all three are built from the same columns, so they hold the same
		// options.
		if ( DataHandler.isNeedSelectLengthControl( _sortField1Select, 10 ) ) {
			return ReportViewerConst.HTML_FIELD_LENGTH_CONTROL;
		} else {
			return "";
		}
	}

	public Object clone() {
		try {

			// super.clone copies fields shallowly; the selects are replaced below, while
			// _reportData, _columnList and the string flags still point at the original's values.
			ReportHTML result = (ReportHTML) super.clone();

			result._styleSheetsSelect = (Select) this._styleSheetsSelect
					.clone();

			result._sortField1Select = (Select) this._sortField1Select.clone();

			result._sortField2Select = (Select) this._sortField2Select.clone();

			result._sortField3Select = (Select) this._sortField3Select.clone();

			result._sortOrder1Select = (Select) this._sortOrder1Select.clone();

			result._sortOrder2Select = (Select) this._sortOrder2Select.clone();

			result._sortOrder3Select = (Select) this._sortOrder3Select.clone();
			return result;
		} catch (CloneNotSupportedException e) {
			// Since the class implements Cloneable, Object.clone does not throw here; the fallback
			// would return a default instance without the current settings.
			return new ReportHTML();
		}
	}
}
