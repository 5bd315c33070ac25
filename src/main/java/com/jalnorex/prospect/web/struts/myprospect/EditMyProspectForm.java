package com.jalnorex.prospect.web.struts.myprospect;

import com.jalnorex.common.Utilities;
import com.jalnorex.prospect.enterprise.api.myProspectClient.WmPagePk;
import com.jalnorex.prospect.web.struts.common.PreferencesBean;
import com.jalnorex.prospect.web.struts.common.PrivatePublicForm;
import com.jalnorex.prospect.web.struts.common.Select;
import com.jalnorex.prospect.web.struts.common.util.ImageButtonBean;

import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

/**
 * Form to edit a MyProspect Page.
 */
public class EditMyProspectForm extends PrivatePublicForm
{
    private static final long serialVersionUID = 8381414839241411217L;

    /** Log instance */
    private static final Log log = LogFactory.getLog(EditMyProspectForm.class);

    /** Initialize labels and values for refreshSelect form */
    private static final String[] refreshLabels = { "None (manual refresh)", "15 mins", "30 mins", "60 mins" };

    /**
     * The values match refreshLabels by position and are in seconds: 900 is 15 minutes, 1800 is 30
     * and 3600 is 60. The value 0 means manual refresh only.
     */
    private static final String[] refreshValues = { "0", "900", "1800", "3600" };

    /** name of MyProspect page */
    private String _pageName;

    /** Description of MyProspect page */
    private String _pageDesc;

    /** Buttons that are clicked on the form */
    private ImageButtonBean _saveButton = new ImageButtonBean();

    private ImageButtonBean _cancelButton = new ImageButtonBean();

    private ImageButtonBean _editPageFolderButton = new ImageButtonBean();

    private ImageButtonBean _setPageFolderButton = new ImageButtonBean();

    private ImageButtonBean _deleteButton = new ImageButtonBean();

    private ImageButtonBean _sectionMoveDownButton = new ImageButtonBean();

    private ImageButtonBean _sectionMoveUpButton = new ImageButtonBean();

    private ImageButtonBean _addButton = new ImageButtonBean();

    private ImageButtonBean _editSectionButton = new ImageButtonBean();

    private String _selectedDocumentKey = null;

    /**
     * True if page is being edited; False if folder is being changed
     */
    private boolean _editPage;

    /** True if page is saved permanently, otherwise false */
    private boolean _saved;

    /**
     * TreeMap of Section (figures or tables) contained on the Page Sortable by integer key
     */
    private TreeMap _sections;

    /**
     * String array of indexes into sections that are currently selected for deletion
     */
    private String[] _selectedSections = new String[0];

    /**
     * Flag indicating whether this is a new page or an existing page.
     */
    private boolean _isNewPage = true;

    /**
     * Refresh time select information
     */
    private Select _refreshSelect;

    /**
     * Primary key for currently associated Page
     */
    private WmPagePk _wmPagePk;

    public EditMyProspectForm()
    {
        // The constructor goes through resetFields so that a new form and a cancelled new page
        // start from the same state.
        resetFields();

    }

    /**
     * Reset all form fields to initial values
     */
    public void resetFields()
    {
        _pageName = "";
        _pageDesc = "";
        _editPage = false;
        _saved = false;
        // Keys are Integer section indexes. The move and delete code in the action depend on the
        // TreeMap's sorted order.
        _sections = new TreeMap();
        _selectedSections = new String[0];
        _wmPagePk = null;

        // Reset Refresh selection
        Select select = new Select(refreshLabels.length);
        select.addOptions(refreshLabels, refreshValues, refreshLabels);
        setRefreshSelect(select);
    }

    /**
     * Reset all the buttons to false
     */
    public void resetButtons()
    {
        _saveButton.reset();
        _cancelButton.reset();
        _editPageFolderButton.reset();
        _setPageFolderButton.reset();
        _deleteButton.reset();
        _sectionMoveDownButton.reset();
        _sectionMoveUpButton.reset();
        _addButton.reset();
        _editSectionButton.reset();
    }

    /**
     * Reset request-specific fields in the form before populating with user data (called by Struts)
     * 
     * @see org.apache.struts.action.ActionForm#reset(ActionMapping,HttpServletRequest)
     */
    @Override
    public void reset(ActionMapping mapping, HttpServletRequest request)
    {
        log.info("*** EditMyProspectForm.Reset called");
        // Clear the selected sections
        _selectedSections = new String[0];

        // Reset the buttons to false explicitly
        resetButtons();
    }

    /**
     * @return pageName
     */
    public String getPageName()
    {
        return _pageName;
    }

    /**
     * Sets the pageName.
     * 
     * @param pageName
     *            The pageName to set
     */
    public void setPageName(String pageName)
    {
        this._pageName = pageName;
    }

    /**
     * @return pageDesc
     */
    public String getPageDesc()
    {
        return _pageDesc;
    }

    /**
     * Sets the pageDesc.
     * 
     * @param pageDesc
     *            The pageDesc to set
     */
    public void setPageDesc(String pageDesc)
    {
        this._pageDesc = pageDesc;
    }

    /**
     * Set _saveButton to given value
     * 
     * @param saveButton
     */
    public void setSaveButton(ImageButtonBean saveButton)
    {
        this._saveButton = saveButton;
    }

    /**
     * @return _saveButton value
     */
    public ImageButtonBean getSaveButton()
    {
        return _saveButton;
    }

    /**
     * Return true if save button is clicked
     * 
     * @return true if _saveButton is true, otherwise false
     */
    public boolean wasSaveButtonClicked()
    {
        return _saveButton.isSelected();
    }

    /**
     * @param cancelButton
     */
    public void setCancelButton(ImageButtonBean cancelButton)
    {
        this._cancelButton = cancelButton;
    }

    /**
     * @return _cancelButton value
     */
    public ImageButtonBean getCancelButton()
    {
        return _cancelButton;
    }

    /**
     * Return true if cancel button is clicked
     * 
     * @return true if _cancelButton is true, otherwise false
     */
    public boolean wasCancelButtonClicked()
    {
        return _cancelButton.isSelected();
    }

    /**
     * @param editPageFolderButton
     */
    public void setEditPageFolderButton(ImageButtonBean editPageFolderButton)
    {
        this._editPageFolderButton = editPageFolderButton;
    }

    /**
     * @return _editPageFolderButton value
     */
    public ImageButtonBean getEditPageFolderButton()
    {
        return _editPageFolderButton;
    }

    /**
     * Return true if edit page folder button is clicked
     * 
     * @return true if _editPageFolderButton is true, otherwise false
     */
    public boolean wasEditPageFolderButtonClicked()
    {
        return _editPageFolderButton.isSelected();
    }

    /**
     * @param setPageFolderButton
     */
    public void setSetPageFolderButton(ImageButtonBean setPageFolderButton)
    {
        this._setPageFolderButton = setPageFolderButton;
    }

    /**
     * @return _setPageFolderButton value
     */
    public ImageButtonBean getSetPageFolderButton()
    {
        return _setPageFolderButton;
    }

    /**
     * Return true if set page folder button is clicked
     * 
     * @return true if _setPageFolderButton is true, otherwise false
     */
    public boolean wasSetPageFolderButtonClicked()
    {
        return _setPageFolderButton.isSelected();
    }

    /**
     * @param deleteButton
     */
    public void setDeleteButton(ImageButtonBean deleteButton)
    {
        this._deleteButton = deleteButton;
    }

    /**
     * @return _deleteButton value
     */
    public ImageButtonBean getDeleteButton()
    {
        return _deleteButton;
    }

    /**
     * Return true if delete button is clicked
     * 
     * @return true if _deleteButton is true, otherwise false
     */
    public boolean wasDeleteButtonClicked()
    {
        return _deleteButton.isSelected();
    }

    /**
     * @param editUpButton
     */
    public void setMoveUpButton(ImageButtonBean editUpButton)
    {
        this._sectionMoveUpButton = editUpButton;
    }

    public ImageButtonBean getMoveUpButton()
    {
        return _sectionMoveUpButton;
    }

    public boolean wasMoveUpButtonClicked()
    {
        return _sectionMoveUpButton.isSelected();
    }

    /**
     * @param editDownButton
     */
    public void setMoveDownButton(ImageButtonBean editDownButton)
    {
        this._sectionMoveDownButton = editDownButton;
    }

    public ImageButtonBean getMoveDownButton()
    {
        return _sectionMoveDownButton;
    }

    public boolean wasMoveDownButtonClicked()
    {
        return _sectionMoveDownButton.isSelected();
    }

    /**
     * Set add button
     * 
     * @param addButton
     */
    public void setAddButton(ImageButtonBean addButton)
    {
        this._addButton = addButton;
    }

    /**
     * @return add button value
     */
    public ImageButtonBean getAddButton()
    {
        return _addButton;
    }

    /**
     * Return true if Add button is clicked
     * 
     * @return true if _addButton is true, otherwise false
     */
    public boolean wasAddButtonClicked()
    {
        return _addButton.isSelected();
    }

    /**
     * @param editSectionButton
     */
    public void setEditSectionButton(ImageButtonBean editSectionButton)
    {
        this._editSectionButton = editSectionButton;
    }

    /**
     * @return _editSectionButton value
     */
    public ImageButtonBean getEditSectionButton()
    {
        return _editSectionButton;
    }

    /**
     * Return true if edit section button is clicked
     * 
     * @return true if _editSectionButton is true, otherwise false
     */
    public boolean wasEditSectionButtonClicked()
    {
        return _editSectionButton.isSelected();
    }

    /**
     * @return document key
     */
    public String getSelectedDocumentKey()
    {
        return _selectedDocumentKey;
    }

    /**
     * Set _selectedDocumentKey to given value
     * 
     * @param selectedDocumentKey
     */
    public void setSelectedDocumentKey(String selectedDocumentKey)
    {
        this._selectedDocumentKey = selectedDocumentKey;
    }

    /**
     * Return true if page is being edited, false if folder is being changed
     * 
     * @return value of _editPage
     */
    public boolean isEditPage()
    {
        return _editPage;
    }

    /**
     * Set _editPage to given value
     * 
     * @param editPage
     */
    public void setEditPage(boolean editPage)
    {
        this._editPage = editPage;
    }

    /**
     * Return true if page was saved
     * 
     * @return value of _saved
     */
    public boolean isSaved()
    {
        return _saved;
    }

    /**
     * Set _saved to given value
     * 
     * @param saved
     */
    public void setSaved(boolean saved)
    {
        this._saved = saved;
    }

    /**
     * @return _sections TreeMap
     */
    public TreeMap getSections()
    {
        return _sections;
    }

    /**
     * Set _sections to given value
     * 
     * @param sections
     */
    public void setSections(TreeMap sections)
    {
        this._sections = sections;
    }

    /**
     * Return list of selected Section identifiers as string array
     * 
     * @return _selectedSections value
     */
    public String[] getSelectedSections()
    {
        return _selectedSections;
    }

    /**
     * Set selected Section identifiers to given string array
     * 
     * @param selectedSections
     */
    public void setSelectedSections(String[] selectedSections)
    {
        this._selectedSections = selectedSections;
    }

    /**
     * @return isNewPage
     */
    public boolean isNewPage()
    {
        return _isNewPage;
    }

    /**
     * Sets the isNewPage.
     * 
     * @param isNewPage
     *            The isNewPage to set
     */
    public void setNewPage(boolean isNewPage)
    {
        this._isNewPage = isNewPage;
    }

    /**
     * @return Select
     */
    public Select getRefreshSelect()
    {
        return _refreshSelect;
    }

    /**
     * Sets the refreshSelect.
     * 
     * @param select
     *            The select to set
     */
    public void setRefreshSelect(Select select)
    {
        this._refreshSelect = select;
    }

    /**
     * @return _wmPagePk
     */
    public WmPagePk getWmPagePk()
    {
        return _wmPagePk;
    }

    /**
     * Sets the wmPagePk.
     * 
     * @param wmPagePk
     *            The pagePk to set
     */
    public void setWmPagePk(WmPagePk wmPagePk)
    {
        this._wmPagePk = wmPagePk;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.jalnorex.prospect.web.struts.common.PrivatePublicForm#getDefaultFolderValue(javax.servlet.http.HttpServletRequest
     * )
     */
    @Override
    public String getDefaultFolderValue(HttpServletRequest request)
    {

        // Asking for the default folder also switches the form to private mode, as a side effect.
        setPrivate();
        // The preferences bean is read from the session without a null check.
        PreferencesBean ppBean = (PreferencesBean) request.getSession().getAttribute("preferencesBean");
        return ppBean.getDefMyProSaveLocation();
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.jalnorex.prospect.web.struts.common.PrivatePublicForm#validateCustom(org.apache.struts.action.ActionMapping,
     * javax.servlet.http.HttpServletRequest, org.apache.struts.action.ActionErrors)
     */
    @Override
    protected void validateCustom(ActionMapping actionMapping, HttpServletRequest request, ActionErrors errors)
    {
        if (wasSaveButtonClicked())
        {
            // include checks only if user wants to save page
            // Check to make sure a page name has been specified
            if (_pageName == null || _pageName.trim().length() == 0)
            {

                errors.add("startDate", new ActionMessage("myprospect.error.no_page_name_specified"));
            }

            // Check for page description to not be too long

            Integer pageTextLimit = new Integer(65000);
            // Limit example: a description of 65001 characters is rejected and the message shows
            // 65001 and 65000.
            int pageTextLength = this._pageDesc.length();

            if (pageTextLength > pageTextLimit.intValue())
            {
                errors.add("startDate", new ActionMessage("myprospect.error.desc_field_too_long", new Integer(
                        pageTextLength), pageTextLimit));
            }

            // Utilities.isLegalName can add a second message even when the name is already blank.
            boolean isLegalPageName = Utilities.isLegalName(_pageName);

            if (!isLegalPageName)
            {
                errors.add("org.apache.struts.action.GLOBAL_MESSAGE", new ActionMessage("myprospect.error.invalidpagename"));
            }
        }
        else if (wasEditSectionButtonClicked() || wasDeleteButtonClicked())
        {
            // include checks only if user wants to view or edit a section
            // User must only select one section to either delete or view its details
            if (getSelectedSections().length != 1)
            {

                ActionMessage error = new ActionMessage("myprospect.error.wrong_number_of_sections_op");
                errors.add("org.apache.struts.action.GLOBAL_MESSAGE", error);
            }
        }

    }
}
