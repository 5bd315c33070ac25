package com.jalnorex.prospect.web.struts.common;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.ldap.PrivilegesBean;
import com.jalnorex.prospect.enterprise.folder.client.WmDocument;
import com.jalnorex.prospect.enterprise.folder.client.WmFolder;
import com.jalnorex.prospect.enterprise.folder.client.WmFolderManager;
import com.jalnorex.prospect.enterprise.folder.client.WmKey;
import com.jalnorex.prospect.enterprise.folder.impl.core.WmFolderManagerImpl;
import com.jalnorex.prospect.enterprise.folder.wrapper.WmUserKey;
import com.jalnorex.prospect.web.common.permissions.StandinPermissionsException;
import com.jalnorex.prospect.web.common.util.NodeHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionMessage;

/**
 * Helper class to help in managing the screen for accessing both Private and Public domains,
 * folders and documents.
 */
public class PrivatePublicFolderDocumentHandler implements Serializable {
private static final long serialVersionUID = 864019222418578050L;
private static final Log _log = LogFactory.getLog(PrivatePublicFolderDocumentHandler.class);

private Collection _documentTypesRestricted = new ArrayList();

private FolderSelect _publicFolderSelect;
private FolderSelect _privateFolderSelect;
private Select _publicDocumentSelect;
private Select _privateDocumentSelect;

private ForeignKeyStringGenerator _foreignKeyStringGenerator = null;

private PrivatePublicSelect _privatePublicSelect;
private WmFolderManager _folderManager = WmFolderManagerImpl.getInstance();

private WmUserKey _userKey;
private PrivilegesBean _privilegesBean;

/**
 * Default constructor for this class.  No public constructor with parameters is provided.
 */
PrivatePublicFolderDocumentHandler() {
    _log.debug("Constructing PrivatePublicFolderDocumentHandler()...");
    _privatePublicSelect = new PrivatePublicSelect();    
}


/**
 * @return true if no document types are restricted (this method
 * returns true if _documentTypesRestricted.size() == 0)
 */
boolean isWriteRestricted() {
	// This returns true exactly when the restriction list is empty.
	return _documentTypesRestricted.size() == 0;
}


/**
 * Constructs a handler object restricted to a single document type.
 * @param documentTypeRestrict String: type of document for a restricted list
 */
PrivatePublicFolderDocumentHandler(String documentTypeRestrict) {
    _documentTypesRestricted.add(documentTypeRestrict);
    _privatePublicSelect = new PrivatePublicSelect();       
}

/**
 * Constructs this class, restricted to the given document types.
 * @param documentTypesRestricted String[]
 */
PrivatePublicFolderDocumentHandler(String[] documentTypesRestricted) {
    for(int i=0; i<documentTypesRestricted.length; i++) {
    	_documentTypesRestricted.add(documentTypesRestricted[i]);
    }
    _privatePublicSelect = new PrivatePublicSelect();
}

/**
 * Must be invoked to fill list boxes.
 * @param userName String
 * @param pvBean PrivilegesBean
 * @param defaultFolderValue String
 * @throws LocalizedException
 */
void initForSessionRequest(String userName, PrivilegesBean pvBean, String defaultFolderValue)
		throws LocalizedException {
    initForSessionRequest(userName, null, pvBean, defaultFolderValue);
}

/**
 *
 * @param userName String
 * @param wmNodesToExclude List
 * @param pvBean PrivilegesBean
 * @param defaultFolderValue String
 * @throws LocalizedException
 */
void initForSessionRequest(String userName, List wmNodesToExclude, PrivilegesBean pvBean,
                           String defaultFolderValue) throws LocalizedException {
    _privilegesBean = pvBean;
    // The user name is checked before the user key is built. Note that the privileges are already
    // stored by then, even when this check throws.
    if( (userName == null) || (userName.length() == 0) ) {
    	throw new IllegalArgumentException("Bad user name");
    }
    _userKey = new WmUserKey(userName);
    // The domain availability must be set before the folder selects are built, because only the
    // available domains get a folder select.
    initializePrivatePublicSelect(pvBean);
    initializeFolderSelects(defaultFolderValue, userName, wmNodesToExclude, pvBean);
    if(defaultFolderValue != null) {
    	setToDisplayDefaultFolder(defaultFolderValue);
    }

}


/**
 * Remove Private or Public depending on what permissions the user has.
 * @param pvBean PrivilegesBean
 */
private void initializePrivatePublicSelect(PrivilegesBean pvBean) {
    // A user who cannot own personal documents loses the private domain. A user who cannot read
    // vault documents loses the public domain. Both can be removed, which leaves no domain.
    if(!pvBean.isCanOwnPersonalDocuments()) {
    	_privatePublicSelect.removePrivate();
    }
    if(!pvBean.isCanReadVaultDocuments()) {
    	_privatePublicSelect.removePublic();
    }
}

/**
 * Initializes the folder selects of the available domains, selects the domain to display
 * and fills the document selects.
 *
 * @param userName String
 * @param defaultFolderValue String
 * @param wmNodesToExclude List
 * @param pvBean PrivilegesBean
 * @throws LocalizedException
 */

private void initializeFolderSelects(String defaultFolderValue, String userName,
                                     List wmNodesToExclude, PrivilegesBean pvBean)
                                     throws LocalizedException {
    // The user key is rebuilt from the same name that initForSessionRequest has just used.
    _userKey = new WmUserKey(userName);
    if(_privatePublicSelect.isPublicAvailable()) {
       initializePublicFolderSelect(defaultFolderValue, userName, wmNodesToExclude, pvBean);
    }
    if(_privatePublicSelect.isPrivateAvailable()) {
       initializePrivateFolderSelect(defaultFolderValue,  wmNodesToExclude, pvBean);
    }
    // When a default folder is given, it decides the domain shown. Otherwise private is preferred
    // over public. If neither domain is available, nothing is selected here.
    if(defaultFolderValue != null) {
    	setToDisplayDefaultFolder(defaultFolderValue);
    } else {
       if(_privatePublicSelect.isPrivateAvailable()) {
    	   setPrivate();    
       } else if(_privatePublicSelect.isPublicAvailable()) {
    	   setPublic();    	   
       }
    }
    // The document selects must be filled last, because they read the folder currently selected in
    // each folder select, which the steps above have just settled.
    initializeDocumentSelects();
}

/**
 *
 * @param defaultFolderValue String
 * @param userName String
 * @param pvBean PrivilegesBean
 * @param wmNodesToExclude List
 */
private void initializePublicFolderSelect(String defaultFolderValue, String userName,
                                          List wmNodesToExclude, PrivilegesBean pvBean) {
	try {
        // On first use, the select is built and positioned on option 0, then moved to the default
        // folder if it is listed. Later calls rebuild the options from the root but keep the
        // user's current folder when it still exists.
        if(_publicFolderSelect == null) {
            _publicFolderSelect = new FolderSelectReadWrite(getPublicFolderRoot(), wmNodesToExclude, userName,  pvBean);
            _publicFolderSelect.setSelectedOptionIndex(0);
            if(isValueInPublicFolderSelect(defaultFolderValue)) {
            	_publicFolderSelect.setSelectedOptionValue(defaultFolderValue);
            }
        } else {
            String selectedPublicFolderValue = _publicFolderSelect.getSelectedOptionValue();
            _publicFolderSelect.setRootFolder(getPublicFolderRoot(), wmNodesToExclude);
            resetFolderSelectSelection(_publicFolderSelect, selectedPublicFolderValue);
        }
    }
    catch(java.lang.IndexOutOfBoundsException ioobx) {
    	throw new RuntimeException(new PrivatePublicException(PrivatePublicExceptionType.PUBLICROOTRESTRICTED));
    }
}

/**
 *
 * @param defaultFolderValue String
 * @param wmNodesToExclude List
 * @param pvBean PrivilegesBean
 */
private void initializePrivateFolderSelect(String defaultFolderValue, List wmNodesToExclude, PrivilegesBean pvBean) {
    try {
        if(_privateFolderSelect == null) {
            _privateFolderSelect = new FolderSelect(getPrivateFolderRoot(), wmNodesToExclude, pvBean);
            _privateFolderSelect.setSelectedOptionIndex(0);
            if(isValueInPrivateFolderSelect(defaultFolderValue)) {
              	_privateFolderSelect.setSelectedOptionValue(defaultFolderValue);
            }
        } else {
            String selectedPrivateFolderValue = _privateFolderSelect.getSelectedOptionValue();
            _privateFolderSelect.setRootFolder(getPrivateFolderRoot(), wmNodesToExclude);
            resetFolderSelectSelection(_privateFolderSelect, selectedPrivateFolderValue);
        }
    }
    catch(java.lang.IndexOutOfBoundsException ioobx) {
        throw new RuntimeException(new PrivatePublicException(
                                       PrivatePublicExceptionType.PRIVATEROOTRESTRICTED,
                                       getPrivateFolderRoot().getName()));
    }
}

/**
 * Callable multiple times in a session.
 */
public void clear() {
    // Clearing also drops all type restrictions. The select objects are emptied but kept, so a
    // later init rebuilds their options in place rather than constructing new ones.
    _documentTypesRestricted = new ArrayList();
    if(_publicFolderSelect != null) {
    	_publicFolderSelect.clear();
    }
    if(_privateFolderSelect != null) {
    	_privateFolderSelect.clear();
    }
    if(_publicDocumentSelect != null) {
    	_publicDocumentSelect.clear();
    }
    if(_privateDocumentSelect != null) {
    	_privateDocumentSelect.clear();
    }
}


/**
 * This returns true only when restrictions exist and the key parses as an int that resolves to a
 * stored document whose type is in the restricted list. An unparsable key, an unknown key, a
 * missing document or a LocalizedException all count as not restricted.
 */
private boolean isDocumentRestricted(String documentKeyStr) {
    if(_documentTypesRestricted.size() == 0) {
    	return false;
    }
    try {
        int id = Integer.parseInt(documentKeyStr);
        WmKey docKey = _folderManager.getDocumentKey(id);
        if(docKey == null) {
        	return false;
        }
        WmDocument doc = _folderManager.getDocumentByKey(docKey);
        if(doc == null) {
        	return false;
        }
        return _documentTypesRestricted.contains(doc.getType());
    }
    catch (java.lang.NumberFormatException e) {
    	return false;
    }
    catch (LocalizedException e) {
    	return false;
    }
}


/**
 * Selects the domain (private or public) that contains the default folder and selects
 * that folder in its folder select.
 * @param defaultFolderValue String
 */
private void setToDisplayDefaultFolder(String defaultFolderValue) {
    // The private domain is tried before the public one, so a value found in both selects opens
    // the private domain. Any failure while selecting is reported as the folder being unavailable.
    if ((isValueInPrivateFolderSelect(defaultFolderValue)) && (_privatePublicSelect.isPrivateAvailable())) {
        setPrivate();
        try {
            String selectedFolder = _privateFolderSelect.getSelectedOptionValue();
            boolean isAlreadySelected = defaultFolderValue.equals(selectedFolder);
            boolean isRestricted = isDocumentRestricted(defaultFolderValue);
            if( (!isAlreadySelected) && (!isRestricted) ) {
                    _privateFolderSelect.setSelectedOptionValue(defaultFolderValue);
            }
        }
        catch(Exception e) {
        	throw new RuntimeException(new PrivatePublicException(PrivatePublicExceptionType.FOLDERUNAVAILABLE));
        }

    } else if ((isValueInPublicFolderSelect(defaultFolderValue)) && (_privatePublicSelect.isPublicAvailable())) {
        setPublic();
        try {
            String selectedFolder = _publicFolderSelect.getSelectedOptionValue();
            boolean isAlreadySelected = defaultFolderValue.equals(selectedFolder);
            boolean isRestricted = isDocumentRestricted(defaultFolderValue);
            if( (!isAlreadySelected) && (!isRestricted) ) {
                _publicFolderSelect.setSelectedOptionValue(defaultFolderValue);
            }
        }
        catch(Exception e) {
        	throw new RuntimeException(new PrivatePublicException(PrivatePublicExceptionType.FOLDERUNAVAILABLE));
        }
    }
    else if (_privatePublicSelect.isPublicAvailable()){
        setPublic();
    }
    else if (_privatePublicSelect.isPrivateAvailable()){
        setPrivate();
    }
    else {
    	throw new RuntimeException(new PrivatePublicException(PrivatePublicExceptionType.FOLDERUNAVAILABLE));
    }
}


/**
 * Fill Document select boxes for the default folders from above
 * @throws LocalizedException
 */
private void initializeDocumentSelects() throws LocalizedException {
    if(_privatePublicSelect.isPrivateAvailable()) {
    	if(_privateDocumentSelect == null) {
    		_privateDocumentSelect = new Select();
    	}

    	WmFolder privateFolder = (WmFolder)_privateFolderSelect.getSelectedOptionObject();
    	populateDocumentSelectIfReadableHelper(privateFolder, _privateDocumentSelect);
    }
    if(_privatePublicSelect.isPublicAvailable()) {
    	if(_publicDocumentSelect == null) {
    		_publicDocumentSelect = new Select();
    	}

    	WmFolder publicFolder = (WmFolder)_publicFolderSelect.getSelectedOptionObject();
    	populateDocumentSelectIfReadableHelper(publicFolder, _publicDocumentSelect);
    }
}

/**
 * Checks if the input value is a valid value in the public folder select.  If the
 * public folder domain is not available, however, or value is null or unspecified,
 * only false will be returned.
 * @param value String
 * @return true if value is a valid value from the public folder select
 */
boolean isValueInPublicFolderSelect(String value) {
    if(!_privatePublicSelect.isPublicAvailable()) {
		return false;
    }
    return isValueInFolderSelect(value, _publicFolderSelect);
}


/**
 * Checks if the input value is a valid value in the private folder select.  If the
 * private folder domain is not available, however, or value is null or unspecified,
 * only false will be returned.
 * @param value String
 * @return true if value is a valid value from the private folder select
 */
boolean isValueInPrivateFolderSelect(String value) {
   if(!_privatePublicSelect.isPrivateAvailable()) {
       return false;
   }
   return isValueInFolderSelect(value, _privateFolderSelect);
}

/**
 *
 * @param value String
 * @param folderSelect FolderSelect
 * @return boolean
 */
private boolean isValueInFolderSelect(String value, FolderSelect folderSelect) {
    // A null or empty value never matches, even if the select has an empty option value.
    if( (value == null) || (value.length() == 0)) {
    	return false;
    }
    List optionValues = folderSelect.getOptionValues();
    for(Iterator it=optionValues.iterator(); it.hasNext(); ) {
        String nextValue = (String) it.next();
        if(value.equals(nextValue)) {
        	return true;
        }
    }
    return false;
}

/**
 * Checks if the input value is a valid document.
 * @param value String
 * @return true if value is the key of a document in a public or private folder
 */
boolean isValueValidDocument(String value) {
    if( (value == null) || (value.length() == 0)) {
    	return false;
    }
    // The public domain is searched first, then the private one. Either search can load the
    // documents of every listed folder.
    WmFolder publicFolder = getFolderForDocumentInPublicDomain(value);
    if(publicFolder != null) {
    	return true;
    }
    WmFolder privateFolder = getFolderForDocumentInPrivateDomain(value);
    if(privateFolder != null) {
    	return true;
    }
    return false;
}

/**
 * WmFolder getFolderForDocumentInPublicDomain(String)
 *
 * @param value String
 * @return WmFolder
 */

WmFolder getFolderForDocumentInPublicDomain(String value) {
    return getFolderForDocumentInDomain(value, _publicFolderSelect);
}

/**
 * WmFolder getFolderForDocumentInPrivateDomain(String)
 *
 * @param value String
 * @return WmFolder
 */

    WmFolder getFolderForDocumentInPrivateDomain(String value) {
    return getFolderForDocumentInDomain(value, _privateFolderSelect);
}

/**
 * WmFolder getFolderForDocumentInDomain(String value, FolderSelect folderSelect)
 *
 * @param value String
 * @param folderSelect FolderSelect
 * @return WmFolder
 */
private WmFolder getFolderForDocumentInDomain(String value, FolderSelect folderSelect) {

	// A domain whose folder select was never built yields null here, and so does an empty key. The
	// search walks every folder in the select and returns the first folder whose documents include
	// the key.
	if( (folderSelect == null) || (value == null) || (value.length() == 0)) {
		return null;
	}
    List folders = folderSelect.getOptionObjects();
    for(Iterator it=folders.iterator(); it.hasNext(); ) {
        WmFolder folder = (WmFolder) it.next();
        if(isValueInDocumentSelectForFolder(value, folder)) {
        	return folder;
        }
    }
    return null;
}


/**
 * A folder whose documents cannot be read does not count as containing the value.
 */
private boolean isValueInDocumentSelectForFolder(String value, WmFolder folder) {
	// If a folder's documents cannot be read, the LocalizedException is swallowed, so that folder
	// simply does not match and the search goes on to the next folder.
	List documents = null;
	try{
		documents = folder.getDocuments();
	}catch (LocalizedException lx) {
		return false;
    }
	for(Iterator it=documents.iterator(); it.hasNext(); ) {
		WmDocument document = (WmDocument) it.next();
		String expectedValue = fetchUniqueKeyAsString(document);
		if(value.equals(expectedValue)) {
			return true;
		}
	}
	return false;
}


/**
 *
 * @param folderSelect FolderSelect
 * @param selectedOptionValue String
 */
private void resetFolderSelectSelection(FolderSelect folderSelect, String selectedOptionValue) {
    // The remembered value is reselected only if it is still an option. Otherwise the selection
    // falls back to the first option, which requires the select to be non-empty.
    if(folderSelect.getOptionValues().contains(selectedOptionValue)) {
    	folderSelect.setSelectedOptionValue(selectedOptionValue);
    } else {
    	folderSelect.setSelectedOptionIndex(0); // first option
    }
}


/**
 * Use this to intercept the click of the folder select
 * @throws LocalizedException
 * @return an ActionMessage if the selected folder is not writable, otherwise null
 */
ActionMessage populateDocumentSelectIfWritable() throws LocalizedException {
	try{
	    populateDocumentSelectIfWritableHelper();
	    return null;
	}catch(StandinPermissionsException spx) {
		// The permission failure becomes a user message naming the folder rather than an
		// exception, and the document select is left unrefreshed. A null return means the refresh
		// succeeded.
		return  new ActionMessage("general.nonwritable_folder", spx.getNodeName());
	}
}

/**
 * populateDocumentSelectIfWritableHelper
 *
 * @throws LocalizedException
 */
void populateDocumentSelectIfWritableHelper() throws LocalizedException, StandinPermissionsException {
   WmFolder selectedFolder = (WmFolder) getFolderSelect().getSelectedOptionObject();

   // A null selected folder skips the write check here and goes on to the read check. For a
   // non-writable folder, the folder select is rolled back to its previous value before throwing,
   // so the screen keeps showing a folder the user may write to.
   if( (selectedFolder != null) && (! NodeHelper.isWritable(selectedFolder, _userKey)) ) {
       FolderSelect folderSelect = getFolderSelect();
       folderSelect.revertToPreviouslySelectedValue();
       throw new StandinPermissionsException(selectedFolder.getName());
   }
   populateDocumentSelectIfReadableHelper(selectedFolder, getDocumentSelect());
}

/**
 *
 * @param documentToBeSelected WmDocument
 * @throws LocalizedException
 */
public void setSelectedDocumentPath(WmDocument documentToBeSelected) throws LocalizedException {
    // The domain toggle must be switched first, because populateDocumentSelectIfReadable works on
    // whichever folder and document select the toggle now points to. The folder is selected before
    // the refresh, and the document after it, so that the document is among the refreshed options.
    if(documentToBeSelected.isPrivate()) {
        _privatePublicSelect.setPrivate();
        _privateFolderSelect.setSelectedOptionObject(documentToBeSelected.getParent());
        populateDocumentSelectIfReadable();
        _privateDocumentSelect.setSelectedOptionObject(documentToBeSelected);
    }
    else {
        _privatePublicSelect.setPublic();
        _publicFolderSelect.setSelectedOptionObject(documentToBeSelected.getParent());
        populateDocumentSelectIfReadable();
        _publicDocumentSelect.setSelectedOptionObject(documentToBeSelected);
    }
}



/**
 * Sets the restriction on the document types and refreshes the document select.
 * @param documentTypesRestricted String[]
 * @throws LocalizedException
 */
public void setDocumentTypesRestricted(String[] documentTypesRestricted) throws LocalizedException {
    // Replacing the restriction changes both which documents are listed and how their labels are
    // built. The current select is refreshed immediately to match.
    _documentTypesRestricted = Arrays.asList(documentTypesRestricted);
    populateDocumentSelectIfReadable();
}


/**
 * Refreshes the document select, but only if the user should be able to read the Folder.
 * @throws LocalizedException
 */
void populateDocumentSelectIfReadable() throws LocalizedException {
    WmFolder selectedFolder = (WmFolder) getFolderSelect().getSelectedOptionObject();
    populateDocumentSelectIfReadableHelper(selectedFolder, getDocumentSelect());
}

/**
 * void populateDocumentSelectIfReadableHelper(WmFolder folder, Select documentSelect)
 *
 * @param selectedFolder WmFolder
 * @param documentSelect Select
 * @throws LocalizedException
 */
private void populateDocumentSelectIfReadableHelper(WmFolder selectedFolder, Select documentSelect) throws LocalizedException {
    // The previous selection is captured before clear() so that populateDocumentSelectForDisplay
    // can reselect it if the same key appears among the refreshed documents.
    String selectedOptionValue = documentSelect.getSelectedOptionValue();
    documentSelect.clear();
    // Users with document-admin privilege skip the folder read check. Otherwise an unreadable
    // folder leaves a single placeholder option whose value is null, so no document key can be
    // chosen from it.
    if( (!_privilegesBean.isCanAdminDocuments()) && (!NodeHelper.isReadable(selectedFolder, _userKey)) ) {
        String messageToUser = "You do not have read permission for this folder.";
        documentSelect.addOption(messageToUser, null, "");
    }
    else {
        populateDocumentSelectForDisplay(documentSelect, selectedOptionValue, selectedFolder);
    }
}

/**
 *
 * @param documentSelect Select
 * @param selectedOptionValue String
 * @param folder WmFolder
 * @throws LocalizedException
 */
private void populateDocumentSelectForDisplay(Select documentSelect, String selectedOptionValue, WmFolder folder) throws LocalizedException {
    List documents = null;
    // An empty restriction list means every document type is shown. A non-empty list is passed to
    // the folder as a type filter.
    if(_documentTypesRestricted.size() == 0) {	// fetch all documents
        documents = folder.getDocuments();
    }
    else { //fetch documentTypesRestricted only
        documents = folder.getDocuments(_documentTypesRestricted);
    }
    Iterator it = documents.iterator();
    while( it.hasNext() ) {
        WmDocument document = (WmDocument) it.next();
        String displayName = generateDocumentDisplayLabel(document);
        documentSelect.addOption(displayName, fetchUniqueKeyAsString(document), document);
    }

    //reset document selection
    if(documentSelect.getOptionValues().contains(selectedOptionValue)) {
    	documentSelect.setSelectedOptionValue(selectedOptionValue);
    }
    documentSelect.sort();
}

/**
 * Delegate method to get unique key from either the foreign key string generator (if
 * it has been set) or from the foreign key of the input document.
 * @param document WmDocument
 * @return String
 */
protected String fetchUniqueKeyAsString(WmDocument document) {
    // When a generator is set, it alone defines the option values, so the same values are used
    // both to fill the selects and to look keys up.
    if(_foreignKeyStringGenerator != null) {
    	return _foreignKeyStringGenerator.fetchUniqueKeyAsString(document);
    }
    else {
        return document.getForeignKey().fetchIdAsString();
    }
}

/**
 *
 * @param document WmDocument
 * @return String
 */
private String generateDocumentDisplayLabel(WmDocument document) {
    String displayName = null;

    // With exactly one restricted type, the type suffix would be redundant, so only the name is
    // shown. Otherwise the label looks like "Report - (memo)".
    if(isDocumentTypesToDisplayRestrictedToOneType()) {
    	displayName = document.getName();
    }
    else {
        StringBuffer displayNameBuffer = new StringBuffer();
        displayNameBuffer.append(document.getName());
        displayNameBuffer.append(" - (").append(document.getType()).append(')');
        displayName = displayNameBuffer.toString();
    }
    return displayName;
}

/**
 *
 * @return boolean
 */
private boolean isDocumentTypesToDisplayRestrictedToOneType() {
    return (_documentTypesRestricted.size() == 1);
}



/**
 *
 * @return PrivatePublicSelect
 */
PrivatePublicSelect getPrivatePublicSelect() {
	return _privatePublicSelect;
}

/**
 * Based upon the selection of the PrivatePublicSelect instance, which FolderSelect will apply.
 * @return FolderSelect
 */
FolderSelect getFolderSelect() {
   // When the toggle is not private, the public select is returned, even if the public domain has
   // been removed.
   if (_privatePublicSelect.isPrivate()) {
   	  return _privateFolderSelect;
   } else {
   	  return _publicFolderSelect;
   }
}


/**
 * Based upon the selection of the PrivatePublicSelect instance, which DocumentSelect will apply.
 * @return Select
 */
Select getDocumentSelect() {
   if(_privatePublicSelect.isPrivate()) {
   	  return _privateDocumentSelect;
   }
   else {
      return _publicDocumentSelect;
   }
}

/**
 *
 * @return WmFolder
 */
WmFolder getPrivateFolderRoot() {
	// Any failure while fetching a root is rethrown unchecked. This method needs _userKey, so it
	// must not be called before initForSessionRequest has run.
	try {
	    return _folderManager.getPrivateRoot(_userKey);
	}
	catch (Exception e) {
	    throw new RuntimeException("An exception occurred while trying to obtain the private root folder", e);
	}
}

/**
 *
 * @return WmFolder
 */
WmFolder getPublicFolderRoot() {
	try {
	    return _folderManager.getPublicRoot();
	}
	catch (Exception e) {
	    throw new RuntimeException("An exception occurred while trying to obtain the public root folder", e);
	}
}

String getFolderDomainName() {
	return _privatePublicSelect.getFolderDomainName();
}




void setPrivate() {
    _privatePublicSelect.setPrivate();
}

void removePrivate() {
    _privatePublicSelect.removePrivate();
}

void restorePrivate() {
    _privatePublicSelect.restorePrivate();
}

void setPublic() {
    _privatePublicSelect.setPublic();
}

void removePublic() {
    _privatePublicSelect.removePublic();
}

void restorePublic() {
    _privatePublicSelect.restorePublic();
}


/**
 * Gets verbose representation of object.
 * @return String
 */
public String toString() {
    StringBuffer buffer = new StringBuffer(super.toString());
    buffer.append("_documentTypesRestricted=:" + _documentTypesRestricted + ":").
    append("_publicFolderSelect=:" + _publicFolderSelect + ":").
    append("_privateFolderSelect=:"+_privateFolderSelect+":").
    append("_publicDocumentSelect=:" + _publicDocumentSelect + ":").
    append("_privateDocumentSelect=:" + _privateDocumentSelect + ":");
    return buffer.toString();
}




public void setForeignKeyStringGenerator(ForeignKeyStringGenerator foreignKeyStringGenerator) {
	_foreignKeyStringGenerator = foreignKeyStringGenerator;
}
}
