/*
 * Stores, reads, nominates, removes and renames udc fields that belong to module versions. Reads
 * select from the pe_mv_udc_field_vw view. Writes fill two temporary tables and then call an
 * enterprise_mapping stored procedure. Nomination validates and de-duplicates the fields, then
 * rebuilds each field's dependency rows from an expression dictionary built over the field's
 * original remote data source. It then writes the fields under the enterprise data source and, if
 * any field is mapped, queues schema activities. Dictionaries are cached per data source in a
 * shared synchronized map, and the processSQLException overloads turn database error codes into
 * localized exceptions.
 */
package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.common.expressions.WmExpFactory;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmField;
import com.jalnorex.common.expressions.WmIdentifier;
import com.jalnorex.common.expressions.WmUDCField;
import com.jalnorex.common.expressions.WmValue;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.sql.PreparedStatementWrapper;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;
import com.jalnorex.prospect.enterprise.api.ApiField;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.WmApiField;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.WmDataSourceValue;
import com.jalnorex.prospect.enterprise.api.WmEnterpriseEntity;
import com.jalnorex.prospect.enterprise.api.WmModuleVersion;
import com.jalnorex.prospect.enterprise.api.WmModuleVersionUdcField;

import java.sql.BatchUpdateException;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

/**
 * Per-instance state is only the constant error codes and an attribute builder. The helper APIs
 * and the dictionary cache are static, so every instance and every thread shares them.
 */
public class WmModuleVersionUdcFieldApi {

   private static final WmEnterpriseEntityApi _entityApi         = new WmEnterpriseEntityApi();
   private static final WmModuleVersionMappingApi _mappingApi      = new WmModuleVersionMappingApi();
   /**
    * Cache of WmImportedUdcDictionary objects keyed by WmDataSourcePk. Collections.synchronizedMap
    * uses the returned map as its own lock, so the synchronized blocks on this field also exclude
    * the get, put and remove calls made elsewhere in the class. Create and update remove the entry
    * for their data source, so the next getDictionary call for that key builds a fresh dictionary.
    */
   private static Map _datasourceDictionaryMap = Collections.synchronizedMap(new HashMap());
   private static final Logger _logger = LogHelper.getLogger(WmModuleVersionUdcFieldApi.class);
   private static final WmAgentActivityApi _agentApi         = new WmAgentActivityApi();
   private static final WmDataSourceApi    _dsApi            = new WmDataSourceApi();
   private static final WmModuleVersionApi _mvApi            = new WmModuleVersionApi();

   /**
    * Error codes compared with SQLException.getErrorCode() in the processSQLException overloads.
    * They are final and set from constants, so Java treats them as constant variables and they can
    * be used as switch case labels.
    */
   private final int _moduleNotFound          = 20103;
   private final int _versionNotFound         = 20104;
   private final int _dataSourceNotFound      = 20105;
   private final int _mvEntityNotFound        = 20108;
   private final int _mvFieldNotFound         = 20110;
   private final int _mvUdcDependencyFound    = 20116;
   private final int _udcReportDefDependency  = 20119;
   /**
    * The values 20104 and 20119 also appear in the fields above. Each pair sits in a different
    * switch, so a code's meaning depends on the handler: 20104 is a missing version for the
    * removal calls but an existing new name for a rename.
    */
   private final int _newNameAlreadyExists    = 20104;
   private final int _udcAlreadyExists        = 20119;
   private final int _udcAlreadyPromoted      = 20120;

   /**
    * Called after each query's statement and result set are closed. It adds attributes to the
    * fields just built, using the same connection.
    */
   private final WmModuleVersionFieldAttrBuilder _attrBuilder = 
           new WmModuleVersionFieldAttrBuilder();
   
   /**
    * Column order matters. buildUdcFieldList lets WmModuleVersionFieldApi.buildModuleVersionField
    * read the leading columns, then reads the last eight (datasource_name through
    * original_datasource_name) in this exact order from the index it returns. Reordering or
    * inserting a column here needs the same change there.
    */
   private static final String _fields =
      " mv_field_name, mv_entity_name, \n" +
      "       heading1, heading2, \n" +
      "       description, is_dimension, \n" +
      "       field_group_name, field_type, aggr_name, \n" +
      "       is_virtual, tech_types, is_available, datasource_name, \n" +
      "       udc_source, calc_source, modified, \n" +
      "       is_valid, is_complex, owner, \n" +
      "       original_datasource_name \n";
      

   /**
    * Each finder appends its own WHERE clause to this text. The filters also use view columns that
    * are not selected, such as module_name, version_name, local, is_valid and bh_ok.
    */
   private static final String _selectSql =
      "SELECT " + _fields +
      "  FROM pe_mv_udc_field_vw \n";


   /** Imports a udc definiton into a module version. */
   public void createModuleVersionUdcFields(Connection con,
                                            WmModuleVersion version,
                                            WmDataSourcePk datasource,
                                            WmModuleVersionUdcField[] fields,
                                            WmCancelable cancelable)
      throws LocalizedException {
      
         
      // All five arguments are required, and a null one fails with IllegalArgumentException before
      // any database work. The checks on version and datasource happen before the version id
      // lookup.
      if ((con == null) || (version == null) || (datasource == null) 
             || (fields == null) || (cancelable == null)) {
          
         throw new IllegalArgumentException();
      }
      
      _logger.debug("createModuleVersionUdcFields: importing " + fields.length
                    + " udc fields");

      long start = System.currentTimeMillis();
         
      // Make sure all of the necessary fields are set in names.
      version.valid();
      datasource.valid();
         
      // Find out it module version exists.
      Integer versionID = _mvApi.getModuleVersionId(con, version, cancelable);
      if (versionID == null) {
         LocalizedMessage msg = 
                  new LocalizedMessage("mapping.modversion.no_version_found", 
                                       version.getModuleName(), version.getVersionName());
         _logger.error("createModuleVersionUdcFields: " + msg.getMessage());
         throw new LocalizedException(msg);
      }
   
      CallableStatement call = null;
      try {
         // The field rows reach the database only through the two temp tables. The procedure call
         // itself carries just the data source name and the version id, so both tables must be
         // filled on this same connection before the call. populateUdcTempTable clears its table
         // first, so rows from an earlier call do not carry over.
         WmModuleVersionFieldApi.populateTempTable(con, versionID, fields, cancelable);
         populateUdcTempTable(con, versionID, fields, cancelable);
            
         StringBuffer sb = new StringBuffer();
         sb.append("{ call enterprise_mapping.create_mv_udc_fields(?, ?) }");
      
         call = con.prepareCall(sb.toString());
         call.setString(1, datasource.getName());
         call.setInt(2, versionID.intValue());
      
         // The call is registered with the cancelable only for the execute. The finally block
         // clears it and closes the statement whether the call succeeds, fails or is cancelled.
         cancelable.setStatement(call, call);
         call.execute();
         
      } catch (SQLException e) {
         // Also receives any SQLException from the temp-table fills that populateUdcTempTable does
         // not handle itself. Error 20105 becomes datasource.value.not_found, and every other code
         // goes to WmSqlUtil.handleUnexpectedSQLException.
         processSQLException("createModuleVersionUdcFields: ", e, datasource);
      } finally {
         cancelable.clearStatement(call);
         WmSqlUtil.closeStatement(call);
      }
      
      // Drops the cached dictionary for this data source key so that later dependency lookups
      // rebuild it from the changed rows. It runs only after a successful call, because a
      // localized exception thrown above skips it.
      _datasourceDictionaryMap.remove(datasource);
      
      long time = System.currentTimeMillis() - start;
      _logger.debug("createModuleVersionUdcFields: done"
                    + "  time: " + time + "ms");
   }


   /** Updates the udc inforamtion on a module version. */
   public void updateModuleVersionUdcFields(Connection con,
                                            WmModuleVersion version,
                                            WmDataSourcePk datasource,
                                            WmModuleVersionUdcField[] fields,
                                            WmCancelable cancelable)
      throws LocalizedException {
      
         
      if ((con == null) || (version == null) || (datasource == null) 
             || (fields == null) || (cancelable == null)) {
          
         throw new IllegalArgumentException();
      }
      
      _logger.debug("updateModuleVersionUdcFields: updating " + fields.length
                    + " udc fields");

      long start = System.currentTimeMillis();
         
      // Make sure all of the necessary fields are set in names.
      version.valid();
      datasource.valid();
         
      // Find out it module version exists.
      Integer versionID = _mvApi.getModuleVersionId(con, version, cancelable);
      if (versionID == null) {
         LocalizedMessage msg = 
                  new LocalizedMessage("mapping.modversion.no_version_found", 
                                       version.getModuleName(), version.getVersionName());
         _logger.error("updateModuleVersionUdcFields: " + msg.getMessage());
         throw new LocalizedException(msg);
      }
   
      CallableStatement call = null;
      try {
         // Same order of steps as createModuleVersionUdcFields: temp tables first, then the
         // procedure, then dropping the cache entry. Only the procedure differs,
         // update_mv_udc_fields. updatePromotedUDCSource calls this once per affected module
         // version, passing the enterprise data source.
         WmModuleVersionFieldApi.populateTempTable(con, versionID, fields, cancelable);
         populateUdcTempTable(con, versionID, fields, cancelable);
            
         StringBuffer sb = new StringBuffer();
         sb.append("{ call enterprise_mapping.update_mv_udc_fields(?, ?) }");
      
         call = con.prepareCall(sb.toString());
         call.setString(1, datasource.getName());
         call.setInt(2, versionID.intValue());
      
         cancelable.setStatement(call, call);
         call.execute();
         
      } catch (SQLException e) {
         processSQLException("updateModuleVersionUdcFields: ", e, datasource);
      } finally {
         cancelable.clearStatement(call);
         WmSqlUtil.closeStatement(call);
      }
      
      _datasourceDictionaryMap.remove(datasource);
      
      long time = System.currentTimeMillis() - start;
      _logger.debug("updateModuleVersionUdcFields: done"
                    + "  time: " + time + "ms");
   }


   /** Returns the udc fields that this local udc field depends on. */
   public WmModuleVersionUdcField[] getDependantUdcFields(Connection con,
                                                          WmModuleVersion version,
                                                          WmModuleVersionUdcField field)
      throws LocalizedException {
      
      // Here the data source is not passed in; it comes from the field's own data source name.
      if ((con == null) || (version == null) || (field == null)) {
         throw new IllegalArgumentException();
      }
         
      // Make sure all of the necessary fields are set in names.
      version.valid();
      field.valid();
         
      long start = System.currentTimeMillis();
         
      WmApiField[] fields = null;
      WmDataSourcePk ds = new WmDataSourcePk(field.getDataSourceName());
         
      WmDataSourceValue dsValue = _dsApi.getDataSourceLocal(con, ds);
         
      // A local data source is answered by the hierarchical query on pe_mv_udc_dependency_vw. An
      // active, undeleted remote one is answered by walking the field's expression in the remote
      // dictionary. Any other state throws datasource.not_active.
      if (dsValue.isLocal()) { 
         fields = getLocalDependantUdcFields(con, version, field);
      } else if (dsValue.isActive() && !dsValue.isDeleted()) {
         Connection dsCon = null;
         WmImportedUdcDictionary dictionary = null;
         try {
            dsCon = WmDataSourceUtil.getConnection(dsValue.getName());
            // The lock is held while the dictionary is fetched, used and unbound. getDictionary
            // rebinds a cached dictionary to this call's connections, and another thread must not
            // rebind it in between.
            synchronized(_datasourceDictionaryMap) {
               try {
                  dictionary = getDictionary(con, dsCon, ds);
                  // getRemoteDependantUdcFields returns every dependent reached through the
                  // expression, not just the direct ones. clearConnection in the finally block
                  // unbinds the shared dictionary before the lock is released, even when the visit
                  // throws.
                  fields = getRemoteDependantUdcFields(dictionary, field);
               } finally {
                  if (dictionary != null) {
                     dictionary.clearConnection();
                  }
               }
            }
         } finally {
            // The remote connection is closed only after the synchronized block has released the
            // dictionary, so a cached dictionary never keeps a closed connection bound.
            WmSqlUtil.closeConnection(dsCon);
         }
      } else {
         LocalizedMessage msg = new LocalizedMessage("datasource.not_active", dsValue.getName());
         _logger.error("getDependantUdcFields: " + msg.getMessage());
         throw new LocalizedException(msg);
      }
         
      // Each dependant is turned back into a full row through getModuleVersionUdcField with
      // allowMissing false. A single dependant without a row for this data source therefore makes
      // the whole call throw mapping.udcfield.not_found.
      WmModuleVersionUdcField[] result = new WmModuleVersionUdcField[fields.length];
      for(int i = 0; i < fields.length; i++) {
         result[i] = getModuleVersionUdcField(con, ds, fields[i]);
      }
         
      long time = System.currentTimeMillis() - start;
      _logger.debug("getDependantUdcFields: done"
                    + "  time: " + time + "ms"
                    + "   size: " + result.length);
      
      return result;
   }



   /** Returns the BH udc fields for a particular datasource and module entity. */
   public WmModuleVersionUdcField[] getModuleVersionBHUdcFields(Connection con,
                                                                WmDataSourcePk datasourceName,
                                                                WmApiEntity fieldEntity)
      throws LocalizedException {
         
      long start = System.currentTimeMillis();
         
      // No null check is done here. A null data source or entity fails on these valid() calls with
      // a NullPointerException rather than IllegalArgumentException.
      datasourceName.valid();
      fieldEntity.valid();

      PreparedStatementWrapper pstmt = null;
      ResultSet rs = null;
      WmModuleVersionUdcField[] fields = null;
      StringBuffer sb = new StringBuffer();
      
      try{
         sb.append(_selectSql);
         sb.append(" WHERE UPPER(mv_entity_name) = UPPER(?) \n");
         sb.append("   AND UPPER(datasource_name) = UPPER(?) \n");
         // Only rows flagged bh_ok 'Y' for this entity and data source are returned. Entity and
         // data source names are compared case-insensitively.
         sb.append("   AND bh_ok = ? \n");
            
         pstmt = new PreparedStatementWrapper(con.prepareStatement(sb.toString()));
         pstmt.setString(1, fieldEntity.getEntityName());
         pstmt.setString(2, datasourceName.getName());
         pstmt.setString(3, "Y");

         rs = pstmt.executeQuery();
         
         fields = buildUdcFieldList(rs);

      } catch (SQLException e) {
         WmSqlUtil.handleUnexpectedSQLException("getModuleVersionBHUdcFields: ", e, 
                                                sb.toString(), pstmt, _logger);
      } finally {
         WmSqlUtil.closeObjects(pstmt, rs);
      }
      
      // Uses the BH-specific attribute builder, unlike the other finders, which call
      // buildUdcFieldAttributes.
      _attrBuilder.buildBHUdcFieldAttributes(con, fields);
      
      long time = System.currentTimeMillis() - start;
      _logger.debug("getModuleVersionBHUdcFields: done"
                    + "  time: " + time + "ms"
                    + "   size: " + fields.length);
         
      return fields;
   }


   /** Returns the udc fields that require a import report defn to be used. */
   public WmModuleVersionUdcField[] getModuleVersionUdcReportFields(Connection con,
                                                                    WmDataSourcePk datasourceName,
                                                                    WmApiEntity fieldEntity)
      throws LocalizedException {
         
      long start = System.currentTimeMillis();
         
      datasourceName.valid();
      fieldEntity.valid();

      PreparedStatementWrapper pstmt = null;
      ResultSet rs = null;
      WmModuleVersionUdcField[] fields = null;
      StringBuffer sb = new StringBuffer();
      
      try{
         sb.append(_selectSql);
         // Unlike the BH finder there is no bh_ok, is_valid or local filter. Every row of the
         // entity in the data source is returned.
         sb.append(" WHERE UPPER(datasource_name) = UPPER(?) \n");
         sb.append("   AND UPPER(mv_entity_name) = UPPER(?)");
            
         pstmt = new PreparedStatementWrapper(con.prepareStatement(sb.toString()));
         pstmt.setString(1, datasourceName.getName());
         pstmt.setString(2, fieldEntity.getEntityName());

         rs = pstmt.executeQuery();
         
         fields = buildUdcFieldList(rs);

      } catch (SQLException e) {
         WmSqlUtil.handleUnexpectedSQLException("getModuleVersionUdcReportFields: ", e, 
               sb.toString(), pstmt, _logger);
      } finally {
         WmSqlUtil.closeObjects(pstmt, rs);
      }
      
      _attrBuilder.buildUdcFieldAttributes(con, fields);
      
      long time = System.currentTimeMillis() - start;
      _logger.debug("getModuleVersionUdcReportFields: done"
                    + "  time: " + time + "ms"
                    + "   size: " + fields.length);
         
      return fields;
   }


   /** Returns the master udc fields that match the given source. */
   public WmModuleVersionUdcField
   getModuleVersionUdcField(Connection con, WmDataSourcePk datasource, WmApiField udcField)
      throws LocalizedException {
         
      // Delegates with allowMissing false, so a missing row throws mapping.udcfield.not_found
      // instead of returning null.
      return getModuleVersionUdcField(con, datasource, udcField, false);
      
   }


   /** Returns the udc field that has been nominated to enterprise. */
   public WmModuleVersionUdcField
   getModuleVersionUdcField(Connection con, 
                            WmDataSourcePk datasource, 
                            WmApiField udcField, 
                            boolean allowMissing)
      throws LocalizedException {
      
      if ((con == null) || (datasource == null) || (udcField == null)) {
         throw new IllegalArgumentException();
      }
   
      long start = System.currentTimeMillis();
         
      datasource.valid();
      udcField.valid();

      PreparedStatementWrapper pstmt = null;
      ResultSet rs = null;
      WmModuleVersionUdcField result = null;
      StringBuffer sb = new StringBuffer();
         
      try {
         // A row matches on entity, field and data source, each compared case-insensitively. For
         // example, a field named "Calls" in data source "ds1" also finds the row stored as
         // "CALLS" in "DS1".
         sb.append(_selectSql);
         sb.append(" WHERE UPPER(mv_entity_name) = UPPER(?) \n");
         sb.append("   AND UPPER(mv_field_name) = UPPER(?) \n");
         sb.append("   AND UPPER(datasource_name) = UPPER(?) ");
            
         pstmt = new PreparedStatementWrapper(con.prepareStatement(sb.toString()));
         pstmt.setString(1, udcField.getEntityName());
         pstmt.setString(2, udcField.getFieldName());
         pstmt.setString(3, datasource.getName());

         rs = pstmt.executeQuery();
         
         WmModuleVersionUdcField[] fields = buildUdcFieldList(rs);
            
         // buildUdcFieldList returns its rows in HashSet order. If several rows match, which one
         // becomes the result is not tied to the query's row order.
         if (fields.length > 0) {
            result = fields[0];
         }
            
      } catch (SQLException e) {
         WmSqlUtil.handleUnexpectedSQLException("getModuleVersionUdcField: ", e, 
                                                sb.toString(), pstmt, _logger);
      } finally {
         WmSqlUtil.closeObjects(pstmt, rs);
      }

      // With allowMissing true, a missing row yields null instead of an exception.
      // updatePromotedUDCSource relies on this to skip module versions that do not hold the field.
      if ((result == null) && (allowMissing == false)) {
         LocalizedMessage msg = 
                  new LocalizedMessage("mapping.udcfield.not_found", 
                                       udcField.getEntityName(), udcField.getFieldName());
         _logger.error("getModuleVersionUdcField: " + msg.getMessage());
         throw new LocalizedException(msg);
      }
         
      _attrBuilder.buildUdcFieldAttributes(con, result);
         
      long time = System.currentTimeMillis() - start;
      _logger.debug("getModuleVersionUdcField: done"
                    + "  time: " + time + "ms");
         
      return result;
   }


   /** 
    * Returns the local udc field that has been nominated to enterprise. 
    * 
    * @throws  LocalizedException 
    */
   public WmModuleVersionUdcField
   getModuleVersionUdcField(Connection con, WmModuleVersion version, WmApiField udcField)
      throws LocalizedException {
         
      return getModuleVersionUdcField(con, version, udcField, false);
   }


   /** 
    * Returns the local udc field that has been nominated to enterprise. 
    * 
    * @throws  LocalizedException 
    */
   public WmModuleVersionUdcField
   getModuleVersionUdcField(Connection con, 
                                 WmModuleVersion version, 
                                 WmApiField udcField,
                                 boolean allowMissing)
      throws LocalizedException {
      
      if ((con == null) || (version == null) || (udcField == null)) {
         throw new IllegalArgumentException();
      }
   
      long start = System.currentTimeMillis();
         
      version.valid();
      udcField.valid();

      WmModuleVersionUdcField result = null;
      PreparedStatementWrapper pstmt = null;
      ResultSet rs = null;
      StringBuffer sb = new StringBuffer();
         
      try {
         // This overload filters by module and version names instead of a data source, and local =
         // 'Y' keeps only rows flagged local.
         sb.append(_selectSql);
         sb.append(" WHERE UPPER(mv_entity_name) = UPPER(?) \n");
         sb.append("   AND UPPER(mv_field_name) = UPPER(?) \n");
         sb.append("   AND UPPER(module_name) = UPPER(?) \n");
         sb.append("   AND UPPER(version_name) = UPPER(?) \n");
         sb.append("   AND local = 'Y' \n");
            
         pstmt = new PreparedStatementWrapper(con.prepareStatement(sb.toString()));
         pstmt.setString(1, udcField.getEntityName());
         pstmt.setString(2, udcField.getFieldName());
         pstmt.setString(3, version.getModuleName());
         pstmt.setString(4, version.getVersionName());

         rs = pstmt.executeQuery();
         
         WmModuleVersionUdcField[] fields = buildUdcFieldList(rs);

         if (fields.length > 0) {
            result = fields[0];
         }
            
      } catch (SQLException e) {
         WmSqlUtil.handleUnexpectedSQLException("getModuleVersionUdcField: ", e, 
                                                sb.toString(), pstmt, _logger);
      } finally {
         WmSqlUtil.closeObjects(pstmt, rs);
      }

      // Same missing-row rule as the data-source overload: throw unless allowMissing is true.
      if ((result == null) && (allowMissing == false)) {
         LocalizedMessage msg = 
                  new LocalizedMessage("mapping.udcfield.not_found", 
                                       udcField.getEntityName(), udcField.getFieldName());
         _logger.error("getModuleVersionUdcField: " + msg.getMessage());
         throw new LocalizedException(msg);
      }

      _attrBuilder.buildUdcFieldAttributes(con, result);

      long time = System.currentTimeMillis() - start;
      _logger.debug("getModuleVersionUdcField: done"
                    + "  time: " + time + "ms");

      return result;
   }

   /** Returns the udc fields that have been nominated to enterprise. */
   public WmModuleVersionUdcField[] getModuleVersionUdcFields(Connection con,
                                                              WmModuleVersion version,
                                                              WmApiEntity fieldEntity)
      throws LocalizedException {
         
      // fieldEntity may be null. Then all valid local fields of the module version are returned,
      // not just one entity's.
      if ((con == null) || (version == null)) {
         throw new IllegalArgumentException();
      }
         
      long start = System.currentTimeMillis();
         
      // Make sure all of the necessary fields are set in names.
      version.valid();

      PreparedStatementWrapper pstmt = null;
      ResultSet rs = null;
      WmModuleVersionUdcField[] fields = null;
         
      if (fieldEntity != null) {
         fieldEntity.valid();
      }

      // Only rows with is_valid 'Y' and local 'Y' are returned. The optional entity clause adds a
      // fifth placeholder, and both it and the bind of parameter 5 depend on the same fieldEntity
      // != null test, so placeholders and bindings stay in step.
      String sb = _selectSql +
         " WHERE UPPER(module_name) = UPPER(?) \n" +
         "   AND UPPER(version_name) = UPPER(?) \n" +
         "   AND is_valid = ? \n" +
         "   AND local = ? \n";
         
      try {   
         if (fieldEntity != null) {
            sb += "\n   AND UPPER(mv_entity_name) = UPPER(?)";
         }
            
         pstmt = new PreparedStatementWrapper(con.prepareStatement(sb));
         pstmt.setString(1, version.getModuleName());
         pstmt.setString(2, version.getVersionName());
         pstmt.setString(3, "Y");
         pstmt.setString(4, "Y");
            
         // filter to limit the nominated fields to ones belonging to given entity.
         if (fieldEntity != null) {
            pstmt.setString(5, fieldEntity.getEntityName());
         }
            
         rs = pstmt.executeQuery();
         
         fields = buildUdcFieldList(rs);
            
      } catch (SQLException e) {
         WmSqlUtil.handleUnexpectedSQLException("getModuleVersionUdcFields: ", e, 
                                                sb.toString(), pstmt, _logger);
      } finally {
         WmSqlUtil.closeObjects(pstmt, rs);
      }
      
      // This builder overload also receives the module version, unlike the data-source finders.
      _attrBuilder.buildUdcFieldAttributes(con, version, fields);
         
      long time = System.currentTimeMillis() - start;
      _logger.debug("getModuleVersionUdcFields: done"
                    + "  time: " + time + "ms"
                    + "   size: " + fields.length);
         
      return fields;
   }


   /** Returns the remote udc fields of a module version entity. */
   public WmModuleVersionUdcField[] getRemoteUdcFields(Connection con,
                                                       WmModuleVersion version,
                                                       WmApiEntity fieldEntity)
      throws LocalizedException {
         
      long start = System.currentTimeMillis();
         
      // Make sure all of the necessary fields are set in names.
      version.valid();
      fieldEntity.valid();

      PreparedStatementWrapper pstmt = null;
      ResultSet rs = null;
      WmModuleVersionUdcField[] fields = null;
         
      // The same filter as getModuleVersionUdcFields but with local = 'N', and the entity here is
      // required. For example, a field held only as a remote row shows up here and not in the
      // local list.
      String sb = _selectSql +
         " WHERE UPPER(mv_entity_name) = UPPER(?) \n" +
         "   AND UPPER(module_name) = UPPER(?) \n" +
         "   AND UPPER(version_name) = UPPER(?) \n" +
         "   AND is_valid = ? \n" +
         "   AND local = ? \n";
         
      try {         
         pstmt = new PreparedStatementWrapper(con.prepareStatement(sb));
         pstmt.setString(1, fieldEntity.getEntityName());
         pstmt.setString(2, version.getModuleName());
         pstmt.setString(3, version.getVersionName());
         pstmt.setString(4, "Y");
         pstmt.setString(5, "N");

         rs = pstmt.executeQuery();
         
         fields = buildUdcFieldList(rs);

      } catch (SQLException e) {
         WmSqlUtil.handleUnexpectedSQLException("getRemoteUdcFields: ", e, 
                                                sb.toString(), pstmt, _logger);
      } finally {
         WmSqlUtil.closeObjects(pstmt, rs);
      }
      
      _attrBuilder.buildUdcFieldAttributes(con, version, fields);
         
      long time = System.currentTimeMillis() - start;
      _logger.debug("getRemoteUdcFields: done"
                    + "  time: " + time + "ms"
                    + "   size: " + fields.length);
         
      return fields;
   }
      
      
   /** Nominates the udc fields in the default udc table. */
   public void nominateUdcFields(Connection con,
                                 WmModuleVersion version,
                                 WmModuleVersionUdcField[] fields)
      throws LocalizedException {
      
      if ((con == null) || (version == null) || (fields == null)) {
         throw new IllegalArgumentException();
      }
         
      _logger.debug("nominateUdcFields: nominating " + fields.length + " udc fields");
         
      long start = System.currentTimeMillis();
         
      // Make sure all of the necessary fields are set in names.
      version.valid();
      
      WmNullCancelable cancelable = new WmNullCancelable();

      WmDataSourceValue def = _dsApi.getEnterpriseDataSource(con);
      Timestamp time = new Timestamp(System.currentTimeMillis());
      boolean schemaAgent = false;
      
      // The HashSet removes duplicates by WmModuleVersionUdcField equality. The same set is passed
      // to createUdcDependency as the list of fields nominated together.
      Set fieldSet = new HashSet();
      fieldSet.addAll(Arrays.asList(fields));
         
      Iterator it = fieldSet.iterator();
      while (it.hasNext()) {
         WmModuleVersionUdcField field = (WmModuleVersionUdcField) it.next();
            
         // Any invalid field stops nomination with mapping.udcfield.nominate_invalid before
         // anything is written. Fields handled earlier in the loop may already have had dependency
         // rows rewritten, however.
         if (!field.isValid()) {
            LocalizedMessage msg = 
                     new LocalizedMessage("mapping.udcfield.nominate_invalid", 
                                          field.getEntityName(),     
                                          field.getFieldName());
            _logger.error("nominateUdcFields: " + msg.getMessage());
            throw new LocalizedException(msg);
         }

         // Set the modification time.
         field.setModificationTime(time);
            
         // Set the original data source if it isn't set already.
         if (     (field.getOriginalDataSourceName() == null)
               && (!field.getDataSourceName().equalsIgnoreCase(def.getName()))) {
            // A field whose data source matches the enterprise one (ignoring case) keeps a null
            // original name. Any other field records its current source, and createUdcDependency
            // later uses that to choose the remote dictionary.
            field.setOriginalDataSourceName(field.getDataSourceName());
         }
            
         // Figure out the dependencies and build the visitor
         createUdcDependency(con, version, field, fieldSet);
            
         // Only run the schema agent if this udc field is actually mapped in
         // this module version.
         if (!schemaAgent) {
            // Once one field is found mapped, the flag stays true and the mapping lookup is
            // skipped for the remaining fields.
            schemaAgent = _mappingApi.isModuleVersionFieldMapped(con, version, field);
         }
      }
      
      // Built from the de-duplicated set, so a field passed twice is written only once. The order
      // follows HashSet iteration.
      WmModuleVersionUdcField[] nameFields = new WmModuleVersionUdcField[fieldSet.size()];
      fieldSet.toArray(nameFields);
         
      // The fields are stored under the enterprise data source, not their own. That call also
      // drops the cache entry keyed by the enterprise data source.
      createModuleVersionUdcFields(con, version, def.getDataSourcePk(), nameFields, cancelable);
         
      // If this udc field was actually used by this module version then then
      // run the schema agent
      if (schemaAgent) {
         // Runs only after the fields are written, and only if at least one nominated field is
         // mapped in this module version.
         runSchemaAgent(con, version);
      }
         
      long finished = System.currentTimeMillis() - start;
      _logger.debug("nominateUdcFields: done"
                    + "  time: " + finished + "ms");
   }
   
   
   /** Checks to see if any udc fields loked to this one */
   public void checkUDCFieldDependencies(Connection con,
                                         WmModuleVersion version,
                                         WmDataSourcePk datasource,
                                         WmApiField udcField)
      throws LocalizedException {
      
      // The data source is not among the checked arguments. A null one fails later, at
      // datasource.getName(), with a NullPointerException.
      if ((con == null) || (version == null) || (udcField == null)) {
         throw new IllegalArgumentException();
      }

      // Make sure all of the necessary fields are set in names.
      version.valid();
      udcField.valid();

      /*
       * Seaches for module_version_field_mapping records that map to this 
       * udc field.  If an mapping exists to that udc field then throw an exception 
       * becuase the udc field cannot be removed.
       */
      if (_mappingApi.isModuleVersionFieldMapped(con, version, udcField)) {
         LocalizedMessage msg = 
                  new LocalizedMessage("mapping.udcfield.remove_mapped", 
                                       udcField.getEntityName(),
                                       udcField.getFieldName());
         _logger.error("checkUDCFieldDependencies: " + msg.getMessage());
         throw new LocalizedException(msg);
      }

      long start = System.currentTimeMillis();
          
      CallableStatement call = null;
      try {
         StringBuffer sb = new StringBuffer();
         // Takes the same five arguments as remove_mv_udc_field in removeUdcField. The method's
         // outcome depends only on whether the procedure raises an error, which the version-aware
         // handler maps by code, for example 20116 to mapping.udcfield.remove_depend and 20119 to
         // mapping.udcfield.remove_depend_rep_def.
         sb.append("{ call enterprise_mapping.can_delete_udc(?, ?, ?, ?, ?) }");
      
         call = con.prepareCall(sb.toString());
         call.setString(1, version.getModuleName());
         call.setString(2, version.getVersionName());
         call.setString(3, udcField.getEntityName());
         call.setString(4, udcField.getFieldName());
         call.setString(5, datasource.getName());

         call.execute();
      } catch (SQLException e) {
         processSQLException("checkUDCFieldDependencies: ", e, version, 
                             datasource.getName(), udcField);
      } finally {
         WmSqlUtil.closeStatement(call);
      } 
         
      long time = System.currentTimeMillis() - start;
      _logger.debug("checkUDCFieldDependencies: done"
                    + "  time: " + time + "ms");
   }
   
   
   /** Removes a udc field. */
   public void removeUdcField(Connection con,
                              WmModuleVersion version,
                              WmDataSourcePk datasource,
                              WmApiField udcField)
      throws LocalizedException {
      
      if ((con == null) || (version == null) || (udcField == null)) {
         throw new IllegalArgumentException();
      }

      // Make sure all of the necessary fields are set in names.
      version.valid();
      udcField.valid();

      /*
       * Seaches for module_version_field_mapping records that map to this 
       * udc field.  If an mapping exists to that udc field then throw an exception 
       * becuase the udc field cannot be removed.
       */
      if (_mappingApi.isModuleVersionFieldMapped(con, version, udcField)) {
         LocalizedMessage msg = 
                  new LocalizedMessage("mapping.udcfield.remove_mapped", 
                                       udcField.getEntityName(),
                                       udcField.getFieldName());
         _logger.error("removeUdcField: " + msg.getMessage());
         throw new LocalizedException(msg);
      }

      long start = System.currentTimeMillis();
          
      CallableStatement call = null;
      try {
         StringBuffer sb = new StringBuffer();
         // Reached only after the mapping check passes. A field still mapped in the module version
         // throws mapping.udcfield.remove_mapped without calling the procedure.
         sb.append("{ call enterprise_mapping.remove_mv_udc_field(?, ?, ?, ?, ?) }");
      
         call = con.prepareCall(sb.toString());
         call.setString(1, version.getModuleName());
         call.setString(2, version.getVersionName());
         call.setString(3, udcField.getEntityName());
         call.setString(4, udcField.getFieldName());
         call.setString(5, datasource.getName());

         call.execute();
      } catch (SQLException e) {
         processSQLException("removeUdcField: ", e, version, 
                             datasource.getName(), udcField);
      } finally {
         WmSqlUtil.closeStatement(call);
      } 
         
      long time = System.currentTimeMillis() - start;
      _logger.debug("removeUdcField: done"
                    + "  time: " + time + "ms");
   }
   
   
   /** Removes a nominated udc field. */
   public void removeNominatedUdcField(Connection con,
                                       WmModuleVersion version,
                                       WmModuleVersionUdcField field)
      throws LocalizedException {
         
      // Rebuilds the data source key and field identity from the nominated row and delegates. The
      // same mapping check and procedure apply, and no null check is done on field.
      WmDataSourcePk datasource = new WmDataSourcePk();
      datasource.setName(field.getDataSourceName());   
         
      WmApiField udcField = new WmApiField();
      udcField.setEntityName(field.getEntityName());
      udcField.setFieldName(field.getFieldName());   
      
      removeUdcField(con, version, datasource, udcField);
   }


   /** Build a list of FieldValues by traversing ResultSet. */
   private WmModuleVersionUdcField[] buildUdcFieldList(ResultSet rs)
      throws SQLException {
      
      // A set is used, so rows that compare equal collapse into one. The returned array's order
      // follows HashSet iteration, not the SQL row order.
      Set fieldSet = new HashSet();
      
      while (rs.next()) { 
         WmModuleVersionUdcField value = new WmModuleVersionUdcField();
         // Returns the next column index to read. The eight reads below depend on _fields ending
         // with the udc-specific columns in this order.
         int i = WmModuleVersionFieldApi.buildModuleVersionField(value, rs);
            
         // Several fields are different because udc fields are in place of calculated flds.
         value.setDataSourceName(rs.getString(i++));
         value.setUdcSource(rs.getString(i++));
         value.setCalcSource(rs.getString(i++));
         value.setModificationTime(rs.getTimestamp(i++));
                                
         // Flag columns count as true only for exactly "Y". A null, "N" or lowercase "y" all read
         // as false.
         value.setValid("Y".equals(rs.getString(i++)));
         value.setComplex("Y".equals(rs.getString(i++)));
         value.setOwner(rs.getString(i++));
         value.setOriginalDataSourceName(rs.getString(i++));
         
         fieldSet.add(value);
      }
         
      WmModuleVersionUdcField[] results = new WmModuleVersionUdcField[fieldSet.size()];
      fieldSet.toArray(results);
         
      return results;
   }
   
   
    /** Creates a udc dependency. */
   private void createUdcDependency(Connection con, 
                                    WmModuleVersion version,
                                    WmModuleVersionUdcField field,
                                    Set fieldSet)
      throws LocalizedException {
     
      long start = System.currentTimeMillis();
         
      WmDataSourceValue dsValue = null;
         
      // Get the datasource of the dependent field.
      WmDataSourcePk ds = new WmDataSourcePk(field.getOriginalDataSourceName());
         
      // An empty or null original data source falls back to the field's current data source. With
      // only that fallback, a field still in the enterprise data source would be looked up there.
      if ((ds.getName() == null) || (ds.getName().length() == 0)) {
         ds.setName(field.getDataSourceName());
      }
      
      dsValue = _dsApi.getDataSourceLocal(con, ds);
      
      if (dsValue == null) {
         _logger.error("createUdcDependency: Datasource not found: " + ds.getName());
         throw new LocalizedException("datasource.value.not_found", ds.getName());
      }

      // Dependencies can only be read from a remote data source's dictionary, so a local one is
      // rejected with datasource.value.null_name.
      if (dsValue.isLocal()) {
         _logger.error("createUdcDependency: Remote ds name is null");
         throw new LocalizedException("datasource.value.null_name");
      }
         
      if (!dsValue.isActive() || dsValue.isDeleted()) {
         _logger.error("createUdcDependency: Datasource is not active: " + dsValue.getName());
         throw new LocalizedException("datasource.not_active", dsValue.getName());
      } else {
         WmApiField[] dependants = null;
         Connection dsCon = null;
         WmImportedUdcDictionary dictionary = null;
         try {
            dsCon = WmDataSourceUtil.getConnection(dsValue.getName());
            // The same lock discipline as getDependantUdcFields. The shared dictionary is bound to
            // this call's connections only while the lock is held, and it is unbound before the
            // remote connection closes.
            synchronized(_datasourceDictionaryMap) {
               try {
                  dictionary = getDictionary(con, dsCon, ds);
                  dependants = getRemoteChildUdcFields(dictionary, field);
               } finally {
                  if (dictionary != null) {
                     dictionary.clearConnection();
                  }
               }
            }
         } finally {
            WmSqlUtil.closeConnection(dsCon);
         }
         
         CallableStatement call = null;
         try {
            // Perform the DEL OLD dependencies section:
            StringBuffer sb = new StringBuffer();
            // Existing dependency rows for the field in this module version are removed first,
            // then the current direct dependants are added. Without the remove step, dependants
            // that were dropped from the expression would keep their rows.
            sb.append("{ call enterprise_mapping.remove_mv_udc_field_dependency(?, ?, ?, ?) }");
      
            call = con.prepareCall(sb.toString());
            call.setString(1, version.getModuleName());
            call.setString(2, version.getVersionName());
            call.setString(3, field.getEntityName());
            call.setString(4, field.getFieldName());
      
            call.executeQuery();
            WmSqlUtil.closeStatement(call);
         
            // And now create the new ones.
            call = null;
            // With no direct dependants the method returns after the remove call, so no new
            // dependency rows are added for this field.
            if (dependants.length == 0) {
               return;
            }
            sb = new StringBuffer();
            sb.append("{ call enterprise_mapping.Add_mv_udc_field_dependency(?, ?, ?, ?, ?, ?) }");
      
            call = con.prepareCall(sb.toString());
            call.setString(1, version.getModuleName());
            call.setString(2, version.getVersionName());
            call.setString(3, field.getEntityName());
            call.setString(4, field.getFieldName());
        
            for (int i = 0; i < dependants.length; i++) {
               WmApiField dependant = dependants[i];
               
               // Every direct dependant must be nominated in the same call. For example,
               // nominating A alone when A's expression uses B throws
               // mapping.udcfield.nominate_missing for B. The old dependency rows have already
               // been removed by then.
               if (!fieldSet.contains(dependant)) {
                  _logger.error("Field " + dependant.getEntityName() + "." 
                                + dependant.getFieldName() 
                                + " must be nominated.");
                  throw new LocalizedException("mapping.udcfield.nominate_missing", 
                                               dependant.getEntityName(), 
                                               dependant.getFieldName());
               }
               
               // Parameters 1 to 4 stay bound across addBatch calls, so only the dependant's
               // entity and field names change per batch entry.
               call.setString(5, dependants[i].getEntityName());
               call.setString(6, dependants[i].getFieldName());
               call.addBatch();
            }
            call.executeBatch();
         } catch (SQLException e) {
            // The version-aware handler gets the field's current data source name. Any code it
            // does not recognise falls through to the data source handler.
            processSQLException("createUdcDependency: ", e, version, field);
         } finally {
            WmSqlUtil.closeStatement(call);
         }
      }
      
      long time = System.currentTimeMillis() - start;
      _logger.debug("createUdcDependency: done"
                    + "  time: " + time + "ms");
   }
   
   
   /** Returns the imported udc dictionary. */
   private WmImportedUdcDictionary getDictionary(Connection localConn, 
                                                 Connection dsCon, 
                                                 WmDataSourcePk datasource) 
         throws LocalizedException {
         
      // Callers must hold the lock on _datasourceDictionaryMap. A cached dictionary is rebound
      // here to the caller's connections, and callers unbind it with clearConnection before
      // releasing the lock. A miss builds a new dictionary and caches it under the same key.
      WmImportedUdcDictionary result = 
         (WmImportedUdcDictionary) _datasourceDictionaryMap.get(datasource);
      if (result != null) {
         result.setConnection(localConn,dsCon);
      } else {
         _logger.debug("getDictionary: building new dictionary");
         result = new WmImportedUdcDictionary(localConn, dsCon, datasource);
         _datasourceDictionaryMap.put(datasource, result);
      }
         
      return result;
   }

  
   /** Returns the dependants for the udc field. */
   private WmApiField[] getLocalDependantUdcFields(Connection con,
                                                   WmModuleVersion version,
                                                   WmApiField field)
      throws LocalizedException {
      
      long start = System.currentTimeMillis();
      
      PreparedStatementWrapper pstmt = null;
      ResultSet rs = null;
      WmApiField[] fields = null;
      StringBuffer sb = new StringBuffer();
      
      try {
         // Oracle hierarchical query. It starts at rows whose parent is the given field in this
         // module version and follows child-to-parent links within the same module and version, so
         // it returns every transitive child, not only direct ones.
         sb.append("SELECT child_mv_entity_name, child_mv_field_name \n");
         sb.append("  FROM pe_mv_udc_dependency_vw \n");
         sb.append(" START WITH UPPER(parent_mv_entity_name) = UPPER(?) \n");
         sb.append("   AND UPPER(parent_mv_field_name) = UPPER(?) \n");
         sb.append("   AND UPPER(module_name) = UPPER(?) \n");
         sb.append("   AND UPPER(version_name) = UPPER(?) \n");
         sb.append(" CONNECT BY parent_mv_field_name = PRIOR child_mv_field_name \n");
         sb.append("   AND parent_mv_entity_name = PRIOR child_mv_entity_name \n");
         sb.append("   AND module_name = PRIOR module_name \n");
         sb.append("   AND version_name = PRIOR version_name");
            
         pstmt = new PreparedStatementWrapper(con.prepareStatement(sb.toString()));
         pstmt.setString(1, field.getEntityName());
         pstmt.setString(2, field.getFieldName());
         pstmt.setString(3, version.getModuleName());
         pstmt.setString(4, version.getVersionName());
            
         rs = pstmt.executeQuery();
         
         // Each row becomes an entity/field pair. No de-duplication is done, so a child reached
         // through two paths appears twice.
         List fieldList = new ArrayList();
         while (rs.next()) {
            WmApiField child = new WmApiField();
            child.setEntityName(rs.getString(1));
            child.setFieldName(rs.getString(2));
            
            fieldList.add(child);
         }
            
         fields = new WmApiField[fieldList.size()];
         fieldList.toArray(fields);
            
      } catch (SQLException e) {
         WmSqlUtil.handleUnexpectedSQLException("getLocalDependantUdcFields: ", 
                                                e, sb.toString(), pstmt, _logger);
      } finally {
         WmSqlUtil.closeObjects(pstmt, rs);
      }
            
      long time = System.currentTimeMillis() - start;
      _logger.debug("getLocalDependantUdcFields: done"
                    + "  time: " + time + "ms"
                    + "   size: " + fields.length);
            
      return fields;
   }
  
   
   /** Returns the dependants for the udc field. */
   private WmApiField[] getRemoteChildUdcFields(WmImportedUdcDictionary dictionary, 
                                                WmApiField field)
      throws LocalizedException {
         
      // The field's expression is built through a factory over the dictionary and walked by the
      // visitor. This variant returns only direct dependents, which is what createUdcDependency
      // stores as dependency rows.
      WmUdcDependencyVisitor dependencyVisitor = new WmUdcDependencyVisitor();
      try {
         WmExpFactory factory = new WmExpFactory(dictionary); 
         dependencyVisitor.visit(
            factory.make(field.getEntityName(), field.getFieldName()).expression());
      } catch (LocalizedException e) {
         // Localized errors keep their message. Any other failure while building or visiting the
         // expression becomes mapping.udcfield.nominate_depend_failed naming the field.
         throw e;
      } catch (Exception e) {
         _logger.error("getRemoteChildUdcFields: Unexpected error: " + e.getMessage());
         throw new LocalizedException("mapping.udcfield.nominate_depend_failed", 
                                      field.getEntityName(), field.getFieldName());
      }
      
      return dependencyVisitor.getDirectDependents();
   }
   
    
   /** Returns the dependants for the udc field. */
   private WmApiField[] getRemoteDependantUdcFields(WmImportedUdcDictionary dictionary, 
                                                    WmApiField field)
      throws LocalizedException {
         
      // Same walk as getRemoteChildUdcFields, but it returns every dependent reached, not just the
      // direct ones, matching the transitive result of the local hierarchical query.
      WmUdcDependencyVisitor dependencyVisitor = new WmUdcDependencyVisitor();
      try {
         WmExpFactory factory = new WmExpFactory(dictionary); 
         dependencyVisitor.visit(
            factory.make(field.getEntityName(), field.getFieldName()).expression());
      } catch (LocalizedException e) {
         throw e;
      } catch (Exception e) {
         _logger.error("getRemoteDependantUdcFields: Unexpected error: " + e.getMessage());
         throw new LocalizedException("mapping.udcfield.nominate_depend_failed", 
                                      field.getEntityName(), field.getFieldName());
      }
      
      return dependencyVisitor.getAllDependents();
   }
   
   
   /** Populates the temporary table used to import a udc definition. */
   private void populateUdcTempTable(Connection con, 
                                          Integer moduleVersionID,
                                          WmModuleVersionUdcField[] fields,
                                          WmCancelable cancelable)
      throws LocalizedException, SQLException {
      
      PreparedStatementWrapper pstmt = null;
      StringBuffer sb = new StringBuffer();
      
      // Deletes every row in the temp table, with no filter by version, so the table holds only
      // the rows written by this call.
      sb.append("DELETE FROM pe_mv_udc_field_tmp");
         
      try {
         pstmt = new PreparedStatementWrapper(con.prepareStatement(sb.toString()));
         
         cancelable.setStatement(pstmt, pstmt);
         pstmt.execute();
         cancelable.clearStatement(pstmt);
         WmSqlUtil.closeStatement(pstmt);
         pstmt = null;
         
         sb = new StringBuffer();         
         sb.append("INSERT INTO pe_mv_udc_field_tmp \n");
         sb.append("       (module_version_id, entity_name, field_name, \n");
         sb.append("        heading1, heading2, description, is_dimension, \n");
         sb.append("        field_group_name, column_type_name, aggr_name, \n");
         sb.append("        is_virtual, udc_source, calc_source, owner, \n");
         sb.append("        modified, is_valid, is_complex, \n");
         sb.append("        original_datasource_name) \n");
         sb.append("VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");

         pstmt = new PreparedStatementWrapper(con.prepareStatement(sb.toString()));
         cancelable.setStatement(pstmt, pstmt);
            
         // Rows are sent in batches of 50. For example, 120 fields run batches at the 50th and
         // 100th rows, and the remaining 20 go out in the final executeBatch after the loop. With
         // zero fields neither branch runs.
         int ctr = 0;
         for (int i = 0; i < fields.length; i++) {
            WmModuleVersionUdcField field = fields[i];
            
            // Validation happens per row as it is batched. A failure on a later field comes after
            // earlier batches have already been executed.
            field.valid(); // Throws an exception if field isn't valid.
            
            pstmt.setInt(1, moduleVersionID.intValue());
            pstmt.setString(2, field.getEntityName());
            pstmt.setString(3, field.getFieldName());
            pstmt.setString(4, field.getHeading1());
            pstmt.setString(5, field.getHeading2());
            pstmt.setString(6, field.getDescription());
            pstmt.setString(7, field.isDimension() ? "Y" : "N");
            pstmt.setString(8, field.getGroupName());
            pstmt.setString(9, field.getDataType());
            pstmt.setString(10, field.getAggregationType());
            pstmt.setString(11, field.isVirtual() ? "Y" : "N");
            pstmt.setString(12, field.getUdcSource());
            pstmt.setString(13, field.getCalcSource());
            pstmt.setString(14, field.getOwner());
               
            // A field without a modification time is stamped with the current time.
            // nominateUdcFields and updatePromotedUDCSource always set one beforehand.
            long time = System.currentTimeMillis();
            if (field.getModificationTime() != null) {
               time = field.getModificationTime().getTime();
            }
               
            pstmt.setTimestamp(15, new Timestamp(time));
            pstmt.setString(16, field.isValid() ? "Y" : "N");
            pstmt.setString(17, field.isComplex() ? "Y" : "N");
            pstmt.setString(18, field.getOriginalDataSourceName());

            pstmt.addBatch();
            ++ctr;
            if (ctr == 50) {
               pstmt.executeBatch();
               ctr = 0;
            }
         }
         if (ctr > 0) {
            pstmt.executeBatch();
         }
      } catch (BatchUpdateException e) {
         // Only BatchUpdateException is handled here. It first loads the failing batch's
         // parameters into the wrapper so the report can show them. Other SQLExceptions leave
         // through the throws clause and the caller's processSQLException handles them.
         pstmt.loadParametersFromBatchUpdateException(e);
         WmSqlUtil.handleUnexpectedSQLException("populateUdcTempTable: ", e, 
                                                sb.toString(), pstmt, _logger);
      } finally {
         cancelable.clearStatement(pstmt);
         WmSqlUtil.closeStatement(pstmt);
      }
   }


   
   /** Processes most common SQL errors to supply localized error messages. */
   private void processSQLException(String method, SQLException e,
                                    ApiField apiField, String newName, WmDataSourcePk dataSourcePK)
      throws LocalizedException {
      
      LocalizedMessage msg = null;
      
      // Rename-specific mapping. 20104 means the new name exists, 20119 means a field with that
      // name exists in the entity, and 20120 means the name is already promoted. Any other code
      // goes to the data source handler.
      switch (e.getErrorCode()) {
         case _newNameAlreadyExists:
            msg = new LocalizedMessage("udc.editor.rename.name_exists", newName);
            break;
         case _udcAlreadyExists:
            msg = new LocalizedMessage("udc.editor.field_exists", apiField.getEntityName(), newName);
            break;
         case _udcAlreadyPromoted:
            msg = new LocalizedMessage("udc.editor.rename.name_promoted", newName);
            break;
         default: 
            processSQLException(method, e, dataSourcePK);
            break;            
      }
      
      if (msg != null) {
         _logger.error(method + msg.getMessage());
         throw new LocalizedException(msg);
      }
   }  
   
   /** Processes most common SQL errors to supply localized error messages. */
   private void processSQLException(String method, SQLException e,
                                    WmDataSourcePk datasource)
      throws LocalizedException {
      
      // Only 20105 has a localized message here. This is also the last fallback for both of the
      // other handlers.
      switch (e.getErrorCode()) {
         case _dataSourceNotFound:
            _logger.error(method + "Datasource not found: " + datasource.getName());
            throw new LocalizedException("datasource.value.not_found", datasource.getName());
         default:
            WmSqlUtil.handleUnexpectedSQLException(method, e, _logger);
            break;
      }
   }
   
   /** Processes most common SQL errors to supply localized error messages. */
   private void processSQLException(String method, SQLException e,
                                    WmModuleVersion version, 
                                    String datasource, WmApiField udcField)
      throws LocalizedException {
      
      // Maps codes from the removal and dependency procedures to messages naming the module,
      // version, entity or field. Each recognised case throws, and unknown codes go to the data
      // source handler with a key built from the name string.
      switch (e.getErrorCode()) {
         case _moduleNotFound:
            _logger.error(method + "Module not found: " + version.getModuleName());
            throw new LocalizedException("mapping.modversion.no_module_found", 
                                         version.getModuleName());
         case _versionNotFound:
            _logger.error(method + "Module version not found: " 
                          + version.getModuleName() + " " + version.getVersionName());
            throw new LocalizedException("mapping.modversion.no_version_found", 
                                         version.getModuleName(), version.getVersionName());
         case _mvEntityNotFound:
            _logger.error(method + "Entity " +  udcField.getEntityName() + " not found for " 
                          + version.getModuleName() + " " + version.getVersionName());
            throw new LocalizedException("mapping.mventity.not_found", udcField.getEntityName(),
                                         version.getModuleName(), version.getVersionName());
         case _mvFieldNotFound:
            _logger.error(method + "Field " + udcField.getEntityName() + "." 
                          + udcField.getFieldName() + " does not exist for module version: " 
                          + version.getModuleName() + " " + version.getVersionName());
            throw new LocalizedException("mapping.mvfield.not_found", udcField.getEntityName(),
                                         udcField.getFieldName(),
                                         version.getModuleName(), version.getVersionName());
         case _mvUdcDependencyFound:
            _logger.error(method + "Field " + udcField.getEntityName() + "." 
                          + udcField.getFieldName() + " because another udc field "
                          + "depends on its existance.");
            throw new LocalizedException("mapping.udcfield.remove_depend", 
                                         udcField.getEntityName(), udcField.getFieldName());
         case _udcReportDefDependency:
            _logger.error(method + "Field " + udcField.getEntityName() + "." 
                          + udcField.getFieldName() + " is used in a report definition.");
            throw new LocalizedException("mapping.udcfield.remove_depend_rep_def", 
                                         udcField.getEntityName(), udcField.getFieldName());
         default: 
            processSQLException(method, e, new WmDataSourcePk(datasource));
            break;
      }
   }
   
   private void processSQLException(String method, SQLException e,
                                    WmModuleVersion version, 
                                    WmModuleVersionUdcField udcField)
      throws LocalizedException {
      
      // Copies only the entity and field names into a WmApiField, and passes the field's current
      // data source name on separately.
      WmApiField apiField = new WmApiField();
      apiField.setEntityName(udcField.getEntityName());
      apiField.setFieldName(udcField.getFieldName());
      
      processSQLException(method, e, version, udcField.getDataSourceName(), apiField);
   }

   

   
   
   private void runSchemaAgent(Connection con, WmModuleVersion version)
      throws LocalizedException {
         
      // The message is built once with no arguments and reused for every activity. An activity is
      // queued only for entities that are defined and mapped in this module version.
      WmEnterpriseEntity[] entities = _entityApi.getEnterpriseEntities(con);
      Object[] args = {};
      LocalizedMessage msg = new LocalizedMessage("agent.schema.add_to_table", args);
         
      for (int j = 0; j < entities.length; j++) 
      {
         WmEnterpriseEntity entity = entities[j];
         if (    entity.isDefined()
              && (_mappingApi.isEnterpriseEntityMapped(con, version, entity))) 
         {
            _agentApi.createImmediateEntityActivity
                               (con, "TRAFFICSCHEMA", msg.getMessage(), null, 
                                entity.getEntityName());
         }
      }
   }
   
   
   /** Renames a UDC field in enterprise within a datasource. */
   public void renameUdcField(Connection con, ApiField apiField,
                              String newName, WmDataSourcePk dataSourcePK)
      throws LocalizedException {

      if (con == null) {
         throw new IllegalArgumentException();
      }
      
      CallableStatement call = null;
      try {
         // The procedure takes the field name before the entity name, the reverse of the order
         // used by the enterprise_mapping calls above.
         call = con.prepareCall("{ call RENAME_UDC.RENAME_UDC(?, ?, ?, ?) } ");
         call.setString(1, apiField.getFieldName());
         call.setString(2, apiField.getEntityName());
         call.setString(3, dataSourcePK.getName());
         call.setString(4, newName);
         call.execute();
      } catch (SQLException e) {
         processSQLException("renameUdcField: ", e, apiField, newName, dataSourcePK);
      } finally {
         WmSqlUtil.closeStatement(call);
      }
   }
   
   
   /**
    * Meant to follow a rename. It finds promoted udc fields whose expressions reference the field,
    * rewrites those expressions with the new name, and stores the new text in every module version
    * that holds each referrer. Writes are grouped so each module version gets one update call.
    */
   public void updatePromotedUDCSource(Connection con, ApiField apiField,
                                       String newName, WmDataSourcePk dataSourcePK)
      throws LocalizedException {
      
      Connection remoteCon = null;
      try{
         // useFieldName true looks the referrers up by the field's current name in apiField, not
         // by newName.
         WmApiField[] fields = 
            getReferringPromotedUDCFields(con, apiField, newName, dataSourcePK, true);
         
         remoteCon =  _dsApi.getRemoteDataSourceConnection(con, dataSourcePK);
         
         // This dictionary is built fresh and never placed in the shared cache, so it is used
         // without the map's lock. It reads through the remote connection closed in the finally
         // block.
         WmExpDictionary dictionary = 
            new WmImportedUdcDictionary(con, remoteCon, dataSourcePK);
   
         Map moduleUdcMap = new HashMap();
      
         Date now = new Date(System.currentTimeMillis());
         
         //Loop through the promoted UDCs that reference this one in the original data source
         for(int i = 0; i < fields.length; i++) {
            WmApiField field = fields[i];
               
            //Find old definition and build string representation of new one
            WmUDCField udcField = 
               (WmUDCField) dictionary.findField(field.getEntityName(), field.getFieldName());
            // The referrer's parsed expression is taken from the dictionary. The rewrite depends
            // on that parse, not on the stored text.
            WmExpNode node = udcField.getExpression();
            // The rewritten text replaces both the calc and udc source of each matching module
            // version field below; it is null for an indirect referrer, whose sources stay.
            String convertedExpression = changeNameInExpression(newName, apiField, node);
            if(convertedExpression == null) {
               continue;
            }
               
            //Find the module versions that reference this datasource/entity combo
            WmApiEntity entity = new WmApiEntity();
            entity.setEntityName(udcField.entityName());
               
            // Candidate module versions are those linked to this data source and the referrer's
            // entity. Each is then checked for the field itself.
            WmModuleVersion[] modVersions =   
               _mvApi.getModuleVersionsForDataSourceEntity(con, dataSourcePK, entity);
               
            for(int j = 0; j < modVersions.length; j++) {
                  
               //getModuleVersionUdcField() returns null if field can't be found 
               WmModuleVersionUdcField modUdcField = 
                  getModuleVersionUdcField(con, modVersions[j], field, true);
                  
               if(modUdcField != null) {
                  modUdcField.setCalcSource(convertedExpression);
                  modUdcField.setUdcSource(convertedExpression);
                  modUdcField.setModificationTime(now);
                  
                  // WmModuleVersion objects are HashMap keys, so the grouping relies on their
                  // equals and hashCode. Two fields of the same module version end up in one list
                  // and one update call.
                  Collection fieldsToUpdate = (Collection) moduleUdcMap.get(modVersions[j]);
                  if(fieldsToUpdate == null) {
                     fieldsToUpdate = new ArrayList();
                     moduleUdcMap.put(modVersions[j], fieldsToUpdate);
                  }
                  fieldsToUpdate.add(modUdcField);
               }
            }
         }
         
         //For each affected module version call update of the udc field definitions.
         WmDataSourcePk enterprisePK = _dsApi.getEnterpriseDataSourcePk(con); 
      
         Iterator iter = moduleUdcMap.entrySet().iterator();
         
         while(iter.hasNext()) {
            Map.Entry entry = (Map.Entry) iter.next();
            
            WmModuleVersion modVer = (WmModuleVersion) entry.getKey();
            Collection fieldsToUpdate = (Collection) entry.getValue();
               
            WmModuleVersionUdcField[] fldArray = 
               (WmModuleVersionUdcField[]) 
                  fieldsToUpdate.toArray(new WmModuleVersionUdcField[fieldsToUpdate.size()]);
            
            // Each group is written under the enterprise data source, and
            // updateModuleVersionUdcFields drops that key's cache entry. A failure part way
            // through leaves earlier module versions already updated.
            updateModuleVersionUdcFields(con, modVer, enterprisePK, fldArray, new WmNullCancelable());
         }
      } finally {
         WmSqlUtil.closeConnection(remoteCon);
      }
   }
   
   
   /** Gets an array of promoted udc fields that are based on the supplied UDC field
    * in the original datasource. */
   protected WmApiField[] getReferringPromotedUDCFields(Connection con, ApiField apiField,
                                                        String newName, WmDataSourcePk dataSourcePK,
                                                        boolean useFieldName)
      throws LocalizedException {
         
      if (con == null) {
         throw new IllegalArgumentException();
      }
      
      WmApiField[] resultArray = null;
      
      // Lists the parent fields whose dependency rows name the given child, restricted to the
      // given original data source. Names are compared case-insensitively.
      final String query = 
         "SELECT parent_entity_name, parent_field_name \n"
         + "  FROM pe_ds_udc_dependency_vw \n"
         + " WHERE UPPER(child_entity_name) = UPPER(?) \n"
         + "   AND UPPER(child_field_name) = UPPER(?) \n"
         + "   AND UPPER(original_datasource_name) = UPPER(?)";
      
      PreparedStatement pstmt = null;
      ResultSet rs = null;
      
      try{
         pstmt = con.prepareStatement(query);
         pstmt.setString(1, apiField.getEntityName());
         // useFieldName selects which name is looked up. With true it is the field's current name,
         // with false it is newName. For example, after a rename from "calls" to "calls2", false
         // finds rows that already refer to "calls2".
         pstmt.setString(2, useFieldName ? apiField.getFieldName() : newName);
         pstmt.setString(3, dataSourcePK.getName()); 
         
         rs = pstmt.executeQuery();
         
         List resultList = new ArrayList();
         
         while(rs.next()) {
            String entityName = rs.getString(1);
            String fieldName = rs.getString(2);
            
            resultList.add(new WmApiField(entityName, fieldName));
         }
         
         resultArray = (WmApiField[]) resultList.toArray(new WmApiField[resultList.size()]);
      } catch (SQLException e) {
         // Errors go through the rename handler, so the codes 20104, 20119 and 20120 get the
         // rename messages here as well.
         processSQLException("updatePromotedUDCSource: ", e, apiField, newName, dataSourcePK);
      } finally {
         WmSqlUtil.closeObjects(pstmt, rs);
      }
         
      return(resultArray);
   }
   
   /** Creates a string reperesentation of the expression with all references to the
    * specified field replaced with the supplied string, otherwise returns
    * null if expression does not reference the supplied field. */
   public String changeNameInExpression(String newName, ApiField apiField, WmExpNode node) {
   
      StringBuffer convertedExpr = null;
      // The expression's template is flattened into a mutable list of tokens. Each token is either
      // a plain string or an object that must be converted to text before the strings are joined.
      List tokens = new LinkedList(Arrays.asList(node.stringTemplate()));
      
      boolean compositesFound = true;
      // Passes repeat while a pass expanded a node or identifier. After an expansion at i, the
      // loop moves to i+1, so the first inserted token waits for the next pass. For example, ["(",
      // node, ")"] where node gives [field A.x, "+", value 1] becomes "(", A.x, "+", "1", ")" in
      // pass one, and A.x is converted in pass two.
      while(compositesFound) {
         compositesFound = false;
         for(int i = 0; i < tokens.size(); i++) {
            Object obj = tokens.get(i);
            if(obj instanceof String) { //pure string, do nothing
            } else if(obj instanceof WmExpNode) { //sub-expression, expand
               compositesFound = true;
               tokens.remove(i);
               tokens.addAll(i, Arrays.asList((((WmExpNode)obj).stringTemplate())));
            } else if(obj instanceof WmIdentifier) {
               compositesFound = true;
               WmIdentifier ident = (WmIdentifier) obj;
               tokens.remove(i);
               tokens.addAll(i, Arrays.asList(ident.stringTemplate()));
            } else if(obj instanceof WmValue) {
               WmValue val = (WmValue) obj;
               // Values are replaced in place by their string form and do not force another pass.
               tokens.set(i, val.valueAsString());
            } else if(obj instanceof WmField) {
               WmField fld = (WmField) obj;
               // The match ignores case and needs both the entity and the field name to be
               // equal. A reference that differs only in case is also written out under the new
               // name.
               if(apiField.getEntityName().equalsIgnoreCase(fld.entityName()) &&
                  apiField.getFieldName().equalsIgnoreCase(fld.fieldName())  )
                  { //references supplied field, convert it
                     // The first match creates the buffer. The buffer being non-null is what marks
                     // the expression as referring to the field. With newName "y" and field A.x,
                     // the example above ends as "(y+1)".
                     tokens.set(i, newName);
                     if(convertedExpr == null)
                        convertedExpr = new StringBuffer();
                  } else {
                     // A field that does not match is written as its field name alone, without its
                     // entity name.
                     tokens.set(i, ((WmField) obj).fieldName());
                  }
            } else {
               //unsupported template class
               throw new UnsupportedOperationException("unsupported template class: " +
                                                       obj.getClass().getName());
            }
         }
         
      }
      // Without any matching field, null is returned even though the tokens were flattened, so
      // callers can tell an unaffected expression from one that was rewritten.
      if(convertedExpr != null) {
         for(Iterator iter = tokens.iterator(); iter.hasNext(); ) {
            convertedExpr.append((String) iter.next());
         }
         return(convertedExpr.toString());
      } else {
         return(null);
      }
   }
}
