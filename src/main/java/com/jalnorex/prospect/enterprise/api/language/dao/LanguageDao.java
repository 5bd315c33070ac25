/*
 * Reads and writes language data through Oracle stored procedures and plain SQL on a connection
 * the caller supplies, so the caller owns the connection and its transaction while each method
 * closes only its own statements and result sets. Language lists come back as OUT ref cursors,
 * which a BeanResultSetProcessor turns into Language beans using the attribute tables below.
 * SQLExceptions go to WmSqlUtil.handleUnexpectedSQLException, except the user-not-found and
 * language-not-found procedure codes, which become a LocalizedException with a message key.
 * setDashboardName is a separate plain-SQL path that renames a user's dashboard documents.
 */
package com.jalnorex.prospect.enterprise.api.language.dao;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedSQLException;
import com.jalnorex.common.util.WmJBossConnectionUtil;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.sql.AttributeDescriptor;
import com.jalnorex.common.util.sql.BeanResultSetProcessor;
import com.jalnorex.common.util.sql.ResultSetTypeProcessor;
import com.jalnorex.prospect.enterprise.api.language.Language;
import com.jalnorex.prospect.enterprise.api.language.LanguageUtils;
import com.jalnorex.prospect.enterprise.folder.wrapper.WmUserKey;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import oracle.jdbc.OraclePreparedStatement;
import oracle.jdbc.OracleTypes;

import org.apache.log4j.Logger;

public class LanguageDao {


    private static final Logger _logger = Logger.getLogger(LanguageUtils.class);

    /**
     * Maps each Language bean property to a result-set column and Java type for
     * BeanResultSetProcessor; is_default is read as a Boolean through the ResultSetTypeProcessor
     * built in each reader.
     */
    private static final AttributeDescriptor[] ATTRIBUTES_LANGUAGE = {
        new AttributeDescriptor("code",         "code",          String.class, true),
        new AttributeDescriptor("displayName",  "display_name",  String.class, true),
        new AttributeDescriptor("defaultLanguage", "is_default",    Boolean.class, true)
    };

    /**
     * Same mapping as ATTRIBUTES_LANGUAGE plus the scope property read from funct_scope, used by
     * the per-user readers.
     */
    private static final AttributeDescriptor[] ATTRIBUTES_USER_LANGUAGE = {
        new AttributeDescriptor("code",         "code",          String.class, true),
        new AttributeDescriptor("displayName",  "display_name",  String.class, true),
        new AttributeDescriptor("defaultLanguage", "is_default",    Boolean.class, true),
        new AttributeDescriptor("scope",        "funct_scope",   String.class, false)
    };

    /**
     * Default-flag marker: addUpdateLanguage writes "Y" (otherwise "N"), and each
     * ResultSetTypeProcessor is given it when rows are read back.
     */
    private static final String BOOLEAN_TRUE = "Y";

    /** Stored procedures */
    private static final String SP_ADD_UPDATE_LANGUAGE = "{ call pm_language_api.add_update_language(?, ?, ?)}";
    private static final String SP_AVAILABLE_LANGUAGES = "{ call pm_language_api.get_available_languages(?)}";
    private static final String SP_GET_USER_PREFERRED_LANGUAGE = "{ call pm_language_api.get_user_preferred_language(?, ?, ?)}";
    private static final String SP_GET_ALL_USER_PREFERRED_LANGUAGES = "{ call pm_language_api.get_all_user_languages(?, ?)}";
    private static final String SP_SET_USER_PREFERRED_LANGUAGE = "{ call pm_language_api.set_user_preferred_language(?, ?, ?)}";

    private static final String SQL_UPDATE_DASHBOARD_NAME =
            "UPDATE pe_dashboard_tabs SET display_name = ? WHERE document_id = ?";

    /**
     * Finds the ids of a user's documents whose type name equals the first parameter, joining each
     * document to its type and to its owner by user name; one user can match several rows.
     */
    private static final String SQL_QUERY_DASHBOARD_NAME =
                    "SELECT document_id \n"
                            + "  FROM pm_document doc, pm_document_type doc_type, pm_user u \n"
                            + " WHERE doc.document_type_id = doc_type.document_type_id \n"
                            + "   AND doc_type.document_type_name = ? \n"
                            + "   AND doc.user_id = u.id \n"
                            + "   AND u.name = ? ";

    /** SQL error codes */
    private static final int SQL_ERROR_CODE_PM_LANGUAGE_NOT_FOUND = 20001;
    /**
     * These codes are compared against SQLException.getErrorCode() so the per-user methods can
     * throw a LocalizedException with a message key instead of using the generic handler.
     */
    private static final int SQL_ERROR_CODE_PM_USER_NOT_FOUND = 20002;


    /** Constructors */

    public LanguageDao() {
        super();
    }

    /** Public methods */

    public void addUpdateLanguage(Connection connection, Language language) throws LocalizedSQLException {
        // Inserts or updates one language row; the procedure receives the code, the display name
        // and the Y/N default flag in that order.
        if (_logger.isDebugEnabled()) _logger.debug("addUpdateLanguge: " + language);
        CallableStatement cs = null;
        try {
            cs = connection.prepareCall(SP_ADD_UPDATE_LANGUAGE);
            cs.setString(1, language.getCode());
            cs.setString(2, language.getDisplayName());
            cs.setString(3, language.isDefaultLanguage() ? BOOLEAN_TRUE : "N");
            cs.execute();
        } catch (SQLException e) {
            // Every SQLException goes to the shared handler here, and the statement is still
            // closed in finally.
            WmSqlUtil.handleUnexpectedSQLException("addUpdateLanguge: ", e, _logger);
        } finally {
            WmSqlUtil.close(cs);
        }
    }

    /**
     * Finds a language by an exact, case-sensitive code match by loading the full available list
     * and scanning it, so each call runs the procedure again. Returns null when no code matches,
     * including when localeCode is null.
     */
    public Language getLanguage(Connection connection, String localeCode) throws LocalizedSQLException {
        if (_logger.isDebugEnabled()) _logger.debug("getLanguage:  locale code " + localeCode);
        List<Language> languages = getAvailableLanguages(connection);
        for (Language language : languages) {
            if (language.getCode().equals(localeCode)) return language;
        }
        return null;
    }

    public List getAvailableLanguages(Connection connection) throws LocalizedSQLException {
        if (_logger.isDebugEnabled()) _logger.debug("getAvailableLanguages: " + SP_AVAILABLE_LANGUAGES);
        CallableStatement cs = null;
        ResultSet rs = null;
        try {
            cs = connection.prepareCall(SP_AVAILABLE_LANGUAGES);
            // The procedure's only parameter is an OUT ref cursor, which getObject reads after
            // execute.
            cs.registerOutParameter(1, OracleTypes.CURSOR);
            cs.execute();
            rs = (ResultSet) cs.getObject(1);

            ResultSetTypeProcessor processor = new ResultSetTypeProcessor(BOOLEAN_TRUE);
            BeanResultSetProcessor brsp = new BeanResultSetProcessor(ATTRIBUTES_LANGUAGE, Language.class, processor);
            // The return value is computed before finally closes the statement and cursor, so the
            // rows are processed while the cursor is still open.
            return (List) brsp.processResult(rs);
        } catch (SQLException e) {
            WmSqlUtil.handleUnexpectedSQLException("getAvailableLanguages: ", e, _logger);
        } finally {
            WmSqlUtil.close(cs, rs);
        }
        // Reached only when the handler returns after an SQLException; callers then get an empty
        // list rather than null.
        return new ArrayList();
    }

    /**
     * Renames every document of the type given by scope (matched as document_type_name) that the
     * user owns, giving each a distinct name. Example: name "Ops" with three matching documents
     * sets them to "Ops", "Ops1" and "Ops2" in result-set order. When nothing matches, no row is
     * updated.
     */
    public void setDashboardName(Connection connection, WmUserKey userName, String scope, String name)
            throws LocalizedException {
        if (_logger.isDebugEnabled()) _logger.debug("setDashboardName: " + scope + " for user " + userName.getName() + " value " + name);
        ResultSet rs = null;
        PreparedStatement pstmt = null;
        OraclePreparedStatement oppstmt = null;
        try {

            if (_logger.isDebugEnabled()) _logger.debug("Query: " + SQL_QUERY_DASHBOARD_NAME);

            pstmt = connection.prepareStatement(SQL_QUERY_DASHBOARD_NAME);
            pstmt.setString(1, scope);
            pstmt.setString(2, userName.getName());
            rs = pstmt.executeQuery();
            // The update needs the native Oracle statement to set the national character form of use
            Connection nativeConnection =
                WmJBossConnectionUtil.getNativeConnection(connection);
            // One update statement is prepared on the native connection and reused for every row.
            oppstmt =
                (OraclePreparedStatement) nativeConnection.prepareStatement(SQL_UPDATE_DASHBOARD_NAME);
            int counter = 0;
            while (rs.next()) {
                if (_logger.isDebugEnabled()) _logger.debug("counter " + counter);
                int documentId = rs.getInt(1);
                if (_logger.isDebugEnabled()) _logger.debug("Document Id returned : " + documentId);
                // All dashboard documents should have unique names.
                String uniqueName = name;
                // counter holds the number of rows already renamed, so the first row keeps the
                // plain name and each later row gets the counter appended.
                if (counter > 0) {
                    uniqueName = name + counter;
                    if (_logger.isDebugEnabled()) _logger.debug("Creating new name : " + uniqueName);
                }
                counter++;
                if (_logger.isDebugEnabled()) _logger.debug("dashboard name = " + uniqueName);
                // The form of use is set before setString on each execution, so every bound name
                // is sent as NCHAR.
                oppstmt.setFormOfUse(1, OraclePreparedStatement.FORM_NCHAR);
                oppstmt.setString(1, uniqueName);
                oppstmt.setInt(2, documentId);
                oppstmt.execute();
            }
        } catch (SQLException e) {
            WmSqlUtil.handleUnexpectedSQLException("setDashboardName: ", e, _logger);
        } finally {
            WmSqlUtil.close(oppstmt);
            WmSqlUtil.close(rs, pstmt);
        }
    }



    /**
     * Lists all language rows stored for the user, each with its scope filled in. Returns null,
     * not an empty list, when the user has none.
     */
    public List getAllPreferredLanguages(Connection connection, WmUserKey userName) throws LocalizedException {
        if (_logger.isDebugEnabled()) _logger.debug("getAllPreferredLanguages: " + userName.getName());
        CallableStatement cs = null;
        ResultSet rs = null;
        try {
            cs = connection.prepareCall(SP_GET_ALL_USER_PREFERRED_LANGUAGES);
            cs.setString(1, userName.getName());
            cs.registerOutParameter(2, OracleTypes.CURSOR);
            cs.execute();
            rs = (ResultSet) cs.getObject(2);

            ResultSetTypeProcessor processor = new ResultSetTypeProcessor(BOOLEAN_TRUE);
            BeanResultSetProcessor brsp = new BeanResultSetProcessor(ATTRIBUTES_USER_LANGUAGE, Language.class, processor);
            List list = (List) brsp.processResult(rs);

            return !list.isEmpty() ? list : null;
        } catch (SQLException e) {
            // A user-not-found error from the procedure becomes a LocalizedException keyed
            // language.user.does.not.exist, with the user name as its argument. Other codes go to
            // the shared handler, after which the method returns null.
            if (e.getErrorCode() == SQL_ERROR_CODE_PM_USER_NOT_FOUND) {
                throw new LocalizedException("language.user.does.not.exist", userName == null ? "null" : userName.getName());
            } else {
                WmSqlUtil.handleUnexpectedSQLException("getAllPreferredLanguages: ", e, _logger);
            }
        } finally {
            WmSqlUtil.close(cs, rs);
        }
        return null;
    }



    /**
     * Reads the user's language for one scope. Zero rows gives null and one row gives that
     * Language. More than one row throws IllegalStateException, which the SQLException catch does
     * not intercept.
     */
    public Language getPreferredLanguage(Connection connection, WmUserKey userName, String scope)
            throws LocalizedException {
        if (_logger.isDebugEnabled()) _logger.debug("getPreferredLanguage: user " + userName.getName() + " scope " + scope);
        CallableStatement cs = null;
        ResultSet rs = null;
        try {
            cs = connection.prepareCall(SP_GET_USER_PREFERRED_LANGUAGE);
            cs.setString(1, userName.getName());
            cs.setString(2, scope);
            cs.registerOutParameter(3, OracleTypes.CURSOR);
            cs.execute();
            rs = (ResultSet) cs.getObject(3);

            ResultSetTypeProcessor processor = new ResultSetTypeProcessor(BOOLEAN_TRUE);
            BeanResultSetProcessor brsp = new BeanResultSetProcessor(ATTRIBUTES_USER_LANGUAGE, Language.class, processor);
            List list = (List) brsp.processResult(rs);

            if (list.isEmpty()) {
                return null;
            } else if (list.size() > 1) {
                throw new IllegalStateException("A user should only be associated with a single language.");
            } else {
                return (Language) list.get(0);
            }
        } catch (SQLException e) {
            if (e.getErrorCode() == SQL_ERROR_CODE_PM_USER_NOT_FOUND) {
                throw new LocalizedException("language.user.does.not.exist", userName == null ? "null" : userName.getName());
            } else {
                WmSqlUtil.handleUnexpectedSQLException("getPreferredLanguage: ", e, _logger);
            }
        } finally {
            WmSqlUtil.close(rs, cs);
        }
        return null;
    }

    public void setPreferredLanguage(Connection connection, WmUserKey userName, String scope, Language language)
            throws LocalizedException {
        // Stores only the language code for the user and scope; no other field of language is sent
        // to the procedure.
        if (_logger.isDebugEnabled()) _logger.debug("setPreferredLanguage: user " + userName.getName() + " language " + language);
        CallableStatement cs = null;
        try {
            cs = connection.prepareCall(SP_SET_USER_PREFERRED_LANGUAGE);
            cs.setString(1, userName.getName());
            cs.setString(2, scope);
            cs.setString(3, language.getCode());
            cs.execute();
        } catch (SQLException e) {
            // Code 20002 maps to the unknown-user key and 20001 to the unknown-language key; any
            // other code goes to the shared handler.
            if (e.getErrorCode() == SQL_ERROR_CODE_PM_USER_NOT_FOUND) {
                throw new LocalizedException("language.user.does.not.exist", userName == null ? "null" : userName.getName());
            } else if (e.getErrorCode() == SQL_ERROR_CODE_PM_LANGUAGE_NOT_FOUND) {
                throw new LocalizedException("language.does.not.exist", language == null ? "null" : language.getCode());
            } else {
                WmSqlUtil.handleUnexpectedSQLException("setPreferredLanguage: ", e, _logger);
            }
        } finally {
            WmSqlUtil.close(cs);
        }
    }
}
