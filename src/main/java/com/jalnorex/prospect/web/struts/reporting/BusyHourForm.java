/*
 * Holds the busy-hour choices of a report form: type, cluster entity, entity, field, stored busy
 * hour, stored summary and grouping frequency. Each getSelected reader prefers the live selector's
 * choice and falls back to the matching _selected string when that selector is null, and for
 * entity, field and type also when it has no options. Setters write only those strings, except
 * setSelectedBhType, which also moves the type selector. initBusyHoursArea builds the type, field,
 * entry-type and frequency objects and must run before setBusyHourFieldFilterString,
 * setSelectedBhType or getSummaryText, which use them without null checks.
 */
package com.jalnorex.prospect.web.struts.reporting;

import com.jalnorex.prospect.web.struts.common.Select;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/** Form to hold fields used for busy hour in a report.
 * 
 * TODO: Change name of this form
 * 
*/
public class BusyHourForm {

	
	/**
	 * Fallback values for the getSelected readers; they start as empty strings, not null.
	 */
	private String _selectedBhClusterEntity = "";
	private String _selectedBhType ="";
	private String _selectedBhEntity = "";
	private String _selectedBhField = "";
	private String _selectedSbh ="";
	private String _selectedStoredSummary = "";


	
	Log log = LogFactory.getLog(getClass());
	
	/**
	 * Labels for the busy-hour type selector; getSummaryText tests the selected type against "1",
	 * "2" and "3", not against these labels.
	 */
	private final String BUSY_HOUR_NO_STORED = "Non Stored Busy Hour";
	private final String BUSY_HOUR_STORED    = "Stored Busy Hour";
	private final String STORED_SUMMARY      = "Stored Summary";
	
	private SimpleSelector busyHourTypeSelector = null;
	
	/**
	 * The "By Selection" index "2" is the initial entry type and the value getSelectedBhField
	 * tests for.
	 */
	private static final String BUSY_HOUR_NSBH_BY_TEXT_INDEX 			= "1";
	private static final String BUSY_HOUR_NSBH_BY_SELECTION_INDEX		= "2";
	private static final String BUSY_HOUR_BY_STORED_SUMMARY				= "3";
	
	private static final String BUSY_HOUR_NSBH_BY_TEXT 					= "By Text";
	private static final String BUSY_HOUR_NSBH_BY_SELECTION				= "By Selection";
	
	private final String[] busyHourNSBHEntryOptions = { BUSY_HOUR_NSBH_BY_TEXT, BUSY_HOUR_NSBH_BY_SELECTION };
	private SimpleSelector busyHourNSBHEntryType;
	

	

	private boolean displayBusyHourExpanded;

    private String reqBusyHourState;

	private String busyHourFieldOnlineEntry;

	private String busyHourFieldFilterString;
	private EntitySelector busyHourClusterEntitySelector;
	private EntitySelector busyHourEntitySelector;
	private SortedFieldSelector busyHourFieldSelector;
	private SelectorFilter busyHourFieldSelectorFilter;
	private Select busyHourStoredBHSelector;
	private Select busyHourStoredSummarySelector;
	private Frequency _frequency;


	/**
	 * Remote mode offers all three busy-hour types, otherwise only the non-stored one. Each call
	 * resets the online entry to "", the filter pattern to "*", builds a new field selector
	 * wrapped in a new filter, and a new frequency with option value "8" selected.
	 */
	public void initBusyHoursArea( boolean remote ) {
		String[] busyHourTypeOptionsForRemote = {BUSY_HOUR_NO_STORED, BUSY_HOUR_STORED, STORED_SUMMARY};
		String[] busyHourTypeOptionsForEnterprise = {BUSY_HOUR_NO_STORED};
		
		// stored busy hours and stored summaries are only offered for remote
		if (remote) {
 			busyHourTypeSelector = new SimpleSelector(busyHourTypeOptionsForRemote, true);
		}
		else {
 			busyHourTypeSelector = new SimpleSelector(busyHourTypeOptionsForEnterprise, true);
		}

		
		busyHourFieldOnlineEntry = "";

		busyHourFieldFilterString = "*";

		busyHourFieldSelector = new SortedFieldSelector();
		busyHourFieldSelectorFilter = new SelectorFilter(busyHourFieldSelector, busyHourFieldFilterString);

		
		// The null check keeps an existing By Text or By Selection choice when the area is
		// rebuilt; only the first call sets By Selection.
		if ( busyHourNSBHEntryType == null ) {
			busyHourNSBHEntryType = new SimpleSelector( busyHourNSBHEntryOptions, true );
			busyHourNSBHEntryType.setSelectedOption(BUSY_HOUR_NSBH_BY_SELECTION_INDEX);
		}
		
		_frequency = new Frequency(false);
		getFrequency().getSelect().setSelectedOptionValue("8");
	}

	
	

    public boolean isDisplayBusyHourExpanded() {
		return displayBusyHourExpanded;
	}

	public void setDisplayBusyHourExpanded(boolean displayBusyHourExpanded) {
		this.displayBusyHourExpanded = displayBusyHourExpanded;
	}



    public String getReqBusyHourState() {
		return reqBusyHourState;
	}

	public void setReqBusyHourState(String reqBusyHourState) {
		this.reqBusyHourState = reqBusyHourState;
	}


	public String getBusyHourFieldOnlineEntry() {
		return busyHourFieldOnlineEntry;
	}

	public void setBusyHourFieldOnlineEntry(String summaryFieldsOnlineEntry) {
		this.busyHourFieldOnlineEntry = summaryFieldsOnlineEntry;
	}

    public String getBusyHourFieldFilterString() {
	return busyHourFieldFilterString;
    }

    /**
     * Keeps the string and the field filter's pattern in step; the filter exists only after
     * initBusyHoursArea.
     */
    public void setBusyHourFieldFilterString(String pattern) {
		this.busyHourFieldFilterString = pattern;

		this.busyHourFieldSelectorFilter.setPattern(pattern);
		log.debug("Just updated filter pattern for busy hour field" + pattern);
    }

    public SelectorFilter getBusyHourFieldSelectorFilter() {
	return busyHourFieldSelectorFilter;
    }

	public EntitySelector getBusyHourEntitySelector() {
		return busyHourEntitySelector;
	}

	public EntitySelector getBusyHourClusterEntitySelector() {
		return busyHourClusterEntitySelector;
	}

	public void setBusyHourClusterEntitySelector(EntitySelector summaryClusterEntitySelector) {
		this.busyHourClusterEntitySelector = summaryClusterEntitySelector;
	}

	public FieldSelector getBusyHourFieldSelector() {
		return busyHourFieldSelector;
	}
	
	public Selector getBusyHourTypeSelector() {
		return busyHourTypeSelector;
	}

	public Select getBusyHourStoredBHSelector() {
		return busyHourStoredBHSelector;
	}

	public void setBusyHourStoredBHSelector(Select storedSummarySelector) {
		this.busyHourStoredBHSelector = storedSummarySelector;
	}
	
	public Select getBusyHourStoredSummarySelector() {
		return busyHourStoredSummarySelector;
	}

	public void setBusyHourStoredSummarySelector(Select busyHourStoredSummarySelectorSelector) {
		this.busyHourStoredSummarySelector = busyHourStoredSummarySelectorSelector;
	}

	public void setBusyHourEntitySelector(EntitySelector entitySelector) {
		this.busyHourEntitySelector = entitySelector;
	}

	public Selector getBusyHourNSBHEntryType() {
		return busyHourNSBHEntryType;
	}

	/**
	 * Uses the stored busy-hour selector's label when that selector is set, even if it has no
	 * options.
	 */
	public String getSelectedSbh() {
		if (busyHourStoredBHSelector != null) {
			return busyHourStoredBHSelector.getSelectedOptionLabel();
		} else {
			return _selectedSbh;
		}
	}


	public void setSelectedSbh(String name) {
		_selectedSbh = name;
	}
	

	public String getSelectedStoredSummary() {
		if (busyHourStoredSummarySelector != null) {
			return busyHourStoredSummarySelector.getSelectedOptionLabel();
		} else {
			return _selectedStoredSummary;
		}
	}


	public void setSelectedStoredSummary(String name) {
		_selectedStoredSummary = name;
	}
	
	
	public String get_SelectedBhEntity() {
		return _selectedBhEntity;
	}
	public String getSelectedBhEntity() {
		if (busyHourEntitySelector != null && !busyHourEntitySelector.options.isEmpty()) {
			return busyHourEntitySelector.getSelectedLabel(); 
		} else {
			return _selectedBhEntity;
		}

	}


	public void setSelectedBhEntity(String name) {
		_selectedBhEntity = name;
	}
	
	public String get_SelectedBhField() {
		return _selectedBhField;
	}
	/**
	 * The filtered field choice is used only when the field selector has options and the entry
	 * type is "2"; with entry type "1", for example, the value last passed to setSelectedBhField
	 * is returned.
	 */
	public String getSelectedBhField() {
		if ( this.busyHourFieldSelector != null && 
		    ! this.busyHourFieldSelector.options.isEmpty() &&
		    BUSY_HOUR_NSBH_BY_SELECTION_INDEX.equals( getBusyHourNSBHEntryType().getSelectedOption() ) ) {
			return busyHourFieldSelectorFilter.getSelectedOption();
		} else {
			return _selectedBhField;
		}

	}

	
	public void setSelectedBhField(String name) {
		_selectedBhField = name;
	}


	public String getSelectedBhType() {
		
		if (busyHourTypeSelector != null && !busyHourTypeSelector.options.isEmpty()) {
			return busyHourTypeSelector.getSelectedOption(); 
		} else {
			return _selectedBhType;
		}

	}



    /**
     * Moves the selector and the fallback together so both readers agree; the selector must
     * already exist.
     */
    public void setSelectedBhType(String type) {

		busyHourTypeSelector.setSelectedOption(type);
		_selectedBhType = type;
    }


    public String get_SelectedBhClusterEntity() {
    	return _selectedBhClusterEntity;
    }
     
	/**
	 * Only a null selector triggers the fallback here; a selector with no options still answers.
	 */
	public String getSelectedBhClusterEntity() {
		if (busyHourClusterEntitySelector != null) {
			return busyHourClusterEntitySelector.getSelectedLabel(); 
		} else {
			return _selectedBhClusterEntity;
		}

	}


	public void setSelectedBhClusterEntity(String name) {
		_selectedBhClusterEntity = name;
	}

	
	/**
	 * Stays "None Selected" when the type is none of "1", "2" or "3", when the stored name is
	 * null, or when type "1" has a null or blank field.
	 */
	public String getSummaryText() {
		
	    String text = "None Selected";
	    
	    if ( "2".equals(getSelectedBhType()) ) {		 // create a summary using a stored busy hour as source
	    	String sbhName = getSelectedSbh();
	    	if ( sbhName != null ) {
		        text = "Stored Busy Hour: " + getSelectedBhClusterEntity() + "." + sbhName + " group by " + this.getFrequency().getSelect().getSelectedOptionLabel();
	    	}
	    } else if ( "1".equals(getSelectedBhType()) && getSelectedBhField() != null && !getSelectedBhField().trim().equals("") ){
	        // For example, cluster "c1", field "f1" and frequency label L give "Non Stored Busy
	        // Hour: Cluster Entity c1 and f1 group by L".
	        text = "Non Stored Busy Hour: Cluster Entity " + getSelectedBhClusterEntity() + " and " + getSelectedBhField() + " group by " + this.getFrequency().getSelect().getSelectedOptionLabel();
	    }  else if ( "3".equals(getSelectedBhType()) ) { // create a summary using a stored summary as source
	    	String storedSummaryName = getSelectedStoredSummary();
	        if ( storedSummaryName  != null ) {
		        text = "Stored Summary: " + getSelectedBhClusterEntity() + "." + storedSummaryName + " group by " + this.getFrequency().getSelect().getSelectedOptionLabel();
	        }
	    }
	    return text;
	}

	/**
	 * @return the frequency
	 */
	public Frequency getFrequency() {
		return _frequency;
	}

}
