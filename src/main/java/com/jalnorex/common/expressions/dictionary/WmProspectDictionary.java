/*
 * Loads dictionary metadata from the database behind the inherited connection: entities, their
 * direct parent and child relations, entity keys and field definitions. Each field row becomes a
 * stored, table-expression, function or KPI field object. Around that it answers lookups on
 * blocks, tables, loading intervals, frequencies, secondary keys and sbh mappings, mostly by
 * preparing a statement per call and closing it in a finally block. The constructor runs the
 * inherited initialize() first, then builds the KPI name parser and the entity connection reader
 * on the same connection, and reads the minimum report interval once; table interval queries reuse
 * that value. Dependency lookups walk parsed expressions down to time series tables, and the trend
 * and secondary key checks validate a report's field selection, returning a message key with
 * arguments or null.
 */
package com.jalnorex.common.expressions.dictionary;

import com.jalnorex.common.dao.DoesTableHaveColumnDAO;
import com.jalnorex.common.exception.LocalizedRuntimeException;
import com.jalnorex.common.expressions.AggregationType;
import com.jalnorex.common.expressions.EntityConnection;
import com.jalnorex.common.expressions.WmCalcField;
import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmEntityKeyBuilder;
import com.jalnorex.common.expressions.WmEntityRelation;
import com.jalnorex.common.expressions.WmExpBlockIdentifier;
import com.jalnorex.common.expressions.WmExpFactory;
import com.jalnorex.common.expressions.WmExpNode;
import com.jalnorex.common.expressions.WmField;
import com.jalnorex.common.expressions.WmFunctionField;
import com.jalnorex.common.expressions.WmGroupField;
import com.jalnorex.common.expressions.WmIdentifier;
import com.jalnorex.common.expressions.WmStoredField;
import com.jalnorex.common.expressions.WmTable;
import com.jalnorex.common.expressions.WmTableExpressionField;
import com.jalnorex.common.expressions.WmUDCField;
import com.jalnorex.common.expressions.WmVendorField;
import com.jalnorex.common.expressions.WmVendorNameField;
import com.jalnorex.common.expressions.WmVirtualField;
import com.jalnorex.common.expressions.basic.WmExpFilterableAttrNode;
import com.jalnorex.common.expressions.basic.WmExpNamedAttributeNode;
import com.jalnorex.common.expressions.exception.WmFieldNotFoundException;
import com.jalnorex.common.expressions.exception.WmInvalidDictionaryException;
import com.jalnorex.common.expressions.kpi.KPIContext;
import com.jalnorex.common.expressions.kpi.KPINameParser;
import com.jalnorex.common.expressions.visitor.TrendTypeCheckVisitor;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.math.NumericalOperationHelper;
import com.jalnorex.common.util.WmSqlUtil;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

import org.apache.log4j.Logger;

/**
 * WmProspectDictionary extracts all the meta-data relating to entities, fields,
 * formulas, primitive KPIs, tables frequencies, blocks, udcs etc.
 * Dictionary meta data extraction includes retrieval of data frequencies,
 * search and read statements, table list etc.
 */
public class WmProspectDictionary extends WmBaseDbDictionary
{

  /**
   * Static so that the static overrideFieldSelectSQL can log through it as well as the instance
   * methods.
   */
  protected static final Logger _logger = LogHelper.getLogger( WmProspectDictionary.class );

  /**
   * 86400 seconds, one day. It is the NVL default in ALL_TABLE_INTERVALS, the result for tables
   * ending in "SM", and the fallback whenever no interval is found. getFrequencyId maps it
   * straight to REPORT_DEFAULT_FREQUENCY_ID without a query.
   */
  private static final int DEFAULT_TABLE_INTERVAL = 24 * 60 * 60;

  /**
   * 3600 seconds, returned by getTableInterval without any query for table names ending in "DBH",
   * "WBH" or "MBH".
   */
  private static final int DEFAULT_DBH_TABLE_INTERVAL = 60 * 60;

  /**
   * 600 seconds. It is the starting value of _reportDefaultIntervalValue and the fallback when the
   * MinReportPeriod lookup yields no row or zero.
   */
  private static final int REPORT_DEFAULT_INTERVAL_VALUE = 10 * 60;

  /**
   * Returned by getFrequencyId for the daily interval instead of looking it up in wm_frequency.
   */
  private static final int REPORT_DEFAULT_FREQUENCY_ID = 8;

  /**
   * Not final, so overrideFieldSelectSQL can replace it. It binds two parameters, entity name then
   * dictionary name, both matched case-insensitively within namespace 0. The (+) outer joins still
   * return a row for a field with no column, table, group or file mapping, with those columns
   * null. Each file type mapping yields its own row, so getFieldFromDB reads the first row fully
   * and only column 11 from the rest. field_aggregator is selected twice, and the reads in
   * getFieldFromDB depend on this exact column order.
   */
  private static String FIELD_SELECT_SQL = "SELECT fld.field_id, fld.field_type, fld.datatype,\n"
                                           + "       col.Col_Name Table_Column,\n"
                                           + "       t.table_name, decode(t.is_time_series, 'Y', 1, 0),\n"
                                           + "       fld.field_aggregator, fld.field_aggregator, g.frequency_id,\n"
                                           + "       nvl(fld.vendor_id, 0), fctrl.file_type\n"
                                           + "  FROM wmn_entity e, wmd_table_group g,\n"
                                           + "       wmd_dict_table t,\n"
                                           + "       wm_file_table_map ftm,\n"
                                           + "       wm_file_control fctrl,\n"
                                           + "       wmd_field_def fld, wmd_dict_name nam, wmd_col_def col\n"
                                           + " WHERE UPPER(e.entity_name) = UPPER(?) \n"
                                           + "   AND UPPER(nam.name) = UPPER(?) \n"
                                           + "\tAND nam.namespace_id = 0\n"
                                           + "   AND nam.entity_id = e.entity_id\n"
                                           + "   AND col.table_id = g.table_id(+)\n"
                                           + "   AND col.table_id = t.table_id(+)\n"
                                           + "   AND t.summary_id (+)= 0\n"
                                           + "   AND col.table_id = ftm.table_id (+)\n"
                                           + "   AND ftm.file_type_id = fctrl.file_type_id (+)\n"
                                           + "  AND nam.field_id = fld.field_id AND fld.field_id = col.field_id(+)";

  /**
   * Starts from the field named by the parameter and follows wmd_dict_field_depend down through
   * every level with CONNECT BY. It collects the tables of all descendant fields, then the
   * distinct load map block names whose NORM rows use that table. The table subquery is compared
   * with "=", so it has to produce at most one table name.
   */
  private static final String BLOCK_SELECT_SQL = "SELECT DISTINCT blockname\n"
                                                 + "FROM lc_loadmap\n"
                                                 + "WHERE UPPER(tabname) =\n"
                                                 + "(SELECT UPPER(TABLE_NAME)\n"
                                                 + "FROM wmd_dict_table\n"
                                                 + "WHERE table_id IN\n"
                                                 + "(SELECT table_id\n"
                                                 + "FROM wmd_col_def\n"
                                                 + "WHERE field_id IN\n"
                                                 + "(SELECT child_field_id\n"
                                                 + "FROM wmd_dict_field_depend START WITH parent_field_id =\n"
                                                 + "(SELECT field_id\n"
                                                 + "FROM wmd_dict_name\n"
                                                 + "WHERE name = ?)\n"
                                                 + "CONNECT BY parent_field_id = PRIOR child_field_id)))\n"
                                                 + "AND coltype = 'NORM'";

  /**
   * Exact, case-sensitive match on the block name; also used for the lookup by block name.
   */
  private static final String BLOCK_ID_SELECT_SQL = "SELECT block_id from da_blocknames where block_name = ?";

  private static final String BLOCK_NAME_SELECT_SQL = "SELECT block_name from da_blocknames where block_id = ?";

  /**
   * Nine parameters: 1 NVL default, 2 seconds given to frequency 0, 3 report start, 4 table, 5
   * report end, 6 table, 7 to 9 report end. The union adds a frequency 0 row, so loaded intervals
   * with frequency 0 report the value bound as parameter 2. The window starts at the earlier of
   * the report start and the latest load start before the report end. An interval is picked if it
   * starts in the window, ends in it, or spans it. The outer query runs over one row per
   * frequency, so each distinct frequency contributes its seconds once.
   */
  protected static final String ALL_TABLE_INTERVALS = "  SELECT NVL(seconds,?) FROM \n"
                                                      + "  ( SELECT frequency_id,seconds FROM wm_frequency \n"
                                                      + "\t\tUNION \n"
                                                      + "\t SELECT 0, ? FROM DUAL ) \n"
                                                      + "  WHERE frequency_id IN \n"
                                                      + "  (SELECT frequency_id FROM wml_loaded_table_interval A, \n"
                                                      + "    (SELECT LEAST( start_time,\n"
                                                      + "                    to_date(?, 'DD/MM/YYYY HH24:MI:SS') \n"
                                                      + "                  ) REPORT_start_time \n"
                                                      + "     FROM \n"
                                                      + "      (SELECT max(start_time) start_time \n"
                                                      + "        FROM wml_loaded_table_interval  \n"
                                                      + "        WHERE table_name = ? \n"
                                                      + "        AND start_time <to_date(?, 'DD/MM/YYYY HH24:MI:SS') --end reporting_time \n"
                                                      + "        )) B \n"
                                                      + "     WHERE   A.table_name = ? \n"
                                                      + "     AND ((A.start_time >= B.REPORT_start_time \n"
                                                      + "          AND  A.start_time < to_date(?, 'DD/MM/YYYY HH24:MI:SS')) \n"
                                                      + "          OR (A.END_TIME>=B.REPORT_start_time \n"
                                                      + "          AND A.END_TIME < to_date(?, 'DD/MM/YYYY HH24:MI:SS')) \n"
                                                      + "          OR (A.START_TIME <=    B.REPORT_start_time \n"
                                                      + "          AND A.END_TIME >= to_date(?, 'DD/MM/YYYY HH24:MI:SS'))))";

  /**
   * Reverse lookup from a number of seconds to the frequency id that has exactly that length.
   */
  protected static final String REPORT_FREQUENCY_ID = "select frequency_id from wm_frequency where seconds = ?";

  /**
   * Lists the dictionary tables loaded by a block through NORM load map rows, matching the block
   * name case-insensitively. In LIKE, '_' matches any single character, so every tabname starting
   * with "nc" followed by at least one character is left out.
   */
  private static final String BLOCK_TABLE_NAME = "SELECT DISTINCT table_name FROM wmd_dict_table,\n"
                                                 + "(SELECT DISTINCT tabname \n"
                                                 + "FROM lc_loadmap \n"
                                                 + "WHERE coltype = 'NORM' \n"
                                                 + "AND tabname NOT LIKE 'nc_%' AND UPPER(blockname) = UPPER(?) ) fn \n"
                                                 + "WHERE TABLE_NAME = UPPER(fn.tabname)";

  /**
   * Reads the frequency id stored as the MinReportPeriod system value and returns that frequency's
   * length in seconds.
   */
  private static final String REPORT_DEFAULT_INTERVAL = "SELECT seconds FROM wm_frequency \n"
                                                        + "WHERE frequency_id IN \n"
                                                        + "(SELECT to_number(value) FROM wm_system_values_v WHERE NAME = 'MinReportPeriod')";

  /**
   * Only a prefix that ends inside an open IN list: retrieveSecondaryKeyList appends the quoted
   * table names and the closing parenthesis. Each row pairs a secondary key field name with the
   * table that carries it.
   */
  private static final String GET_SECONDARY_KEYS = "select sk.field_name, df.table_name from wmd_dict_table_secondary_keys sk, wmd_dict_table df, wmn_entity ent WHERE df.Table_ID = sk.table_id \n"
                                                   + "AND ent.entity_id = df.entity_id \n"
                                                   + "AND df.table_name IN (";

  /**
   * Like the other statement fields below, it is set to null, prepared again and closed on every
   * call, so nothing stays open between lookups.
   */
  private PreparedStatement _blockSelect = null;

  private PreparedStatement _blockIdSelect = null;

  private PreparedStatement _blockNameSelect = null;

  private PreparedStatement _tableNameSelect = null;

  private PreparedStatement _frequencySelect = null;

  private PreparedStatement _tableIntervals = null;

  private PreparedStatement _reportDefaultInterval = null;

  private PreparedStatement _secondaryTableSelect = null;

  protected String _source = null;

  protected String _statisticsType = null;

  /**
   * Created by getEntityKeysFromDB, and getRelationKeysFromDB uses it, so relation keys can only
   * be read after entity keys.
   */
  WmEntityKeyBuilder _keyBuilder = null;

  /**
   * Resolves vendor names to ids for findVendorId and is built on the same pooled connection.
   */
  protected final KPINameParser kpiNameParser;

  /**
   * Answers isEntityAbove and buildBridge, and is given this dictionary as well as the connection.
   */
  private EntityConnectionReaderApi entityConnectionReader;

  /**
   * Bound as the seconds of frequency 0 in ALL_TABLE_INTERVALS; the constructor replaces the
   * default with the database value.
   */
  private int _reportDefaultIntervalValue = REPORT_DEFAULT_INTERVAL_VALUE;

  /**
   * Lists the tables of the direct children of one parent field where the dependency row has
   * is_udc = 1 and field_type 'C'. There is no CONNECT BY, so only one level of dependency is
   * followed.
   */
  private final static String UDC_DEPENDENCIES = "SELECT table_name " + "FROM wmd_dict_table " + "WHERE table_id IN "
                                                 + " (SELECT table_id FROM wmd_dict_field WHERE field_id IN "
                                                 + "   (SELECT child_field_id FROM wmd_dict_field_depend "
                                                 + "   WHERE is_udc = 1 and parent_field_id = ? and field_type = 'C'" + "))";

  /**
   * The order of the steps matters: the base class takes the connection before initialize() runs,
   * and the report interval query needs _connection.
   */
  public WmProspectDictionary(Connection pPooledConnection)
      throws WmDictionaryException
  {
    super( pPooledConnection );

    // Runs before kpiNameParser and entityConnectionReader are assigned, so any code it reaches
    // sees both still unset.
    initialize();
    kpiNameParser = new KPINameParser( pPooledConnection );
    entityConnectionReader = new EntityConnectionReaderApi( pPooledConnection, this );

    // Read once per instance; a later change to MinReportPeriod in the database is not picked up
    // until a new dictionary is built.
    _reportDefaultIntervalValue = getReportDefaultInterval();

  }

  public String dictionaryName()
  {
    return "Prospect";
  }

  /**
   * After the base class registers the entity, attaches the virtual LocalKey, instance_id and
   * FullKey fields, the vendor id and vendor name fields, and then any special fields. LocalKey
   * goes straight onto the entity, while the others go through addField(e, ...). A failure is
   * turned into an unchecked LocalizedRuntimeException because the overridden signature cannot
   * throw the checked exception.
   */
  @Override
  protected void addEntity(WmEntity e)
  {
    super.addEntity( e );
    try
    {

      // put these virtual fields in as per get them working as parts of the
      // expression parser
      WmField localKey = new WmVirtualField( "LocalKey", e, AggregationType.lbl );
      localKey.setDataType( "S" );
      e.addField( localKey );

      WmField instance_id = new WmVirtualField( "instance_id", e, AggregationType.lbl );
      instance_id.setDataType( "I" );
      addField( e, instance_id );

      WmField fullkey = new WmVirtualField( "FullKey", e, AggregationType.lbl );
      fullkey.setDataType( "S" );
      addField( e, fullkey );

      // the vendor id field
      addField( e, new WmVendorField( e ) );

      // the vendor name field
      addField( e, new WmVendorNameField( e ) );

      addSpecialFields( e );

    }
    catch (WmDictionaryException ex)
    {
      _logger.error( "Failed to add virtual fields to entities.", ex );
      throw new LocalizedRuntimeException( ex, "dictionary.enterprise.initialize" );
    }

  }

  /**
   * Non-dimension lookup: the name is sent exactly as given, and a SQLException is wrapped in
   * WmInvalidDictionaryException for callers that only handle dictionary exceptions.
   */
  protected WmField getFieldFromDB(WmEntity e, String fieldName) throws WmDictionaryException
  {
    try
    {
      return getFieldFromDB( e, fieldName, false );
    }
    catch (SQLException x)
    {
      throw new WmInvalidDictionaryException( x );
    }
  }

  /**
   * Dimension lookup: the same query, but with the name forced to start with '&'.
   */
  @Override
  protected WmField getDimensionFieldFromDB(WmEntity e, String fieldName) throws SQLException, WmDictionaryException
  {
    return getFieldFromDB( e, fieldName, true );
  }

  /**
   * Prepares FIELD_SELECT_SQL on every call and closes it in the finally block. It returns null
   * when no row matches or the type is 'E', builds a KPI field for 'U', a table-bound field for
   * 'C' or 'F', and a function field for 'S', and throws for any other type. Exceptions that are
   * neither dictionary nor SQL exceptions, such as a null field_type, are logged and rethrown as
   * SQLException with the field in the message.
   */
  private WmField getFieldFromDB(WmEntity e, String fieldName, boolean isDimension) throws SQLException, WmDictionaryException
  {

    WmField result = null;

    PreparedStatement _fieldSelect = null;

    if (_fieldSelect == null)
    {
      _fieldSelect = _connection.prepareStatement( FIELD_SELECT_SQL );
    }

    ResultSet rs = null;
    try
    {

      _fieldSelect.setString( 1, e.entityName() );
      // For a dimension, "Calls" is looked up as "&Calls" and "&Calls" stays unchanged; otherwise
      // the name is used as given.
      _fieldSelect.setString( 2, isDimension ? (fieldName.startsWith( "&" ) ? fieldName : "&" + fieldName) : fieldName );
      rs = _fieldSelect.executeQuery();
    
      // No matching dictionary name: the caller gets null rather than an exception.
      if (!rs.next())
      {
        return result;
      }

      int i = 1;

      int fieldId = rs.getInt( i++ );
      String fieldType = rs.getString( i++ );
      String dataType = rs.getString( i++ );
      String columnName = rs.getString( i++ );
      String tableName = rs.getString( i++ );
      // The query maps is_time_series 'Y' to 1 and everything else to 0, so a field with no table
      // row from the outer join is not time series.
      boolean timeSeries = rs.getInt( i++ ) == 1;
      String tableAgg = rs.getString( i++ );
      String entityAggregator = rs.getString( i++ );
      // getInt returns 0 for SQL null, so a column with no table group gives frequency 0;
      // vendor_id is already turned into 0 by nvl in the query.
      int frequencyId = rs.getInt( i++ );
      int vendorId = rs.getInt( i++ );

      // every remaining row only contributes its file type
      int rsPosition = i;
      // Holds the file types of all rows. The do-while starts on the row already read, so the
      // first row's type is kept, and null types from a missing mapping are skipped: rows with A,
      // null and B give [A, B].
      Collection fileTypes = new ArrayList( 3 );
      do
      {
        String fileType = rs.getString( rsPosition );
        if (!rs.wasNull())
        {
          fileTypes.add( fileType );
        }
      }
      while (rs.next());

      if (fieldType.equals( "U" ))
      {
        // KPI fields are resolved through getKPIField with the name as passed in, without the '&'
        // that was added for the dimension query.
        result = getKPIField( e, fieldName );
      }

      else if (fieldType.equals( "E" ))
      {
        // 'E' type fields resolve to no field
      }
      else if (fieldType.equals( "C" ) || fieldType.equals( "F" ))
      {

        if (_logger.isDebugEnabled())
        {
          _logger.debug( " Field: [" + e.entityName() + "]![" + fieldName + "] " + tableName + "." + columnName );
        }

        // Tables are cached by name, so the first field seen for a table fixes its time series
        // flag and frequency id for every later field on that table.
        WmTable table = findTable( tableName );

        if (table == null)
        {
          table = new WmTable( tableName, timeSeries, frequencyId );
          addTable( table );
        }

        if (fieldType.equals( "C" ))
        {
          // The aggregation type comes from the second field_aggregator column, and the collected
          // file types go to the stored field together with the table and column.
          result = new WmStoredField( fieldName, e, AggregationType.make( entityAggregator ), table, columnName, fileTypes );
          ((WmStoredField) result).setFieldId( fieldId );
          result.setDataType( dataType );
          result.setVendorId( vendorId );
        }
        else
        // only type 'F' here
        {
          result = new WmTableExpressionField( fieldName, e, AggregationType.make( entityAggregator ), table, columnName );
          ((WmTableExpressionField) result).setFieldId( fieldId );
          result.setDataType( dataType );
        }
      }
      else if (fieldType.equals( "S" ))
      {
        // 'S' fields take their SQL text from wmd_dict_function; getDictFunction throws
        // SQLException if no row exists, and that propagates as is.
        result = getDictFunction( fieldId, fieldName, e, entityAggregator );
        result.setDataType( dataType );
      }
      else
      {
        throw new WmDictionaryException( "dictionary.field.unrecognized_type", e.entityName(), fieldName, fieldType );
      }
    } catch (WmDictionaryException x)
    {

      _logger.error( "WmProspectDictionary.getFieldFromDB(" + e.entityName() + "." + fieldName + ") - " + x, x );
      throw x;

    } catch (SQLException x)
    {
      _logger.error( "WmProspectDictionary.getFieldFromDB(" + e.entityName() + "." + fieldName + ") - " + x, x );
      throw x;

    } catch (Exception x)
    {
      _logger.error( "WmProspectDictionary.getFieldFromDB(" + e.entityName() + "." + fieldName + ") - " + x, x );
      String s = "Invalid field  [" + e.entityName() + "]![" + fieldName + "]: " + x.getMessage();
      throw new SQLException( s );
    } finally
    {
      WmSqlUtil.closeResultSet( rs );
      // The statement is local to this call, so closing it here leaves nothing prepared on the
      // dictionary.
      WmSqlUtil.closeStatement( _fieldSelect );
    }

    return result;

  }

  /**
   * Reads the function text of an 'S' field, using only rows with frequency 'N' and only the first
   * such row. If there is none it throws SQLException instead of returning null, so callers never
   * get an 'S' field without SQL text.
   */
  public WmField getDictFunction(int fieldId, String fieldName, WmEntity e, String entityAggregator) throws SQLException
  {

    WmField result = null;

    PreparedStatement _dictFunctionSelect = null;

    final String sql = "SELECT df.sqlfunction " + "  FROM wmd_dict_function df " + " WHERE df.field_id = ? "
                       + "   AND df.frequency = 'N'";

    _dictFunctionSelect = _connection.prepareStatement( sql );

    ResultSet rs = null;
    try
    {
      _dictFunctionSelect.setInt( 1, fieldId );
      rs = _dictFunctionSelect.executeQuery();

      if (rs.next())
      {
        int i = 1;
        String sqlFunction = rs.getString( i++ );
        
        if (_logger.isDebugEnabled())
        {
          _logger.debug( " Func: [" + e.entityName() + "]![" + fieldName + "] " + sqlFunction );
        }

        result = new WmFunctionField( fieldName, e, AggregationType.make( entityAggregator ), sqlFunction );
        ((WmFunctionField) result).setFieldId( fieldId );
      }
    }
    finally
    {
      WmSqlUtil.close( rs, _dictFunctionSelect );
    }

    if (result == null)
    {
      throw new SQLException( "S-type field not found in wmd_dict_function for field_id = " + fieldId );
    }

    return result;
  }

  /**
   * Builds the entity query at run time: maptablename is selected only when wmn_entity has that
   * column, and null is selected otherwise, so the same code runs against both table layouts.
   * Every row goes through addEntity, which also attaches the virtual fields. Column 4 is always
   * NULL.
   */
  public void getEntitiesFromDB() throws SQLException, WmDictionaryException
  {

    if (_logger.isDebugEnabled())
    {
      _logger.debug( "Getting Entities." );
    }

    PreparedStatement _entitySelect = null;

    final StringBuffer query = new StringBuffer();
    query.append( "SELECT entity_id, entity_name, entity_table, NULL, reportnameheader, " );

    if (DoesTableHaveColumnDAO.execute( _connection, "wmn_entity", "maptablename" ))
    {
      query.append( "maptablename, " );
    }
    else
    {
      query.append( "null, " );
    }

    query.append( "fdn_attr" );
    query.append( " FROM wmn_entity" );

    final String SQL = query.toString();

    _entitySelect = _connection.prepareStatement( SQL );

    ResultSet rs = null;
    try
    {
      rs = _entitySelect.executeQuery();

      while (rs.next())
      {
        int entityId = rs.getInt( 1 );
        String entityName = rs.getString( 2 );
        String entTable = rs.getString( 3 );
        // the entity view column is no longer used; reportNameHeader provides
        // the reporting header for the entity
        String entView = rs.getString( 4 );// always null, the query selects NULL here
        String reportNameHeader = rs.getString( 5 );
        String mapTable = rs.getString( 6 );
        String fdnAttr = rs.getString( 7 );

        WmEntity e = new WmEntity( entityName, entityId, entTable, entView, reportNameHeader, mapTable, fdnAttr );

        addEntity( e );

      }
    }
    finally
    {
      WmSqlUtil.closeResultSet( rs );
      WmSqlUtil.closeStatement( _entitySelect );
    }
  }

  public void getRelationsFromDB() throws SQLException, WmDictionaryException
  {
    getNCRelationsFromDB();
  }

  /**
   * Reads only map rows with distance 1, so only direct parent and child pairs become relations.
   * Each pair is registered twice: parent to child, keyed by the child's name with flag false, and
   * child to parent, keyed by the parent's name with flag true.
   */
  public void getNCRelationsFromDB() throws SQLException, WmDictionaryException
  {

    if (_logger.isDebugEnabled())
    {
      _logger.debug( "Getting relations." );
    }

    PreparedStatement _entityRelationSelect = null;

    final String sql = "SELECT t.entity_name, f.entity_name " + " FROM wmn_entity_map map, " + "       wmn_entity f, "
                       + "       wmn_entity t "
                       + " WHERE map.parent_entity = t.entity_id AND map.child_entity = f.entity_id AND map.distance = 1";

    _entityRelationSelect = _connection.prepareStatement( sql );

    ResultSet relations = null;
    try
    {
      relations = _entityRelationSelect.executeQuery();

      while (relations.next())
      {
        int i = 1;

        String fromName = relations.getString( i++ );
        String toName = relations.getString( i++ );

        WmEntity from = findEntity( fromName );
        WmEntity to = findEntity( toName );

        // register the relation in both directions
        WmEntityRelation key = new WmEntityRelation( from, toName );
        // A relation already known under the same key is kept and not replaced, so a pair that is
        // repeated adds nothing the second time.
        WmEntityRelation er = getEntityRelation( key );
        if (er == null)
        {
          key.setDetails( to, false );

          addEntityRelation( key );
          from.addRelation( key );
        }

        // The reverse direction is checked on its own, so it is added even if the forward relation
        // already existed.
        key = new WmEntityRelation( to, fromName );
        er = getEntityRelation( key );
        if (er == null)
        {
          key.setDetails( from, true );

          addEntityRelation( key );
          to.addRelation( key );
        }

      }
    }
    finally
    {
      WmSqlUtil.close( relations, _entityRelationSelect );
    }

  }

  /**
   * Depends on _keyBuilder from getEntityKeysFromDB. Any failure, including the builder still
   * being null, is logged and rethrown as a SQLException carrying only the message.
   */
  public void getRelationKeysFromDB(WmEntityRelation er) throws SQLException
  {

    try
    {
      _keyBuilder.addRelationKeys( er );
    }
    catch (Exception e)
    {
      _logger.error( e );
      throw new SQLException( e.getMessage() );
    }

    return;
  }

  /**
   * Replaces any earlier key builder, builds its entity tree from the connection, and then adds
   * keys for the entities registered at that moment. Entities added later get no keys from this
   * call, so it belongs after getEntitiesFromDB. Failures keep only their message.
   */
  public void getEntityKeysFromDB() throws SQLException, WmDictionaryException
  {
    if (_logger.isDebugEnabled())
    {
      _logger.debug( "Loading entity keys." );
    }

    _keyBuilder = new WmEntityKeyBuilder();
    _keyBuilder.buildEntityTree( _connection );

    try
    {
      _keyBuilder.addEntityKeys( getEntities() );
    }
    catch (Exception e)
    {
      throw new SQLException( e.getMessage() );
    }

    return;
  }

  public int findVendorId(String vendor) throws WmDictionaryException
  {
    return kpiNameParser.findVendorId( vendor );
  }

  /**
   * Entities of this dictionary relate through the network configuration hierarchy only.
   */
  public boolean getHierarchyMode()
  {
    // Always true for this dictionary; no database state changes it.
    return true;
  }

  /**
   * Delegates to the connection reader built in the constructor; this dictionary does no lookup of
   * its own here.
   */
  public EntityConnection isEntityAbove(WmEntity parent, WmEntity child) throws WmDictionaryException
  {
    return entityConnectionReader.getEntityConnection( parent, child );
  }

  public EntityConnection[] buildBridge(WmEntity from, WmEntity to) throws WmDictionaryException
  {
    return entityConnectionReader.buildBridge( from, to );
  }

  public Connection getConnection()
  {
    return super.getConnection();
  }

  /**
   * Drops the first character unconditionally, so the caller has to pass the name with its leading
   * '&': "&Calls" is looked up as "Calls", a name without '&' loses its first letter, and an empty
   * name throws StringIndexOutOfBoundsException. It returns the first block name of the distinct
   * set, or null when the field maps to no NORM load map row. SQL errors become
   * WmDictionaryException.
   */
  public String getBlockName(String fieldName) throws WmDictionaryException
  {
    // To remove the leading '&' character from the formula string to look up
    // the database
    fieldName = fieldName.substring( 1, fieldName.length() );
    _logger.info( "Retrieving block name for field : " + fieldName );

    ResultSet rs = null;
    String blockName = null;

    try
    {
      // do not hard cache SQL into the dictionary
      _blockSelect =null;
      if(_blockSelect == null)
              _blockSelect = _connection.prepareStatement( BLOCK_SELECT_SQL );
      _blockSelect.setString( 1, fieldName );
      rs = _blockSelect.executeQuery();

      if (rs.next())
      {
        blockName = rs.getString( 1 );
      }
    }
    catch (SQLException x)
    {
          _logger.error( "WmDADictionary.getBlockName" );
          throw new WmDictionaryException( x, fieldName );
    } finally
    {

      WmSqlUtil.closeResultSet( rs );
      WmSqlUtil.closeStatement( _blockSelect );
    }
    return blockName;
  }

  /**
   * Needs the same '&'-prefixed name as getBlockName and throws when no block is found. A block
   * name missing from da_blocknames is only logged, and the method returns 0.
   */
  public int getBlockIdFromFieldName(String fieldName) throws WmDictionaryException
  {
    // get the block name first
    final String blockName = getBlockName( fieldName );

    if (blockName == null)
    {
      throw new WmDictionaryException( "Can not find block name for ", fieldName );
    }

    _logger.info( "Retrieving associated block Id for field : " + fieldName );

    ResultSet rs = null;
    int blockId = 0;
    try
    {
      // do not hard cache SQL into the dictionary
      _blockIdSelect =null;
      if(_blockIdSelect == null)
              _blockIdSelect = _connection.prepareStatement( BLOCK_ID_SELECT_SQL );
      _blockIdSelect.setString( 1, blockName );
      rs = _blockIdSelect.executeQuery();

      if (rs.next())
      {
        blockId = rs.getInt( 1 );
      }
    }
    catch (SQLException x)
    {
      _logger.error( "WmDADictionary.getBlockId" );
      throw new WmDictionaryException( x, fieldName );
    } finally
    {
      WmSqlUtil.closeResultSet( rs );
      WmSqlUtil.closeStatement( _blockIdSelect );
    }
    if (blockId == 0)
    {
      _logger.error( "Can not find block Id for " + fieldName );
    }
    return blockId;

  }

  /**
   * Same lookup for a known block name; 0 means not found and is only logged, not thrown.
   */
  public int getBlockIdFromBlockName(String blockName) throws WmDictionaryException
  {
    _logger.info( "Retrieving associated block Id for block : " + blockName );
    ResultSet rs = null;
    int blockId = 0;
    try
    {
          // do not hard cache SQL into the dictionary
      _blockIdSelect =null;
      if(_blockIdSelect == null)
            _blockIdSelect = _connection.prepareStatement( BLOCK_ID_SELECT_SQL );
      _blockIdSelect.setString( 1, blockName );
      rs = _blockIdSelect.executeQuery();

      if (rs.next())
      {
        blockId = rs.getInt( 1 );
      }
    }
    catch (SQLException x)
    {
      _logger.error( "WmDADictionary.getBlockIdFromBlockName" );
      throw new WmDictionaryException( x, blockName );
    } finally
    {
      WmSqlUtil.closeResultSet( rs );
      WmSqlUtil.closeStatement( _blockIdSelect );
    }
    if (blockId == 0)
    {
      _logger.error( "Can not find block Id for " + blockName );
    }
    return blockId;

  }

  /**
   * Returns null when the id has no block name. That null can flow on into getBlockInterval, where
   * the lookup matches no table and the daily default is used.
   */
  public String getBlockNameFromBlockId(int blockId) throws WmDictionaryException
  {
    _logger.info( "Retrieving associated block name for block Id: " + blockId );
    ResultSet rs = null;
    String blockName = null;
    try
    {
      // do not hard cache SQL into the dictionary
      _blockNameSelect =null;
      if(_blockNameSelect == null)
        _blockNameSelect = _connection.prepareStatement( BLOCK_NAME_SELECT_SQL );
      _blockNameSelect.setInt( 1, blockId );
      rs = _blockNameSelect.executeQuery();

      if (rs.next())
      {
        blockName = rs.getString( 1 );
      }
    }
    catch (SQLException x)
    {
      _logger.error( "WmDADictionary.getBlockNameFromBlockId" );
      throw new WmDictionaryException( x.toString() );
    } finally
    {
      WmSqlUtil.closeResultSet( rs );
      WmSqlUtil.closeStatement( _blockNameSelect );
    }
    if (blockName == null)
    {
      _logger.error( "Can not find block Id for " + blockName );
    }
    return blockName;
  }

  /**
   * Never returns null: a block with no matching tables gives an empty list plus an error log
   * entry.
   */
  public List getTableNamesFromBlock(String blockName) throws WmDictionaryException
  {
    _logger.info( "Retrieving associated table for block : " + blockName );
    ResultSet rs = null;
    List tables = new ArrayList();
    try
    {
      // do not hard cache SQL into the dictionary
      _tableNameSelect =null;
      if(_tableNameSelect == null)
        _tableNameSelect = _connection.prepareStatement( BLOCK_TABLE_NAME );
      _tableNameSelect.setString( 1, blockName );
      rs = _tableNameSelect.executeQuery();

      while (rs.next())
      {
        tables.add( rs.getString( 1 ) );
      }
    }
    catch (SQLException x)
    {
      _logger.error( "WmDADictionary.getTableNamesFromBlock" );
      throw new WmDictionaryException( x, blockName );
    } finally
    {
      WmSqlUtil.closeResultSet( rs );
      WmSqlUtil.closeStatement( _tableNameSelect );
    }
    if (tables.size() == 0)
    {
      _logger.error( "Can not find tables for block" + blockName );
    }
    return tables;
  }

  /**
   * A missing row, a null seconds value read as 0, or a stored 0 all fall back to 600 seconds. A
   * SQL failure throws instead, which makes the constructor fail.
   */
  private int getReportDefaultInterval() throws WmDictionaryException
  {
    int reportDefaultInterval = 0;
    ResultSet rs = null;
    try
    {
      // do not hard cache SQL into the dictionary
      _reportDefaultInterval =null;
      if(_reportDefaultInterval == null)
        _reportDefaultInterval = _connection.prepareStatement( REPORT_DEFAULT_INTERVAL );

      rs = _reportDefaultInterval.executeQuery();

      if (rs.next())
      {
        reportDefaultInterval = rs.getInt( 1 );
      }
    }
    catch (SQLException x)
    {
      _logger.error( "WmDADictionary.getReportDefaultInterval" );
      throw new WmDictionaryException( "Failed to get default report interval" );
    } finally
    {
      WmSqlUtil.closeResultSet( rs );
      WmSqlUtil.closeStatement( _reportDefaultInterval );
    }
    if (reportDefaultInterval == 0)
    {
      reportDefaultInterval = REPORT_DEFAULT_INTERVAL_VALUE;
    }
    return reportDefaultInterval;
  }

  /**
   * Returns one seconds value per distinct frequency loaded for the table in the report window.
   * Null dates give an empty list without a query, which callers treat as the daily default. The
   * table name is upper-cased before binding.
   */
  private List getAllTableIntervals(String tableName, Date startDate, Date endDate) throws WmDictionaryException
  {
    _logger.info( "Retrieving all intervals for table : " + tableName );

    ResultSet rs = null;
    List frequencies = new ArrayList();

    if ((startDate == null) || (endDate == null))
    {
      // without report dates no intervals are looked up, but the list
      // returned is still non null
      return frequencies;
    }

    try
    {
      // do not hard cache SQL into the dictionary
      _tableIntervals = null;
      if (_tableIntervals == null)
      {
        _tableIntervals = _connection.prepareStatement( ALL_TABLE_INTERVALS );
      }

      // The pattern matches the to_date mask DD/MM/YYYY HH24:MI:SS in the query and formats in the
      // JVM's default time zone; a new instance is made per call.
      final DateFormat dateFormat = new SimpleDateFormat( "dd/MM/yyyy HH:mm:ss" );

      _logger.info( "Retrieving intervals for table " + tableName );
      _logger.info( "Start date " + dateFormat.format( startDate ) );
      _logger.info( "End date " + dateFormat.format( endDate ) );

      // this could be a bit expensive if we execute this query going through the
      // wml_loaded_table_interval table for every single formula
      _tableIntervals.setInt( 1, DEFAULT_TABLE_INTERVAL );
      _tableIntervals.setInt( 2, _reportDefaultIntervalValue );
      _tableIntervals.setString( 3, dateFormat.format( startDate ) );
      _tableIntervals.setString( 4, tableName.toUpperCase() );
      _tableIntervals.setString( 5, dateFormat.format( endDate ) );
      _tableIntervals.setString( 6, tableName.toUpperCase() );
      _tableIntervals.setString( 7, dateFormat.format( endDate ) );
      _tableIntervals.setString( 8, dateFormat.format( endDate ) );
      _tableIntervals.setString( 9, dateFormat.format( endDate ) );

      rs = _tableIntervals.executeQuery();

      while (rs.next())
      {
        final int interval = rs.getInt( 1 );

        _logger.info( "An interval of " + interval + " found in the given timeframe" );

        frequencies.add( new Integer( interval ) );
      }
    }
    catch (SQLException x)
    {
      _logger.error( "WmDADictionary.getAllTableIntervals" );
      throw new WmDictionaryException( x, tableName );
    } finally
    {
      WmSqlUtil.closeResultSet( rs );
      WmSqlUtil.closeStatement( _tableIntervals );
    }
    return frequencies;
  }

  /**
   * Name suffixes are checked first and are case-sensitive, so tables ending in "DBH", "WBH",
   * "MBH" or "SM" never reach the database. Otherwise it returns the greatest common divisor of
   * all intervals found: 900 and 3600 give 900, while 600 and 900 give 300. With no interval or
   * null dates it falls back to 86400.
   */
  public int getTableInterval(String tableName, Date startDate, Date endDate) throws WmDictionaryException
  {

    _logger.info( "Retrieving associated intervals seconds for table : " + tableName );

    if (tableName.endsWith( "DBH" ) || tableName.endsWith( "WBH" ) || tableName.endsWith( "MBH" ))
    {
      _logger.debug( "Found a SDBH Table " );

      return DEFAULT_DBH_TABLE_INTERVAL;
    }

    if (tableName.endsWith( "SM" ))
    {
      _logger.debug( "Found a summary table " );
      return DEFAULT_TABLE_INTERVAL;
    }

    int interval_seconds = 0;

    final List intervals = getAllTableIntervals( tableName, startDate, endDate );

    if (intervals.size() > 0)
    {
      interval_seconds = NumericalOperationHelper.calculateGCD( intervals );
    }

    // no interval found then say daily interval and continue.
    if (interval_seconds == 0)
    {
      _logger.error( "No frequency found therefore adding daily intervals for table " + tableName );
      interval_seconds = DEFAULT_TABLE_INTERVAL;

    }
    return interval_seconds;
  }

  /**
   * 86400 returns REPORT_DEFAULT_FREQUENCY_ID directly. Any other value must equal a wm_frequency
   * seconds value exactly, or 0 is returned and logged; if several frequencies share the length,
   * the first row returned wins.
   */
  public int getFrequencyId(int interval) throws WmDictionaryException
  {
    _logger.info( "Retrieving associated frequency id for given interval " );

    if (interval == DEFAULT_TABLE_INTERVAL)
    {
      _logger.info( "This is a daily interval therfore we return daily frequency_id by default" );
      return REPORT_DEFAULT_FREQUENCY_ID;
    }

    ResultSet rs = null;
    int frequencyId = 0;
    try
    {
      // do not hard cache SQL into the dictionary
      _frequencySelect = null;
      if (_frequencySelect == null)
      {
        _frequencySelect = _connection.prepareStatement( REPORT_FREQUENCY_ID );
      }
      _frequencySelect.setInt( 1, interval );
      rs = _frequencySelect.executeQuery();

      if (rs.next())
      {
        frequencyId = rs.getInt( 1 );
      }
    }
    catch (SQLException x)
    {
      _logger.error( "WmDADictionary.getFrequencyId" );
      throw new WmDictionaryException( x.toString() );
    } finally
    {
      WmSqlUtil.closeResultSet( rs );
      WmSqlUtil.closeStatement( _frequencySelect );
    }
    if (frequencyId == 0)
    {
      _logger.error( "Can not retrieving frequency id for the given interval: " + interval );
    }
    return frequencyId;
  }

  /**
   * Resolves the id to a name first; an unknown id gives a null name, which matches no table, so
   * the result is the daily default.
   */
  public int getBlockInterval(int blockId, Date startDate, Date endDate) throws WmDictionaryException
  {

    final String blockName = getBlockNameFromBlockId( blockId );

    return getBlockInterval( blockName, startDate, endDate );
  }

  /**
   * Unlike getTableInterval, no suffix shortcuts apply. Tables are tried in the order returned and
   * the first one with any loaded intervals decides: if tables X and Y exist and only Y has
   * intervals 300 and 900, the result is 300. The remaining tables are not looked at.
   */
  public int getBlockInterval(String blockName, Date startDate, Date endDate) throws WmDictionaryException
  {
    final List tables = getTableNamesFromBlock( blockName );

    int tableInterval = 0;
    for (int tableIndex = 0; tableIndex < tables.size(); tableIndex++)
    {
      final String tableName = (String) tables.get( tableIndex );
      final List intervals = getAllTableIntervals( tableName, startDate, endDate );
      if (intervals.size() > 0)
      {
        tableInterval = NumericalOperationHelper.calculateGCD( intervals );
        break;
      }
    }

    if (tableInterval == 0)
    {
      _logger.error( "No frequency found therefore adding daily intervals for block " + blockName );
      tableInterval = DEFAULT_TABLE_INTERVAL;
    }
    return tableInterval;
  }

  /**
   * Resolves the entity by name and the field through getKPIField. Any exception is wrapped with
   * the entity and field in the message, and a null field is an error, so callers always get a
   * field back.
   */
  private WmField retrieveDictionaryField(String entityName, String fieldName) throws WmDictionaryException
  {
    WmField field = null;
    try
    {
      WmEntity entity = findEntity( entityName );

      field = getKPIField( entity, fieldName );
    }
    catch (Exception e)
    {
      String errorMessage = "Unable to retrieve field: " + "entity=" + entityName + ", name=" + fieldName + ". Reason:"
                            + e.getMessage();
      _logger.error( errorMessage, e );
      throw new WmDictionaryException( errorMessage, e );
    }

    if (field == null)
    {
      throw new WmDictionaryException( this.getClass() + "#retrieveDictionaryField: no field found for entity=" + entityName
                                       + ", name=" + fieldName );
    }

    return field;
  }

  /**
   * <p>
   * retrieves the time series data tables upon which the specified field is
   * dependent.
   * </p>
   * 
   * @param field , the field for which we want to get the dependent tables.
   * @return {@link List}, the tables upon which the supplied field depends.
   * @throws {@link WmDictionaryException} , if there is a problem extracting
   *         the tables.
   */
  public List retrieveTables(WmField field) throws WmDictionaryException
  {
    if (field == null)
      throw new WmDictionaryException( this.getClass() + "#retrieveTables: the specified field cannot be null" );
    List tables = new ArrayList();

    // depending on the kind of calc field, we extract the tables...
    if (field instanceof WmCalcField)
    {
      tables = retrieveCalcDependentTables( (WmCalcField) field );
    }
    else if (field instanceof WmGroupField)
    {
      WmGroupField groupField = (WmGroupField) field;
      if (groupField.getFields().length != 1)
        throw new WmDictionaryException(this.getClass()
                                            + "#retrieveDependentTablesForField: expecting 1 calc in group: "
                                            + field.getFieldId() + ", found:"
                                            + groupField.getFields().length);
      tables = retrieveCalcDependentTables( (WmGroupField) groupField.getFields()[0] );
    }
    else if (field instanceof WmUDCField)
    {
      tables = retrieveUDCDependentTables( (WmUDCField) field );
    }
    else
    {
      throw new WmDictionaryException( this.getClass()
                                       + "#retrieveDependentTablesForField: do not know how to handle field: " + field );
    }

    if (_logger.isDebugEnabled())
    {
      _logger.debug( "returning " + tables.size() + " dependent tables for field: " + field );
    }

    return tables;
  }

  /**
   * gets the entity identifier from the dictionary.
   * 
   * @param entityName , the name of the entity for which the identifier is required.
   * @return the id field, or null if none is found.
   * @throws WmDictionaryException
   */
  public String getEntityIdentifier(String entityName) throws WmDictionaryException
  {
    ResultSet rs = null;
    PreparedStatement stmt = null;
    String sql = new StringBuilder().append("SELECT nm.name \n")
                                    .append("FROM wmn_entity ent, wmd_field_def fld, wmd_col_def col,\n")
                                    .append("wmd_dict_table dct, wmd_dict_name nm \n")
                                    .append("WHERE UPPER(ent.entity_name) = UPPER(?)\n" )
                                    .append("AND UPPER(ent.fdn_attr) = UPPER(col.col_name) \n")
                                    .append("AND ent.entity_id = fld.entity_id \n" )
                                    .append("AND fld.field_id = col.field_id \n" )
                                    .append("AND dct.table_id = col.table_id \n" )
                                    .append("AND nm.field_id = fld.field_id \n" )
                                    .append("AND dct.table_name = ent.entity_table" ).toString();

    try
    {
      stmt = _connection.prepareStatement( sql );
      stmt.setString( 1, entityName );
      if (_logger.isDebugEnabled())
      {
        _logger.debug( sql );
      }

      rs = stmt.executeQuery();

      if (!rs.next())
      {
        // something wrong with the dict
        return null;
      }

      final String colFieldName = rs.getString( 1 );
      return colFieldName.startsWith( "&" ) ? colFieldName.substring( 1 ) : colFieldName;
    }
    catch (SQLException sqle)
    {
      _logger.error( "Dictionary could not find naming attribute for " + entityName );
      throw new WmDictionaryException( sqle.toString() );
    }

    finally
    {
      WmSqlUtil.close( rs, stmt );
    }
  }

  /**
   * <p>
   * checks whether any UDC or primitive calc field selected on an entity other
   * than the focal entity contains forecasting (trend) expressions.
   * </p>
   * 
   * @param focalEntityName
   * @param fieldDetails , entries of entity name, field name and group name.
   * @return an error message key and the offending field, or null.
   * @throws WmDictionaryException
   */
  public String[] checkFieldsForBadlyAddedRegressionFields(String focalEntityName, List fieldDetails) throws WmDictionaryException
  {

    String _PROC = "checkFieldsForBadlyAddedRegressionFields";

    String[] errorMessage = null;

    if (_logger.isDebugEnabled())
    {
      _logger.debug( _PROC + " on focal entity " + focalEntityName + " with " + fieldDetails.size() + " fields" );
    }
    Iterator fieldsIt = fieldDetails.iterator();
    while (fieldsIt.hasNext())
    {
      String[] fieldNameDetails = (String[]) fieldsIt.next();
      String entityName = fieldNameDetails[0];
      String fieldName = fieldNameDetails[1];
      String groupName = fieldNameDetails[2];

      // Resolved for every entry, including focal ones, because the branches below need the entity
      // for both parsing and the error.
      WmEntity entity = findEntity( entityName );
      // if the entity does not match the focal entity and the field is a UDC
      // or primitive calc containing forecasting then we flag an error
      if (!entityName.equalsIgnoreCase( focalEntityName))
      {
        if (groupName.equalsIgnoreCase( "UDC" ))
        {

          if (_logger.isDebugEnabled())
          {
            _logger.debug( "Checking does UDC " + fieldName + " contain forecasting " );
          }

          try
          {
            // The UDC branch passes true to both getKPIContext and the parser, while the primitive
            // calc branch passes false; these flags are the only difference between the two
            // branches.
            KPIContext kpiContext = getKPIContext( entity, fieldName, true );

            WmExpFactory factory = this.getExpressionFactory();

            WmExpNode node = factory.parse( entity, kpiContext.getCalcsource(), true );

            TrendTypeCheckVisitor trendTypeCheckVisitor = new TrendTypeCheckVisitor( this );

            node.acceptVisitor( trendTypeCheckVisitor );

            if (trendTypeCheckVisitor.hasType())
            {
              if (_logger.isDebugEnabled())
              {
                _logger.debug( _PROC + " Disallowed field selection " + fieldName );
              }
              errorMessage = new String[2];
              errorMessage[0] = "report.error.ForeCastInvalidFieldSelection";
              errorMessage[1] = fieldName;
              return errorMessage;
            }
          }
          catch (SQLException se)
          {
            _logger.error( "Could not find the field " + fieldName );
            throw new WmFieldNotFoundException( entity, fieldName );
          }
          catch (Exception ex)
          {
            _logger.error( "Unknown exception looking for field  " + fieldName );
            throw new WmFieldNotFoundException( entity, fieldName );
          }
        }
        else if (groupName.equalsIgnoreCase( "Primitive Calc" ))
        {

          if (_logger.isDebugEnabled())
          {
            _logger.debug( "Checking does PCALC " + fieldName + " contain forecasting " );
          }

          try
          {
            KPIContext kpiContext = getKPIContext( entity, fieldName, false );

            WmExpFactory factory = this.getExpressionFactory();

            WmExpNode node = factory.parse( entity, kpiContext.getCalcsource(), false );

            TrendTypeCheckVisitor trendTypeCheckVisitor = new TrendTypeCheckVisitor( this );

            node.acceptVisitor( trendTypeCheckVisitor );

            if (trendTypeCheckVisitor.hasType())
            {
              if (_logger.isDebugEnabled())
              {
                _logger.debug( _PROC + " Disallowed field selection " + fieldName );
              }
              errorMessage = new String[2];
              errorMessage[0] = "report.error.ForeCastInvalidFieldSelection";
              errorMessage[1] = fieldName;
              return errorMessage;
            }
          }
          catch (SQLException se)
          {
            _logger.error( "Could not find the field " + fieldName );
            throw new WmFieldNotFoundException( entity, fieldName );
          }
          catch (Exception ex)
          {
            _logger.error( "Unknown exception looking for field  " + fieldName );
            throw new WmFieldNotFoundException( entity, fieldName );
          }
        }
      }
    }

    return errorMessage;

  }

  /**
   * <p>
   * checks is a time series table contains secondary keys
   * </p>
   * @param tableName
   * @return true if the table has secondary keys.
   * @throws WmDictionaryException
   */
  public boolean isSecondaryKeyTable(String tableName) throws WmDictionaryException
  {
    final String sql = "select count(*)  from wmd_dict_table_secondary_keys sk, wmd_dict_table df WHERE df.Table_ID = sk.table_id \n AND df.table_name = ?";
    boolean hasSecondaryKeys = false;
    PreparedStatement ps = null;
    ResultSet rs = null;

    try
    {
      ps = _connection.prepareStatement( sql );
      ps.setString(1, tableName);
      rs = ps.executeQuery();
      rs.next();
      hasSecondaryKeys = rs.getInt(1)>0;
      _logger.debug( "isSecondaryKeyTable() for: "
                     + tableName + " -> " + hasSecondaryKeys );
    }
    catch (Exception e)
    {
      String errorMessage = "unable to determine secondary keys for table: "
          + tableName + " reason " + e.getMessage();
      _logger.error( errorMessage, e );
      throw new WmDictionaryException( errorMessage, e );
    }
    finally
    {
      WmSqlUtil.close( ps, rs );
    }
    return hasSecondaryKeys;
  }

  /**
   * <p>
   * looks up the secondary keys of the tables the selected fields depend on
   * and validates the field selection against them.
   * </p>
   * 
   * @param focalEntityName
   * @param fieldDetails
   * @return an error message key with its arguments, or null.
   * @throws WmDictionaryException
   */
  public String[] retrieveSecondaryKeyList(String focalEntityName, List fieldDetails) throws WmDictionaryException
  {
    ResultSet rs = null;
    
    // base dynamic sql string, we will append the correct elements to it
    // in the loop below
    String sql = GET_SECONDARY_KEYS;

    // tableRes keeps the first table seen for each secondary key field name, and fieldRes holds
    // the key field names already seen.
    TreeSet tableRes = new TreeSet();
    TreeSet fieldRes = new TreeSet();
    
    // tables whose secondary key field was already seen on another table
    TreeSet tablesToIgnore = new TreeSet();

    // Keyed by field name; each value is that field's dependent table list, which may be empty.
    HashMap tableNames = retrieveAllTablesList(focalEntityName, fieldDetails);
    String PROC = "retrieveSecondaryKeyList";

    // loop over the tablenames
    Iterator tabIt = tableNames.values().iterator(); 
    boolean firstTime = true;
    while (tabIt.hasNext())
    {
      List tableList = (List) tabIt.next();
      
      if( tableList.isEmpty() )
        continue;
      
      Iterator it = tableList.iterator();
      while (it.hasNext())
      {
        if (firstTime)
        {
          final String tableName = (String)  it.next();
          // Names go in as quoted literals separated by commas; the same table can appear more
          // than once across fields, which the IN list tolerates.
          sql = sql + " '" + tableName + "'";
          firstTime = false;
        }
        else
        {
          final String tableName = (String)  it.next();
          sql = sql + " ," + "'" + tableName + "'";
          
        }
      }
    }

    sql = sql + ")";
    
    // firstTime is still true only if no table name was appended, so there is nothing to look up.
    if (firstTime)
      return null;

    try
    {
      _secondaryTableSelect = _connection.prepareStatement( sql );

      if (_logger.isDebugEnabled())
      {
        _logger.debug( PROC + " Running " + sql + " where focal entity is " + focalEntityName);
      }

      rs = _secondaryTableSelect.executeQuery();

      while (rs.next())
      {
        String field_name = rs.getString(1);
        String table_name = rs.getString(2);
        // Rows come back in no fixed order: for rows (K1,T1), (K1,T2) and (K2,T3) in that order,
        // tableRes becomes {T1,T3} and T2 is ignored. A different row order can change which table
        // is kept.
        if( fieldRes.contains( field_name))
        {
          tablesToIgnore.add( table_name );
        }
        else
        {
          fieldRes.add( field_name );
          tableRes.add( table_name );
        }
      }

    }
    catch (SQLException se)
    {
      _logger.error( PROC + " SQL execption getting back secondary tables for selected fields");
      se.printStackTrace();
    }
    finally
    {
      WmSqlUtil.closeResultSet( rs );
      WmSqlUtil.closeStatement( _secondaryTableSelect );
    }

    return validateSecondaryKeyResults( tableRes, fieldDetails, tableNames, tablesToIgnore );

  }
  
  
  /**
   * This method validates whether there exists two distinct secondary key 
   * fields or not, where the table does not contain the second secondary key
   * listed then this is an error, or where two different secondary key fields
   * are selected from two divergent fields.
   * 
   * @param res , the results.
   * @param fieldNames , the list of selected fields.
   * @param tableNames , the tables of each selected field.
   * @param tablesToIgnore , tables to skip unless they are in the results.
   * @return an error message key, or null.
   */
  private String[] validateSecondaryKeyResults( TreeSet res, 
											List fieldNames, final HashMap  tableNames,
                                            final TreeSet tablesToIgnore)
  {
    String errorMessage[] = null;
    String secondaryKeyField =null;
    String nonSecondaryKeyField=null;
    String otherSecondaryKeyField =null;
    String PROC = "validateSecondaryKeyResults";
    
    Iterator fieldsIt = fieldNames.iterator();
    TreeSet secTableNames = new TreeSet();
    while (fieldsIt.hasNext())
    {
      String[] fieldNameDetails = (String[]) fieldsIt.next();
      String fieldName = fieldNameDetails[1];

      // get the list of table names for this field
      List tabNamesForField = (List) tableNames.get(fieldName);
      if( tabNamesForField != null)
      {      
        Iterator tabNamesForFieldIt = tabNamesForField.iterator();
        while( tabNamesForFieldIt.hasNext())
        {
          String tableName = (String) tabNamesForFieldIt.next();
          // A table whose key field was already taken by another table is skipped, unless that
          // same table was also kept in the results.
          if(tablesToIgnore.contains( tableName ) && !res.contains( tableName))
            continue;
          // a keyed table is only recorded once
          if (res.contains( tableName))
          {
            if( secTableNames.contains( tableName ))
              continue;
            
            secTableNames.add( tableName);

            if (_logger.isDebugEnabled())
            {
              _logger.debug( PROC + "Adding the table with a seconday key  " + tableName + " for the field " + secTableNames );
            }
            if (secondaryKeyField != null ){
              
              // if keys are being placed from different fields then fail, 
              // otherwise pass
              otherSecondaryKeyField=fieldName;
      
            }else{
              secondaryKeyField = fieldName;
            }
            
          }
          else
          {
            if (_logger.isDebugEnabled())
            {
              _logger.debug( PROC + "Adding the table " + tableName + " for the field " + secTableNames );
            }
            nonSecondaryKeyField =fieldName;
          }
        }
        
      }
 
      // Example: field A on keyed T1 and unkeyed T5 gives [invalidFieldbasedOnSecKey, A]. A on T1
      // with field B on unkeyed T5 gives [invalidFieldSelection, A, B].
      if( secondaryKeyField != null && nonSecondaryKeyField != null)
      {
        if( secondaryKeyField.equals( nonSecondaryKeyField))
        {
            // error message here
            errorMessage = new String[2];
            errorMessage[0] = "reporting.error.invalidFieldbasedOnSecKey";
            errorMessage[1] = secondaryKeyField;
            return errorMessage;
        }
        else
        {
          errorMessage = new String[3];
          errorMessage[0] = "reporting.error.invalidFieldSelection";
          errorMessage[1] = secondaryKeyField;
          errorMessage[2] = nonSecondaryKeyField;
          return errorMessage;
        }
      }
      else if( otherSecondaryKeyField != null && secondaryKeyField != null )
      {
        if( otherSecondaryKeyField.equals(secondaryKeyField ))
        {
          errorMessage = new String[2];
          errorMessage[0] = "reporting.error.invalidFielddiffSecKeys";
          errorMessage[1] = secondaryKeyField;
          return errorMessage;
        }
        else
        {
          errorMessage = new String[3];
          errorMessage[0] = "reporting.error.multipleSecondayKeys";
          errorMessage[1] = otherSecondaryKeyField;
          errorMessage[2] = secondaryKeyField;
          return errorMessage;
        }
      }
    
    }
    return errorMessage;
  }
  
  /**
   * <p>
   * retrieves the dependent tables of each of the given fields, keyed by
   * field name.
   * </p>
   * 
   * @param entityName
   * @param fieldNames , entries of entity name and field name.
   * @return the dependent tables per field name.
   * @throws WmDictionaryException
   */
  public HashMap  retrieveAllTablesList( String entityName, List  fieldNames ) throws WmDictionaryException
  {
      Iterator it = fieldNames.iterator();
      HashMap allTables = new HashMap();
      while (it.hasNext())
      {
        String[] fieldInfo = (String[]) it.next();
        List tablesForParticField = retrieveTables(fieldInfo[0], fieldInfo[1]);
        // Keyed by field name alone, so a field name chosen on two entities keeps only the table
        // list of the later entry.
        allTables.put(fieldInfo[1], tablesForParticField);
      }

    return allTables;
  }
  /**
   * <p>
   * retrieves the time series data tables upon which the specified field is
   * dependent.
   * </p>
   * 
   * @param entityName , the name of the entity to which the field belongs (this
   *            is mandatory so that we can get time series tables)
   * @param fieldName , the name of the field for which we want to get the
   *            dependent tables.
   * @return {@link List}, the tables upon which the supplied field depends.
   * @throws {@link WmDictionaryException} , if there is a problem extracting
   *         the tables.
   */
  public List retrieveTables(String entityName, String fieldName) throws WmDictionaryException
  {
    if ((entityName == null) || (entityName.length() == 0))
      throw new WmDictionaryException( this.getClass() + "#retrieveTables: the specified entityName "
                                       + entityName + " cannot be null or empty" );

    if ((fieldName == null) || (fieldName.length() == 0))
      throw new WmDictionaryException( this.getClass() + "#retrieveTables: the specified fieldName "
                                       + fieldName + " cannot be null or empty" );

    // retrieve the wmfield from the dictionary and pass it to the method which
    // extracts the dependent tables.
    WmField field = retrieveDictionaryField( entityName, fieldName );

    List tables = retrieveTables( field );

    if (_logger.isDebugEnabled())
    {
      _logger.debug( "returning " + tables.size() + " dependent tables for field: entity="
                     + entityName + ", field=" + fieldName );
    }
    return tables;
  }

  /**
   * <p>
   * retrieves the time series tables upon which the given calc field depends.
   * </p>
   * 
   * @param calc
   * @return the dependent tables.
   * @throws WmDictionaryException
   */
  private List retrieveCalcDependentTables(WmCalcField calc) throws WmDictionaryException
  {
    
    List tables = new ArrayList();

    WmExpNode f = calc.getExpression();
    
    // the expression parent, if it is of a type of named attribute node, then 
    // this parent contains no children, but the expression inside of that 
    // node definately does.
    if (f instanceof WmExpNamedAttributeNode)
    {
      WmExpNamedAttributeNode expNode = (WmExpNamedAttributeNode) f;
      WmField innerField = expNode.getAttribute();
      if (innerField instanceof WmStoredField)
      {
        WmStoredField stored = (WmStoredField) innerField;
        if (stored.getTable().isTimeSeries())
        {
          String tableName = stored.getTable().tableName();
          tables.add( tableName );
        }
      }
      else if (innerField instanceof WmGroupField)
      {
        // this is a group field
        tables.addAll( retrieveTables( innerField ) );
      }
    }
    // if not a named attribute node the children will be inside here
    else
    {
      appendChildrenTables( f, tables );
    }
    
    return tables; 
  }

  /**
   * Looks only at the children of the given node, not the node itself, and reaches deeper levels
   * through the expressions of group and calc fields. Stored tables are added once, while block
   * tables are appended without checking for repeats, so the list may contain a name twice.
   */
  private void appendChildrenTables(WmExpNode node, List tables ) throws WmDictionaryException
  {
    List children = node.getChildren();

    Iterator it = children.iterator();

    // for each child that is a filterablenode or a namedattribute node
    while (it.hasNext())
    {
      Object child = it.next();

      if (child instanceof WmExpNamedAttributeNode)
      {
        WmExpNamedAttributeNode expNode = (WmExpNamedAttributeNode) child;
        WmField x = expNode.getAttribute();
        // stored fields contribute their time series table, group and calc
        // fields are searched recursively
        if (x instanceof WmStoredField)
        {
          WmStoredField stored = (WmStoredField) x;
          if (stored.getTable().isTimeSeries())
          {
            String tableName = stored.getTable().tableName();
            if (!tables.contains( tableName ))
            {
              tables.add( tableName );
            }
          }
        }
        else if (x instanceof WmGroupField)
        {
          // for each sub. calc field in the group field, get the dependencies
          WmGroupField group = (WmGroupField) x;
          WmCalcField[] calcs = group.getFields();
          for (int y = 0; y < calcs.length; y++)
          {
            WmExpNode expr = calcs[y].getExpression();

            appendChildrenTables( expr, tables );
          }
        }
        else if (x instanceof WmCalcField)
        {
          WmCalcField calc = (WmCalcField) x;
          appendChildrenTables( calc.getExpression(), tables);
        }
      }
      else if (child instanceof WmExpFilterableAttrNode)
      {
        WmExpFilterableAttrNode expNode = (WmExpFilterableAttrNode) child;
        WmIdentifier identifier = expNode.getIdentifier();
        if (identifier instanceof WmExpBlockIdentifier)
        {
          // Block identifiers contribute every table the block loads, looked up by the
          // identifier's name, whether or not those tables are time series.
          final List blockTables = getTableNamesFromBlock( identifier.name() );
          if (!blockTables.isEmpty())
          {
            tables.addAll( blockTables );
          }
        }
      }

    }
    return;
  }

  /**
   * retrieve the time series dependent tables for a udc field.
   * 
   * @param udc , the udc for which we are interested in getting the dependent
   *            tables.
   * @return {@link List} , the time series tables upon which the specified udc
   *         depends.
   * @throws {@link WmDictionaryException}, if there is a problem extracting the
   *         tables.
   */
  private List retrieveUDCDependentTables(WmUDCField udc) throws WmDictionaryException
  {
    ArrayList tables = new ArrayList();
    PreparedStatement statement = null;
    try
    {
      ResultSet rs = null;
      statement = _connection.prepareStatement( UDC_DEPENDENCIES );
      statement.setInt( 1, udc.getFieldId() );
      try
      {
        rs = statement.executeQuery();

        while (rs.next())
        {
          String table = rs.getString( 1 );
          if (!tables.contains( table ))
            tables.add( table );
        }
      }
      finally
      {
        if (rs != null)
        {
          rs.close();
          WmSqlUtil.closeStatement( statement );
        }
      }
    }
    catch (Exception e)
    {
      String errorMessage = "Unable to retrieve udc dependent tables for udc "
          + udc.getFieldId() + ". Reason: " + e.getMessage();
      _logger.error( errorMessage, e );
      throw new WmDictionaryException( errorMessage, e );
    }
    return tables;
  }

  /**
   * Reassigned and closed on every call, like the block statement fields.
   */
  PreparedStatement _sbhIdsSelectByFieldName = null;

  /**
   * replaceFirst removes the first '&' wherever it occurs, so "&Calls" matches the dictionary name
   * "Calls", compared case-insensitively. Returns an empty collection when no mapping exists, and
   * never null.
   */
  public Collection getSbhIdsAssociatedToKPIFieldName(String fieldName) throws WmDictionaryException
  {
    final String SBH_ID_LOOKUP_BY_FIELDNAME = "select fm.sbh_id from sbh_field_mapping fm, wmd_field_def fd, wmd_dict_name dn where fd.field_id = fm.field_id and fd.field_id = dn.field_id and UPPER(dn.name) = UPPER(?)";
    Collection sbhIdsL = new ArrayList();

    final String _fieldName = fieldName.replaceFirst( "&", "" );

    _sbhIdsSelectByFieldName = null;

    ResultSet rs = null;
    try
    {
      // this is an inner prepared statement breaking our rule of not creating
      // SQL statements on the fly
	
      if (_sbhIdsSelectByFieldName == null)
      {
        _sbhIdsSelectByFieldName = _connection.prepareStatement( SBH_ID_LOOKUP_BY_FIELDNAME );
      }

      _sbhIdsSelectByFieldName.setString( 1, _fieldName );

      rs = _sbhIdsSelectByFieldName.executeQuery();
      if (rs != null)
        while (rs.next())
        {
          int sbh_id = rs.getInt( 1 );
          sbhIdsL.add( new Integer( sbh_id ) );
        }
    }
    catch (Exception e)
    {
      String errorMessage = "lookup of sbh_ids associated to " + fieldName + " failed...";
      _logger.error( errorMessage, e );
      throw new WmDictionaryException( errorMessage, e );
    } finally
    {
      WmSqlUtil.closeResultSet( rs );
      WmSqlUtil.closeStatement( _sbhIdsSelectByFieldName );
    }

    if (_logger.isDebugEnabled())
    {
      _logger.debug( "lookup of sbh_ids associated to " + fieldName + " returns: " + sbhIdsL );
    }
    return sbhIdsL;
  }

  /**
   * The integer id is placed into the SQL text and not bound; the method returns null when no
   * definition has that id.
   */
  public String getSbhDefinitionNameFromSbhId(int sbhId) throws WmDictionaryException
  {
    String sbhDefinitonName = null;
    ResultSet rs = null;
    Statement stmt = null;
    final String sql = "select sbh_name from sbh_definition where sbh_id = " + sbhId;
    try
    {
      stmt = _connection.createStatement();
      rs = stmt.executeQuery( sql );
      if (rs.next())
      {
        sbhDefinitonName = rs.getString( 1 );
      }
    }
    catch (SQLException sqle)
    {
      _logger.error( "Dictionary could not find sbh definition name for sbh_id " + sbhId );
      throw new WmDictionaryException( sqle.toString() );
    } finally
    {
      WmSqlUtil.close( rs, stmt );
    }
    if (_logger.isDebugEnabled())
    {
      _logger.debug( "sbhId: " + sbhId + " retrieves sbh definition: " + sbhDefinitonName );
    }
    return sbhDefinitonName;

  }

  /**
   * Exact, case-sensitive name match; -1 means no definition with that name.
   */
  public int getSbhIdFromSbhDefinitionName(String sbh_name) throws WmDictionaryException
  {
    int sbhId = -1;
    ResultSet rs = null;
    PreparedStatement stmt = null;
    final String sql = "select sbh_id from sbh_definition where sbh_name = ?";
    try
    {
      stmt = _connection.prepareStatement( sql );
      stmt.setString( 1, sbh_name );
      rs = stmt.executeQuery();
      if (rs.next())
      {
        sbhId = rs.getInt( 1 );
      }
    }
    catch (SQLException sqle)
    {
      _logger.error( "Dictionary could not find sbh definition name for sbh_id " + sbhId );
      throw new WmDictionaryException( sqle.toString() );
    } finally
    {
      WmSqlUtil.close( rs, stmt );
    }
    if (_logger.isDebugEnabled())
    {
      _logger.debug( "sbh name: " + sbh_name + " retrieves sbh id: " + sbhId );
    }
    return sbhId;

  }

  PreparedStatement _sbhNamesSelectByFieldName = null;

  /**
   * Same name handling as getSbhIdsAssociatedToKPIFieldName, but joins sbh_definition to return
   * the names; returns an empty collection when nothing matches.
   */
  public Collection getSbhDefinitionNamesAssociatedToFieldName(String fieldName) throws WmDictionaryException
  {
    Collection sbhDefinitionNamesL = new ArrayList();
    final String _fieldName = fieldName.replaceFirst( "&", "" );

    final String SBH_NAMES_LOOKUP_BY_FIELDNAME = "select sbh.sbh_name from sbh_field_mapping fm, wmd_field_def fd, wmd_dict_name dn, sbh_definition sbh where sbh.sbh_id = fm.sbh_id and fd.field_id = fm.field_id and fd.field_id = dn.field_id and UPPER(dn.name) = UPPER(?)";

    _sbhNamesSelectByFieldName = null;
    ResultSet rs = null;
    try
    {
      // this is an inner prepared statement breaking our rule of not creating
      // SQL statements on the fly
      if (_sbhNamesSelectByFieldName == null)
      {
        _sbhNamesSelectByFieldName = _connection.prepareStatement( SBH_NAMES_LOOKUP_BY_FIELDNAME );
      }

      _sbhNamesSelectByFieldName.setString( 1, _fieldName );

      rs = _sbhNamesSelectByFieldName.executeQuery();
      if (rs != null)
        while (rs.next())
        {
          String sbh_name = rs.getString( 1 );
          sbhDefinitionNamesL.add( sbh_name );
        }

    }
    catch (Exception e)
    {
      String errorMessage = "lookup of sbh_names associated to " + fieldName + " failed...";
      _logger.error( errorMessage, e );
      throw new WmDictionaryException( errorMessage, e );
    } finally
    {
      WmSqlUtil.closeResultSet( rs );
      WmSqlUtil.closeStatement( _sbhNamesSelectByFieldName );
    }

    if (_logger.isDebugEnabled())
    {
      _logger.debug( "lookup of sbh_names associated to " + fieldName + " returns: " + sbhDefinitionNamesL );
    }
    return sbhDefinitionNamesL;
  }

  /**
   * <p>
   * A simple way to modify the SQL which extracts the field details for the purposes of 
   * testing so the code remains constant, just the SQl is changed
   * </p>
   * 
   * @param overrideQuery
   */
  protected static void overrideFieldSelectSQL( String overrideQuery)
  {
    _logger.info( "overrideFieldSelectSQL(): with query\n" + overrideQuery );
    FIELD_SELECT_SQL = overrideQuery;
  }
  /**
   * This method is used to validate if a given date pattern is supported in
   * oracle to_char() method
   */
  @Override
  public boolean validationDatePattern(String datePattern) throws WmDictionaryException {
    boolean dateValid = false;
    final String validationCommand = "SELECT ( TO_CHAR( SYSDATE, ? ) ) FROM DUAL";
    PreparedStatement statement = null;
    ResultSet rs = null;
    try {
      statement = _connection.prepareStatement(validationCommand);
      statement.setString(1, datePattern);
      rs = statement.executeQuery();
      if (rs.next()) {
        dateValid = true;
      }
    } catch (Exception e) {
      String errorMessage = "Provided date pattern is not supported: " + datePattern;
      _logger.error(errorMessage, e);
      throw new WmDictionaryException(errorMessage, e);
    } finally {
      WmSqlUtil.closeResultSet(rs);
      WmSqlUtil.closeStatement(statement);
    }
    return dateValid;
  }


}
