package com.jalnorex.common.expressions;

import com.jalnorex.common.expressions.kpi.KPIContext;
import com.jalnorex.common.expressions.kpi.ReportDefinitionContext;
import com.jalnorex.common.util.sql.WmUnclosableConnection;

import java.sql.Connection;
import java.sql.SQLException;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Vector;

/**
 * The dictionary interface is used to give information about
 * the entities, relations and fields that this
 * expression system needs to work.
 */

public interface WmExpDictionary {

    /**
     * Reserved entity name shared by implementations of this dictionary.
     */
    public static final String SuperEntityName = "SuperEntity";

    // clears the connection associated to the dictionary
    public void clearConnection();

    // find entity with provided name
    public WmEntity findEntity(String entityName) throws WmDictionaryException;

    // find entity with provided name without throwing exception
    public WmEntity findEntityUnchecked(String entityName);

    public WmField findField(String entityName, String fieldName)
            throws WmDictionaryException;

    public WmField findField(WmEntity entity, String fieldName)
            throws WmDictionaryException;

    public WmField findFieldUnchecked(String entityName, String fieldName)
            throws WmDictionaryException;

    public WmField findFieldUnchecked(WmEntity entity, String fieldName)
            throws WmDictionaryException;

    // find a dimension (attribute) field, named with or without its leading '&'
    public WmField findDimensionField(String entityName, String fieldName)
            throws WmDictionaryException;

    public WmField findDimensionField(WmEntity entity, String fieldName)
            throws WmDictionaryException;

    // the field naming the entity's instances, or null
    public WmField findEntityNameAttributeField(WmEntity entity)
            throws WmDictionaryException;

    // case-insensitive lookup by name, null when unknown
    public WmEntity lookupEntity(String entityName);

    /**
     * Builds a function node for the named function from the given argument list; foldFunctions is
     * passed through to the implementation.
     */
    public WmExpNode makeFunction(String functionName, Vector argList,
                                  boolean foldFunctions);

    public WmEntity findRelatedEntity(WmEntity entity, String relationName)
            throws WmDictionaryException;

    // name of the dictionary
    public String dictionaryName();

    /**
     * @return true if the user calcs are fresh
     * @throws WmDictionaryException
     */
    public boolean userCalcsAreFresh() throws WmDictionaryException;

    // get the statistical information for the expression
    public double averageFieldAccessTime();

    // get the statistical information for the expression field dbaccesstime
    public double averageFieldDBAccessTime();

    // get the statistical information for the expression cache hitratio
    public double fieldCacheHitRatio();

    // get the statistical information for the expression cache size
    public long fieldCacheSize();

    /**
     * Looks up an entity by its numeric id instead of its name.
     */
    public WmEntity entityFromId(int entityId) throws WmDictionaryException;

    /**
     * Sets the database connection the dictionary uses; clearConnection() drops it again.
     */
    public void setConnection(Connection conn);

    public Connection getConnection();

    // the connection, wrapped so that closing it leaves it open for the dictionary (null without one)
    public WmUnclosableConnection getUnclosableConnection();

    public WmExpFactory getExpressionFactory();

    // true when entities relate through the network configuration hierarchy
    public boolean getHierarchyMode();

    // KPIs: calculations of the KPI cache, vendor specific ones grouped on the vendor id
    public WmCalcField findKPIField(WmEntity entity, String fieldName) throws WmDictionaryException;

    public WmCalcField findKPIField(WmEntity entity, String fieldName, String aggregationType) throws WmDictionaryException;

    public WmCalcField findKPIFieldUnchecked(WmEntity entity, String fieldName) throws WmDictionaryException;

    public WmCalcField findKPIGroupField(WmEntity entity, String fieldName) throws WmDictionaryException;

    public WmCalcField findKPIGroupField(WmEntity entity, String fieldName, String aggregationType) throws WmDictionaryException;

    public WmCalcField findKPIGroupFieldUnchecked(WmEntity entity, String fieldName) throws WmDictionaryException;

    public WmCalcField findKPIGroupFieldForVerifyReportField(WmEntity entity, String fieldName) throws WmDictionaryException;

    public WmCalcField getKPIField(WmEntity entity, String fieldName) throws SQLException, WmDictionaryException;

    // KPIs with the data availability of the current KPI context
    public WmCalcField findDAKPIField(WmEntity entity, String fieldName) throws WmDictionaryException;

    public WmCalcField findDAKPIGroupField(WmEntity entity, String fieldName) throws WmDictionaryException;

    public boolean hasDataAvailability(WmEntity entity, String fieldName, boolean groupType) throws WmDictionaryException;

    // the tables a KPI reads: lists of table name, vendor id and field uuids
    public void findCalendarKPIField(WmEntity entity, String fieldName, List tableNodesList, boolean groupKpi) throws WmDictionaryException;

    public void findCalendarKPIField(WmEntity entity, String fieldName, List tableNodesList, boolean groupKpi, boolean isCalenderMode) throws WmDictionaryException;

    public void findKPIFieldTables(WmEntity entity, String fieldName, List tableNodesList, boolean groupKpi) throws WmDictionaryException;

    // the same, table names only
    public void findKPIFieldTablesOnly(WmEntity entity, String fieldName, List tableNodesList, boolean groupKpi) throws WmDictionaryException;

    public void setKPIContext(KPIContext kpiCtx);

    public KPIContext getKPIContext();

    public KPIContext getKPIContext(WmEntity entity, String fieldName, boolean groupType) throws SQLException, WmDictionaryException;

    public KPIContext getParsedKPIContext(WmEntity entity, String fieldName, boolean groupType) throws SQLException, WmDictionaryException;

    public void setReportDefinitionContext(ReportDefinitionContext reportContext);

    public ReportDefinitionContext getReportDefinitionContext();

    // vendors
    public int findVendorId(String vendor) throws WmDictionaryException;

    public int[] getVendorFilter(WmEntity entity);

    public WmVendorIdField getVendorIdField(WmEntity entity);

    public String getVendorNcExpression(WmEntity entity);

    // names of entities and fields in the written queries
    public String getEntityAlias(WmEntity entity);

    public String getEntityIdentifier(String entityName) throws WmDictionaryException;

    public String makeEntityFieldAlias(WmEntity entity, String fieldName) throws Exception;

    // the part a field name gives to the column aliases of the written queries
    public String getFieldnameAlias(String fieldName);

    // network configuration paths
    public EntityConnection[] buildBridge(WmEntity from, WmEntity to) throws WmDictionaryException;

    public EntityConnection isEntityAbove(WmEntity parent, WmEntity child) throws WmDictionaryException;

    // data availability blocks and intervals
    public String getBlockName(String fieldName) throws WmDictionaryException;

    public int getBlockIdFromFieldName(String fieldName) throws WmDictionaryException;

    public int getBlockIdFromBlockName(String blockName) throws WmDictionaryException;

    public List getTableNamesFromBlock(String blockName) throws WmDictionaryException;

    public int getBlockInterval(String blockName, Date startDate, Date endDate) throws WmDictionaryException;

    public int getBlockInterval(int blockId, Date startDate, Date endDate) throws WmDictionaryException;

    public int getTableInterval(String tableName, Date startDate, Date endDate) throws WmDictionaryException;

    public int getFrequencyId(int interval) throws WmDictionaryException;

    // stored busy hours
    public Collection getSbhIdsAssociatedToKPIFieldName(String fieldName) throws WmDictionaryException;

    public String getSbhDefinitionNameFromSbhId(int sbhId) throws WmDictionaryException;

    public Collection getSbhDefinitionNamesAssociatedToFieldName(String fieldName) throws WmDictionaryException;

    public int getSbhIdFromSbhDefinitionName(String sbh_name) throws WmDictionaryException;

    public boolean validationDatePattern(String datePattern) throws WmDictionaryException;
}
