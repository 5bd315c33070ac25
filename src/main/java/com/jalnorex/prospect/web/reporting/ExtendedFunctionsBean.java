/*
 * Keeps the extended-function state of a report definition being edited (busy hour, group-by and
 * ranking) and writes each change into the report definition value held by the
 * ReportDefinitionBean. The group-by is built lazily through getGroupBy, which syncs it to the
 * value and, when it is null, rebuilds defaults through resetGroupBy and createDefaultGBTime.
 * Busy-hour choices come from backend lists kept in _storedBusyHours, and dimension and BHD field
 * lookups are cached per entity in two maps. As a SelectionChangeListener, any selection change
 * calls reset, which clears the caches, the busy hour and the ranking and then rebuilds a default
 * group-by.
 */
package com.jalnorex.prospect.web.reporting;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.WmApiField;
import com.jalnorex.prospect.enterprise.api.WmCommonEntity;
import com.jalnorex.prospect.enterprise.api.WmCommonField;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmBusyHour;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmGroupBy;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmGroupByTime;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmNonStoredBH;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmRanking;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmRemoteStoredBH;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefUtilityManager;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportField;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportFieldList;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportOrderByFieldList;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmStoredData;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmStoredSummary;
import com.jalnorex.prospect.web.common.exception.ForwardLocalizedException;
import com.jalnorex.prospect.web.struts.reporting.EntityTree;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This bean object helps the JSPs keep their state. It is up to the JSPs
 * to set and get its variables from the bean...
 */

public class ExtendedFunctionsBean extends BaseReportingBean implements SelectionChangeListener {
	
	private final static Log log = LogFactory.getLog( ExtendedFunctionsBean.class );
	
	FieldSelectionBean _fieldSelectionBean;
	
	/**
	 * Supplies the report definition value, the focal entity bean and the utility manager;
	 * busy-hour, group-by and ranking changes are written back to its report definition value.
	 */
	private ReportDefinitionBean _definitionBean;
	
	/**
	 * Current busy hour, or null when none is chosen; it may be a WmNonStoredBH, WmRemoteStoredBH
	 * or WmStoredSummary, which getNSBH, getSBH and getStoredSummary tell apart by exact class.
	 */
	WmBusyHour _currentBusyHour;	
	WmGroupBy _currentGroupBy;
	WmReportOrderByFieldList _currentOrderByList;
	/**
	 * Current ranking, null when none; the ranking setters dereference it, so createRanking,
	 * setRanking, getRanking or updateRankingAccordingToRepDef must supply one first.
	 */
	WmRanking _currentRanking;
	
	// caches used to reduce amount of calls to backed for new page(first calculate)
	WmStoredData[] _storedBusyHours;
	
	// constants
	private static final String GROUP_BY_TIME_YEAR = "Year";
	/**
	 * These labels are what getGroupByTimeSelectedValues returns; Month and Week also choose which
	 * stored summaries getStoredSummariesFromBackend(String) fetches.
	 */
	private static final String GROUP_BY_TIME_MONTH = "Month";
	private static final String GROUP_BY_TIME_WEEK = "Week";
	private static final String GROUP_BY_TIME_DAY = "Day";
	private static final String GROUP_BY_TIME_HOUR = "Hour";
	private static final String GROUP_BY_TIME_THIRTY = "30";
	private static final String GROUP_BY_TIME_FIFTEEN = "15";
	private static final String GROUP_BY_TIME_FIVE = "5";
	
	
	
	/**
	 * reset runs last because resetGroupBy reads the definition bean's type bean and focal entity
	 * bean, so definitionBean must be non-null and already set up.
	 */
	public ExtendedFunctionsBean(GlobalReportingCache glo, ReportDefinitionBean definitionBean) {
		super(glo);
		_definitionBean=definitionBean;
		this._fieldSelectionBean = definitionBean.getFieldSelectionBean();
		reset();
	}

	
	/**
	 * Adopts the group-by stored in the report definition value; when the value has none,
	 * resetGroupBy builds a default and stores it. Throws IllegalStateException when there is no
	 * value to read.
	 */
	public void updateGroupByStateAccordingToRepDef()
	{
		if (_definitionBean != null &&  _definitionBean.getReportDefValue() != null) {
			log.debug("About to create/update GB based on WmReportDefValue...");
																	
			_currentGroupBy= _definitionBean.getReportDefValue().getGroupBy();					 
 			
			if (_currentGroupBy == null) {					
				resetGroupBy();
				log.debug("Created default GB and saved it to rep def value");
			}
			else
			{
				log.debug("Loaded GB from rep def value");				
			}
				
			
		} else {
			throw new IllegalStateException("Report Def value must not be null when trying to load GB");
		}		
	}
	
	
	/**
	 * Adopts the value's ranking as is, which may be null; throws IllegalStateException when there
	 * is no report definition value.
	 */
	public void updateRankingAccordingToRepDef()
	{
		if (_definitionBean != null &&  _definitionBean.getReportDefValue() != null) {
			_currentRanking= _definitionBean.getReportDefValue().getRanking();
		}
				
		else {
		throw new IllegalStateException("Report Def value must not be null when trying to load Ranking");
		}		
	}
	
	
	/**
	 * Fills the stored busy-hour cache on first use, makes sbh current and writes it to the value,
	 * then swaps its cluster entity for the focal entity bean's entity of the same name.
	 */
	public void setSelectedSBH(WmRemoteStoredBH sbh) {
		if (_storedBusyHours == null) {
			_storedBusyHours = getStoredBHFieldsFromBackend();
		}
		_currentBusyHour = sbh;
				
		setCurrentBH();
		
		WmCommonEntity clusterEntity  = _definitionBean.getFocalEntityBean().getEntityByName(sbh.getClusterEntity().getEntityName());
		
		_currentBusyHour.setClusterEntity(clusterEntity); // cluster entity must be the same object as the one held by the focal entity bean
	}
	
	/**
	 * When nothing is cached the daily summary list is fetched, whatever the frequency of the
	 * summary passed in; the cluster entity is then replaced as for stored busy hours.
	 */
	public void setSelectedStoredSummary(WmStoredSummary storedSummary) {
		if (_storedBusyHours == null) {
			_storedBusyHours = getStoredSummariesFromBackend(GROUP_BY_TIME_DAY);
		}
		_currentBusyHour = storedSummary;
				
		setCurrentBH();
		
		WmCommonEntity clusterEntity  = _definitionBean.getFocalEntityBean().getEntityByName(storedSummary.getClusterEntity().getEntityName());
		
		_currentBusyHour.setClusterEntity(clusterEntity); // cluster entity must be the same object as the one held by the focal entity bean
	}

	/**
	 * Replaces both field caches, drops the busy hour with its stored list, clears the ranking,
	 * and finally rebuilds a default group-by.
	 */
	public void reset() {
		log.debug("Detected a reset()");
		_cachedDimensionFields = new HashMap(); 
		_cachedBHFields = new HashMap();
		resetBusyHour();
		resetRanking();
		resetGroupBy();
	}

	/**
	 * Builds a fresh group-by. The time part comes from createDefaultGBTime, and the fields are
	 * the focal entity's defaults unless no entity is selected or the type is Histogram, when the
	 * list is emptied. A null utility manager leaves reportType null, which counts as
	 * non-Histogram.
	 */
	private void resetGroupBy() {
		ReportTypeSelectionBean reportDefTypeBean = _definitionBean.getReportDefTypeBean();
		WmReportDefUtilityManager reportDefUtilityManager = reportDefTypeBean.getUtilityManager();
			
		String reportType = null;
		
		if(reportDefUtilityManager != null)
		{
		 reportType = reportDefUtilityManager.getReportType();
		}

	
		// Must be assigned before setDefaultFieldList or emptyCurrentGroupByFieldList runs, since
		// both read _currentGroupBy.
		_currentGroupBy = new WmGroupBy();
        
		_currentGroupBy.setGroupByTime(createDefaultGBTime(reportDefUtilityManager));
	
		
		if (_definitionBean.getFocalEntityBean().getSelectedEntity() != null && !"Histogram".equals(reportType))
		{			
			setDefaultFieldList();
		}
		else
		{
			 emptyCurrentGroupByFieldList();
		}
		
		
		// When the type bean has a report definition value, the new group-by is stored in it. For
		// a Histogram spec getMostFrequentTimeSlices is called first, so a backend failure
		// surfaces as ForwardLocalizedException before the value is touched.
		if (_definitionBean != null && reportDefTypeBean != null) {

			WmReportDefValue repDefValue = reportDefTypeBean.getRepDefValue();

			if (repDefValue != null)
			{
				if(repDefValue.getReportSpec().isHistogramReportType()){
				WmReportField[] selectedReportFields = _definitionBean.getFieldSelectionBean().getSelectedFields();
			
				try{
				
				 reportDefUtilityManager.getMostFrequentTimeSlices(selectedReportFields);
								
				}
				catch (com.jalnorex.common.exception.LocalizedException e) {				
					
					String logMessage= "getMostFrequentTimeSlices() for Histogram failed.";					
					throw new ForwardLocalizedException(logMessage, e);
				}  
				}
				repDefValue.setGroupBy(_currentGroupBy);
			}
		}
	}
	
	/**
	 * Returns a plain WmGroupByTime unless the report type is Histogram. In that case the
	 * frequencies are cleared and one is chosen from the time-slice size the manager reports for
	 * the selected fields.
	 */
	private WmGroupByTime createDefaultGBTime(WmReportDefUtilityManager reportDefUtilityManager) {
		WmGroupByTime newGroupByTime=new WmGroupByTime();
		
		if(reportDefUtilityManager == null)
		{
			return newGroupByTime;
		}
		

		String reportType = reportDefUtilityManager.getReportType();
		
			
		if ("Histogram".equals(reportType)) {
			newGroupByTime.clearFrequencies();
			
			WmReportField[] selectedFields = _definitionBean.getFieldSelectionBean().getSelectedFields();
			
			// The initial 24 is replaced by the manager's answer; a LocalizedException is rethrown
			// as ForwardLocalizedException, so a failure never falls back to it.
			int mostFrequentTimeSlices = 24;
			
			// delegate business logic to manager "which knows more"
			try {
				
				mostFrequentTimeSlices =  reportDefUtilityManager.getMostFrequentTimeSlices(selectedFields);
				
			}
			catch (com.jalnorex.common.exception.LocalizedException e) {				
				String logMessage = "createDefaultGBTime() -- getMostFrequentTimeSlices() failed."; 		
				throw new ForwardLocalizedException(logMessage, e);				
				
			}
			
			newGroupByTime.setFrequencyChoiceByTimeSliceSize(mostFrequentTimeSlices);
		}

		//for other report types pick default GroupBy
		return newGroupByTime;

	}
	
	/**
	 * Only clears the local reference; the report definition value keeps whatever ranking it
	 * holds.
	 */
	public void resetRanking() {
		_currentRanking = null;
	}

	
	/**
	 * Dropping the stored list makes the next selection or determiner lookup fetch it again from
	 * the backend.
	 */
	private void resetBusyHour() {
		_currentBusyHour = null;
		_storedBusyHours  = null;
	}

	/**
	 * Any selection change, whatever its source, discards all extended-function state through
	 * reset.
	 */
	public void handleSelectionChanged(Object src) {
		if (log.isDebugEnabled()) {
			log.debug("Extended function bean detected a change in " + src);
		}
		reset();
	}


	/**
	 * Adopts the value's busy hour, which may be null; throws IllegalStateException when there is
	 * no report definition value.
	 */
	public void updateBusyHourAccordingToRepDef()
	{
		if (_definitionBean != null &&  _definitionBean.getReportDefValue() != null) {
			_currentBusyHour= _definitionBean.getReportDefValue().getBusyHour();
		}
				
		else {
		throw new IllegalStateException("Report Def value must not be null when trying to load busy hour");
		}		
	}


	/**
	 * Always refetches the stored busy hours, replacing the cache, and keeps those whose cluster
	 * entity name equals entityName. They are sorted by busy-hour name ignoring case, so 'peak'
	 * and 'Alpha' come back as Alpha, peak. Null is returned only when the backend returned null.
	 */
	public ArrayList /*WmRemoteStoredBH*/ getSbhDeterminers(String entityName) {		
		_storedBusyHours = getStoredBHFieldsFromBackend();		
		
					
		ArrayList sbhs = null;
		if (_storedBusyHours != null) {
			
			sbhs = new ArrayList();
			
			for (int i = 0; i < _storedBusyHours.length; i++) {			
				if (_storedBusyHours[i].getClusterEntity().getEntityName().equals(entityName)) {
					sbhs.add(_storedBusyHours[i]);
				}
			}
			
			Collections.sort(sbhs, new Comparator(){
	                public int compare(Object o1, Object o2){	

				     return  ((WmStoredData)o1).getBusyHourName().compareToIgnoreCase(((WmStoredData)o2).getBusyHourName());									
				} 	
			});
			
			
		}
		return sbhs;
	}
	
	/**
	 * Like getSbhDeterminers but for stored summaries of the given frequency; it also replaces the
	 * cache, so later lookups by name search these summaries.
	 */
	public ArrayList /*WmStoredSummary*/ getStoredSummaryDeterminers(String entityName, String frequency) {		
		_storedBusyHours = getStoredSummariesFromBackend(frequency);		
		
					
		ArrayList storedSummaries = null;
		if (_storedBusyHours != null) {
			
			storedSummaries = new ArrayList();
			
			for (int i = 0; i < _storedBusyHours.length; i++) {			
				if (_storedBusyHours[i].getClusterEntity().getEntityName().equals(entityName)) {
					storedSummaries.add(_storedBusyHours[i]);
				}
			}
			
			Collections.sort(storedSummaries, new Comparator(){
	                public int compare(Object o1, Object o2){	

				     return  ((WmStoredSummary)o1).getBusyHourName().compareToIgnoreCase(((WmStoredSummary)o2).getBusyHourName());									
				} 	
			});
			
			
		}
		return storedSummaries;
	}
	
	/**
	 * Looks the determiner's busy-hour name up in the cached list, so the cache must have been
	 * filled by an earlier fetch. With several matches the last one wins; a null determiner or no
	 * match gives null.
	 */
	public String getClusterEntityNameForDeterminer(WmRemoteStoredBH determiner) {
		String ret = null;
		if (determiner != null) {
			String bhName = determiner.getBusyHourName();
			for (int i = 0; i < _storedBusyHours.length; i++) {
				if (_storedBusyHours[i].getBusyHourName().equals(bhName)) {
					ret = _storedBusyHours[i].getClusterEntity().getEntityName();	
				}
			}
		}
		return ret;
	}
	
	/**
	 * Asks fetchReportDefUtilityManager for the manager on each call and wraps a
	 * LocalizedException in ForwardLocalizedException.
	 */
	private WmRemoteStoredBH[] getStoredBHFieldsFromBackend() {
		try {				
			return _definitionBean.fetchReportDefUtilityManager().getStoredBusyHours();
		} catch (com.jalnorex.common.exception.LocalizedException e) {
			String logMessage = "Could not retrieve StoredBusyHours from the utility manager for the ReportDefinitionValue.";
			throw new ForwardLocalizedException("Could not retrieve StoredBusyHours from the utility manager for the ReportDefinitionValue.", e);
		}
	}
	
	/**
	 * Fetches all stored summaries without touching the _storedBusyHours cache.
	 */
	public WmStoredSummary[] getStoredSummariesFromBackend() {
		try {				
			return _definitionBean.fetchReportDefUtilityManager().getStoredSummaries();
		} catch (com.jalnorex.common.exception.LocalizedException e) {
			String logMessage = "Could not retrieve Stored Summaries from the utility manager for the ReportDefinitionValue.";
			throw new ForwardLocalizedException("Could not retrieve Stored Summaries from the utility manager for the ReportDefinitionValue.", e);
		}
	}
	
	/**
	 * 'Month' and 'Week' select the monthly and weekly lists; any other value, null included, gets
	 * the daily list.
	 */
	private WmStoredSummary[] getStoredSummariesFromBackend(String frequency) {
		try {
			if (GROUP_BY_TIME_MONTH.equals(frequency)) {
				return _definitionBean.fetchReportDefUtilityManager().getMonthlyStoredSummaries();
			} else if (GROUP_BY_TIME_WEEK.equals(frequency)) {
				return _definitionBean.fetchReportDefUtilityManager().getWeeklyStoredSummaries();
			} else {
				return _definitionBean.fetchReportDefUtilityManager().getDailyStoredSummaries();
			}				
			} catch (com.jalnorex.common.exception.LocalizedException e) {
			String logMessage = "Could not retrieve Stored Summaries from the utility manager for the ReportDefinitionValue.";			
			throw new ForwardLocalizedException("Could not retrieve Stored Summaries from the utility manager for the ReportDefinitionValue.", e);
		}
	}

	

	/**
	 * getGroupBy runs first so that a group-by exists before its time part is replaced.
	 */
	public void setGroupByTime(WmGroupByTime groupByTime) {
		getGroupBy();
		
		_currentGroupBy.setGroupByTime(groupByTime);
	}

	/**
	 * Collects the label of each enabled granularity, coarsest first, into an eight-slot buffer
	 * that fits all eight flags, then trims it to the count found. Example: day and hour enabled
	 * gives ["Day", "Hour"].
	 */
	public String[] getGroupByTimeSelectedValues() {
				
		String[] list = new String[8];
		int i = 0;
		
		getGroupBy(); // This guy will set the currentGroupBy if needed...
		
		if (_currentGroupBy.getGroupByTime().getYear()) {
			list[i++] = GROUP_BY_TIME_YEAR;
		}
		if (_currentGroupBy.getGroupByTime().getMonth()) {
			list[i++] = GROUP_BY_TIME_MONTH;
		}	
		if (_currentGroupBy.getGroupByTime().getWeek()) {
			list[i++] = GROUP_BY_TIME_WEEK;
		}
		if (_currentGroupBy.getGroupByTime().getDay()) {
			list[i++] = GROUP_BY_TIME_DAY;
		}
		if (_currentGroupBy.getGroupByTime().getHour()) {
			list[i++] = GROUP_BY_TIME_HOUR;
		}	
		if (_currentGroupBy.getGroupByTime().getThirty()) {
			list[i++] = GROUP_BY_TIME_THIRTY;
		}
		if (_currentGroupBy.getGroupByTime().getFifteen()) {
			list[i++] = GROUP_BY_TIME_FIFTEEN;
		}	
		if (_currentGroupBy.getGroupByTime().getFive()) {
			list[i++] = GROUP_BY_TIME_FIVE;
		}	
		
		String[] ret = new String[i];
		System.arraycopy(list, 0, ret, 0, i );
		
		return ret;
	}	
	
	/**
	 * Pushes the current group-by into the report definition value before the null check, so a
	 * null group-by is first written as null. resetGroupBy then builds a default and stores it
	 * through the type bean's value.
	 */
	private WmGroupBy getGroupBy() {
		
		
		WmReportDefValue reportDefValue = _definitionBean.getReportDefValue();
		
		if (reportDefValue != null)
		{		
		reportDefValue.setGroupBy(_currentGroupBy); // keep the report definition in sync with the current group by
		}
		if (_currentGroupBy == null) 
		{
			resetGroupBy();
		}
		return _currentGroupBy;
	}	
	
	
	/**
	 * Resolves the single field name through the field selection bean; BadFieldsException or an
	 * empty result logs a warning and returns false with the busy hour unchanged. Otherwise the
	 * current non-stored busy hour is reused, or any other kind is replaced by a new one, and it
	 * gets the field and cluster entity before being written to the value.
	 */
	public boolean setSelectedNSBH(String clusterEntityName, String selectedFieldName) {

		WmCommonEntity clusterEntity = _definitionBean.getFocalEntityBean().getEntityByName(clusterEntityName);
		String fullyQualifiedFieldNames = selectedFieldName;
		List fieldsByName = null;
		try {
			fieldsByName = _definitionBean.getFieldSelectionBean().getFieldsByName(new String[] { fullyQualifiedFieldNames });
		} catch (BadFieldsException bfe) {
			log.warn("Did not find the field for cluster entity " + clusterEntityName + " and field " + selectedFieldName);
			return false;
		}

		if (fieldsByName.isEmpty()) {
			log.warn("Did not find the field for cluster entity " + clusterEntityName + " and field " + selectedFieldName);
			return false;
		}

		WmCommonField wmCommonField = (WmCommonField) fieldsByName.get(0);

		WmNonStoredBH nsbh = getNSBH();
		if (nsbh == null) {
			nsbh = new WmNonStoredBH();
			_currentBusyHour = nsbh;
		}

		nsbh.setField(wmCommonField);
		_currentBusyHour.setClusterEntity(clusterEntity);
		
		setCurrentBH();
		return true;
	}
	
	
	/**
	 * Clears both the local busy hour and the value's; when nothing is selected it only logs a
	 * warning.
	 */
	public void unSelectBH() {
		if (_currentBusyHour == null) {
			log.warn("Did not expect _currentBusyHour to be null when unSelecting BH");
		} else {
			_currentBusyHour = null;	

			_definitionBean.getReportDefValue().setBusyHour(null);
		}
	}	
	
	
	/**
	 * Writes the current busy hour, null included, into the report definition value, which must
	 * exist.
	 */
	private void setCurrentBH() {	

	
			_definitionBean.getReportDefValue().setBusyHour(_currentBusyHour);
	}
	
	
	/**
	 * Cached per entity; a failed fetch stores nothing and is rethrown wrapped. A null array from
	 * the backend is stored but reads as a miss, so it is fetched again next time.
	 */
	public WmCommonField[] getBHFields(WmApiEntity entity) {		
		WmCommonField[] fields = (WmCommonField[]) _cachedBHFields.get(entity);
		if (fields == null) {
			ReportTypeSelectionBean repType = _definitionBean.getFocalEntityBean().getReportTypeSelection();
			try {
				fields = repType.getUtilityManager().getBHDFields(entity);
				_cachedBHFields.put(entity, fields);
			} catch (com.jalnorex.common.exception.LocalizedException e) {
				String logMessage = "Could not retrieve BHD Fields from the utility manager for the ReportTypeSelection.";
				throw new ForwardLocalizedException("Could not retrieve BHD Fields from the utility manager for the ReportTypeSelection.", e);
			}
		}
		return fields;
	}	
	
	
	/**
	 * Copies the list of the focal entity's parent entity tree into an array, keeping list order.
	 */
	public WmCommonEntity[] getNSBHClusterEntities() {
		EntityTree bigEntityTree = _definitionBean.getFocalEntityBean().getParentEntityTreeForFocalEntity();
		List list = bigEntityTree.getEntityList();
		WmCommonEntity[] entityListToTop = new WmCommonEntity[list.size()];
		list.toArray(entityListToTop);
		return entityListToTop;
	}
	
	
	/**
	 * Unselecting restores the default group-by rather than leaving none; with no group-by it logs
	 * and throws IllegalStateException.
	 */
	public void unSelectGB() {
		if (_currentGroupBy == null) {
			log.warn("Did not expect _currentGroupBy to be null when unSelecting BH");
			throw new IllegalStateException("Did not expect _currentGroupBy to be null when unSelecting BH");
		} else {						
			resetGroupBy();
		}
	}	
	
	// just picks default GB fields and adds them to currentGroupby
	private void setDefaultFieldList() {
		// The list built by getDefaultFieldNamesForGB comes from the group-by's own getFields
		// after clearing, and it is then set back onto the group-by.
		emptyCurrentGroupByFieldList();
		
		_defaultGBFieldList = getDefaultFieldNamesForGB();	
		 _currentGroupBy.setFields(_defaultGBFieldList);
		
		
		
		log.warn("Default field list set to GB");
	}	
	
	/**
	 * Last default field list built by setDefaultFieldList.
	 */
	private WmReportFieldList _defaultGBFieldList;

	   /**
	    * Asks the utility manager for the focal entity's default group-by fields and wraps each in
	    * a WmReportField, in backend order, adding them to the cleared current field list.
	    */
	   private WmReportFieldList getDefaultFieldNamesForGB() {
		WmApiEntity focalEntity = _definitionBean.getFocalEntityBean().getSelectedEntity();		
	
		WmCommonField[] fields = null;
		try {
			fields = _definitionBean.fetchReportDefUtilityManager().getDefaultGroupByFields(focalEntity);
		} catch (com.jalnorex.common.exception.LocalizedException e) {
			String logMessage = "Could not retrieve DefaultGroupByFields from the utility manager for the ReportDefinitionValue. FocalEntity=<"
					+ focalEntity + ">.";						
			throw new ForwardLocalizedException(logMessage, e);
		}
		
		WmReportFieldList fieldList = emptyCurrentGroupByFieldList();			
		for (int i = 0; i < fields.length; i++) {
			fieldList.add(new WmReportField(fields[i]));
		}
		return fieldList;
	}	   
	
	   
	   /**
	    * Both caches are replaced in reset, so any selection change forces fresh backend lookups.
	    */
	   Map _cachedDimensionFields = new HashMap(); // WmApiEntity  --> WmCommonFields[]

	   Map _cachedBHFields = new HashMap(); // WmApiEntity  --> WmCommonFields[]

	/**
	 * Cached per focal entity; only the backend call sits in the try, so a failure leaves the
	 * cache unchanged.
	 */
	public WmCommonField[] getDimensionFields(WmApiEntity focalEntity) {
		WmCommonField[] fields = (WmCommonField[]) _cachedDimensionFields.get(focalEntity);
		if (fields == null) {
			try {
				fields = _definitionBean.fetchReportDefUtilityManager().getDimensionFields(focalEntity);
			} catch (com.jalnorex.common.exception.LocalizedException e) {
				String logMessage = "Could not retrieve DimensionFields from the utility manager for the ReportDefinitionValue. FocalEntity=<"
						+ focalEntity + ">.";
				throw new ForwardLocalizedException(logMessage, e);
			}
			_cachedDimensionFields.put(focalEntity, fields);

			if (log.isDebugEnabled()) {
				log.debug("Retrieved dimension field (focal entity " + focalEntity.getEntityName() + ") from back end and put in cache");
			}
		} else {
			if (log.isDebugEnabled()) {
				log.debug("Retrieved dimension field (focal entity " + focalEntity.getEntityName() + ") from cached array ");
			}
		}
		return fields;
	}	

	/**
	 * Makes sure a group-by exists, then gives it an empty WmGroupByTime if it has none, so the
	 * result is never null.
	 */
	public WmGroupByTime getCurrentGroupByTime() {		
	
		getGroupBy(); // make sure GroupBy is set
		
		if (_currentGroupBy.getGroupByTime() == null) {
			_currentGroupBy.setGroupByTime(new WmGroupByTime());
			
			log.debug("Just initiaded a new WmGroupByTime");
		}
		return _currentGroupBy.getGroupByTime();
	}

		
	
	
	
	/**
	 * When no name matches a dimension field (null and empty input included), the default field
	 * list is restored and false is returned, so the group-by is never left without fields.
	 */
	public boolean setGroupByFields(Collection selectedFQFieldsNames) {		
		WmReportFieldList fieldList = getGroupByFields(selectedFQFieldsNames);
		
		if (fieldList.length() == 0)
		{
			log.warn("User tried to set a empty field list and that is not ok!");
			
			setDefaultFieldList();
			return false;
			
		}

		getGroupBy().setFields(fieldList);
		return true;
	}	

	/**
	 * Matches each name against 'entity.field' built from the focal entity's dimension fields,
	 * taking the first match and skipping names without one. For example, 'Cell.region' matches
	 * field region of entity Cell. A name given twice is added twice, and the list starts cleared,
	 * so the old selection is lost even when nothing matches.
	 */
	private WmReportFieldList getGroupByFields(Collection selectedFQFieldsNames) {
		WmReportFieldList fieldList = emptyCurrentGroupByFieldList();

		if (selectedFQFieldsNames == null || selectedFQFieldsNames.isEmpty()) {
			// don't load anything
		} else {
			WmCommonField[] dimensionFields = getDimensionFields(_definitionBean.getFocalEntityBean().getSelectedEntity());

			for (Iterator i = selectedFQFieldsNames.iterator(); i.hasNext();) {
				String fqName = (String) i.next();

				for (int d = 0; d < dimensionFields.length; d++) {
					WmCommonField dimensionField = dimensionFields[d];
					String dfqName = dimensionField.getEntityName() + "." + dimensionField.getFieldName();
					if (fqName.equals(dfqName)) {
						fieldList.add(new WmReportField(dimensionField));
						if (log.isDebugEnabled()) {
							log.debug("Adding dimensionfield " + dfqName + " to list of GB fields");
						}
						break;
					}
				}

			}
		}

		return fieldList;
	}

	/**
	 * Clears and returns the group-by's own field list instead of a new one; _currentGroupBy must
	 * be non-null.
	 */
	private WmReportFieldList emptyCurrentGroupByFieldList() {
		WmReportFieldList fieldList = _currentGroupBy.getFields();
		fieldList.clear();
		
		return fieldList;
	}	
	

	/**
	 * Copies the group-by fields into an array in list order, building a default group-by first if
	 * there is none.
	 */
	public WmCommonField[] getCurrentGroupByFields() {
		WmReportFieldList fields = getGroupBy().getFields();
		WmCommonField[] wmCommonFields = new WmCommonField[fields.length()];
		
		for (int i = 0; i < wmCommonFields.length; i++) {
			WmCommonField wmCommonField = fields.retrieveField(i);
			wmCommonFields[i] = wmCommonField;
		}
		if (log.isDebugEnabled()) {
			log.debug("getCurrentGBfields return" + wmCommonFields.length + " entries...");
		}
		return wmCommonFields;
	}	
	

	
	
	// ---- busy hour Not stored Specific stuff

		
	
	public WmApiEntity getNSBHClusterEntity() {
		// Returns the cluster entity of whichever busy-hour kind is current, not only of a
		// non-stored one.
		if (_currentBusyHour == null)
			return null;
		else
			return _currentBusyHour.getClusterEntity();
	}
	
	/**
	 * Uses exact class equality, so an instance of a subclass of WmNonStoredBH yields null; getSBH
	 * and getStoredSummary work the same way.
	 */
	public WmNonStoredBH getNSBH() {
	
		if (_currentBusyHour != null && _currentBusyHour.getClass() == WmNonStoredBH.class) {
			return (WmNonStoredBH) _currentBusyHour;
		}
		return null;
	}		

	public WmRemoteStoredBH getSBH() {
	

		if (_currentBusyHour != null && _currentBusyHour.getClass() == WmRemoteStoredBH.class) {
			return (WmRemoteStoredBH) _currentBusyHour;
		}
		return null;
	}

	public WmStoredSummary getStoredSummary() {
	

		if (_currentBusyHour != null && _currentBusyHour.getClass() == WmStoredSummary.class) {
			return (WmStoredSummary) _currentBusyHour;
		}
		return null;
	}
	
	
	
		
	// Ranking
	public WmApiField getRankingField() {
		if (_currentRanking != null) {
			return _currentRanking.getRank();
		}
		return null;
	}

	public WmApiField getRankingDimension() {
		if (_currentRanking != null) {
			return _currentRanking.getDimension();
		}
		return null;
	}
	
	/**
	 * With no ranking this reports ascending; any ordering other than exactly 'ASC' counts as
	 * descending.
	 */
	public boolean isRankingAsc() {
		if (_currentRanking != null) {
			return "ASC".equals(_currentRanking.getOrdering());
		}
		return true;
	}

	
	/**
	 * Boxed so that an absent ranking yields null instead of a number.
	 */
	public Integer getRankingFromLimit() {
		if (_currentRanking != null) {
			return new Integer(_currentRanking.getMinimum());
		}
		return null;
	}

	public Integer getRankingToLimit() {
		if (_currentRanking != null) {
			return new Integer(_currentRanking.getLimit());
		}
		return null;
	}
	
	
	/**
	 * Returns the frequency id as text, or null when there is no ranking.
	 */
	public String getRankingFrequencyId() {
		if (_currentRanking != null) {
			return Integer.toString(_currentRanking.getFrequencyId());

		}
		return null;
	}

	/**
	 * Requires a ranking; a LocalizedException from setOrdering is rethrown with the requested
	 * ordering in its message.
	 */
	public void setRankingOrder(boolean b) {
		try {
			if (b) {
				_currentRanking.setOrdering("ASC");
			} else {
				_currentRanking.setOrdering("DESC");
			}
		} catch (com.jalnorex.common.exception.LocalizedException e) {
			String logMessage = "Could not set the rank ordering to the value=<" + ((b) ? "ASC" : "DESC") + ">.";
			throw new ForwardLocalizedException(logMessage, e);
		}
	}
	
	
	/**
	 * Replaces any ranking with a new empty one and stores it in the report definition value,
	 * which must exist.
	 */
	public void createRanking() {
		
		log.debug("Will now initiated ranking...");
		_currentRanking = new WmRanking();
		_definitionBean.getReportDefValue().setRanking(_currentRanking);
	}	
	
	/**
	 * Like the other ranking setters below, this requires a current ranking.
	 */
	public void setRankingFromLimit(int limit) {
		_currentRanking.setMinimum(limit);
	}	
	
	public void setRankingToLimit(int limit) {
		_currentRanking.setLimit(limit);	
	}
	
	
	public void setRankingFrequencyId(int id) {
			_currentRanking.setFrequencyId(id);	
	}
	
	/**
	 * Falls back lazily to the value's ranking, and may still return null when the value has none.
	 */
	public WmRanking getRanking() {
		if (_currentRanking == null) {
			_currentRanking = _definitionBean.getReportDefValue().getRanking(); 
		}
		return _currentRanking;
	}
	
	
	/**
	 * Sets the local ranking and the value's to the same argument, null included.
	 */
	public void setRanking(WmRanking ranking) {
		_currentRanking = ranking;
		_definitionBean.getReportDefValue().setRanking(ranking);
	}	
	
	

	/**
	 * Resolves the fully qualified name through the field selection bean and uses only the first
	 * match; no match throws IllegalArgumentException.
	 */
	public void setRankingField(String fqfieldName) {	
		

		List fieldsByName = _definitionBean.getFieldSelectionBean().getFieldsByName(new String[] { fqfieldName });

		if (fieldsByName.isEmpty()) {
			throw new IllegalArgumentException("FQFileName " + fqfieldName + " could not resolve field to be set on ranking field");
		}
		
		_currentRanking.setRank((WmApiField) fieldsByName.get(0));
	}
	
	
	
	public void setRankingDimensionObject(WmCommonField dimensionField) {
		_currentRanking.setDimension(dimensionField);
	}
	
	public WmBusyHour getBusyHour() {
		return _currentBusyHour;
	}
	
	/**
	 * Clears only the value's busy-hour filter expression; the selected busy hour stays as it is.
	 */
	public void clearBusyHourFilter() {
		_definitionBean.getReportDefValue().setBusyHourFilterExp(null);
	}
	
	
}
