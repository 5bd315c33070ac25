/*
 * Reads module-version field definitions from database views into WmModuleVersionField arrays, and
 * writes field lists back into three temporary tables. The query methods build SQL from one shared
 * column list and WHERE prefix, and they bind entity, module and version names, which the SQL
 * compares case-insensitively. They then pass the rows to buildFieldListFlat, which merges
 * consecutive rows for one field name into a single field with several technology ids. Several
 * lookups then have _attrBuilder add attributes and _udcApi append UDC fields.
 * WmModuleVersionFieldCaches holds BH, report-dimension and report-field results per module
 * version and entity, and also decides whether getInstance hands out one shared instance.
 * populateTempTable is the write path: it clears the temp tables, then batch-inserts fields,
 * technology mappings and attributes.
 */
package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedSQLException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.enterprise.api.FieldTechnologyId;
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
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 * Its own fields hold only the three helper objects, so one instance can serve every caller when
 * caching is on; the static _techMap is shared by all instances whatever the caching setting.
 */
public final class WmModuleVersionFieldApi
{
  private final WmModuleVersionApi            _mvApi =
    new WmModuleVersionApi();
  /**
   * Supplies the UDC fields that several lookups append after the regular fields, or fall back to
   * when no regular field matches.
   */
  private final WmModuleVersionUdcFieldApi    _udcApi =
    new WmModuleVersionUdcFieldApi();
  /**
   * Fills in attributes of fields that were already built from a query; each caller invokes it
   * after its own statement and result set are closed.
   */
  private final WmModuleVersionFieldAttrBuilder        _attrBuilder =
        new WmModuleVersionFieldAttrBuilder();

  private static final Logger                 _logger =
    LogHelper.getLogger(WmModuleVersionFieldApi.class);
  /**
   * Splits the comma-separated tech_types column in buildTechList; surrounding spaces are not
   * trimmed, so "A, B" yields "A" and " B".
   */
  private static final Pattern                COMMA_SEPARATED_PATTERN =
    Pattern.compile(",");
 
  /**
   * Interns FieldTechnologyId objects by technology name, so every field with the same technology
   * shares one instance. It is static and shared by all instances and threads. Nothing in this
   * class removes entries, so it grows by one entry for each distinct name seen.
   */
  private static Map _techMap    = new Hashtable(10);
  
  /**
   * The column order is fixed: buildModuleVersionField reads columns 1 to 13 by position, so
   * adding or moving a column here means changing those indexes too.
   */
  private static final String _selectSql =
    "SELECT f.mv_field_name, f.mv_entity_name, \n"  +
    "       f.heading1, f.heading2, \n"  +
    "       f.description, f.is_dimension, \n"  +
    "       f.field_group_name, f.field_type, \n"  +
    "       f.aggr_name, f.is_virtual, f.tech_types, \n" +
    "       v.vendor_name, f.ftype \n"  +
    "  FROM pe_mv_field_vendor_vw f, pe_vendor v \n";

  /**
   * Same thirteen columns in the same order as _selectSql, read from PE_MV_FIELD_VENDOR_VW2. Every
   * field query in this class starts from this string. buildFieldListFlat merges consecutive rows
   * with the same field name, so this source may return one row per technology.
   */
  private static final String _selectFlatSql =
    "SELECT f.mv_field_name, f.mv_entity_name, \n"  +
    "       f.heading1, f.heading2, \n"  +
    "       f.description, f.is_dimension, \n"  +
    "       f.field_group_name, f.field_type, \n"  +
    "       f.aggr_name, f.is_virtual, f.tech_types, \n" +
    "       v.vendor_name, f.ftype \n"  +
    "  FROM PE_MV_FIELD_VENDOR_VW2 f, pe_vendor v \n";

  /**
   * Oracle outer-join syntax: fields with no matching vendor row are kept with a null vendor_name,
   * and the row builders turn that into "Neutral". Callers append their conditions starting with
   * AND, so this must stay the last part of the WHERE prefix.
   */
  private static final String _selectWhere =
    "  WHERE f.vendor_id = v.vendor_id (+)";
  
  /**
   * Finds the dictionary name of the column that the entity's fdn_attr names. It takes one
   * parameter, the entity name, compared case-insensitively; column 1 of the first row becomes the
   * field name that getModuleVersionAccessField looks up.
   */
  private static final String _fieldNameSelect = 
    "SELECT nm.name, col.col_name \n"  +
    "FROM wmn_entity ent, wmd_field_def fld, wmd_col_def col, \n"  +
    "wmd_dict_table dct, wmd_dict_name nm \n"  +
    "WHERE UPPER(ent.entity_name) = UPPER(?) \n"  +
    "AND UPPER(ent.fdn_attr) = UPPER(col.col_name) \n"  +
    "AND ent.entity_id = fld.entity_id \n"  +
    "AND fld.field_id = col.field_id \n"  +
    "AND dct.table_id = col.table_id \n"  +
    "AND nm.field_id = fld.field_id \n"  +
    "AND dct.table_name = ent.entity_table";

  /**
   * Walks wmd_dict_field_depend from each field listed in wm_seckey_tmp down through all its
   * dependents, and CONNECT_BY_ROOT tags each row with the starting field id in column 1. The
   * outer join to the secondary-keys table gives a null field name in column 3 when a dependent's
   * table has no secondary key. The ORDER BY groups rows by starting field, then by entity and
   * field name; findSecondaryKeys relies on this to compare the groups row by row.
   */
  private static final String _secondaryKeysSelect =
    "SELECT /*+ FIRST_ROWS */ distinct x.rep_field, ee.entity_name, s.field_name from \n"  +
    "( SELECT CONNECT_BY_ROOT parent_field_id rep_field,child_field_id from " +
    "wmd_dict_field_depend \n"  +
    " CONNECT BY PRIOR child_field_id = parent_field_id START WITH parent_field_id IN ( \n"  +
    " SELECT /*+ FULL(dict) FULL(ent) USE_HASH(ent,rep) */ field_id \n"  +
    "  FROM  wmd_dict_name dict, wmn_entity ent, wm_seckey_tmp rep \n"  +
    " WHERE dict.entity_id = ent.entity_id \n"  +
    " AND dict.name = rep.field_name AND ent.entity_name = rep.entity_name  ) ) x, \n"  +
    " wmd_col_def y, wmd_field_def df, wmd_dict_table_secondary_keys s, wmn_entity ee \n"  +
    " WHERE x.child_field_id = y.field_id AND y.table_id=s.table_id (+) AND df.field_id = y.field_id \n"  +
    " AND ee.entity_id = df.entity_id order by rep_field, entity_name, field_name ";

  /**
   * Shared instance, created in the static block only if caching is enabled when the class loads;
   * otherwise it stays null.
   */
  private static WmModuleVersionFieldApi mvFieldApi = null;
  
  static {
	  // Return singleton ONLY when caching is turned on.
	  if (WmModuleVersionFieldCaches.getInstance().isCachingEnabled())
		  mvFieldApi = new WmModuleVersionFieldApi();
  }

  /**
   * With caching off, each call gets a fresh instance. With caching on, every caller gets
   * mvFieldApi, the instance created when the class was loaded.
   */
  public static WmModuleVersionFieldApi getInstance() {
	  if (!WmModuleVersionFieldCaches.getInstance().isCachingEnabled()) {
		  return new WmModuleVersionFieldApi();
	  }	  
	  return mvFieldApi;
  }
	
  /**
   * Private, so instances come only from getInstance and the static block.
   */
  private WmModuleVersionFieldApi()
  {
  }

  /**
   * Orders FieldTechnologyId objects by technology name; buildFieldListFlat uses it to keep a
   * field's technology array sorted after adding one. It casts both arguments, so it accepts only
   * FieldTechnologyId.
   */
  static final Comparator SORTER = new Comparator()
                                          {
                                              public int compare(Object o1, Object o2){
                                                      FieldTechnologyId fieldTechIdOne = (FieldTechnologyId)o1;
                                                      FieldTechnologyId fieldTechIdTwo = (FieldTechnologyId)o2;
                                                      return fieldTechIdOne.getTechnologyName().compareTo(
                                                          fieldTechIdTwo.getTechnologyName());
                                              }
                                          };

  /**
   * Returns an entity's BH fields, regular ones first and UDC fields after them. It reads the
   * cache keyed by module version and entity when an entry exists. On a miss it runs both queries,
   * joins the arrays and stores the joined array, so later calls with the same module version and
   * entity skip the database.
   */
  public WmModuleVersionField[] getAllModuleVersionBHFields(Connection conn, WmModuleVersion modVersion,
		  WmDataSourcePk dataSourceKey, WmApiEntity entityKey) throws LocalizedException
  {
    final String _PROC = "getAllModuleVersionBHFields: ";
    long start = 0;
    // start is set only when debug logging is on, and it is read only inside the same debug
    // checks.
    if ( _logger.isDebugEnabled() )
    {
      _logger.debug(_PROC + "starting");
      start = System.currentTimeMillis();
    }

    WmModuleVersionField[] result = WmModuleVersionFieldCaches.getInstance().getCacheAllMVBHFields(modVersion, entityKey);
    if (result != null) {
      if ( _logger.isDebugEnabled() )
      {
        _logger.debug(_PROC + "done  time [cached]: "+
                      (System.currentTimeMillis() - start) + "ms  size: " +
                      result.length +" for ["+modVersion.getModuleName()+"/"+modVersion.getVersionName()+"/"+entityKey.getEntityName()+"]");
      }
      return result;
    }    

    WmModuleVersionField[] fields =
      getModuleVersionBHFields(conn, modVersion, entityKey);
    WmModuleVersionField[] udcs =
      _udcApi.getModuleVersionBHUdcFields(conn, dataSourceKey, entityKey);

    // With no UDCs, the regular array itself is cached and returned, not a copy.
    if (udcs.length == 0)
      result = fields;
    else
    {
      // Example: 40 regular and 3 UDC fields give a 43-slot array, with the UDCs at indexes 40 to
      // 42.
      result = new WmModuleVersionField[fields.length + udcs.length];
      System.arraycopy(fields, 0, result, 0, fields.length);
      System.arraycopy(udcs, 0, result, fields.length, udcs.length);
    }
    WmModuleVersionFieldCaches.getInstance().setCacheAllMVBHFields(modVersion, entityKey, result);
    if ( _logger.isDebugEnabled() )
    {
      long delta = System.currentTimeMillis() - start;
      _logger.debug(_PROC + "done  time: " + delta + "ms   size: " +
          result.length);
    }

    return result;
  }
  
  /**
   * Unfiltered form: passes NOT_SELECTED and "%" for vendor, technology and filter text, the
   * values this class uses to mean no restriction.
   */
  public WmModuleVersionField[] getAllModuleVersionReportFields(Connection conn, WmModuleVersion modVersion,
		  WmDataSourcePk dataSourceKey, WmApiEntity entityKey) throws LocalizedException
  {
	  String allTypes = WmModuleVersionFieldApi.GENERAL_FILTER_TEXT;
	  return getAllModuleVersionReportFields(conn, modVersion, dataSourceKey, entityKey,
			  FieldType.NOT_SELECTED, allTypes, allTypes, allTypes, false);
  }

  /**
   * Counts report fields by running the full filtered lookup and taking the array length, so on a
   * cache miss it also fills the report-field cache.
   */
  public int getAllModuleVersionReportFieldsSize(Connection conn, WmModuleVersion modVersion,
		  WmDataSourcePk dataSourceKey, WmApiEntity entityKey, FieldType fieldType, String vendorType, String techType, String filterText, boolean extendedSearch) throws LocalizedException
  {
	  final String _PROC = "getAllModuleVersionReportFieldsSize: ";
	  long start = 0;
	  if ( _logger.isDebugEnabled() )
	  {
		  _logger.debug(_PROC + "starting");
		  start = System.currentTimeMillis();
	  }
	  int totalLength = 0;
	  
	  totalLength = getAllModuleVersionReportFields(conn, modVersion, dataSourceKey, entityKey,
			  fieldType, vendorType, techType, filterText, extendedSearch).length;
	  
	  if ( _logger.isDebugEnabled() )
	  {
		  long delta = System.currentTimeMillis() - start;
		  _logger.debug(_PROC + "done  time: " + delta + "ms   size: " +
				  totalLength);
	  }
	  return totalLength;
  }

  /**
   * Queries one entity's fields flagged bh_ok = 'Y'. handleUnexpectedSQLException always throws,
   * so the code after the catch only runs with a built, non-null array. The statement and result
   * set are closed before attributes are built on the same connection.
   */
  public WmModuleVersionField[] getModuleVersionBHFields(Connection conn,
      WmModuleVersion modVersion, WmApiEntity entityKey)
    throws LocalizedException
  {
    final String _PROC = "getModuleVersionBHFields: ";
    long start = System.currentTimeMillis();
    modVersion.valid();
    entityKey.valid();

    PreparedStatement s = null;
    ResultSet rs = null;
    WmModuleVersionField[] result = null;

    try
    {
      String sql =
    	_selectFlatSql + _selectWhere +
        "\n   AND UPPER(mv_entity_name) = UPPER(?) \n" +
        "   AND UPPER(module_name) = UPPER(?) \n" +
        "   AND UPPER(version_name) = UPPER(?) \n" +
        "   AND bh_ok = ? ";

      s = conn.prepareStatement(sql);
      s.setString(1, entityKey.getEntityName());
      s.setString(2, modVersion.getModuleName());
      s.setString(3, modVersion.getVersionName());
      s.setString(4, "Y");
      rs = s.executeQuery();
      // A hint for how many rows the driver fetches per round trip for the rest of this result
      // set.
      rs.setFetchSize(500);
      result = buildFieldListFlat(rs);
    }
    catch (SQLException e)
    {
      handleUnexpectedSQLException(_PROC, e);
    }
    finally
    {
      WmSqlUtil.closeObjects(s, rs);
    }

    // BH-specific attribute building, in place of the buildFieldAttributes call the other field
    // lookups use.
    _attrBuilder.buildBHFieldAttributes(conn, modVersion, result);

    if ( _logger.isDebugEnabled() )
    {
      long delta = System.currentTimeMillis() - start;
      _logger.debug(_PROC + "done  time: " + delta + "ms   size: " +
          result.length);
    }

    return result;
  }

  /**
   * Wraps the focal entity and report field list in a DimensionFieldContext; a null list makes the
   * other overload return the plain dimension fields.
   */
  public WmModuleVersionField[] getModuleVersionDimensionFields(Connection conn,
      WmModuleVersion modVersion, WmApiEntity focalEntity,
      WmReportFieldList reportFieldList) throws LocalizedException
  {
    DimensionFieldContext context =
      new DimensionFieldContext(focalEntity, reportFieldList);
    return getModuleVersionDimensionFields(conn, modVersion, context);
  }

  /**
   * Selects the focal entity's non-virtual dimension fields, ordered by name. The name ordering
   * keeps rows of one field adjacent, which buildFieldListFlat needs in order to merge them. With
   * a report field list, the secondary-key path replaces the type K fields from the query with
   * keys shared by every report field.
   */
  public WmModuleVersionField[] getModuleVersionDimensionFields(Connection conn,
      WmModuleVersion modVersion, DimensionFieldContext context)
    throws LocalizedException
  {
    final String _PROC = "getModuleVersionDimensionFields: ";
    long start = System.currentTimeMillis();
    modVersion.valid();
    context.getFocalEntity().valid();

    PreparedStatement s = null;
    ResultSet rs = null;
    WmModuleVersionField[] result = null;

    try
    {
      String sql =
	_selectFlatSql + _selectWhere +
        "\n   AND UPPER(mv_entity_name) = UPPER(?) \n" +
        "   AND UPPER(module_name) = UPPER(?) \n" +
        "   AND UPPER(version_name) = UPPER(?) \n" +
        "   AND is_dimension = ? \n" +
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

      if (context.getReportFieldList() == null)
        result = buildFieldListFlat(rs);
      else
        result = buildDimensionFieldList(conn, rs, context);
    }
    catch (SQLException e)
    {
      handleUnexpectedSQLException(_PROC, e);
    }
    finally
    {
      WmSqlUtil.closeObjects(s, rs);
    }


    if ( _logger.isDebugEnabled() )
    {
      long delta = System.currentTimeMillis() - start;
      _logger.debug(_PROC + "done  time: " + delta + "ms   size: " +
          result.length);
    }

    return result;
  }

  /**
   * Returns the dimension fields of the focal entity and of all its ancestors in the same module
   * version, cached by module version and focal entity.
   */
  public WmModuleVersionField[] getModuleVersionReportDimensionFields(Connection conn, WmModuleVersion modVersion,
		  WmApiEntity focalEntity) throws LocalizedException
  {
    final String _PROC = "getModuleVersionReportDimensionFields: ";
    long start = 0;
    if ( _logger.isDebugEnabled() )
    {
      _logger.debug(_PROC + "starting");
      start = System.currentTimeMillis();
    }

    modVersion.valid();
    focalEntity.valid();

    WmModuleVersionField[] result = WmModuleVersionFieldCaches.getInstance().getCacheMVReportDimensionFields(modVersion, focalEntity);
    if (result != null) {
      if ( _logger.isDebugEnabled() )
      {
        _logger.debug(_PROC + "done  time [cached]: "+
                      (System.currentTimeMillis() - start) + "ms  size: " +
                      result.length +" for ["+modVersion.getModuleName()+"/"+modVersion.getVersionName()+"/"+focalEntity.getEntityName()+"]");
      }
      return result;
    }
    
    PreparedStatement s = null;
    ResultSet rs = null;

    try
    {
      // The inline view starts at the focal entity (LEVEL 1) and climbs parent_mv_entity_id links
      // within one module_version_id. Ordering by tree_level DESC puts the topmost ancestor's
      // fields first. Example: for focal C with parent B and grandparent A, the levels are C=1,
      // B=2, A=3, so A's fields come first and C's last, each group sorted by field name.
      String sql =
	_selectFlatSql +
        ", \n       ( SELECT mv_entity_id, LEVEL tree_level \n" +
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

      // Placeholders follow their order in the text: the three START WITH values inside the inline
      // view come before the is_dimension flag.
      s = conn.prepareStatement(sql);
      s.setString(1, focalEntity.getEntityName());
      s.setString(2, modVersion.getModuleName());
      s.setString(3, modVersion.getVersionName());
      s.setString(4, "Y");
      rs = s.executeQuery();
      rs.setFetchSize(500);

      result = buildFieldListFlat(rs);
    }
    catch (SQLException e)
    {
      handleUnexpectedSQLException(_PROC, e);
    }
    finally
    {
      WmSqlUtil.closeObjects(s, rs);
    }

    // The array is stored even when it has no elements.
    WmModuleVersionFieldCaches.getInstance().setCacheMVReportDimensionFields(modVersion, focalEntity, result);

    if ( _logger.isDebugEnabled() )
    {
      long delta = System.currentTimeMillis() - start;
      _logger.debug(_PROC + "done  time: " + delta + "ms   size: " +
          result.length);
    }

    return result;
  }

  public WmModuleVersionField getModuleVersionField(Connection conn,
      WmModuleVersion modVersion, WmApiField fieldKey)
    throws LocalizedException
  {
    return getModuleVersionField(conn, modVersion, fieldKey, false);
  }

  /**
   * Two-step lookup: first the dictionary name of the entity's fdn_attr column, then the
   * module-version field of that name on the same entity. It returns null when the first query
   * finds no row, and it also returns null when the second query matches no field.
   */
  public WmModuleVersionField getModuleVersionAccessField(Connection conn,
      WmModuleVersion modVersion, String entityName)
    throws LocalizedException
  {
    final String _PROC = "getModuleVersionAccessField: ";
    PreparedStatement s = null;
    ResultSet rs = null;
    WmModuleVersionField result = null;
    String viewFieldName = null;

    try
    {
      s = conn.prepareStatement(_fieldNameSelect);
      s.setString(1, entityName);
      rs = s.executeQuery();
      // Returning here still runs the finally block, so the statement is closed.
      if (!rs.next())
        return null;
      // Only the first row is used, and col_name in column 2 is not read.
      viewFieldName = rs.getString(1);
    }
    catch (SQLException ex)
    {
      handleUnexpectedSQLException(_PROC, ex);
    }
    finally
    {
      WmSqlUtil.closeObjects(s, rs);
    }

    // Cleared so that, if the next prepareStatement fails, the finally block below gets nulls
    // instead of the objects already closed above.
    s = null;
    rs = null;

    try
    {
      StringBuffer sb = new StringBuffer(_selectFlatSql);
      sb.append(_selectWhere);
      sb.append("\n");
      sb.append("AND UPPER(mv_entity_name) = UPPER(?) \n");
      sb.append("AND UPPER(mv_field_name) = UPPER(?) \n");
      sb.append("AND UPPER(module_name) = UPPER(?) \n");
      sb.append("AND UPPER(version_name) = UPPER(?)");

      s = conn.prepareStatement(sb.toString());
      s.setString(1, entityName);
      s.setString(2, viewFieldName);
      s.setString(3, modVersion.getModuleName());
      s.setString(4, modVersion.getVersionName());
      rs = s.executeQuery();
      rs.setFetchSize(500);
      WmModuleVersionField[] fields = buildFieldListFlat(rs);
      // buildFieldListFlat merges the several rows for one name, so the first element is the whole
      // field.
      if (fields.length >= 1)
        result = fields[0];
    }
    catch (SQLException ex)
    {
      handleUnexpectedSQLException(_PROC, ex);
    }
    finally
    {
      WmSqlUtil.closeObjects(s, rs);
    }

    _attrBuilder.buildFieldAttributes(conn, modVersion, result);

    return result;
  }

  /**
   * Looks up one field by entity and field name, case-insensitively, and falls back to UDC fields
   * when no regular field matches. returnNull decides what happens when neither place has the
   * field: it returns null, or it throws a LocalizedException with key mapping.mvfield.not_found.
   */
  public WmModuleVersionField getModuleVersionField(Connection conn,
      WmModuleVersion modVersion, WmApiField fieldKey, boolean returnNull)
    throws LocalizedException
  {
    final String _PROC = "getModuleVersionField: ";
    long start = System.currentTimeMillis();
    modVersion.valid();
    fieldKey.valid();

    PreparedStatement s = null;
    ResultSet rs = null;
    WmModuleVersionField result = null;

    try
    {
      String sql =
    	_selectFlatSql + _selectWhere +
        "\n   AND UPPER(mv_entity_name) = UPPER(?) \n" +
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
      if (fields.length >= 1)
        result = fields[0];
    }
    catch (SQLException e)
    {
      handleUnexpectedSQLException(_PROC, e);
    }
    finally
    {
      WmSqlUtil.closeObjects(s, rs);
    }

    // Runs before the UDC fallback, so a UDC field found below does not pass through this
    // attribute step.
    _attrBuilder.buildFieldAttributes(conn, modVersion, result);

    if (result == null)
    {
      result = _udcApi.getModuleVersionUdcField(conn, modVersion, fieldKey, true);
    }

    if (result == null && !returnNull)
    {
      _logger.error(_PROC + "Field " + fieldKey.getEntityName() + "." +
          fieldKey.getFieldName() +
          " does not exist for module version: " + modVersion.getModuleName() + " " +
          modVersion.getVersionName());
      throw new LocalizedException("mapping.mvfield.not_found", fieldKey.getEntityName(), fieldKey.getFieldName(), modVersion.getModuleName(), modVersion.getVersionName());
    }

    if ( _logger.isDebugEnabled() )
    {
      long delta = System.currentTimeMillis() - start;
      _logger.debug(_PROC + "done  time: " + delta + "ms");
    }

    return result;
  }

  /**
   * Returns the entity's non-virtual regular fields with attributes, followed by its UDC fields; a
   * null or empty UDC array leaves the regular array as it is.
   */
  public WmModuleVersionField[] getModuleVersionFields(Connection conn,
      WmModuleVersion modVersion, WmApiEntity entityKey)
    throws LocalizedException
  {
    final String _PROC = "getModuleVersionFields: ";
    long start = System.currentTimeMillis();
    modVersion.valid();
    entityKey.valid();

    PreparedStatement s = null;
    ResultSet rs = null;
    WmModuleVersionField[] result = null;

    try
    {
      String sql =
        _selectFlatSql + _selectWhere +
        "\n   AND UPPER(mv_entity_name) = UPPER(?) \n" +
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
    }
    catch (SQLException e)
    {
      handleUnexpectedSQLException(_PROC, e);
    }
    finally
    {
      WmSqlUtil.closeObjects(s, rs);
    }

    _attrBuilder.buildFieldAttributes(conn, modVersion, result);

    WmModuleVersionField[] udcs =
      _udcApi.getModuleVersionUdcFields(conn, modVersion, entityKey);

    if ((udcs != null) && (udcs.length>0))
    {
      WmModuleVersionField[] temp = result;
      result = new WmModuleVersionField[temp.length + udcs.length];
      System.arraycopy(temp, 0, result, 0, temp.length);
      System.arraycopy(udcs, 0, result, temp.length, udcs.length);
    }

    if ( _logger.isDebugEnabled() )
    {
      long delta = System.currentTimeMillis() - start;
      _logger.debug(_PROC + "done  time: " + delta + "ms   size: " +
          result.length);
    }

    return result;
  }
  
  /**
   * Unfiltered report fields straight from the database: no cache and no UDCs.
   */
  public WmModuleVersionField[] getModuleVersionReportFields(Connection conn, WmModuleVersion modVersion,
		  WmApiEntity entityKey) throws LocalizedException
  {
    String allTypes = WmModuleVersionFieldApi.GENERAL_FILTER_TEXT;
    return getModuleVersionReportFields(conn, modVersion, entityKey,
    		FieldType.NOT_SELECTED, allTypes, allTypes, allTypes, false);
  }

  /**
   * Drops type K rows from the flat list and appends the secondary keys common to every report
   * field. When findSecondaryKeys returns null, the result is just the remaining dimension fields.
   */
  private WmModuleVersionField[] buildDimensionFieldList(Connection conn,
      ResultSet rs, DimensionFieldContext context) throws SQLException
  {
    final String _PROC = "buildDimensionFieldList: ";
    List list = new ArrayList();

    WmModuleVersionField[] flat = buildFieldListFlat(rs);
    for (int i = 0; i < flat.length; i++)
    {
      WmModuleVersionField f = flat[i];
      // Type K rows from the query are left out because the computed secondary keys appended below
      // take their place.
      if ("K".equals(f.getFieldType()))
        continue;
      else
        list.add(f);
    }

    WmCommonField[] trafficFields =
      context.getReportFieldList().getFields();
    List secondary = findSecondaryKeys(conn, trafficFields);
    if (secondary != null)
      list.addAll(secondary);

    WmModuleVersionField[] result = new WmModuleVersionField[list.size()];
    list.toArray(result);
    return result;
  }

  /**
   * Finds the secondary keys shared by all given report fields. It truncates and refills
   * wm_seckey_tmp first because _secondaryKeysSelect reads the field list from that table, so the
   * order truncate, populate, query must hold. It returns null if there are no rows, if any
   * dependent has no secondary key, or if two groups' key lists differ. Otherwise it returns the
   * first group's keys as new type K fields.
   */
  private List findSecondaryKeys(Connection conn, WmCommonField[] trafficFields)
    throws SQLException
  {
    long initStart = System.currentTimeMillis();
    try
    {
      long start = System.currentTimeMillis();
      truncateSecKeyTempTable(conn);
      _logger.debug("\n truncateSecKeyTempTable sql execution time in ms: "+
                   (System.currentTimeMillis()-start)+" \n");
      start = System.currentTimeMillis();
      populateSecKeyTempTable(conn, trafficFields);
      _logger.debug("\n Execution time of populateSecKeyTempTable in ms: "+
                    (System.currentTimeMillis()-start)+" \n");
    }
    catch (SQLException e)
    {
      _logger.error("SQL Exception: " + e.getMessage(), e);
      throw e;
    }
    PreparedStatement s = null;
    ResultSet rset = null;
    try
    {
      s = conn.prepareStatement(_secondaryKeysSelect);
      _logger.debug("\n FindSecondayKeys sql: "+_secondaryKeysSelect);
      long start = System.currentTimeMillis();
      rset = s.executeQuery();
      _logger.debug("\n Execution time of findSecondayKeys query in ms: "+
                    (System.currentTimeMillis()-start)+" \n");

      _logger.debug("\n\n ** Total sql execution time in FindSecondayKeys inc truncatesecKeys(ms): "+
                    (System.currentTimeMillis()-initStart)+" \n");

      List fieldNameList = new ArrayList();

      // No rows means there is nothing to compare, so there are no secondary keys.
      if (!rset.next())
        return null;
      // First group: the rows read until the represented field id changes become the candidate key
      // list.
      int firstRepFieldId = rset.getInt(1);
      boolean hasNextRepField = false;
      do
        {
         int repFieldId = rset.getInt(1);
         if ( repFieldId != firstRepFieldId )
         {
            hasNextRepField = true;
            break;
         }
         String entity_name = rset.getString(2);
         String field = rset.getString(3);
         // A null key name comes from the outer join when a dependent's table has no secondary
         // key; then no key can be common to every field.
         if (field == null)
           return null;
         // Each key becomes a dimension field with string data type, aggregation M, vendor
         // "Neutral" and field type K, which getVendorFieldType keeps as K when the field is
         // written back.
         WmModuleVersionField f = new WmModuleVersionField();
         f.setFieldName(field);
         f.setEntityName(entity_name);
         f.setDimension(true);
         f.setDataType("S");
         f.setAggregationType("M");
         f.setVirtual(false);
         f.setFieldType("K"); // secondary key
         f.setVendor("Neutral");
         fieldNameList.add(f);
      } while (rset.next());

      // only one represented field: its secondary keys are the result
      if (!hasNextRepField)
        return fieldNameList;

      // every further represented field must have the same secondary keys
      int currentRepFieldId = 0;
      int nextRepFieldId = 0;
      // Each later group must match the first group row for row, in the same order and with the
      // same count. Example: with a first group (E1.F1, E1.F2), a group (E1.F1, E1.F3) fails at
      // its second row. A group holding only E1.F1 fails because the row after it belongs to
      // another group or does not exist.
      do
      {
        currentRepFieldId = rset.getInt(1);
        for (int ndx = 0; ndx < fieldNameList.size(); ndx++)
        {
          int rowRepFieldId = rset.getInt(1);
          if ( rowRepFieldId != currentRepFieldId )
              return null;
          String entity_name = rset.getString(2);
          String field = rset.getString(3);
          if (field == null)
            return null;
          WmModuleVersionField f =
              (WmModuleVersionField) fieldNameList.get(ndx);
          if (!field.equals(f.getFieldName()))
            return null;
          if (!entity_name.equals(f.getEntityName()))
            return null;
          if (ndx + 1 < fieldNameList.size())
          {
            if (!rset.next())
              return null;
          }
        }

        // The cursor now sits on the group's last matching row; if there is no next row, every
        // group matched.
        if(!rset.next())
          return fieldNameList;

        // A next row with the same id means this group has more rows than the first one.
        nextRepFieldId = rset.getInt(1);
        if ( nextRepFieldId == currentRepFieldId )
           return null;

      }while(nextRepFieldId != currentRepFieldId);

    }
    catch (SQLException e)
    {
      _logger.error("FindSecondaryKeys SQL Exception: " + e.getMessage(), e);
      throw e;
    }
      finally {
       WmSqlUtil.closeObjects(s, rset);
       s = null;
       rset = null;
    }
    return null;
  }

  /**
   * Empties the temp table before each population so that rows from an earlier call are not
   * matched. In Oracle, TRUNCATE is a DDL statement and commits any open transaction on the
   * connection.
   */
  private void truncateSecKeyTempTable(Connection conn) throws SQLException
  {
    PreparedStatement s = null;
    try
    {
      s = conn.prepareStatement("TRUNCATE TABLE wm_seckey_tmp");
      s.execute();
    }
    catch (SQLException e)
    {
      _logger.error("TruncateSecKeyTempTable SQL Exception: " + e.getMessage(), e);
      throw e;
    }
    finally
    {
      WmSqlUtil.close(s);
      s = null;
    }
  }

  /**
   * Inserts one (field_name, entity_name) row per report field in JDBC batches. A flush happens
   * when i is a non-zero multiple of 500, so the first batch holds 501 rows and later ones 500.
   * Example: 1200 fields flush at i=500 (501 rows) and i=1000 (500 rows); 1001 is less than 1200,
   * so the last 199 rows go in the final batch.
   */
  private void populateSecKeyTempTable(Connection conn,
                                        WmCommonField[] trafficFields
                                       ) throws SQLException
  {
    String entityName = null;
    String fieldName = null;
    PreparedStatement stmt = null;
    int[] updCnt = null;
    int runningUpdatedCount = 0;

    _logger.debug("\n  TrafficFields length  "+trafficFields.length);
    try
    {
      stmt = conn.prepareStatement(
        "INSERT INTO wm_seckey_tmp (field_name, entity_name) VALUES (?,?)");

      for (int i = 0; i < trafficFields.length; i++)
      {
        entityName = trafficFields[i].getEntityName();
        fieldName = trafficFields[i].getFieldName();

        stmt.setString(1, fieldName);
        stmt.setString(2, entityName);

        stmt.addBatch();
        if ((i != 0 ) && (i % 500 == 0))
        {
          updCnt = stmt.executeBatch();
          runningUpdatedCount =  runningUpdatedCount + updCnt.length;
          stmt.clearBatch();
        }
      }
      // updCnt.length counts the statements run, so this test is false only when every row was
      // already sent; with zero fields nothing is executed at all.
      if(runningUpdatedCount < trafficFields.length)
      {
        updCnt = stmt.executeBatch();
        stmt.clearBatch();
         _logger.debug("\n Last exection and clearance of batch "+updCnt.length);
      }
    }
    catch (SQLException e)
    {
      _logger.error("PopulateSecKeyTempTable SQL Exception: " + e.getMessage(), e);
      throw e;
    }
    finally
    {
      WmSqlUtil.close(stmt);
      stmt = null;
    }
  }

  /**
   * Builds one field per row, with no merging of repeated names.
   */
  private WmModuleVersionField[] buildFieldList(ResultSet rs)
    throws SQLException
  {
    List list = new ArrayList();

    while (rs.next())
    {
      WmModuleVersionField f = new WmModuleVersionField();
      buildModuleVersionField(f, rs);
      list.add(f);
    }

    WmModuleVersionField[] result = new WmModuleVersionField[list.size()];
    list.toArray(result);
    return result;
  }

  /**
   * Merges consecutive rows whose column 1 matches the previous field's name. The first row of a
   * name builds the field, and each following row adds the single technology in column 11. Only
   * the last field built is compared, so rows of one name must be adjacent. Example: rows (F1, A),
   * (F1, C), (F2, B) give F1 with [A, C] and F2 with [B].
   */
  private WmModuleVersionField[] buildFieldListFlat(ResultSet rs)
  throws SQLException
  {
      List list = new ArrayList();

      if (rs.next())
      {
          WmModuleVersionField f = new WmModuleVersionField();
          buildModuleVersionFieldFlat(f, rs);
          list.add(f);
          while (rs.next()) {
              String fieldName = rs.getString(1);
              if (f.getFieldName().equals(fieldName)) {
                  //add the tech type for this field to existing list of tech types
                  FieldTechnologyId[] resultOLD = f.getTechnologyTypes();
                  int sizeORG = resultOLD.length;
                  FieldTechnologyId[] resultNew = new FieldTechnologyId[sizeORG + 1];
                  System.arraycopy(resultOLD, 0, resultNew, 0, sizeORG);
                  // Unlike the first row of a field, whose value is split on commas, this value is
                  // taken whole as one technology name.
                  String teckType = rs.getString(11);
                  // Reuses the interned FieldTechnologyId for this name, creating and registering
                  // one the first time the name is seen.
                  resultNew[sizeORG] = (FieldTechnologyId) _techMap.get(teckType);
                  if (resultNew[sizeORG] == null) {
                      resultNew[sizeORG] = new FieldTechnologyId(teckType);
                      _techMap.put(teckType, resultNew[sizeORG]);
                  }
                  // Re-sorted after each addition so the array stays in technology-name order.
                  Arrays.sort(resultNew, SORTER);
                  f.setTechnologyTypes(resultNew);
              }
              else {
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

  /**
   * Maps one row of the thirteen-column select onto a field by position, and a null vendor_name
   * becomes "Neutral". is_dimension and is_virtual are true only for exactly "Y".
   */
  public static void buildModuleVersionField(WmModuleVersionField field,
      ResultSet rs) throws SQLException
  {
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
    if (vendor == null)
      vendor = "Neutral";
    field.setFieldType(rs.getString(13));
    field.setVendor(vendor);
  }

  /**
   * Same mapping as buildModuleVersionField; buildFieldListFlat calls this one for each new field
   * name.
   */
  public static void buildModuleVersionFieldFlat(WmModuleVersionField field,
      ResultSet rs) throws SQLException
  {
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
    if (vendor == null)
      vendor = "Neutral";
    field.setFieldType(rs.getString(13));
    field.setVendor(vendor);
  }

  /**
   * Splits a comma list, sorts the names in natural String order and returns one interned
   * FieldTechnologyId per name. A null list gives an empty array, not null. Example: "B,A" gives
   * the ids for A and then B.
   */
  private static FieldTechnologyId[] buildTechList(String techTypes)
  {
    FieldTechnologyId[] result = null;

    if (techTypes != null)
    {
        // Only create one instance of FieldTechnologyId for each tech type
        String[] types = COMMA_SEPARATED_PATTERN.split(techTypes);
        Arrays.sort(types);
        result = new FieldTechnologyId[types.length];
        for (int i = 0; i < types.length; i++) {
            result[i] = (FieldTechnologyId)_techMap.get(types[i]);
            if (result[i] == null) {
                result[i] = new FieldTechnologyId(types[i]);
                _techMap.put(types[i], result[i]);
            }
        }
    }
    else
        result = new FieldTechnologyId[0];
    return result;
  }

  /**
   * Logs the exception and rethrows it as a LocalizedSQLException. It always throws, so callers
   * can treat code after their catch block as running only on success.
   */
  private void handleUnexpectedSQLException (String proc, SQLException e)
    throws LocalizedSQLException
  {
    _logger.error(proc + "SQL Exception: " + e.getMessage(), e);
    throw new LocalizedSQLException(e);
  }

  /**
   * Replaces the contents of pe_mv_field_tmp, pe_mv_field_tech_map_tmp and pe_mv_field_attrval_tmp
   * with the given fields for one module version. Each statement is registered with cancelable
   * only while it executes, then cleared. Vendor names are resolved to ids through a map that is
   * loaded once per call.
   */
  public static void populateTempTable(Connection conn,
                                       Integer moduleVersionId,
                                       WmModuleVersionField[] fields,
                                       WmCancelable cancelable)
      throws LocalizedException,
             SQLException
  {
    final String deleteFieldSql =
      "DELETE FROM pe_mv_field_tmp";

    final String deleteFieldTechSql =
      "DELETE FROM pe_mv_field_tech_map_tmp";

    final String deleteFieldAttrSql =
      "DELETE FROM pe_mv_field_attrval_tmp";

    final String fieldSql =
      "INSERT INTO pe_mv_field_tmp \n" +
      "       (module_version_id, entity_name, field_name, \n" +
      "        heading1, heading2, description, is_dimension, \n" +
      "        field_group_name, column_type_name, aggr_name, is_virtual, field_type, vendor_id, uuid) \n" +
      "VALUES(?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";

    final String fieldTechSql =
      "INSERT INTO pe_mv_field_tech_map_tmp \n" +
      "       (module_version_id, entity_name, field_name, tech_name)\n" +
      "VALUES(?, ?, ?, ?)";

    final String fieldAttrSql =
      "INSERT INTO pe_mv_field_attrval_tmp \n" +
      "       (mv_entity_name, mv_field_name, attribute_name, attribute_value, module_version_id)\n" +
      "VALUES (?, ?, ?, ?, ?)";

    // Filled by buildLocalVendorMappings; if loading fails the maps stay empty or partial, and
    // unmatched vendors are written with a NULL vendor_id.
    Map vendorNameToInfo = new HashMap();
    Map vendorIdToInfo = new HashMap();
    buildLocalVendorMappings(conn,
                             vendorNameToInfo,
                             vendorIdToInfo);

    PreparedStatement s = null;
    PreparedStatement s2 = null;
    PreparedStatement s3 = null;
    try
    {
      // The three deletes run first, each on its own statement, which is closed and nulled right
      // away. This lets the variables be reused for the inserts and keeps the finally block from
      // closing the same objects twice.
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
      // Each insert statement is flushed on its own when its pending count reaches 50; the
      // remainders are flushed after the loop.
      final int BATCH_LIMIT = 50;
      String mvFieldType = null;
      int vendorId = -1;

      // used for skipping fields that have the same key
      Map checkMap = new HashMap(fields.length);
      for (int i = 0; i < fields.length; i++)
      {
        WmModuleVersionField field = fields[i];
        String key = field.getEntityName() + "-" + field.getFieldName();
        if (checkMap.containsKey(key))
        {
          _logger.warn("duplicate field:" + key +
                       " with fieldtype: " + field.getFieldType());
          continue;
        }
        else
        {
          checkMap.put(key, key);
        }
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
        // time series fields ("I") are not written
        if ((mvFieldType.compareToIgnoreCase("I") != 0))
        {
          s.setString(12, mvFieldType);

          vendorId = getVendorIdFromName(field.getVendor(),
                                         vendorNameToInfo);
          // -1 means the vendor name is null or not in the map; vendor_id is then written as NULL.
          if (vendorId == -1)
            s.setNull(13, Types.INTEGER);
          else
            s.setInt(13, vendorId);
          s.setString(14, field.getUuid());
          s.addBatch();
          fieldBatchSize++;
          if (fieldBatchSize == BATCH_LIMIT)
          {
            cancelable.setStatement(s, s);
            s.executeBatch();
            cancelable.clearStatement(s);
            fieldBatchSize = 0;
          }

          // check for duplicate technology mappings
          Set set = new HashSet();
          FieldTechnologyId[] tech = field.getTechnologyTypes();
          for (int j = 0; j < tech.length; j++)
          {
            if (set.contains(tech[j].getTechnologyName()))
            {
              _logger.warn("Duplicate technology mapping found: " +
                           "field name " + field.getFieldName() + "; " +
                           "entity name " + field.getEntityName() + "; " +
                           "technology name " + tech[j].getTechnologyName());
              continue;
            }
            else
            {
              s2.setInt(1, moduleVersionId.intValue());
              s2.setString(2, field.getEntityName());
              s2.setString(3, field.getFieldName());
              s2.setString(4, tech[j].getTechnologyName());
              set.add(tech[j].getTechnologyName());
              s2.addBatch();
              fieldTechBatchSize++;
              if (fieldTechBatchSize == BATCH_LIMIT)
              {
                cancelable.setStatement(s2, s2);
                s2.executeBatch();
                cancelable.clearStatement(s2);
                fieldTechBatchSize = 0;
              }
            }
          }

          // check for duplicate attribute mappings
          set = new HashSet();
          WmApiAttribute[] attrs = field.getAttributes();
          for (int k = 0; k < attrs.length; k++)
          {
            if (set.contains(attrs[k].getName()))
            {
              _logger.warn("Duplicate attribute mapping found: " +
                           "field name " + field.getFieldName() + "; " +
                           "entity name " + field.getEntityName() + "; " +
                           "attribute name " + attrs[k].getName());
              continue;
            }
            else
            {
              s3.setString(1, field.getEntityName());
              s3.setString(2, field.getFieldName());
              s3.setString(3, attrs[k].getName());
              s3.setString(4, attrs[k].getValue());
              s3.setInt(5, moduleVersionId.intValue());
              s3.addBatch();
              set.add(attrs[k].getName());
              fieldAttrBatchSize++;
              if (fieldAttrBatchSize == BATCH_LIMIT)
              {
                cancelable.setStatement(s3, s3);
                s3.executeBatch();
                cancelable.clearStatement(s3);
                fieldAttrBatchSize = 0;
              }
            }
          }
        }
      }

      // Flushes whatever is still pending below the limit in each of the three batches.
      if (fieldBatchSize > 0)
      {
        cancelable.setStatement(s, s);
        s.executeBatch();
        cancelable.clearStatement(s);
      }

      if (fieldTechBatchSize > 0)
      {
        cancelable.setStatement(s2, s2);
        s2.executeBatch();
        cancelable.clearStatement(s2);
      }

      if (fieldAttrBatchSize > 0)
      {
        cancelable.setStatement(s3, s3);
        s3.executeBatch();
        cancelable.clearStatement(s3);
      }
    }
    finally
    {
      // Runs on success and on failure, clearing every statement from cancelable and closing all
      // three.
      cancelable.clearStatement(s);
      cancelable.clearStatement(s2);
      cancelable.clearStatement(s3);
      WmSqlUtil.closeStatement(s);
      WmSqlUtil.closeStatement(s2);
      WmSqlUtil.closeStatement(s3);
    }
  }

  // Static Util Methods to map information to Vendor Neutral Information
  private static final void
    buildLocalVendorMappings(Connection conn,
                             Map vendorNameToInfo,
                             Map vendorIdToInfo)
  {
    // Any exception from the DAO or the casts is logged and swallowed, so the caller continues
    // with whatever entries were added before the failure. A result that is not a List leaves both
    // maps empty. Names are keyed in upper case so that getVendorIdFromName matches them without
    // regard to case.
    Object result = null;

    try
    {
      result = GetEnterpriseVendorsDAO.execute(conn, true);
      if ((result != null) && (result instanceof List))
      {
        Iterator it = ((List)result).iterator();
        WmVendorInformation vendorData = null;
        while (it.hasNext())
        {
          vendorData = (WmVendorInformation)it.next();
          vendorNameToInfo.put(vendorData.getVendorName().toUpperCase(),
                               vendorData);
          vendorIdToInfo.put(new Integer(vendorData.getVendorId()),
                             vendorData);
        }
      }
    }
    catch (Exception ex)
    {
      _logger.error("Unable to fetch local enterprise vendor list", ex);
    }
  }

  /**
   * Upper-cases the name to match the keys of buildLocalVendorMappings, and returns -1 for a null
   * or unknown name. Example: "neutral" and "Neutral" both look up "NEUTRAL".
   */
  private static final int getVendorIdFromName(
                 String vendorName,
                 Map vendorNameToInfo)
  {
    int result = -1;
    if (vendorName != null)
    {
      Object tmpRes = vendorNameToInfo.get(vendorName.toUpperCase());
      if (tmpRes != null)
        result = ((WmVendorInformation)tmpRes).getVendorId();
    }
    return result;
  }

  private static String getVendorFieldType(WmModuleVersionField field)
  {
    if (field != null)
    {
      String coreFieldType = field.getFieldType();
      if (coreFieldType != null)
      {
        if (coreFieldType.compareToIgnoreCase("K") == 0)
        {
          if (_logger.isDebugEnabled())
            _logger.debug("Setting Secondary field to K for " + field.getFieldName());
          return "K";
        }
        else if ((coreFieldType.compareToIgnoreCase("E") == 0) ||
                 (coreFieldType.compareToIgnoreCase("U") == 0))
        {
          if (field.isVendorNeutral())
            return "N";
          return "S";
        }
        else if (coreFieldType.compareToIgnoreCase("C") == 0)
        {
          if ((field.getTimeSeries() != null) &&
              (field.getTimeSeries().compareToIgnoreCase("Y") == 0))
          {
            return "I";
          }
          return "P";
        }
        else if (coreFieldType.compareToIgnoreCase("V") == 0)
        {
          return "V";
        }
      }
    }
    return "N";
  }
  
  
  /**
   * Fetches all report fields (module version fields plus UDCs) on the first call and caches them;
   * later calls only filter the cached fields by the given parameters.
   */
  public WmModuleVersionField[] getAllModuleVersionReportFields(Connection conn, WmModuleVersion modVersion,
		  WmDataSourcePk dataSourceKey, WmApiEntity entityKey, FieldType fieldType, String vendorType, String techType,
		  String filterText, boolean extendedSearch) throws LocalizedException
  {
	  // The cache entry is keyed only by module version and entity. It holds every report field
	  // and answers all later filter combinations, so the filter arguments have no effect on what
	  // is fetched or cached.
	  final String _PROC = "getAllModuleVersionReportFields: ";
	  long start = 0;
	  if ( _logger.isDebugEnabled() )
	  {
		  _logger.debug(_PROC + "starting");
		  start = System.currentTimeMillis();
	  }
	  
	  // First check whether the fields are cached. If so then just return the result of the filter call.      
	  WmModuleVersionFieldCacheFilter wmModuleVersionFieldCacheFilter =
      	WmModuleVersionFieldCaches.getInstance().getCacheAllMVReportFields(modVersion, entityKey);
	  // On a hit, the filter object applies fieldType, vendorType, techType, filterText and
	  // extendedSearch to the cached array, and no SQL runs.
	  if (wmModuleVersionFieldCacheFilter != null) {
		  if ( _logger.isDebugEnabled() )
		  {
			  _logger.debug(_PROC + "done  time [cached]: "+
					  (System.currentTimeMillis() - start) + "ms  size: " +
					  wmModuleVersionFieldCacheFilter.getCachedWmModuleVersionField().length +" for ["+modVersion.getModuleName()+"/"+modVersion.getVersionName()+"/"+entityKey.getEntityName()+"]");
		  }
		  return wmModuleVersionFieldCacheFilter.getFilter(fieldType, vendorType, techType, filterText, extendedSearch);
      }
	  
	  // Fetch every field regardless of the filter arguments
	  WmModuleVersionField[] fields = null;
	  WmModuleVersionField[] udcs = null;
	  
	  //gets a list of all report fields that are not dimensions.
	  fields = getModuleVersionReportFields(conn, modVersion, entityKey, FieldType.ALL_FIELDS, WmModuleVersionFieldApi.GENERAL_FILTER_TEXT, WmModuleVersionFieldApi.GENERAL_FILTER_TEXT, WmModuleVersionFieldApi.GENERAL_FILTER_TEXT, false);
	  //gets a list of all udc report fields.
	  udcs = _udcApi.getModuleVersionUdcReportFields(conn, dataSourceKey, entityKey, GENERAL_FILTER_TEXT, GENERAL_FILTER_TEXT, GENERAL_FILTER_TEXT, false);
	  WmModuleVersionField[] result = null;
	  // Joining rules: with no UDCs the result is the regular array; with no regular fields it is
	  // the UDC array; otherwise regular fields come first. If both are empty, the empty regular
	  // array is cached.
	  if (udcs == null || udcs.length == 0) 
		  result = fields;
	  else {
		  if (fields == null || fields.length == 0)
			  result = udcs;
		  else {
			  int fieldsLength = (fields == null ? 0 : fields.length) ;
			  int udcsLength = (udcs == null ? 0 : udcs.length);
			  result = new WmModuleVersionField[fieldsLength + udcsLength];
			  if (fieldsLength > 0) {
				  System.arraycopy(fields, 0, result, 0, fieldsLength);
			  }
			  if (udcsLength > 0) {
				  System.arraycopy(udcs, 0, result, fieldsLength, udcsLength);
			  }
		  }
	  }
	  
	  // cache all fields, then filter them
	  wmModuleVersionFieldCacheFilter = new WmModuleVersionFieldCacheFilter(result);
	  WmModuleVersionFieldCaches.getInstance().setCacheAllMVReportFields(modVersion, entityKey, wmModuleVersionFieldCacheFilter);

	  // Goes through the same filtering as a cache hit, so the first call and later calls return
	  // alike for the same arguments.
	  result = wmModuleVersionFieldCacheFilter.getFilter(fieldType, vendorType, techType, filterText, extendedSearch);
	  
	  if ( _logger.isDebugEnabled() )
	  {
		  long delta = System.currentTimeMillis() - start;
		  _logger.debug(_PROC + "done  time: " + delta + "ms   size: " +
				  result.length);
	  }
	  
	  return result;
  }
  
  
  /**
   * Builds the WHERE clause from the arguments, then binds parameters in the same order: four
   * fixed values, then vendor, technology and filter text where present. "%" for vendor or
   * technology, or a null technology, adds no condition. A null vendor adds vendor_name IS NULL,
   * which matches the fields read back with vendor "Neutral".
   */
  public WmModuleVersionField[] getModuleVersionReportFields(Connection conn, WmModuleVersion modVersion,
		  WmApiEntity entityKey, FieldType fieldType, String vendorType, String techType, String filterText,
		  boolean extendedSearch) throws LocalizedException
  {	  
    final String _PROC = "getModuleVersionReportFields: ";
    String sql =
      _selectFlatSql + _selectWhere +
      "\n   AND UPPER(mv_entity_name) = UPPER(?) \n" +
      "   AND UPPER(module_name) = UPPER(?) \n" +
      "   AND UPPER(version_name) = UPPER(?) \n" +
      "   AND is_dimension = ? \n";
    String allTypes = WmModuleVersionFieldApi.GENERAL_FILTER_TEXT;
    
    // Only a concrete field type adds its own SQL condition; null, NOT_SELECTED and ALL_FIELDS all
    // leave every type in.
    if(fieldType != null) {
    	if(!fieldType.equals(FieldType.NOT_SELECTED) && (!fieldType.equals(FieldType.ALL_FIELDS)))
    		sql = sql + fieldType.getSqlCondition();
    }
    
    if(vendorType == null || !vendorType.equals(allTypes)) {
    	if(vendorType != null)
            sql = sql + " AND vendor_name = ?";
        else
            sql = sql + " AND vendor_name is NULL";
    }
    if (techType != null && !techType.equals(allTypes))
        sql = sql + " AND tech_types = ?";

    sql = sql + configureConditionalsWildCards(allTypes, filterText,
    		extendedSearch);

    long start = System.currentTimeMillis();
    modVersion.valid();
    entityKey.valid();

    PreparedStatement s = null;
    ResultSet rs = null;
    WmModuleVersionField[] result = null;

    try
    {
      s = conn.prepareStatement(sql);
      s.setString(1, entityKey.getEntityName());
      s.setString(2, modVersion.getModuleName());
      s.setString(3, modVersion.getVersionName());
      s.setString(4, "N");
      
      // Must mirror the conditions appended above, or the placeholders are bound to the wrong
      // positions.
      populateMVRFPreparedStatement(s, vendorType, techType, allTypes, filterText, extendedSearch);
      rs = s.executeQuery();
      rs.setFetchSize(500);
      result = buildFieldListFlat(rs);
    }
    catch (SQLException e)
    {
      handleUnexpectedSQLException(_PROC, e);
    }
    finally
    {
      WmSqlUtil.closeObjects(s, rs);
    }

    _attrBuilder.buildFieldAttributes(conn, modVersion, result);

    if ( _logger.isDebugEnabled() )
    {
      long delta = System.currentTimeMillis() - start;
      _logger.debug(_PROC + "done  time: " + delta + "ms   size: " +
          result.length);
    }

    return result;
  }

  /**
   * Returns the LIKE clause for filterText, or an empty string when filterText equals "%".
   * Extended search matches field name, group, both headings, description and vendor name through
   * six placeholders. Otherwise only the part of mv_field_name after its last dot is matched.
   * ESCAPE backslash is added when filterText contains backslash-percent or backslash-underscore
   * at an index above zero.
   */
  private String configureConditionalsWildCards(String allTypes, String filterText,
		boolean extendedSearch)
  {
	  String conditionalSql = "";
	  if(!allTypes.equals(filterText)) {
		  if(extendedSearch) {
			 if(filterText.indexOf("\\%") >  0 || filterText.indexOf("\\_") > 0 )
                 conditionalSql = conditionalSql + " AND (  mv_field_name like (?) ESCAPE '\\' " +  "OR field_group_name like (?) "  +" ESCAPE '\\' " + "OR heading1 like (?) ESCAPE '\\' OR heading2" +
                                  " like (?) ESCAPE '\\' OR description like (?) ESCAPE '\\' OR" +
                                  " vendor_name like (?)  ESCAPE '\\' )";
             else
                 conditionalSql = conditionalSql + " AND (  mv_field_name like (?)  OR field_group_name like (?)  "  + "OR heading1 like (?)  "  + "OR heading2 like (?)  "  + "OR description like (?)  "  +
                      "OR vendor_name like (?)" + " )";
		  } else {
				 // substr starts at INSTR(name, '.', -1) + 1, because L - (L - p - 1) = p + 1.
				 // Example: "a.b.c" has L=5 and p=4, so matching uses "c"; a name without a dot
				 // has p=0 and is matched whole.
				 if(filterText.indexOf("\\%") >  0 || filterText.indexOf("\\_") > 0 )
	                 conditionalSql = conditionalSql + " AND substr(mv_field_name, LENGTH(mv_field_name) - (LENGTH(mv_field_name) -  INSTR(mv_field_name,'.',-1)-1) ) like (?) ESCAPE '\\'";
	             else
	            	 conditionalSql = conditionalSql + " AND substr(mv_field_name, LENGTH(mv_field_name) - (LENGTH(mv_field_name) -  INSTR(mv_field_name,'.',-1)-1) ) like (?)";
		  }
	  }
	  return conditionalSql;
  }
  
  /**
   * Binds from position 5 on, the first position after the four fixed parameters, using the same
   * vendor and technology rules as the SQL builder. It then binds filterText once, or six times
   * for extended search. When vendor and technology are both null, nothing is bound here and the
   * filter starts at 5.
   */
  private void populateMVRFPreparedStatement(PreparedStatement s, String vendorType,
		  String techType, String allTypes, String filterText,
		  boolean extendedSearch) throws SQLException {
	int nextPosition = 5;  
    // Example: vendor "X", technology "%" and filter "ab%" without extended search take the second
    // branch and bind 5="X", then 6="ab%".
    if((vendorType != null && !vendorType.equals(allTypes)) && (techType != null && !techType.equals(allTypes))) {
        s.setString(5, vendorType);
        s.setString(6, techType);
        nextPosition = 7;
    } else if((vendorType != null && !vendorType.equals(allTypes)) && (techType != null && techType.equals(allTypes))) {
        s.setString(5, vendorType);
        nextPosition = 6;
    } else if((vendorType != null && vendorType.equals(allTypes)) && (techType != null && techType.equals(allTypes))) {
        nextPosition = 5;
    } else if(vendorType == null && (techType != null && techType.equals(allTypes))) {
        nextPosition = 5;
    } else if(vendorType == null && (techType != null)) {
        s.setString(5, techType);
        nextPosition = 6;
    } else if((vendorType != null && vendorType.equals(allTypes)) && techType == null) {
        nextPosition = 5;
    } else if((vendorType != null && vendorType.equals(allTypes)) && techType != null) {
        s.setString(5, techType);
        nextPosition = 6;
    } else if(vendorType != null && techType == null) {
        s.setString(5, vendorType);
        nextPosition = 6;
    }	
	if(!allTypes.equals(filterText)) {
		 if(extendedSearch) {
			 s.setString(nextPosition, filterText);
             s.setString(nextPosition + 1, filterText);
             s.setString(nextPosition + 2, filterText);
             s.setString(nextPosition + 3, filterText);
             s.setString(nextPosition + 4, filterText);
             s.setString(nextPosition + 5, filterText);
		 } else
			 s.setString(nextPosition, filterText);
	}
  }
  
  /**
   * Delegates to WmModuleVersionFieldCaches for the given module version; the cached lookups above
   * query the database again only once their entries are gone.
   */
  public void clearCaches(WmModuleVersion modVersion) {
	  WmModuleVersionFieldCaches.getInstance().clearCaches(modVersion);
  }
  
/**
 * Works both as the no-filter marker, compared with equals throughout, and as the SQL LIKE
 * wildcard; any filter argument equal to it adds no condition.
 */
private static final String GENERAL_FILTER_TEXT = "%";  
}
