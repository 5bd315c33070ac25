/*
 * Creates, reads, updates, renames and deletes UDC field definitions by calling procedures in the
 * database package pe_udc and querying the view pe_udc_field_vw over a Connection supplied by the
 * caller. Each method prepares its own statement and closes it in a finally block, while commit
 * and rollback stay with the caller. Every read shares the column list in _selectSql, and
 * buildField maps those columns by position into EnterpriseUdcField objects. Database errors are
 * logged and rethrown as LocalizedException with a message key and the entity and field names, and
 * some vendor error codes get their own messages. importEnterpriseUdcFields combines the lookup
 * with createUDC or updateUDC to create or update each field in a batch.
 */
package com.jalnorex.prospect.enterprise.api.udcEditor;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.sql.PreparedStatementWrapper;
import com.jalnorex.prospect.enterprise.api.ApiField;
import com.jalnorex.prospect.enterprise.api.EnterpriseUdcField;
import com.jalnorex.prospect.enterprise.api.UdcField;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.WmApiField;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

public class EnterpriseUdcApi extends CommonUdcApi {

    private static final Logger _logger = LogHelper.getLogger(EnterpriseUdcApi.class);

    /**
     * Holds the column list without a WHERE clause, and each query appends its own filter after
     * the trailing newline. buildField reads these twenty columns by index 1 to 20, so adding,
     * removing or reordering a column here needs the same change there.
     */
    private static final String _selectSql =
        "SELECT entity_name, field_name, aggr_name,\n" +
        "       field_type, is_dimension, key_ordinal,\n" +
        "       local_data, heading1, heading2,\n" +
        "       description, is_enabled, is_parentkey,\n" +
        "       is_deleted, field_group_name, udc_source,\n" +
        "       calc_source, owner, modified,\n" +
        "       is_valid, is_complex\n" +
        "  FROM pe_udc_field_vw f \n";

    /**
     * Vendor error codes compared with SQLException.getErrorCode(): REPORT_DEPENDENCY in
     * checkUdcReportDependencies, the two constraint codes in deleteUDC, and UNIQUE_CONSTRAINT
     * again in changeUDCName.
     */
    private static final int REPORT_DEPENDENCY = 20119;
    private static final int INTEGRITY_CONSTRAINT = 2292;
    private static final int UNIQUE_CONSTRAINT = 1;

    /**
     * Inserts a UDC through the stored function pe_udc.new_udc and returns a key built from the
     * integer the function returns, together with the owner, entity name and field name taken from
     * udc. udc.valid() is called before the statement is prepared. On a SQLException nothing is
     * returned, and a LocalizedException keyed udc.enterprise.error_on_save is thrown instead.
     */
    public UdcPk createUDC(
        Connection              con, 
        UdcField             udc)
        throws LocalizedException
    {
        int columnIndex = 1;
        udc.valid();
        UdcPk pk = null;
        PreparedStatementWrapper savePment = null;
        // start is taken before prepareCall, so the debug time includes preparing the call as well
        // as executing it.
        long start = System.currentTimeMillis();
        try
        {
            savePment = new PreparedStatementWrapper(con.prepareCall(
                "{ ? = call pe_udc.new_udc( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? ) }"));
                // Position 1 is the function result and must be registered as an OUT parameter
                // before execute. Because columnIndex then moves on, ENTITY_NAME binds at 2 and
                // IS_COMPLEX at 13, and a new input must be inserted in the order the procedure
                // declares.
                savePment.asCallableStatement().registerOutParameter(columnIndex++, Types.INTEGER);
                savePment.setString(columnIndex++, udc.getEntityName());//in ENTITY_NAME
                savePment.setString(columnIndex++, udc.getFieldName());//in FIELD_NAME
                savePment.setString(columnIndex++, udc.getAggregationType());//in AGGR_NAME VARCHAR2,
                savePment.setString(columnIndex++, udc.getHeading1());//in HEADING1 VARCHAR2,
                savePment.setString(columnIndex++, udc.getHeading2());//in HEADING2 VARCHAR2,
                savePment.setString(columnIndex++, udc.getDescription());//in DESCRIPTION VARCHAR2,
                savePment.setString(columnIndex++, udc.getDataType());//in FIELD_TYPE VARCHAR2,
                savePment.setString(columnIndex++, udc.getUdcSource());//in UDC_SOURCE VARCHAR2,
                savePment.setString(columnIndex++, udc.getCalcSource());//in CALC_SOURCE VARCHAR2,
                savePment.setString(columnIndex++, udc.getOwner());//in OWNER
                // Booleans travel as the strings "Y" and "N", the same encoding that buildField
                // decodes on the way back.
                savePment.setString(columnIndex++, udc.isValid() ? "Y" : "N");//in IS_VALID VARCHAR2,
                savePment.setString(columnIndex++, udc.isComplex() ? "Y" : "N");//in IS_COMPLEX VARCHAR2
            savePment.execute();
            // The new id is read from OUT parameter 1 only after execute has succeeded, so the
            // returned key always carries the id assigned by the database.
            pk = new EnterpriseUdcPk(
                savePment.asCallableStatement().getInt(1),
                udc.getOwner(),
                udc.getEntityName(),
                udc.getFieldName());
            if (_logger.isDebugEnabled()) {
                _logger.debug("createUDC : dbCall (ms): " + (int)(System.currentTimeMillis() - start));
            }
        } catch (SQLException e) {
            _logger.error( "createUDC : " + 
                "{ ? = call pe_udc.new_udc( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? ) } " + savePment);
            _logger.error("createUDC : " + e.getMessage());
            throw new LocalizedException("udc.enterprise.error_on_save",
                                         udc.getEntityName(), udc.getFieldName());
        } finally {
            // Runs on both the success path and the error path, so the callable statement is
            // released even when execute throws.
            WmSqlUtil.closeStatement(savePment);
        }
        return pk;
    }

    /**
     * Sends the same twelve values as createUDC to pe_udc.update_udc. Because it is a plain
     * procedure call with no result, binding starts at position 1 and IS_COMPLEX lands at 12. No
     * id is passed, only the entity and field names. A SQLException becomes
     * udc.enterprise.error_on_update.
     */
    public void updateUDC(
        Connection                  con,
        UdcField                 udc)
        throws LocalizedException
    {
        int columnIndex = 1;
        udc.valid();
        PreparedStatementWrapper savePment = null;
        long start = System.currentTimeMillis();
        try {
            savePment = new PreparedStatementWrapper(con.prepareCall(
                "{ call pe_udc.update_udc( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? ) }"));
                savePment.setString(columnIndex++, udc.getEntityName());//in ENTITY_NAME
                savePment.setString(columnIndex++, udc.getFieldName());//in FIELD_NAME
                savePment.setString(columnIndex++, udc.getAggregationType());//in AGGR_NAME VARCHAR2,
                savePment.setString(columnIndex++, udc.getHeading1());//in HEADING1 VARCHAR2,
                savePment.setString(columnIndex++, udc.getHeading2());//in HEADING2 VARCHAR2,
                savePment.setString(columnIndex++, udc.getDescription());//in DESCRIPTION VARCHAR2,
                savePment.setString(columnIndex++, udc.getDataType());//in FIELD_TYPE VARCHAR2,
                savePment.setString(columnIndex++, udc.getUdcSource());//in UDC_SOURCE VARCHAR2,
                savePment.setString(columnIndex++, udc.getCalcSource());//in CALC_SOURCE VARCHAR2,
                savePment.setString(columnIndex++, udc.getOwner());//in OWNER
                savePment.setString(columnIndex++, udc.isValid() ? "Y" : "N");//in IS_VALID VARCHAR2,
                savePment.setString(columnIndex++, udc.isComplex() ? "Y" : "N");//in IS_COMPLEX VARCHAR2
            savePment.execute();
            if (_logger.isDebugEnabled()) {
                _logger.debug("updateUDC : dbCall (ms): " + (int)(System.currentTimeMillis() - start));
            }
        } catch (SQLException e) {
            _logger.error( "updateUDC : " +
                "{ call pe_udc.update_udc( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? ) } " + savePment);
            _logger.error("updateUDC : " + e.getMessage());
            throw new LocalizedException("udc.enterprise.error_on_update",
                                         udc.getEntityName(), udc.getFieldName());
        } finally {
            WmSqlUtil.closeStatement(savePment);
        }
    }

    /**
     * Creates each UDC that the enterprise does not hold yet and updates the others, so that the
     * fields getEnterpriseUdcFields exported can be brought back.
     */
    public void importEnterpriseUdcFields(
        Connection                  con,
        EnterpriseUdcField[]        fields)
        throws LocalizedException
    {
        // Each field is looked up with allowNotFound set to true, so an unknown field gives null
        // and goes to createUDC, and a known one goes to updateUDC. The fields are handled in
        // array order on the same connection, so an exception stops the loop after the earlier
        // fields have been written. An empty array does nothing.
        for (int i = 0; i < fields.length; i++) {
            if (getEnterpriseUdcField(con, fields[i], true) == null) {
                createUDC(con, fields[i]);
            } else {
                updateUDC(con, fields[i]);
            }
        }
    }

    /*
     * Unique or integrity constraint violations are reported as existing dependencies
     */
    public void deleteUDC(
        Connection                    con, 
        UdcPk                      pk)
        throws LocalizedException
    {
        // Only the numeric id from pk reaches the procedure; pk's entity and field names are used
        // just in the error messages.
        PreparedStatementWrapper stmt = null;
        try {
            long start = System.currentTimeMillis();
            stmt = new PreparedStatementWrapper(con.prepareCall(
                "{ call pe_udc.delete_udc( ? ) }"));
            stmt.setInt(1, pk.getId());
            stmt.execute();
            if (_logger.isDebugEnabled()) {
                _logger.debug("deleteUDC : dbCall (ms): " + (int)(System.currentTimeMillis() - start));
            }
        } catch (SQLException e) {
            // These two codes throw before the logging below, so only other error codes are
            // logged, and those become udc.enterprise.error_on_delete.
            if ((e.getErrorCode() == UNIQUE_CONSTRAINT) ||
                (e.getErrorCode() == INTEGRITY_CONSTRAINT)) {
                throw new LocalizedException("udc.enterprise.dependency_exists",
                                             pk.getEntityName(), pk.getFieldName());
            }
            _logger.error("deleteUDC : " + "{ call pe_udc.delete_udc( ? ) } " + stmt);
            _logger.error("deleteUDC : " + e.getMessage());
            throw new LocalizedException("udc.enterprise.error_on_delete",
                                         pk.getEntityName(), pk.getFieldName());
        } finally {
            WmSqlUtil.closeStatement(stmt);
        }
    }

    /*
     * We'll try and find the UDC, if not found, then return null
     * If found we should set up the primary key values
     */
    public UdcPk getUdcPk(
        Connection    	                con, 
        ApiField              field)
        throws LocalizedException
    {
        String   fieldName   = field.getFieldName();
        String   entityName  = field.getEntityName();
        int      udcId       = 0;
        String   owner       = null;
        int      columnIndex = 1;
        // Becomes true only when the id OUT parameter comes back as SQL NULL, which is the sole
        // not-found signal.
        boolean  udcNotFound = false;
        PreparedStatementWrapper stmt = null;
        try {
            long start = System.currentTimeMillis();
            stmt = new PreparedStatementWrapper(con.prepareCall(
                "{ call pe_udc.getUDCIdAndOwner( ?, ?, ?, ? ) }"));
            stmt.setString(columnIndex++, entityName);
            stmt.setString(columnIndex++, fieldName);
            // The inputs occupy positions 1 and 2; positions 3 and 4 are OUT parameters for the id
            // and the owner.
            stmt.asCallableStatement().registerOutParameter(columnIndex++, Types.INTEGER);
            stmt.asCallableStatement().registerOutParameter(columnIndex++, Types.VARCHAR);
            stmt.execute();
            // The binding steps left columnIndex at 5, so it is reset to 3 to read the OUT
            // parameters at the positions where they were registered.
            columnIndex = 3;
            udcId = stmt.asCallableStatement().getInt(columnIndex++);
            // getInt turns SQL NULL into 0, which cannot be told apart from a real id of 0, so
            // wasNull on that same read decides whether the UDC exists.
            if (stmt.asCallableStatement().wasNull()) {
                udcNotFound = true;
            }
            // The owner is still read when the id is null, but it is then discarded, because the
            // method returns null.
            owner = stmt.asCallableStatement().getString(columnIndex++);
            if (_logger.isDebugEnabled()) {
                _logger.debug("getUdcPk : dbCall (ms): " + (int)(System.currentTimeMillis() - start));
            }
        } catch (SQLException e) {
            _logger.error("getUdcPk : " +
                "{ call pe_udc.getUDCIdAndOwner( ?, ?, ?, ? ) } " + stmt);
            _logger.error("getUdcPk : " + e.getMessage());
            // A database failure throws udc.enterprise.pk_notfound rather than returning null, so
            // callers can tell an error apart from a UDC that does not exist.
            throw new LocalizedException("udc.enterprise.pk_notfound",
                                   entityName, fieldName);
        } finally {
            WmSqlUtil.closeStatement(stmt);
        }
        // For example, an id of 42 with owner "X" gives EnterpriseUdcPk(42, "X", entityName,
        // fieldName), with the names spelled as the caller supplied them in field.
        return (udcNotFound)
            ? null
            : new EnterpriseUdcPk(udcId, owner, entityName, fieldName);
    }

    /*
     * Always returns an empty array.
     */
    public WmUDCTechnology[] getTechTypes(
        Connection           con ) 
        throws LocalizedException
    {
        return new WmUDCTechnology[0];
    }

    /*
     * Always returns an empty array.
     */
    public WmUDCTechnology[] getTechTypes(
        Connection           con, 
        UdcPk          udc)
        throws LocalizedException
    {
        return new WmUDCTechnology[0];
    }
    
    /**
    *   Description:  check if the UDC element can be deleted
    *
    *  * If a report definition depends on the UDC, the delete request is refused
    *
    *  @exception LocalizedException is thrown on a report dependency or an unforeseen SQL Exception
    *
    */
    public void checkUdcReportDependencies(
        Connection con,
        WmDataSourcePk pk, 
        ApiField  field)
        throws LocalizedException
    {
        
        // pe_udc.canDeleteUdc returns nothing. A normal return means the UDC may be deleted, and a
        // refusal arrives as a SQLException.
        int            cols  = 1;
        long       startTime = System.currentTimeMillis();
        PreparedStatementWrapper stmt = null;
        try {
            stmt = new PreparedStatementWrapper(con.prepareCall(
                "{ call pe_udc.canDeleteUdc( ?, ? ) }"));
            stmt.setString(cols++, field.getEntityName());
            stmt.setString(cols++, field.getFieldName());
            stmt.execute();
            if (_logger.isDebugEnabled()) {
                _logger.debug("checkUdcReportDependencies: dbCall (ms): " +
                              (int)(System.currentTimeMillis() - startTime));
            }
        } catch (SQLException e) {
            LocalizedMessage locmsg = null;
            // Only REPORT_DEPENDENCY is mapped to mapping.udcfield.remove_depend_rep_def, naming
            // the entity and field; every other code goes to
            // WmSqlUtil.handleUnexpectedSQLException with the call text and statement.
            if (e.getErrorCode() == REPORT_DEPENDENCY) {
                locmsg = new LocalizedMessage(
                                              "mapping.udcfield.remove_depend_rep_def",
                                              field.getEntityName(), field.getFieldName());
            } else {
                WmSqlUtil.handleUnexpectedSQLException(
                    "checkUdcReportDependencies: ",
                    e,
                    "{ call pe_udc.canDeleteUdc( ?, ? ) }",
                    stmt,
                    _logger);
            }
            _logger.error("checkUdcReportDependencies: " + locmsg.getMessage());
            throw new LocalizedException(e, locmsg);
        } finally {
            WmSqlUtil.closeStatement(stmt);
        }
    }
    
    /**
    *  Description: Get all the UDCs whose source uses the specified UDC.
    *
    *  We purposely make the search look for any occurrence of the UDC name in the
    *  UDC source. This may cause some false positives.
    *
    *  @param con       The database connection
    *  @param field     The UDC for which we will find the dependencies
    *
    *  @exception LocalizedException if anything goes wrong
    */
    public ArrayList findPossibleUdcFieldDependencies(
        Connection   con,
        ApiField   field)
        throws LocalizedException
    {
        // On success the method returns this list of WmApiField objects (entity name, field name),
        // which is empty when nothing matches.
        ArrayList dependencyList = new ArrayList();
        PreparedStatementWrapper stmt = null;
        ResultSet rs = null;
        try {
            // A case-insensitive substring search of the field name in each udc_source, ignoring
            // the entity, so a field named AMT also matches a source that mentions AMT_TOTAL. Rows
            // with a non-null error_msg are left out.
            stmt = new PreparedStatementWrapper(con.prepareStatement(
                "SELECT e.entity_name, f.field_name \n" +
                "  FROM pe_udc_field u, pe_entity e, pe_field f \n" +
                " WHERE u.field_ID = f.field_ID \n" +
                "   AND f.entity_id = e.entity_id \n" +
                "   AND INSTR(UPPER(u.udc_source), UPPER(?)) != 0 \n" +
                "   AND u.error_msg IS NULL"));

            // Only the field name is bound; the entity name of field appears only in the error
            // message.
            stmt.setString(1, field.getFieldName());
            rs = stmt.executeQuery();
            while (rs.next()) {
                dependencyList.add(new WmApiField(rs.getString(1), rs.getString(2)));
            }
        } catch (SQLException e) {
            _logger.error("findPossibleUdcFieldDependencies: " +
                "SELECT e.entity_name, f.field_name \n" +
                "  FROM pe_udc_field u, pe_entity e, pe_field f \n" +
                " WHERE u.field_ID = f.field_ID \n" +
                "   AND f.entity_id = e.entity_id \n" +
                "   AND INSTR(UPPER(u.udc_source), UPPER(?)) != 0 \n" +
                "   AND u.error_msg IS NULL " + stmt);
            _logger.error("findPossibleUdcFieldDependencies: " + e.getMessage());
            throw new LocalizedException(e, "udc.enterprise.find_dependencies",
                                         field.getEntityName(), field.getFieldName());
        } finally {
            WmSqlUtil.close(stmt, rs);
        }
        return dependencyList;
    }

    public void changeUDCName(
        Connection                  con, 
        String                     newName,
        UdcPk                      pk)
        throws LocalizedException
    {
        // Renames through pe_udc.rename_udc by passing the current entity and field names from pk
        // plus newName; pk's id is not sent.
        int columnIndex = 1;
        PreparedStatementWrapper stmt = null;
        long start = System.currentTimeMillis();
        try {
            stmt = new PreparedStatementWrapper(con.prepareCall(
                "{ call pe_udc.rename_udc( ?, ?, ? ) }"));
            stmt.setString(columnIndex++, pk.getEntityName());
            stmt.setString(columnIndex++, pk.getFieldName());
            stmt.setString(columnIndex++, newName);
            stmt.execute();
            if (_logger.isDebugEnabled()) {
                _logger.debug("changeUDCName : dbCall (ms): " + (int)(System.currentTimeMillis() - start));
            }
        } catch (SQLException e) {
            LocalizedMessage locmsg = null;
            // UNIQUE_CONSTRAINT means newName is already taken, so the message is
            // udc.editor.rename.name_exists and the call is not logged. Any other code logs the
            // call and gives udc.enterprise.rename.dictionary with both the new and the old names.
            if (e.getErrorCode()==UNIQUE_CONSTRAINT)  {
                locmsg = new LocalizedMessage("udc.editor.rename.name_exists",
                                              newName);
            } else {
                _logger.error("changeUDCName : " +
                    "{ call pe_udc.rename_udc( ?, ?, ? ) } " + stmt);
                _logger.error("changeUDCName : " + e.getMessage());
                locmsg = new LocalizedMessage("udc.enterprise.rename.dictionary",
                                              newName, pk.getEntityName(), pk.getFieldName());
            }
            _logger.error("changeUDCName : " + locmsg.getMessage());
            // Both branches reach this point, so the logged line and the thrown exception carry
            // the chosen message, with e as its cause.
            throw new LocalizedException(e, locmsg);
        } finally {
            WmSqlUtil.closeStatement(stmt);
        }
    }

    public void addUdcToRenameHistory(
        Connection                  con, 
        String                     newName,
        UdcPk                      pk)
        throws LocalizedException
    {
    }

    /**
     * Writes udc_source and calc_source for each entry of udcList in one JDBC batch, passing the
     * entity and field name with each entry. Every element must be a UdcField, or the cast throws
     * ClassCastException.
     */
    public void updateUDCSourceInFields(
        Connection con, 
        ArrayList udcList) throws LocalizedException
    {
        PreparedStatementWrapper stmt = null;
        try {
            // An empty list skips preparing any statement.
            if (!udcList.isEmpty()) {
                UdcField dimUDCField = null;
                stmt = new PreparedStatementWrapper(con.prepareStatement(
                    "{ call pe_udc.update_udc_calc( ?, ?, ?, ? ) }"));
                // One statement serves the whole list: the four parameters are overwritten for
                // each element, and addBatch records the current set before the next one.
                for (Iterator iter = udcList.iterator(); iter.hasNext();) {
                    dimUDCField = (UdcField) iter.next();
                    stmt.setString(1, dimUDCField.getEntityName());
                    stmt.setString(2, dimUDCField.getFieldName());
                    stmt.setString(3, dimUDCField.getUdcSource());
                    stmt.setString(4, dimUDCField.getCalcSource());
                    stmt.addBatch();
                }
                // All queued entries are sent in one round trip, and a failure surfaces as a
                // SQLException handled below.
                stmt.executeBatch();
            }
        } catch (SQLException e) {
            WmSqlUtil.handleUnexpectedSQLException("updateUDCSourceInFields: ",
                e,
                "{ call pe_udc.update_udc_calc( ?, ?, ?, ? ) }",
                stmt,
                _logger);
        } finally {
            WmSqlUtil.close(stmt);
        }
    }
    
    /**
     * ds is not used; the lookup goes by entity and field name only and throws if no UDC matches.
     */
    public UdcField getUdcField(
        Connection con, 
        WmDataSourcePk ds, 
        ApiField      field)
        throws LocalizedException
    {
        return getEnterpriseUdcField(con, field);
    }
    
    /**
     * The strict form passes allowNotFound as false, so a missing UDC raises
     * mapping.udcfield.not_found instead of returning null.
     */
    public EnterpriseUdcField getEnterpriseUdcField(
        Connection con, 
        ApiField      field)
        throws LocalizedException
    {
        return(getEnterpriseUdcField(con, field, false));
    }
    
    /**
     * Finds one UDC in pe_udc_field_vw by comparing UPPER on both sides, so "sales" matches a row
     * stored as "SALES". If several rows match, only the first is built. A missing row returns
     * null when allowNotFound is true and throws otherwise.
     */
    public EnterpriseUdcField getEnterpriseUdcField(
        Connection con, 
        ApiField      field,
        boolean allowNotFound)
        throws LocalizedException
    {
        long startTime = System.currentTimeMillis();
        EnterpriseUdcField udcField = null;
        PreparedStatementWrapper stmt = null;
        ResultSet rs = null;
        try {
            stmt = new PreparedStatementWrapper(con.prepareStatement(
                _selectSql +
                " WHERE UPPER(entity_name) = UPPER(?) \n" +
                "   AND UPPER(field_name) = UPPER(?) \n"));
                stmt.setString(1, field.getEntityName());
                stmt.setString(2, field.getFieldName());
            rs = stmt.executeQuery();
            if (rs.next()) {
                udcField = buildField(rs);
            }
        } catch (SQLException sqle) {
            WmSqlUtil.handleUnexpectedSQLException("getEnterpriseUdcField: ",
                sqle,
                _selectSql +
                " WHERE UPPER(entity_name) = UPPER(?) \n" +
                "   AND UPPER(field_name) = UPPER(?) \n",
                stmt,
                _logger);
        } finally {
            WmSqlUtil.closeObjects(stmt, rs);
        }
        // Runs after the finally block has already closed the statement and result set.
        if ((udcField == null) && !allowNotFound) {
             LocalizedMessage locmsg = new LocalizedMessage("mapping.udcfield.not_found",
                 field.getEntityName(), field.getFieldName());
            _logger.error("getEnterpriseUdcField: " + locmsg.getMessage());
            throw new LocalizedException(locmsg);
        }
        if (_logger.isDebugEnabled()) {
            long searchTime = System.currentTimeMillis() - startTime;
            _logger.debug("getEnterpriseUdcField: done " +
                " time: " + searchTime + "ms");
        }
        return(udcField);
        
    }
    
    /**
     * ds is not used; the result is every UDC of the entity, found by entity name alone.
     */
    public UdcField[] getUdcFields(
        Connection con, 
        WmDataSourcePk ds, 
        WmApiEntity entity)
        throws LocalizedException
    {
        return(getEnterpriseUdcFields(con, entity));
    }
    
    /**
     * Returns every UDC whose entity name matches case-insensitively, in the order the view
     * yields, since there is no ORDER BY. An entity with no UDCs gives a zero-length array.
     */
    public EnterpriseUdcField[] getEnterpriseUdcFields(
        Connection con, 
        WmApiEntity entity)
        throws LocalizedException
    {
        long startTime = System.currentTimeMillis();
        EnterpriseUdcField[] udcFields = null;
        PreparedStatementWrapper stmt = null;
        ResultSet rs = null;
        try {
            stmt = new PreparedStatementWrapper(con.prepareStatement(
                _selectSql +
                " WHERE UPPER(entity_name) = UPPER(?) \n"));
                stmt.setString(1, entity.getEntityName());
            rs = stmt.executeQuery();
            udcFields = buildFieldList(rs);
        } catch (SQLException sqle) {
            WmSqlUtil.handleUnexpectedSQLException("getEnterpriseUdcFields: ",
                sqle,
                _selectSql +
                " WHERE UPPER(entity_name) = UPPER(?) \n", 
                stmt,
                _logger);
        } finally {
            WmSqlUtil.closeObjects(stmt, rs);
        }
        if (_logger.isDebugEnabled()) {
            long searchTime = System.currentTimeMillis() - startTime;
            _logger.debug("getEnterpriseUdcFields: done " +
                " time: " + searchTime + "ms" +
                "   size: " + udcFields.length);
        }
        return(udcFields);
    }
    
    /**
     * Same as getEnterpriseUdcFields, but it also requires bh_ok = 'Y'. bh_ok is only filtered on
     * and is not in _selectSql, so the built fields carry no value for it.
     */
    public EnterpriseUdcField[] getEnterpriseBHUdcFields(
        Connection con, 
        WmApiEntity entity)
        throws LocalizedException
    {
        long startTime = System.currentTimeMillis();
        EnterpriseUdcField[] udcFields = null;
        PreparedStatementWrapper stmt = null;
        ResultSet rs = null;
        try {
            stmt = new PreparedStatementWrapper(con.prepareStatement(
                _selectSql +
                " WHERE UPPER(entity_name) = UPPER(?) \n" +
                "   AND bh_ok = 'Y'"));
                stmt.setString(1, entity.getEntityName());
            rs = stmt.executeQuery();
            udcFields = buildFieldList(rs);
        } catch (SQLException sqle) {
            WmSqlUtil.handleUnexpectedSQLException("getEnterpriseBHUdcFields: ",
                sqle,
                _selectSql +
                " WHERE UPPER(entity_name) = UPPER(?) \n" +
                "   AND bh_ok = 'Y'", 
                stmt,
                _logger);
        } finally {
            WmSqlUtil.closeObjects(stmt, rs);
        }
        if (_logger.isDebugEnabled()) {
            long searchTime = System.currentTimeMillis() - startTime;
            _logger.debug("getEnterpriseBHUdcFields: done " +
                " time: " + searchTime + "ms" +
                "   size: " + udcFields.length);
        }
        return(udcFields);
    }
    
    /**
     * Builds an EnterpriseUdcField in memory without touching the database. It is marked valid,
     * enabled and not deleted and stamped with the current time. Owner, calc source, key ordinal
     * and group name are not set here.
     */
    public UdcField createTransientUdcField(
        String             fieldName,
        String             entityName,
        String             udcSource,
        String             description,
        String             heading1,
        String             heading2,
        boolean            isComplex,
        String aggr,
        String type)
    {
        EnterpriseUdcField udcField = new EnterpriseUdcField();
        udcField.setFieldName(fieldName);
        udcField.setEntityName(entityName);
        udcField.setUdcSource(udcSource);
        udcField.setDescription(description);
        udcField.setHeading1(heading1);
        udcField.setHeading2(heading2);
        udcField.setAggregationType(aggr);
        udcField.setDataType(type);
        udcField.setComplex(isComplex);
        udcField.setModificationTime(new Date());
        udcField.setValid(true);
        udcField.setEnabled(true);
        udcField.setDeleted(false);
        return(udcField);
    }
    
    /**
     * Consumes every remaining row, so rs must still be before the first row. Zero rows give a
     * zero-length array, never null.
     */
    private EnterpriseUdcField[] buildFieldList(
        ResultSet rs)
        throws SQLException
    {
        List tempArray = new ArrayList();
        while(rs.next()) {
            tempArray.add(buildField(rs));
        } 
        // The array is sized exactly, so toArray fills it in place and it is the one returned.
        EnterpriseUdcField[] fieldArray = new EnterpriseUdcField[tempArray.size()];
        tempArray.toArray(fieldArray);
        return(fieldArray);
    }

    /**
     * Maps the current row by column index, so rs must already be on a row and its columns must
     * follow _selectSql's order. A flag becomes true only for exactly "Y"; "y", "N" and NULL all
     * give false.
     */
    private EnterpriseUdcField buildField(
        ResultSet rs)
        throws SQLException
    {
        EnterpriseUdcField udcField = new EnterpriseUdcField();
        int columnIndex = 1;
        udcField.setEntityName(rs.getString(columnIndex++));
        udcField.setFieldName(rs.getString(columnIndex++));
        udcField.setAggregationType(rs.getString(columnIndex++));
        udcField.setDataType(rs.getString(columnIndex++));
        udcField.setDimension("Y".equals(rs.getString(columnIndex++)));
        // getInt returns 0 for SQL NULL, so wasNull is used to store -1 instead, which keeps 0
        // free as a real ordinal.
        int keyOrd = rs.getInt(columnIndex++);
        if (rs.wasNull()) {
            // no key ordinal
            keyOrd = -1;
        }
        udcField.setKeyOrdinal(keyOrd);
        udcField.setLocal("Y".equals(rs.getString(columnIndex++)));
        udcField.setHeading1(rs.getString(columnIndex++));
        udcField.setHeading2(rs.getString(columnIndex++));
        udcField.setDescription(rs.getString(columnIndex++));
        udcField.setEnabled("Y".equals(rs.getString(columnIndex++)));
        udcField.setParentKey("Y".equals(rs.getString(columnIndex++)));
        udcField.setDeleted("Y".equals(rs.getString(columnIndex++)));
        udcField.setGroupName(rs.getString(columnIndex++));
        udcField.setUdcSource(rs.getString(columnIndex++));
        udcField.setCalcSource(rs.getString(columnIndex++));
        udcField.setOwner(rs.getString(columnIndex++));
        // getTimestamp keeps the time of day of modified, not just the date.
        udcField.setModificationTime(rs.getTimestamp(columnIndex++));
        udcField.setValid("Y".equals(rs.getString(columnIndex++)));
        udcField.setComplex("Y".equals(rs.getString(columnIndex++)));
        return(udcField);
    }

}
