/*
 * Turns a SQLException raised while saving or loading report definitions into a LocalizedException
 * that a user can read. Each static handler switches on getErrorCode(), builds a LocalizedMessage
 * from a resource key and names taken from the object being stored, logs at warn with the caller's
 * prefix, and then throws. Codes a handler does not recognise go either to a broader handler in
 * this class or to WmSqlUtil.handleUnexpectedSQLException. The report-definition handler also
 * serves as the fallback for the field and spec handlers. The class keeps no state, so callers
 * only supply their own Logger and prefix.
 */
package com.jalnorex.prospect.enterprise.api.reportDefImpl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.sql.PreparedStatementWrapper;
import com.jalnorex.prospect.enterprise.api.WmApiField;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmBusyHour;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmFilteredNHigh;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmNonStoredBH;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmRanking;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportField;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportSpec;
import com.jalnorex.prospect.enterprise.common.audit.error.ActionLoggingException;

import java.sql.SQLException;

import org.apache.log4j.Logger;

public class WmApiExceptionHandlers
{
    /**
     * The codes below are compared with SQLException.getErrorCode(). Several handlers share the
     * same code, and each gives it a message suited to what it was saving; for example, 20104
     * becomes a busy-hour, report-field, N-high, ranking or group-by message, depending on which
     * handler receives it.
     */
    private static final int _uniqueConstraintViolated = 1;
    private static final int _entityNotFound = 20101;
    private static final int _reportScheduleDependencies = 20102;
    private static final int _userNotFound = 20103;
    private static final int _fieldNotFound = 20104;
    private static final int _dataSourceNotFound = 20105;
    private static final int _peReportSpecIdNotFound = 20106;
    private static final int _frequencyTagNotFound = 20108;
    private static final int _reportNotFound = 20109;
    private static final int _reportGroupDependencies = 20111;
    private static final int _bhClusterEntityNotFound = 20113;
    private static final int _dimensionFieldNotFound = 20114;
    private static final int _rankingFieldNotFound = 20115;
    private static final int _dimensionEntityNotFound = 20116;
    private static final int _rankingEntityNotFound = 20117;
    private static final int _mvEntityIdNotFound = 20118;
    /**
     * Only the report-definition and report-spec handlers check this code, and they do not turn it
     * into a localized message.
     */
    private static final int _actionLoggingFrameworkError = 20127;

    /**
     * Handles errors for a non-stored busy hour. Only the entity and field codes are handled here,
     * both using the entity and field names from spec.getField(); every other code goes to the
     * WmBusyHour overload.
     */
    public static void busyHourSQLException(Logger _logger, String exLogPrefix, SQLException ex, 
        WmNonStoredBH spec, String reportSpecName, 
        WmDataSourcePk dsPk, String sql, PreparedStatementWrapper pst) throws LocalizedException
    {
        LocalizedMessage errorMsg = null;

        switch(ex.getErrorCode())
        {
            case _entityNotFound:                    
                errorMsg = new LocalizedMessage("report.definition.spec.entity_not_found",
                                        spec.getField().getEntityName());                
                    break;
            // The key ends in "1" and is a different key from the "field_not_found" used by
            // reportFieldSQLException, although both take the entity name and then the field name.
            case _fieldNotFound:   
                errorMsg = new LocalizedMessage("report.definition.spec.field_not_found1",
                                        spec.getField().getEntityName(), spec.getField().getFieldName());               
                break;                     
            default:
                // The cast to WmBusyHour makes the compiler pick the other overload. Without it
                // the call would resolve to this same method and recurse.
                busyHourSQLException(_logger, exLogPrefix, ex, (WmBusyHour)spec, reportSpecName, 
                    dsPk, sql, pst);                   
        } 

        // The raw driver text is logged next to the localized text, so the log keeps the database
        // detail while the caller only gets the LocalizedException.
        _logger.warn(exLogPrefix + ex.getMessage());      
        _logger.warn(exLogPrefix + errorMsg.getMessage());              
        throw new LocalizedException(errorMsg);    
    }

    /**
     * Handles errors for a busy hour that has a cluster entity: a missing cluster entity, a
     * missing data source or a missing report spec id. Any other code is passed, with the SQL and
     * statement, to the shared unexpected-error handler.
     */
    public static void busyHourSQLException(Logger _logger, String exLogPrefix, SQLException ex, 
        WmBusyHour spec, String reportSpecName, 
        WmDataSourcePk dsPk, String sql, PreparedStatementWrapper pst) throws LocalizedException
    {
        LocalizedMessage errorMsg = null;

        switch(ex.getErrorCode())
        {
            case _bhClusterEntityNotFound: 
                errorMsg = new LocalizedMessage("report.definition.spec.cluster_entity_not_found", 
                            spec.getClusterEntity().getEntityName());
                    break;
            case _dataSourceNotFound:     
                // A known data source pk picks the message that names both the data source and the
                // report, as (dsPk name, reportSpecName). A null pk falls back to a message that
                // names only the report.
                if (dsPk != null)
                   errorMsg = new LocalizedMessage("report.definition.spec.datasource_not_found", 
                                dsPk.getName(), reportSpecName);
                else
                    errorMsg = new LocalizedMessage(
                        "report.definition.spec.report_datasource_not_found", reportSpecName);                        
                    break;
            case _peReportSpecIdNotFound:
                 errorMsg = new LocalizedMessage(
                        "report.definition.spec.report_spec_not_found", reportSpecName);
                    break;                  
            default:                    
                WmSqlUtil.handleUnexpectedSQLException(exLogPrefix, ex, sql, pst, _logger); 
                    break;
        }             
        _logger.warn(exLogPrefix + ex.getMessage());      
        _logger.warn(exLogPrefix + errorMsg.getMessage());      
        throw new LocalizedException(errorMsg);    
    }



    /**
     * As the five-argument form, for a statement not at hand; the report name prefixes the log.
     */
    public static void reportDefPkSQLException(Logger _logger, String exLogPrefix,
        SQLException ex, String reportName) throws LocalizedException
    {
        // The report name is added to the prefix. With prefix "delete " and name "R1", every warn
        // line starts "delete R1: ". The SQL and statement are passed as null.
        reportDefPkSQLException(_logger, exLogPrefix + reportName + ": ", ex, null, null);
    }

    /**
     * As the six-argument form, for a statement not at hand.
     */
    public static void reportSpecSQLException(Logger _logger, String exLogPrefix,
        SQLException ex, WmReportDefValue spec) throws LocalizedException
    {
        // Passes null for both the SQL and the statement. The spec still has to be non-null,
        // because the six-argument form reads it before it switches.
        reportSpecSQLException(_logger, exLogPrefix, ex, spec, null, null);
    }

    /**
     * Last stop for report-definition errors, covering missing spec ids, schedule or group
     * dependencies and missing reports. None of its messages take arguments. Unlike the other
     * handlers, it logs only the localized text and not ex.getMessage().
     */
    public static void reportDefPkSQLException(Logger _logger, String exLogPrefix, 
        SQLException ex, String sql, PreparedStatementWrapper pst) 
            throws LocalizedException
    {
        LocalizedMessage errorMsg = null;

        switch(ex.getErrorCode())
        {
            case _peReportSpecIdNotFound:  
                errorMsg = new LocalizedMessage("report.definition.spec.report_spec_not_found");              
                break;
            case _reportScheduleDependencies:
                errorMsg = new LocalizedMessage("report.definition.spec.report_schedule_dependencies");               
                    break;
            case _reportGroupDependencies:
                errorMsg = new LocalizedMessage("report.definition.spec.report_group_dependencies");               
                break;
            case _reportNotFound: 
                errorMsg = new LocalizedMessage("report.definition.spec.report_not_found");               
                break;
            case _actionLoggingFrameworkError:
                // An action-logging failure is rethrown as ActionLoggingException, wrapping the
                // original SQLException. It skips the localized message and both warn lines.
                throw new ActionLoggingException("ActionLoggingError", ex); 
            default: 
                WmSqlUtil.handleUnexpectedSQLException(exLogPrefix, ex, sql, pst, _logger);       
                break;
        }    
        _logger.warn(exLogPrefix + errorMsg.getMessage());                  
        throw new LocalizedException(errorMsg);    
    } 


    /**
     * Handles errors for a single report field, using the field's entity and field names. A
     * missing data source is reported by report name only, even when dsPk is given.
     */
    public static void reportFieldSQLException(Logger _logger, String exLogPrefix, 
        SQLException ex, WmApiField field, String reportSpecName, 
        WmDataSourcePk dsPk, String sql, PreparedStatementWrapper pst) throws LocalizedException
    {
        LocalizedMessage errorMsg = null;
           
        switch(ex.getErrorCode())
        {
            case _entityNotFound:                    
                 errorMsg = new LocalizedMessage("report.definition.spec.entity_not_found",
                                        field.getEntityName());                
                    break;
            case _fieldNotFound:   
                 errorMsg = new LocalizedMessage("report.definition.spec.field_not_found",
                                        field.getEntityName(), field.getFieldName());               
                    break;          
            case _dataSourceNotFound: 
                errorMsg = new LocalizedMessage(
                        "report.definition.spec.report_datasource_not_found", reportSpecName);               
                    break;
            default:                  
               // Codes not matched here are sent on to reportDefPkSQLException. So saving a field
               // can still end with a dependency, report-not-found or action-logging error.
               reportDefPkSQLException(_logger, exLogPrefix, ex, sql, pst);                 
        }          
        _logger.warn(exLogPrefix + ex.getMessage());      
        _logger.warn(exLogPrefix + errorMsg.getMessage());               
        throw new LocalizedException(errorMsg);   
    } 


    /**
     * The report spec and data source pk are read before the switch, so spec must not be null even
     * when the code ends up at the fallback.
     */
    public static void reportSpecSQLException(Logger _logger, 
        String exLogPrefix, SQLException ex, WmReportDefValue spec, 
        String sql, PreparedStatementWrapper pst) throws LocalizedException
    {
        LocalizedMessage errorMsg = null;
        WmReportSpec rspec = spec.getReportSpec();
        WmDataSourcePk dsPk = spec.getDataSourcePk();

        switch(ex.getErrorCode())
        {
            // Error code 1 is read as a name clash, and the message reuses the folder document key
            // with the report's own name.
            case _uniqueConstraintViolated: 
                errorMsg = new LocalizedMessage("folder.database.document.duplicate_full_name1", 
                                spec.getName());                
                    break;
            case _entityNotFound:    
                errorMsg = new LocalizedMessage("report.definition.spec.focal_entity_not_found",           
                            rspec.getFocalEntity().getEntityName());               
                    break;  
            case _userNotFound:    
                errorMsg = new LocalizedMessage("report.definition.spec.user_name_not_found",           
                            spec.getUserName());               
                    break;                
            case _dataSourceNotFound: 
                if (dsPk != null)
                    errorMsg = new LocalizedMessage("report.definition.spec.datasource_not_found", 
                                    dsPk.getName(), spec.getName());
                else
                    errorMsg = new LocalizedMessage(
                        "report.definition.spec.report_datasource_not_found", spec.getName());               
                    break;
            // The message argument is the fixed literal "H" and is not taken from the spec.
            case _frequencyTagNotFound:
                errorMsg = new LocalizedMessage("report.definition.spec.frequency_tag_not_found",
                        "H");               
                    break;   
            case _mvEntityIdNotFound:
                // This message names both the focal entity of the report spec and the data source,
                // so it reads rspec.getFocalEntity() and dsPk.getName().
                errorMsg = new LocalizedMessage(
                    "report.definition.spec.mv_entity_not_found", 
                    rspec.getFocalEntity().getEntityName(), dsPk.getName());               
                    break;                 
            case _actionLoggingFrameworkError:
                throw new ActionLoggingException("ActionLoggingError", ex); 
            default:                  
               // Shares the report-definition fallback, so a spec save that hits a schedule or
               // group dependency code still gets that message.
               reportDefPkSQLException(_logger, exLogPrefix, ex, sql, pst);                 
        }              
        _logger.warn(exLogPrefix + ex.getMessage());      
        _logger.warn(exLogPrefix + errorMsg.getMessage());               
        throw new LocalizedException(errorMsg);                   
    }

    /**
     * Handles errors for report filters, where the only recognised code is a missing report spec
     * id. Other codes go to the shared handler together with the SQL and statement.
     */
    public static void filterSQLException(Logger _logger, String exLogPrefix,
        SQLException ex, String sql, PreparedStatementWrapper pst)
            throws LocalizedException
    {
        LocalizedMessage errorMsg = null;

        switch(ex.getErrorCode())
        {
            case _peReportSpecIdNotFound: 
                errorMsg = new LocalizedMessage("report.definition.filter.report_spec_not_found");               
                    break;
            default:
                WmSqlUtil.handleUnexpectedSQLException(exLogPrefix, ex, sql, pst, _logger); 

        }
        _logger.warn(exLogPrefix + ex.getMessage());      
        _logger.warn(exLogPrefix + errorMsg.getMessage());      
        throw new LocalizedException(errorMsg);
    }

    /**
     * Handles errors for filtered N-high rows. Only a missing field is recognised, and its names
     * come from filNH.getField().
     */
    public static void filterNHighSQLException(Logger _logger, String exLogPrefix,
        SQLException ex, String sql, PreparedStatementWrapper pst, 
        WmFilteredNHigh filNH)
            throws LocalizedException
    {
        LocalizedMessage errorMsg = null;

        switch(ex.getErrorCode())
        {
            case _fieldNotFound:   
                errorMsg = new LocalizedMessage("report.definition.fnh.field_not_found",
                                filNH.getField().getEntityName(), filNH.getField().getFieldName());               
                    break;              
            default:
                WmSqlUtil.handleUnexpectedSQLException(exLogPrefix, ex, sql, pst, _logger); 

        }
        _logger.warn(exLogPrefix + ex.getMessage());      
        _logger.warn(exLogPrefix + errorMsg.getMessage());      
        throw new LocalizedException(errorMsg);
    }

    /**
     * Handles errors for ranking rows. When spec is null, every code that would need its rank or
     * dimension gets the generic null_ranking message instead of dereferencing it.
     */
    public static void rankingSQLException(Logger _logger, String exLogPrefix,
        SQLException ex, WmRanking spec, String reportSpecName, WmDataSourcePk dsPk)
            throws LocalizedException
    {
        LocalizedMessage errorMsg = null;

        switch(ex.getErrorCode())
        {
            case _peReportSpecIdNotFound: 
                errorMsg = new LocalizedMessage("report.definition.ranking.report_spec_not_found", 
                    reportSpecName);               
                    break;
            // The ranking-specific code and the general field code fall through to one case, so
            // both name the rank field's entity and field.
            case _rankingFieldNotFound: 
            case _fieldNotFound: 
                if (spec != null)
                {  
                  errorMsg = new LocalizedMessage(
                       "report.definition.ranking.ranking_field_not_found",
                       spec.getRank().getEntityName(),
                       spec.getRank().getFieldName());
                }               
                else 
                   errorMsg = new LocalizedMessage("report.definition.ranking.null_ranking");
                    break;  
            case _dimensionFieldNotFound: 
                if (spec != null)
                {  
                  errorMsg = new LocalizedMessage(
                        "report.definition.ranking.dimension_field_not_found",
                        spec.getDimension().getEntityName(),
                        spec.getDimension().getFieldName());
                } 
                else 
                   errorMsg = new LocalizedMessage("report.definition.ranking.null_ranking");
                    break; 
            // With a pk, the message names the data source. Without one, it names the report, as
            // the other data source cases do.
            case _dataSourceNotFound: 
                if (dsPk != null)
                    errorMsg = 
                        new LocalizedMessage("report.definition.ranking.datasource_not_found", 
                            dsPk.getName());
                else
                    errorMsg = new LocalizedMessage(
                        "report.definition.ranking.report_datasource_not_found", reportSpecName);               
                    break;
            case _dimensionEntityNotFound: 
                if (spec != null)
                {  
                  errorMsg = new LocalizedMessage(
                        "report.definition.ranking.dimension_entity_not_found",
                        spec.getDimension().getEntityName());
                } 
                else 
                   errorMsg = new LocalizedMessage("report.definition.ranking.null_ranking");
                    break;      
            case _rankingEntityNotFound: 
                 if (spec != null)
                 {  
                    errorMsg = new LocalizedMessage(
                        "report.definition.ranking.rank_entity_not_found",
                        spec.getRank().getEntityName());
                 }
                 else 
                   errorMsg = new LocalizedMessage("report.definition.ranking.null_ranking");
                      break;                          
            default:
                // No SQL or statement is passed in here, so the shorter three-argument form of the
                // shared handler is used.
                WmSqlUtil.handleUnexpectedSQLException(exLogPrefix, ex, _logger); 

        }
        _logger.warn(exLogPrefix + ex.getMessage());      
        _logger.warn(exLogPrefix + errorMsg.getMessage());      
        throw new LocalizedException(errorMsg);
    }

    /**
     * Handles errors for group-by fields. A null spec gives the null_field message for the entity
     * and field codes. Resource keys are matched exactly, so the "groupby" and "groupBy" spellings
     * used below are separate keys.
     */
    public static void groupBySQLException(Logger _logger, String exLogPrefix,
        SQLException ex, WmReportField spec, String reportSpecName)
            throws LocalizedException
    {
        LocalizedMessage errorMsg = null;
        switch(ex.getErrorCode())
        {
            case _peReportSpecIdNotFound: 
                errorMsg = new LocalizedMessage("report.definition.groupby.report_spec_not_found", 
                    reportSpecName);               
                    break;
            case _dataSourceNotFound: 
                errorMsg = new LocalizedMessage(
                    "report.definition.groupby.report_datasource_not_found", reportSpecName);               
                    break;
            case _entityNotFound: 
                if (spec != null)
                    errorMsg = new LocalizedMessage("report.definition.groupBy.entity_not_found",
                        spec.getEntityName());
                else
                   errorMsg = new LocalizedMessage("report.definition.groupBy.null_field");
                    break;
            case _fieldNotFound: 
                if (spec != null)
                    errorMsg = new LocalizedMessage("report.definition.groupby.field_not_found",
                        spec.getEntityName(), spec.getFieldName());
                else 
                    errorMsg = new LocalizedMessage("report.definition.groupBy.null_field");
                    break;  
            default:
                // As in the ranking handler, no SQL is at hand, so only the prefix, the exception
                // and the logger are passed on.
                WmSqlUtil.handleUnexpectedSQLException(exLogPrefix, ex, _logger); 

        }
        _logger.warn(exLogPrefix + ex.getMessage());      
        _logger.warn(exLogPrefix + errorMsg.getMessage());      
        throw new LocalizedException(errorMsg);
    }  
}
