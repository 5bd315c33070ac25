/*
 * Holds the display settings of an HTML view for a section or report result, adding flags, a view
 * style string and sort state to what ViewSettingsBase keeps. Sort state comes in two independent
 * forms: an ordered list of multi-column WmSortCriteria, created on first use, and a single
 * click-column criterion that may be null. equals and toString fold these fields in with the base
 * class results and the inherited selected-entities list.
 */
package com.jalnorex.prospect.enterprise.api.viewSettingsClient;

import com.jalnorex.common.Utilities;
import com.jalnorex.prospect.enterprise.api.myProspectClient.WmSectionPk;
import com.jalnorex.prospect.enterprise.api.reportResultsClient.WmReportResultsPk;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ViewSettingsHtml extends ViewSettingsBase implements IViewSettingsHtml {

	private static final long serialVersionUID = 5813690199470834184L;
	private boolean _showAllColumns;
	private String _viewStyle;
	private boolean _subSelectedEntities;
	private boolean _sortByMultiple;
	/**
	 * Null until first reached through getLazilyFieldMultiColumnSortCriteria, or else the list
	 * last handed to setFieldMultiColumnSortCriteria; entries keep the order of the
	 * addSortCriteria calls.
	 */
	private List/*WmSortCriteria*/ _fieldMultiColumnSortCriteria;
	private WmSortCriteria _clickColumnSortCrieria;

	public ViewSettingsHtml(WmSectionPk sectionPk) {
		super(sectionPk);
	}
	public ViewSettingsHtml(WmReportResultsPk reportResultsPk) {
		super(reportResultsPk);
	}
	public ViewSettingsHtml(ViewSettingsBase viewSettings) {
		super(viewSettings);
	}	
	
	public boolean isShowAllColumns() {
		return _showAllColumns;
	}

	public void setShowAllColumns(boolean showAllColumns) {
		_showAllColumns = showAllColumns;
	}

	public boolean isSortByMultiple() {
		return _sortByMultiple;
	}

	public void setSortByMultiple(boolean sortByMultiple) {
		_sortByMultiple = sortByMultiple;
	}
	
	public boolean isSubSelectedEntities() {
		return _subSelectedEntities;
	}

	public void setSubSelectedEntities(boolean subSelectedEntities) {
		_subSelectedEntities = subSelectedEntities;
	}

	public String getViewStyle() {
		return _viewStyle;
	}

	public void setViewStyle(String viewStyle) {
		_viewStyle = viewStyle;
	}

	public void clearFieldMultiColumnSortCriteria() {
		getLazilyFieldMultiColumnSortCriteria().clear();
	}
	
	public int sizeFieldMultiColumnSortCriteria() {
		return getLazilyFieldMultiColumnSortCriteria().size();
	}

	/**
	 * Every public list operation goes through here, so callers of add, remove, size, clear and
	 * the iterator never meet a null list; after setFieldMultiColumnSortCriteria(null) the next
	 * call starts a fresh empty ArrayList.
	 */
	private List/*WmSortCriteria*/ getLazilyFieldMultiColumnSortCriteria() {
		if (_fieldMultiColumnSortCriteria == null) {
			_fieldMultiColumnSortCriteria = new ArrayList();
		}
		return _fieldMultiColumnSortCriteria;
	}
	
	public Iterator getFieldMultiColumnSortCriterias() {
		return getLazilyFieldMultiColumnSortCriteria().iterator();
	}
	
	public void addSortCriteria(WmSortCriteria sortCriteria) {
		getLazilyFieldMultiColumnSortCriteria().add(sortCriteria);
	}


	/**
	 * List.remove uses WmSortCriteria.equals, so it drops the first entry with the same field
	 * name, direction and ordinal even when it is another instance; for example removing
	 * newAscendingSortCriteria("name", 1) removes a stored "name"/ASC/1 entry whatever its view
	 * settings pk.
	 */
	public void removeSortCriteria(WmSortCriteria sortCriteria) {
		getLazilyFieldMultiColumnSortCriteria().remove(sortCriteria);
	}
	
	public WmSortCriteria getClickColumnSortCrieria() {
		return _clickColumnSortCrieria;
	}

	public void setClickColumnSortCrieria(WmSortCriteria clickColumnSortCrieria) {
		_clickColumnSortCrieria = clickColumnSortCrieria;
	}

	public void clearClickColumnSortCrieria() {
		_clickColumnSortCrieria = null;
	}
	
	
	/**
	 * Assigns the inherited _selectedEntities field directly, keeping the caller's list reference.
	 */
	public void setSelectedHtmlEntities(List/*WmSelectedEntity*/ selectedEntities) {
		_selectedEntities = selectedEntities;
	}

	/**
	 * Stores the given reference as is, so later addSortCriteria or removeSortCriteria calls
	 * change the caller's own list.
	 */
	public void setFieldMultiColumnSortCriteria(List/*WmSortCriteria*/ sortCriteria) {
		_fieldMultiColumnSortCriteria = sortCriteria;
	}

//============ Equals "and" toString() =============================

	@Override
	public boolean equals(Object other) {
		if (other == null) return false;
		if (this == other) return true;
		if ( !(other instanceof ViewSettingsHtml) ) return false;
		
		ViewSettingsHtml otherViewSettings = (ViewSettingsHtml) other;
		// Reads the sort list field directly rather than through the lazy accessor, so comparing
		// never creates a list; the subclass fields only matter once super.equals has passed.
		return (super.equals(otherViewSettings) &&
		        _showAllColumns == otherViewSettings._showAllColumns &&				
	   	   		Utilities.isEqual(_viewStyle, otherViewSettings._viewStyle) &&
	   	   		_subSelectedEntities == otherViewSettings._subSelectedEntities &&
	   	   		_sortByMultiple == otherViewSettings._sortByMultiple &&	   	   		
	   	   		Utilities.isEqual(_selectedEntities, otherViewSettings._selectedEntities) &&
	   	   		Utilities.isEqual(_fieldMultiColumnSortCriteria, otherViewSettings._fieldMultiColumnSortCriteria) &&
	   	   		Utilities.isEqual(_clickColumnSortCrieria, otherViewSettings._clickColumnSortCrieria));
	   	   		
	}	

	@Override
	public String toString() {
		
		return super.toString() + " -- \n" +
		       "_showAllColumns=<" + _showAllColumns + ">" + 
		       "_viewStyle =<" + ((_viewStyle == null)? "NULL" : _viewStyle.toString()) + ">" +
		       "_subSelectedEntities=<" + _subSelectedEntities + ">" + 
		       "_sortByMultiple=<" + _sortByMultiple + ">" + "\n" +	 
		       "_selectedEntities=<" + ((_selectedEntities == null)? "NULL" : _selectedEntities.toString()) + ">" + "\n" +	   		       
               "_fieldMultiColumnSortCriteria=<" + ((_fieldMultiColumnSortCriteria == null)? "NULL" : _fieldMultiColumnSortCriteria.toString()) + ">" +
               "_clickColumnSortCrieria=<" + ((_clickColumnSortCrieria == null)? "NULL" : _clickColumnSortCrieria.toString()) + ">" + "\n";	   		       
	}	
	
}
