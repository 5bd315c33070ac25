package com.jalnorex.prospect.web.struts.myprospect;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.validator.ValidatorForm;

/**
 * Form class to back the MyProspect Favorite page.
 */
public class FavoriteMyProspectForm extends ValidatorForm {
	
	/**
	 * Instance logger named after the runtime class.
	 */
	Log log = LogFactory.getLog(getClass());

    /**
     * Default constructor for FavoriteMyProspectForm.  Initializes the object
     */
    public FavoriteMyProspectForm()
    {
        super();
        // Called so that a new form and a reset form start from the same defaults.
        resetFields();
    }


    /**
     * Resets the page fields of the Favorite My Prospect page to their default values.
     */
    public void resetFields()
    {
        // This page has no fields, so there is nothing to reset.
        return;
    }

    /**
     * Resets all of the buttons of the Favorite My Prospect page, including any
     * constituent buttons of bound bean classes, to their default value.
     */
    public void resetButtons()
    {
        // This page has no buttons to clear.
        return;
    }

    /**
     * Method invoked by Struts's reset process.  Resets the buttons to their
     * default values.
     */
    public void reset(ActionMapping mapping, HttpServletRequest request)
    {
        // The log text names EditMyProspectForm even though this is the favorite form.
        log.info("*** EditMyProspectForm.Reset called");
        resetButtons();
    }




 }
