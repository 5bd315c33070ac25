/*
 * Backs a Struts preferences form: it holds one user's choices for several UI areas and mirrors
 * them into a PreferencesInfo object, copying bean to info in setPreferencesInfo and info to bean
 * in setPreferencesBean. Folder drop-downs are built lazily by their getters from the private and
 * public root folders, so initialize() has to fetch those roots first. Each iniFolderSelect method
 * then picks the stored folder id, or the first option if that id is null or rejected, and writes
 * the resolved id back into the bean field and, for all but the favorite list, into the
 * PreferencesInfo. The editing flags choose which section is open; reset clears them on every
 * request, and the validation helpers set one again when a field fails.
 */
package com.jalnorex.prospect.web.struts.common;

import com.jalnorex.common.Utilities;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.DeploymentProps;
import com.jalnorex.prospect.enterprise.api.ldap.PrivilegesBean;
import com.jalnorex.prospect.enterprise.folder.client.WmDocument;
import com.jalnorex.prospect.enterprise.folder.client.WmFolder;
import com.jalnorex.prospect.enterprise.folder.client.WmKey;
import com.jalnorex.prospect.enterprise.folder.impl.core.WmFolderManagerImpl;
import com.jalnorex.prospect.enterprise.folder.wrapper.WmUserKey;
import com.jalnorex.prospect.web.monitor.PreferencesInfo;
import com.jalnorex.prospect.web.monitor.cache.repository.User;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

/**
 * Each preference lives twice: once as a form field bound to the page and once in _prefInfo.
 * Changes only move between the two through the explicit copy methods, so the copies differ until
 * one of those methods is called.
 */
public class PreferencesBean extends PrivatePublicForm {
  private static final long serialVersionUID = 7338336723332922401L;
  private static final Log log = LogFactory.getLog(PreferencesBean.class);

  private String _submitButton; // the button was pressed.
  /**
   * Section-open flags. Each setXxxEditing(true) clears the other flags named in that setter, and
   * reset sets every one to false before the form is populated again.
   */
  private boolean _generalEditing;
  private boolean _myProspectEditing;
  private boolean _reportingEditing;
  private boolean _browseEditing;
  private boolean _monitorEditing;
  private boolean _toolsEditing;
  private boolean _reportViewerEditing;

  private User _user;
  private String _editHeader;

  private String[] _pages4General = {"Reporting", "Browse", "Monitor", "Preferences", "Tools"};
  /**
   * Evaluated once per instance, so the My Prospect name comes from DeploymentProps at
   * construction time, not when the page is rendered.
   */
  private String[] _pages4GeneralWithMyPro = {DeploymentProps.getMyProspectName(), "Reporting", "Browse", "Monitor", "Preferences", "Tools"};
  private String _defPage4General = "Reporting";

  private String[] _pages4MyProspect = {"favorite", "new page", "open page", "delete page", DeploymentProps.getMyProspectHelp()};
  private String _defPage4MyProspect = "myprospect help";
  private String _refreshFrequency = "15 mins";
  /**
   * Null until setDefMyProSaveLocation or setPreferencesBean fills it; a null value makes
   * iniFolderSelectMyPro fall back to the first option of the list.
   */
  private String _defMyProSaveLocation; // id of the folder selected
  /**
   * Replaced wholesale by setDocList with the documents of the selected favorite folder; until
   * then it is an empty Select.
   */
  private Select _documents = new Select();
  private String _favoriteFolder; // id of the folder selected
  private String _favoritePageDocId; // id of the document selected
  private String _docList;
  /**
   * Both roots are loaded by initialize(), and _privateRoot only when _user is set. The
   * folder-select getters pass these roots straight to FolderSelect, so they hold null until
   * initialize has run.
   */
  private WmFolder _privateRoot;
  private WmFolder _publicRoot;
  /**
   * Set by initialize() and consumed by the next setPreferencesBean call, which resolves every
   * folder list once and then clears it.
   */
  private boolean _initalizeFolders = false;
  /**
   * The only list built on the public root, using the read-write variant that also takes the user
   * name.
   */
  private FolderSelect _folderSelectToolsAD;
  private String _autoOrganizeAD;
  private boolean _backload;
  private String _defToolsADFolderLocation; // id of the folder selected

  private String[] _pages4Reporting = {"define report", "open report", "delete report", "new schedule", "open schedule", "delete schedule", "reporting help"};
  private String[] _reportingViewTypes = {"Raw Data", "Charting"};
  private String[] _reportingDataTypes = {"HTML", "ASCII", "XML"};
  private String _defPage4Reporting = "reporting help";
  private boolean _enableDynamicCharting = false;
  private String _reportingViewType = "Raw Data";
  private String _reportingDataType = "HTML";
  private FolderSelect _folderSelectMyPro;
  private FolderSelect _folderSelectFavorite;
  private FolderSelect _folderSelectRepDef;
  private FolderSelect _folderSelectReport;
  private FolderSelect _folderSelectSchDef;
  private FolderSelect _folderSelectSchedule;

  // autoOrganizeReport
  private String _defRepDefSaveLocation; // id of the folder selected
  private String _defReportSaveLocation; // id of the folder selected
  private String _defSchDefSaveLocation; // id of the folder selected
  private String _defScheduleSaveLocation; // id of the folder selected
  private String _autoOrgnizeRptDestination;

  /**
   * Has no initializer; the constructor fills it from the privileges in _pvBean.
   */
  private String[] _pages4Browse;
  private String _defPage4Browse = "browse help";
  /**
   * All six group and world file privileges default to true and travel to and from _prefInfo with
   * the other settings.
   */
  private boolean _fileReadPriviledge4Group = true;
  private boolean _fileWritePriviledge4Group = true;
  private boolean _fileExecutePriviledge4Group = true;
  private boolean _fileReadPriviledge4World = true;
  private boolean _fileWritePriviledge4World = true;
  private boolean _fileExecutePriviledge4World = true;

  private String[] _pages4Monitor = {"jobs", "tasks", "monitor help"};
  private String _defPage4Monitor = "monitor help";
  private String _defaultPage4Enterprise = "E2E help";
  /**
   * Held as text so the form can bind it; validateNumericFormat checks it before it is accepted.
   */
  private String _maxNumPerPage = Integer.toString(10);
  private boolean _sortingCaseSensitive = true;
  private boolean _nameMatchCaseSensitive = false;

  private String _defaultRollupLevel = "Bottom";
  /**
   * The same literal is returned by getReportingChartBackgroundColor when this field is null.
   */
  private String _reportingChartBackgroundColor = "#A4BBE8";
  private String _maxNumPerPage4RV = Integer.toString(24);
  private String _numberOfDecimals = "2";
  private String _daMaxNumPerPage = "20";

  private PreferencesInfo _prefInfo;
  /**
   * Package-private; it decides the browse pages in the constructor and is passed to every folder
   * list that is built.
   */
  PrivilegesBean _pvBean;

  public String getSubmitButton() {
    return _submitButton;
  }

  public void setSubmitButton(String submitButton) {
    _submitButton = submitButton;
  }

  /**
   * Field initializers have already run here and _prefInfo has none, so the null check always
   * succeeds and setPreferencesInfo copies the literal defaults above into a new info object. All
   * folder-location fields are still null at this point.
   */
  public PreferencesBean(PrivilegesBean pvBean) {
    super();
    _pvBean = pvBean;
    if (_prefInfo == null) {
      _prefInfo = new PreferencesInfo();
      setPreferencesInfo();
    }
    // Browse pages depend on privileges: "personal documents" only if the user may own personal
    // documents, and "vault" only if vault documents are readable. "remote servers" and "browse
    // help" are always added, so the array holds two to four entries. For example, a user with
    // vault read access only gets {"vault", "remote servers", "browse help"}.
    List pages4BrowseList = new ArrayList();
    if (_pvBean.isCanOwnPersonalDocuments()) {
      pages4BrowseList.add("personal documents");
    }
    if (_pvBean.isCanReadVaultDocuments()) {
      pages4BrowseList.add("vault");
    }

    pages4BrowseList.add("remote servers");

    pages4BrowseList.add("browse help");
    // Copies the raw list into a typed String[] entry by entry, because toArray() without an
    // argument returns Object[].
    Object[] oa = pages4BrowseList.toArray();
    _pages4Browse = new String[oa.length];
    for (int i = 0; i < oa.length; i++) {
      _pages4Browse[i] = (String) oa[i];
    }
  }

  /**
   * Struts calls this before binding request values. Only the editing flags are cleared, so the
   * section left open must be set again by the request or by a validation error; every other
   * preference keeps its value.
   */
  public void reset(ActionMapping mapping, HttpServletRequest request) {
    _generalEditing = false;
    _myProspectEditing = false;
    _reportingEditing = false;
    _browseEditing = false;
    _monitorEditing = false;
    _toolsEditing = false;
    _reportViewerEditing = false;
  }

  /**
   * Each helper returns its own ActionErrors, and these are merged into the shared collection.
   * Number errors reopen the Monitor section, and character errors in either auto-organize field
   * reopen the Reporting section.
   */
  protected void validateCustom(ActionMapping actionMapping, HttpServletRequest request, ActionErrors errors) {
    errors.add(validateNumericFormat(_maxNumPerPage));
    errors.add(validateOnTokenCharacter(_autoOrgnizeRptDestination));
    errors.add(validateOnTokenCharacter(_autoOrganizeAD));
    errors.add(validateColor(getReportingChartBackgroundColor()));
  }

  /**
   * Null or empty input, or 0, gives "dataIsNotValid"; input that Integer.parseInt rejects gives
   * "dataIsNotNumber". Examples: "" and "0" are invalid values, "abc" and "2147483648" (beyond int
   * range) are format errors, and "25" adds nothing.
   */
  private ActionErrors validateNumericFormat(String data) {
    ActionErrors errors = new ActionErrors();
    try {
      // Handled before parsing so that an empty field reports an invalid value, not a format
      // error.
      if (data == null || data.length() == 0) {
        this.errorOnValue(errors, data);
        return errors;
      }

      int i = Integer.parseInt(data);
      if (i == 0) {
        this.errorOnValue(errors, data);
      }

    } catch (NumberFormatException e) {
      this.errorOnFormat(errors, data);
    }
    return errors;
  }

  /**
   * Null or empty text is accepted, since both auto-organize fields may be left blank; any other
   * text fails whenever Utilities.isEntirelyPrintableAsciiChars returns false.
   */
  private ActionErrors validateOnTokenCharacter(String data) {
    ActionErrors errors = new ActionErrors();
    if (data == null || data.length() == 0) {
      return errors;
    }

    if (!Utilities.isEntirelyPrintableAsciiChars(data)) {
      this.errorOnToken(errors, data);
    }

    return errors;
  }

  /**
   * An absent or empty color is accepted, and getReportingChartBackgroundColor supplies the
   * default for null. Otherwise the value needs exactly seven characters, a leading '#', and six
   * characters that Integer.valueOf accepts in radix 16. "#A4BBE8" passes, "A4BBE8" fails the
   * length check, and "#GGGGGG" fails the parse.
   */
  private ActionErrors validateColor(String color) {
    ActionErrors errors = new ActionErrors();
    if (color == null) {
      return errors;
    }

    if (color.length() == 0) {
      return errors;
    }

    if (color.length() != 7) {
      errors.add("color", new ActionMessage("preferences.error.invalidColorspecification", color));
      return errors;
    }

    if (color.charAt(0) != '#') {
      errors.add("color", new ActionMessage("preferences.error.invalidColorspecification", color));
      return errors;
    }

    try {
      // Parses the getter's value, not the parameter; in validateCustom the two are the same
      // string, because the parameter comes from that getter.
      Integer.valueOf(getReportingChartBackgroundColor().substring(1, 7), 16);
    } catch (NumberFormatException e) {
      errors.add("color", new ActionMessage("preferences.error.invalidColorspecification", color));
    }

    return errors;
  }

  /**
   * Clears the edit header and opens the Monitor section so the page shows the field that failed,
   * which is the only numeric field validated here.
   */
  private void errorOnFormat(ActionErrors errors, String data) {
    this.setEditHeader(null);
    this.setMonitorEditing(true);
    errors.add("numericNumber", new ActionMessage("preferences.error.dataIsNotNumber", data));
  }

  private void errorOnValue(ActionErrors errors, String data) {
    this.setEditHeader(null);
    this.setMonitorEditing(true);
    errors.add("numericNumber", new ActionMessage("preferences.error.dataIsNotValid", data));
  }

  /**
   * Opens the Reporting section for either auto-organize field, because both values route their
   * character errors here.
   */
  private void errorOnToken(ActionErrors errors, String data) {
    this.setEditHeader(null);
    this.setReportingEditing(true);
    errors.add("invalidCharacter", new ActionMessage("preferences.error.invalidCharacter", data));
  }

  public String getEditHeader() {
    return _editHeader;
  }

  public void setEditHeader(String v) {
    this._editHeader = v;
  }

  public User getUser() {
    return _user;
  }

  public void setUser(User user) {
    _user = user;
  }

  public boolean isGeneralEditing() {
    return this._generalEditing;
  }

  /**
   * Only a true value cascades and clears the other six flags; passing false clears this flag
   * alone.
   */
  public void setGeneralEditing(boolean v) {
    this._generalEditing = v;
    if (v) {
      this._myProspectEditing = !v;
      this._reportingEditing = !v;
      this._browseEditing = !v;
      this._monitorEditing = !v;
      this._toolsEditing = !v;
      this._reportViewerEditing = !v;
    }
  }

  public boolean isMyProspectEditing() {
    return this._myProspectEditing;
  }

  /**
   * Turning this on clears five other flags, but _toolsEditing keeps its current value.
   */
  public void setMyProspectEditing(boolean v) {
    this._myProspectEditing = v;
    if (v) {
      this._generalEditing = !v;
      this._reportingEditing = !v;
      this._browseEditing = !v;
      this._monitorEditing = !v;
      this._reportViewerEditing = !v;
    }
  }

  public boolean isToolsEditing() {
    return this._toolsEditing;
  }

  public void setToolsEditing(boolean v) {
    this._toolsEditing = v;
    if (v) {
      this._myProspectEditing = !v;
      this._generalEditing = !v;
      this._reportingEditing = !v;
      this._browseEditing = !v;
      this._monitorEditing = !v;
      this._reportViewerEditing = !v;
    }
  }

  public boolean isReportViewerEditing() {
    return _reportViewerEditing;
  }

  public void setReportViewerEditing(boolean v) {
    _reportViewerEditing = v;
    if (v) {
      this._myProspectEditing = !v;
      this._generalEditing = !v;
      this._reportingEditing = !v;
      this._browseEditing = !v;
      this._monitorEditing = !v;
      this._toolsEditing = !v;
    }
  }

  public boolean isReportingEditing() {
    return this._reportingEditing;
  }

  public void setReportingEditing(boolean v) {
    this._reportingEditing = v;
    if (v) {
      this._generalEditing = !v;
      this._myProspectEditing = !v;
      this._browseEditing = !v;
      this._monitorEditing = !v;
      this._toolsEditing = !v;
      this._reportViewerEditing = !v;
    }
  }

  public boolean isBrowseEditing() {
    return this._browseEditing;
  }

  public void setBrowseEditing(boolean v) {
    this._browseEditing = v;
    if (v) {
      this._generalEditing = !v;
      this._myProspectEditing = !v;
      this._reportingEditing = !v;
      this._monitorEditing = !v;
      this._toolsEditing = !v;
      this._reportViewerEditing = !v;
    }
  }

  public boolean isMonitorEditing() {
    return this._monitorEditing;
  }

  /**
   * Used by the numeric error helpers; it clears five other flags and leaves _reportViewerEditing
   * unchanged.
   */
  public void setMonitorEditing(boolean v) {
    this._monitorEditing = v;
    if (v) {
      this._generalEditing = !v;
      this._myProspectEditing = !v;
      this._reportingEditing = !v;
      this._browseEditing = !v;
      this._toolsEditing = !v;
    }
  }

  // //////////// general
  public String[] getPages4General() {
    return this._pages4General;
  }

  public String[] getPages4GeneralWithMyPro() {
    return this._pages4GeneralWithMyPro;
  }

  public String getDefaultPage4General() {
    return _defPage4General;
  }

  public void setDefaultPage4General(String v) {
    this._defPage4General = v;
  }

  // //////////// myProspect
  public String[] getPages4MyProspect() {
    return this._pages4MyProspect;
  }

  public String getDefaultPage4MyProspect() {
    return _defPage4MyProspect;
  }

  public void setDefaultPage4MyProspect(String v) {
    this._defPage4MyProspect = v;
  }

  public String getRefreshFrenquency() {
    return this._refreshFrequency;
  }

  public void setRefreshFrenquency(String v) {
    this._refreshFrequency = v;
  }

  public String getFavoriteFolder() {
    return this._favoriteFolder;
  }

  /**
   * Takes the id from the favorite list once that list exists. Otherwise, when nothing is stored,
   * it uses the private root's id, which needs initialize() to have run with a user or
   * _privateRoot is null. A stored id with no list is left as it is.
   */
  public void setFavoriteFolder() {
    if (_folderSelectFavorite != null) {
      this._favoriteFolder = _folderSelectFavorite.getSelectedOptionValue();
    } else if (_favoriteFolder == null) {
      this._favoriteFolder = (_privateRoot.getKey().fetchIdAsString());
    } // else, default to the current favorite folder.
  }

  public String getFavoritePageDocId() {
    return this._favoritePageDocId;
  }

  /**
   * Reads the current selection of _documents, so it reflects whatever setDocList last selected or
   * the page posted.
   */
  public void setFavoritePageDocId() {
    this._favoritePageDocId = _documents.getSelectedOptionValue();
  }

  public String getDocList() {
    return _docList;
  }

  public void setDocList(String s) {
    this._docList = s;
  }

  /**
   * Returns the name of the WmDocument attached to the selected option, or null when nothing is
   * selected.
   */
  public String getFavoritePage() {
    if (getDocs().getSelectedOptionObject() != null) {
      return ((WmDocument) getDocs().getSelectedOptionObject()).getName();
    } else {
      return null;
    }
  }

  // ///////// reporting
  public String[] getPages4Reporting() {
    return this._pages4Reporting;
  }

  public String[] getReportingViewTypes() {
    return this._reportingViewTypes;
  }

  public boolean isEnableDynamicCharting() {
    return _enableDynamicCharting;
  }

  public void setEnableDynamicCharting(boolean v) {
    this._enableDynamicCharting = v;
  }

  public String[] getReportingDataTypes() {
    return this._reportingDataTypes;
  }

  public String getDefaultPage4Reporting() {
    return _defPage4Reporting;
  }

  public void setDefaultPage4Reporting(String v) {
    this._defPage4Reporting = v;
  }

  public String getReportingViewType() {
    return _reportingViewType;
  }

  public void setReportingViewType(String v) {
    this._reportingViewType = v;
  }

  public String getReportingDataType() {
    return _reportingDataType;
  }

  public void setReportingDataType(String v) {
    this._reportingDataType = v;
  }

  public String getAutoOrgnizeRptDestination() {
    return _autoOrgnizeRptDestination;
  }

  public void setAutoOrgnizeRptDestination(String autoOrgnizeRptDestination) {
    // Trims so that leading or trailing blanks are neither validated nor stored.
    this._autoOrgnizeRptDestination = autoOrgnizeRptDestination == null ? null : autoOrgnizeRptDestination.trim();
  }

  // ///////// Browse
  public String[] getPages4Browse() {
    return this._pages4Browse;
  }

  public String getDefaultPage4Browse() {
    return _defPage4Browse;
  }

  public void setDefaultPage4Browse(String v) {
    this._defPage4Browse = v;
  }

  public boolean getFileReadPriviledge4Group() {
    return this._fileReadPriviledge4Group;
  }

  public void setFileReadPriviledge4Group(boolean v) {
    this._fileReadPriviledge4Group = v;
  }

  public boolean getFileWritePriviledge4Group() {
    return this._fileWritePriviledge4Group;
  }

  public void setFileWritePriviledge4Group(boolean v) {
    this._fileWritePriviledge4Group = v;
  }

  public boolean getFileExecutePriviledge4Group() {
    return this._fileExecutePriviledge4Group;
  }

  public void setFileExecutePriviledge4Group(boolean v) {
    this._fileExecutePriviledge4Group = v;
  }

  public boolean getFileReadPriviledge4World() {
    return this._fileReadPriviledge4World;
  }

  public void setFileReadPriviledge4World(boolean v) {
    this._fileReadPriviledge4World = v;
  }

  public boolean getFileWritePriviledge4World() {
    return this._fileWritePriviledge4World;
  }

  public void setFileWritePriviledge4World(boolean v) {
    this._fileWritePriviledge4World = v;
  }

  public boolean getFileExecutePriviledge4World() {
    return this._fileExecutePriviledge4World;
  }

  public void setFileExecutePriviledge4World(boolean v) {
    this._fileExecutePriviledge4World = v;
  }

  // ///////// Monitor
  public String[] getPages4Monitor() {
    return this._pages4Monitor;
  }

  public String getDefaultPage4Monitor() {
    return _defPage4Monitor;
  }

  public void setDefaultPage4Monitor(String v) {
    this._defPage4Monitor = v;
  }

  public boolean isSortingCaseSensitive() {
    return _sortingCaseSensitive;
  }

  public void setSortingCaseSensitive(boolean v) {
    this._sortingCaseSensitive = v;
  }

  public boolean isNameMatchCaseSensitive() {
    return _nameMatchCaseSensitive;
  }

  public void setNameMatchCaseSensitive(boolean v) {
    this._nameMatchCaseSensitive = v;
  }
  
  public String getMaxNumPerPage() {
    return _maxNumPerPage;
  }

  public void setMaxNumPerPage(String maxNumPerPage) {
    this._maxNumPerPage = maxNumPerPage;
  }
  
  public FolderSelect getFolderSelect() {
    // Goes through getFolderSelectFavorite, so this call also refreshes the favorite list from the
    // handler.
    return (FolderSelect) getFolderSelectFavorite();
  }

  public void setFolderSelect(FolderSelect select) {
    this._folderSelectFavorite = select;
  }

  public Select getDocs() {
    return _documents;
  }

  public void setDocs(Select documents) {
    this._documents = documents;
  }

  /**
   * Loads fresh roots, then drops every cached folder list so the next getter rebuilds it against
   * those roots. The flag makes the following setPreferencesBean resolve all stored locations
   * once.
   */
  public void initialize() throws com.jalnorex.common.exception.LocalizedException {
    log.debug("==================  initialize PreferencesBean....");

    if (_user != null) {
      _privateRoot = WmFolderManagerImpl.getInstance().getPrivateRoot(new WmUserKey(_user.getName()));
    }
    _publicRoot = WmFolderManagerImpl.getInstance().getPublicRoot();

    _folderSelectFavorite = null;
    _folderSelectMyPro = null;
    _folderSelectRepDef = null;
    _folderSelectReport = null;
    _folderSelectSchDef = null;
    _folderSelectSchedule = null;
    _folderSelectToolsAD = null;

    _initalizeFolders = true;
  }

  /**
   * Selects the first option value; an empty option list makes get(0) throw
   * IndexOutOfBoundsException.
   */
  private void setDefaultValue(Select select) {
    select.setSelectedOptionValue((String) select.getOptionValues().get(0));
  }

  /**
   * Same pattern as the other ini methods. A stored id is selected when the list accepts it, a
   * null id or one the list rejects with a RuntimeException falls back to the first option, and
   * the resulting selection is copied back to the field and to _prefInfo.
   */
  public void iniFolderSelectToolsAD() {
    if (_defToolsADFolderLocation == null) {
      setDefaultValue(getFolderSelectToolsAD());
    } else {
      try {
        getFolderSelectToolsAD().setSelectedOptionValue(_defToolsADFolderLocation);
      } catch (RuntimeException x) {
        setDefaultValue(getFolderSelectToolsAD());
      }
    }
    // The list exists by now, so this reads its selected value rather than falling back to a root
    // id.
    setDefToolsADFolderLocation(); // get default value
    _prefInfo.setDefToolsADFolderLocation(this._defToolsADFolderLocation);
  }

  public void iniFolderSelectMyPro() {
    if (_defMyProSaveLocation == null) {
      setDefaultValue(getFolderSelectMyPro());
    } else {
      try {
        getFolderSelectMyPro().setSelectedOptionValue(_defMyProSaveLocation);
      } catch (RuntimeException x) {
        setDefaultValue(getFolderSelectMyPro());
      }
    }

    setDefMyProSaveLocation(); // get default value
    _prefInfo.setDefMyProSaveLocation(this._defMyProSaveLocation);
  }

  /**
   * Unlike the other ini methods it does not write to _prefInfo; instead it rebuilds the document
   * list for whichever folder ended up selected.
   */
  public void iniFolderSelectFavorite() throws com.jalnorex.common.exception.LocalizedException {
    if (_favoriteFolder == null) {
      setDefaultValue(getFolderSelectFavorite());
    } else {
      try {
        getFolderSelectFavorite().setSelectedOptionValue(_favoriteFolder);
        if (log.isDebugEnabled())
          log.debug("iniFolderSelectFavorite: " + _favoriteFolder);
      } catch (RuntimeException x) {
        setDefaultValue(getFolderSelectFavorite());
      }
    }
    setDocList();
  }

  /**
   * Lists the "Prospect Page" documents of the selected favorite folder, labelled by name and
   * valued by id string, then sorts the list and makes it the new _documents. If no folder is
   * selected, _documents is left unchanged.
   */
  private void setDocList() throws com.jalnorex.common.exception.LocalizedException {
    WmFolder folder = (WmFolder) getFolderSelectFavorite().getSelectedOptionObject();
    if (folder != null) {
      List docs = folder.getDocuments("Prospect Page");

      int size = docs.size();
      Select docSelect = new Select();
      WmDocument doc = null;
      for (int i = 0; i < size; i++) {
        doc = (WmDocument) docs.get(i);
        if (log.isDebugEnabled())
          log.debug("adding doc" + doc.getName());
        docSelect.addOption(doc.getName(), doc.getKey().fetchIdAsString(), doc);

        try {
          // Tried after each addition, and any RuntimeException is swallowed, so a stored document
          // id the list rejects does not stop the rest of the documents from being added.
          docSelect.setSelectedOptionValue(_favoritePageDocId);
        } catch (RuntimeException x2) {
        }
      }
      docSelect.sort();
      setDocs(docSelect);

    }
  }

  public void iniFolderSelectRepDef() {
    if (_defRepDefSaveLocation == null) {
      setDefaultValue(getFolderSelectRepDef());
    } else {
      try {
        getFolderSelectRepDef().setSelectedOptionValue(_defRepDefSaveLocation);
      } catch (RuntimeException x) {
        setDefaultValue(getFolderSelectRepDef());
      }
    }
    setDefRepDefSaveLocation(); // get default value
    _prefInfo.setDefRepDefSaveLocation(this._defRepDefSaveLocation);
  }

  public void iniFolderSelectReport() {
    if (_defReportSaveLocation == null) {
      setDefaultValue(getFolderSelectReport());
    } else {
      try {
        getFolderSelectReport().setSelectedOptionValue(_defReportSaveLocation);
      } catch (RuntimeException x) {
        setDefaultValue(getFolderSelectReport());
      }
    }
    setDefReportSaveLocation(); // get default value
    _prefInfo.setDefReportSaveLocation(this._defReportSaveLocation);
  }

  public void iniFolderSelectSchDef() {
    if (_defSchDefSaveLocation == null) {
      setDefaultValue(getFolderSelectSchDef());
    } else {
      try {
        getFolderSelectSchDef().setSelectedOptionValue(_defSchDefSaveLocation);
      } catch (RuntimeException x) {
        setDefaultValue(getFolderSelectSchDef());
      }
    }

    setDefSchDefSaveLocation(); // get default value
    _prefInfo.setDefSchDefSaveLocation(this._defSchDefSaveLocation);
  }

  public void iniFolderSelectSchedule() {
    if (_defScheduleSaveLocation == null) {
      setDefaultValue(getFolderSelectSchedule());
    } else {
      try {
        getFolderSelectSchedule().setSelectedOptionValue(_defScheduleSaveLocation);
      } catch (RuntimeException x) {
        setDefaultValue(getFolderSelectSchedule());
      }
    }
    setDefScheduleSaveLocation(); // get default value
    _prefInfo.setDefScheduleSaveLocation(this._defScheduleSaveLocation);
  }

  /**
   * Built over the private root on first use. The field is assigned before iniFolderSelectMyPro
   * runs, so the getter call inside that method returns this same list instead of building
   * another.
   */
  public Select getFolderSelectMyPro() {
    if (_folderSelectMyPro == null) {
      _folderSelectMyPro = new FolderSelect(_privateRoot, null, _pvBean);
      iniFolderSelectMyPro();
    }

    return _folderSelectMyPro;
  }

  public Select getFolderSelectToolsAD() {
    // The field must be set before the ini call: iniFolderSelectToolsAD calls this getter again,
    // and with the field still null it would recurse without end.
    if (_folderSelectToolsAD == null) {
      _folderSelectToolsAD = new FolderSelectReadWrite(_publicRoot, null, _user.getName(), _pvBean);
      iniFolderSelectToolsAD();
    }
    return _folderSelectToolsAD;
  }

  /**
   * Resolves _favoriteFolder to a folder and returns its id string. It returns null when the id is
   * null or not numeric (both throw NumberFormatException), when the lookup throws
   * LocalizedException, or when no folder comes back.
   */
  public String getDefaultFolderValue(HttpServletRequest request) {
    WmFolder folder = null;
    try {
      WmKey key = WmFolderManagerImpl.getInstance().getFolderKey(Integer.parseInt(_favoriteFolder));
      folder = WmFolderManagerImpl.getInstance().getFolderByKey(key);
    } catch (LocalizedException lx) {
      return null;
    } catch (NumberFormatException nfx) {
      return null;
    }
    if (folder == null) {
      return null;
    } else {
      return folder.getKey().fetchIdAsString();
    }
  }

  /**
   * Always takes the favorite list from the inherited _handler. Only when no list was cached does
   * it also select the stored favorite folder and rebuild the documents, logging a
   * LocalizedException without rethrowing it.
   */
  public Select getFolderSelectFavorite() {
    if (_folderSelectFavorite == null) {
      _folderSelectFavorite = this._handler.getFolderSelect();
      try {
        iniFolderSelectFavorite();
      } catch (LocalizedException x) {
        log.error("getFolderSelectFavorite: " + x.getMessage());
      }
    } else {
      _folderSelectFavorite = this._handler.getFolderSelect();
    }

    return _folderSelectFavorite;
  }

  public Select getFolderSelectRepDef() {
    if (_folderSelectRepDef == null) {
      _folderSelectRepDef = new FolderSelect(_privateRoot, null, _pvBean);
      iniFolderSelectRepDef();
    }

    return _folderSelectRepDef;
  }

  public Select getFolderSelectReport() {
    if (_folderSelectReport == null) {
      _folderSelectReport = new FolderSelect(_privateRoot, null, _pvBean);
      iniFolderSelectReport();
    }

    return _folderSelectReport;
  }

  public Select getFolderSelectSchDef() {
    if (_folderSelectSchDef == null) {
      _folderSelectSchDef = new FolderSelect(_privateRoot, null, _pvBean);
      iniFolderSelectSchDef();
    }

    return _folderSelectSchDef;
  }

  public Select getFolderSelectSchedule() {
    if (_folderSelectSchedule == null) {
      _folderSelectSchedule = new FolderSelect(_privateRoot, null, _pvBean);
      iniFolderSelectSchedule();
    }

    return _folderSelectSchedule;
  }

  public String getDefMyProSaveLocation() {
    return _defMyProSaveLocation;
  }

  public String getDefToolsADFolderLocation() {
    return _defToolsADFolderLocation;
  }

  public String getDefRepDefSaveLocation() {
    return _defRepDefSaveLocation;
  }

  public String getDefReportSaveLocation() {
    return _defReportSaveLocation;
  }

  public String getDefSchDefSaveLocation() {
    return _defSchDefSaveLocation;
  }

  public String getDefScheduleSaveLocation() {
    return _defScheduleSaveLocation;
  }

  /**
   * Three cases: read the selected value when the list exists, else use the private root's id when
   * nothing is stored, else keep the stored id. The same rule applies to each location setter
   * below.
   */
  public void setDefMyProSaveLocation() {
    if (_folderSelectMyPro != null) {
      this._defMyProSaveLocation = _folderSelectMyPro.getSelectedOptionValue();
    } else if (_defMyProSaveLocation == null) {
      this._defMyProSaveLocation = (_privateRoot.getKey().fetchIdAsString());
    } // else, default to the current location.
  }

  public void setDefToolsADFolderLocation() {
    if (_folderSelectToolsAD != null) {
      this._defToolsADFolderLocation = _folderSelectToolsAD.getSelectedOptionValue();
    } else if (_defToolsADFolderLocation == null) {
      // Falls back to the public root, since the tools list is built over that root.
      this._defToolsADFolderLocation = (_publicRoot.getKey().fetchIdAsString());
    } // else, default to the current location.
  }

  public void setDefRepDefSaveLocation() {
    if (_folderSelectRepDef != null) {
      this._defRepDefSaveLocation = _folderSelectRepDef.getSelectedOptionValue();
    } else if (_defRepDefSaveLocation == null) {
      this._defRepDefSaveLocation = (_privateRoot.getKey().fetchIdAsString());
    } // else, default to the current location.
  }

  public void setDefReportSaveLocation() {
    if (_folderSelectReport != null) {
      this._defReportSaveLocation = _folderSelectReport.getSelectedOptionValue();
    } else if (_defReportSaveLocation == null) {
      this._defReportSaveLocation = (_privateRoot.getKey().fetchIdAsString());
    } // else, default to the current location.
  }

  public void setDefSchDefSaveLocation() {
    if (_folderSelectSchDef != null) {
      this._defSchDefSaveLocation = _folderSelectSchDef.getSelectedOptionValue();
    } else if (_defSchDefSaveLocation == null) {
      this._defSchDefSaveLocation = (_privateRoot.getKey().fetchIdAsString());
    } // else, default to the current location.
  }

  public void setDefScheduleSaveLocation() {
    if (_folderSelectSchedule != null) {
      this._defScheduleSaveLocation = _folderSelectSchedule.getSelectedOptionValue();
    } else if (_defScheduleSaveLocation == null) {
      this._defScheduleSaveLocation = (_privateRoot.getKey().fetchIdAsString());
    } // else, default to the current location.
  }

  /**
   * Looking up the label builds and initializes the list on first use, then trims the label with
   * removeSpace.
   */
  public String getDefMyProSaveLocLabel() {
    return removeSpace(getFolderSelectMyPro().getOptionLabelForValue(this._defMyProSaveLocation));
  }

  public String getDefToolsADFolderLabel() throws LocalizedException {
    return removeSpace(getFolderSelectToolsAD().getOptionLabelForValue(this._defToolsADFolderLocation));
  }

  public String getDefRepDefSaveLocLabel() {
    return removeSpace(getFolderSelectRepDef().getOptionLabelForValue(this._defRepDefSaveLocation));
  }

  public String getDefReportSaveLocLabel() {
    return removeSpace(getFolderSelectReport().getOptionLabelForValue(this._defReportSaveLocation));
  }

  public String getDefSchDefSaveLocLabel() {
    return removeSpace(getFolderSelectSchDef().getOptionLabelForValue(this._defSchDefSaveLocation));
  }

  public String getDefScheduleSaveLocLabel() {
    return removeSpace(getFolderSelectSchedule().getOptionLabelForValue(this._defScheduleSaveLocation));
  }

  /**
   * Keeps the text after the last ';'. For example, "a;b;Reports" becomes "Reports", while
   * "Reports" has no ';', so lastIndexOf gives -1, the substring starts at 0, and the whole string
   * is returned.
   */
  private String removeSpace(String folderName) {
    if (folderName == null)
      return null;
    return folderName.substring(folderName.lastIndexOf(";") + 1);
  }

  /**
   * Stamps the current user's id onto the info each time it is fetched, as long as a user has been
   * set.
   */
  public PreferencesInfo getPreferencesInfo() {
    if (_user != null)
      _prefInfo.setUserId(_user.getId());
    return this._prefInfo;
  }

  /**
   * Bean-to-info copy of every preference. A new preference has to be added here and in
   * setPreferencesBean, or it will be lost in one direction.
   */
  public void setPreferencesInfo() {
    _prefInfo.setDefaultPage4General(this._defPage4General);
    _prefInfo.setDefaultPage4MyProspect(this._defPage4MyProspect);
    _prefInfo.setRefreshFrenquency(this._refreshFrequency);
    _prefInfo.setDefMyProSaveLocation(this._defMyProSaveLocation);
    _prefInfo.setFavoriteFolder(this._favoriteFolder);
    _prefInfo.setFavoritePageDocId(this._favoritePageDocId);
    _prefInfo.setDefaultPage4Reporting(this._defPage4Reporting);
    _prefInfo.setEnableDynamicCharting(this._enableDynamicCharting);
    _prefInfo.setReportingViewType(this._reportingViewType);
    _prefInfo.setReportingDataType(this._reportingDataType);

    _prefInfo.setDefRepDefSaveLocation(this._defRepDefSaveLocation);
    _prefInfo.setDefReportSaveLocation(this._defReportSaveLocation);
    _prefInfo.setDefSchDefSaveLocation(this._defSchDefSaveLocation);
    _prefInfo.setDefScheduleSaveLocation(this._defScheduleSaveLocation);
    _prefInfo.setAutoOrgnizeRptDestination(this._autoOrgnizeRptDestination);

    _prefInfo.setDefaultPage4Browse(this._defPage4Browse);

    _prefInfo.setFileReadPriviledge4Group(this._fileReadPriviledge4Group);
    _prefInfo.setFileWritePriviledge4Group(this._fileWritePriviledge4Group);
    _prefInfo.setFileExecutePriviledge4Group(this._fileExecutePriviledge4Group);
    _prefInfo.setFileReadPriviledge4World(this._fileReadPriviledge4World);
    _prefInfo.setFileWritePriviledge4World(this._fileWritePriviledge4World);
    _prefInfo.setFileExecutePriviledge4World(this._fileExecutePriviledge4World);

    _prefInfo.setDefaultPage4Monitor(this._defPage4Monitor);
    _prefInfo.setMaxNumPerPage(this._maxNumPerPage);
    _prefInfo.setNameMatchCaseSensitive(this._nameMatchCaseSensitive);
    _prefInfo.setSortingCaseSensitive(this._sortingCaseSensitive);
    _prefInfo.setDefToolsADFolderLocation(this._defToolsADFolderLocation);
    _prefInfo.setAutoOrganizeAD(this._autoOrganizeAD);
    _prefInfo.setBackload(this._backload);
    _prefInfo.setDefaultRollupLevel(this._defaultRollupLevel);

    _prefInfo.setReportingChartBackgroundColor(_reportingChartBackgroundColor);
    _prefInfo.setMaxNumPerPage4RV(_maxNumPerPage4RV);
    _prefInfo.setNumberOfDecimals(_numberOfDecimals);
    _prefInfo.setDAMaxNumPerPage(_daMaxNumPerPage);
  }

  /**
   * Info-to-bean copy, the reverse of setPreferencesInfo. After initialize(), it also resolves
   * every folder list except the favorite one and pushes the resolved ids back into _prefInfo.
   */
  public void setPreferencesBean() {
    this._defPage4General = _prefInfo.getDefaultPage4General();
    this._defPage4MyProspect = _prefInfo.getDefaultPage4MyProspect();
    this._refreshFrequency = _prefInfo.getRefreshFrenquency();
    this._defMyProSaveLocation = _prefInfo.getDefMyProSaveLocation();
    this._favoriteFolder = _prefInfo.getFavoriteFolder();
    this._favoritePageDocId = _prefInfo.getFavoritePageDocId();

    this._defPage4Reporting = _prefInfo.getDefaultPage4Reporting();
    this._enableDynamicCharting = _prefInfo.isEnableDynamicCharting();
    this._reportingViewType = _prefInfo.getReportingViewType();
    this._reportingDataType = _prefInfo.getReportingDataType();

    this._defRepDefSaveLocation = _prefInfo.getDefRepDefSaveLocation();
    this._defReportSaveLocation = _prefInfo.getDefReportSaveLocation();
    this._defSchDefSaveLocation = _prefInfo.getDefSchDefSaveLocation();
    this._defScheduleSaveLocation = _prefInfo.getDefScheduleSaveLocation();
    this._autoOrgnizeRptDestination = _prefInfo.getAutoOrgnizeRptDestination();

    this._defPage4Browse = _prefInfo.getDefaultPage4Browse();

    this._fileReadPriviledge4Group = _prefInfo.getFileReadPriviledge4Group();
    this._fileWritePriviledge4Group = _prefInfo.getFileWritePriviledge4Group();
    this._fileExecutePriviledge4Group = _prefInfo.getFileExecutePriviledge4Group();
    this._fileReadPriviledge4World = _prefInfo.getFileReadPriviledge4World();
    this._fileWritePriviledge4World = _prefInfo.getFileWritePriviledge4World();
    this._fileExecutePriviledge4World = _prefInfo.getFileExecutePriviledge4World();

    this._defPage4Monitor = _prefInfo.getDefaultPage4Monitor();
    this._maxNumPerPage = _prefInfo.getMaxNumPerPage();
    this._nameMatchCaseSensitive = _prefInfo.isNameMatchCaseSensitive();
    this._sortingCaseSensitive = _prefInfo.isSortingCaseSensitive();
    this._defToolsADFolderLocation = _prefInfo.getDefToolsADFolderLocation();
    this._autoOrganizeAD = _prefInfo.getAutoOrganizeAD();
    this._backload = _prefInfo.isBackload();
    this._defaultRollupLevel = _prefInfo.getDefaultRollupLevel();

    this._reportingChartBackgroundColor = _prefInfo.getReportingChartBackgroundColor();
    this._maxNumPerPage4RV = _prefInfo.getMaxNumPerPage4RV();
    this._numberOfDecimals = _prefInfo.getNumberOfDecimals();
    this._daMaxNumPerPage = _prefInfo.getDAMaxNumPerPage();
    // Runs after the fields are copied so that each ini method sees the stored ids. Because
    // initialize nulled the lists, each getter builds its list and initializes it once inside the
    // getter, and again when the ini method itself continues; the flag is then cleared so this
    // happens only once per initialize.
    if (this._initalizeFolders) {
      iniFolderSelectMyPro();
      iniFolderSelectRepDef();
      iniFolderSelectReport();
      iniFolderSelectSchDef();
      iniFolderSelectSchedule();
      iniFolderSelectToolsAD();
      setPreferencesInfo();
      this._initalizeFolders = false;
    }
  }

  public String getAutoOrganizeAD() {
    return _autoOrganizeAD;
  }

  public void setAutoOrganizeAD(String organizeAD) {
    _autoOrganizeAD = organizeAD;
  }

  public boolean isBackload() {
    return _backload;
  }

  public void setBackload(boolean backload) {
    _backload = backload;
  }

  /**
   * Returns a new two-element array on every call, so callers may change it freely.
   */
  public String[] getDefaultRollupLevelCol() {
    return new String[] {"Top", "Bottom"};
  }

  public String getDefaultRollupLevel() {
    return _defaultRollupLevel;
  }

  public String getReportingChartBackgroundColor() {
    // Substitutes the same default color as the field initializer when the stored value is null,
    // for example after copying from a PreferencesInfo that held no color.
    return _reportingChartBackgroundColor == null ? "#A4BBE8" : _reportingChartBackgroundColor;
  }

  public void setReportingChartBackgroundColor(String reportingChartBackgroundColor) {
    _reportingChartBackgroundColor = reportingChartBackgroundColor;
  }

  public void setDefaultRollupLevel(String defaultRollupLevel) {
    _defaultRollupLevel = defaultRollupLevel;
  }

  public String getMaxNumPerPage4RV() {
    return _maxNumPerPage4RV;
  }

  public void setMaxNumPerPage4RV(String maxNumPerPage) {
    this._maxNumPerPage4RV = maxNumPerPage;
  }

  public String getNumberOfDecimals() {
    return _numberOfDecimals;
  }

  public void setNumberOfDecimals(String numberOfDecimals) {
    this._numberOfDecimals = numberOfDecimals;
  }

  public String getDAMaxNumPerPage() {
    return _daMaxNumPerPage;
  }

  public void setDAMaxNumPerPage(String maxNumPerPage) {
    this._daMaxNumPerPage = maxNumPerPage;
  }

  public PreferencesInfo getPrefInfo() {
    return _prefInfo;
  }

  public void setPrefInfo(PreferencesInfo prefInfo) {
    _prefInfo = prefInfo;
  }

  public String getDefaultPage4Enterprise() {
    return _defaultPage4Enterprise;
  }

  public void setDefaultPage4Enterprise(String defaultPage4Enterprise) {
    _defaultPage4Enterprise = defaultPage4Enterprise;
  }
}
