package com.jalnorex.common.expressions.dictionary;

import com.jalnorex.common.dao.DoesTableHaveColumnDAO;
import com.jalnorex.common.exception.LocalizedRuntimeException;
import com.jalnorex.common.expressions.AggregationType;
import com.jalnorex.common.expressions.WmCalcField;
import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmEntityKeyBuilder;
import com.jalnorex.common.expressions.WmEntityRelation;
import com.jalnorex.common.expressions.WmExpNodeType;
import com.jalnorex.common.expressions.WmField;
import com.jalnorex.common.expressions.WmFunctionField;
import com.jalnorex.common.expressions.WmStoredField;
import com.jalnorex.common.expressions.WmTable;
import com.jalnorex.common.expressions.WmTableExpressionField;
import com.jalnorex.common.expressions.WmUDCField;
import com.jalnorex.common.expressions.WmVirtualField;
import com.jalnorex.common.expressions.exception.WmFieldNotFoundException;
import com.jalnorex.common.expressions.exception.WmInvalidDictionaryException;
import com.jalnorex.common.expressions.exception.WmInvalidFieldException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.sql.PreparedStatementWrapper;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.log4j.Logger;

/**
 * Implements methods for obtaining dictionary fields, entities etc from the
 * Standard Prospect database dictionary tables.
 */
public class WmProspectDictionary extends WmBaseDbDictionary
{
	// logging logger.
	private static final Logger _logger = LogHelper.getLogger( WmProspectDictionary.class );

	/**
	 * Builds and hold units of work related to a WmEntityKey object.
	 */
	WmEntityKeyBuilder _keyBuilder = null;

	/**
	 * DB Prepared Statement Wrapper for accessing dictionary Function table.
	 */
	PreparedStatementWrapper _dictFunctionSelect;

	/**
	 * Build a dictionary using the dictionary on the database with the given
	 * database connection.
	 */
	public WmProspectDictionary( Connection c ) throws WmDictionaryException
	{
		super( c );
		initialize();
	}

	/**
	 * A descriptive name for the implementation of this dictionary abstract
	 * object.
	 */
	public String dictionaryName()
	{
		return "Prospect";
	}


	/**
	 * Dispose of internal resources of the class.
	 */
	@Override
	public void clearConnection()
	{
		super.clearConnection();
		WmSqlUtil.closeStatement( _dictFunctionSelect );
		_dictFunctionSelect = null;
	}


	/**
	 * Add the input entity to the WmDictionary adding the necessary Virtual
	 * fields for the given entity object.
	 * @param entity
	 */
	@Override
	protected void addEntity( WmEntity entity )
	{
		super.addEntity( entity );
		try
		{
			// LocalKey is added straight to the entity, while instance_id and FullKey go through
			// addField, so only these two are also registered with the dictionary.
			entity.addField( new WmVirtualField( "LocalKey",
												 entity,
												 AggregationType.lbl ) );
			addField( entity, new WmVirtualField( "instance_id",
												  entity,
												  AggregationType.lbl ) );
			addField( entity, new WmVirtualField( "FullKey",
												  entity,
												  AggregationType.lbl ) );
			addSpecialFields( entity );
		}
		catch( WmDictionaryException e )
		{
			_logger.error( "Failed to add virtual fields to entities.", e );
			// The checked dictionary exception is wrapped because addEntity cannot declare it, so
			// a bad entity stops dictionary initialization.
			throw new LocalizedRuntimeException( e, "dictionary.enterprise.initialize" );
		}
	}


	/**
	 * Return the base SQL expression used to query the Prospect dictionary to
	 * find a WmField record.
	 */
	@Override
	protected String getFieldSql()
	{
		return
			"SELECT df.field_id, df.field_calc, df.field_type, df.field_datatype,\n" +
			"       nvl(df.field_calc_source, df.udc_calc_source),\n" +
			"       df.table_column,\n" +
			"       t.table_name, decode(t.is_time_series, 'Y', 1, 0),\n" +
			"       df.field_aggregator, g.frequency_id,\n" +
			"       fctrl.file_type\n" +
			"  FROM wmn_entity e, wmd_dict_field df, wmd_table_group g,\n" +
			"       wmd_dict_table t,\n" +
			"       wm_file_table_map ftm,\n" +
			"       wm_file_control fctrl\n" +
			" WHERE UPPER(e.entity_name) = UPPER(?) \n" +
			"   AND UPPER(df.field_name) = UPPER(?) \n" +
			"   AND df.entity_id = e.entity_id\n" +
			"   AND df.table_id = g.table_id(+)\n" +
			"   AND df.table_id = t.table_id(+)\n" +
			"   AND t.summary_id (+)= 0\n" +
			"   AND df.table_id = ftm.table_id (+)\n" +
			"   AND ftm.file_type_id = fctrl.file_type_id (+)";
	}


	/**
	 * Create a WmField object based on the SQL query result set.
	 * @param rs ResultSet containing field_id, field_calc, field_type,
	 * field_datatype, field_calc_source, table_column, table_name,
	 * is_time_series, field_aggregator
	 * @param entity
	 * @param fieldName
	 * @return WmField object
	 */
	@Override
	protected WmField buildWmField( ResultSet rs,
									WmEntity entity,
									String fieldName )
		throws SQLException,
			   WmDictionaryException
	{
		// Get columns from result set.
		WmField f = null;
		int i = 1;
		// Columns are read by position, so this order must match the SELECT list in getFieldSql;
		// adding or moving a column there shifts every index here.
		int fieldId = rs.getInt( i++ );
		// A field_calc of exactly 1 marks a user calc; any other value, including SQL NULL read as
		// 0, does not.
		boolean userCalc = rs.getInt( i++ ) == 1;
		String fieldType = rs.getString( i++ );
		String fieldDatatype = rs.getString( i++ );
		String fieldCalc = rs.getString( i++ );
		String column = rs.getString( i++ );
		String tableName = rs.getString( i++ );
		// The query's decode turns is_time_series 'Y' into 1 and anything else, including a
		// missing table row, into 0.
		boolean timeSeries = ( rs.getInt( i++ ) == 1 );
		String aggregator = rs.getString( i++ );
		// getInt returns 0 when frequency_id is NULL, which happens when no table group row
		// matches the outer join.
		int freqId = rs.getInt( i++ );
		// k2 indexes file_type, the column right after frequency_id (the 11th column).
		int k2 = i;
		Collection<String> fileTypes = new ArrayList<String>(3);
		// Collect the file types from the remaining rows.
		do
		{
			String fType = rs.getString( k2 );
			if( ! rs.wasNull() )
			{
				fileTypes.add( fType );
			}
		}
		while( rs.next() );

		// Type "U" is checked before userCalc, so a UDC field is built as a UDC even when
		// field_calc is 1. fieldType must not be null here, or equals throws a
		// NullPointerException.
		if( fieldType.equals( "U" ) )
		{
			f = buildWmUDCField( entity, fieldName, fieldCalc, aggregator );
		}
		else if( userCalc )
		{
			f = buildWmCalcField( entity, fieldName, fieldCalc, aggregator );
		}
		else if( fieldType.equals( "C" ) || fieldType.equals( "F" ) )
		{
			if( _logger.isDebugEnabled() )
			{
				_logger.debug( new StringBuffer( 256 )
							   .append( " Field: [" )
							   .append( entity.entityName() )
							   .append( "]![" )
							   .append( fieldName )
							   .append( "] " )
							   .append( tableName )
							   .append( "." )
							   .append( column )
							   .toString() );
			}
			WmTable table = findTable( tableName );
			if( table == null )
			{
				// The first field seen for a table fixes its timeSeries and frequency; later
				// fields on the same table do not change them.
				table = new WmTable( tableName, timeSeries, freqId );
				addTable( table );
			}
			if( fieldType.equals( "C" ) )
			{
				f = new WmStoredField( fieldName,
									   entity,
									   AggregationType.make( aggregator ),
									   table,
									   column,
									   fileTypes,
									   WmExpNodeType.fromString( fieldDatatype ) );
			}
			else
			{
				f = new WmTableExpressionField( fieldName,
											 entity,
											 AggregationType.make( aggregator ),
											 table,
											 column );
			}
		}
		else if( fieldType.equals( "S" ) )
		{
			// Type "S" fields are loaded from wmd_dict_function, and this throws if no row exists
			// for the field.
			f = getDictFunction( fieldId, fieldName, entity, aggregator );
		}
		else
		{
			// Any other type code, including an empty one, is treated as a dictionary error rather
			// than ignored.
			throw new WmDictionaryException( "dictionary.field.unrecognized_type",
											  entity.entityName(),
											  fieldName,
											  fieldType );
		}

		return f;
	}

	/**
	 * Build a WmCalcField.
	 */
	private WmField buildWmCalcField( WmEntity entity,
									  String fieldName,
									  String fieldCalc,
									  String aggregator )
			throws WmInvalidFieldException
	{
		// A user calc with null or blank text cannot be parsed and is rejected here instead of
		// failing later.
		if( fieldCalc == null || fieldCalc.trim().length() == 0 )
		{
			throw new WmInvalidFieldException( entity, fieldName );
		}
		if( _logger.isDebugEnabled() )
		{
			_logger.debug( new StringBuffer( 256 )
					.append( "buildWmCalcField: [" )
					.append( entity.entityName() )
					.append( "]![" )
					.append( fieldName )
					.append( "] " )
					.append( fieldCalc )
					.toString() );
		}
		return new WmCalcField( fieldName,
								entity,
								fieldCalc,
								AggregationType.make( aggregator ) );
	}

	/**
	 * Build a WmUDCField.
	 */
	private WmField buildWmUDCField( WmEntity entity,
									 String fieldName,
									 String calcSource,
									 String aggregator )
		throws WmDictionaryException
	{
		if( calcSource == null || calcSource.trim().length() == 0 )
		{
			throw new WmInvalidFieldException( entity,
											   fieldName,
											   "<empty>" );
		}
		if( _logger.isDebugEnabled() )
		{
			_logger.debug( new StringBuffer( 256 )
						   .append( "buildWmUDCField: [" )
						   .append( entity.entityName() )
						   .append( "]![" )
						   .append( fieldName )
						   .append( "] " )
						   .append( calcSource )
						   .toString() );
		}
		WmUDCField field = new WmUDCField( fieldName,
										   entity,
										   calcSource,
										   AggregationType.make( aggregator ) );
		// The UDC update time is read from the database only once, when the first UDC field is
		// built, and is kept for all later fields.
		if( _lastUDCUpdate == null )
		{
			_lastUDCUpdate = getLastUDCUpdateTimeFromDB();
		}
		return field;
	}



	/**
	 * Get the first function from wmd_dict_function for the given field with
	 * frequency = 'N'
	 * 1) Get sqlFunction from wmd_dict_function
	 * 2) Build a WmFunctionField from the SQL.
	 */
	protected WmField getDictFunction( int fieldId,
									   String fieldName,
									   WmEntity entity,
									   String aggregator )
		throws WmDictionaryException
	{
		WmFunctionField f = null;
		ResultSet rs = null;
		try
		{
			// The statement is prepared lazily and reused. clearConnection closes it and sets it
			// to null so it is prepared again on the next call.
			if( _dictFunctionSelect == null )
			{
				_dictFunctionSelect =
					new PreparedStatementWrapper( _connection.prepareStatement(
						"SELECT df.sqlfunction \n" +
						"  FROM wmd_dict_function df \n" +
						" WHERE df.field_id = ? \n" +
						"   AND df.frequency = 'N'" ) );
			}
			_dictFunctionSelect.setInt( 1, fieldId );
			rs = _dictFunctionSelect.executeQuery();
			// Only the first matching row is used. If the field_id has several 'N' frequency
			// functions, which one is chosen depends on database order.
			if( rs.next() )
			{
				int i = 1;
				String sqlFunction = rs.getString( i++ );
				if( _logger.isDebugEnabled() )
				{
					_logger.debug( new StringBuffer( 256 )
								   .append( " Func: [" )
								   .append( entity.entityName() )
								   .append( "]![" )
								   .append( fieldName )
								   .append( "] " )
								   .append( sqlFunction )
								   .toString() );
				}
				f = new WmFunctionField( fieldName,
										 entity,
										 AggregationType.make( aggregator ),
										 sqlFunction );
			}
		}
		catch( SQLException e )
		{
			_logger.error( new StringBuffer( 128 )
							.append( "getDictFunction: " )
							.append( e.getMessage() )
							.toString() );
			_logger.error( new StringBuffer( 128 )
							.append( "getDictFunction: " )
							.append( "SELECT df.sqlfunction \n" +
									 "  FROM wmd_dict_function df \n" +
									 " WHERE df.field_id = ? \n" +
									 "   AND df.frequency = 'N' " )
							.append( _dictFunctionSelect )
							.toString() );
			throw new WmInvalidDictionaryException( e );
		}
		finally
		{
			WmSqlUtil.closeResultSet( rs );
		}
		// No matching function row is reported as field-not-found, not as a null result.
		if( f == null )
		{
			throw new WmFieldNotFoundException( entity, fieldName );
		}
		return f;
	}




	/**
	 * Return the base SQL query string to find entities.
	 * @return String
	 */
	@Override
	protected String getEntitySql()
	{
		// Older schemas may not have maptablename, so NULL is selected in its place to keep the
		// same column count and positions.
		if( DoesTableHaveColumnDAO.execute( _connection, "wmn_entity", "maptablename" ) )
		{
			return
				"SELECT entity_id, entity_name, entity_table, \n" +
				"       NULL, reportnameheader, maptablename \n" +
				"  FROM wmn_entity ";
		}
		return
			"SELECT entity_id, entity_name, entity_table, \n" +
			"       NULL, reportnameheader, NULL \n" +
			"FROM wmn_entity ";
	}


	/**
	 * Return the base SQL query string to get parent/child relationships
	 * between entities.
	 * Note: The select is a union with one half providing the Many to One
	 * relationship and the other side provides the One to Many relationship.
	 */
	@Override
	protected String getEntityRelationSql()
	{
		// Each context row is returned in both directions: parent flag 1 links a child to its
		// parent (many to one), and flag 0 links a parent to its child (one to many).
		return
			"SELECT t.entity_name, f.entity_name, t.entity_name, 1 parent" +
			"  FROM wmn_context c,        wmn_entity_context ec,        wmn_entity f,        wmn_entity t" +
			"  WHERE c.context_use = 'R'    AND ec.context_id = c.context_id    AND f.entity_id = ec.entity_id    AND t.entity_id = ec.parent_entity_id" +
			"  UNION SELECT t.entity_name, f.entity_name, t.entity_name, 0 parent" +
			"  FROM wmn_context c,        wmn_entity_context ec,        wmn_entity f,        wmn_entity t" +
			"  WHERE c.context_use = 'R'    AND ec.context_id = c.context_id    AND f.entity_id = ec.parent_entity_id    AND t.entity_id = ec.entity_id";
	}


	/**
	 * Get entity key fields for the given entityRelation and add them to the
	 * given WmEntityRelation entityRelation.
	 * @param entityRelation WmEntityRelation entity
	 */
	@Override
	protected void getEntityRelationKeysFromDB( WmEntityRelation entityRelation )
		throws WmDictionaryException
	{
		// Relies on getEntityKeysFromDB having built _keyBuilder first; otherwise _keyBuilder is
		// null here.
		_keyBuilder.addRelationKeys( entityRelation );
	}

	/**
	 * Build the entity keys from the database and add them to the entities.
	 */
	@Override
	protected void getEntityKeysFromDB() throws WmDictionaryException
	{
		_keyBuilder = new WmEntityKeyBuilder();
		_keyBuilder.buildEntityTree( _connection );

		_keyBuilder.addEntityKeys( getEntities() );
	}


	/**
	 * Return the SQL needed to obtain the last update time of the user
	 * calc definitions.
	 */
	@Override
	protected String getLastUserCalcUpdateTimeSql()
	{
		return "SELECT max(changed) FROM wmd_udc_def";
	}



}
