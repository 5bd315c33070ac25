/*
 * Reads and writes the data dictionary behind user-defined calculated fields (UDCs): creating,
 * updating and deleting them through wm_dictionary stored routines, resolving their keys and data
 * types, listing technologies and functions, and supporting renames. Every method works on a
 * Connection supplied by the caller, prepares its own statement, and closes it in a finally block.
 * SQLException is either turned into a LocalizedException with a message key or passed to
 * WmApiUtil.handleUnexpectedSQLException. Create and update share one preparation path: resolve
 * data and aggregation type through the metadata helper, then build a technology mask against
 * getTechTypes, and only then bind parameters. getUdcPk falls back to getSystemUdcPk when the
 * owner join finds nothing.
 */
package com.jalnorex.prospect.enterprise.api.udcEditor;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.sql.PreparedStatementWrapper;
import com.jalnorex.prospect.enterprise.api.WmApiField;
import com.jalnorex.prospect.enterprise.api.WmModuleVersionUdcField;
import com.jalnorex.prospect.enterprise.api.impl.WmApiUtil;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Keeps no per-call state apart from the logger; the two helpers are static and shared by every
 * instance.
 */
public class WmRemoteUdcApi
{
	// the logger 
	private final Logger _logger = LogHelper.getLogger(WmRemoteUdcApi.class);
	//
	// Helpers
	//
	private static final WmFieldMetadataHelperApi _helper = new WmFieldMetadataHelperApi();
	/**
	 * Used here only to turn a username into the numeric user id passed to the dictionary
	 * routines.
	 */
	private static final WmRemoteUserApi _user = new WmRemoteUserApi();
	
	//
	// Misc Utils
	//
	public int getIdForUsername(Connection conn, String username) throws LocalizedException {
		return _user.getIdForUsername(conn, username );
	}
	/**
	 * Calls the new_udc_f function, which returns the new field id in out parameter 1. The
	 * returned key pairs that id with the caller's username as owner and the entity and field
	 * names from the input field.
	 */
	public WmRemoteUdcPk createUDC(Connection conn, WmModuleVersionUdcField field, String username ) 
	throws LocalizedException {
		final String PROC = "newUDC : ";
		final String sql = "{ ? = call wm_dictionary.new_udc_f( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? ) }";

		// Runs before any statement is prepared or any lookup is made.
		field.valid();
		long start = System.currentTimeMillis();
		PreparedStatementWrapper w = null;
		WmRemoteUdcPk result = null;

		//
		// Get Datatype, see if it needs mapping
		//
		String dataType = _helper.makeDataType(conn, field.getDataType());
		String aggrType = _helper.makeAggrType(conn, field.getAggregationType());

		//
		// Build the Tech Mask
		//
		WmUDCTechnology[] available = getTechTypes(conn);
		// The mask is built against the full list read from wmd_technology, so every create costs
		// an extra query before the function call.
		int techMask = WmFieldMetadataHelperApi.makeTechMask(field.getTechnologyTypes(), available );

		//
		// Updated Params for UDC, plus call the New UDC function.
		//
		try {

			int userId = getIdForUsername(conn,username);
			int dsId = _helper.getDatasourceId(conn);

			// With the "? = call" form, index 1 is the return value, so the twelve function
			// arguments are bound at indices 2 through 13.
			w = new PreparedStatementWrapper(conn.prepareCall(sql));
			w.asCallableStatement().registerOutParameter(1, Types.INTEGER);
			w.setString( 2, field.getFieldName());
			w.setString( 3, field.getEntityName());
			w.setInt( 4, dsId);
			w.setInt( 5, userId);
			w.setString( 6, dataType);
			w.setString( 7, field.getUdcSource());
			w.setString( 8, field.getHeading1());
			w.setString( 9, field.getHeading2());
			w.setString( 10, field.getDescription());
			w.setInt( 11, techMask);
			w.setString( 12, aggrType);
			// The last function argument is always the literal "N", both here and in updateUDC.
			w.setString( 13, "N");
			w.execute();
			// The out parameter can be read only after execute has run.
			result = new WmRemoteUdcPk(w.asCallableStatement().getInt(1), username, 
					field.getEntityName(), field.getFieldName());

			//
			// Log dbCall time
			//
			if (_logger.isDebugEnabled()) {
				long end = System.currentTimeMillis();
				// start was taken before the type, mask, user and datasource lookups, so the
				// logged "dbCall" time covers those queries as well as the function call.
				int delta = (int) (end - start);
				_logger.debug(PROC + "dbCall (ms): " + delta);
			}
		} catch (SQLException e) {
			// w is still null if prepareCall itself failed; in that case the bound parameters are
			// left out of the log message.
			String message = PROC+e.getMessage() + "\n" +
			sql + "\n" +
			(w == null ? "" : w.toString());
			_logger.error( message);
			// The SQLException is logged but not chained into the LocalizedException. Callers see
			// only the message key with the entity and field names.
			throw new LocalizedException(
					"udc.remote.error_on_save", field.getEntityName(), field.getFieldName());
		} finally {
			WmSqlUtil.closeStatement( w );
		}
		return result;
	}
	/**
	 * Prepares its parameters the same way as createUDC, but calls the update_udc procedure keyed
	 * by the existing field id. Entity and field names are not passed, so a rename goes through
	 * changeUDCName instead.
	 */
	public void updateUDC( Connection conn, WmRemoteUdcPk key, WmModuleVersionUdcField field, String username  ) 
	throws LocalizedException {
		final String PROC = "updateUDC : ";
		final String sql = "{ call wm_dictionary.update_udc( ?, ?, ?, ?, ?, ?, ?, ?, ? ) }";

		field.valid();
		long start = System.currentTimeMillis();
		// The wrapper is created before the try and receives its statement later, so it is never
		// null in the catch block.
		PreparedStatementWrapper w = new PreparedStatementWrapper();

		//
		// Get Datatype, see if it needs mapping
		//
		String dataType = _helper.makeDataType(conn, field.getDataType());
		String aggrType = _helper.makeAggrType(conn, field.getAggregationType());                       

		//
		// Build the Tech Mask
		//
		WmUDCTechnology[] available = getTechTypes(conn);
		int techMask = WmFieldMetadataHelperApi.makeTechMask(field.getTechnologyTypes(), available );

		//
		// Updated Params for UDC, plus call the update UDC procedure.
		//
		try {

			w.setPreparedStatement(conn.prepareCall(sql));
			
			// A plain procedure call has no return slot, so the key id takes index 1 and the eight
			// values follow at 2 through 9.
			w.setInt( 1, key.getId());
			w.setString( 2, dataType);
			w.setString( 3, field.getUdcSource());
			w.setString( 4, field.getHeading1());
			w.setString( 5, field.getHeading2());
			w.setString( 6, field.getDescription());
			w.setInt( 7, techMask);
			w.setString( 8, aggrType);
			w.setString( 9, "N");
			w.execute();

			//
			// Log dbCall time
			//
			if (_logger.isDebugEnabled()) {
				long end = System.currentTimeMillis();
				int delta = (int) (end - start);
				_logger.debug(PROC + "dbCall (ms): " + delta);
			}
		} catch (SQLException e) {
			String message = PROC+e.getMessage() + "\n" +
			sql + "\n" +
			(w == null ? "" : w.toString());
			_logger.error( message);
			// The error names the field by the key's entity and field names, not by those in the
			// edited field object.
			throw new LocalizedException(
					"udc.remote.error_on_update", key.getEntityName(), key.getFieldName());
		} finally {
			WmSqlUtil.closeStatement( w );
		}
		return;	
	}
	/**
	 * Removes the field through the delete_udc procedure, using only the key's id.
	 */
	public void deleteUDC( Connection conn, WmRemoteUdcPk key ) throws LocalizedException {
		final String PROC = "updateUDC : ";
		final String sql = "{ call wm_dictionary.delete_udc( ? ) }";
		CallableStatement s = null;

		try {

			long start = System.currentTimeMillis();
			s = conn.prepareCall(sql);
			s.setInt( 1, key.getId());
			s.execute();

			//
			// Log dbCall time
			//
			if (_logger.isDebugEnabled()) {
				long end = System.currentTimeMillis();
				int delta = (int) (end - start);
				_logger.debug(PROC + "dbCall (ms): " + delta);
			}
		} catch (SQLException e) {

			// Constraint errors are turned into a "dependency_exists" message without logging. Any
			// other error code is logged together with the SQL and reported as a delete failure.
			if ( e.getErrorCode() == UNIQUE_CONSTRAINT || e.getErrorCode() == INTEGRITY_CONSTRAINT ) 
				throw new LocalizedException("udc.remote.dependency_exists", key.getEntityName(), key.getFieldName());
			else {
				String message = PROC+e.getMessage() + "\n" +
				sql ;
				_logger.error( message);
				throw new LocalizedException(
						"udc.remote.error_on_delete", key.getEntityName(), key.getFieldName());
			}
		} finally {
			WmSqlUtil.closeStatement( s );
		}
	}

	/**
	 * DECODE maps stored code 'I' to "Integer" and 'F' to "Float"; any other code, including null,
	 * becomes "String". Names are matched with exact case, unlike getUdcPk. If no row matches, the
	 * result is null. If several rows match, only the first is used.
	 */
	public String lookupFieldDataType(Connection conn, String entityName, String fieldName) throws LocalizedException {
		final String PROC = "lookupFieldDataType: ";
		final String sql = 
			"SELECT "
				+"DECODE(f.datatype, 'I', 'Integer', 'F', 'Float', 'String') "
			+ "FROM wmd_field_def f, wmd_dict_name d, wmn_entity e "
			+ "WHERE f.field_id = d.field_id "
			+ "AND   f.entity_id = e.entity_id "
			+ "AND   e.entity_name = ? "
			+ "AND   d.name = ?";

		String dataType = null;
		PreparedStatement s = null;
		ResultSet rs = null;
		try {
			s = conn.prepareStatement(sql);
			s.setString( 1, entityName);
			s.setString( 2, fieldName);
			rs = s.executeQuery();

			if ( rs.next()) {
				dataType = rs.getString(1);
			}
			
			if ( _logger.isDebugEnabled() ){
				_logger.debug( "lookupFieldDataType("+entityName+", "+fieldName+") : " +dataType); 
			}
		}
		catch (SQLException e ) {
			String message = PROC+e.getMessage() + "\n" +
			sql;
			_logger.error( message);
			throw new LocalizedException( "dictionary.sqlerror", e.getMessage()); 
		}
		finally {
			WmSqlUtil.close( s, rs );
		}
		return dataType;
	}

	/**
	 * Matches entity and field names case-insensitively and keeps only rows with field_type 'U'.
	 * Joining field_owner to pm_user supplies the owner name stored in the key.
	 */
	public WmRemoteUdcPk getUdcPk( Connection conn, WmApiField field) throws LocalizedException 
	{ 
		final String PROC = "getUdcPk: ";
		final String sql = "SELECT name.field_id, pm_user.name, ent.entity_name, name.name " +
		" FROM wmd_dict_name name, wmn_entity ent, wmd_field_def def, pm_user " +
		" WHERE name.entity_id = ent.entity_id " +
		" AND def.entity_id = ent.entity_id " +
		" AND def.field_id = name.field_id " +
		" AND def.field_type = 'U' " +
		" AND def.field_owner = pm_user.id " + 
		" AND UPPER( ent.entity_name ) = UPPER( ? ) " + 
		" AND UPPER( name.name ) = UPPER( ? ) ";
		PreparedStatement s = null;
		ResultSet rs = null;
		try {
			
			s = conn.prepareStatement(sql);
			s.setString( 1, field.getEntityName());
			s.setString( 2, field.getFieldName());
			rs = s.executeQuery(); 
			
			// The field_owner of a WMA system field may refer to a user that no longer exists
			// in pm_user, so the join above finds nothing. For user-defined fields the owner
			// exists in pm_user.
			if (! rs.next() ) {
				// Check if the WMA system field is from a deleted user.
				_logger.debug("Field version may not match. Checking if it belongs to a deleted user. ");
				// getSystemUdcPk runs while this statement and result set are still open; the
				// finally block closes them only after that call returns. A null from the fallback
				// is passed straight through to the caller.
				return getSystemUdcPk(conn, field);				
			}
			else {  
				// Column order follows the SELECT list: field id, owner name, entity name,
				// dictionary name.
				return new WmRemoteUdcPk( rs.getInt(1), rs.getString(2), rs.getString(3), rs.getString(4));
			}
		}
		catch (SQLException e ) {
			String message = PROC+e.getMessage() + "\n" +
			sql;
			_logger.error( message);
			throw new LocalizedException(
					"udc.remote.pk_notfound", field.getEntityName(), field.getFieldName() ); 
		}
		finally {
			WmSqlUtil.close( s, rs );
		}
	}

	/**
	 * A UDC belonging to a WMA system field is retrieved by field name and entity name only,
	 * since its fieldOwner is not a user in pm_user. The owner of the returned key is "system".
	 * Returns null if no such field exists.
	 */
	public WmRemoteUdcPk getSystemUdcPk( Connection conn, WmApiField field) throws LocalizedException 
	{
		final String PROC = "getSystemUdcPk: ";
		_logger.debug(PROC + " started ");
		// Same joins and case-insensitive name match as getUdcPk, but keeps only rows whose owner
		// id has no pm_user row, so the owner column is not selected.
		final String sql = "SELECT name.field_id, ent.entity_name, name.name " 
				+ " FROM wmd_dict_name name, wmn_entity ent, wmd_field_def def " 
				+ " WHERE name.entity_id = ent.entity_id " 
				+ " AND def.entity_id = ent.entity_id " 
				+ " AND def.field_id = name.field_id " 
				+ " AND def.field_type = 'U' " 
				+ " AND def.field_owner NOT IN (select id from pm_user) "
				+ " AND UPPER( ent.entity_name ) = UPPER( ? ) " 
				+ " AND UPPER( name.name ) = UPPER( ? ) ";
		PreparedStatement s = null;
		ResultSet rs = null;
		try {
			
			s = conn.prepareStatement(sql);
			s.setString( 1, field.getEntityName());
			s.setString( 2, field.getFieldName());
			rs = s.executeQuery(); 
			
			if (! rs.next() ) {				
				return null;
			}
			else {
				// The owner of this field is fake, so report it as the WMA system user
				return new WmRemoteUdcPk( rs.getInt(1), "system", rs.getString(2), rs.getString(3));
			}		
			
		}
		catch (SQLException e ) {
			String message = PROC+e.getMessage() + "\n" +
			sql;
			_logger.error( message);
			throw new LocalizedException(
					"udc.remote.pk_notfound", field.getEntityName(), field.getFieldName() ); 
		}
		finally {
			WmSqlUtil.close( s, rs );
		} 
	}

	//
	// Tech Mask Utils
	//
	private final WmUDCTechnology makeTechnology(ResultSet rs) throws SQLException {
		WmUDCTechnology t = new WmUDCTechnology();
		t.setId( rs.getInt(1) );
		t.setTechnologyName(rs.getString(2));
		t.setChar(rs.getString(3));
		t.setBit(rs.getInt(4));
		t.setDescription(rs.getString(5));
		return t;
	}
	/**
	 * Returns every row of wmd_technology. On a SQL error it logs the message and SQL, then hands
	 * the exception to WmApiUtil.handleUnexpectedSQLException.
	 */
	public WmUDCTechnology[] getTechTypes( Connection conn ) throws LocalizedException
	{
		final String PROC = "getTechTypes: ";
		final String sql =
			"SELECT tech_id, tech_name, \n" +
			"       tech_char, tech_bit, \n" +
			"       tech_desc \n" +
			"FROM wmd_technology";
		PreparedStatement s = null;
		ResultSet rs = null;
		List list = new LinkedList();
		try {
			long start = System.currentTimeMillis();
			s = conn.prepareStatement(sql);
			rs = s.executeQuery();
			while ( rs.next() ) {
				list.add( makeTechnology(rs) );
			}
		}
		catch ( SQLException e ) {
			String message = PROC+e.getMessage() + "\n" +
			sql;
			_logger.error(message);
			WmApiUtil.handleUnexpectedSQLException(PROC, e, _logger);
		}
		finally {
			WmSqlUtil.close( s, rs );
		}
		// The array is sized from the list after the finally block, so no rows gives an empty
		// array rather than null.
		WmUDCTechnology[] result = new WmUDCTechnology[list.size()];
		list.toArray(result);
		return result;
	}
	/**
	 * Returns only the technologies linked to one field through wmd_field_tech, looked up by the
	 * key's id.
	 */
	public WmUDCTechnology[] getTechTypes(Connection conn, WmRemoteUdcPk pk) 
	throws LocalizedException {
		final String PROC = "getTechTypes: ";
		final String sql =
			"SELECT t.tech_id, t.tech_name, \n" +
			"       t.tech_char, t.tech_bit, " +
			"       t.tech_desc \n" +
			"FROM wmd_technology t, \n" +
			"     wmd_field_tech f \n" +
			"WHERE t.tech_id = f.tech_id \n" +
			"  AND f.field_id = ?";
		PreparedStatement s = null;
		ResultSet rs = null;
		long start = System.currentTimeMillis();
		List list = new LinkedList();
		try {
			s = conn.prepareStatement(sql);
			s.setInt( 1, pk.getId() );
			rs = s.executeQuery();
			while ( rs.next() ) {
				list.add( makeTechnology(rs) );
			}
		}
		catch ( SQLException e ) {
			String message = PROC+e.getMessage() + "\n" +
			sql;
			_logger.error(message);
			WmApiUtil.handleUnexpectedSQLException(PROC, e, _logger);
		}
		finally {
			WmSqlUtil.close( s, rs );
		}
		WmUDCTechnology[] result = new WmUDCTechnology[list.size()];
		list.toArray(result);
		return result;
	}
	
	//
	// UDC Function Base Methods
	//
	public WmUDCFunction[] getFunctionList( Connection conn ) 
	throws LocalizedException 
	{
		// Lists every function joined to its type name from wme_function_type.
		final String PROC = "getFunctionList";
		final String sql =
			"SELECT f.function_name, t.function_type_name, \n" +
			"  f.function_signature, f.function_desc \n" +
			"FROM wme_function f, wme_function_type t \n" +
			"WHERE f.function_type_id = t.function_type_id";
      
		PreparedStatement s = null;
		ResultSet rs = null;
		LinkedList list = new LinkedList();
		try {
			s = conn.prepareStatement(sql);
			rs = s.executeQuery();
			while (rs.next()) {
				int idx = 1;
				// Java evaluates the arguments left to right, so idx takes column 1 for the name
				// and column 2 for the type, leaving 3 and 4 for the signature and description.
				WmUDCFunction func = new WmUDCFunction(rs.getString(idx++), rs.getString(idx++));
				func.setSignature(rs.getString(idx++));
				func.setDescription(rs.getString(idx++));
				list.add(func);
			}
		}
		catch (SQLException e ) {
			String message = PROC+e.getMessage() + "\n" +
			sql;
			_logger.error(message);
			WmApiUtil.handleUnexpectedSQLException(PROC, e, _logger);
		}
		finally {
			WmSqlUtil.closeObjects(s, rs);
		}
		WmUDCFunction[] result = new WmUDCFunction[list.size()];
		list.toArray(result);
		return result;
	}
	//
	// UDC Rename
	//
	private final static int UNIQUE_CONSTRAINT = 1;
	private final static int INTEGRITY_CONSTRAINT = 2292;
	
	
	/**
	 * Searches udc_source with INSTR for the old field name, ignoring case. Only namespace 0 names
	 * and definitions without an error message are considered. Because this is a substring test, a
	 * field named "AGE" also matches a source containing "PAGE", so the result is only a candidate
	 * list. The old field's entity is not part of the query, so matches can come from any entity.
	 */
	public Collection findPossibleFieldDependencies( 
			Connection conn, WmApiField oldField) throws LocalizedException
	{
		Collection result = new ArrayList();
		final String QUERY = "findPossibleFieldDependencies";
		final String SQL = 
			"SELECT e.entity_name, n.name \n" +
			"FROM wmd_udc_def u, wmd_dict_name n, wmn_entity e \n"    +
			"WHERE u.field_ID = n.field_ID \n" +
			"  AND n.namespace_ID = 0 \n" +
			"  AND u.entity_id = e.entity_id \n" +
			"  AND INSTR(UPPER(u.udc_source), UPPER(?)) != 0 \n" +
			"  AND u.error_msg IS NULL"; 
			
		PreparedStatement ps = null;
		
		try {
			ps = conn.prepareStatement(SQL);
			ps.setString(1, oldField.getFieldName());
			ResultSet rs = ps.executeQuery();
			while (rs.next()) {
				// Each hit becomes a WmApiField built from the entity name and dictionary name.
				result.add(new WmApiField(rs.getString(1), rs.getString(2))); 
			}
		}
		catch (SQLException e) {
			String message = QUERY + e.getMessage() + "\n" +
			SQL;
			_logger.error(message);
			// Unlike the create and update paths, this one chains the SQLException into the
			// LocalizedException.
			throw new LocalizedException(
					e, "udc.remote.find_dependencies",oldField.getEntityName(), oldField.getFieldName());
		}
		finally {
			WmSqlUtil.close(ps);
		}
		return result;	
	}
	
	
	/**
	 * Renames only the namespace 0 dictionary entry for the field id. The update count is not
	 * read, so an id with no matching row changes nothing and raises no error.
	 */
	public void changeUDCName(Connection conn, String newFieldName, WmRemoteUdcPk oldField) throws LocalizedException {
		
		final String _PROC = "changeUdcName: ";
		final String SQL = 
			"UPDATE wmd_dict_name \n" +
			"   SET name = ? \n" +
			" WHERE field_id  = ? \n" +
			"   AND namespace_id = 0" ;
		
		PreparedStatement ps = null;
		try {
			ps = conn.prepareStatement(SQL);
			ps.setString(1, newFieldName);
			ps.setInt(2, oldField.getId());
			ps.executeUpdate();
		}
		catch (SQLException e) {
			LocalizedMessage msg = null;
			// A unique-constraint error means the new name is already taken, and it gets its own
			// message keyed only by the new name.
			if (e.getErrorCode() == UNIQUE_CONSTRAINT) {
				msg = new LocalizedMessage("udc.editor.rename.name_exists", newFieldName);
			}
			else {
				msg = new LocalizedMessage("udc.remote.rename.dictionary",
						newFieldName, oldField.getEntityName(), oldField.getFieldName());
			}
			_logger.error(_PROC + msg.getMessage());
			throw new LocalizedException(e, msg);
		}
		finally {
			WmSqlUtil.close(ps);
		}
	}
	/**
	 * Each element must be a WmModuleVersionUdcField, because the loop casts every element. Its
	 * calc source becomes the new udc_source of the field that wm_dictionary.find_field resolves
	 * from the entity and field names. An empty collection prepares no statement at all.
	 */
	public void updateUDCSourceInFields(Connection conn, Collection changes) throws LocalizedException {
		final String QUERY = "updateUDCDefSource";
		final String SQL = 
			"UPDATE wmd_UDC_def \n" +
			"SET udc_source = ? \n" +
			"WHERE field_id = wm_dictionary.find_field(?, ?) \n"; 
		PreparedStatement ps = null;
		try {
			if (! changes.isEmpty()) {
				ps = conn.prepareStatement(SQL);
				Iterator iter = changes.iterator();
					while (iter.hasNext())  {
					WmModuleVersionUdcField field  = (WmModuleVersionUdcField)iter.next();
					ps.setString(1, field.getCalcSource());
					ps.setString(2, field.getEntityName());
					ps.setString(3, field.getFieldName());
					ps.addBatch();
				}
				// All rows go in one batch, so a single SQLException fails the whole call and is
				// reported with the "def_sources" key.
				int[] results = ps.executeBatch();
				if (_logger.isDebugEnabled())
					_logger.debug(QUERY + ": " + "updated " + results.length + " batches");
				// Per-entry counts are only logged, never acted on. For example, 0 when find_field
				// matches no row falls to the default branch and logs "updated 0 rows".
				for (int i = 0; i < results.length; i++) {
					switch (results[i]) {
						case Statement.SUCCESS_NO_INFO :
							if (_logger.isDebugEnabled())
								_logger.debug(QUERY + "[" + i + "]: " + "SUCCESS_NO_INFO");
							break;
						case Statement.EXECUTE_FAILED :
							if (_logger.isDebugEnabled())
								_logger.debug(QUERY + "[" + i + "]: " + "EXECUTE_FAILED");
							break;
						case 1 :
							// exactly one row updated, as expected
							break;
						default :
							if (_logger.isDebugEnabled())
								_logger.debug(QUERY + "[" + i + "]: " +  "updated " + results[i] + " rows"); 
					} 
				}

			}
		}
		catch (SQLException e) {
			String message = QUERY + e.getMessage() + "\n" +
			SQL;
			_logger.error(message);
			throw new LocalizedException(e, "udc.remote.rename.def_sources");
		}
		finally {
			WmSqlUtil.close(ps);
		}
	}
	/**
	 * Takes two steps on the same variables: it looks up the entity id by exact entity name, then
	 * inserts a rename-history row with the field id, old name, new name and SYSDATE.
	 */
	public void addNameChangeToQueue(Connection conn,
			String newFieldName, WmRemoteUdcPk oldField) throws LocalizedException {
		final String QUERY = "insertNameChangeHist";
		final String GET_ENT_ID = 
			"SELECT entity_ID FROM wmn_entity WHERE entity_name = ?";
		final String SQL = 
			"INSERT INTO wmd_UDC_RenameHist \n" +
			"( Field_ID, entity_ID, OldName, NewName, TStamp ) \n" +
			"VALUES \n" +
			"( ?, ?, ?, ?, SYSDATE )";
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			ps = conn.prepareStatement(GET_ENT_ID);
			ps.setString( 1, oldField.getEntityName());
			rs = ps.executeQuery();
			rs.next();
			// The entity id is read from the first row of the lookup.
			int entID = rs.getInt(1);
			
			// The lookup statement and result set are closed before ps and rs are reassigned;
			// otherwise the finally block would close only the insert statement.
			WmSqlUtil.close(ps, rs);
			
			ps = conn.prepareStatement(SQL);
			ps.setInt( 1, oldField.getId());
			ps.setInt( 2, entID);
			ps.setString( 3, oldField.getFieldName());
			ps.setString( 4, newFieldName);
			ps.executeUpdate();
		}
		catch (SQLException e) {
			String message = QUERY + e.getMessage() + "\n" +
			SQL;
			_logger.error(message);
			throw new LocalizedException(e, "udc.remote.rename.history", 
					newFieldName, oldField.getEntityName(), oldField.getFieldName());
		}
		finally {
			WmSqlUtil.close(ps, rs);
		}
	}
}
