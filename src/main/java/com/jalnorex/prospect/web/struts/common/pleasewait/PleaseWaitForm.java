/*
 * Holds the state of the please-wait page's Cancel and Background image buttons, which
 * PleaseWaitAction reads through wasCancelButtonClicked and wasBackgroundButtonClicked. Struts
 * calls reset before it populates the form from a request. That clears both buttons, so a button
 * counts as clicked only for the request that carried its click, even when the form instance is
 * reused.
 */
package com.jalnorex.prospect.web.struts.common.pleasewait;

import com.jalnorex.common.Utilities;
import com.jalnorex.prospect.web.struts.common.util.ImageButtonBean;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

public class PleaseWaitForm extends ActionForm {

    //---------------------------------------------------------------------
    // Members
    //---------------------------------------------------------------------
    private final Log _log = LogFactory.getLog(getClass());
    
    /**
     * The button beans are created once and returned by their getters as the same live objects, so
     * nested request properties are written into them rather than into copies.
     */
    private ImageButtonBean _cancelButton   = new ImageButtonBean();
    private ImageButtonBean _backgroundButton = new ImageButtonBean();
    private String _operation;

    
    //---------------------------------------------------------------------
    // Constructors
    //---------------------------------------------------------------------
    public PleaseWaitForm() {
        super();
        _log.debug("PleaseWaitForm instantiated by " +
                   Utilities.parentStackTraceElement());
    }
    
    //---------------------------------------------------------------------
    // Superclass method overrides
    //---------------------------------------------------------------------
    public void reset(ActionMapping mapping, HttpServletRequest request) {
        // Without this, a selection set by an earlier request could survive on a reused form and
        // be read as a new click.
        _cancelButton.reset();
        _backgroundButton.reset();
    }
    
    //---------------------------------------------------------------------
    // Public methods
    //---------------------------------------------------------------------
    public ImageButtonBean getCancelButton() {
        return _cancelButton;
    }    
    
    public boolean wasCancelButtonClicked() {
        return _cancelButton.isSelected();
    }
        
    public ImageButtonBean getBackgroundButton() {
        return _backgroundButton;
    }
    
    public boolean wasBackgroundButtonClicked() {
        return _backgroundButton.isSelected();
    }


    public void setOperation(final String operation) {
        _operation = operation;
    }
    
    public String getOperation() {
        return _operation;
    }
}
