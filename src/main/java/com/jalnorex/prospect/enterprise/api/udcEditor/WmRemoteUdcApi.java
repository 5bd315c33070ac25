package com.jalnorex.prospect.enterprise.api.udcEditor;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.sql.PreparedStatementWrapper;
import com.jalnorex.prospect.enterprise.api.ApiField;
import com.jalnorex.prospect.enterprise.api.UdcField;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.WmApiField;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.WmModuleVersion;
import com.jalnorex.prospect.enterprise.api.WmModuleVersionUdcField;
import com.jalnorex.prospect.enterprise.api.impl.WmModuleVersionApi;
import com.jalnorex.prospect.enterprise.api.impl.WmModuleVersionUdcFieldApi;
import com.jalnorex.prospect.enterprise.common.audit.error.ActionLoggingException;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Iterator;

import org.apache.log4j.Logger;

/**
 *	Implements the methods for managing UDC records in the Jalnorex repository.
 *	@see com.jalnorex.prospect.enterprise.api.udcEditor.CommonUdcApi
 */
public class WmRemoteUdcApi extends CommonUdcApi
{
	// helpers...
	private static final Logger 			  _logger 		   = LogHelper.getLogger( WmRemoteUdcApi.class );
	private static final WmFieldMetadataHelperApi	 _helper  		 = new WmFieldMetadataHelperApi();
	private static final WmRemoteUserApi		   	   _user    		 = new WmRemoteUserApi();
	private static final WmModuleVersionApi		 _mvApi   		 = new WmModuleVersionApi();
	private static final WmModuleVersionUdcFieldApi		 _mvUdcApi		 = new WmModuleVersionUdcFieldApi();

	/**
	 * Oracle error code ORA-02292 (child record found), raised when a row being deleted is still
	 * referenced; deleteUDC reports it as an existing dependency.
	 */
	private static final int							 INTEGRITY_CONSTRAINT = 2292; 
	/**
	 * Oracle error code ORA-00001 (unique constraint violated); deleteUDC treats it as a
	 * dependency, and changeUDCName treats it as a name that is already taken.
	 */
	private static final int UNIQUE_CONSTRAINT = 1;


	// ActionLogging errors
	private static final int     _actionLoggingFrameworkError  = 20127;


	/**
	 *	Locates the internal identifier of a remote user.
	 *	@param	connection		A connection to the repository.
	 *	@param	name			The user name.
	 *	@return	The identifier of the remote user.
	 *	@exception	<code>LocalizedException</code> There errors exist with the supplied creation data.
	 */
	private int getIdForUsername( Connection connection, String name ) throws LocalizedException
	{
		return _user.getIdForUsername( connection, name );
	}

	// UDC Management Methods.....................................................................................

	/**
     *	Stores a UDC in the remote repository
     *	@param	connection		A connection to the repository.
     *	@param	field			Specifies information describing the supplied UDC.
     *	@return	The primary key for the newly inserted record.
     *	@exception	<code>LocalizedException</code> There errors exist with the supplied creation data.
	 */
	public UdcPk createUDC( Connection connection, UdcField field ) throws LocalizedException
	{
		WmRemoteUdcPk		pk;
		String				dataType;
		String				aggrType;
		WmUDCTechnology[]	techTypes;
		int					tech;

		// Validation runs before any lookup or database call, so invalid input fails before
		// anything is written.
		field.valid();

		PreparedStatementWrapper	psw = null;
		CallableStatement 			cs 	= null;

		dataType = _helper.makeDataType( connection, field.getDataType() );
		aggrType = _helper.makeAggrType( connection, field.getAggregationType() );

		// The field's technology types are folded into one integer mask using the bit values read
		// from wmd_technology, so the repository's technology table must be readable before the
		// insert.
		techTypes 	= getTechTypes( connection );
		tech 		= WmFieldMetadataHelperApi.makeTechMask( field.getTechnologyTypes(), techTypes );

		try
		{
			int owner = getIdForUsername( connection, field.getOwner() );
			int source = _helper.getDatasourceId( connection );

			psw = new PreparedStatementWrapper( connection.prepareCall( "{ ? = call wm_dictionary.new_udc_f( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? ) }" ) );

			cs = psw.asCallableStatement();

			// Parameter 1 is the function's return value, so the twelve inputs are bound at
			// indexes 2 to 13 in the order new_udc_f declares them.
			cs.registerOutParameter( 1, java.sql.Types.INTEGER );

			psw.setString( 2, field.getFieldName()	  );
			psw.setString( 3, field.getEntityName()	  );
			psw.setInt   ( 4, source		);
			psw.setInt   ( 5, owner			);
			psw.setString( 6, dataType		);
			psw.setString( 7, field.getUdcSource() );
			psw.setString( 8, field.getHeading1()	 );
			psw.setString( 9, field.getHeading2()	  );
			psw.setString( 10, field.getDescription() );
			psw.setInt   ( 11, tech );
			psw.setString( 12, aggrType 	);
			psw.setString( 13, field.isComplex() ? "Y" : "N" );

			psw.execute();

			// The UDC id comes back through the function result registered as parameter 1; the
			// owner, entity and field names are taken from the input rather than read back from
			// the repository.
			pk = new WmRemoteUdcPk( cs.getInt(1), field.getOwner(), field.getEntityName(), field.getFieldName() );
		}
		catch( SQLException sqle )
		{
			// This error code is rethrown as ActionLoggingException instead of the generic save
			// error, so callers can tell an action-logging failure apart from invalid UDC data.
			if ( sqle.getErrorCode() == _actionLoggingFrameworkError )
			{
				_logger.error( "Action logging exception when creating a UDC" );
				throw new ActionLoggingException( "ActionLoggingError", sqle );
			}
			// psw is included so the log shows the statement wrapper alongside the failing call
			// text.
			_logger.error( "newUDC : { ? = call wm_dictionary.new_udc_f( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? ) } " + psw );
			_logger.error( "newUDC : " + sqle.getMessage() );
			throw new LocalizedException( "udc.remote.error_on_save", field.getEntityName(), field.getFieldName() );
		}
		finally
		{
			WmSqlUtil.closeStatement( psw );
		}

		// Runs after the statement is closed, as a separate UPDATE keyed on the new id; if it
		// throws, the UDC row created above already exists, and this method has no rollback of its
		// own.
		updateCalcSource( connection, pk, field );

		return pk;
	}

	/**
	 *	Updates a UDC in the remote repository.
	 *	@param	connection		A connection to the repository.
	 *	@param	field			Specifies information describing the supplied UDC.
	 *	@exception	<code>LocalizedException</code> There errors exist with the supplied update data.
	 */
	public void updateUDC( Connection connection, UdcField field ) throws LocalizedException
	{
		PreparedStatementWrapper 	psw;
		UdcPk						pk;
		String						dataType;
		String						aggrType;
		WmUDCTechnology[]			techTypes;
		int							tech;

		field.valid();

		// The id is looked up by entity and field name, case-insensitively; the names themselves
		// are never changed here, since renames go through changeUDCName.
		pk = getUdcPk( connection, field );
		if ( pk == null ) // The udc field does not exist
			throw new LocalizedException( "udc.editor.field_does_not_exist", field.getEntityName(), field.getFieldName() );

		psw = null;

		dataType = _helper.makeDataType( connection, field.getDataType() );
		aggrType = _helper.makeAggrType( connection, field.getAggregationType() );

		techTypes 	= getTechTypes( connection );
		tech 		= WmFieldMetadataHelperApi.makeTechMask( field.getTechnologyTypes(), techTypes );

		try
		{
			psw = new PreparedStatementWrapper( connection.prepareCall( "{ call wm_dictionary.update_udc( ?, ?, ?, ?, ?, ?, ?, ?, ? ) }" ) );

			psw.setInt   ( 1, pk.getId() );
			psw.setString( 2, dataType 	 );
			psw.setString( 3, field.getUdcSource() );
			psw.setString( 4, field.getHeading1()	 );
			psw.setString( 5, field.getHeading2()	  );
			psw.setString( 6, field.getDescription()  );
			psw.setInt   ( 7, tech );
			psw.setString( 8, aggrType 	);
			psw.setString( 9, field.isComplex() ? "Y" : "N" );

			psw.execute();
		}
		catch( SQLException sqle )
		{
			if ( sqle.getErrorCode() == _actionLoggingFrameworkError )
			{
				_logger.error( "Action logging exception when updating a UDC" );
				throw new ActionLoggingException( "ActionLoggingError", sqle );
			}
			_logger.error( "updateUDC : { call wm_dictionary.update_udc( ?, ?, ?, ?, ?, ?, ?, ?, ? ) } " + psw );
			_logger.error( "updateUDC : " + sqle.getMessage() );
			// The message uses the names stored in the repository, which can differ in case from
			// the names on the field.
			throw new LocalizedException( "udc.remote.error_on_update", pk.getEntityName(), pk.getFieldName() );
		}
		finally
		{
			WmSqlUtil.closeStatement( psw );
		}

		// As in createUDC, calc_source and status are written by a second statement after
		// update_udc has already succeeded.
		updateCalcSource( connection, pk, field );
	}

	/**
	 *	Deletes a UDC from the remote repository.
	 *	@param	connection		A connection to the repository.
	 *	@param	pk				The primary key for the UDC to be deleted.
	 *	@exception	<code>LocalizedException</code> There errors exist with the supplied update data.
	 */
	public void deleteUDC( Connection connection, UdcPk pk ) throws LocalizedException
	{
		PreparedStatementWrapper 	psw = null;

		try
		{
			psw = new PreparedStatementWrapper( connection.prepareCall( "{ call wm_dictionary.delete_udc( ? ) }" ) );
			psw.setInt   ( 1, pk.getId() );

			psw.execute();
		}
		catch( SQLException sqle )
		{
			// Constraint errors become a dependency message with no logging; any other error is
			// logged before being rethrown.
			switch ( sqle.getErrorCode() )
			{
				case INTEGRITY_CONSTRAINT:
				case UNIQUE_CONSTRAINT:
					throw new LocalizedException( "udc.remote.dependency_exists", pk.getEntityName(), pk.getFieldName() );
				default:
					_logger.error( "updateUDC : { call wm_dictionary.delete_udc( ? ) } " + psw );
					_logger.error( "updateUDC : " + sqle.getMessage() );
					throw new LocalizedException( "udc.remote.error_on_delete", pk.getEntityName(), pk.getFieldName() );
			}
		}
		finally
		{
			WmSqlUtil.closeStatement( psw );
		}
	}

	/**
	 *	Locates or returns the primary key for a specified field. If the field does not
	 *	exist, returns <code>null</code>.
	 */
	public UdcPk getUdcPk( Connection conn, ApiField field ) throws LocalizedException
	{
		PreparedStatementWrapper 	psw = null;
		String 						sql = null;
		ResultSet					rs  = null;

		try
		{
			// The outer join on pm_user keeps UDCs that have no owner row, and NVL reports their
			// owner as 'system'. Only field_type 'U' rows match, and both names are compared
			// case-insensitively.
			sql = "SELECT n.field_id, NVL(u.name, 'system'), e.entity_name, n.name \n" +
				  "  FROM wmd_dict_name n, wmn_entity e, wmd_field_def d, pm_user u \n" +
				  " WHERE n.entity_id = e.entity_id \n" +
				  "   AND d.entity_id = e.entity_id \n" +
				  "   AND d.field_id = n.field_id \n" +
				  "   AND d.field_type = 'U' \n" +
				  "   AND d.field_owner = u.id(+) \n" +
				  "   AND UPPER( e.entity_name ) = UPPER( ? ) \n" +
				  "   AND UPPER( n.name ) = UPPER( ? ) ";

			psw = new PreparedStatementWrapper( conn.prepareStatement( sql ) );
			psw.setString( 1, field.getEntityName() );
			psw.setString( 2, field.getFieldName()  );

			rs = psw.executeQuery();
			// A missing UDC gives null rather than an exception; only an SQL failure throws.
			if ( !rs.next() )
				return null;

			// Column order must match the WmRemoteUdcPk constructor: id, owner, entity name, field
			// name.
			return new WmRemoteUdcPk( rs.getInt(1), rs.getString(2), rs.getString(3), rs.getString(4) );
		}
		catch( SQLException sqle )
		{
			_logger.error( "getUdcPk: " + sql + " " + psw  );
			_logger.error( "getUdcPk: " + sqle.getMessage() );
			throw new LocalizedException( "udc.remote.pk_notfound", field.getEntityName(), field.getFieldName() );
		}
		finally
		{
			WmSqlUtil.close( psw, rs );
		}
	}

	/**
	 *	Gets the UDC field definition for the given field from the given data source.
	 */
	public UdcField getUdcField( Connection conn, WmDataSourcePk datasourcePk, ApiField field ) throws LocalizedException
	{
		// Get the version from the data source....
		return _mvUdcApi.getModuleVersionUdcField( conn, datasourcePk, (WmApiField)field );
	}

	/**
	 * Get the UDC report field definitions for the given entity from the given data source.
	 * 
	 * @param entity The entity whose fields are to be found.
	 * @return Returns the <code>UdcField</code> objects containing the information for the fields.
	 */
	public UdcField[] getUdcFields( Connection conn, WmDataSourcePk datasourcePk, WmApiEntity entity ) throws LocalizedException
	{
		// Get the version from the data source....
		return _mvUdcApi.getModuleVersionUdcReportFields( conn, datasourcePk, entity );
	}

	/**
	 * Check to see if there exist any dependant objects using this UDC field either directly or indirectly.
	 * 
	 * @param field
	 *            The <code>ApiField</code> to check for dependencies.
	 * @throws LocalizedException
	 *             Indicates that a dependency exists.
	 */
	public void checkUdcReportDependencies( Connection conn, WmDataSourcePk pk, ApiField field ) throws LocalizedException
	{
		WmModuleVersion[] 	list;
		WmApiEntity			entity = new WmApiEntity();

		entity.setEntityName( field.getEntityName() );
		// Every module version that uses the entity in this data source is checked, and the first
		// one that reports a dependency stops the loop.
		list = _mvApi.getModuleVersionsForDataSourceEntity( conn, pk, entity );

		// Get dependencies on base udcs in all projects.
		if ( _logger.isDebugEnabled() )
			_logger.debug( "checkUdcDependencies: Checking UDC dependencies for " + list.length + " modules." );

		for ( int i = 0; i < list.length; i++ )
		{
			try 
			{
				_mvUdcApi.checkUDCFieldDependencies( conn, list[i], pk, (WmApiField)field );
			}
			catch ( LocalizedException ex )
			{
				// The exception is logged and then rethrown unchanged, so the caller still
				// receives the original dependency message.
				_logger.warn( "checkUdcDependencies: UDC has dependencies: " + ex.getMessage() );
				throw ex;
			}
		}
	}

	// Technology Methods.........................................................................................

	/**
	 *	Helper: Converts a result set record to a <code>WmUDCTechnologies</code>
	 *	@param	rs		Reuslt set holding information about a technology.
	 *	@return	A <code>WmUDCTechnologies</code> object.
	 */
	private final WmUDCTechnology makeTechnology( ResultSet rs ) throws SQLException
	{
		WmUDCTechnology tech = new WmUDCTechnology();

		// Column positions must match the select lists in both getTechTypes queries: id, name,
		// char, bit, description.
		tech.setId			  ( rs.getInt(1)	);
		tech.setTechnologyName( rs.getString(2) );
		tech.setChar	      ( rs.getString(3) );
		tech.setBit			  ( rs.getInt(4)	);
		tech.setDescription   ( rs.getString(5) );

		return tech;
	}

	/**
	 *	Locates the set of technologies supported in the remote repository.
	 *	@param	connection		A connection to the repository.
	 *	@return	An array of <code>WmUDCTechnologies</code> records.
	 */
	public WmUDCTechnology[] getTechTypes( Connection conn ) throws LocalizedException
	{
	 	PreparedStatementWrapper		psw;
	 	ResultSet						rs;
	 	String 							sql;
	 	WmUDCTechnology[]				techTypes;
	 	ArrayList						list;

	 	psw = null;
	 	rs	= null;
	 	sql = null;
	 	list = new ArrayList();

	 	try
	 	{
			sql = "SELECT tech_id, tech_name, \n" +
				  "       tech_char, tech_bit, \n" +
				  "       tech_desc \n" +
				  "  FROM wmd_technology";

			psw = new PreparedStatementWrapper( conn.prepareStatement( sql ) );
			rs  = psw.executeQuery();
			while( rs.next() )
				list.add( makeTechnology( rs ) );
		}
		catch( SQLException sqle )
		{
			// Failures go to the shared unexpected-error handler; if it returns without throwing,
			// whatever rows were read so far are returned.
			WmSqlUtil.handleUnexpectedSQLException( "getTechTypes: ", sqle, sql, psw, _logger );
		}
		finally
		{
			WmSqlUtil.close( psw, rs );
		}

		// With no rows the result is an empty array, never null.
		techTypes = new WmUDCTechnology[ list.size() ];
		list.toArray( techTypes );

		return techTypes;
	}

	/**
	 *	Locates the set of technologies supported by a UDC.
	 *	@param	connection		A connection to the repository.
	 *	@param	pk				The UDC.
	 *	@return	An array of <code>WmUDCTechnologies</code> records.
	 */
	public WmUDCTechnology[] getTechTypes( Connection conn, UdcPk pk ) throws LocalizedException
	{
	 	PreparedStatementWrapper		psw;
	 	ResultSet						rs;
	 	String 							sql;
	 	WmUDCTechnology[]				techTypes;
	 	ArrayList						list;

	 	psw = null;
	 	rs	= null;
	 	sql = null;
	 	list = new ArrayList();

	 	try
	 	{
			sql = "SELECT t.tech_id, t.tech_name, \n" +
				  "       t.tech_char, t.tech_bit," +
				  "        t.tech_desc \n" +
				  "  FROM wmd_technology t, \n" +
				  "       wmd_field_tech f \n" +
				  " WHERE t.tech_id = f.tech_id \n" +
				  "   AND f.field_id = ?";

			psw = new PreparedStatementWrapper( conn.prepareStatement( sql ) );
			psw.setInt( 1, pk.getId() );

			rs  = psw.executeQuery();
			while( rs.next() )
				list.add( makeTechnology( rs ) );
		}
		catch( SQLException sqle )
		{
			WmSqlUtil.handleUnexpectedSQLException( "getTechTypes: ", sqle, sql, psw, _logger );
		}
		finally
		{
			WmSqlUtil.close( psw, rs );
		}

		techTypes = new WmUDCTechnology[ list.size() ];
		list.toArray( techTypes );

		return techTypes;
	}

	/*
	 *  Method for finding Udcs that have dependency relationships to the udc represented
	 *  by field.
	 */
	
	public ArrayList findPossibleUdcFieldDependencies( Connection conn, ApiField field ) throws LocalizedException
	{
	 	// This is a substring match on udc_source, so names that merely contain the field name
	 	// also match; for example, renaming "AB" also finds a source that mentions "ABC". Only
	 	// namespace 0 names and UDCs with no error message are included.
	 	final String					sql	   = "SELECT e.entity_name, n.name \n" +
											  "  FROM wmd_udc_def u, wmd_dict_name n, wmn_entity e \n" +
											  " WHERE u.field_ID = n.field_ID \n" +
											  "   AND n.namespace_ID = 0 \n" +
											  "   AND u.entity_id = e.entity_id \n" +
											  "   AND INSTR(UPPER(u.udc_source), UPPER(?)) != 0 \n" +
											  "   AND u.error_msg IS NULL";
	 	ArrayList						fields;
	 	PreparedStatementWrapper		psw;
	 	ResultSet						rs;

	 	fields = new ArrayList();
	 	psw	   = null;
	 	rs	   = null;

	 	try
	 	{
	 		psw = new PreparedStatementWrapper( conn.prepareStatement( sql ) );
			psw.setString( 1, field.getFieldName() );
	 		rs = psw.executeQuery();
	 		while( rs.next() )
	 			fields.add( new WmApiField( rs.getString(1), rs.getString(2) ) );
	 	}
	 	catch( SQLException sqle )
	 	{
			_logger.error( "findPossibleUdcFieldDependencies: " + sql + " " + psw  );
			_logger.error( "findPossibleUdcFieldDependencies: " + sqle.getMessage() );
			throw new LocalizedException( sqle, "udc.remote.find_dependencies", field.getEntityName(), field.getFieldName() );
		}
		finally
		{
			WmSqlUtil.close( psw, rs );
		}

		return fields;
	}

	// UDC Rename Methods.........................................................................................

	/**
	 *	Changes a UDC's field name.
	 *	@param	connection		A connection to the repository.
	 *	@param	newName			The proposed new field name.
	 *	@param	pk				The UDC.
	 *	@exception	<code>LocalizedException</code> Any errors in performing the name change generate a message.
	 */
	public void changeUDCName( Connection conn, String newName, UdcPk pk ) throws LocalizedException
	{
		PreparedStatementWrapper	psw;
		String						sql;

		psw = null;
		sql = null;

		try
		{
			// Only the namespace 0 name is changed; this method does not touch dependent UDC
			// sources or the rename history.
			sql = "UPDATE wmd_dict_name \n" +
				  "   SET name = ? \n" +
				  " WHERE field_id  = ? \n" +
				  "   AND namespace_id = 0";

			psw = new PreparedStatementWrapper( conn.prepareStatement(sql) );
			psw.setString( 1, newName );
			psw.setInt   ( 2, pk.getId() );
			psw.executeUpdate();
		}
		catch( SQLException sqle )
		{
			LocalizedMessage msg = null;

			switch( sqle.getErrorCode() )
			{
				case UNIQUE_CONSTRAINT:
					msg = new LocalizedMessage( "udc.editor.rename.name_exists", newName );
					break;
				default:
					_logger.error( "changeUdcName: " + sql + " " + psw );
					_logger.error( "changeUdcName: " + sqle.getMessage() );
					msg = new LocalizedMessage( "udc.remote.rename.dictionary", newName, pk.getEntityName(), pk.getFieldName() );
					break;
			}

			// Both cases end up here, so a name conflict is logged as well, at error level.
			_logger.error( "changeUdcName: " + msg.getMessage() );
			throw new LocalizedException( sqle, msg );
		}
		finally
		{
			WmSqlUtil.close( psw );
		}
	}

	/**
	 *	Updates the definition of all the UDCs having dependency on the UDC being renamed.
	 *	@param	connection		A connection to the repository.
	 *	@param  fields          A list of the <code>UdcField</code>s having dependency on the UDC
	 *							being renamed.
	 */
	public void updateUDCSourceInFields( Connection conn, ArrayList fields ) throws LocalizedException
	{
		PreparedStatementWrapper	psw;
		String						sql;

		psw = null;
		sql = null;

		try
		{
			// With an empty list no statement is prepared, and psw stays null when it is closed.
			if ( !fields.isEmpty() )
			{
				sql = "UPDATE wmd_UDC_def \n" +
					  "   SET udc_source = ?, \n" +
					  "       calc_source = ? \n" +
					  " WHERE field_id = wm_dictionary.find_field(?, ?) \n" ;

				psw = new PreparedStatementWrapper( conn.prepareStatement( sql ) );
				for ( Iterator itr = fields.iterator(); itr.hasNext(); )
				{
					UdcField field = (UdcField)itr.next();
					psw.setString( 1, field.getUdcSource() );
					psw.setString( 2, field.getCalcSource() );
					psw.setString( 3, field.getEntityName() );
					psw.setString( 4, field.getFieldName() );
					psw.addBatch();
				}

				psw.executeBatch();
			}
		}
		catch( SQLException sqle )
		{
			_logger.error( "updateUDCSourceInFields: " + sql + " " + psw );
			_logger.error( "updateUDCSourceInFields: " + sqle.getMessage() );
			throw new LocalizedException( sqle, "udc.remote.rename.def_sources" );
		}
		finally
		{
			WmSqlUtil.close( psw );
		}
	}

	/**
	 *	Records a UDC's old and new field names in the rename history.
	 *	@param	conn		A connection to the repository.
	 *	@param	newName		The new field name.
	 *	@param	pk			The UDC being renamed.
	 */
	public void addUdcToRenameHistory( Connection conn, String newName, UdcPk pk ) throws LocalizedException
	{
		PreparedStatementWrapper	psw;
		ResultSet					rs;
		String						sql;
		int							entity_id;

		psw = null;
		rs  = null;
		// An exact, case-sensitive match on entity_name, unlike the UPPER comparison used in
		// getUdcPk.
		sql = "SELECT entity_ID FROM wmn_entity WHERE entity_name = ?";

		try
		{
			psw = new PreparedStatementWrapper( conn.prepareStatement( sql ) );
			psw.setString( 1, pk.getEntityName() );

			rs = psw.executeQuery();
			// The result of next() is ignored, so if the entity is missing, getInt fails on an
			// empty result and the error is reported through the catch below.
			rs.next();

			entity_id = rs.getInt( 1 );

			// The first statement is closed, and rs cleared, before psw is reused, so the finally
			// block does not close the same result set twice.
			WmSqlUtil.close( psw, rs );
			rs  = null;

			sql = "INSERT INTO wmd_UDC_RenameHist \n" +
				  "( Field_ID, entity_ID, OldName, NewName, TStamp ) \n" +
				  "VALUES ( ?, ?, ?, ?, SYSDATE )";

			psw = new PreparedStatementWrapper( conn.prepareStatement( sql ) );
			psw.setInt   ( 1, pk.getId() );
			psw.setInt   ( 2, entity_id );
			// The old name is taken from pk, so this must be called with the key read before the
			// rename.
			psw.setString( 3, pk.getFieldName() );
			psw.setString( 4, newName 	);
			psw.executeUpdate();
		}
		catch( SQLException sqle )
		{
			_logger.error( "addUdcToRenameHistory: " + sql + " " + psw );
			_logger.error( "addUdcToRenameHistory: " + sqle.getMessage() );
			throw new LocalizedException( sqle, "udc.remote.rename.history", newName, pk.getEntityName(), pk.getFieldName() );
		}
		finally
		{
			WmSqlUtil.close( psw, rs );
		}
	}

	/**
	 * Creates a transient or non-persistent UdcField for object model access
	 * or other non remote repository based API calls.
	 * 
	 * @param fieldName Name of the Udc.
	 * @param entityName  Entity associated with the field.
	 * @param udcSource The source of the Udc.
	 * @param description The description of the field.
	 * @param heading1 The first heading of the field.
	 * @param heading2 The second heading of the field.
	 * @param complex The complex flag for the field.
	 * @param aggregationType The aggregation type of the field.
	 * @param dataType The data type of the field.
	 * @return The transient UdcField
	 */
	public UdcField createTransientUdcField( String fieldName, String entityName, String udcSource,
			String description, String heading1, String heading2, boolean complex,
			String aggregationType, String dataType )
	{
		// Technology types are not set on the transient field.
		UdcField field = new WmModuleVersionUdcField();
		field.setFieldName( fieldName );
		field.setEntityName( entityName );
		field.setUdcSource( udcSource );
		field.setDescription( description );
		field.setHeading1( heading1 );
		field.setHeading2( heading2 );
		field.setAggregationType( aggregationType );
		field.setDataType( dataType );
		field.setComplex( complex );
		
		return field;
	}

	// Private Interface..........................................................................................

	/**
	 * Updates the calcSource and status field in the repository with values from the UDC field.
	 * 
	 * @param connection		A connection to the repository.
	 * @param pk				The remote repository primary key to update.
	 * @param field				Specifies the udc field to update.
	 */
	private void updateCalcSource( Connection connection, UdcPk pk, UdcField field ) throws LocalizedException
	{
		PreparedStatementWrapper	psw;
		String						sql;

		psw = null;
		sql = null;
		try
		{
			sql = "UPDATE wmd_udc_def \n" +
				  "   SET calc_source = ?,\n" +
				  "       status = ? WHERE field_id = ? \n";
			psw = new PreparedStatementWrapper( connection.prepareStatement( sql ) );
			psw.setString( 1, field.getCalcSource() );
			// Status is 'V' when the field reports itself valid and 'I' otherwise.
			psw.setString( 2, field.isValid() ? "V" : "I" );
			psw.setInt(3, pk.getId());
			psw.execute();
		}
		catch( SQLException sqle )
		{
			_logger.error( "updateCalcSource: " + sql + " " + psw );
			_logger.error( "updateCalcSource: " + sqle.getMessage() );
			// Reuses the update error key, so a failure here during createUDC is reported as an
			// update error rather than a save error.
			throw new LocalizedException( "udc.remote.error_on_update", field.getEntityName(), field.getFieldName() );
		}
		finally
		{
			WmSqlUtil.close( psw );
		}
	}
}
