/*
 * Represents a schedule document that bundles the date-time scope, run options, export
 * configuration and included days with the key of the scheduled report definition or report group,
 * plus an optional date-time scope override and a data source key. It extends Document and keeps
 * its own key in the inherited _key field. validate walks these parts in a fixed order and returns
 * the first failure message, or null when all of them pass.
 */
package com.jalnorex.prospect.enterprise.api.reportDefClient;

import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.prospect.api.document.DocumentTypes;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.document.Document;
import com.jalnorex.prospect.enterprise.folder.client.WmDocumentForeignKey;

public class WmScheduleValue extends Document
{
    private static final long serialVersionUID = 3834025879079891250L;

    public static final int SCHEDULE_NAME_MAX_LENGTH = 64;
                                 
    private WmScheduleDateTimeScope _dateTimeScope;
    private WmScheduleOptions _options;
    private WmScheduleExportConf _exportConf;
    private WmScheduleIncludeDays _includes;

    //for reportGroups and reportDefs
    private WmDocumentForeignKey _scheduledDocumentKey;
    private WmDateTimeScope _dateTimeScopeOverride;
    private WmDataSourcePk _dataSourcePk;

    /**
     * Only the export configuration is created here; the other parts stay null until set, so
     * getExportConf is non-null unless setExportConf(null) is called.
     */
    public WmScheduleValue() {
        super ();
        _exportConf = new WmScheduleExportConf();        
    }

    /**
     * The cast throws ClassCastException if the inherited key holds some other key type; a null
     * key gives null.
     */
    public WmSchedulePk getSchedulePk() {
        return (WmSchedulePk)_key;
    }

    public void setSchedulePk(WmSchedulePk key) {
        _key = key;
    }

    public WmDocumentForeignKey getScheduledDocumentKey() {
        return _scheduledDocumentKey;
    }

    public void setScheduledDocumentKey(WmDocumentForeignKey key) {
        _scheduledDocumentKey = key;
    }

    /**
     * The scheduled report definition: the scheduled document key, as a report definition key.
     */
    public WmReportDefPk getReportDefPk() {
        // A null key or one already typed as WmReportDefPk is returned as is; otherwise a new key
        // is built from the id, e.g. a generic key of a report-definition type with id 42 gives
        // new WmReportDefPk(42), while a report-group key throws IllegalStateException.
        if (_scheduledDocumentKey == null || _scheduledDocumentKey instanceof WmReportDefPk)
            return (WmReportDefPk)_scheduledDocumentKey;
        if (!DocumentTypes.isReportDefType(_scheduledDocumentKey.getDocumentType()))
            throw new IllegalStateException("Scheduled document is not a report definition");
        return new WmReportDefPk(_scheduledDocumentKey.getId());
    }

    /**
     * Report definitions and report groups share one field, so this overwrites any report group
     * set earlier.
     */
    public void setReportDefPk(WmReportDefPk key) {
        _scheduledDocumentKey = key;
    }

    public void setDataSourcePk(WmDataSourcePk dataSourcePk) {
        _dataSourcePk = dataSourcePk;
    }

    public WmDateTimeScope getDateTimeScopeOverride() {
        return _dateTimeScopeOverride;
    }

    public void setDateTimeScopeOverride(WmDateTimeScope dateTimeScope) {
        _dateTimeScopeOverride = dateTimeScope;
    }

    public void setDateTimeScope(WmScheduleDateTimeScope dateTimeScope) {
        _dateTimeScope = dateTimeScope;
    }

    public WmScheduleDateTimeScope getDateTimeScope() {
        return _dateTimeScope;
    }

    public void setOptions(WmScheduleOptions options) {
        _options = options;
    }

    public WmScheduleOptions getOptions() {
        return _options;
    }
    
    public WmScheduleExportConf getExportConf() {
        return _exportConf;
    }
    
    public void setExportConf(WmScheduleExportConf exportConf) {
        _exportConf = exportConf;
    }
    public void setIncludes (WmScheduleIncludeDays includes) {
       _includes = includes;
    }
    public WmScheduleIncludeDays getIncludes () {
       return _includes;
    }
     
    /**
     * Fixed 64-character limit for schedule names.
     */
    public int fetchMaxNameLength()
    {
        return SCHEDULE_NAME_MAX_LENGTH;
    }

    // Validation for actual schedule values.
    public LocalizedMessage validate() {
        // The base document checks run first, and any failure from them returns at once.
        LocalizedMessage message = super.validate();
        if (message != null) {    
            return message;
        }
        // Only presence is checked for the included days; an instance with every flag false still
        // passes.
        if (_includes == null) {
            return new LocalizedMessage("report.schedule.null_includes");    
        }
        if (_dateTimeScope == null) {
            return new LocalizedMessage("report.schedule.null_date_time_scope");    
        }
        // The date-time scope must exist before its own validate runs, because the call would
        // otherwise fail on null.
        message = _dateTimeScope.validate();
        if (message != null) {    
            return message;
        }
        if (_options == null) {
            return new LocalizedMessage("report.schedule.null_options");    
        }
        // Options are checked for frequency, folder keys, run and retrieve modes, description and
        // auto-organize text.
        message = _options.validate();
        if (message != null) {    
            return message;
        }
        if (_scheduledDocumentKey == null) {
            return new LocalizedMessage("report.schedule.null_document");    
        }
        final String documentType = _scheduledDocumentKey.getDocumentType(); 
        // The scheduled key must be of a report-definition or report-group type; a null key is
        // caught above.
        if (!DocumentTypes.isReportDefType(documentType) && !DocumentTypes.isReportGroupType(documentType)) {
            return new LocalizedMessage("report.schedule.bad_document");            
        }
        // The override is optional; when it is absent, message is still null from the options
        // check, so null is returned as success.
        if (_dateTimeScopeOverride != null) {
            message = _dateTimeScopeOverride.validate();
        }
        return message;
    }
    
}
