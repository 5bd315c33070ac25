package com.jalnorex.prospect.web.struts.myprospect;

import com.jalnorex.prospect.web.struts.common.PrivatePublicForm;
import com.jalnorex.prospect.web.struts.common.util.ImageButtonBean;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

/**
 * Form class to back the MyProspect Section page.
 */
public class MyProspectSectionForm extends PrivatePublicForm {
	private static final long serialVersionUID = 1L;

/**
 * Transient because the form is serializable and the logger is not meant to be serialized.
 */
transient Log log = LogFactory.getLog(getClass());

    private ImageButtonBean _addButton = new ImageButtonBean();
    private ImageButtonBean _cancelButton = new ImageButtonBean();

    private String _name;
    private boolean _keepUpdated;
    private boolean _overrideViewSettings;
    private boolean _copyToSectionName;
    private boolean _validReportResult = false;
    private boolean _isNewSection = true;

    /**
     * Default constructor for MyProspectSectionForm.  Initializes the object
     */
    public MyProspectSectionForm()
    {
        // "Report Result" is passed to PrivatePublicForm, which uses it for the document selector.
        super("Report Result");
        resetFields();
    }


    /**
     * Resets the page fields of the MyProspect Section page to their default values.
     */
    public void resetFields()
    {
        _name = "";
        // New sections default to being kept updated.
        _keepUpdated = true;
        _overrideViewSettings = false;
        _copyToSectionName=false;
        _validReportResult = false;

    }

    /**
     * Resets all of the buttons of the MyProspect Section page, including any
     * constituent buttons of bound bean classes, to their default value.
     */
    public void resetButtons()
    {
        _addButton.reset();
        _cancelButton.reset();
    }

    /**
     * Method invoked by Struts's reset process.  Resets the buttons and the
     * copy-to-section-name flag.
     */
    public void reset(ActionMapping mapping, HttpServletRequest request)
    {
        if (log == null)
            log = LogFactory.getLog(getClass());
        log.info("*** MyProspectSectionForm.Reset called");
        resetButtons();
        // Cleared on every request so the flag holds only when the current submission sends it.
        // Other fields persist because the form lives in the session.
        _copyToSectionName=false;


    }

    /**
     * Sets the cancel button of the MyProspect Section page to the supplied value.
     *
     * @param button an ImageButtonBean
     */
    public void setCancelButton(ImageButtonBean button)
    {
        _cancelButton = button;
    }

    /**
     * Returns the ImageButtonBean which represents the cancel button on the
     * MyProspect Section page.
     *
     * @return The cancel button
     */
    public ImageButtonBean getCancelButton()
    {
        return _cancelButton;
    }

    /**
     * Returns true if the cancel button was clicked on the last dispatch sent
     * to this form bean, otherwise false.
     *
     * @return True if the submitted form did contain a request for
     * cancel, otherwise false
     */
    public  boolean wasCancelButtonClicked()
    {
        return _cancelButton.isSelected();
    }

     /**
     * Sets the add section button of the MyProspect Section page to the supplied value.
     *
     * @param button an ImageButtonBean
     */
    public void setAddSectionButton(ImageButtonBean button)
    {
        _addButton = button;
    }

    /**
     * Returns the ImageButtonBean which represents the add section button on the
     * MyProspect Section page.
     *
     * @return The add section button
     */
    public ImageButtonBean getAddSectionButton()
    {
        return _addButton;
    }

    /**
     * Returns true if the add section button was clicked on the last dispatch sent
     * to this form bean, otherwise false.
     *
     * @return True if the submitted form did contain a request for
     * adding a section, otherwise false
     */
    public  boolean wasAddSectionButtonClicked()
    {
        return _addButton.isSelected();
    }

    public String getSectionName() 
    {
        return _name;
    }
    
    public void setSectionName(String name)
    {
        _name = name;
    }
    
    public boolean isKeepUpdated()
    {
    	return _keepUpdated;
    }

    public void setKeepUpdated(boolean keepUpdated)
    {
    	_keepUpdated = keepUpdated;
    }
    
    public boolean isOverrideViewSettings(){
        return _overrideViewSettings;
    }

    public void setOverrideViewSettings(boolean overrideViewSettings){
        _overrideViewSettings = overrideViewSettings;
    }
    
    public boolean isCopyToSectionName() {
        return _copyToSectionName;
    }
    
    public void setCopyToSectionName(boolean copyToSectionName) {
        _copyToSectionName = copyToSectionName;
    }

    public boolean isNewSection() {
        return _isNewSection;
    }

    public void setNewSection(boolean newSection) {
        _isNewSection = newSection;
    }

    public String getDefaultFolderValue( HttpServletRequest request )
    {
        return null;
    }

    @Override
    protected void validateCustom(ActionMapping actionMapping,
            HttpServletRequest request, ActionErrors errors) {
 		
        // Checks run only when adding; cancel and refresh skip validation.
        if (wasAddSectionButtonClicked()) {
            
            if (_name.equals(null) || _name.length() == 0)
                errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage(
                        "myprospect.error.no_section_name_specified"));

            if (getSelectedDocument() == null)
                errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage(
                        "myprospect.error.no_result_selected"));
            // On errors, recompute the report result state and re-read the checkbox
            if (!errors.isEmpty())
            {
            	_validReportResult = MyProspectHelper.isReportResultDocumentAssociatedWithSchedule(getSelectedDocument());
            	_keepUpdated = MyProspectHelper.isKeepUpdated(request);
            }
        }
    }
    
    public boolean isValidReportResult()
    {
    	return _validReportResult;
    }
    
    public void setValidReportResult(boolean validReportResult)
    {
    	_validReportResult = validReportResult;
    }
    
 
 }
