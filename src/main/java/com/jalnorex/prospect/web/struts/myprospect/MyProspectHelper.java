/*
 * Static helpers for the MyProspect section page. One asks the report-definition service whether a
 * report-result document is tied to a schedule, turning its checked exceptions into unchecked
 * ones. The others read checkbox-style request parameters, treating a missing parameter as
 * unchecked.
 */
package com.jalnorex.prospect.web.struts.myprospect;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedRuntimeException;
import com.jalnorex.prospect.api.document.DocumentTypes;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefinitionSession;
import com.jalnorex.prospect.enterprise.api.reportResultsClient.WmReportResultsPk;
import com.jalnorex.prospect.enterprise.folder.client.WmDocument;
import com.jalnorex.prospect.web.common.ejb.SessionHelper;

import java.rmi.RemoteException;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Some helper methods 
 * 
 * 
 */
public class MyProspectHelper
{
    private static final Log _log = LogFactory.getLog(MyProspectHelper.class);
    
    /**
     * Returns true if the supplied document is a report result document
     * associated with a schedule, otherwise false.
     */
	public static boolean isReportResultDocumentAssociatedWithSchedule(
			WmDocument reportResultDoc)
	{
		// Null documents and non-report-result types return false before any session is created,
		// so the later null test always passes.
		if (reportResultDoc == null || !DocumentTypes.isReportResultType(reportResultDoc.getType()))
		    return false;
 		WmReportDefinitionSession rdSession = SessionHelper.createReportDefinitionSession();
 		boolean isAssociated = false;
        if (reportResultDoc != null)
        {
        	try
        	{
        		// The key is built from the document's foreign key id, not from its own key.
        		WmReportResultsPk key = new WmReportResultsPk(reportResultDoc.getForeignKey().getId());
				isAssociated = rdSession.isReportResultAssociatedWithSchedule(key);
			}
        	catch (LocalizedException e)
			{
				// A LocalizedException keeps its localized message when rewrapped; a
				// RemoteException is logged and then wrapped in a plain RuntimeException.
				throw new LocalizedRuntimeException(e, e.getLocalizedMessage());
			}
	        catch (RemoteException e)
	        {
	            _log.error(e);
	            throw new RuntimeException(e);
	        }
        }
        return isAssociated;
	}
	
	public static boolean isKeepUpdated(HttpServletRequest request)
	{
		return isCheckboxChecked(request, "keepUpdated");
	}
	
	/**
	 * Looks up a parameter and returns true if its value is on, yes or true
	 * (ignoring case and surrounding whitespace).
	 */
	public static boolean isCheckboxChecked(HttpServletRequest request, String parameterName)
	{
		// defaultString turns an absent parameter into "", which yields false. A value of " Yes "
		// trims and lowercases to "yes", which yields true.
		String value = StringUtils.defaultString(request.getParameter(parameterName)).trim().toLowerCase();
		_log.info(parameterName + ": " + value);
		return value.equals("on")  ||  value.equals("yes")  ||  value.equals("true");
	}
	
}
