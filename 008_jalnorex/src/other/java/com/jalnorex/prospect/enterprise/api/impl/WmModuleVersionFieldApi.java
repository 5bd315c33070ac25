package com.jalnorex.prospect.enterprise.api.impl;

import com.ibm.tivoli.tnpmw.common.util.timer.ElapsedTimer;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedSQLException;
import com.jalnorex.common.expressions.dictionary.DictionaryUpdateNotifier;
import com.jalnorex.common.expressions.kpi.Rate;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;
import com.jalnorex.prospect.enterprise.api.FieldTechnologyId;
import com.jalnorex.prospect.enterprise.api.SBHDefinitionKey;
import com.jalnorex.prospect.enterprise.api.StoredBusyHourDefinitionName;
import com.jalnorex.prospect.enterprise.api.WmApiAttribute;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.WmApiField;
import com.jalnorex.prospect.enterprise.api.WmCommonField;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.WmModuleVersion;
import com.jalnorex.prospect.enterprise.api.WmModuleVersionField;
import com.jalnorex.prospect.enterprise.api.WmVendorInformation;
import com.jalnorex.prospect.enterprise.api.dao.GetEnterpriseVendorsDAO;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportFieldList;
import com.jalnorex.prospect.enterprise.util.FieldType;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * <p>
 *  This API class provides methods to access the EXISTING fields in a module 
 *  version.
 * 
 *
 * @see org.apache.log4j
 */

public final class WmModuleVersionFieldApi
{
  private static final int lookUpModeStandard = 1;
  private static final int lookUpModeAll = 10;
  private static final int lookUpModeAliasedOrUserGroup = 11;
  private static final int fetchSize = 600;
  private final static WmModuleVersionApi _mvApi       =
    new WmModuleVersionApi();
  private final static WmModuleVersionUdcFieldApi _udcApi    =
    new WmModuleVersionUdcFieldApi();
  private final WmModuleVersionFieldAttrBuilder _attrBuilder =
    new WmModuleVersionFieldAttrBuilder();

  private static final Logger _logger   =
    LogHelper.getLogger(WmModuleVersionFieldApi.class);
  private static final Pattern COMMA_SEPARATED_PATTERN = Pattern.compile(",");
  private static Map _techMap = new Hashtable(10);
  private static final String _selectSql =
      "SELECT f.mv_field_name, f.mv_entity_name, \n       f.heading1, f.heading2, \n       f.description, f.is_dimension, \n       f.field_group_name, f.field_type, \n       f.aggr_name, f.is_virtual, f.tech_types, \n       v.vendor_name, f.ftype, se.source, al.alias \n";
  
  private static final String _selectFrom =
    "  FROM pe_mv_field_vendor_vw f, pe_vendor v, pe_source_expression se, pe_mv_field_alias al \n";
  private static final String _selectWhere =
    "  WHERE f.vendor_id = v.vendor_id (+) AND f.mv_field_id = se.mv_field_id (+) AND f.mv_field_id = al.mv_field_id (+) \n";
  
  /** SortKey based on technology name. */
  static final Comparator SORTER = new Comparator() {  
    public int compare(Object o1, Object o2) { 
      FieldTechnologyId fieldTechIdOne = (FieldTechnologyId) o1;
      FieldTechnologyId fieldTechIdTwo = (FieldTechnologyId) o2;
      int in = fieldTechIdOne.getTechnologyName().compareTo(fieldTechIdTwo.getTechnologyName());
      return in;
    }
  };

  private static final String _sbhMappingSelectSql =
      "SELECT s.mv_sbh_id, f.mv_field_name, f.mv_entity_id \n";

  private static final String _sbhSelectFrom =
    "  FROM pe_mv_field_vendor_vw f, pe_mv_sbh_definition s, pe_mv_sbh_field_mapping m, pe_vendor v \n";

  
  private static final String _sbhSelectAllWhere =
    "  WHERE f.mv_field_id = m.mv_field_id \n   AND m.mv_sbh_id = s.mv_sbh_id \n   AND f.module_version_id = s.module_version_id \n   AND f.vendor_id = v.vendor_id (+) \n";
  private static final String _sbhSelectWhere =
   "  WHERE f.mv_field_id = m.mv_field_id \n   AND m.mv_sbh_id = s.mv_sbh_id \n   AND f.module_version_id = s.module_version_id \n   AND f.vendor_id = v.vendor_id (+) \n   AND UPPER(s.sbh_name) = UPPER(?) \n";
   
  private final static String _ncFieldTypeConnectParentEntities =
          "(" +
          "field_group_name = '" + FieldType.EXT.getName() + "'" +
          " AND f.mv_entity_id IN" +
          " ( \n" +
          "SELECT DISTINCT e.mv_entity_id mv_entity_id \n" +
          "FROM pe_mv_entity e, pe_mv_entity_graph g \n" +
          "WHERE e.mv_entity_id = g.mv_entity_id \n" +
          "START WITH UPPER(e.entity_name) = UPPER(?) \n" +
          "CONNECT BY PRIOR g.parent_mv_entity_id = e.mv_entity_id) " +
          ") \n";
  private final static String _ncFieldTypeAllTypesFilter =
          "(field_group_name <> '" + FieldType.EXT.getName() + "'" +
          " AND UPPER(f.mv_entity_name) = UPPER(?)) \n";
          
  // Obtain the displayed field name for a specific entity      
  private static final String _fieldNameSelect =
          "SELECT nm.name, col.col_name \n" +
          "FROM wmn_entity ent, wmd_field_def fld, wmd_col_def col, \n" +
          "wmd_dict_table dct, wmd_dict_name nm \n"   +
          "WHERE UPPER(ent.entity_name) = UPPER(?) \n"       +
          "AND UPPER(ent.fdn_attr) = UPPER(col.col_name) \n" +
          "AND ent.entity_id = fld.entity_id \n"   +
          "AND fld.field_id = col.field_id \n"     +
          "AND dct.table_id = col.table_id \n"     +
          "AND nm.field_id = fld.field_id \n"      +
          "AND dct.table_name = ent.entity_table";
  
  //  PURPOSE: Obtain all eligible secondary key fields for a traffic field
  //
  // SIDE EFFECTS: All joins are database conditions (no business logic opeerating) 
  //               so therefor, no changes to data as a direct result of this procedure.
  //               Function call only returns data.
  //	Functional References: Used to read all secondary keys that exist connected
  //                         to a traffic field.
  private final static String _secondaryKeysSelect =
      "SELECT /*+ FIRST_ROWS */ distinct x.rep_field, ee.entity_name, s.field_name from \n" +
      "( SELECT CONNECT_BY_ROOT parent_field_id rep_field,child_field_id from wmd_dict_field_depend \n" +
      " CONNECT BY PRIOR child_field_id = parent_field_id START WITH parent_field_id IN ( \n" +
      " SELECT /*+ FULL(dict) FULL(ent) USE_HASH(ent,rep) */ field_id \n" +
      "  FROM  wmd_dict_name dict, wmn_entity ent, wm_seckey_tmp rep \n" +
      " WHERE dict.entity_id = ent.entity_id \n" + 
      " AND dict.name = rep.field_name AND ent.entity_name = rep.entity_name  ) ) x, \n" +
      " wmd_col_def y, wmd_field_def df, wmd_dict_table_secondary_keys s, wmn_entity ee \n" +
      " WHERE x.child_field_id = y.field_id AND y.table_id=s.table_id (+) AND df.field_id = y.field_id \n" + 
      " AND ee.entity_id = df.entity_id order by rep_field, entity_name, field_name ";
  
  private static WmModuleVersionFieldApi mvFieldApi = null;

  private static final String GENERAL_FILTER_TEXT = "%";
  
  private WmModuleVersionFieldApi() {}
  static {
    // With caching on, one shared instance is created when the class loads. With caching off,
    // getInstance returns a new instance on every call.
    if (WmModuleVersionFieldCaches.getInstance().isCachingEnabled()){
      mvFieldApi = new WmModuleVersionFieldApi();
    }
  }
  public static WmModuleVersionFieldApi getInstance(){
    if (!WmModuleVersionFieldCaches.getInstance().isCachingEnabled()){
      return (new WmModuleVersionFieldApi());
    }
    return mvFieldApi;
  }
  public static void clearCaches(WmModuleVersion modVersion){
    if (WmModuleVersionFieldCaches.getInstance().isCachingEnabled()){
      WmModuleVersionFieldCaches.getInstance().clearCaches(modVersion);
    }
  }
  /**
   *  Returns all fields (including UDCs) in a 
   *  module version for the specified entity that are busy-hour 
   *  eligible
   *
   *  @param conn - the database connection
   *  @param modVersion - the module version
   *  @param dataSourceKey - the data source
   *  @param entityKey - the entity
   *  @return the array of fields
   *
   *  @exception schemaExtract.LocalizedException <br>
   *    - mapping.stack - an unexpected exception occurred (see detail message) <br>
   *    - mapping.sql_exception - an unexpected sql exception occurred (see detail message)
   *
   * @see WmDataSourcePk
   * @see WmApiEntity
   * @see WmModuleVersionField
   */
  public WmModuleVersionField[] getAllModuleVersionBHFields(
          Connection conn,
          WmModuleVersion modVersion,
          WmDataSourcePk dataSourceKey,
          WmApiEntity entityKey)
  throws LocalizedException 
  {
     final String _PROC = "getAllModuleVersionBHFields: ";
     long start = 0;
     if (_logger.isDebugEnabled()) { 
       _logger.debug(_PROC+"starting");
       start = System.currentTimeMillis();
     }
    WmModuleVersionField[] result = 
      WmModuleVersionFieldCaches.getInstance().getCacheAllMVBHFields(
                                                modVersion,
                                                entityKey);
    if (result != null){
      if (_logger.isDebugEnabled()) { 
         _logger.debug(_PROC+"done  time [cached]: "+(System.currentTimeMillis()-start)+
            "ms  size: "+ result.length +" for ["+modVersion.getModuleName()+  
        "/"+modVersion.getVersionName()+"/"+entityKey.getEntityName()+"]");
      }
      return result;
    }   
    WmModuleVersionField[] fields = getModuleVersionBHFields(conn,
                                                          modVersion,
                                                          entityKey);
    WmModuleVersionField[] udcs   =
      _udcApi.getModuleVersionBHUdcFields(conn, dataSourceKey, entityKey);
    
    // When there are no UDCs, the array from getModuleVersionBHFields is cached and returned as it
    // is, without copying.
    if (udcs.length == 0) {
      result = fields;
    } 
    else {
      result = new WmModuleVersionField[fields.length +
                                        udcs.length];
      System.arraycopy(fields, 0, result, 0, fields.length);
      System.arraycopy(udcs, 0, result, fields.length, udcs.length);
    }
    // The merged array is the cached object, so a caller that changes it also changes what later
    // callers receive.
    WmModuleVersionFieldCaches.getInstance().setCacheAllMVBHFields(modVersion,
                                                                entityKey,
                                                                result);
    if (_logger.isDebugEnabled()) { 
       long delta = System.currentTimeMillis() - start;
       _logger.debug(_PROC+"done  time: "+delta+"ms   size: "+result.length);
    }
    return result;
  }
  
  /**
   *  Returns all of the report fields (including UDCs) in a module version for
   *  the specified entity. 
   *
   *  @param conn - the database connection
   *  @param modVersion - the module version
   *  @param dataSourceKey - the data source
   *  @param entityKey - the entity
   *  @return the array of fields
   *
   *  @exception schemaExtract.LocalizedException <br>
   *    - mapping.stack - an unexpected exception occurred (see detail message) <br>
   *    - mapping.sql_exception - an unexpected sql exception occurred (see detail message)
   *
   * @see WmDataSourcePk
   * @see WmApiEntity
   * @see WmModuleVersionField
   */
  public WmModuleVersionField[] getAllModuleVersionReportFields(
          Connection conn,
          WmModuleVersion modVersion,
          WmDataSourcePk dataSourceKey,
          WmApiEntity entityKey)
  throws LocalizedException 
  {
    String allTypes = GENERAL_FILTER_TEXT;
    return getAllModuleVersionReportFields(conn, modVersion, dataSourceKey, 
      entityKey, FieldType.NOT_SELECTED, allTypes, allTypes, null, allTypes, false, false);
  }
  
  /**
   *  Returns all of the fields in a 
   *  module version for the specified entity that are
   *  busy-hour eligible.
   *
   *  @param conn - the database connection
   *  @param modVersion - the module version
   *  @param entityKey - the entity
   *  @return the array of fields
   *
   *  @exception schemaExtract.LocalizedException <br>
   *    - mapping.stack - an unexpected exception occurred (see detail message) <br>
   *    - mapping.sql_exception - an unexpected sql exception occurred (see detail message)
   *
   * @see WmApiEntity
   * @see WmModuleVersionField
   */
  public WmModuleVersionField[] getModuleVersionBHFields(
          Connection conn,
          WmModuleVersion modVersion,
          WmApiEntity entityKey)
  throws LocalizedException 
  {
    final String _PROC = "getModuleVersionBHFields: ";
    long start = System.currentTimeMillis();

    modVersion.valid();
    entityKey.valid();
       
    PreparedStatement s = null;
    ResultSet rs        = null;
    WmModuleVersionField[] result = null;
    try {
      String sql = _selectSql +
                   _selectFrom +
                   _selectWhere +
                   "\n" +
                   "   AND UPPER(mv_entity_name) = UPPER(?) \n" +
                   "   AND UPPER(module_name) = UPPER(?) \n" +
                   "   AND UPPER(version_name) = UPPER(?) \n" +
                   "   AND bh_ok = ? ";
    
      
      
      s = conn.prepareStatement(sql);
      s.setString(1, entityKey.getEntityName());
      s.setString(2, modVersion.getModuleName());
      s.setString(3, modVersion.getVersionName());
      s.setString(4, "Y");

      rs = s.executeQuery();
      // The fetch size is set after executeQuery, so it applies only to the rows fetched after
      // that point.
      rs.setFetchSize(500);
      result = buildFieldListFlat(rs);
    } catch (SQLException e) {
      handleUnexpectedSQLException(_PROC, e);
    } finally {
      WmSqlUtil.closeObjects(s, rs);
    }
    
    // This runs after the statement is closed, on the same connection. If the SQL failed,
    // handleUnexpectedSQLException has already thrown, so result is not null here.
    _attrBuilder.buildBHFieldAttributes(conn, modVersion, entityKey, result);
    
    if (_logger.isDebugEnabled()) { 
       long delta = System.currentTimeMillis() - start;
       _logger.debug(_PROC+"done  time: "+delta+"ms   size: "+result.length);
    }
    
    return result;
  }

/**
   *  Returns all fields in a module version (stitched to 
   *  the input traffic fields) that are eligible to be 
   *  report dimensions.
   *
   *  @param conn - the database connection
   *  @param modVersion - the module version
   *  @param focalEntity - the focal entity of the input traffic fields
   *  @param reportFieldList - the report field list
   *  @return the array of dimension fields
   *
   *  @exception schemaExtract.LocalizedException <br>
   *    - mapping.stack - an unexpected exception occurred (see detail message) <br>
   *    - mapping.sql_exception - an unexpected sql exception occurred (see detail message)
   *
   * @see WmApiEntity
   * @see WmReportFieldList
   * @see WmModuleVersionField
   */
  public WmModuleVersionField[] getModuleVersionDimensionFields(
          Connection conn,
          WmModuleVersion modVersion,
          WmApiEntity focalEntity,
          WmReportFieldList reportFieldList)
  throws LocalizedException 
  {
    DimensionFieldContext context = new DimensionFieldContext(focalEntity,
                                                              reportFieldList);
    return getModuleVersionDimensionFields(conn, modVersion, context);
  }

  /**
   *  Returns all fields in a module version (stitched to
   *  the input traffic fields) that are eligible to be
   *  report dimensions.
   *
   *  @param conn - the database connection
   *  @param modVersion - the module version
   *  @param context - the context
   *  @return the array of dimension fields
   *
   *  @exception schemaExtract.LocalizedException <br>
   *    - mapping.stack - an unexpected exception occurred (see detail message) <br>
   *    - mapping.sql_exception - an unexpected sql exception occurred (see detail message)
   *
   * @see DimensionFieldContext
   * @see WmModuleVersionField
   */
  public
  WmModuleVersionField[] getModuleVersionDimensionFields(
          Connection conn,
          WmModuleVersion modVersion,
          DimensionFieldContext context)
  throws LocalizedException 
  {
    final String _PROC = "getModuleVersionDimensionFields: ";
    long start = System.currentTimeMillis();

    modVersion.valid();
    context.getFocalEntity().valid();
    
    WmModuleVersionField[] result        = 
      WmModuleVersionFieldCaches.getInstance().getCacheMVDimensionFields(modVersion,
                                                                       context.getFocalEntity());
    if (result != null){
      if (_logger.isDebugEnabled()) { 
         _logger.debug(_PROC+"done  time [cached]: "+(System.currentTimeMillis()-start)+
            "ms  size: "+ result.length +" for ["+modVersion.getModuleName()+  
        "/"+modVersion.getVersionName()+"/"+context.getFocalEntity().getEntityName()+"]");
      }
      // Secondary keys are added after the cache lookup and are never stored in it. They depend on
      // the report's traffic fields, which can differ between calls for the same entity.
      result = addSecondaryKeys(null, context, result);
      return result;
    }
    PreparedStatement s = null;
    ResultSet rs        = null;
    try {
      String sql = _selectSql +
                   _selectFrom +
                   _selectWhere +
                   "\n" +
                   "   AND UPPER(mv_entity_name) = UPPER(?) \n"+
                   "   AND UPPER(module_name) = UPPER(?) \n"+
                   "   AND UPPER(version_name) = UPPER(?) \n"+
                   "   AND is_dimension = ? \n"+
                   "   AND is_virtual = ? \n" +
                   " ORDER BY mv_field_name ";

      s = conn.prepareStatement(sql);
      s.setString(1, context.getFocalEntity().getEntityName());
      s.setString(2, modVersion.getModuleName());
      s.setString(3, modVersion.getVersionName());
      s.setString(4, "Y");
      s.setString(5, "N");

      rs = s.executeQuery();
      rs.setFetchSize(500);
      
      if (context.getReportFieldList() == null) {
        result = buildFieldListFlat(rs);
      }
      else {
        result = buildDimensionFieldList(conn, rs, context);
      }
    }
    catch (SQLException e) {
      handleUnexpectedSQLException(_PROC, e);
    }
    finally {
      WmSqlUtil.closeObjects(s, rs);
    }

    // Only the base dimension list is cached, keyed by module version and focal entity. Whether it
    // was built by the flat builder or the dimension builder is not part of the key, so the first
    // caller decides which form is cached.
    WmModuleVersionFieldCaches.getInstance().
                setCacheMVDimensionFields(modVersion,
                                                context.getFocalEntity(),
                                                result);
    // Passing a null connection makes addSecondaryKeys open and close its own connection, separate
    // from the caller's transaction.
    result = addSecondaryKeys(null, context, result);
    
    if (_logger.isDebugEnabled())
    {
      long delta = System.currentTimeMillis() - start;
      _logger.debug(_PROC+"done  time: "+delta+"ms   size: "+result.length);
    }

    return result;
  }

  /**
   *  Returns all fields in a module version that are 
   *  eligible to be dimensions in a report using the input
   *  focal entity.
   *
   *  @param conn - the database connection
   *  @param modVersion - the module version
   *  @param focalEntity - the focal entity of the input traffic fields
   *  @return the array of dimensions
   *
   *  @exception schemaExtract.LocalizedException <br>
   *    - mapping.stack - an unexpected exception occurred (see detail message) <br>
   *    - mapping.sql_exception - an unexpected sql exception occurred (see detail message) <br>
   *
   * @see WmApiEntity
   * @see WmModuleVersionField
   */
  public WmModuleVersionField[] getModuleVersionReportDimensionFields(
          Connection conn,
          WmModuleVersion modVersion,
          WmApiEntity focalEntity)
  throws LocalizedException 
  {
    final String _PROC = "getModuleVersionReportDimensionFields: ";
    long start = 0;
    if (_logger.isDebugEnabled()) { 
      _logger.debug(_PROC+"starting");
      start = System.currentTimeMillis();
    }

    modVersion.valid();
    focalEntity.valid();
    
    WmModuleVersionField[] result         = 
      WmModuleVersionFieldCaches.getInstance().
                        getCacheMVReportDimensionFields(modVersion,
                                                        focalEntity);
    if (result != null){
      if (_logger.isDebugEnabled()) { 
         _logger.debug(_PROC+"done  time [cached]: "+(System.currentTimeMillis()-start)+
            "ms  size: "+ result.length +" for ["+modVersion.getModuleName()+  
        "/"+modVersion.getVersionName()+"/"+focalEntity.getEntityName()+"]");
      }
      return result;
    }
    PreparedStatement s = null;
    ResultSet rs        = null;

    try {
      String sql =
        _selectSql +
        "  FROM pe_mv_field_vendor_vw f, pe_vendor v, pe_source_expression se, pe_mv_field_alias al \n" +
        ", \n" +
        "       ( SELECT mv_entity_id, LEVEL tree_level \n" +
        "           FROM pe_mv_entity_small_vw \n" +
        "          START WITH UPPER(mv_entity_name) = UPPER(?) \n" +
        "            AND UPPER(module_name) = UPPER(?) \n" +
        "            AND UPPER(version_name) = UPPER(?) \n" +
        "        CONNECT BY mv_entity_id = \n" +
        "          PRIOR parent_mv_entity_id \n" +
        "            AND module_version_id = \n" +
        "          PRIOR module_version_id ) x \n" +
        _selectWhere +
        "   AND f.mv_entity_id = x.mv_entity_id \n" +
        "   AND f.is_dimension = ? \n" +
        " ORDER BY tree_level DESC, mv_field_name ";
      s = conn.prepareStatement(sql);
      s.setString(1, focalEntity.getEntityName());
      s.setString(2, modVersion.getModuleName());
      s.setString(3, modVersion.getVersionName());
      s.setString(4, "Y");

      rs = s.executeQuery();
      rs.setFetchSize(500);
      result = buildFieldListFlat(rs);
    }
    catch (SQLException e) {
      handleUnexpectedSQLException(_PROC, e);
    }
    finally {
      WmSqlUtil.closeObjects(s, rs);
    }
        
    WmModuleVersionFieldCaches.getInstance().
            setCacheMVReportDimensionFields(modVersion,
                                            focalEntity,
                                            result);
    if (_logger.isDebugEnabled()) { 
       long delta = System.currentTimeMillis() - start;
       _logger.debug(_PROC+"done  time: "+delta+"ms   size: "+result.length);
    }

    return result;
  }
  
  /**
   *  Returns the field using the specified keys.
   *
   *  @param conn - the database connection
   *  @param modVersion - the module version
   *  @param fieldKey - the key to the field
   *  @return the field
   *
   *  @exception schemaExtract.LocalizedException <br>
   *    - mapping.stack - an unexpected exception occurred (see detail message) <br>
   *    - mapping.sql_exception - an unexpected sql exception occurred (see detail message) <br>
   *    - mapping.mvfield.not_found - the field is not found
   *
   * @see WmApiField
   * @see WmModuleVersionField
   */
  public WmModuleVersionField getModuleVersionField(
          Connection conn,
          WmModuleVersion modVersion,
          WmApiField fieldKey)
  throws LocalizedException 
  {
    return getModuleVersionField(conn, modVersion, fieldKey, false);
  }

  // Resolves a field label into the actual field name
  public WmModuleVersionField getModuleVersionAccessField(
          Connection conn,
          WmModuleVersion modVersion,
          String entityName)
  throws LocalizedException 
  {
    final String _PROC = "getModuleVersionAccessField: ";
    PreparedStatement s = null;
    ResultSet rs        = null;
    WmModuleVersionField result  = null;
    
    
    // To resolve a field label into the actual field name, which is enclosed by 
    // entity name and the resulting string is stored in a variable, viewFieldName 
    String viewFieldName = null;
    
    try 
    {
      s = conn.prepareStatement(_fieldNameSelect);
      s.setString(1, entityName);
      rs = s.executeQuery();
      // An entity with no matching dictionary name gives null, with no exception.
      if (!rs.next()) {
        return null;
      }
      viewFieldName = rs.getString(1);
    } 
    catch (SQLException ex) 
    {
      handleUnexpectedSQLException(_PROC, ex);
    } 
    finally
    {
      WmSqlUtil.closeObjects(s, rs);
      s = null;
      rs = null;
    }
    
    try 
    { 
      StringBuffer sb = new StringBuffer(_selectSql);
      sb.append(_selectFrom);
      sb.append(_selectWhere);
      sb.append("\n");
      sb.append("AND UPPER(mv_entity_name) = UPPER(?) \n");
      sb.append("AND UPPER(mv_field_name) = UPPER(?) \n");
      sb.append("AND UPPER(module_name) = UPPER(?) \n");
      sb.append("AND UPPER(version_name) = UPPER(?)");
      
      s = conn.prepareStatement(sb.toString());
      s.setString(1, entityName);
      // A leading "&" on the dictionary name is dropped before matching mv_field_name. For example
      // "&region" is matched as "region".
      s.setString(2, viewFieldName.startsWith("&") ? viewFieldName.substring(1) : viewFieldName);
      s.setString(3, modVersion.getModuleName());
      s.setString(4, modVersion.getVersionName());
      rs = s.executeQuery();
      rs.setFetchSize(500);
      WmModuleVersionField[] fields = buildFieldListFlat(rs);
      
      // Now we expect to have only 1 field that been returned
      if (fields.length >= 1) {
        result = fields[0];
      }
    }
    catch (SQLException ex)
    {
      handleUnexpectedSQLException(_PROC, ex);
    }
    finally
    {
      WmSqlUtil.closeObjects(s, rs);
      s = null;
      rs = null;
    }
    
    _attrBuilder.buildFieldAttributes(conn, modVersion, result);
    
    return result;
    
  }

  /**
   *  Returns the field using the specified keys.
   *
   *  @param conn - the database connection
   *  @param modVersion - the module version
   *  @param fieldKey - the key to the field
   *  @param returnNull - if true, returns NULL if the 
   *      field is not found; if false, an exception is thrown
   *  @return the field
   *
   *  @exception schemaExtract.LocalizedException <br>
   *    - mapping.stack - an unexpected exception occurred (see detail message) <br>
   *    - mapping.sql_exception - an unexpected sql exception occurred (see detail message) <br>
   *    - mapping.mvfield.not_found - the field is not found
   *
   * @see WmApiField
   * @see WmModuleVersionField
   */
  public WmModuleVersionField getModuleVersionField(
          Connection conn,
          WmModuleVersion modVersion,
          WmApiField fieldKey, boolean returnNull)
  throws LocalizedException 
  {
    final String _PROC = "getModuleVersionField: ";
    long start = System.currentTimeMillis();
    
    modVersion.valid();
    fieldKey.valid();
       
    PreparedStatement s = null;
    ResultSet rs        = null;
    WmModuleVersionField result  = null;
    
    try {
      String sql = _selectSql +
                   _selectFrom +
                   _selectWhere +
                   "\n" +
                   "   AND UPPER(mv_entity_name) = UPPER(?) \n" +
                   "   AND UPPER(mv_field_name) = UPPER(?) \n" +
                   "   AND UPPER(module_name) = UPPER(?) \n" +
                   "   AND UPPER(version_name) = UPPER(?) \n";

      s = conn.prepareStatement(sql);
      s.setString(1, fieldKey.getEntityName());
      s.setString(2, fieldKey.getFieldName());
      s.setString(3, modVersion.getModuleName());
      s.setString(4, modVersion.getVersionName());

      rs = s.executeQuery();
      rs.setFetchSize(500);

      WmModuleVersionField[] fields = buildFieldListFlat(rs);
      if (fields.length >= 1) {
        result = fields[0];
      }
    } catch (SQLException e) {
      handleUnexpectedSQLException(_PROC, e);
    } finally {
      WmSqlUtil.closeObjects(s, rs);
    }
    
    _attrBuilder.buildFieldAttributes(conn, modVersion, result);
    
    // The UDC table is tried only after no regular field was found, so a regular field hides a UDC
    // that has the same entity and name.
    if (result == null) {
      result = _udcApi.getModuleVersionUdcField(conn, modVersion, fieldKey, true);
    }
    
    if (result == null && !returnNull) {
      _logger.error(_PROC+"Field " + fieldKey.getEntityName() + "." +
                          fieldKey.getFieldName() +
                          " does not exist for module version: " +
                          modVersion.getModuleName() + " " +
                          modVersion.getVersionName());
      
      throw new LocalizedException("mapping.mvfield.not_found",
                                   fieldKey.getEntityName(),
                                   fieldKey.getFieldName(),
                                   modVersion.getModuleName(),
                                   modVersion.getVersionName());
    }
    
    if (_logger.isDebugEnabled()) { 
       long delta = System.currentTimeMillis() - start;
       _logger.debug(_PROC+"done  time: "+delta+"ms");
     }

    return result;
  }
  
  /**
   *  Returns a set of fields in a module version
   *  that are associated with the input entity.
   *
   *  <p> The input of this method is: (1) the
   *  module version upon which the creation is 
   *  based, and (2) a WmApiEntity.
   *
   *  @param conn - the database connection
   *  @param modVersion - the module version
   *  @param entityKey - the key to the input entity
   *  @return the array of fields
   *
   *  @exception schemaExtract.LocalizedException <br>
   *    - mapping.stack - an unexpected exception occurred (see detail message) <br>
   *    - mapping.sql_exception - an unexpected sql exception occurred (see detail message) <br>
   *
   * @see WmApiEntity
   * @see WmApiField
   * @see WmModuleVersionField
   */
  public WmModuleVersionField[] getModuleVersionFields(
          Connection conn,
          WmModuleVersion modVersion,
          WmApiEntity entityKey)
  throws LocalizedException 
  {
    final String _PROC = "getModuleVersionFields: ";
    long start = System.currentTimeMillis();
    
    modVersion.valid();
    entityKey.valid();
       
    PreparedStatement s = null;
    ResultSet rs        = null;
    WmModuleVersionField[] result = null;
    try {
      String sql = _selectSql +
                   _selectFrom +
                   _selectWhere +
                   "\n" +
                   "   AND UPPER(mv_entity_name) = UPPER(?) \n" +
                   "   AND UPPER(module_name) = UPPER(?) \n" +
                   "   AND UPPER(version_name) = UPPER(?) \n" +
                   "   AND is_virtual = ? ";
    
      s = conn.prepareStatement(sql);
      s.setString(1, entityKey.getEntityName());
      s.setString(2, modVersion.getModuleName());
      s.setString(3, modVersion.getVersionName());
      s.setString(4, "N");

      rs = s.executeQuery();
      rs.setFetchSize(500);
      result = buildFieldListFlat(rs);
    } catch (SQLException e) {
      handleUnexpectedSQLException(_PROC, e);
    } finally {
      WmSqlUtil.closeObjects(s, rs);
    }
    
    _attrBuilder.buildFieldAttributes(conn, modVersion, entityKey, result);
    
    WmModuleVersionField[] udcs = _udcApi.getModuleVersionUdcFields(conn,
    																modVersion,
    															    entityKey);
    // UDCs are appended after the regular fields. When there are none, result is the array from
    // the attribute builder.
    if (udcs != null && udcs.length > 0) { 
    	WmModuleVersionField[] temp = result;
    	result = new WmModuleVersionField[temp.length + udcs.length];
    	System.arraycopy(temp, 0, result, 0, temp.length);
    	System.arraycopy(udcs, 0, result, temp.length, udcs.length);
    }
    
    if (_logger.isDebugEnabled()) { 
       long delta = System.currentTimeMillis() - start;
       _logger.debug(_PROC+"done  time: "+delta+"ms   size: "+result.length);
    }
    
    return result;
  }


  /**
   *  Populates the temp table with the fields as designated
   *  by the data set in the input array and stored procedures.
   *  This method DOES NOT delete from pe_mv_field with the 
   *  assumption that the target module version is new;
   *  therefore, there is nothing to delete.  
   *   
   *
   *
   *  @param conn - the database connection
   *  @param modVersion - the module version to receive
   *    the fields
   *  @param fields - the array of fields
   *
   *  @exception schemaExtract.LocalizedException <br>
   *    - mapping.stack - an unexpected exception occurred (see detail message) <br>
   *    - mapping.sql_exception - an unexpected sql exception occurred (see detail message) <br>
   *    - mapping.modversion.no_version_found - the target module version is not found
   *
   * @see WmModuleVersionField 
   */
  public void createModuleVersionFields(
          Connection conn,
          WmModuleVersion modVersion,
          WmModuleVersionField[] fields,
          WmCancelable cancelable)
  throws LocalizedException 
  {
    final String _PROC = "createModuleVersionFields: ";
    if (_logger.isDebugEnabled()) {
      _logger.debug(_PROC+"importing "+fields.length +" fields");
    }
    long start = System.currentTimeMillis();
    
    modVersion.valid();
    
    Integer moduleVersionId = _mvApi.getModuleVersionId(conn,
                                                        modVersion,
                                                        cancelable);
    // Field rows need the numeric module version id, so a missing version stops the import before
    // any table is touched.
    if (moduleVersionId == null) {
      _logger.error(_PROC + "Unable to find module version id for " +
               modVersion.getModuleName() + " " +
               modVersion.getVersionName());
      throw new LocalizedException("mapping.modversion.no_version_found",
                                   modVersion.getModuleName(),
                                   modVersion.getVersionName());
    }
    
    CallableStatement cs = null;
    try {
      // The analyze step runs in its own statement before the temp tables are filled. A failure
      // there is turned into a LocalizedSQLException, so create_mv_fields is not reached.
      String sql = "{ call enterprise_mapping.analyze_tables }";
      cs = conn.prepareCall(sql);
      cancelable.setStatement(cs, cs);
      cs.execute();
    } catch (SQLException e) {
      handleUnexpectedSQLException(_PROC, e);
    } finally {
      cancelable.clearStatement(cs);
      WmSqlUtil.closeStatement(cs);
    }
    
    CallableStatement s = null;
    try {
      populateTempTable(conn,
                        moduleVersionId,
                        fields,
                        cancelable);
      String sql = "{ call enterprise_mapping.create_mv_fields }";
      s = conn.prepareCall(sql);
      cancelable.setStatement(s, s);
      s.execute();
    } catch (SQLException e) {
      handleUnexpectedSQLException(_PROC, e);
    } finally {
      cancelable.clearStatement(s);
      WmSqlUtil.closeStatement(s);
    }
    
    // Observers are told after the database work succeeds. Any SQL failure above has already
    // thrown, so no notification is sent for a failed import.
    DictionaryUpdateNotifier.getInstance().notifyObservers(new Object[]{DictionaryUpdateNotifier.ModificationScope.MODULEVERSION});
    
    if (_logger.isDebugEnabled()) {
      long delta = System.currentTimeMillis() - start;
      _logger.debug(_PROC+"done  time: "+delta+"ms");
    }
  }

  private WmModuleVersionField[] buildDimensionFieldList(
          Connection conn,
          ResultSet rs,
          DimensionFieldContext context)
  throws SQLException {
    final String _PROC = "buildDimensionFieldList: ";
    List list = new ArrayList();
    while (rs.next()) {
      WmModuleVersionField f = new WmModuleVersionField();
      buildModuleVersionField(f, rs);
      if (!"K".equals(f.getFieldType())) { 
        list.add(f);
      }
    }
    // The order comes from WmModuleVersionField's natural ordering, not from the ORDER BY in the
    // SQL.
    Collections.sort(list);
    WmModuleVersionField[] result = new WmModuleVersionField[list.size()];
    list.toArray(result);
    return result;
  }
  
  private WmModuleVersionField[] addSecondaryKeys(
      Connection conn, DimensionFieldContext context, WmModuleVersionField[] fieldArray)
  throws LocalizedException 
  {
    // no traffic fields to look up secondary keys for
    if (context.getReportFieldList() == null) {
      return fieldArray;
    }
    // With its own connection, the temp-table DELETE and INSERT run outside the caller's
    // connection, and the connection is always closed in finally.
    boolean useOwnConnection  = (conn == null);
    final String _PROC = "addSecondaryKeys: ";
    List secondary = null;
    WmModuleVersionField[] result = null;
    try {
      if (useOwnConnection) conn = WmDataSourceUtil.getNewConnection();
      List list = Arrays.asList(fieldArray);
      List fieldList = new ArrayList();
      fieldList.addAll(list);
      WmCommonField[] trafficFields = context.getReportFieldList().getFields();
      secondary = findSecondaryKeys(conn, context.getFocalEntity().getEntityName(), trafficFields);
      if (secondary != null) {
        fieldList.addAll(secondary);
      }
      Collections.sort(fieldList);
      result = new WmModuleVersionField[fieldList.size()];
      fieldList.toArray(result);
    }
    catch (SQLException e) {
      handleUnexpectedSQLException(_PROC, e);
    }
    finally
    {
      if (useOwnConnection) WmSqlUtil.closeConnection(conn);
    }
    return result;
  }
  
  private List findSecondaryKeys(Connection conn, String focalEntity, WmCommonField[] trafficFields) throws SQLException {
    
    // First, clear out temp table by just deleting all records
    clearSecKeyTempTable(conn);
    // Run algorithm to populate the temp table one time
    int insertCount = populateSecKeyTempTable(conn, focalEntity, trafficFields);
      
  // Account for no stitched fields
    if(insertCount == 0) {
      return null;
    }
      
    // Now, run algorithm to find secondary keys.
    PreparedStatement s = null;
    ResultSet rset = null;
    try {
      s = conn.prepareStatement(_secondaryKeysSelect);
      _logger.debug("findSecondaryKeys() executing: " + _secondaryKeysSelect);
      rset = s.executeQuery();
  
      // Build a list of eligible secondary keys
      // Iterate through the query by rep_field.  If any any rep_field has secondary keys in more 
      // than one entity, ditch all secondary key display for that traffic field for all iterations.
      List fieldNameList = new ArrayList();
      // An empty result gives null rather than an empty list, and the caller treats null as having
      // no secondary keys to add.
      if( !rset.next() ) {
        return null;
      }
      int firstRepFieldId = rset.getInt(1);
      // The first rep_field block defines the list of candidate entity.field pairs. Every later
      // block must repeat exactly those pairs, in the same order and count, or the whole result is
      // dropped and null is returned.
      do {
        int id = rset.getInt(1);
        // A change of rep_field id means the first block is over, and from here on rows are only
        // compared against the pairs already tracked, never added to them.
        if( id != firstRepFieldId ) {
          // We hit a new rep_field of data...look for duplicate entity.field associations.
          int currentRepFieldId;
          int nextRepFieldId;
          do {
            currentRepFieldId = rset.getInt(1);
            for( int ndx = 0; ndx < fieldNameList.size(); ++ndx ) {
              int id2 = rset.getInt(1);
              if( id2 != currentRepFieldId ) {
                //second rep_field found
                return null;
              }
              String entity_name = rset.getString(2);
              String field = rset.getString(3);
              if( field == null ) {
                return null;
              }
              WmModuleVersionField f = (WmModuleVersionField)fieldNameList.get(ndx);
              if( !field.equals(f.getFieldName()) ) {
                // conflicting fields
                return null;
              }
              if( !entity_name.equals(f.getEntityName() )) {
                // conflicting entities
                return null;
              }
              // Read one row ahead only while more tracked entries remain for this rep_field, so
              // after the inner loop the cursor sits on the last row of the block and the outer
              // next() steps into the following one.
              if( ndx + 1 < fieldNameList.size() && !rset.next() ) {
                // no associations to remaining entity.Field that we've tracked?
                // or there isn't any more data.
                return null;
              }
            }
            if( !rset.next() ) {
              // no more data...done!
              return fieldNameList;
            }
            nextRepFieldId = rset.getInt(1);
          } while( nextRepFieldId != currentRepFieldId );
          // more associations for this rep_field than were tracked
          return null;
        }  // end if new rep-field found
        String entity_name = rset.getString(2);
        String field = rset.getString(3);
        if( field == null ) {
          return null;
        }
        // Secondary keys become synthetic dimension fields with field type "K".
        // buildDimensionFieldList drops "K" rows from the database, so the only "K" fields in a
        // dimension list are the ones added here.
        WmModuleVersionField f = new WmModuleVersionField();
        f.setFieldName(field);
        f.setEntityName(entity_name);
        f.setDimension(true);
        f.setDataType("S");
        f.setAggregationType("M");
        f.setVirtual(false);
        f.setFieldType("K");
        f.setVendor("Neutral");
        fieldNameList.add(f);
      } while( rset.next() );
      return fieldNameList;
    } catch (SQLException e) {
      _logger.error("findSecondaryKeys() SQL Exception: " + e.getMessage(), e);
      throw e;
    } finally {
      WmSqlUtil.closeObjects(s, rset);
      s = null;
      rset = null;
    }
  }
    
  private void clearSecKeyTempTable(Connection conn) throws SQLException {
    // Clear all information out of the temp table by deleting all records.
    PreparedStatement s = null;
    String sql = "DELETE FROM wm_seckey_tmp";
    try {
      s = conn.prepareStatement(sql);
      s.execute();
    } catch (SQLException e) {
      _logger.error("clearSecKeyTempTable() " + e.getMessage(), e);
      throw e;
    } finally {
      // Close statement
      WmSqlUtil.close(s);
      s = null;
    } 
  }
  
  
  private int populateSecKeyTempTable(Connection conn, String focalEntity,
                                       WmCommonField[] trafficFields)throws SQLException 
  {
    // FUNCTIONAL DESCRIPTION
    // Insert the traffic fields of the focal entity into a temp table for use with the secondary keys 
    // algorithm.
    //  INPUT PARAMETERS
    //    trafficFields: An array of WmCommonField objects to represent records for the temp table.
    //  OUTPUT
    //    The number of records inserted; SQL errors are rethrown.
    PreparedStatement stmt = null;
    int insertCount = 0;
    _logger.debug("populateSecKeyTempTable()  report fields length  "+trafficFields.length);
    String entityName = null;
    String fieldName  = null;
    String insertSQL = "INSERT INTO wm_seckey_tmp (field_name, entity_name) VALUES (?,?)";
    
    try {
        stmt = conn.prepareStatement(insertSQL);
        for (int a = 0; a < trafficFields.length; a++) {
          entityName = trafficFields[a].getEntityName();
          fieldName = trafficFields[a].getFieldName();
          // The comparison is exact and case-sensitive, even though the SQL elsewhere matches
          // entity names with UPPER. A traffic field whose case differs from the focal entity is
          // left out.
          if (entityName.equals(focalEntity)) {

            if (_logger.isDebugEnabled()) 
              _logger.debug("populateSecKeyTempTable() running: " + 
                            insertSQL.substring(0, insertSQL.length() - 5) +
                            "('" + fieldName + "', '" + entityName + "')");
          
            stmt.setString(1, fieldName);
            stmt.setString(2, entityName);
            stmt.addBatch();
            insertCount++;
          }
        }
        stmt.executeBatch();
    } catch (SQLException e) {
        _logger.error("PopulateSecKeyTempTable SQL Exception: " + e.getMessage(), e);
        throw e;
    } finally {
        WmSqlUtil.close(stmt);
        stmt = null;
    } 
    return insertCount;
  }
  
  private WmModuleVersionField[] buildFieldList(
          ResultSet rs)
  throws SQLException {
    List list = new ArrayList();
    HashMap sbhFieldMap = new HashMap();
	
    Map<String, WmModuleVersionField> fields = new HashMap<String, WmModuleVersionField>();

    while (rs.next()) {
    	// A null return means this row only added a stored busy hour name to a field already
    	// built, and that row is skipped.
    	WmModuleVersionField f = buildModuleVersionField(sbhFieldMap, rs);
      if(f != null){
    	  //If this is alias / UDG mapping let's not narrower result set.
    	  WmModuleVersionField existingField = fields.get(f.getEntityName() + "." + f.getFieldName());
		  // A second row for the same entity.field that carries a user defined group only adds the
		  // group to the first field. Any other duplicate is added to the list as its own entry.
		  if(existingField != null &&
				  (f.getUserDefinedGroup() != null && !f.getUserDefinedGroup().trim().equals(""))){
			  existingField.getKpiUserDefinedGroup().add(f.getUserDefinedGroup());
		  } else{
			  list.add(f);
			  fields.put(f.getEntityName() + "." + f.getFieldName(), f);
		  }    	  
      }      
    }
    WmModuleVersionField[] result = new WmModuleVersionField[list.size()];
    list.toArray(result);
    return result;
  }

  private WmModuleVersionField[] buildFieldListFlat(
    ResultSet rs)
    throws SQLException {
    List list = new ArrayList();
    if (rs.next()) {
      WmModuleVersionField f = new WmModuleVersionField();
      buildModuleVersionFieldFlat(f, rs);
      list.add(f);

      // This merge of technology types assumes the query returns all rows of one entity.field next
      // to each other. Without an ORDER BY the rows may not be adjacent, and then the same field
      // appears more than once in the list.
      while (rs.next()) {
        String fieldName = rs.getString(1);
        String entityName = rs.getString(2);
        // A repeated entity.field row comes from the outer joins fanning out, for example to
        // several tech types or aliases. Only its tech type is kept, appended to the previous
        // field, and the rest of the row is ignored.
        if (f.getFieldName().equals(fieldName) && f.getEntityName().equals(entityName)){
          String teckType = rs.getString(11);
          if (teckType != null){
             // tech types building
            FieldTechnologyId[] resultOLD = f.getTechnologyTypes();
            int sizeORG = resultOLD.length;
            FieldTechnologyId[] resultNew = new FieldTechnologyId[sizeORG + 1];
           
            System.arraycopy(resultOLD, 0, resultNew, 0, sizeORG);
            // FieldTechnologyId instances are interned in the static _techMap, so each technology
            // name maps to one shared object across calls and threads. The Hashtable makes the
            // individual get and put calls synchronized, but two threads can still race and both
            // create an entry for the same name.
            resultNew[sizeORG] = (FieldTechnologyId)_techMap.get(teckType);
            if (resultNew[sizeORG] == null){            	
                      resultNew[sizeORG] = new FieldTechnologyId(teckType);
                      _techMap.put(teckType, resultNew[sizeORG]);
            }
            // The array is re-sorted after each append so the types stay ordered by technology
            // name. A field with n types costs n sorts.
            Arrays.sort(resultNew,SORTER);
            f.setTechnologyTypes(resultNew);
          }
        } else {
          f = new WmModuleVersionField();
          buildModuleVersionFieldFlat(f, rs);
          list.add(f);
        }
      }    
    }
    WmModuleVersionField[] result = new WmModuleVersionField[list.size()];
    list.toArray(result);
    return result;
  }

  public static void buildModuleVersionFieldFlat(
		  WmModuleVersionField field,
          ResultSet rs)
  throws SQLException {
    field.setFieldName(rs.getString(1));
    field.setEntityName(rs.getString(2));
    field.setHeading1(rs.getString(3));
    field.setHeading2(rs.getString(4));
    field.setDescription(rs.getString(5));
    field.setDimension("Y".equals(rs.getString(6)));
    field.setGroupName(rs.getString(7));
    field.setDataType(rs.getString(8));
    field.setAggregationType(rs.getString(9));
    field.setVirtual("Y".equals(rs.getString(10)));
    field.setTechnologyTypes(buildTechList(rs.getString(11)));
    String vendor = rs.getString(12);
    if (vendor == null) vendor = "Neutral";
    field.setFieldType(rs.getString(13));
    field.setVendor(vendor);
    field.setKpiAlias(rs.getString("alias"));
  }

  /*
   * Builds Map of stored busy hour field mappings where the key is the entity id + stored
   * busy hour id, value is the list of corresponding field names
   */  
  private Map<SBHDefinitionKey, List<String>> buildSBHFieldMappings(ResultSet rs) throws SQLException {
    
    Map<SBHDefinitionKey, List<String>> maps = new HashMap<SBHDefinitionKey, List<String>>();

    while (rs.next()) {
      int sbhId = rs.getInt(1);
      String fieldName = rs.getString(2);
      int entityId = rs.getInt(3);
      
      SBHDefinitionKey key = new SBHDefinitionKey(entityId, sbhId);
      
      List<String> val = maps.get(key);
      if (val == null) {
        val = new ArrayList<String>();
        maps.put(key, val);
      }
      val.add(fieldName);
      
    }
    
    return maps;
  }


  
  public static void buildModuleVersionField(
          WmModuleVersionField field,
          ResultSet rs)
  throws SQLException {
    field.setFieldName(rs.getString(1));
    field.setEntityName(rs.getString(2));
    field.setHeading1(rs.getString(3));
    field.setHeading2(rs.getString(4));
    field.setDescription(rs.getString(5));
    field.setDimension("Y".equals(rs.getString(6)));
    field.setGroupName(rs.getString(7));
    field.setDataType(rs.getString(8));
    field.setAggregationType(rs.getString(9));
    field.setVirtual("Y".equals(rs.getString(10)));
    field.setTechnologyTypes(buildTechList(rs.getString(11)));
  
    String vendor = rs.getString(12);
    if (vendor == null) vendor = "Neutral";
    field.setFieldType(rs.getString(13));
    field.setVendor(vendor);
    field.setKpiAlias(rs.getString("alias"));
  }
  
  public static WmModuleVersionField buildModuleVersionField(Map sbhFieldMap, ResultSet rs)
  throws SQLException {
    
    WmModuleVersionField field = new WmModuleVersionField();
    field.setFieldName(rs.getString(1));
    field.setEntityName(rs.getString(2));
    field.setHeading1(rs.getString(3));
    field.setHeading2(rs.getString(4));
    field.setDescription(rs.getString(5));
    field.setDimension("Y".equals(rs.getString(6)));
    field.setGroupName(rs.getString(7));
    field.setDataType(rs.getString(8));
    field.setAggregationType(rs.getString(9));
    field.setVirtual("Y".equals(rs.getString(10)));
    field.setTechnologyTypes(buildTechList(rs.getString(11)));
    field.setSource(rs.getString(14));
    String vendor = rs.getString(12);
    if (vendor == null) vendor = "Neutral";
    field.setFieldType(rs.getString(13));
    field.setKpiAlias(rs.getString(15));
    // Columns 16 and 17 exist only in the query built by loadModuleVersionReportFields. The flat
    // builders read at most up to column 13 and then read "alias" by name.
    String sbhDefinitionName = rs.getString(16);
    field.setUserDefinedGroup(rs.getString(17));    
    if((field.getKpiAlias() != null && field.getKpiAlias().trim().length() >0 ) ||
    		(field.getUserDefinedGroup() != null && field.getUserDefinedGroup().trim().length() >0)){
    	field.setAliasedOrUserDefinedGroup(true);
    }
    // pre-populate the user defined group property
    if(field.getUserDefinedGroup()!= null){
    	field.getKpiUserDefinedGroup().add(field.getUserDefinedGroup());
    }
    field.setVendor(vendor);
    // The first row for a field with a stored busy hour is kept and recorded in sbhFieldMap. Later
    // rows for the same entity.field only add their busy hour name and user defined group to that
    // first field, when not already present.
    if (sbhDefinitionName != null) {
        StoredBusyHourDefinitionName storedBusyHourDefinitionName = new StoredBusyHourDefinitionName();
        storedBusyHourDefinitionName.setName(sbhDefinitionName);
        
        WmModuleVersionField sbhField = (WmModuleVersionField)sbhFieldMap.get(
            field.getEntityName() + "." + field.getFieldName()
            );

        if (sbhField != null) {
          // need to add sbhName to previously built field
          // addStoredBusyHourName and the group set both skip a name already present
          sbhField.addStoredBusyHourName(storedBusyHourDefinitionName);
          if (field.getUserDefinedGroup() != null) {
            sbhField.getKpiUserDefinedGroup().add(field.getUserDefinedGroup());
          }
          // This row is folded into the earlier field, so it is not returned.
          return null;
        }
        else {
          field.addStoredBusyHourName(storedBusyHourDefinitionName);
          sbhFieldMap.put(field.getEntityName() + "." + field.getFieldName(), field);
        }
    }
    
    return field;
  }

  private static FieldTechnologyId[] buildTechList(String techTypes) {
    FieldTechnologyId[] result = null;
    if (techTypes != null) {
      // A field with tech_types "GSM,LTE" produces two FieldTechnologyId entries, sorted by
      // string. A null column gives an empty array rather than null, so callers can read its
      // length directly.
      String[] types = COMMA_SEPARATED_PATTERN.split(techTypes);
      Arrays.sort(types);
      result = new FieldTechnologyId[types.length];
      for(int i=0;i<types.length;i++){
      	 result[i]=(FieldTechnologyId)_techMap.get(types[i]);
      	 if(result[i] ==null){
      	   result[i] = new FieldTechnologyId(types[i]);
      	   _techMap.put( types[i], result[i]);
      	 }
      }
    } 
    else {
      result = new FieldTechnologyId[0];
    }
    return result;
  }
  
  private void handleUnexpectedSQLException(String proc, SQLException e)
    throws LocalizedSQLException {
    _logger.error(proc+"SQL Exception: " + e.getMessage(), e);
    throw new LocalizedSQLException(e);
  }
                                                       
  public static void populateTempTable(
          Connection conn,
          Integer moduleVersionId,
          WmModuleVersionField[] fields,
          WmCancelable cancelable)
  throws LocalizedException, SQLException 
  {
        
    final String _PROC = "populateTempTable: ";
    long start = System.currentTimeMillis();
        
    String deleteFieldSql = "DELETE FROM pe_mv_field_tmp";
    String deleteFieldTechSql = "DELETE FROM pe_mv_field_tech_map_tmp";
        
    String deleteFieldAttrSql = "DELETE FROM pe_mv_field_attrval_tmp";
    
    String fieldSql = "INSERT INTO pe_mv_field_tmp \n" +
                      "       (module_version_id, entity_name, field_name, \n" +
                      "        heading1, heading2, description, is_dimension, \n" +
                      "        field_group_name, column_type_name, aggr_name, is_virtual, field_type, vendor_id, uuid) \n" +
                      "VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
        
    String fieldTechSql = "INSERT INTO pe_mv_field_tech_map_tmp \n" +
                          "       (module_version_id, entity_name, field_name, tech_name)\n" +
                          "VALUES(?, ?, ?, ?)";
    String fieldAttrSql =  "INSERT INTO pe_mv_field_attrval_tmp \n" +
                           "       (mv_entity_name, mv_field_name, attribute_name, attribute_value, module_version_id)\n" +
                           "VALUES (?, ?, ?, ?, ?)";

    // Get a handle on our local DB vendor information
    Map vendorNameToInfo = new HashMap();
    Map vendorIdToInfo = new HashMap();
    // Vendor lookup failures are only logged inside, so the maps can be empty. Every field then
    // gets a NULL vendor_id rather than the call failing.
    buildLocalVendorMappings(conn, vendorNameToInfo, vendorIdToInfo);
        
    PreparedStatement s = null;
    PreparedStatement s2 = null;
    PreparedStatement s3 = null;
  try {
    // The three temp tables are emptied in full before inserting, so this must not run at the same
    // time as another import on a transaction that can see the same rows.
    s = conn.prepareStatement(deleteFieldSql);
    cancelable.setStatement(s, s);
    s.execute();
    cancelable.clearStatement(s);
    WmSqlUtil.closeStatement(s);
    s = null;
    
    s2 = conn.prepareStatement(deleteFieldTechSql);
    cancelable.setStatement(s2, s2);
    s2.execute();
    cancelable.clearStatement(s2);
    WmSqlUtil.closeStatement(s2);
    s2 = null;
        
    s3 = conn.prepareStatement(deleteFieldAttrSql);
    cancelable.setStatement(s3, s3);
    s3.execute();
    cancelable.clearStatement(s3);
    WmSqlUtil.closeStatement(s3);
    s3 = null;
        
    s = conn.prepareStatement(fieldSql);
    s2 = conn.prepareStatement(fieldTechSql);
    s3 = conn.prepareStatement(fieldAttrSql);
        
    int fieldBatchSize = 0;
    int fieldTechBatchSize = 0;
    int fieldAttrBatchSize = 0;

    String mvFieldType = null;
    int vendorId = -1;
    
    // check for duplicate fields
    Map checkMap = new HashMap(fields.length);
        
    for (int i = 0; i < fields.length; i++) {
      WmModuleVersionField field = fields[i];
      String key = new StringBuffer()
        .append(field.getEntityName())
        .append("-")
        .append(field.getFieldName())
        .toString();
      
      // The first occurrence of an entity-field pair wins. Later duplicates are only logged and
      // are not validated.
      if (checkMap.containsKey(key)) {
        _logger.warn("duplicate field:" + key + " with fieldtype: " + field.getFieldType());
        continue;
      }
      
      checkMap.put(key, key);
      
      field.valid();
    
      s.setInt(1, moduleVersionId.intValue());
      s.setString(2, field.getEntityName());
      s.setString(3, field.getFieldName());
      s.setString(4, field.getHeading1());
      s.setString(5, field.getHeading2());
      s.setString(6, field.getDescription());
      s.setString(7, field.isDimension() ? "Y" : "N");
      s.setString(8, field.getGroupName());
      s.setString(9, field.getDataType());
      s.setString(10, field.getAggregationType());
      s.setString(11, field.isVirtual() ? "Y" : "N");

      mvFieldType = getVendorFieldType(field);
        
      // Fields whose vendor field type is "I" are time-series calculated fields. They are skipped
      // entirely, so no field, tech or attribute rows are written for them. They still count in
      // checkMap.
      if(mvFieldType.compareToIgnoreCase("I") != 0) {
        s.setString(12, mvFieldType);
        //Assign vendor Id to this field from local enterprise table
        vendorId = getVendorIdFromName(field.getVendor(), vendorNameToInfo);
        if(vendorId == -1) s.setNull(13, Types.INTEGER);
        else s.setInt(13, vendorId);
                
        s.setString(14, field.getUuid());
                
        s.addBatch();
        // Each statement is flushed every 1000 rows to bound batch memory. The counters are
        // independent, so the three tables are flushed at different points, and the leftovers are
        // sent after the loop.
        if (++fieldBatchSize == 1000) { 
          cancelable.setStatement(s, s);
          s.executeBatch();
          cancelable.clearStatement(s);
          fieldBatchSize = 0;
        }
     
        HashSet set = new HashSet();
        FieldTechnologyId[] tech = field.getTechnologyTypes();
        for (int j = 0; j < tech.length; j++) {
          if (set.contains(tech[j].getTechnologyName())) {
            _logger.warn("Duplicate technology mapping found: field name " + field.getFieldName() + "; entity name " + field.getEntityName() + 
                    "; technology name " + tech[j].getTechnologyName());
                        
            continue;
          }
            
          s2.setInt(1, moduleVersionId.intValue());
          s2.setString(2, field.getEntityName());
          s2.setString(3, field.getFieldName());
          s2.setString(4, tech[j].getTechnologyName());
          set.add(tech[j].getTechnologyName());
          s2.addBatch();
          if (++fieldTechBatchSize == 1000) { 
            cancelable.setStatement(s2, s2);
            s2.executeBatch();
            cancelable.clearStatement(s2);
            fieldTechBatchSize = 0;
          }
        }
            
        set = new HashSet();
        WmApiAttribute[] attrs = field.getAttributes();
        for (int k = 0; k < attrs.length; k++) {
          if (set.contains(attrs[k].getName())) {
            _logger.warn("Duplicate attribute mapping found: field name " + field.getFieldName() + "; entity name " + field.getEntityName() + 
                        "; attribute name " + attrs[k].getName());
              
            continue;
          }
                
          s3.setString(1, field.getEntityName());
          s3.setString(2, field.getFieldName());
          s3.setString(3, attrs[k].getName());
          s3.setString(4, attrs[k].getValue());
          s3.setInt(5, moduleVersionId.intValue());
          s3.addBatch();
          set.add(attrs[k].getName());
          if (++fieldAttrBatchSize == 1000) { 
            cancelable.setStatement(s3, s3);
            s3.executeBatch();
            cancelable.clearStatement(s3);
            fieldAttrBatchSize = 0;
          }
        }
      }
    }
          
    if (fieldBatchSize > 0) {
      cancelable.setStatement(s, s);
      s.executeBatch();
      cancelable.clearStatement(s);
    }
    if (fieldTechBatchSize > 0) {
      cancelable.setStatement(s2, s2);
      s2.executeBatch();
      cancelable.clearStatement(s2);    
    }
       
    if (fieldAttrBatchSize > 0) {
      cancelable.setStatement(s3, s3);
      s3.executeBatch();
      cancelable.clearStatement(s3);    
    }
   }
   finally {
    // close statements even if an exception is thrown
    cancelable.clearStatement(s);
    cancelable.clearStatement(s2);
    cancelable.clearStatement(s3);        
    WmSqlUtil.closeStatement(s);
    WmSqlUtil.closeStatement(s2);
    WmSqlUtil.closeStatement(s3);        
   }
        
    if (_logger.isDebugEnabled()) { 
       long delta = System.currentTimeMillis() - start;
       _logger.info(_PROC + " took " + delta + "ms");
    }
  }

  /* 
   *  buildLocalVendorMappings.
   *  This method is used to build a local vendor id, vendor name mapping
   *
   */
  private static final void buildLocalVendorMappings(Connection conn, Map vendorNameToInfo, Map vendorIdToInfo) {
    
    Object result = null;

    try {
      result = GetEnterpriseVendorsDAO.execute(conn, true);
      if (result == null || !(result instanceof List)) {
        return;
      }
  
      Iterator it = ((List)result).iterator();
      WmVendorInformation vendorData = null;
  
      // Build up our name to Id and ID to Name map accessors
      while (it.hasNext()) {
        vendorData = (WmVendorInformation)it.next();
        // Names are stored upper-cased so that getVendorIdFromName can match vendor names without
        // regard to case.
        vendorNameToInfo.put(vendorData.getVendorName().toUpperCase(), vendorData);
        vendorIdToInfo.put(new Integer(vendorData.getVendorId()), vendorData);
      }
    } catch(Exception ex) {
      _logger.error("Unable to fetch local enterprise vendor list", ex);    
    }
  }
  
  /*
   *  getVendorIdFromName()
   *  This method is used to look up the vendor id for a given vendor name.
   *
   */
  private static final int getVendorIdFromName(String vendorName, Map vendorNameToInfo) {
    
    // -1 means no vendor was found, and populateTempTable writes it as SQL NULL.
    int result = -1;
    
    if (vendorName != null) {    
      Object tmpRes = vendorNameToInfo.get(vendorName.toUpperCase());
      if (tmpRes != null) {
        result = ((WmVendorInformation)tmpRes).getVendorId();
      }
    }
    
    return result;
  }
  
  /**
   * Maps field types to stored codes: "K" stays "K"; "E" and "U" become "N" if the field is vendor
   * neutral and "S" otherwise; "C" becomes "I" for a time series and "P" otherwise; "V" stays "V";
   * null, unknown and missing fields become "N".
   */
  private static String getVendorFieldType(WmModuleVersionField field){
    if (field != null){
       String coreFieldType = field.getFieldType();
       if (coreFieldType != null){
    	 if (coreFieldType.compareToIgnoreCase("K") == 0){
    		 if (_logger.isDebugEnabled()) {
	    	   _logger.debug("Setting Secondary field to K for " + field.getFieldName());
    		 }
	       return "K";
	     } else if (coreFieldType.compareToIgnoreCase("E") == 0) {
           if (field.isVendorNeutral()) {
             return "N";
           } else {
             return "S";
           }
    	 } else if (coreFieldType.compareToIgnoreCase("U") == 0) {
           if (field.isVendorNeutral()) {
             return "N";
           } else {
             return "S";
           }
         } else if (coreFieldType.compareToIgnoreCase("C") == 0) {
	    	  
	       if (field.getTimeSeries() != null){
	         if (field.getTimeSeries().compareToIgnoreCase("Y") == 0){
	           return "I";
	         }
	       }
           return "P";
         } else if (coreFieldType.compareToIgnoreCase("V") == 0) {
	       return "V";
	     }
	    }
    }
    return "N";
  }
  
  /**
   *  Returns all of the report fields in a module version for
   *  the specified entity. 
   *
   *  @param conn - the database connection
   *  @param modVersion - the module version
   *  @param dataSourceKey - the data source
   *  @param entityKey - the entity
   *  @param fieldType - the field selection criterion
   *  @param vendorType - the vendor selection criterion
   *  @param techType - the technology selection criterion
   *  @param sbhDefinition - the stored busy hour definition selection criterion
   *  @param filterText - the field name matching criterion
   *  @param extendedSearch - the boolean to indicate whether the field search
   *                          is extended or not.
   *  @return the array of fields
   *
   *  @exception schemaExtract.LocalizedException <br>
   *    - mapping.stack - an unexpected exception occurred (see detail message) <br>
   *    - mapping.sql_exception - an unexpected sql exception occurred (see detail message)
   *
   * @see WmDataSourcePk
   * @see WmApiEntity
   * @see WmModuleVersionField
   */
  
  public WmModuleVersionField[] getAllModuleVersionReportFields(
          Connection conn,
          WmModuleVersion modVersion,
          WmDataSourcePk dataSourceKey,
          WmApiEntity entityKey,
          FieldType fieldType, 
          String vendorType,
          String techType,
          String sbhDefinition,
          String filterText,
          boolean extendedSearch) 
  throws LocalizedException 
  {
	  return getAllModuleVersionReportFields(conn, modVersion, dataSourceKey, 
			  	     entityKey, fieldType, vendorType, 
			  	     techType, sbhDefinition, filterText,
			  	     extendedSearch, false);
  }

  public WmModuleVersionField[] getAllModuleVersionReportFields(
          Connection conn,
          WmModuleVersion modVersion,
          WmDataSourcePk dataSourceKey,
          WmApiEntity entityKey,
          FieldType fieldType, 
          String vendorType,
          String techType,
          String sbhDefinition,
          String filterText,
          boolean extendedSearch,
          boolean excludeSBHUDCs) 
  throws LocalizedException 
  {
	  return getAllModuleVersionReportFields(conn, modVersion, dataSourceKey, 
			  	     entityKey, fieldType, vendorType, 
			  	     techType, sbhDefinition, filterText,
			  	     extendedSearch, excludeSBHUDCs, 
                     lookUpModeStandard, true, true);
  }

   /**
    *  Returns all of the report fields in a module version for
    *  the specified entity. 
    *
    *  @param conn - the database connection
    *  @param modVersion - the module version
    *  @param dataSourceKey - the data source
    *  @param entityKey - the entity
    *  @param fieldType - the field selection criterion
    *  @param vendorType - the vendor selection criterion
    *  @param techType - the technology selection criterion
    *  @param sbhDefinition - the stored busy hour definition selection criterion
    *  @param filterText - the field name matching criterion
    *  @param extendedSearch - the boolean to indicate whether the field search
    *                          is extended or not.
    *  @param excludeSBHUDCs - whether to exclude SBH UDCs from result
    * @param modeNow - different look up mode :<br> 
    * lookUpModeStandard = 1; 
    * lookUpModeAll = 10; //load all fields.
    * lookUpModeAliasedOrUserGroup = 11; //load only field objects which belong to
         some user defined group and aliased fields.
    * @param includeNcAttribute -whether to include network construct attribute in result
     * @param includeSbhKpi - whether to include KPI which belongs to some stored busy hour.
    *  @return the array of fields
    *
    *  @exception schemaExtract.LocalizedException <br>
    *    - mapping.stack - an unexpected exception occurred (see detail message) <br>
    *    - mapping.sql_exception - an unexpected sql exception occurred (see detail message)
    *
    * @see WmDataSourcePk
    * @see WmApiEntity
    * @see WmModuleVersionField
    */
    
    public WmModuleVersionField[] getAllModuleVersionReportFields(
            Connection conn,
            WmModuleVersion modVersion,
            WmDataSourcePk dataSourceKey,
            WmApiEntity entityKey,
            FieldType fieldType, 
            String vendorType,
            String techType,
            String sbhDefinition,
            String filterText,
            boolean extendedSearch,
            boolean excludeSBHUDCs, int modeNow, boolean includeNcAttribute, boolean includeSbhKpi) 
    throws LocalizedException 
    {
      final String _PROC = "getAllModuleVersionReportFields: ";
      WmModuleVersionField[] result = null;
      
      ElapsedTimer timer = new ElapsedTimer("getAllModuleVersionReportFields");
      if (_logger.isDebugEnabled()) {
        _logger.debug(_PROC+"starting");
      }
      
      // The cache holds the full unfiltered list for the module version and entity. Every filter
      // argument, including the lookup mode, is applied to it on each call.
      WmModuleVersionFieldCacheFilter wmModuleVersionFieldCacheFilter = WmModuleVersionFieldCaches.getInstance().
                    getCacheAllMVReportFields(modVersion, entityKey);
      
      if (wmModuleVersionFieldCacheFilter != null){
          if (_logger.isDebugEnabled()) { 
            _logger.debug(_PROC+"done  time [cached]: "+timer.getMilliSeconds()+
                       "ms  size: "+ wmModuleVersionFieldCacheFilter.getCachedWmModuleVersionField().length +" for ["+modVersion.getModuleName()+  
                                     "/"+modVersion.getVersionName()+"/"+entityKey.getEntityName()+"]");
            _logger.debug("Filtering resulst now");
          }
          result = wmModuleVersionFieldCacheFilter.getFilter(fieldType, 
                                                             sbhDefinition, 
                                                             vendorType, 
                                                             techType, 
                                                             filterText, 
                                                             extendedSearch, 
                                                             excludeSBHUDCs, modeNow, includeNcAttribute, includeSbhKpi );
          if (_logger.isDebugEnabled()){
            _logger.debug("Filtering complete");
          }
      } else {
          //If not cached, apply the regular procedure.
          if (_logger.isDebugEnabled()){
           _logger.debug("WmModuleVersionField not cached, reteaving data from DB");
          }
          WmModuleVersionField[] fields = null;
          WmModuleVersionField[] udcs = null;
          
          fields = loadModuleVersionReportFields(conn, modVersion, dataSourceKey, entityKey);
          
          if (_logger.isDebugEnabled()){
           _logger.debug("Non-UDC KPI's retreaved, size of array : " + fields.length);
          }
        
          udcs   = _udcApi.getModuleVersionUdcReportFields(conn, 
                                                           dataSourceKey, entityKey, 
                                                           GENERAL_FILTER_TEXT,
                                                           GENERAL_FILTER_TEXT,
                                                           GENERAL_FILTER_TEXT,
                                                           false, 
                                                           false,
                                                           "foldedUpStrucher");
          
          if (_logger.isDebugEnabled()){
             _logger.debug("UDC KPI's retreaved, size of array : " + udcs.length);
          }
          
          // udcs.length has already been read in the debug log above, so a null udcs fails there
          // first when debug is on.
          if (udcs == null || udcs.length == 0) {
            result = fields;
          } 
          else if (fields == null || fields.length == 0){
            result = udcs;
          } else {
          
          int fieldsLength = fields == null ? 0: fields.length;
          int udcsLength = udcs == null ? 0: udcs.length;
          
          result = new WmModuleVersionField[fieldsLength +udcsLength];
          if (fieldsLength > 0){
            System.arraycopy(fields, 0, result, 0, fieldsLength);
          }
          if (udcsLength > 0){
            System.arraycopy(udcs, 0, result, fieldsLength, udcsLength);
          }
          }
          
          if (_logger.isDebugEnabled()){
             _logger.debug("UDC / Non-UDC KPI's combined, size of array : " + result.length);
          }
          
          wmModuleVersionFieldCacheFilter = new WmModuleVersionFieldCacheFilter(result);
          
          if (_logger.isDebugEnabled()){
            _logger.debug("wmModuleVersionFieldCacheFilter initalized and data parsed ");
          }
          
          WmModuleVersionFieldCaches.getInstance().
                   setCacheAllMVReportFields(modVersion, entityKey, wmModuleVersionFieldCacheFilter);
          result = wmModuleVersionFieldCacheFilter.getFilter(fieldType, 
                                                             sbhDefinition, 
                                                             vendorType, 
                                                             techType, 
                                                             filterText, 
                                                             extendedSearch, 
                                                             excludeSBHUDCs,
                                                             modeNow, includeNcAttribute, includeSbhKpi);
          
          if (_logger.isDebugEnabled()){
           _logger.debug("Data filtered ");
          }
      }
     
      if (_logger.isDebugEnabled()) {
        timer.stop();
        timer.setCount(result.length);
        _logger.debug(timer);
      }
      return result;
    }  
    
    /**
     * Helper method that is called when the field type is unknown.  First look for
     * the field as a UDC, if nothing is found, look for it as a normal field.
     *
     *  @param conn - the database connection
     *  @param modVersion - the module version
     *  @param dataSourceKey - the data source, this is only used if the field found is a UDC
     *  @param entityKey - the entity
     *  @param fieldName - the field name
     *  @return the field
     *
     *  @exception schemaExtract.LocalizedException <br>
     *    - mapping.stack - an unexpected exception occurred (see detail message) <br>
     *    - mapping.sql_exception - an unexpected sql exception occurred (see detail message)
     *
     * @see WmModuleVersionField
     */
    public WmModuleVersionField getModuleVersionReportFieldUnkownType(
          Connection conn,
          WmModuleVersion modVersion,
          WmDataSourcePk dataSourceKey,
          WmApiEntity entityKey,
          String fieldName)
    throws LocalizedException 
    {
      final String _PROC = "getModuleVersionReportFieldUnkownType: ";
      
      ElapsedTimer timer = new ElapsedTimer("getModuleVersionReportFieldUnkownType");
      if (_logger.isDebugEnabled()) {
        _logger.debug(_PROC+"starting");
      }
      
      WmModuleVersionField result = null;
      
      //First check to see if the field is a UDC
      result = _udcApi.getModuleVersionUdcReportField(conn, dataSourceKey, entityKey, fieldName);
      
      //if the result is still null, then the field could be a normal field
      if (result == null) {
            result = getModuleVersionReportField(conn, modVersion, dataSourceKey, entityKey, fieldName);
      }
      
      if (_logger.isDebugEnabled()) {
        timer.stop();
        _logger.debug(timer);
      }
      
      return result;
    }
    
    
    
    protected WmModuleVersionField[] loadModuleVersionReportFields(
            Connection conn,
            WmModuleVersion modVersion,
            WmDataSourcePk dataSourceKey,
            WmApiEntity entityKey)
    throws LocalizedException 
    {
      final String _PROC = "loadModuleVersionReportFields: ";
      
      modVersion.valid();
      entityKey.valid();
      
      ElapsedTimer timer = new ElapsedTimer("loadModuleVersionReportFields");
      if (_logger.isDebugEnabled()) {
        _logger.debug(_PROC+"Args: "+modVersion+", "+dataSourceKey+", "+entityKey);
      }
      
      String select = 
              "SELECT f.mv_field_name, f.mv_entity_name, \n       f.heading1, f.heading2, \n       f.description, f.is_dimension, \n       f.field_group_name, f.field_type, \n       f.aggr_name, f.is_virtual, f.tech_types, \n       v.vendor_name, f.ftype, se.source, al.alias \n";
      String from = "  FROM pe_mv_field_vendor_vw f, pe_vendor v, pe_source_expression se, pe_mv_field_alias al \n";
      String where = "  WHERE f.vendor_id = v.vendor_id (+) AND f.mv_field_id = se.mv_field_id (+) AND f.mv_field_id = al.mv_field_id (+) \n";
      
      // stored busy hour names
      select = select + ", s.sbh_name ";
      from = from + ", pe_mv_sbh_definition s, pe_mv_sbh_field_mapping sf \n";
      where = where +  "AND f.mv_field_id = sf.mv_field_id(+) \nAND sf.mv_sbh_id = s.mv_sbh_id(+) \n";
      // user defined KPI groups
      select = select + ", udg.group_name";
      from = from + ", pe_udkpi_group udg";
      where = where + " AND f.mv_field_id = udg.mv_field_id (+)";          
      String sql = select + from + where;
      // These module and version conditions come before the entity filters, which fixes the bind
      // order: module, version, then the entity name twice for the two filter fragments.
      sql = sql +
            "AND UPPER(module_name) = UPPER(?) \n"+
            "AND UPPER(version_name) = UPPER(?) \n";

      //Using the field_group_name to determine NC entities instead of column_type_name.
      sql = sql +
        "AND ( "+
        _ncFieldTypeConnectParentEntities +
        " OR " +
        _ncFieldTypeAllTypesFilter +
      " ) \n"; 
      if (_logger.isDebugEnabled()) {
        _logger.debug(_PROC+"SQL:\n" + sql);
      }
      
      PreparedStatement s = null;
      ResultSet rs = null;
      WmModuleVersionField[] result = null;
      try {
        s = conn.prepareStatement(sql);
        int sIdx = 1;
        s.setString(sIdx++, modVersion.getModuleName());
        s.setString(sIdx++, modVersion.getVersionName());
        s.setString(sIdx++, entityKey.getEntityName());
        s.setString(sIdx++, entityKey.getEntityName());
        
        s.setFetchSize(fetchSize);
        rs = s.executeQuery();
        result = buildFieldList(rs);
      } catch (SQLException e) {
        handleUnexpectedSQLException(_PROC, e);
      } finally {
        WmSqlUtil.closeObjects(s, rs);
      }
      
      // attach the attribute information to the fields
      _attrBuilder.buildFieldAttributes(conn, modVersion, entityKey, result);
      
      timer.setCount(result.length);
      if (_logger.isDebugEnabled()) {
        _logger.debug(timer);
      }
      
      return result;
    }
   
    /**
    *  Returns the field using the specified keys.
    *
    *  @param conn - the database connection
    *  @param modVersion - the module version
    *  @param dataSourceKey - not used
    *  @param entityKey - the key to the entity
    *  @param fieldName - the field name
    *  @return the field
    *
    *  @exception schemaExtract.LocalizedException <br>
    *    - mapping.stack - an unexpected exception occurred (see detail message) <br>
    *    - mapping.sql_exception - an unexpected sql exception occurred (see detail message) <br>
    *    - mapping.mvfield.not_found - the field is not found
    *
    * @see WmModuleVersionField
    */
   public WmModuleVersionField getModuleVersionReportField(
           Connection conn,
           WmModuleVersion modVersion,
           WmDataSourcePk dataSourceKey,
           WmApiEntity entityKey,
           String fieldName)
   throws LocalizedException 
   {
     final String _PROC = "getModuleVersionReportField: ";
     
     if (_logger.isDebugEnabled()) {
       _logger.debug(_PROC+"Args: "+modVersion+", "+entityKey+", "+fieldName);
     }
     
     String sql = _selectSql +
                  _selectFrom +
                  _selectWhere;

     sql = sql +
           "   AND UPPER(module_name) = UPPER(?) \n" +
           "   AND UPPER(version_name) = UPPER(?) \n";
      
     sql = sql +
           "   AND UPPER(mv_entity_name) = UPPER(?) \n";

     sql = sql +
           "   AND UPPER(mv_field_name) = UPPER(?) \n";

     if (_logger.isDebugEnabled()) {
       _logger.debug(_PROC+"SQL:\n" + sql);
     }
     
     long start = System.currentTimeMillis();

     modVersion.valid();
     entityKey.valid();
     
     PreparedStatement s = null;
     ResultSet rs = null;
     WmModuleVersionField field = null;
     
     try {
       s = conn.prepareStatement(sql);
       int sIdx = 1;
       s.setString(sIdx++, modVersion.getModuleName());
       s.setString(sIdx++, modVersion.getVersionName());
       s.setString(sIdx++, entityKey.getEntityName());
       s.setString(sIdx++, fieldName);

       rs = s.executeQuery();

       // Only the first matching row is used. buildModuleVersionField leaves the field null when
       // there is no match, and the method then returns null instead of throwing.
       if (rs.next()) {
           field = new WmModuleVersionField();
           buildModuleVersionField(field, rs);
         }
       }
       catch (SQLException e)
       {
         handleUnexpectedSQLException(_PROC, e);
       }
       finally
       {
         WmSqlUtil.closeObjects(s, rs);
       }

       _attrBuilder.buildFieldAttributes(conn, modVersion, field);

       if (_logger.isDebugEnabled())
       {
         long delta = System.currentTimeMillis() - start;
         _logger.debug(_PROC+"done  time: "+delta+"ms");
       }

       return field;

   }   
  
   public Map<SBHDefinitionKey, List<String>> getSBHModuleVersionFieldMappings(
           Connection conn,
           WmModuleVersion modVersion,
           WmDataSourcePk dataSourceKey,
           WmApiEntity entityKey)
   throws LocalizedException 
   {
     final String _PROC = "getSBHModuleVersionFieldMappings: ";
     
     if (_logger.isDebugEnabled()) {
       _logger.debug(_PROC+"Args: "+modVersion+", "+entityKey);
     }
    
     StringBuilder sqlBuf = new StringBuilder(_sbhMappingSelectSql);
     sqlBuf.append(_sbhSelectFrom);
     sqlBuf.append(_sbhSelectAllWhere);
     
     sqlBuf.append("   AND UPPER(mv_entity_name) = UPPER(?) \n" +
             "   AND UPPER(module_name) = UPPER(?) \n" +
             "   AND UPPER(version_name) = UPPER(?) \n" +
             "   AND is_dimension = ? \n");
     
     String sql = sqlBuf.toString();
     
     modVersion.valid();
     entityKey.valid();

     Map<SBHDefinitionKey, List<String>> result = null;
     PreparedStatement ps    = null;
     ResultSet rs            = null;
     long start = System.currentTimeMillis();
     try
     {
       ps = conn.prepareStatement(sql);
       if (_logger.isDebugEnabled())
       {
         _logger.debug(_PROC+"SQL:\n" + sql);
       }

       int sIdx = 1;
       ps.setString(sIdx++, entityKey.getEntityName());
       ps.setString(sIdx++, modVersion.getModuleName());
       ps.setString(sIdx++, modVersion.getVersionName());
       // "N" is bound to is_dimension, so only non-dimension fields are included in the mappings.
       ps.setString(sIdx++, "N");
       ps.setFetchSize(500);
       rs = ps.executeQuery();
       result = buildSBHFieldMappings(rs);
     }
     catch (SQLException e)
     {
       handleUnexpectedSQLException(_PROC, e);
     }
     finally
     {
       WmSqlUtil.closeObjects(ps, rs);
     }

     if (_logger.isDebugEnabled())
     {
       long delta = System.currentTimeMillis() - start;
       _logger.debug(_PROC+"done  time: "+delta+"ms   size: "+result.size());
     }
     return result;
   }

   public Map<SBHDefinitionKey, List<String>> getAllSBHFieldMappings(
           Connection conn,
           WmModuleVersion modVersion,
           WmDataSourcePk dataSourceKey,
           WmApiEntity entityKey, String showMode)
   throws LocalizedException 
   {
     final String _PROC = "getAllSBHFieldMappings: ";
     
     if (_logger.isDebugEnabled()) {
       _logger.debug(_PROC+"Args: "+modVersion+", "+entityKey);
     }
    
     Map<SBHDefinitionKey, List<String>> result = 
        getSBHModuleVersionFieldMappings(conn, modVersion, dataSourceKey, entityKey);
     
     WmModuleVersionField[] udcs   =
        _udcApi.getModuleVersionUdcReportFields(conn, 
                                                dataSourceKey, entityKey, 
                                                "%", "%", "%", false, false, showMode);
     
     Map<String, Integer> sbhNameIdMap = new HashMap<String, Integer>();
     
     Map<String, Integer> entityNameIdMap = new HashMap<String, Integer>();
     
     PreparedStatement s    = null;
     ResultSet rs = null;
     
     try{
       s = conn.prepareStatement("select mv_sbh_id, sbh_name from pe_mv_sbh_definition where module_version_id in " +
           "(select module_version_id from pe_mv_entity_small_vw where UPPER(module_name) = UPPER(?) AND UPPER(version_name) = UPPER(?))");
       s.setString(1, modVersion.getModuleName());
       s.setString(2, modVersion.getVersionName());
       
       rs = s.executeQuery();
       
       while (rs.next()) {
         sbhNameIdMap.put(rs.getString(2), rs.getInt(1));
       }
       
       WmSqlUtil.close(rs);
       
       WmSqlUtil.close(s);
       s = conn.prepareStatement("select mv_entity_name, mv_entity_id from pe_mv_entity_vw where mv_entity_id in " +
           "(select mv_entity_id from pe_mv_entity_small_vw where UPPER(module_name) = UPPER(?) AND UPPER(version_name) = UPPER(?))");
       s.setString(1, modVersion.getModuleName());
       s.setString(2, modVersion.getVersionName());
       rs = s.executeQuery();
       
       while (rs.next()) {
         entityNameIdMap.put(rs.getString(1), rs.getInt(2));
       }
       
       WmSqlUtil.close(rs);
       
       for (int i = 0; i < udcs.length; i++) {
         String udcName = udcs[i].getFieldName();
         Collection sbhNames = udcs[i].getStoredBusyHourNameList();
         Iterator it = sbhNames.iterator();
         for (int j = 0; j < sbhNames.size(); j++) {
           StoredBusyHourDefinitionName sbhDefName = (StoredBusyHourDefinitionName)it.next();
           
           // This assumes the entity and every busy hour name of a UDC are in the id maps. An
           // unknown name makes get return null, and the unboxing then throws
           // NullPointerException.
           int eId = entityNameIdMap.get(entityKey.getEntityName()).intValue();
           int sbhId = sbhNameIdMap.get(sbhDefName.getName()).intValue();
           
           SBHDefinitionKey key = new SBHDefinitionKey(eId, sbhId);
           List<String> val = result.get(key);
           if (val == null) {
             val = new ArrayList<String>();
             result.put(key, val);
           }
           val.add(udcName);
         }
       }
       
     }
     catch (SQLException e)
     {
       handleUnexpectedSQLException(_PROC, e);
     }
     finally {
       WmSqlUtil.closeObjects(s, rs);
     }
     
         
     return result;
   }
   
  public int getAllModuleVersionReportFieldsSize(
          Connection conn,
          WmModuleVersion modVersion,
          WmDataSourcePk dataSourceKey,
          WmApiEntity entityKey,
          FieldType fieldType,
          String vendorType,
          String techType,
          String sbhDefinition,
          String filterText,
          boolean extendedSearch,
          boolean excludeSBHUDCs,
          int showMode) 
   throws LocalizedException 
   {
     final String _PROC = "getAllModuleVersionReportFieldsSize: ";
     long start = 0;
     if (_logger.isDebugEnabled()) { 
       _logger.debug(_PROC+"starting");
       start = System.currentTimeMillis();
     }
     
     WmModuleVersionField[] fields = getAllModuleVersionReportFields(conn,
               modVersion,
               dataSourceKey,
               entityKey,
               fieldType,
               vendorType,
               techType,
               sbhDefinition,
               filterText,
               extendedSearch, 
               excludeSBHUDCs, showMode, true, true);
     
     int totalLength = (fields != null ? fields.length : 0);
     
     if (_logger.isDebugEnabled()) { 
       long delta = System.currentTimeMillis() - start;
       _logger.debug(_PROC+"done  time: "+delta+"ms   size: "+totalLength);
     }
     
     return totalLength;
   } 
   
  /**
   *  Returns the number of fields in a 
   *  module version for the specified entity that match the 
   *  specified criteria.
   *
   *  @param conn - the database connection
   *  @param modVersion - the module version
   *  @param dataSourceKey - the data source
   *  @param entityKey - the entity
   *  @param fieldType - the field selection criterion
   *  @param vendorType - the vendor selection criterion
   *  @param techType - the technology selection criterion
   *  @param sbhDefinition - the stored busy hour definition selection criterion
   *  @param filterText - the field name matching criterion
   *  @param extendedSearch - the boolean to indicate whether the field search
   *                          is extended or not.
   * @param excludeSBHUDCs - whether to exclude SBH UDCs from result
   *  @return the number of fields
   *
   *  @exception schemaExtract.LocalizedException <br>
   *    - mapping.stack - an unexpected exception occurred (see detail message) <br>
   *    - mapping.sql_exception - an unexpected sql exception occurred (see detail message)
   *
   * @see WmDataSourcePk
   * @see WmApiEntity
   * @see WmModuleVersionField
   */
  public int getModuleVersionReportFieldsSize(
          Connection conn,
          WmModuleVersion modVersion,
          WmDataSourcePk dataSourceKey,
          WmApiEntity entityKey,
          FieldType fieldType,
          String vendorType,
          String techType,
          String sbhDefinition,
          String filterText,
          boolean extendedSearch,
          boolean excludeSBHUDCs) 
  throws LocalizedException 
  {
    final String _PROC = "getModuleVersionReportFieldsSize: ";
    
    if (_logger.isDebugEnabled())
    {
      _logger.debug(_PROC+"Args: "+modVersion+", "+entityKey+", "+fieldType+", "+vendorType+", " +
          techType+", "+sbhDefinition+", "+filterText+", "+extendedSearch);
    }
    
    int fieldSize = 0;
    final String allTypes = "%";
    String sql = null;
    
    //Check if field type that has been requested is SBH, check for the definition required
    boolean sbhFieldRequest = (fieldType != null && (fieldType == FieldType.DAILY_SBH ||
                              fieldType == FieldType.WEEKLY_SBH || fieldType == FieldType.MONTHLY_SBH));
    // A stored busy hour count needs a definition name, because _sbhSelectWhere binds sbh_name as
    // the first parameter.
    if (sbhFieldRequest &&
        (sbhDefinition == null || sbhDefinition.trim().length() == 0)) {
      LocalizedMessage message = new LocalizedMessage("mapping.mvfield.sbh.definition.required");
      _logger.error(message);
      throw new LocalizedException(message);
    }
    
    if (sbhFieldRequest) {
      sql = "SELECT count(*) " +
            " FROM pe_mv_field_vendor_vw f, pe_mv_sbh_definition s, pe_mv_sbh_field_mapping m, pe_vendor v \n" +
            _sbhSelectWhere;
    }
    else {
      sql = "SELECT count(*) " +
            " FROM pe_mv_field_vendor_vw f, pe_vendor v, pe_source_expression se, pe_mv_field_alias al \n" +
            _selectWhere;
    }
    
    sql = sql + "   AND UPPER(module_name) = UPPER(?) \n" +
                 "   AND UPPER(version_name) = UPPER(?) \n";
    
    if (fieldType != null) {
        if (fieldType == FieldType.EXT) {
          sql = sql + " AND " + _ncFieldTypeConnectParentEntities;
        }
        else if (fieldType == FieldType.ALL_FIELDS || fieldType == FieldType.NOT_SELECTED) {
          sql = sql + " AND ( " +
                     _ncFieldTypeConnectParentEntities +
                     " OR " +
                     _ncFieldTypeAllTypesFilter +
                     " ) \n" +
                fieldType.getSqlCondition() + ((fieldType == FieldType.ALL_FIELDS) ? " \n" : "");
        }
        else {
          sql = sql + "   AND UPPER(mv_entity_name) = UPPER(?) \n";
          sql = sql + fieldType.getSqlCondition() + " \n";
        }
    }
    else { 
        sql = sql + "   AND UPPER(mv_entity_name) = UPPER(?) \n";
    }
    
    // "%" means any vendor. A null vendor selects only fields with no vendor, and any other value
    // must match vendor_name exactly.
    if (vendorType == null || !vendorType.equals(allTypes)) {
        if (vendorType != null) {
            sql += " AND vendor_name =?";
        }
        else {
            sql += " AND vendor_name is NULL";
        }
    }
    // A null or "%" tech type adds no condition, and any other value must match the whole
    // tech_types string, not one element of it.
    if (techType == null || !techType.equals(allTypes)) {
        if (techType!= null) {
            sql += " AND tech_types =?";
        }
    }
    
    sql += configureConditionalsWildCards(allTypes, filterText, extendedSearch); 
    
    if (_logger.isDebugEnabled())
    {
      _logger.debug(_PROC+"SQL:\n" + sql);
    }
        
    long start = System.currentTimeMillis();
    
    modVersion.valid();
    entityKey.valid();
        
    PreparedStatement s = null;
    ResultSet rs        = null;
    try {

      s = conn.prepareStatement(sql);
      int sIdx = 1;
      if (sbhFieldRequest) {
        s.setString(sIdx++, sbhDefinition);
      }
      s.setString(sIdx++, modVersion.getModuleName());
      s.setString(sIdx++, modVersion.getVersionName());
      if (fieldType != null && (fieldType == FieldType.ALL_FIELDS || fieldType == FieldType.NOT_SELECTED)) {
        s.setString(sIdx++, entityKey.getEntityName());
        s.setString(sIdx++, entityKey.getEntityName());
      }
      else {
        s.setString(sIdx++, entityKey.getEntityName());
      }
      populateMVRFPreparedStatement(s, sIdx,vendorType,techType,allTypes, filterText,extendedSearch);
      rs = s.executeQuery();
      if (rs.next()) {
        fieldSize = rs.getInt(1);
      }
    } catch (SQLException e) {
      handleUnexpectedSQLException(_PROC, e);
    } finally {
      WmSqlUtil.closeObjects(s, rs);
    }
    
    //Now check for SBH UDCs as well to find any matching this criteria
    if (sbhFieldRequest && !excludeSBHUDCs) {
      //get the rate name
      String sbhRate = Rate.getRate(String.valueOf(fieldType.getName().charAt(0))).getText();
      int sbhUDCFieldsSize = _udcApi.getModuleVersionSBHUDCReportFieldsSize(conn,
                                dataSourceKey, entityKey, vendorType, 
                                techType, filterText, sbhDefinition, sbhRate, extendedSearch);
      fieldSize += sbhUDCFieldsSize; 
    }
        
    if (_logger.isDebugEnabled())
    {
      long delta = System.currentTimeMillis() - start;
      _logger.debug(_PROC+"done  time: "+delta+"ms   size: "+fieldSize);
    }
    
    return fieldSize;
  }
  
  /**
   * Builds the wildcard filter conditions for the field search.
   * @param allTypes the text that matches everything
   * @param filterText the filter text
   * @param extendedSearch whether the search also covers group, headings, description and vendor
   * @return the SQL condition, empty if no filtering is needed
   */
  private String configureConditionalsWildCards(String allTypes, String filterText, boolean extendedSearch) {
	  String conditionalSql = "";    
      if (!allTypes.equals(filterText))
      {
        if(extendedSearch) {
          
          //filter mv_field_anme after one dot ('.') if any exists front
          // i.e. filtertext="ABC" ==> mv_field_name=='xyz.ABC'(matched) or mv_field_anme=='ABCxyz'(no matched)
          if ( filterText.indexOf("\\%") > 0 || filterText.indexOf("\\_") > 0 ) {
            // The substr expression matches the name from its first dot onward, or the whole name
            // if there is no dot. For example "xyz.ABC" gives ".ABC", which a "%ABC" pattern
            // matches.
            conditionalSql += " AND (  substr(mv_field_name, LENGTH(mv_field_name) - (LENGTH(mv_field_name) -  INSTR(mv_field_name,'.',0)+0) ) like (?) ESCAPE '\\'" +
            " OR field_group_name like (?)  ESCAPE '\\'" +
            " OR heading1 like (?) ESCAPE '\\'" +
            " OR heading2 like (?) ESCAPE '\\'" +
            " OR description like (?) ESCAPE '\\'"+
            " OR vendor_name like (?)  ESCAPE '\\'" +
          " )";
          } else {
            conditionalSql += " AND (  substr(mv_field_name, LENGTH(mv_field_name) - (LENGTH(mv_field_name) -  INSTR(mv_field_name,'.',0)+0) ) like (?)" +
              " OR field_group_name like (?) " +
              " OR heading1 like (?) " +
              " OR heading2 like (?) " +
              " OR description like (?) "+
              " OR vendor_name like (?)" +
            " )";
          }
        } else {
         
            if ( filterText.indexOf("\\%") > 0 || filterText.indexOf("\\_") > 0 ) {
              conditionalSql += " AND substr(mv_field_name, LENGTH(mv_field_name) - (LENGTH(mv_field_name) -  INSTR(mv_field_name,'.',0)+0) ) like (?) ESCAPE '\\'";
            } else {
              conditionalSql += " AND substr(mv_field_name, LENGTH(mv_field_name) - (LENGTH(mv_field_name) -  INSTR(mv_field_name,'.',0)+0) ) like (?)";
            }
         }
      }
      return conditionalSql;    
  }
  
  // Helper method to help determine if a give FieldType is valid for a UDC
  private boolean isUDCFieldType(FieldType fieldType) {
    return fieldType != null && (fieldType.equals(FieldType.UDC)
        || fieldType.equals(FieldType.ALL_FIELDS)
        || fieldType.equals(FieldType.KPI_FIELDS)
        || fieldType.equals(FieldType.NOT_SELECTED));
  }
  
  private void populateMVRFPreparedStatement(PreparedStatement s,
                                             int nextPosition, 
                                             String vendorType,
                                             String techType,
                                             String allTypes,
                                             String filterText, 
                                             boolean extendedSearch) 
  throws SQLException {
    // The binding order has to mirror the vendor and tech conditions appended in
    // getModuleVersionReportFieldsSize. A null vendor adds "vendor_name is NULL" and needs no bind
    // value.
    if (vendorType != null && !vendorType.equals(allTypes) && techType != null && !techType.equals(allTypes)) { 
      s.setString(nextPosition++, vendorType);
      s.setString(nextPosition++, techType);
    }
    else if (vendorType != null && !vendorType.equals(allTypes) && techType != null && techType.equals(allTypes))
    {
      s.setString(nextPosition++, vendorType);
     } 
   else if ((vendorType != null && vendorType.equals(allTypes) && techType != null && techType.equals(allTypes)) || 
            (vendorType == null && techType != null && techType.equals(allTypes))) {
      ;
   }
   else if (vendorType == null && techType != null)
   {
     s.setString(nextPosition++, techType);
    } else if ((vendorType != null && vendorType.equals(allTypes) && techType == null)){
      ; 
    } else if (vendorType != null && vendorType.equals(allTypes) && techType != null) {
      s.setString(nextPosition++, techType);
    } else 
      if ((vendorType != null && techType == null)){
      s.setString(nextPosition++, vendorType);
      }
    
    // A "%" is put in front of the filter so it matches anywhere from the start: "ABC" becomes
    // "%ABC". The same value is bound once, or six times for an extended search.
    boolean filterApplied = !allTypes.equals(filterText);
    if(!filterText.startsWith(allTypes)) {
          filterText = allTypes + filterText;
        }
    if (filterApplied) {
          
          if (extendedSearch) {
	            s.setString(nextPosition++, filterText);
	            s.setString(nextPosition++, filterText);
	            s.setString(nextPosition++, filterText);
	            s.setString(nextPosition++, filterText);
	            s.setString(nextPosition++, filterText);
	            s.setString(nextPosition++, filterText);
          } else {              
              s.setString(nextPosition++, filterText);
          }
     }
    
    
    
    
  }
  /**
   * 
   * @param lookUp the look up mode name
   * @return the look up mode.
   */
  public static int resolveLookUpType(String lookUp) {
	    int outPut = -1;
	    // Mode names are compared without regard to case. An unknown name or a null name throws
	    // instead of returning -1.
	    if (lookUp.equalsIgnoreCase("standard")) {
	      outPut = lookUpModeStandard;
	    } else if (lookUp.equalsIgnoreCase("all")) {
	      outPut = lookUpModeAll;
	    } else if (lookUp.equalsIgnoreCase("User Defined Group")) {
	      outPut = lookUpModeAliasedOrUserGroup;
	    } else {
	      throw new RuntimeException("Unknow look up mode");
	    }
	    return outPut;
	}
  
  
}   // end class WmModuleVersionFieldApi
