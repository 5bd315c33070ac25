/*
 * Prepares the preferences page for display by clearing the edit header, initializing the
 * PreferencesBean form and filling in its default save and folder locations. A LocalizedException
 * or ForwardRuntimeException raised along the way is saved on the request as an action error
 * instead of escaping, and the request is then forwarded to "preferences".
 */
package com.jalnorex.prospect.web.struts.preferences;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.folder.client.WmFolder;
import com.jalnorex.prospect.web.common.exception.ForwardRuntimeException;
import com.jalnorex.prospect.web.struts.common.PreferencesBean;
import com.jalnorex.prospect.web.struts.common.Select;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public final class PreferencesAction extends PrefsBaseAction
{

    public ActionForward dispatchPrefs(ActionMapping mapping,
        ActionForm form,
        HttpServletRequest request,
        HttpServletResponse response)
    {
    	// The mapping must bind a PreferencesBean to this action, or the cast throws
    	// ClassCastException.
    	PreferencesBean preferencesBean = (PreferencesBean) form;
    	
    	// clear edit header on first invocation
    	preferencesBean.setEditHeader(null);    	

        try
        {
        	// Initialization runs before the default locations are set, and the first failure
        	// skips the remaining setters.
        	preferencesBean.initialize();
        	preferencesBean.setDefMyProSaveLocation();
        	preferencesBean.setDefRepDefSaveLocation();
        	preferencesBean.setDefReportSaveLocation();
        	preferencesBean.setDefSchDefSaveLocation();
        	preferencesBean.setDefScheduleSaveLocation();
        	preferencesBean.setDefToolsADFolderLocation();
        	
        	Select folderSelect = preferencesBean.getFolderSelectFavorite();
        	WmFolder myProspectFolder = (WmFolder)folderSelect.getSelectedOptionObject();
        }
        catch (LocalizedException e)
        {
			createAndSaveActionError(e, request);
        }
		catch(ForwardRuntimeException fe) {
			// The exception's message and parameter list are passed on so the error can be
			// rendered with its arguments.
			createAndSaveActionError( fe.getMessage(), fe.getParameterList(), request );
		}
		// Reached after success or a caught exception, so the page renders either way, showing any
		// saved errors.
		return  mapping.findForward("preferences");
    }

}
