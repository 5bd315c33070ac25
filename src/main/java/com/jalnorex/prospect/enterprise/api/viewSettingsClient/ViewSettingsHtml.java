/*
 * HTML view settings add a show-all-columns flag, a view style, sub-selected-entities and
 * sort-by-multiple flags, a list of selected entities, a list of multi-column sort criteria and
 * one clicked-column sort criterion. Both lists are created on first use by private lazy getters,
 * which every size, iterator, array, add, remove and clear method calls first, so none of them
 * works on null. Setters store the caller's list reference unchanged. The clicked-column criterion
 * is a plain reference that clearClickColumnSortCrieria resets to null. Equality and debug text
 * extend the base versions with these fields.
 */
package com.jalnorex.prospect.enterprise.api.viewSettingsClient;

import com.jalnorex.common.Utilities;
import com.jalnorex.prospect.enterprise.api.myProspectClient.WmSectionPk;
import com.jalnorex.prospect.enterprise.api.reportResultsClient.WmReportResultsPk;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Value object for the HTML View Settings.
 */

public class ViewSettingsHtml extends ViewSettingsBase
{

    /**
     * Null until a setter or the lazy getter fills it; after any list method runs, it holds an
     * empty list, which equals and toString then see.
     */
    private List 	_selectedEntities; 		// Lazily created.

    private boolean	_showAllColumns;
    private String	_viewStyle;
    private boolean _subSelectedEntities;
    private boolean _sortByMultiple;

    // lazily created list of multi-column sort criteria
    private List _fieldMultiColumnSortCriteria;		

    // sort criteria of the clicked column header
    private WmSortCriteria _clickColumnSortCrieria;

	/**
	 * HTML-specific fields start at null and false; both lists and the clicked criterion start
	 * null.
	 */
	public ViewSettingsHtml(WmSectionPk sectionPk)
	{
		super(sectionPk);
	}

	/**
	 * Same defaults as the section constructor; only the owner key differs.
	 */
	public ViewSettingsHtml(WmReportResultsPk reportResultsId)
	{
		super(reportResultsId);
	}
	
	/**
	 * Allows cloning of this View Settings.
	 */
	public ViewSettingsHtml(ViewSettingsBase copyFrom)
	{
		// Only the base fields are copied; the lists, flags, style and clicked criterion keep
		// their defaults even when copyFrom is a ViewSettingsHtml.
		super(copyFrom);
	}

	public boolean isShowAllColumns() {
		return _showAllColumns;
	}
	public void setShowAllColumns(boolean showAll) {
		_showAllColumns = showAll;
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
	public void setSubSelectedEntities(boolean selectedEntities) {
		_subSelectedEntities = selectedEntities;
	}
	public String getViewStyle() {
		return _viewStyle;
	}
	public void setViewStyle(String style) {
		_viewStyle = style;
	}
	
	
	/**
	 * Lazily creates the container of selected entities, only when directly required.
	 * @return	Container of selected entities. Adding or removing items to this will change the ViewSettings
	 */
	private List getLazilySelectedEntities()
	{
		if (_selectedEntities == null)
			{
				_selectedEntities = new ArrayList();
			}
		return _selectedEntities;
	}
	
	public void clearSelectedEntities()
	{
		this.getLazilySelectedEntities().clear();
	}
	public int sizeSelectedEntities() 
	{
		return getLazilySelectedEntities().size();
	}
	

	public String[] toArraySelectedEntities() 
	{
		Iterator iSelected = getLazilySelectedEntities().iterator();
		// The array is sized from the same list the loop walks, so entities named X and Y give
		// {"X", "Y"} and an empty list gives a zero-length array.
		String[] entities = new String [sizeSelectedEntities()];
		
		for (int i=0; iSelected.hasNext() == true; i++)
		{
			// Throws ClassCastException if a list given to setSelectedEntities holds anything
			// other than WmSelectedEntity.
			entities[i] = ((WmSelectedEntity) iSelected.next()).getName(); 
		}
		return entities;
	}
	public Iterator getSelectedEntities() 
	{
		return getLazilySelectedEntities().iterator();
	}
	
	public void addSelectedEntity(WmSelectedEntity newSelectedEntity)
	{
		// No duplicate check is made; the same name can appear twice.
		getLazilySelectedEntities().add(newSelectedEntity);
	}
	/**
	 * Only the first entity with that name is removed; an absent name changes nothing.
	 */
	public void removeSelectedEntity(String selectedEntityToRemove) 
	{
		// the list holds WmSelectedEntity objects, which compare by name
		getLazilySelectedEntities().remove(new WmSelectedEntity(selectedEntityToRemove));
	}
	
	
	/**
	 * Empties the list but keeps it, whereas setFieldMultiColumnSortCriteria(null) drops it until
	 * the next lazy access.
	 */
	public void clearFieldMultiColumnSortCriteria() 
	{
		this.getLazilyFieldMultiColumnSortCriteria().clear();
	}

	public int sizeFieldMultiColumnSortCriteria() 
	{
		return getLazilyFieldMultiColumnSortCriteria().size();
	}
	
	/**
	 * Lazily creates the container of sort criterias, only when directly required.
	 */
	private List getLazilyFieldMultiColumnSortCriteria()
	{
		if (_fieldMultiColumnSortCriteria == null)
			{
				_fieldMultiColumnSortCriteria = new ArrayList();
			}
		return _fieldMultiColumnSortCriteria;
	}
	public Iterator getFieldMultiColumnSortCriterias() 
	{
		// Iterates the live list, so the iterator's remove changes these settings.
		return getLazilyFieldMultiColumnSortCriteria().iterator();
	}
	
	public void addSortCriteria(WmSortCriteria sortCriteria)
	{
		// Appended at the end; list position and each criterion's ordinal are separate, and
		// nothing here sorts by ordinal or keeps the two in step.
		getLazilyFieldMultiColumnSortCriteria().add(sortCriteria);
	}

	public void removeSortCriteria(WmSortCriteria sortCriteria) 
	{
		// Matching uses WmSortCriteria.equals, so field name, direction and ordinal must all
		// agree: an ascending criterion on field X with ordinal 2 is not removed by a descending
		// one with the same name and ordinal. Only the first match goes.
		getLazilyFieldMultiColumnSortCriteria().remove(sortCriteria);
	}

	public WmSortCriteria getClickColumnSortCrieria() 
	{
		return _clickColumnSortCrieria;
	}

	public void setClickColumnSortCrieria(WmSortCriteria sortCriteria) 
	{
		_clickColumnSortCrieria = sortCriteria;
	}
	public void clearClickColumnSortCrieria() 
	{
		// Afterwards getClickColumnSortCrieria returns null, and toString prints the null marker
		// for it.
		_clickColumnSortCrieria = null;
	}
	
	public void setSelectedEntities(List entities) {
		// Stores the caller's reference; later add, remove and clear calls change that list, and
		// null restores lazy creation.
		_selectedEntities = entities;
	}

	public void setFieldMultiColumnSortCriteria(List fieldMultiColumnSortCriteria) {
		// Stores the caller's reference; later add, remove and clear calls change that list, and
		// null restores lazy creation.
		_fieldMultiColumnSortCriteria = fieldMultiColumnSortCriteria;
	}

	/**
	 * Requires both sides to be ViewSettingsHtml, then checks the base fields, the flags and
	 * style, the two lists as whole lists, and the clicked criterion.
	 */
	public boolean equals(Object o) {
		if (o == null) return false;
		if (this == o) return true;
		if (!(o instanceof ViewSettingsHtml)) return false;

		ViewSettingsHtml obj = (ViewSettingsHtml) o;
		return 	( 
				super.equals(obj)
				&&	(_showAllColumns == obj._showAllColumns)
				&&	Utilities.isEqual(_viewStyle, obj._viewStyle)
				&&	(_subSelectedEntities == obj._subSelectedEntities)
				&&	(_sortByMultiple == obj._sortByMultiple)

				&&	Utilities.isEqual(_selectedEntities, obj._selectedEntities)
				&&	Utilities.isEqual(_fieldMultiColumnSortCriteria, obj._fieldMultiColumnSortCriteria)
				&&	Utilities.isEqual(_clickColumnSortCrieria, obj._clickColumnSortCrieria)

				);
	}
	

	/**
	 * For debugging.
	 */
	public String toString() {

		// Appended after the base text; each sort criterion prints through its own toString, which
		// includes its field name, direction and ordinal.
		return	super.toString()
				+ " -- \n"

				+ "_showAllColumns=<" 				+ _showAllColumns +">"
				+ "_viewStyle =<" 					+ (_viewStyle == null ? NULL_STRING_DISPLAY : _viewStyle.toString()) +">"
				+ "_subSelectedEntities=<" 			+ _subSelectedEntities +">"
				+ "_sortByMultiple=<" 				+ _sortByMultiple +">"
				+ "\n"

				+ "_selectedEntities=<" 				+ (_selectedEntities == null ? NULL_STRING_DISPLAY : _selectedEntities.toString()) +">"
				+ "\n"
				+ "_fieldMultiColumnSortCriteria=<" 	+ (_fieldMultiColumnSortCriteria == null ? NULL_STRING_DISPLAY : _fieldMultiColumnSortCriteria.toString()) +">"
				+ "_clickColumnSortCrieria=<" 		+ (_clickColumnSortCrieria == null ? NULL_STRING_DISPLAY : _clickColumnSortCrieria.toString()) +">"

				+ "\n";
	}

}
