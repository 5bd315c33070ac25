/*
 * Reads and writes report definitions by delegating to a ReportingDocumentPersistenceApi bound to
 * the document type "Report" and to the connection given at construction. It also stores where
 * each report's results go through ReportResultsLocationDAO. Keys are WmReportDefPk objects that
 * wrap the document id, so name lookups, fetches, updates and deletes all meet at that id.
 */
package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.impl.reportdef.dao.ReportResultsLocationDAO;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefPk;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportStatus;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmSchedulePk;
import com.jalnorex.prospect.enterprise.api.reportDefImpl.ReportingDocumentPersistenceApi;
import com.jalnorex.prospect.enterprise.folder.impl.wrapper.WmDocumentKey;

import java.sql.Connection;
import java.util.HashMap;

import org.apache.log4j.Logger;

public class ReportDefinitionApi {

    private final Logger _logger = LogHelper.getLogger(ReportDefinitionApi.class);
    
    private ReportResultsLocationDAO _resultsLocationDAO = null;
    
	private ReportingDocumentPersistenceApi reportingDocumentApi = null;

	/**
	 * The connection goes only to the persistence layer; the results-location DAO is created
	 * without it.
	 */
	public ReportDefinitionApi(Connection conn) {
        reportingDocumentApi = new ReportingDocumentPersistenceApi("Report", conn);
        _resultsLocationDAO = new ReportResultsLocationDAO();
	}

	public boolean isNameExists(String name,int folderId)throws LocalizedException {
	    return reportingDocumentApi.isNameExists(name, folderId);
	}
	
	/**
	 * Resolves a name within a folder to a key, and returns null instead of throwing when the
	 * lookup yields no id.
	 */
	public WmReportDefPk getReportDefinitionPrimaryKey( String name, int folderId ) throws LocalizedException
	{
        WmDocumentKey reportId = reportingDocumentApi.getReportingDocumentId( name, folderId );
        if ( reportId != null )
        {
    		WmReportDefPk repDefPk = createReportDefinitionPrimaryKey( reportId.getId() );
    		return ( repDefPk );
        }
        
        return ( null );
	}

	/**
	 * Builds a key from an id without checking that the document exists.
	 */
	public WmReportDefPk createReportDefinitionPrimaryKey(int reportDefId) throws LocalizedException {
		WmReportDefPk pk = new WmReportDefPk();
		pk.setId(reportDefId);
		return pk;
	}

	/**
	 * Passes no data source key to the persistence layer.
	 */
	public WmReportDefValue getReportDefinition(WmReportDefPk pk) throws LocalizedException {
        WmReportDefValue value = null;
        value = getReportDefinition( pk, null );
        
		return value;
	}
	
	private WmReportDefValue getReportDefinition(WmReportDefPk pk, WmDataSourcePk dsKey) throws LocalizedException {

        return reportingDocumentApi.getReportingDocument( pk, dsKey );
	}

	/**
	 * A null searchPattern returns every Report document and ignores sourceFolder and isRecursive;
	 * otherwise the folder, pattern and recursion flag narrow the search.
	 */
	public HashMap getAllReportDefinitions( String sourceFolder, String searchPattern, boolean isRecursive)
												throws LocalizedException {
		
		HashMap reportDefinitionMap =  new HashMap();
		if ( searchPattern == null )
            reportDefinitionMap = reportingDocumentApi.getAllReportingDocuments();
        else
            reportDefinitionMap = reportingDocumentApi.getAllReportingDocuments(sourceFolder,searchPattern,isRecursive);
		return reportDefinitionMap;
	}
	
	public void renameReportDefinition(int documentId, String name) throws LocalizedException{
		reportingDocumentApi.renameReportingDocument(name, documentId);
	}

	/**
	 * Links a report to the folder document that holds its results; the two getters below read
	 * that link back by report id.
	 */
	public void saveReportResultsLocation(int resultsFolderDocId, int reportId) throws LocalizedException{
		_resultsLocationDAO.saveReportResultsLocation(resultsFolderDocId,reportId);
	}

	public String getReportResultsLocation(int reportId) throws LocalizedException {
		return _resultsLocationDAO.getReportResultsLocation(reportId);
	}
	
	public String getReportResultsLocationFolderID(int reportId) throws LocalizedException {
		return _resultsLocationDAO.getReportResultsLocationFolderID(reportId);
	}
	
	/**
	 * The document is written only when the value has both a data source key and a report spec;
	 * otherwise nothing is saved, yet the value's key is still returned, so the result does not
	 * show whether anything changed.
	 */
	public WmReportDefPk updateReportDefinition(WmReportDefValue value) throws LocalizedException {

		WmReportDefPk pk = (WmReportDefPk) value.getKey();
        WmDataSourcePk dsKey = value.getDataSourcePk();
		
        if ( dsKey != null && value.getReportSpec() != null )
        	reportingDocumentApi.updateReportingDocument( value );
        return pk;
	}

	public void deleteReportDefinition(WmReportDefPk pk) throws LocalizedException {
	    reportingDocumentApi.deleteReportingDocument(pk);
	}

    public WmReportStatus getReportStatus( WmSchedulePk pk ) throws LocalizedException {
        return reportingDocumentApi.getReportStatus(pk);
    }
    
    public int getTaskId( WmSchedulePk pk ) throws LocalizedException {
        return ( reportingDocumentApi.getTaskId( pk ) );
    }

	/**
	 * The new document's id is wrapped in a fresh key rather than read from the value passed in.
	 */
	public WmReportDefPk createReportDefinition(WmReportDefValue value)
			throws LocalizedException {
		
		return new WmReportDefPk(reportingDocumentApi.createReportingDocument(value).getId());
	}

	public boolean documentMatchingNameAndTypeExists(String name, String documentType)
		throws LocalizedException {
		
		return reportingDocumentApi.documentMatchingNameAndTypeExists(name, documentType);
	}

}
