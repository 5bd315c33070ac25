package com.jalnorex.prospect.web.struts.common.permissions;

import com.jalnorex.prospect.enterprise.folder.client.WmNode;
import com.jalnorex.prospect.enterprise.folder.common.WmUser;
import com.jalnorex.prospect.web.common.permissions.PermissionsMatrix;
import com.jalnorex.prospect.web.monitor.cache.util.SortCollection;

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
 * This class is the ActionForm for the basic permissions editing JSP.
 * Given a PermissionsMatrix, this class can display the permissions set,
 * and if edit permission is granted, edit these permissions.
 */
public class PermissionsBean extends ActionForm
{
	/**
	 * The logging facility
	 */
	private Log log = LogFactory.getLog(this.getClass());

	// These constants define the type names for grantees

	/**
	 * The string designating a user or "person" grantee
	 */
	public static final String PM_USER_GRANTEE_TYPE  = "USER";
	/**
	 * The string designating a group or collective grantee
	 */
	public static final String PM_GROUP_GRANTEE_TYPE = "GROUP";
	/**
	 * The string designating an owner grantee
	 */
	public static final String PM_OWNER_GRANTEE_TYPE = "OWNER";

	// Data members

	/**
	 * theMatrix : transient object represents the grant state.
	 */
	private PermissionsMatrix _theMatrix;
	
	/**
	 * Specify the type of the original permission holder to cast to in the 
	 * callback
	 *
	 */
	private String _permissionsCallbackClass;
	
	/**
	 * This is the prototype holder of permissions that serves as the foundation
	 * of this editor.
	 */
	private Object _originalPermissionsHolder;
	
	private HashMap _uniqueGranteeLists;
	
	/**
	 * The list of PM_USER_GRANTEE_TYPE, PM_GROUP_GRANTEE_TYPE
	 */
	private static final List _userAndGroupList =
									Arrays.asList(new Object[] {PM_USER_GRANTEE_TYPE,
									                            PM_GROUP_GRANTEE_TYPE});
	
	/**
	 * ArrayList of WmNode
	 */
	private ArrayList _documentList;
	private String[] _checkedDocumentKeys;
	
	private Object _selectedDocument;
	
	/**
	 * List of where our keys are either Strings, or Lists of Strings (for mapping/multiple keys).
	 */
	private List _objectDisplayKeys;
	private String _typeIdKey;
	/**
	 * String key to user Id
	 */
	private String _granteeIdKey;
	/**
	 * String key to user display name
	 */
	private String _granteeDisplayKey;
	private String _idKey;
	private String _linkKey;
	private String _ownerKey;
	
	private String _currentKey;
	private Object _currentObject;
	private Object _currentGranteeType;
	private Object _currentGrantee;
	private Object _currentPermission;

	private String _selectedGranteeType;
	private String[] _selectedGranteesForAddition;
	private String _selectedGranteeForOwnership;
	
	private boolean _viewPermissions = false;
	private boolean _editPermissions = false;
	private boolean _editOwnership = false;
	private boolean _showAddGrantees = false;
	private boolean _showNavPersistButtons = true;
	private boolean _showSecuredObjectsList = true;
	
	private String[] _checkedReadPrivilegeGrantees;
	private String[] _checkedWritePrivilegeGrantees;
	/**
	 * This HashMap holds privilege name (String) as Keys, and each Key associated with an ArrayList of String.
	 * Each ArrayList of String contains id of the corresponing grantees.
	 * e.g. PrivilegeName + Grantee Id is contained in checkedReadPrivilegeGrantees:
	 PrivilegeName	..		Grantee Id List
	 checkedReadPrivilegeGrantees...		grantee1, grantee2,..grantee3
	 checkedWritePrivilegeGrantees:
	 */
	private HashMap _checkedPrivilegeGranteesArrayLists;
	/**
	 * Each entry is: checkedReadPrivilegeGrantees, checkedWritePrivilegeGrantees
	 */
	private ArrayList _checkBoxNameForPrivilege;
	
	/**
	 * Default constructor that creates an empty matrix.
	 */
	public PermissionsBean()
	{
		// The matrix starts empty, so the delegating getters work before setPermissionsMatrix is
		// called.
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
		// The order of these names must follow the order of the matrix's available permissions,
		// because getCheckboxNameForCurrentPermission looks them up by that index.
		_checkBoxNameForPrivilege.add("checkedReadPrivilegeGrantees");
		_checkedPrivilegeGranteesArrayLists.put("checkedReadPrivilegeGrantees", new ArrayList());
		_checkBoxNameForPrivilege.add("checkedWritePrivilegeGrantees");
		_checkedPrivilegeGranteesArrayLists.put("checkedWritePrivilegeGrantees", new ArrayList());			
	}
	
    public void reset( ActionMapping mapping, HttpServletRequest request )
    {
		// this is called when submitting a check, and on resetting from browser, and on initial creation
    	log.debug("Call to .reset...we'll initialize our fields");
        // Struts calls this reset before populating the form from each request, so every checkbox
        // array is emptied first. Unchecked boxes are not submitted, so without this they would
        // keep their old values. The document list and the display flags are kept across requests.
        initializeFields(false);
		log.debug("_checkedReadPrivilegeGrantees.length : " + _checkedReadPrivilegeGrantees.length);
		log.debug("_checkedWritePrivilegeGrantees.length : " + _checkedWritePrivilegeGrantees.length);        
    }
	
    /**
     * Resets (most) variables of this ActionForm, including the document list.
     * Can be called when rendering pages, or within actions.
     */
    public void reset()
    {
		initializeFields(true);
    }
    
    private void initializeFields(boolean doEverything)
    {
    	if (doEverything)
		{
			// Only the no-argument reset clears the document list and restores the two display
			// flags to true; the Struts reset leaves them alone.
			_documentList = new ArrayList();
			_showNavPersistButtons = true;
			_showSecuredObjectsList = true;
		}
    	_checkedDocumentKeys = new String[0];
    	_checkedReadPrivilegeGrantees = new String[0];
    	_checkedWritePrivilegeGrantees = new String[0];
    	// The mirrored lists are replaced along with the arrays, so the checked state read by
    	// getCheckboxCheckedForCurrentPermission stays in step with the empty arrays.
    	_checkedPrivilegeGranteesArrayLists.put("checkedReadPrivilegeGrantees", new ArrayList());
    	_checkedPrivilegeGranteesArrayLists.put("checkedWritePrivilegeGrantees", new ArrayList());
    	_selectedGranteesForAddition = new String[0];
    	_selectedGranteeType = "";    	
    }
	
	/**
	 * Sets the matrix holding the full specification of permission assignments.
	 * @param theMatrix    PermissionsMatrix
	 */
	public void setPermissionsMatrix(PermissionsMatrix theMatrix)
	{
		_theMatrix = theMatrix;
	}
	
	public PermissionsMatrix getPermissionsMatrix()
	{
		return _theMatrix;
	}
	
	public void setOriginalPermissionsHolder(Object originalHolder)
	{
		_originalPermissionsHolder = originalHolder;
	}
	
	public Object getOriginalPermissionsHolder()
	{
		return _originalPermissionsHolder;
	}
	
	public void setPermissionsCallbackClass(String callbackClass)
	{
		_permissionsCallbackClass = callbackClass;
	}
	public String getPermissionsCallbackClass()
	{
		return _permissionsCallbackClass;
	}
	
	/**
	 * Sets our dataset for editing.  An ArrayList is used because this
	 * ArrayList contains WmNodes (ie documents), which we can't store as
	 * string arrays.
	 * @param list  ArrayList of WmNode
	 */
	public void setDocumentList(ArrayList list)
	{
		log.debug("setting our document list for editing : " + list);
		_documentList = list;
	}
	/**
	 * Returns our current dataset for editing.  An ArrayList is used because this
	 * ArrayList contains WmNodes (ie documents), which we can't store as
	 * string arrays.
	 */
	public ArrayList getDocumentList()
	{
		log.debug("returning our document list : " + _documentList);
		return _documentList;
	}
	
	public void setCheckedDocumentKeys(String[] checkedDocumentKeys)
	{
		_checkedDocumentKeys = checkedDocumentKeys;
	}
	public String[] getCheckedDocumentKeys()
	{
		return _checkedDocumentKeys;
	}
	
	public void setSelectedGranteesForAddition(String[] selectedGranteesForAddition)
	{
		_selectedGranteesForAddition = selectedGranteesForAddition;
	}
	public String[] getSelectedGranteesForAddition()
	{
		return _selectedGranteesForAddition;
	}
	
	public String getSelectedGranteeForOwnership()
	{
		return _selectedGranteeForOwnership;
	}
	public void setSelectedGranteeForOwnership(String selectedGrantee)
	{
		_selectedGranteeForOwnership = selectedGrantee;
	}	
	
	public ArrayList getCheckboxNameForPrivilegeList()
	{
		return _checkBoxNameForPrivilege;
	}	
	
	/**
	 * Set all the checked Read Privileges and mirror them into
	 * _checkedPrivilegeGranteesArrayLists.
	 * @param checkedReadPrivilegeGrantees
	 */
	public void setCheckedReadPrivilegeGrantees(String[] checkedReadPrivilegeGrantees)
	{
		// Here if checkbox are selected
		_checkedReadPrivilegeGrantees = checkedReadPrivilegeGrantees;
		
		// Let's update our ArrayLists data structure
		ArrayList aList = new ArrayList();
		
		// Add each element of the Array hold in our checkbox to our ArrayList
		for (int i=0; i<checkedReadPrivilegeGrantees.length; i++)		
		{
			String aCheckedRead = checkedReadPrivilegeGrantees[i];
			aList.add(aCheckedRead);
		}
		
		// The map entry must match the array, because getCheckboxCheckedForCurrentPermission reads
		// the map, not the array. A null array throws NullPointerException in the loop above.
		_checkedPrivilegeGranteesArrayLists.put("checkedReadPrivilegeGrantees", aList);
		log.debug("_checkedPrivilegeGranteesArrayLists : " + _checkedPrivilegeGranteesArrayLists);				
	}
	public String[] getCheckedReadPrivilegeGrantees()
	{
		return _checkedReadPrivilegeGrantees;
	}	
	
	/**
	 * Set all the checked Write Privileges and mirror them into
	 * _checkedPrivilegeGranteesArrayLists.
	 * @param checkedWritePrivilegeGrantees
	 */
	public void setCheckedWritePrivilegeGrantees(String[] checkedWritePrivilegeGrantees)
	{
		// Here if checkbox are selected
		_checkedWritePrivilegeGrantees = checkedWritePrivilegeGrantees;
		
		// Let's update our ArrayLists data structure
		ArrayList aList = new ArrayList();
		
		// Add each element of the Array hold in our checkbox to our ArrayList
		for (int i=0; i<checkedWritePrivilegeGrantees.length; i++)		
		{
			String aCheckedWrite = checkedWritePrivilegeGrantees[i];
			aList.add(aCheckedWrite);
		}
		
		// This keeps the map entry in step with the write array, as the read setter does.
		_checkedPrivilegeGranteesArrayLists.put("checkedWritePrivilegeGrantees", aList);
		log.debug("_checkedPrivilegeGranteesArrayLists : " + _checkedPrivilegeGranteesArrayLists);				
	}
	public String[] getCheckedWritePrivilegeGrantees()
	{
		return _checkedWritePrivilegeGrantees;
	}	
	
	/**
	 * Set the document selected to view and edit perms 
	 * in the Privilege section of the view.  
	 * @param selectedDocument
	 */
	public void setSelectedDocument(Object selectedDocument)
	{
		_selectedDocument = selectedDocument;
	}
	
	public Object getSelectedDocument()
	{
		return _selectedDocument;
	}	

	/**
	 * Set the grantee type selected to be added to 
	 * grantee to be added to _theMatrix...
	 * @param granteeType
	 */
	public void setSelectedGranteeType(String granteeType)
	{
		_selectedGranteeType = granteeType;
	}
	
	public String getSelectedGranteeType()
	{
		return _selectedGranteeType;
	}	

	
	/** 
	 * Sets the whole collection of documents that
	 * this bean will secure.
	 * @param securedObjects    ArrayList
	 */
	public void setSecuredObjects(ArrayList securedObjects)
	{
		_theMatrix.setSecuredObjects(securedObjects);
	}
	
	public void setCanEditObjects(ArrayList canEditObjects)
	{
		_theMatrix.setCanEditObjects(canEditObjects);
	}
	
	public ArrayList getSecuredObjects()
	{
		return _theMatrix.getSecuredObjects();
	}
	
	/**
	 * Sets our keys that we wish to display for objects.
	 * @param keys  List of either String or list of Strings keys
	 */
	public void setObjectDisplayKeys(List keys)
	{
		_objectDisplayKeys = keys;
	}
	public List getObjectDisplayKeys()
	{
		return _objectDisplayKeys;
	}
	
	public void setIdKey(String idKey)
	{
		_idKey = idKey;
	}
	
	public void setLinkKey(String linkKey)
	{
		_linkKey = linkKey;
	}
	
	public void setOwnerKey(String ownerKey)
	{
		_ownerKey = ownerKey;
	}	
	
	
	public void setTypeIdKey(String typeIdKey)
	{
		_typeIdKey = typeIdKey;
	}
	public String getTypeIdKey()
	{
		return _typeIdKey;
	}
	
	public void setGranteeIdKey(String granteeIdKey)
	{
		_granteeIdKey = granteeIdKey;
	}
	public String getGranteeIdKey()
	{
		return _granteeIdKey;
	}
	
	public void setGranteeDisplayKey(String granteeDisplayKey)
	{
		_granteeDisplayKey = granteeDisplayKey;
	}
	public String getGranteeDisplayKey()
	{
		return _granteeDisplayKey;
	}
	
	
	/**
	 * @param newInViewPerm		Boolean that controls whether or not to display the permissions
	 */
	public void setViewPermissions(boolean newInViewPerm)
	{
		_viewPermissions = newInViewPerm;
	}
	
	public boolean getViewPermissions()
	{
		return _viewPermissions;
	}
	
	public void setEditPermissions(boolean newInEditPerm)
	{
		_editPermissions = newInEditPerm;
	}
	
	public boolean getEditPermissions()
	{
		return _editPermissions;
	}	
	
	/**
	 * Indicate if we are editing ownership
	 */
	public boolean isEditOwnership()
	{
		return _editOwnership;
	}
	public void setEditOwnership(boolean editOwnership)
	{
		_editOwnership = editOwnership;
	}	
		
	/**
	 * @param newInViewPerm		Boolean that controls whether or not to display the selection field for adding grantees
	 */
	public void setShowAddGrantees(boolean newInViewPerm)
	{
		_showAddGrantees = newInViewPerm;
	}
	
	public boolean getShowAddGrantees()
	{
		return _showAddGrantees;
	}
	
	public void setShowNavPersistButtons(boolean newState)
	{
		_showNavPersistButtons = newState;
	}
	public boolean getShowNavPersistButtons()
	{
		return _showNavPersistButtons;
	}
	
	public void setShowSecuredObjectsList(boolean newState)
	{
		_showSecuredObjectsList = newState;
	}
	public boolean getShowSecuredObjectsList()
	{
		return _showSecuredObjectsList;
	}	
	
	/**
	 * Sets the current key that we're looping on from
	 * the iterator within the view.
	 * @param key
	 */
	public void setCurrentKey(String key)
	{
		_currentKey = key;
	}
	
	/**
	 * Sets the current object that we're looping on from
	 * the iterator within the view.
	 * For a more sensical object that can be parsed into many
	 * properties, see setCurrentKey()
	 * @param obj
	 */
	public void setCurrentObject(Object obj)
	{
		_currentObject = obj;
	}
	
	public void setCurrentGranteeType(Object granteeType)
	{
		_currentGranteeType = granteeType;
	}
	public Object getCurrentGranteeType()
	{
		return _currentGranteeType;
	}
	
	/**
	 * Sets the current grantee we're looping on
	 * from the iterator within the view.
	 * @param grantee
	 */
	public void setCurrentGrantee(Object grantee)
	{
		_currentGrantee = grantee;
	}
	
	/**
	 * current permission
	 */
	public void setCurrentPermission(Object permission)
	{
		_currentPermission = permission;
	}
	
	/**
	 * Returns the type of the grantee, as recognized by the matrix.
	 * @param grantee
	 */
	public Object getGranteeType(Object grantee)
	{
		return _theMatrix.getGranteeType(grantee);
	}
	
	/**
	 * Returns all the active grantees of the type provided.
	 * This only returns the list of those granted permissions.
	 * For the full list of possible grantees, see getAvailableGranteesOfType
	 * @param granteeType
	 * @return List where elements are the grantees of that type
	 */
	public List getGranteesOfType(Object granteeType)
	{
		return _theMatrix.getGranteesOfType(granteeType);
	}
	
	public void addAvailableGranteeOfType(Object grantee, Object granteeType)
	{
		// Only types the matrix already knows are accepted; any other type throws
		// IllegalArgumentException.
		if (_theMatrix.getGranteeTypes().contains(granteeType)==false)
		{
			throw new IllegalArgumentException("Grantee type " + granteeType + " doesnt exist");
		}
		
		HashMap theLists = _theMatrix.getAvailableGranteeLists();
		
		// The list is taken from the matrix's own map and changed in place, so the new grantee is
		// seen by every later lookup. Duplicates are skipped.
		ArrayList theArr = (ArrayList)theLists.get(granteeType);
		
		if (theArr==null)
		{
			theArr = new ArrayList();
			theArr.add(grantee);
			
			theLists.put(granteeType, theArr);
		}
		// dont bother with the rest...we just added it!
		else if (theArr.contains(grantee)==false)
		{
			theArr.add(grantee);
		}
	}
	
	/**
	 * Clears the available grantees of the given type.
	 * @param granteeType
	 */
	public void clearGranteesOfSpecificType(Object granteeType)
	{
		if (_theMatrix.getGranteeTypes().contains(granteeType)==false)
		{
			throw new IllegalArgumentException("Grantee type " + granteeType + " doesnt exist");
		}
		
		HashMap theLists = _theMatrix.getAvailableGranteeLists();
		
		ArrayList theArr = (ArrayList)theLists.get(granteeType);
		
		// the type may exist without any available grantees yet
		if (theArr!=null)
		{
			theArr.clear();
		}
	}	
	
	
	/**
	 * This specifies users/groups in the app that we allow to be added to the perms
	 * ie if a guy is not here, then he can never be allocated security in the app...
	 * @param granteeType
	 */
	public List getAvailableGranteesOfType(Object granteeType)
	{
		// A type with no list gives a new empty list, not null. An existing list is returned as
		// is, so sorting it elsewhere reorders the matrix's own list.
		ArrayList retVal = (ArrayList)_theMatrix.getAvailableGranteeLists().get(granteeType);
		
		if (retVal==null)
		{
			return new ArrayList();
		}
		else
		{
			return retVal;
		}
	}
	
	public List getAvailableGranteesOfOwnerType()
	{
		List assignedOnwers = new ArrayList();
		
		HashMap ownerMaps = new HashMap();
		// This uses the same value as PM_OWNER_GRANTEE_TYPE. The result is a new list, so changing
		// it leaves the matrix unchanged.
		String ownerType = "OWNER";
		
		List thisOwners = this.getAvailableGranteesOfType(ownerType);

		assignedOnwers.addAll(thisOwners);
		return assignedOnwers;
	}	
		
	/**
	 * Simple method allows us to get a key of an object for looking up an
	 * object by a foreign key value.
	 * WARNING: do not call this for large collections of key/search values...
	 * this looping on BCs doesn't scale!
	 * @param granteeType  type of the holder (eg PM_USER_GRANTEE_TYPE)
	 */
	public Object getAvailableGranteeOfTypeWithKey(Object granteeType, Object key)
	{
		ArrayList list = (ArrayList)_theMatrix.getAvailableGranteeLists().get(granteeType);
		
		Object bc = null;
		// The match compares the key with the grantee's property named by _granteeIdKey. This
		// returns null when there is no list, the list is empty or nothing matches; a null key
		// throws NullPointerException.
		if (list!=null && list.size()>=1)
		{
			for (int i=0,size=list.size(); i<size; i++)
			{
				bc = list.get(i);
				Object val = getPropertyForKey(bc, _granteeIdKey);
				
				if (key.equals(val))
				{
					return bc;
				}
			}
			// didnt find it...return null
			bc = null;
		}
		
		return bc;
	}
	
	public void createUniqueGranteesForDocumentList(ArrayList documentList)
	{
		// This replaces every unique list; grantees added earlier through addUniqueGranteeOfType
		// are dropped.
		_uniqueGranteeLists = _theMatrix.uniqueGranteesForSecuredObjects(documentList);
	}	
	
	public void addUniqueGranteeOfType(Object grantee, Object granteeType)
	{		
		ArrayList theArr = (ArrayList)_uniqueGranteeLists.get(granteeType);
		
		if (theArr==null)
		{
			theArr = new ArrayList();
			theArr.add(grantee);
			
			_uniqueGranteeLists.put(granteeType, theArr);
		}
		// dont bother with the rest...we just added it!
		else if (theArr.contains(grantee)==false)
		{
			theArr.add(grantee);
		}
	}
		
	public ArrayList getUniqueGranteesOfType(Object granteeType)
	{
		ArrayList retVal = (ArrayList)_uniqueGranteeLists.get(granteeType);
		
		if (retVal==null)
		{
			return new ArrayList();
		}
		else
		{
			return retVal;
		}
	}		
	
	/**
	 * For the _currentObject, tests whether the user can or can't edit....
	 */
	public boolean getCanEditCurrentObject()
	{
		return _theMatrix.getCanEditObject(_currentObject);
	}
	
	/**
	 * Returns the name for a checkbox which defines the current permission as the loop cycles
	 * This doesnt take into account the row (the holder)...it focuses on getting one of the
	 * (number of permission types) checkboxes within requests.
	 */
	public String getCheckboxNameForCurrentPermission()
	{
		ArrayList thePerms = _theMatrix.getAvailablePermissions();
		// An empty name tells the page there is no checkbox for this permission.
		if (thePerms==null || thePerms.size()<1) return "";
		
		int currentPermIndex = thePerms.indexOf(_currentPermission);
		if (currentPermIndex<=-1)
		{
			return "";
		}
		
		// The index of the permission in the matrix's available permissions picks the checkbox
		// name, so permission 0 maps to "checkedReadPrivilegeGrantees" and permission 1 to
		// "checkedWritePrivilegeGrantees". A matrix with more than two permissions makes this
		// throw IndexOutOfBoundsException unless a name is added to _checkBoxNameForPrivilege for
		// each one.
		return (String)_checkBoxNameForPrivilege.get(currentPermIndex);
	}	
	
	/**
	 * Returns the grantees from _checkedPrivilegeGranteesArrayLists that have the specified permissions
	 * @param listName - String Key for accessing _checkedPrivilegeGranteesArrayLists
	 * @return - ArrayList of String grantees
	 */
	public ArrayList getSelectedGranteesForPrivilegeListNamed(String listName)
	{		
		return (ArrayList)_checkedPrivilegeGranteesArrayLists.get(listName);
	}	
	
	/**
	 * Detemines if the current object/key property is the ID as defined
	 * by the _idKey from setIdKey(...)
	 */
	public boolean getCurrentKeyIsId()
	{
		if (_idKey!=null && _currentKey!=null)
		{
			return _idKey.equals(_currentKey);
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Detemines if the current object/key property is the link as defined
	 * by the _linkKey from setLinkKey(...)
	 */
	public boolean getCurrentKeyIsLink()
	{
		if (_linkKey!=null && _currentKey!=null)
		{
			return _linkKey.equals(_currentKey);
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Detemines if the current object/key property is the owner as defined
	 * by the _ownerKey from setOwnerKey(...)
	 */
	public boolean isCurrentKeyIsOwner()
	{
		if (_ownerKey!=null && _currentKey!=null)
		{
			return _ownerKey.equals(_currentKey);
		}
		else
		{
			return false;
		}
	}
	
	/**
	 * Gets the entire list of grantees in our matrix.
	 * This is a pointer to our base datastructure, so this can be changed in a view.
	 */
	public HashMap getAllGrantees()
	{
		// The map is the matrix's own, so changes made to it change the matrix.
		return _theMatrix.getAssignedGrantees();
	}
	
	/**
	 * Returns all the grantees in a simple one-array fashion. For the actual
	 * arrays of grantees listed by type (ie group or user), see
	 * getGranteesOfType.
	 * 
	 * @return ArrayList
	 */
	public ArrayList getAllGranteesAsList()
	{
		return _theMatrix.getAllGranteesAsList();
	}	
	
	/**
	 * Returns all the unique grantees of every type in a simple one-array fashion.
	 * For the unique grantees of a single type, see getUniqueGranteesOfType.
	 * 
	 * @return ArrayList
	 */	
	public ArrayList getAllUniqueGranteesAsList()
	{
		// Grantees of all types are put into one list in the map's iteration order, which has no
		// fixed order. A grantee listed under two types appears twice.
		Iterator iter = _uniqueGranteeLists.keySet().iterator();
		ArrayList newList = new ArrayList();
		
		while(iter.hasNext())
		{
			ArrayList aList = (ArrayList)_uniqueGranteeLists.get(iter.next());
			if (aList != null)
			{
				newList.addAll(aList);
			}
		}
		
		return newList;
	}
	
	/**
	 * Simple method returns the current type for the current grantee
	 */
	public Object getTypeForCurrentGrantee()
	{
		return _theMatrix.getGranteeType(_currentGrantee);
	}
	
	public ArrayList getGranteeTypes()
	{
		return _theMatrix.getGranteeTypes();
	}
	
	public List getUserAndGroupGranteeTypes()
	{
		return _userAndGroupList;
	}
	
	/**
	 * all available permission types (full list)
	 */
	public ArrayList getAllPermissionTypes()
	{
		return _theMatrix.getAvailablePermissions();
	}
	
	public int getPermissionTableColSpan()
	{
		// columns are 1 (id column)+1(perms)+ (number of perms)
		return 1 + 1 + getAllPermissionTypes().size();
	}
	
	/**
	 * Simple method presumes a simple non-List key for "key" specifying the Id...
	 * this id is what provides the displayed name for the links.
	 */
	public Object getIdForCurrentObject()
	{
		// The concatenation turns the id into a String, so a null property shows as "null".
		return "" + getPropertyForKey(_currentObject, _idKey);
	}
	
	public Object getIdForCurrentType()
	{
		return getPropertyForKey(_currentObject, _typeIdKey);
	}
	
	
	
	/**
	 * Simple method returns the current id for the current grantee
	 * If the _granteeIdKey is not specified, then the grantee object is
	 * returned (useful for non-bean situations)
	 */
	public Object getIdForCurrentGrantee()
	{
		// The key is compared by reference with "", so an empty string built at run time counts as
		// a key here. getPropertyForKey then receives the same key.
		if (_granteeIdKey==null || _granteeIdKey=="")
		{
			return _currentGrantee;
		}
		else
		{
			return getPropertyForKey(_currentGrantee, _granteeIdKey);
		}
	}
	
	/**
	 * Simple method returns the current diplay name for the current grantee
	 * If the _granteeDisplayKey is not specified, then the grantee object is
	 * returned (useful for non-bean situations)
	 */
	public Object getDisplayNameForCurrentGrantee()
	{
		if (_granteeDisplayKey==null || _granteeDisplayKey=="")
		{
			return _currentGrantee;
		}
		else
		{
			return getPropertyForKey(_currentGrantee, _granteeDisplayKey);
		}
	}	
	
	/**
	 * Retrieve the current object's property for the current key.
	 */
	public Object getObjectPropertyForCurrentKey()
	{
		return getPropertyForKey(_currentObject, _currentKey);
	}

	/**
	 * Retrieve the current selected object's property for the current key.
	 */
	public Object getSelectedObjectPropertyForCurrentKey()
	{
		return getPropertyForKey(_selectedDocument, _currentKey);
	}	
	
	/**
	 * Returns the granted grantees of the current grantee type.
	 */
	public List getGranteesForCurrentType()
	{
		return _theMatrix.getGranteesOfType(_currentGranteeType);
	}		
	
	/**
	 * Simple method returns the list of users
	 */
	public List getUserGrantees()
	{
		return _theMatrix.getGranteesOfType(PM_USER_GRANTEE_TYPE);
	}	
	
	/**
	 * Simple method returns the list of owners
	 */
	public List getOwnerGrantees()
	{
		return _theMatrix.getGranteesOfType(PM_OWNER_GRANTEE_TYPE);
	}		
	
	
	/**
	 * Returns the grantees of the current type for the selected document, sorted by name.
	 */
	public List getSelectedDocGranteesForCurrentType()
	{
		return getGranteesSorted( _theMatrix.getGranteesOfTypeForSecuredObject(_currentGranteeType, _selectedDocument) );
	}		
	
	/**
	 * Returns the available grantees of the selected grantee type, sorted by name.
	 */
	public List getGranteesForSelectedGranteeType()
	{
		return getGranteesSorted( getAvailableGranteesOfType(_selectedGranteeType) );
	}	
	
	/**
	 * Returns the unique grantees of the current grantee type, sorted by name.
	 */
	public List getUniqueGranteesForCurrentType()
	{		
		// A type with no unique grantees gives an empty list.
		return getGranteesSorted( (ArrayList)_uniqueGranteeLists.get(_currentGranteeType) );
	}	
	
	private List getGranteesSorted(List list)
	{
		List grantees;
		if (list==null)
		{
			grantees = new ArrayList();
		}
		else
		{
			// sort on the grantee name
			SortCollection grantSort = new SortCollection();
			// The list is sorted in place on its "name" property, so the list stored in the matrix
			// or in _uniqueGranteeLists is itself reordered. A null list gives an empty list.
			grantSort.sortCollection(list, "name", true, true);
			
			grantees = list;
		}		
		
		return grantees;
	}	
	
	/**
	 * Returns whether or not the current grantee has the current permission on the selected document.
	 */
	public boolean getGranteeHasPermission()
	{
		return _theMatrix.granteeHasPermissionForObject(_currentGrantee, _currentPermission, _selectedDocument);
	}
	
	public boolean getCheckboxCheckedForCurrentPermission()
	{
		String checkboxName = getCheckboxNameForCurrentPermission();
		
		String granteeIdPlus = (String)getIdForCurrentGrantee();
		// The id and the grantee type are joined with "+" to form the checkbox value, e.g. id "42"
		// of type "USER" gives "42+USER"; the values posted by the page must use the same form or
		// no box will show as checked. A non-String id or type fails the cast with a
		// ClassCastException.
		granteeIdPlus = granteeIdPlus+"+"+(String)getCurrentGranteeType();
		if(checkboxName == null || granteeIdPlus == null)
		{
			return false;
		}
		
		ArrayList granteesListForCheckbox = (ArrayList)_checkedPrivilegeGranteesArrayLists.get(checkboxName);
		if (granteesListForCheckbox == null)
		{
			return false;
		}
		
		return granteesListForCheckbox.contains(granteeIdPlus);
	}
	
	private void setCheckboxCheckedForCurrentPermission()
	{
		String checkboxName = getCheckboxNameForCurrentPermission();
	
		// This must build the same "id+type" string as getCheckboxCheckedForCurrentPermission, or
		// boxes marked here will not read back as checked.
		String granteeIdPlus = (String)getIdForCurrentGrantee();
		granteeIdPlus = granteeIdPlus+"+"+(String)getCurrentGranteeType();
		
		if(checkboxName == null || granteeIdPlus == null)
		{
			return;
		}
		
		ArrayList granteesListForCheckbox = (ArrayList)_checkedPrivilegeGranteesArrayLists.get(checkboxName);
		if (granteesListForCheckbox == null)
		{
			granteesListForCheckbox = new ArrayList();
			granteesListForCheckbox.add(granteeIdPlus);
			_checkedPrivilegeGranteesArrayLists.put(checkboxName, granteesListForCheckbox);
		}
		else if (granteesListForCheckbox.contains(granteeIdPlus)==false)
		{
			granteesListForCheckbox.add(granteeIdPlus);
		}
	}
	
	/**
	 * Selects the first document, then cycles through the grantee types, the unique
	 * grantees of each type and every permission, and marks the checkboxes for the
	 * permissions the grantee holds on that document in _theMatrix.
	 */
	public void prepopulateCheckedPrivilegeGranteesArrayListsForSelectedDocuments()
	{
		// Only the first document's grants are used to prefill the checkboxes. An empty document
		// list makes this throw IndexOutOfBoundsException.
		setSelectedDocument(_documentList.get(0));

		PermissionsMatrix theMatrix = getPermissionsMatrix();
		
		for ( Object granteeTypeId : theMatrix.getGranteeTypes() )
		{
			setCurrentGranteeType(granteeTypeId);			
			
			// This loops over the unique grantees built by createUniqueGranteesForDocumentList, so
			// that method must be called first or no boxes are marked.
			for ( Object granteeId : getUniqueGranteesForCurrentType() )
			{				
				setCurrentGrantee(granteeId);
								
				for ( Object permTypeId : getAllPermissionTypes() )
				{
					setCurrentPermission(permTypeId);
					
					// find out if this grantee has that permission on the selected document
					if (getGranteeHasPermission())
					{
						setCheckboxCheckedForCurrentPermission();
					}
				}
			}
		}		
	}
	
	/**
	 * Prepopulates the ownership section. If common owner through all documents, then store in
	 * _selectedGranteeForOwnership
	 */
	public void prepopulateOwnershipGrantee()
	{
		// The selection is cleared first so that an early return, when owners differ, leaves no
		// stale owner from an earlier call.
		setSelectedGranteeForOwnership(null);
		
		Object commonOwner = null;
		
		setCurrentGranteeType(PM_OWNER_GRANTEE_TYPE);
		
		for ( Object document : getDocumentList())
		{
			((WmNode)document).getProperties().getProperty("owner");
			// similar to getGranteesForSelectedGranteeType
			setSelectedDocument(document);
			List currentOwnerList = getSelectedDocGranteesForCurrentType();
			// Every document must have exactly one owner. None or several throws
			// IllegalStateException and leaves the selected owner as null.
			if(currentOwnerList.size()!=1)
			{
				throw new IllegalStateException("Only one owner expected for current " + getSelectedDocument());
			}
			Object owner = currentOwnerList.get(0);
			// check for uniqueness
			if(commonOwner ==null)
			{
				commonOwner = owner;
			}
			else if(commonOwner.equals(owner)==false)
			{
				// Owner differ for this doc
				return;
			}
		}
		
		// The common owner must be a WmUser. An empty document list leaves commonOwner null and
		// makes this throw NullPointerException.
		setSelectedGranteeForOwnership(((WmUser)commonOwner).getIdAsString());
	}
	
	
	/**
	 * Simple key setter for making a specific document "selected...." 
	 * @param key
	 */
	public void setSelectedDocumentKey(Object key)
	{
		List theDocuments = _theMatrix.getSecuredObjects();
		if(theDocuments!=null)
		{
			for (int i=0; i<theDocuments.size(); i++)
			{
				Object doc = theDocuments.get(i);
				
				Object valToTest = getPropertyForKey(doc, _idKey);
				
				// equals and string equals
				if (valToTest!=null && (key.equals(valToTest) || key.toString().equals(valToTest.toString())))
				{
					setSelectedDocument(doc);
					return;
				}
			}
		}
		
		// didnt find it.....set as null;
		setSelectedDocument(null);
	}
	
	/**
	 * Returns the property of the object named by the key, or the object itself
	 * if no key is given; null if the property can't be read.
	 * @param obj
	 * @param key
	 */
	private Object getPropertyForKey(Object obj, String key)
	{
		Object retVal = null;
		try
		{
			// The key is compared by reference with "", as in getIdForCurrentGrantee. With no key
			// the object itself is the value.
			if (key==null || key=="")
			{
				retVal = obj;
			}
			else
			{
				retVal = PropertyUtils.getProperty(obj, key);
			}
		}
		catch(NoSuchMethodException e)
		{
			e.printStackTrace();
		}
		catch(IllegalArgumentException e)
		{
			e.printStackTrace();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
		
		return retVal;
	}
	
}
