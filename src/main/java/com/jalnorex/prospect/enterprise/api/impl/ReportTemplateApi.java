/*
 * Manages report templates as reporting documents of type "Report Template" through
 * ReportingDocumentPersistenceApi, keyed by WmReportTemplatePk. Reads that return templates,
 * single or bulk, rewrite each group-by field name in place to its last dotted part, so callers
 * see bare attribute names. Updates write only when a report spec is present and, unlike report
 * definitions, need no data source key.
 */
package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.reportDefClient.IReportTemplateApi;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmGroupBy;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportField;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportFieldList;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportTemplatePk;
import com.jalnorex.prospect.enterprise.api.reportDefImpl.ReportingDocumentPersistenceApi;
import com.jalnorex.prospect.enterprise.folder.impl.wrapper.WmDocumentKey;

import java.sql.Connection;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

public class ReportTemplateApi implements IReportTemplateApi
{
    private final Logger _logger = LogHelper.getLogger( ReportTemplateApi.class );
    
    private ReportingDocumentPersistenceApi reportingDocumentApi = null;
    
    public ReportTemplateApi( Connection conn )
    {
        reportingDocumentApi = new ReportingDocumentPersistenceApi( "Report Template", conn );
    }
    
    public boolean isReportTemplateNameExists( String name, int folderId ) throws LocalizedException
    {
        return ( reportingDocumentApi.isNameExists( name, folderId ) );
    }
    
    /**
     * Returns null when the folder has no document of that name; otherwise returns a key built
     * from the id that was found.
     */
    public WmReportTemplatePk getReportTemplatePrimaryKey( String name, int folderId ) throws LocalizedException
    {
        WmDocumentKey reportId = reportingDocumentApi.getReportingDocumentId( name, folderId );
        
        if ( reportId != null )
        {
            WmReportTemplatePk repDefPk = createReportTemplatePrimaryKey( reportId.getId() );
            return ( repDefPk );
        }
        
        return ( null );
    }
    
    public WmReportTemplatePk createReportTemplatePrimaryKey( int reportDefId ) throws LocalizedException
    {
        WmReportTemplatePk pk = new WmReportTemplatePk();
        pk.setId( reportDefId );
        return pk;
    }
    
    /**
     * Fetches with no data source key, then applies the group-by name rewrite.
     */
    public WmReportDefValue getReportTemplate( WmReportTemplatePk pk ) throws LocalizedException
    {
        WmReportDefValue value = null;
        value = getReportTemplate( pk, null );
        return value;
    }
    /**
     * Matches a word optionally preceded by one word and a dot, and captures the last word:
     * "alarm.severity" becomes "severity", a plain "severity" stays as it is, and "a.b.c" does not
     * match, so it is left unchanged.
     */
    private Pattern attributePattern = Pattern.compile("^\\w*?\\.?(\\w+)$");
    /**
     * Capture group index that holds the bare attribute name.
     */
    private int ATTRIBUTE_NAME = 1;
    
    /**
     * The field objects inside the fetched template are renamed in place rather than copied, so
     * the returned value carries the bare names.
     */
    private WmReportDefValue getReportTemplate( WmReportTemplatePk pk, WmDataSourcePk dsKey ) throws LocalizedException
    {
        WmReportDefValue template = null;
        template = reportingDocumentApi.getReportingDocument( pk, dsKey );
        // Templates without a group-by or without a field list are returned as fetched.
        WmGroupBy groupBy = template.getGroupBy();
        if(null != groupBy) {
            WmReportFieldList reportFieldList = groupBy.getFields();
            if(null != reportFieldList) {
                WmReportField[] reportFieldArray = reportFieldList.getFields();
                for(int i = 0; i < reportFieldArray.length; i++) {
                    // Fields that are null or have no name are skipped, and names that do not
                    // match the pattern keep their full value.
                    if(null != reportFieldArray[i] && (reportFieldArray[i] instanceof WmReportField) && null != reportFieldArray[i].getFieldName() ) {
                        Matcher matcher = attributePattern.matcher( reportFieldArray[i].getFieldName() );
                        if(matcher.matches()) {
                            reportFieldArray[i].setFieldName( matcher.group(ATTRIBUTE_NAME));
                        }
                    }
                }
            }
        }
        return template;
    }
    
    /**
     * Same selection as for reports: a null searchPattern fetches every template and ignores the
     * folder and recursion arguments.
     */
    public HashMap getAllReportTemplates( String sourceFolder, String searchPattern, boolean isRecursive ) throws LocalizedException
    {
        HashMap reportTemplateMap = null;
        if ( searchPattern == null )
            reportTemplateMap = reportingDocumentApi.getAllReportingDocuments();
        else
            reportTemplateMap = reportingDocumentApi.getAllReportingDocuments( sourceFolder, searchPattern, isRecursive );
        
        // Each map value is rewritten by the same group-by rule as a single fetch, so bulk and
        // single reads give the same field names; null entries are passed over.
        Collection collection = reportTemplateMap.values();
        Iterator iter = collection.iterator();
        while ( iter.hasNext() ) {
            WmReportDefValue template = ( WmReportDefValue )iter.next();
            if(null != template) {
                WmGroupBy groupBy = template.getGroupBy();
                if(null != groupBy) {
                    WmReportFieldList reportFieldList = groupBy.getFields();
                    if(null != reportFieldList) {
                        WmReportField[] reportFieldArray = reportFieldList.getFields();
                        for(int i = 0; i < reportFieldArray.length; i++) {
                            if(null != reportFieldArray[i] && null != reportFieldArray[i].getFieldName() ) {
                                Matcher matcher = attributePattern.matcher( reportFieldArray[i].getFieldName() );
                                if(matcher.matches()) {
                                    reportFieldArray[i].setFieldName( matcher.group(ATTRIBUTE_NAME));
                                }
                            }
                        }
                    }
                }
            }
        }
        return reportTemplateMap;
    }
    
    public void renameReportTemplate( int documentId, String name ) throws LocalizedException
    {
        reportingDocumentApi.renameReportingDocument( name, documentId );
    }
    
    /**
     * A value without a report spec is not saved, but its key is still returned, so the result
     * does not show whether a write happened.
     */
    public WmReportTemplatePk updateReportTemplate( WmReportDefValue value ) throws LocalizedException
    {
        WmReportTemplatePk pk = ( WmReportTemplatePk )value.getKey();
        if ( value.getReportSpec() != null )
            reportingDocumentApi.updateReportingDocument( value );
        return pk;
    }
    
    public void deleteReportTemplate( WmReportTemplatePk pk ) throws LocalizedException
    {
        reportingDocumentApi.deleteReportingDocument( pk );
    }
    
    /**
     * Wraps whatever createReportingDocument returns in a new key rather than reusing any key on
     * the value passed in.
     */
    public WmReportTemplatePk createReportTemplate( WmReportDefValue value ) throws LocalizedException {
        
		return new WmReportTemplatePk( reportingDocumentApi.createReportingDocument( value ) );
    }
    
}
