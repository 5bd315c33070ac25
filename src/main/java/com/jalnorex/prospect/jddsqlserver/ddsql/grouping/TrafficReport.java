/*
 * Holds the state that a traffic query builds up before printing. That state is the focal entity,
 * the grouping data built around the focal or cluster entity, the report's named expressions, a
 * set of SQL package names, and maps and lists of non-time-series, rank, SBH and determiner
 * details. Subclasses manage rollups, count tables and drivers, and print themselves to a
 * TrafficQueryPrinter. Every nextNameFromSequence variant and directNameFromSequence share one
 * counter, so each generated name in a report carries a distinct number.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmFieldMap;
import com.jalnorex.common.expressions.WmIdentifier;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.jddsqlserver.ddsql.report.NonTimeSeriesFieldDetails;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public abstract class TrafficReport implements QueryBlock {

    //--------------------------------------------------------------------------
    //  FIELDS
    //--------------------------------------------------------------------------
    protected                             Map<String, Collection> fieldNameSbhIdMap=null;
    /**
     * Holds the report-level selections. addField appends, and findField and findByExpression look
     * entries up by name or by expression text.
     */
    protected NamedExpressionList         _namedExpressions = new NamedExpressionList();
    protected WmFieldMap                  _fieldNameMap     = new WmFieldMap();
    /**
     * The FOCAL ENTITY!!!
     */
    protected WmEntity                    _focalEntity;
    /**
     * Built in the constructor and never replaced. Grouping fields, time groupings and the filter
     * string all go here rather than into _namedExpressions.
     */
    protected GroupingData                _groupingData;
    /**
     * Pre-incremented, so the first generated name uses 1.
     */
    private int                           _nameSequenceCount = 0;

    protected String                      _trafficFilter = null;

    /**
     * A set, so adding the same package name twice keeps a single entry.
     */
    private   Set                         _packageSet = new HashSet();

    /**
     * Declared as a raw Map, so the setter accepts any map, not only the typed HashMap created
     * here.
     */
    private Map                           nonStoredRankMap= new HashMap<String,NonTimeSeriesFieldDetails>();
    private Map                           hourlySbhFields= new HashMap<String,NonTimeSeriesFieldDetails>();
    /**
     * the IDS of the additive objects needed for determiner objects
     */
    private Collection 					determinerIdList = new ArrayList();
    /**
     * The map of the true NSTS field names and their corresponding NonTimeSeriesFieldDetails
     * NOTE:(key: nonTimeSeriesFieldName, value: NonTimeSeriesFieldDetails)
     */
    private Map<String, NonTimeSeriesFieldDetails> nonTimeSeriesFieldTagForCPMap=new HashMap<String,NonTimeSeriesFieldDetails>();

    //--------------------------------------------------------------------------
    //  METHOD DEFINITIONS
    //--------------------------------------------------------------------------
    public TrafficReport(WmEntity focalEntity, boolean timeFirst)
    {
        _focalEntity = focalEntity;
        // Groups on the focal entity itself.
        _groupingData = new GroupingData(_focalEntity, timeFirst);
    }

    //--------------------------------------------------------------------------
    //  INSTANCE METHODS
    //--------------------------------------------------------------------------

    
	public Map<String, Collection> getFieldNameSbhIdMap() {
		return fieldNameSbhIdMap;
	}

	public void setFieldNameSbhIdMap(
			Map<String, Collection> fieldNameSbhIdMap) {
		this.fieldNameSbhIdMap = fieldNameSbhIdMap;
	}

	public String getName()
    {
        // A constant name, the same for every report instance.
        return ("TheTrafficQuery");
    }

    public WmEntity getFocalEntity()
    {
        return(_focalEntity);
    }

    public TrafficReport(WmEntity focalEntity, boolean timeFirst, WmEntity clusterEntity)
    {
        _focalEntity = focalEntity;

        // A null cluster entity falls back to the focal entity, which gives the same grouping data
        // as the two-argument constructor.
        if ( clusterEntity == null )
        {
            clusterEntity = _focalEntity;
        }

        _groupingData = new GroupingData(clusterEntity, timeFirst);
    }

    public void addSQLPackage(String pack)
    {
        _packageSet.add(pack);
    }

    public Set getSQLPackages()
    {
        // Returns the field itself, so changes made through the returned set change the report.
        return(_packageSet);
    }



    public abstract void  print(TrafficQueryPrinter printer) throws Exception;
    public abstract void addRollup(EntityRollup entityRollup);
    public abstract EntityRollup createEntityRollup(String entityNam, WmIdentifier ident, EntityDataManager dataManager);
    public abstract void setPrimaryRollup(EntityRollup entityRollup);
    public abstract EntityRollup findRollup(String rollupNam);
    public abstract String getPrimaryRollupName();
    public abstract int getTrafficTableCount();
    public abstract int getDriverCount();

    public  NamedExpression addField(NamedExpression e){
        _namedExpressions.addNamedExpression(e);
        // Returns the argument so callers can keep using the same object.
        return e;
    }

    public  NamedExpression findField(String existingName){
        return _namedExpressions.getByName(existingName);
    }

    public NamedExpression findByExpression(String expression){
        return _namedExpressions.getByExpression(expression);
    }

    public NamedExpression addGroupingField(NamedExpression e) throws LocalizedException{
        // Unlike addField, this stores the expression in the grouping data as a non-time field,
        // and it may throw LocalizedException.
        return _groupingData.addNoTimeField(e);
    }

    public  void addTimeGrouping(NamedExpression e){
        _groupingData.addTimeGrouping(e);
    }

    public  GroupingData getGroupingData(){
        return _groupingData;
    }

    public Collection  getNamedExpressions(){
        return _namedExpressions.getExpressionList();
    }

    public void setFilterString(String filterString) {
        // Forwards to the grouping data. _trafficFilter is a separate value set by
        // setTrafficFilter.
        _groupingData.setFilterString(filterString);
    }

    public String directNameFromSequence(String directName) {
        // The counter value is appended to the sanitized name, so a call made when the counter is
        // at 1 appends "2".
        return WmSqlUtil.makeValidOracleName(directName) + ++_nameSequenceCount;
    }

    public String nextNameFromSequence(String backToBase, String suffix) {
        return WmSqlUtil.makeValidOracleName(backToBase, ++_nameSequenceCount, suffix);
    }

    public String nextNameFromSequence(String backToBase) {
        return WmSqlUtil.makeValidOracleName(backToBase, ++_nameSequenceCount);
    }

    public String nextNameFromSequence() {
        // Same default "xp" prefix as the key writer, but numbered from this report's counter.
        return WmSqlUtil.makeValidOracleName("xp", ++_nameSequenceCount);
    }

    public void setTrafficFilter(String trafficFilter)
    {
        // Only stores the string for subclasses and does not touch the grouping data.
        _trafficFilter = trafficFilter;
    }



    public WmFieldMap getFieldNameMap() {
        return _fieldNameMap;
    }


     /**
     * @return Returns the nonStoredRankMap.
     */
    public Map getNonStoredRankMap() {
        return nonStoredRankMap;
    }
    /**
     * @param nonStoredRankMap The nonStoredRankMap to set.
     */
    public void setNonStoredRankMap(Map nonStoredRankMap) {
        this.nonStoredRankMap = nonStoredRankMap;
    }

    /**
     * @return Returns the hourlySbhFieldsList.
     */
    public Map getHourlySBHList() {
        return hourlySbhFields;
    }
    /**
     * @param hourlySbhFieldsList The hourlySbhFieldsList to set.
     */
    public void setHourlySBHList(Map hourlySbhFieldsList) {
        this.hourlySbhFields = hourlySbhFieldsList;
    }
    /**
     * @return Returns the determinerIdList.
     */
    public Collection getDeterminerIdList() {
        return determinerIdList;
    }
    /**
     * @param determinerIdList The determinerIdList to set.
     */
    public void setDeterminerIdList(Collection determinerIdList) {
        this.determinerIdList = determinerIdList;
    }
    /**
     * Adds the determiner id, to the determiner Id List
     * @param id
     */
    public void addDeterminerId(String id){
        // Adds through the getter, so after setDeterminerIdList the id goes into the collection
        // that was supplied.
        getDeterminerIdList().add(id);
    }
    /**
     * @return Returns the nonTimeSeriesFieldTagForCPMap.
     */
    public Map<String, NonTimeSeriesFieldDetails> getNonTimeSeriesFieldTagForCPMap() {
        return nonTimeSeriesFieldTagForCPMap;
    }
    /**
     * @param nonTimeSeriesFieldTagForCPMap The nonTimeSeriesFieldTagForCPMap to set.
     */
    public void setNonTimeSeriesFieldTagForCPMap(
            Map<String, NonTimeSeriesFieldDetails> nonTimeSeriesFieldTagForCPMap) {
        this.nonTimeSeriesFieldTagForCPMap = nonTimeSeriesFieldTagForCPMap;
    }
    /**
     * Adds an entry to the NonTimeSeries map
     * @param fieldName The true name of the NSTS field
     * @param fieldTagValueObject The details stored for the field
     */
    public void addNonTimeSeriesFieldTagForCP(String fieldName, NonTimeSeriesFieldDetails fieldTagValueObject){
        // A second entry with the same field name replaces the first.
        getNonTimeSeriesFieldTagForCPMap().put(fieldName, fieldTagValueObject);
    }
}
