/*
 * Holds the state of a Struts page that lists documents, shows their grantees and permissions, and
 * lets the user tick grantees per permission, pick an owner, and set an auto-purge flag and list.
 * Most queries are passed on to a PermissionsMatrix. The page's iteration first pushes the current
 * key, object, grantee type, grantee and permission through the setters, and the derived getters
 * then read those fields, so each setter must run before its getter. Ticked grantees are kept
 * twice: as String arrays bound to the request, and as per-checkbox-name ArrayLists of
 * "granteeId+granteeType" strings that drive which boxes render as checked.
 */
package com.jalnorex.prospect.web.struts.browse;

import com.jalnorex.prospect.enterprise.folder.client.WmNode;
import com.jalnorex.prospect.enterprise.folder.common.WmUser;
import com.jalnorex.prospect.web.common.permissions.PermissionsMatrix;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.beanutils.PropertyUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * Struts form bean whose derived getters read the current* fields, so one instance cannot be
 * iterated by two pages at the same time without one overwriting the other's position.
 */
public class AutoPurgeForm extends ActionForm {  
 
    private Log log = LogFactory.getLog(this.getClass());
    
    
    /**
     * Grantee type names used as keys into the matrix's grantee lists. USER and GROUP also make up
     * the fixed list returned by getUserAndGroupGranteeTypes.
     */
    public static final String PM_USER_GRANTEE_TYPE = "USER";
    public static final String PM_GROUP_GRANTEE_TYPE = "GROUP";
    public static final String PM_OWNER_GRANTEE_TYPE = "OWNER";
    
    /**
     * Target of nearly every delegating getter. setPermissionsMatrix replaces it, and later calls
     * such as setSecuredObjects then go to the new matrix.
     */
    private PermissionsMatrix _theMatrix;
    private String _permissionsCallbackClass;
    private Object _originalPermissionsHolder; 
    /**
     * Maps a grantee type to an ArrayList of grantees. createUniqueGranteesForDocumentList
     * replaces the whole map, and addUniqueGranteeOfType extends it.
     */
    private HashMap _uniqueGranteeLists;
    /**
     * Static and built with Arrays.asList, so it is fixed-size and shared by every form instance;
     * add or remove on it throws UnsupportedOperationException.
     */
    private static final List _userAndGroupList = Arrays.asList(new Object[]{PM_USER_GRANTEE_TYPE, PM_GROUP_GRANTEE_TYPE});

    
    // List<SecuredObject>
    private ArrayList _documentList;
    
    /**
     * Set from the request. Both reset paths put it back to an empty array, never null.
     */
    private String[] _checkedDocumentKeys;
    
    // SecuredObject - the document we're currently looking at
    private Object _selectedDocument;
    
    
    
    // List<any_object_property>
    private List _objectDisplayKeys;
    /**
     * Bean property names read through getPropertyForKey. A null or empty name makes the lookup
     * return the object itself instead of one of its properties.
     */
    private String _typeIdKey;
    private String _granteeIdKey;
    private String _granteeDisplayKey;
    private String _idKey;
    /**
     * _linkKey and _ownerKey are only compared with _currentKey, to tell the page which column it
     * is rendering.
     */
    private String _linkKey;
    private String _ownerKey;

    
    
    
    
    // JSTL iterator current values
    private String _currentKey;
    /**
     * Position of the page's current iteration. These fields are overwritten by
     * prepopulateCheckedPrivilegeGranteesArrayListsForSelectedDocuments and
     * prepopulateOwnershipGrantee as well.
     */
    private Object _currentObject;
    private Object _currentGranteeType;
    private Object _currentGrantee;
    private Object _currentPermission; 

    
    
    // The grantee type currently chosen (AddGrantees display)
    private String _selectedGranteeType;
    
    // A list of all newly selected grantees (AddGrantees display)
    private String[] _selectedGranteesForAddition;    
    private boolean _viewPermissions = false;
    
    
    private String _selectedGranteeForOwnership;

    
    
    private boolean _editPermissions = false;
    private boolean _editOwnership = false;
    
    
    
    private boolean _showAddGrantees = false;
    private boolean _showNavPersistButtons = true;
    private boolean _showSecuredObjectsList = true;
    
    
    
    /**
     * Grantees selected for each permission
     */
    private String[] _checkedReadPrivilegeGrantees;
    /**
     * The two arrays mirror the list entries stored under the same names in
     * _checkedPrivilegeGranteesArrayLists. Their setters keep both forms in step.
     */
    private String[] _checkedWritePrivilegeGrantees;
    
    /**
     * Maps a checkbox name to an ArrayList of "granteeId+granteeType" strings, for example
     * "42+USER". getCheckboxCheckedForCurrentPermission looks a key up here to decide whether a
     * box is ticked.
     */
    private HashMap _checkedPrivilegeGranteesArrayLists;    
    
    //ArrayList<String>
    private ArrayList _checkBoxNameForPrivilege;

   
    private boolean _autoPurge;
    /**
     * Never set by the constructor, so getAutoPurgeList returns null until setAutoPurgeList is
     * called.
     */
    private ArrayList _autoPurgeList;
    /**
     * Registers the read checkbox name first and the write name second, because
     * getCheckboxNameForPrivilege pairs entry i with permission i of the matrix's available
     * permissions. Each name starts with an empty list.
     */
    public AutoPurgeForm() {
        _theMatrix = new PermissionsMatrix();
        _originalPermissionsHolder = null;
        _permissionsCallbackClass = "";
         
        _objectDisplayKeys = new ArrayList();
        _documentList = new ArrayList();
        
        _uniqueGranteeLists = new HashMap();
        
        _checkedDocumentKeys = new String[0];
        _checkedReadPrivilegeGrantees = new String[0];
        _checkedWritePrivilegeGrantees = new String[0];
        _selectedGranteesForAddition = new String[0];
        
        _selectedGranteeType = "";
        
        
        _checkBoxNameForPrivilege = new ArrayList();
        
        _checkedPrivilegeGranteesArrayLists = new HashMap();
        
        
        // checkbox names are indexed by the position of the permission in the available permissions list
        _checkBoxNameForPrivilege.add("checkedReadPrivilegeGrantees");
        _checkedPrivilegeGranteesArrayLists.put("checkedReadPrivilegeGrantees", new ArrayList());
        
        _checkBoxNameForPrivilege.add("checkedWritePrivilegeGrantees");
        _checkedPrivilegeGranteesArrayLists.put("checkedWritePrivilegeGrantees", new ArrayList());
    }
    
    /**
     * Struts calls this before copying request parameters in. A browser sends nothing for an
     * unticked checkbox, so the checked arrays and lists are cleared here; otherwise boxes the
     * user unticked would stay checked. The document list and the display flags are kept.
     */
    public void reset(ActionMapping mapping, HttpServletRequest request) {
        log.debug("Call to .reset...we'll initialize our fields");
        
        
        // Passing false keeps _documentList, so the same documents are still listed after a
        // submit.
        initializeFields(false);
        
        log.debug("_checkedReadPrivilegeGrantees.length : " + _checkedReadPrivilegeGrantees.length);
        log.debug("_checkedWritePrivilegeGrantees.length : " + _checkedWritePrivilegeGrantees.length);


    }
    
    //fullReset means smash the document list so new ones can be initially populated
    
    /**
     * Appropriate for call in an Action's perform method, clears all the basic fields for a
     * new use case.
     */
    public void reset() {
        
        // Also drops the document list and sets the nav/persist and secured-objects-list flags
        // back to true.
        initializeFields(true);
    }

    
      /**
       * Neither mode touches the matrix, the selected document, the ownership choice, the unique
       * grantee lists or the view/edit flags.
       */
      private void initializeFields(boolean fullReset) {
        if (fullReset) {
            _documentList = new ArrayList();
            _showNavPersistButtons = true;
            _showSecuredObjectsList = true;
        }

        
        _checkedDocumentKeys = new String[0];
        _checkedReadPrivilegeGrantees = new String[0];
        _checkedWritePrivilegeGrantees = new String[0];
        
        // The lists are replaced, not cleared. A list handed out earlier by
        // getSelectedGranteesForPrivilegeListNamed keeps its old contents.
        _checkedPrivilegeGranteesArrayLists.put("checkedReadPrivilegeGrantees", new ArrayList());
        _checkedPrivilegeGranteesArrayLists.put("checkedWritePrivilegeGrantees", new ArrayList());
        
        _selectedGranteesForAddition = new String[0];
        _selectedGranteeType = "";
    }
    
    public void setPermissionsMatrix(PermissionsMatrix theMatrix) {
        _theMatrix = theMatrix;
    }   
    
    public PermissionsMatrix getPermissionsMatrix() {
        return _theMatrix;
    }
    
    public void setOriginalPermissionsHolder(Object originalPermissionsHolder) {
        _originalPermissionsHolder = originalPermissionsHolder;
    }
    public Object getOriginalPermissionsHolder() {
        return _originalPermissionsHolder;
    }
    public void setPermissionsCallbackClass(String permissionsCallbackClass) {
        _permissionsCallbackClass = permissionsCallbackClass;
    }
    
    public String getPermissionsCallbackClass() {
        return _permissionsCallbackClass;
    }

    public void setDocumentList(ArrayList documentList) {
        log.debug("setting our document list for editing : " + documentList);
        
        // Stores the caller's list reference as given. prepopulate methods later read from it.
        _documentList = documentList;
    }
    
    public ArrayList getDocumentList() {
        log.debug("returning our document list : " + _documentList);
        
        return _documentList;
    }
 
    
    
    public void setCheckedDocumentKeys(String[] checkedDocumentKeys) {
        _checkedDocumentKeys = checkedDocumentKeys;
    }
    
    public String[] getCheckedDocumentKeys() {
        return _checkedDocumentKeys;
    }
    
    public void setSelectedGranteesForAddition(String[] selectedGranteesForAddition) {
        _selectedGranteesForAddition = selectedGranteesForAddition;
    }
    
    public String[] getSelectedGranteesForAddition() {
        return _selectedGranteesForAddition;
    }    
    
    public String getSelectedGranteeForOwnership() {
        return _selectedGranteeForOwnership;
    }
    public void setSelectedGranteeForOwnership(String owner) {
        _selectedGranteeForOwnership = owner;
    }
    
    public ArrayList getCheckboxNameForPrivilegeList() {
        return _checkBoxNameForPrivilege;
    }
    
    /**
     * For read and write "+" actions
     */     
    public void setCheckedReadPrivilegeGrantees(String[] grantees) {
        // Copies each submitted "id+type" string into a new list under the read checkbox name, so
        // the checked test sees the same selection. For ["42+USER","7+GROUP"] the list holds both,
        // in order. A null array throws NullPointerException at grantees.length.
        _checkedReadPrivilegeGrantees = grantees;
         
        
        ArrayList proxyArrayList = new ArrayList();
        
        
        for (int i = 0; i < grantees.length; i++){
             proxyArrayList.add(grantees[i]);
        }
        
        
        
        _checkedPrivilegeGranteesArrayLists.put("checkedReadPrivilegeGrantees", proxyArrayList);
        
       log.debug("_checkedPrivilegeGranteesArrayLists : " + _checkedPrivilegeGranteesArrayLists );
        
    }
    
    public String[] getCheckedReadPrivilegeGrantees() {
     
        return _checkedReadPrivilegeGrantees;
    }
    
    //For write
    
    /**
     * For read and write "+" actions
     */     
    public void setCheckedWritePrivilegeGrantees(String[] grantees) {
        // Same pairing as the read setter, stored under the write checkbox name.
        _checkedWritePrivilegeGrantees = grantees;
        
        
        ArrayList proxyArrayList = new ArrayList();
        
        
        for (int i = 0; i < grantees.length; i++){
             proxyArrayList.add(grantees[i]);
        }
        
        
        
        _checkedPrivilegeGranteesArrayLists.put("checkedWritePrivilegeGrantees", proxyArrayList);
        
       log.debug("_checkedPrivilegeGranteesArrayLists : " + _checkedPrivilegeGranteesArrayLists );
        
    }
    
    public String[] getCheckedWritePrivilegeGrantees() {
        return _checkedWritePrivilegeGrantees;
    }
    
    
    
    
    public void setSelectedDocument(Object selectedDocument) {
        _selectedDocument = selectedDocument;
    }
    
    public Object getSelectedDocument(){
        return _selectedDocument;
        
    }
    
    public void setSelectedGranteeType(String selectedGranteeType) {
        _selectedGranteeType = selectedGranteeType;
    }
    public String getSelectedGranteeType() {
        return _selectedGranteeType;
    }
    
    public void setSecuredObjects(ArrayList securedObjects) {
        // Forwards to whichever matrix is current. Calling setPermissionsMatrix afterwards drops
        // these objects from the form's view.
        _theMatrix.setSecuredObjects(securedObjects);
    }
    
    public void setCanEditObjects(ArrayList canEditObjects) {
        _theMatrix.setCanEditObjects(canEditObjects);
    }
    
    public ArrayList getSecuredObjects() {
        return _theMatrix.getSecuredObjects();
    }

    public void setObjectDisplayKeys(List objectDisplayKeys) {
        _objectDisplayKeys = objectDisplayKeys;
    }
    
    public List getObjectDisplayKeys() {
        return _objectDisplayKeys;
    }
    
    public void setIdKey(String idKey) {
        _idKey = idKey;
    }
    
    public void setLinkKey(String linkKey) {
        _linkKey = linkKey;
    }
    
    public void setOwnerKey(String owner) {
        _ownerKey = owner;
    }
    
    public void setTypeIdKey(String typeIdKey) {
        _typeIdKey = typeIdKey;
    }
    
    public String getTypeIdKey() {
        return _typeIdKey;
    }
    
    public void setGranteeIdKey(String granteeIdKey) {
        _granteeIdKey = granteeIdKey;
    }
    
    public String getGranteeIdKey() {
        return _granteeIdKey;
    }
    
    public void setGranteeDisplayKey(String granteeDisplayKey) {
        _granteeDisplayKey = granteeDisplayKey;
    }
    
    public String getGranteeDisplayKey() {
        return _granteeDisplayKey;
    }
    
    public void setViewPermissions(boolean viewPermissions) {
        _viewPermissions = viewPermissions;
    }
    public boolean getViewPermissions() {
        return _viewPermissions;
    }
    
    public void setEditPermissions(boolean editPermissions) {
        _editPermissions = editPermissions;
    }
    public boolean getEditPermissions() {
        return _editPermissions;
    }
    
    
    public boolean isEditOwnership() {
        return _editOwnership;
    }
    
    public void setEditOwnership(boolean editOwnership) {
        _editOwnership = editOwnership;
    }
    
    
    public void setShowAddGrantees(boolean showAddGrantees) {
        _showAddGrantees = showAddGrantees;
    }
    public boolean getShowAddGrantees() {
        return _showAddGrantees;
    }
    
    public void setShowNavPersistButtons(boolean showNavPersistButtons) {
        _showNavPersistButtons = showNavPersistButtons;
    }
    public boolean getShowNavPersistButtons() {
        return _showNavPersistButtons;
    }
    
    public void setShowSecuredObjectsList(boolean showSecuredObjectsList) {
        _showSecuredObjectsList = showSecuredObjectsList;
    }
    public boolean getShowSecuredObjectsList() {
        return _showSecuredObjectsList;
    }
    
    public void setCurrentKey(String currentKey) {
        _currentKey = currentKey;
    }
    
    public void setCurrentObject(Object currentObject) {
        _currentObject = currentObject;
    }
    
    public void setCurrentGranteeType(Object currentGranteeType) {
        _currentGranteeType = currentGranteeType;
    }
    
    public Object getCurrentGranteeType() {
        return _currentGranteeType;
    }
    
    public void setCurrentGrantee(Object currentGrantee) {
        _currentGrantee = currentGrantee;
    }
    
    public void setCurrentPermission(Object currentPermission) {
        _currentPermission = currentPermission;
    }
    
    public Object getGranteeType(Object grantee) {
        return _theMatrix.getGranteeType(grantee);
    }
    
    public List getGranteesOfType(Object granteeType) {
        return _theMatrix.getGranteesOfType(granteeType);
    }

    /**
     * The grantee type must already be one of the matrix's grantee types, or
     * IllegalArgumentException is thrown. The grantee is then appended to that type's list in the
     * map the matrix returns, and a new list is made when the type has none. A grantee already
     * present, judged by equals, is not added again.
     */
    public void addAvailableGranteeOfType(Object grantee, Object granteeType) {
        
        if (!_theMatrix.getGranteeTypes().contains(granteeType)){
            throw new IllegalArgumentException("Grantee type " + granteeType + " doesnt exist");
        }
        
        
        HashMap aglist = _theMatrix.getAvailableGranteeLists();
        
        ArrayList currentAvailableList = (ArrayList)aglist.get(granteeType);
        
        if (currentAvailableList == null){
            currentAvailableList = new ArrayList();
            currentAvailableList.add(grantee);
            aglist.put(granteeType, currentAvailableList);     
        }else if (!currentAvailableList.contains(grantee)) {
            currentAvailableList.add(grantee);
        }else{
            //silently ignore (maybe should throw exception here)
        }        
        
    }
    
    /**
     * A type with no list yields a fresh empty list. Otherwise the stored list itself is returned.
     */
    public List getAvailableGranteesOfType(Object granteeType) {
      
        
         HashMap aglist = _theMatrix.getAvailableGranteeLists();
         ArrayList targetList = (ArrayList)aglist.get(granteeType);
        
        if (targetList == null){
            return new ArrayList();
        }else{
            return targetList;
         }

    }
    
    /**
     * 
     * @return <List>, empty if there are none, return all available owner grantees
     */    
    public List getAvailableGranteesOfOwnerType() {
     
        
        
        
        // Copies into a new list, so a caller can change the result without touching the stored
        // owner list.
        List proxyList = new ArrayList();
        
        HashMap availableGranteeLists = new HashMap();
        
        

        
        proxyList.addAll(getAvailableGranteesOfType(AutoPurgeForm.PM_OWNER_GRANTEE_TYPE)); 
         
        return proxyList;
    }
    
    /**
     * Linear search of one type's available list, comparing granteeId with each grantee's
     * _granteeIdKey property through granteeId.equals. It returns the first match, or null when
     * nothing matches or the type has no list. granteeId must not be null. Example: id "7" against
     * grantees with ids "3" and "7" returns the second.
     */
    public Object getAvailableGranteeOfTypeWithKey(Object granteeType, Object granteeId) {
          
         HashMap aglist = _theMatrix.getAvailableGranteeLists();
         
         ArrayList availableList = (ArrayList) aglist.get(granteeType);
         
         Object currentGrantee = null;
         
         if ( availableList != null && availableList.size() >= 1){
             
             for (int j = 0; j < availableList.size(); j++){
                 currentGrantee = availableList.get(j);
                  if ( granteeId.equals( getPropertyForKey(currentGrantee, _granteeIdKey) ) ){
                      break;
                  }else{
                      currentGrantee = null;
                  }
            }                 
         }
         
        return currentGrantee;
        
    }
        
    public void createUniqueGranteesForDocumentList(ArrayList documents) {         
         // Replaces the whole unique-grantee map, including any entries added earlier through
         // addUniqueGranteeOfType.
         _uniqueGranteeLists = _theMatrix.uniqueGranteesForSecuredObjects(documents);
    }        
    
    /**
     * Same de-duplication as addAvailableGranteeOfType, but the type is not checked against the
     * matrix.
     */
    public void addUniqueGranteeOfType(Object grantee, Object granteeType){
        
       ArrayList currentUniqueList = (ArrayList)_uniqueGranteeLists.get(granteeType);
        
       if (currentUniqueList == null){
           currentUniqueList = new ArrayList();
           currentUniqueList.add(grantee);
           _uniqueGranteeLists.put(granteeType, currentUniqueList);            
        }else if (!currentUniqueList.contains(grantee)) {
            currentUniqueList.add(grantee);
        }else{
          //silently ignore (maybe should throw exception here)
        }
    }
    
    public ArrayList getUniqueGranteesOfType(Object granteeType) {        
        ArrayList uniqueList = (ArrayList)_uniqueGranteeLists.get(granteeType); 
        if (uniqueList != null){
            return uniqueList;
        }else{
            return new ArrayList();
        }
    }
    
    public boolean getCanEditCurrentObject() {
        return _theMatrix.getCanEditObject(_currentObject);
    }
    
    /**
     * Finds the current permission's position in the matrix's available permissions and returns
     * the checkbox name at that same position. With permissions [read, write] and write current,
     * the index is 1, giving "checkedWritePrivilegeGrantees". An empty or null permission list, or
     * a permission not in it, gives "".
     */
    public String getCheckboxNameForCurrentPermission() {
        ArrayList claimedPermissions = _theMatrix.getAvailablePermissions();
        
        if ( claimedPermissions != null && claimedPermissions.size() >= 1){
            int index = claimedPermissions.indexOf(_currentPermission);
            
            if (index > -1){
                    
                return (String)_checkBoxNameForPrivilege.get(index);
            }else{
                return "";
            }
            
           
        }else{
           
            return "";
        }
    
       
    }
    
    /**
     * For read and write "+" actions
     * 
     * @param checkboxName the checkbox name is actually the privilege name
     */     
    public ArrayList getSelectedGranteesForPrivilegeListNamed(String checkboxName) {
        // Returns null for a name that was never registered.
        ArrayList privilegeAssignees = (ArrayList) _checkedPrivilegeGranteesArrayLists.get(checkboxName);
        return privilegeAssignees;
    }
    
    public boolean getCurrentKeyIsId() {
        // A null id key or a null current key counts as no match. The same holds in the link and
        // owner checks below.
        if (_idKey != null && _currentKey != null) {
            return _idKey.equals(_currentKey);
        }
        return false;
    }
    
    public boolean getCurrentKeyIsLink() {
        if (_linkKey != null && _currentKey != null) {
            return _linkKey.equals(_currentKey);
        }
        return false;
    }

    public boolean isCurrentKeyIsOwner() {
        if (_ownerKey != null && _currentKey != null) {
            return _ownerKey.equals(_currentKey);
        }
        return false;
    }

    public HashMap getAllGrantees() {
        return _theMatrix.getAssignedGrantees();
    }
    
    public ArrayList getAllGranteesAsList() {
        return _theMatrix.getAllGranteesAsList();
    }

    /**
     * Flattens every type's unique list into one new list. Order across types follows HashMap key
     * order, and a grantee listed under two types appears twice.
     */
    public ArrayList getAllUniqueGranteesAsList() {
        
        Iterator typeKeys = _uniqueGranteeLists.keySet().iterator();
        
        ArrayList allUniqueGranteesList = new ArrayList();
        while(typeKeys.hasNext()){
            ArrayList granteeList = (ArrayList)_uniqueGranteeLists.get(typeKeys.next());
            if (granteeList != null)
                allUniqueGranteesList.addAll(granteeList); 
        } 
      
        return allUniqueGranteesList;
    }
    
    public Object getTypeForCurrentGrantee() {
        return _theMatrix.getGranteeType(_currentGrantee);
    }
    
    public ArrayList getGranteeTypes() {
        return _theMatrix.getGranteeTypes();
    }

    
  
    public  List getUserAndGroupGranteeTypes() {

        return _userAndGroupList;

    }
     
    public ArrayList getAllPermissionTypes() {
         return _theMatrix.getAvailablePermissions();
    }

    public int getPermissionTableColSpan() {
        // Two fixed columns plus one per permission type, so two permissions give a colspan of 4.
        return 2 + getAllPermissionTypes().size();
    }
       
    public Object getIdForCurrentObject() {
        // String concatenation turns a null property, including a failed lookup, into "null".
        return "" + getPropertyForKey(_currentObject, _idKey);
    }
    public Object getIdForCurrentType() {
        return getPropertyForKey(_currentObject, _typeIdKey);
    }
    
    public Object getIdForCurrentGrantee() {
        // With no grantee id key, the grantee object itself serves as its id.
        if (_granteeIdKey == null || _granteeIdKey == "") {
            return _currentGrantee;
        } else {
            return getPropertyForKey(_currentGrantee, _granteeIdKey);
        }
    }
    
    public Object getDisplayNameForCurrentGrantee() {
        if (_granteeDisplayKey == null || _granteeDisplayKey == "") {
            return _currentGrantee;
        } else {
            return getPropertyForKey(_currentGrantee, _granteeDisplayKey);
        }
    }
    
    public Object getObjectPropertyForCurrentKey() {
        return getPropertyForKey(_currentObject, _currentKey);
    }
    
    
    public Object getSelectedObjectPropertyForCurrentKey() {
        return getPropertyForKey(_selectedDocument, _currentKey);
    }
    
    
    public List getGranteesForCurrentType() {
        return _theMatrix.getGranteesOfType(_currentGranteeType);
    }
    
    public List getUserGrantees() {
        return  _theMatrix.getGranteesOfType(PM_USER_GRANTEE_TYPE);     
    }
    public List getOwnerGrantees() {
      return  _theMatrix.getGranteesOfType(PM_OWNER_GRANTEE_TYPE);    
    }

    public List getSelectedDocGranteesForCurrentType() {
        return _theMatrix.getGranteesOfTypeForSecuredObject(_currentGranteeType, _selectedDocument);        
    }
    
    public List getGranteesForSelectedGranteeType() {
        return getAvailableGranteesOfType(_selectedGranteeType);
    }
    
    
    public ArrayList getUniqueGranteesForCurrentType() {
        
        ArrayList typeGroup = (ArrayList)_uniqueGranteeLists.get(_currentGranteeType);
        
        if ( typeGroup != null ) {
            return typeGroup;
        } else {            
            return new ArrayList();
        }
        
    }
    
    public boolean getGranteeHasPermission() {
        return _theMatrix.granteeHasPermissionForObject(_currentGrantee, _currentPermission, _selectedDocument);
    }

    public boolean getCheckboxCheckedForCurrentPermission() {
        
        String checkboxName =  getCheckboxNameForCurrentPermission();
        
        // key has the form "<granteeId>+<granteeType>"
        String granteeIdTypeKey = (String)getIdForCurrentGrantee() + "+" + (String)getCurrentGranteeType();
        
        if ( checkboxName != null && granteeIdTypeKey != null){ 
            
            // When the current permission is unknown, checkboxName is "". Nothing is stored under
            // that name, so the box renders unchecked.
            ArrayList grantees = (ArrayList)_checkedPrivilegeGranteesArrayLists.get(checkboxName);
            
            if (grantees == null){
                return false;
            }
            
            return grantees.contains(granteeIdTypeKey);
        }else{
            
            return false;
        }        
        
    }

    /**
     * For read and write "+" actions
     * Associate the grantee id and its type with the checkbox name (a privilege) that were responsible for selecting it
     * using checkboxName as the key
     */    
    private void setCheckboxCheckedForCurrentPermission() {
        
        
        String checkboxName =  getCheckboxNameForCurrentPermission();
        
        String granteeIdTypeKey = (String)getIdForCurrentGrantee() + "+" + (String)getCurrentGranteeType();
        
        if ( checkboxName != null && granteeIdTypeKey != null){ 
            
            ArrayList grantees = (ArrayList)_checkedPrivilegeGranteesArrayLists.get(checkboxName);
            
            if (grantees == null){ 
                grantees = new ArrayList();                
                grantees.add(granteeIdTypeKey);
                
                _checkedPrivilegeGranteesArrayLists.put(checkboxName, grantees);           
                
            } else if (grantees.contains(granteeIdTypeKey)){
                return;
                
            } else {                
                grantees.add(granteeIdTypeKey);
            }                    
             
        }        
    }    

    
    /**
     * Checks the boxes of every grantee that already holds a permission on the first document in the list.
     */    
    public void prepopulateCheckedPrivilegeGranteesArrayListsForSelectedDocuments() {
         
        // Takes the first document as the selected document. An empty document list throws
        // IndexOutOfBoundsException here.
        setSelectedDocument(_documentList.get(0));
        
        Object proxyObject;        
           
        // Walks grantee types, then that type's unique grantees, then every permission, so the
        // unique lists must be filled first, for example by createUniqueGranteesForDocumentList.
        // Otherwise nothing is ticked. It only adds keys, so earlier checks stay unless a reset
        // ran first. The current* fields are left at the last values visited.
        Iterator types = getPermissionsMatrix().getGranteeTypes().iterator();         
        while ( types.hasNext()){ 
            setCurrentGranteeType( types.next() );   //set grantee type

            Iterator grantees = getUniqueGranteesForCurrentType().iterator();            
            while ( grantees.hasNext()){
                setCurrentGrantee( grantees.next() );  //set grantee
            
                Iterator permissions = getAllPermissionTypes().iterator();                  
                while ( permissions.hasNext()){
                   
                    proxyObject = permissions.next();
                    
                    setCurrentPermission(proxyObject); //set permission
                    
                    if (getGranteeHasPermission()){      //check if the grantee already has the current permission and check the box if they do                        
                        setCheckboxCheckedForCurrentPermission();
                    }
                }
            }
        }
    }    

    /**
     * Prepopulates the owner that will be selected. If the owner of the selected docs differ
     * nothing gets populated. If all the docs have only one owner specified and they all have 
     * the same owner, then that owner gets preselected
     */
    public void prepopulateOwnershipGrantee() {
                        
        // Starts from no choice, so any mismatch below leaves the ownership selection null.
        setSelectedGranteeForOwnership(null);
        
        List docList = getDocumentList();
        
        WmNode currentDocument;
        Object currentOwner;
        List currentDocOwners;
         
        Object cdancestorOwner = null;
        
        // Left set to OWNER after the method returns, which affects later calls to getters that
        // read the current grantee type.
        setCurrentGranteeType( AutoPurgeForm.PM_OWNER_GRANTEE_TYPE );   
        
     
        Iterator docs = docList.iterator();         
        while( docs.hasNext() ) {
          
            // Each element must be a WmNode, or ClassCastException is thrown. Each document also
            // becomes the selected document in turn.
            currentDocument = (WmNode)docs.next();

            currentDocument.getProperties().getProperty("owner");
            
            setSelectedDocument( currentDocument );
                        
            currentDocOwners = getSelectedDocGranteesForCurrentType();     
            
            // Every document must report exactly one owner grantee, or IllegalStateException is
            // thrown.
            if (currentDocOwners.size() != 1){
                throw new IllegalStateException("Only one owner expected for current " + getSelectedDocument());
            }            
           
            currentOwner = currentDocOwners.get(0);
            
            // The first document's owner becomes the reference. Any later document whose owner is
            // not equal to it ends the method with no selection. Example: owners u1, u1 select
            // u1's id; owners u1, u2 select nothing.
            if ( cdancestorOwner == null){  
                cdancestorOwner = currentOwner;  //set owner
                
            }else if( cdancestorOwner.equals(currentOwner) ) {
                //owners are the same so continue to the next document
            }else{
                //owners are different so leave null
                return;
            }
        }                
        // The owner grantee must be a WmUser. The stored value is its id string, not the object.
        setSelectedGranteeForOwnership( ((WmUser)cdancestorOwner).getIdAsString() );
    }      
  
    public void setSelectedDocumentKey(Object currentSelectedKey) {
       
        // Linear search of the matrix's secured objects for one whose _idKey property equals the
        // given key. Objects with a null id are skipped. Matching uses equals, so a String "17"
        // does not match an Integer 17. With no match or no list, the selection is cleared. The
        // key must not be null.
        List currentSecuredObjects = _theMatrix.getSecuredObjects();
        
        if (currentSecuredObjects != null){
            // focus in on the current document    
          
            for ( int i = 0; i < currentSecuredObjects.size(); i++ ){
               
               Object proxyObject = currentSecuredObjects.get(i);
               
               Object targetId = getPropertyForKey(proxyObject, _idKey);
               
                if (targetId != null){
                        
                    if ( currentSelectedKey.equals(targetId) ){
                        setSelectedDocument(proxyObject);              //set selected document
                        return;
                    }
                }
               
            }   
        }
        
        //unselect all documents
        setSelectedDocument(null); //set selected document  
    }    
    
    /**
     * A null or empty key returns the object unchanged. Otherwise commons-beanutils reads the
     * named property. Every exception is printed and null returned, so a null result may mean
     * either a failed lookup or a property that is really null.
     */
    private Object getPropertyForKey(Object currentObject, String currentKey) {
        
        try {        

            if (currentKey != null && currentKey != "") {                
                Object proxyObj = PropertyUtils.getProperty(currentObject, currentKey);
                return proxyObj;
            } else {                
                return currentObject;
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();                                    
        } catch (Exception e) {
            e.printStackTrace();
        }
         return null;
    }

    /**
     * Plain holders for the auto-purge flag and list. No other method in this form reads them.
     */
    public boolean isAutoPurge() {
        return _autoPurge;
    }

    public void setAutoPurge(boolean autoPurge) {
        _autoPurge = autoPurge;
    }

    public ArrayList getAutoPurgeList() {
        return _autoPurgeList;
    }

    public void setAutoPurgeList(ArrayList purgeList) {
        _autoPurgeList = purgeList;
    }
}
