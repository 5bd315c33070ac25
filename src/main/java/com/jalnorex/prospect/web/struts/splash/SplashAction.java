package com.jalnorex.prospect.web.struts.splash;

import com.jalnorex.prospect.web.struts.common.BaseAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This class is the action class for the splash page.
 */
public final class SplashAction extends BaseAction {

    // ----------------------------------------------------- Public Methods

    /**
     * Process the request by returning to the input forward.
     *
     * @param mapping The ActionMapping used to select this instance
     * @param form The optional ActionForm bean for this request (if any)
     * @param request The HTTP request we are processing
     * @param response The HTTP response we are creating
     */
    public ActionForward dispatch(
            ActionMapping         mapping,
            ActionForm            form,
            HttpServletRequest    request,
            HttpServletResponse   response) {
        
        String proc = "dispatch: ";
        log.debug(proc + "Entering");

        log.debug(proc + "Exiting");
        // Nothing is processed here; the request goes straight back to the mapping's input page.
        return mapping.getInputForward();
        
    }

    /**
     * Return the name of the current tab.
     */
    protected String getTabName() {
        // The tab name identifies the splash page to the shared BaseAction logic.
        return "Splash";
        
    }    
    
}
