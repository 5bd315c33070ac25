/*
 * Defines a Struts form with no fields of its own; its only behavior is to write a debug log entry
 * each time an instance is constructed.
 */
package com.jalnorex.prospect.web.struts.splash;

import com.jalnorex.common.Utilities;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;

/**
 * Form bean for the splash page.
 */
public class SplashForm extends ActionForm {


    // ------------------------------------------------------------
    // Members
    // ------------------------------------------------------------
    
    private Log     _log    = LogFactory.getLog (this.getClass());

    // ------------------------------------------------------------
    // Construction
    // ------------------------------------------------------------

    /**
     * Constructor
     */
    public SplashForm() {
        // The message is labelled with whatever Utilities.parentStackTraceElement() returns, so
        // debug output shows what invoked the construction.
        _log.debug("Instantiating instance (invoked by: " + Utilities.parentStackTraceElement() + ")");
    }
    
}
