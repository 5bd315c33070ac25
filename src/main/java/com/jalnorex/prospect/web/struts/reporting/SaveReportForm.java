/*
 * Holds the state of a Struts form for saving a report into the document/folder repository,
 * prefilled either from a report definition through setReportInfo or from a report group through
 * setDocumentChooserDisplay. Both paths store the name twice, as current and original, look up the
 * already stored document by its foreign key to remember its parent folder, and then call
 * initializeDocumentHandler. The four image buttons are cleared in reset, and validateCustom
 * checks name and description only after a save click. isNameOrFolderSame compares the user's
 * current choice with the remembered originals, while the overwrite-confirmation flag is only
 * stored here for callers to set and read.
 */
package com.jalnorex.prospect.web.struts.reporting;

import com.jalnorex.common.Utilities;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefPk;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportSpec;
import com.jalnorex.prospect.enterprise.api.reportGroupClient.ReportGroup;
import com.jalnorex.prospect.enterprise.api.reportGroupClient.ReportGroupPk;
import com.jalnorex.prospect.enterprise.folder.client.WmDocument;
import com.jalnorex.prospect.enterprise.folder.client.WmFolder;
import com.jalnorex.prospect.enterprise.folder.impl.core.WmFolderManagerImpl;
import com.jalnorex.prospect.web.struts.common.PreferencesBean;
import com.jalnorex.prospect.web.struts.common.PrivatePublicForm;
import com.jalnorex.prospect.web.struts.common.util.ImageButtonBean;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

public final class SaveReportForm extends PrivatePublicForm
{
    /*
     * This class is to be used for saving reports in the document/folder repository
     * It may be that the report came from a report definition
     * or it came from a report group
     * or there maybe be neither
     */

    private static final Log _log = LogFactory.getLog(SaveReportForm.class);

    private static final long serialVersionUID = 8449025692722195783L;

    /**
     * Fields start as empty strings, and both prefill paths turn a null name or description into
     * "" before storing it.
     */
    private String _reportName = "";
    private String _originalReportName = "";
    private String _description = "";
    /**
     * Parent folder of the existing document for the report or group; it stays null when no such
     * document was found, which sends getDefaultFolderValue to the preferences and makes
     * isNameOrFolderSame ignore the folder.
     */
    private WmFolder _originalFolder;

    private ImageButtonBean _saveButton = new ImageButtonBean();
    private ImageButtonBean _cancelButton = new ImageButtonBean();
    private ImageButtonBean _confirmOverwriteButton = new ImageButtonBean();
    private ImageButtonBean _dontOverwriteButton = new ImageButtonBean();

    private String _viewReportFormKey = "";
    /**
     * Only stored here; nothing in this class sets or reads it apart from its accessors.
     */
    private boolean _needOverwriteConfirmation;

    /**
     * Creates a new instance of SaveReportForm
     *
     */
    public SaveReportForm()
    {
        _log.debug("Instantiating instance (invoked by: " + Utilities.parentStackTraceElement() + ")");
    }

    /**
     * Prefills the form from a report definition; reportDefValue and its report spec are both
     * dereferenced, so neither may be null.
     */
    public void setReportInfo(WmReportDefValue reportDefValue, HttpServletRequest request) throws LocalizedException
    {
        _log.debug("Setting report info for reportDefValue: " + reportDefValue);

        WmReportSpec reportSpec = reportDefValue.getReportSpec();

        String reportName = reportDefValue.getName();

        // A null name becomes "", so later equals calls on the name and original name have a
        // non-null receiver.
        reportName = (reportName == null || reportName.length() == 0) ? "" : reportName;

        setReportName(reportName);
        setOriginalReportName(reportName);

        _log.debug("Report name set to: " + getReportName());

        String description = reportSpec.getReportDescription();

        description = (description == null || description.length() == 0) ? "" : description;

        setDescription(description);

        _log.debug("Description set to: " + getDescription());

        // Look up original doc (for the report definition)
        WmReportDefPk reportPk = reportDefValue.getReportDefPk();

        // Without a key, or without a document for it, _originalFolder keeps whatever value it
        // already held.
        if (reportPk != null)
        {
            WmDocument repDoc = WmFolderManagerImpl.getInstance().getDocumentByForeignKey(reportPk);

            if (repDoc != null)
            {
                _originalFolder = repDoc.getParent();
            }
        }

        // initialize the document handler
        initializeDocumentHandler(request);
    }

    /**
     * The original folder's id wins; otherwise the session must hold a PreferencesBean under
     * "preferencesBean", since a missing attribute makes the next call throw a
     * NullPointerException.
     */
    public String getDefaultFolderValue(HttpServletRequest request)
    {
        if (_originalFolder != null)
        {
            return _originalFolder.getKey().fetchIdAsString();
        }

        // look up the preferences for the report def save location
        PreferencesBean preferences = (PreferencesBean) request.getSession().getAttribute("preferencesBean");
        return preferences.getDefRepDefSaveLocation();
    }

    /**
     * Only the name is taken from the chosen document; the description is always cleared to ""
     * rather than read from it.
     */
    public void setReportNameAndDescriptionIfDocWasSelected()
    {
        WmDocument document = getSelectedDocument();

        if (document != null)
        {
            // a document was selected
            // set the report name and description on the form
            _log.debug("Setting report name and description on form");
            String name = document.getName();
            _log.debug("name: " + name);

            setReportName(name);

            String description = "";
            _log.debug("description: " + description);

            setDescription(description);
        }
    }

    /**
     * Struts calls reset before copying request parameters, so clearing every button here keeps a
     * click from one request from being seen as selected in the next.
     */
    public void reset(ActionMapping mapping, HttpServletRequest request)
    {
        // make sure to include the button beans here
        _saveButton.reset();
        _cancelButton.reset();
        _confirmOverwriteButton.reset();
        _dontOverwriteButton.reset();

        // call the superclass
        super.reset(mapping, request);
    }

    /**
     * Cancel and the two overwrite answers skip validation, so only a save click can produce these
     * errors.
     */
    protected void validateCustom(ActionMapping actionMapping, HttpServletRequest request, ActionErrors errors)
    {
        if (wasSaveButtonClicked())
        {
            validateReportNameAndDescription(errors, getReportName(), getDescription());
        }
    }

    /**
     * Each check adds its own message independently, so one bad name can yield several errors; a
     * 60-character name with illegal characters gets both the length and the character message. A
     * null name gets only the "no name" message, because the other two checks count null as valid.
     */
    protected static void validateReportNameAndDescription(ActionErrors errors, String reportName, final String reportDescription)
    {
        if (reportName == null || reportName.length() == 0)
        {
            errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage ("reporting.error.savenoname"));
        }

        // see whether the report name is the correct length
        boolean isValidReportNameLength = reportName == null || reportName.length() <= 50;
        if (!isValidReportNameLength)
        {
            errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage ("reporting.error.invalidreportnamelength", String.valueOf(50)));
        }

        // see whether the report name has the correct characters
        boolean isValidReportNameChars = reportName == null || Utilities.isLegalName(reportName);
        if (!isValidReportNameChars)
        {
            errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage ("reporting.error.invalidreportnamechars"));
        }

        // see whether the report description is of a valid size/format
        if (reportDescription != null && reportDescription.length() > 0)
        {
            boolean isValidReportDescriptionLength = reportDescription.length() <= 255;
            if (!isValidReportDescriptionLength)
            {
                errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage ("reporting.error.invalidreportdescriptionlength", String.valueOf(255)));
            }

            boolean isValidReportDescriptionChars = Utilities.isEntirelyPrintableAsciiChars(reportDescription);
            if (!isValidReportDescriptionChars)
            {
                errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage ("reporting.error.invalidreportdescriptionchars"));
            }
        }
    }

    // Getters and setters

    public void setReportName(String reportName)
    {
        _reportName = reportName;
    }

    public String getReportName()
    {
        return _reportName;
    }

    public String getOriginalReportName()
    {
        return _originalReportName;
    }

    public void setOriginalReportName(String originalReportName)
    {
        _originalReportName = originalReportName;
    }

    public void setDescription(String description)
    {
        _description = description;
    }

    public String getDescription()
    {
        return _description;
    }

    public WmFolder getOriginalFolder()
    {
        return _originalFolder;
    }

    /**
     * Returns true only when the name equals the original and the folder also matches; with no
     * original folder the name alone decides. For example, a report originally named "Sales" in
     * folder A, kept as "Sales" but moved to folder B, yields false.
     */
    public boolean isNameOrFolderSame()
    {
        boolean reportNameSame = _reportName.equals(_originalReportName);
        boolean folderSame;
        if (_originalFolder == null)
        {
            folderSame = true;
        }
        else
        {
            // getSelectedFolder reflects the folder currently chosen in the document handler,
            // compared against the folder found during prefill.
            folderSame = _originalFolder.equals(getSelectedFolder());
        }
        return reportNameSame && folderSame;
    }

    public void setOriginalFolder(WmFolder originalFolder)
    {
        _originalFolder = originalFolder;
    }

    public void setNeedOverwriteConfirmation(boolean needOverwriteConfirmation)
    {
        _needOverwriteConfirmation = needOverwriteConfirmation;
    }

    public boolean isNeedOverwriteConfirmation()
    {
        return _needOverwriteConfirmation;
    }

    // Image buttons

    public ImageButtonBean getConfirmOverwriteButton()
    {
        return _confirmOverwriteButton;
    }

    public boolean wasConfirmOverwriteButtonClicked()
    {
        // Each was...Clicked method reports the bean's selected state set during request
        // population, and reset clears it each request.
        return _confirmOverwriteButton.isSelected();
    }

    public ImageButtonBean getDontOverwriteButton()
    {
        return _dontOverwriteButton;
    }

    public boolean wasDontOverwriteButtonClicked()
    {
        return _dontOverwriteButton.isSelected();
    }

    public ImageButtonBean getSaveButton()
    {
        return _saveButton;
    }

    public boolean wasSaveButtonClicked()
    {
        return _saveButton.isSelected();
    }

    public ImageButtonBean getCancelButton()
    {
        return _cancelButton;
    }

    public boolean wasCancelButtonClicked()
    {
        return _cancelButton.isSelected();
    }

    public String getViewReportFormKey()
    {
        return _viewReportFormKey;
    }

    public void setViewReportFormKey(String viewReportFormKey)
    {
        _viewReportFormKey = viewReportFormKey;
    }

    /**
     * With a null group nothing is prefilled and the name, description and original folder keep
     * their existing values; the document handler is initialized in both cases.
     */
    public void setDocumentChooserDisplay(ReportGroup reportGroup, HttpServletRequest request) throws LocalizedException
    {
        if (reportGroup != null)
        {
            prePopulateSaveReportForm(reportGroup);
            setOriginalParentFolder(reportGroup);
        }
        // initialize the document handler
        initializeDocumentHandler(request);
    }

    /**
     * Same lookup as in setReportInfo but keyed by the group's primary key; a missing key or
     * document leaves _originalFolder unchanged.
     */
    private void setOriginalParentFolder(ReportGroup reportGroup) throws LocalizedException
    {
        // Look up original doc (for the report group)
        ReportGroupPk reportGroupPk = reportGroup.getReportGroupPk();

        if (reportGroupPk != null)
        {
            WmDocument reportGroupDocument = WmFolderManagerImpl.getInstance().getDocumentByForeignKey(reportGroupPk);

            if (reportGroupDocument != null)
            {
                _originalFolder = reportGroupDocument.getParent();
            }
        }
    }

    /**
     * Copies the group's name into both name fields and its description, mapping null to "" as
     * setReportInfo does for definitions.
     */
    private void prePopulateSaveReportForm(ReportGroup reportGroup)
    {
        String reportGroupName = reportGroup.getName();

        reportGroupName = (reportGroupName == null || reportGroupName.length() == 0) ? "" : reportGroupName;

        setReportName(reportGroupName);
        setOriginalReportName(reportGroupName);

        String description = reportGroup.getDescription();
        description = (description == null || description.length() == 0) ? "" : description;
        setDescription(description);


    }


}
