package com.jalnorex.prospect.web.common.permissions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * PermissionsMatrix tracks the permissions assigned to grantees for secured objects,
 * together with the state of each permission and each grantee.<br/><br/>
 * 
 * A note on the structure / state definitions implemented in the construction of
 * this object:<br/>
 * <ul>
 * <li>_assignedPermissions has entries for the following objects...
 * 	<ul>
 * 	<li>The secured objects (the resources for which we want to associate permissions of some kind)
 * 		<ul>
 * 		<li>Grantee (a particular grantee of some grantee type)
 *			<ul>
 *			<li>Permissions (collection of permissions, PM_PERMISSIONS_KEY)
 *			<li>Permission states (in order, with the order matching the above collection of Permissions, PM_STATE_KEY)
 *			<li>The grantee state (PM_GRANTEE_STATE_KEY)
 *			</ul>
 *		</ul>
 * 	</ul>
 * <li>Permission State, with values as follows...
 * 	<ul>
 * 	<li>ORIGINAL_STATE - the permission is unchanged
 * 	<li>REMOVED_STATE - the permission is flagged for removal
 * 	<li>ADDED_STATE - the permission has been added
 *  </ul>
 * <li>Grantee State, with values as follows...
 * 	<ul>
 * 	<li>ORIGINAL_STATE - all permissions of this grantee are unchanged
 * 	<li>REMOVED_STATE - all associated permissions are flagged for removal
 * 	<li>MODIFIED_STATE - at least one of the permissions has been added or removed
 * 	<li>ADDED_STATE - the grantee was added together with its permissions
 * 	</ul>
 * </ul>
 * 
 * In these various dimensions / views / nesting, the whole thing forms a matrix of 
 * Permissions as they're assigned to Grantees (grantee type specific) for Secured Objects.
 */
public class PermissionsMatrix {
	private static final Log log = LogFactory.getLog (PermissionsMatrix.class);
	
	// *********************************************************************************
	// Variables
	// *********************************************************************************
	
	// this is the lookup key we'll use for PM_Lists
	public static final String PM_KEY_GRANTEE_TYPE = "PM_KEY_GRANTEE_TYPE";
	// this is the lookup key we'll use for PM_Lists
	public static final String PM_KEY_PM_LIST = "PM_KEY_PM_LIST";
	/**
	 * These are the keys of the map returned by getAddedModifiedRemovedListsForSecuredObject.
	 */
	public static final String PM_ADDED_PMS = "PM_ADDED_PMS";
	public static final String PM_MODIFIED_PMS = "PM_MODIFIED_PMS";
	public static final String PM_REMOVED_PMS = "PM_REMOVED_PMS";
	// these are states that we'll check later on in post-processing, both
	//	for the permissions and the grantees.
	private final String PM_ORIGINAL_STATE = "PM_ORIGINAL_STATE";
	private final String PM_MODIFIED_STATE = "PM_MODIFIED_STATE";
	private final String PM_ADDED_STATE = "PM_ADDED_STATE";
	private final String PM_REMOVED_STATE = "PM_REMOVED_STATE";
	
	private final String PM_PERMISSIONS_KEY = "PM_PERMISSIONS_KEY";
	private final String PM_STATE_KEY = "PM_STATE_KEY";
	private final String PM_GRANTEE_STATE_KEY = "PM_GRANTEE_STATE_KEY";
	
	// this is the hashmap of grantee types and it's associated
	//	collection of grantees we're going to be handling
	private HashMap _availableGranteeLists;
	// These are the assigned grantees, keyed by grantee type
	private HashMap _assignedGrantees;
	// reference count of each assigned grantee
	private HashMap _assignedGranteeReferences;
	// this houses the collection of secured objects (resources)
	private ArrayList _securedObjects;
	// This is a corresponding array of Booleans indicating whether the 
	//	permission set (matching by index) can be manipulated by the requesting user.
	private ArrayList _canEditObjects;
	// the list of available permissions
	private ArrayList _availablePermissions;
	// secured object -> (grantee -> permissions, permission states and grantee state)
	private HashMap _assignedPermissions;
	// this is the action that we'll initiate after the config and tags do their thing
	private String _forwardActionName;
	// grantee types
	private ArrayList _granteeType;
	
	// *********************************************************************************
	// Constructors
	// *********************************************************************************
	public PermissionsMatrix() {
		// All collections start out empty, so the getters never return null before a setter
		// replaces them.
		this._availableGranteeLists = new HashMap();
		this._assignedGrantees = new HashMap();
		this._assignedGranteeReferences = new HashMap();
		this._securedObjects = new ArrayList();
		this._canEditObjects = new ArrayList();
		this._availablePermissions = new ArrayList();
		this._assignedPermissions = new HashMap();
		this._granteeType = new ArrayList();
	}
	
	// *********************************************************************************
	// Method definitions
	// *********************************************************************************
	/**
	 * Assigned grantees, keyed by grantee type
	 * @return
	 */
	public HashMap getAssignedGrantees() {
		return this._assignedGrantees;
	}
	public HashMap getAvailableGranteeLists() {
		return this._availableGranteeLists;
	}
	/**
	 * Loads the secured (resource) objects we're going to be using as the scope for
	 * our permission rules / configuration.
	 * 
	 * Note : the previously set list is replaced.
	 * @param objs
	 */
	public void setSecuredObjects(final ArrayList objs) {
		// The caller's list is kept by reference, not copied, so later changes to it are seen
		// here.
		this._securedObjects = objs;
	}
	public void setCanEditObjects(final ArrayList objs) {
		this._canEditObjects = objs;
	}
	public ArrayList getSecuredObjects() {
		return this._securedObjects;
	}
	
	/**
	 * Adds a permission to the list of available permissions.
	 * @param permission
	 */
	public void addAvailablePermission(Object permission) {
		this._availablePermissions.add(permission);
	}
	public ArrayList getAvailablePermissions() {
		return this._availablePermissions;
	}
	public void setForwardActionName(final String name) {
		this._forwardActionName = name;
	}
	public String getForwardActionName() {
		return this._forwardActionName;
	}
	
	public void addGranteeType(Object type) {
		if (log.isDebugEnabled()) {
			log.debug ("addGranteeType, grantee is of type "+type.getClass().getName());
		}
		this._granteeType.add(type);
	}
	public ArrayList getGranteeTypes() {
		return this._granteeType;
	}
	public Boolean getCanEditObject(final Object anObj) {
		final int idx = this._securedObjects.indexOf(anObj);
		// _canEditObjects is matched to _securedObjects by index. An unknown object, or a list of
		// flags shorter than the objects, yields FALSE.
		if ((idx < 0) || (idx >= this._canEditObjects.size())) {
			return Boolean.FALSE;
		} else {
			return (Boolean) this._canEditObjects.get(idx);
		}
	}
	/**
	 * Grantees are concatenated per type, so a grantee listed under two types appears twice.
	 */
	public ArrayList getAllGranteesAsList() {
		Iterator keyIt = this._assignedGrantees.keySet().iterator();
		ArrayList allGrantees = new ArrayList();
		while (keyIt.hasNext()) {
			List someGrantees = (List) this._assignedGrantees.get(keyIt.next());
			if (someGrantees != null) {
				allGrantees.addAll(someGrantees);
			}
		}
		return allGrantees;
	}
	private void addGranteeOfType(Object grantee, Object granteeType) {
		
		List granteeList = (List)this._assignedGrantees.get(granteeType);
		if (granteeList == null) {
			granteeList = new ArrayList();
			granteeList.add(grantee);
			this._assignedGrantees.put(granteeType, granteeList);
		} else if (!granteeList.contains(grantee)) {
			granteeList.add(grantee);
		}
		
		// The count is the number of secured objects whose map holds this grantee. For example, a
		// grantee first added on objects A and B has a count of 2.
		Integer granteeRefs = (Integer) this._assignedGranteeReferences.get(grantee);
		if (granteeRefs == null) {
			this._assignedGranteeReferences.put(grantee, new Integer(1));
		} else {
			this._assignedGranteeReferences.put(grantee, new Integer(granteeRefs.intValue()+1));
		}
		
		if (log.isDebugEnabled()) {
			log.debug ("NEW REF-COUNT FOR GRANTEE "+grantee+" = "
					+this._assignedGranteeReferences.get(grantee));
		}
	}
	private void removeGranteeOfType(Object grantee, Object granteeType) {
		Integer granteeRefs = (Integer) this._assignedGranteeReferences.get(grantee);
		
		List granteeList = (List)this._assignedGrantees.get(granteeType);
		if (( granteeList != null) && (granteeRefs.intValue() <= 1)) {
			granteeList.remove(grantee);
		}
		
		// Reaching a count of zero removes the entry entirely. Continuing the example, removing
		// the grantee from A leaves 1, and removing it from B too deletes the entry.
		if (granteeRefs.intValue() <= 1) {
			this._assignedGranteeReferences.remove(grantee);
		} else {
			this._assignedGranteeReferences.put(grantee, new Integer(granteeRefs.intValue()-1));
		}
		
		if (log.isDebugEnabled()) {
			log.debug ("NEW REF-COUNT FOR GRANTEE "+grantee+" = "
					+this._assignedGranteeReferences.get(grantee));
		}
	}
	public List getGranteesOfType(Object granteeType) {
		List grantees = (List) this._assignedGrantees.get(granteeType);
		// The stored list itself is returned when present. The empty list made for an unknown type
		// is not stored, so changes to it are lost.
		if (grantees != null)
			return grantees;
		else
			return new ArrayList();
	}
	/**
	 * This routine will return the first-hit / key for the grantee.  This
	 * is ok for now, while the granteeTypes form a mutually-exclusive space.
	 * Change this (and strict-checking of .addPermission) if this changes.
	 * @param grantee
	 * @return
	 */
	public Object getGranteeType(Object grantee) {
		// This returns the first type whose available list contains the grantee. HashMap iteration
		// order is unspecified, so the answer is only stable while the types are disjoint. It
		// returns null when no type matches. Note that it searches _availableGranteeLists, not
		// _assignedGrantees.
		Iterator typeIterator = this._availableGranteeLists.keySet().iterator();
		while (typeIterator.hasNext()) {
			Object aType = typeIterator.next();
			ArrayList grantees = (ArrayList) this._availableGranteeLists.get(aType);
			if ((grantees != null) && (grantees.contains(grantee)))
				return aType;
		}
		return null;
	}
	/**
	 * This determines all unique grantee(s) for all the securedObjects that still hold
	 * at least one permission, grouped by grantee type.
	 * @param securedObjects
	 * @return
	 */
	public HashMap uniqueGranteesForSecuredObjects(ArrayList securedObjects) {
		
		HashMap uniqueGranteesHash = new HashMap();
		
		if ((securedObjects == null) || (securedObjects.size() < 1))
			return uniqueGranteesHash;
		
		// get all the secured objects involved in this permission set
		Iterator objIt = securedObjects.iterator();
		while (objIt.hasNext()) {
			
			// grab a secured object
			final Object anObj = objIt.next();
			// get the list of its associated and assigned 
			final HashMap objPms = (HashMap) this._assignedPermissions.get(anObj);
			if (objPms == null) {
				continue;
			}
			// get the grantees assigned to it
			final Set pmKeys = objPms.keySet();
			if (pmKeys == null) {
				continue;
			}
			// for each grantee, check to see if we've added it already.
			Iterator granteeIt = pmKeys.iterator();
			while (granteeIt.hasNext()) {
				// In the list of PermissionsForGrantee, iterate through all of the 
				// PMs, taking the grantee (key), and seeing if any PM is not removed.  If so, include it in the
				// list of unique grantees
				final Object aGrantee = granteeIt.next();
				
				HashMap granteePermissions = (HashMap) objPms.get(aGrantee);
				
				if (granteePermissions == null) {
					log.debug("We have an orphaned grantee in the object permissions... .get == null");
					continue;
				}
				if (granteePermissions.get(PM_STATE_KEY) == null) {
					log.debug("We have an orphaned grantee in the object permissions... no PM_STATE_KEY array");
					continue;
				}
				// find whether any permission has not been removed
				
				ArrayList pmStates = (ArrayList) granteePermissions.get(PM_STATE_KEY);
				boolean hasPm = false;
				for (int idx=0; idx<pmStates.size(); idx++) {
					// States are plain strings compared with equals against the constants above.
					if (!pmStates.get(idx).equals(PM_REMOVED_STATE)) {
						hasPm = true;
						break;
					}
				}
				// and toss in the grantee if there ARE any remaining permissions...
				if (hasPm) {
					// The grantee is filed under the first type, in registration order, whose
					// assigned list holds it, and the break keeps it under a single type. A
					// grantee that holds permissions but sits in no assigned list is left out.
					for (int idx=0; idx<this._granteeType.size(); idx++) {
						Object granteeType = this._granteeType.get(idx);
						List availGranteesOfType = (List) this._assignedGrantees.get(granteeType);
						if (availGranteesOfType != null) {
							if (availGranteesOfType.contains(aGrantee)) {
								ArrayList uniqueGrantees = (ArrayList) 
									uniqueGranteesHash.get(granteeType);
								if (uniqueGrantees == null) {
									uniqueGrantees = new ArrayList();
									uniqueGrantees.add(aGrantee);
									uniqueGranteesHash.put(granteeType, uniqueGrantees);
									break;
								} else {
									if (!uniqueGrantees.contains(aGrantee)) {
										uniqueGrantees.add(aGrantee);
									}
									break;
								}
							}
						}
					}
				}
			} // while (granteeIt.hasNext()) {
		}  // while (objIt.hasNext()) {
		return uniqueGranteesHash;
	}
	/**
	 * Returns the grantees of a particular grantee type that are not removed and still
	 * hold at least one permission for the secured object.
	 * @param type
	 * @param securedObject
	 * @return
	 */
	public ArrayList getGranteesOfTypeForSecuredObject(Object type, Object securedObject) {
		
		final HashMap objectPermissions = (HashMap) this._assignedPermissions.get(securedObject);
		final List assignedGrantees = (List) this._assignedGrantees.get(type);
		ArrayList grantees = new ArrayList();
		
		if (log.isDebugEnabled()) {
			log.debug(".getGranteesOfTypeforSecuredObject - objectPermissions : "+objectPermissions);
			log.debug(".getGranteesOfTypeforSecuredObject - assignedGrantees : "+assignedGrantees);
		}
		if ((objectPermissions != null) && (assignedGrantees != null)) {
			
			// An empty object map or an empty assigned list for the type gives an empty result.
			if ((objectPermissions.isEmpty()) || (assignedGrantees.isEmpty())) {
				return grantees;
			}
			
			Iterator objectGranteesIt = objectPermissions.keySet().iterator();
			
			while (objectGranteesIt.hasNext()) {
				
				final Object aGrantee = objectGranteesIt.next();
				final HashMap granteePermissions = (HashMap) objectPermissions.get(aGrantee);
				
				if (!assignedGrantees.contains(aGrantee))
					continue;
				
				if (granteePermissions == null)
					continue;
				
				if (granteePermissions.get(PM_GRANTEE_STATE_KEY) == null)
					continue;
				
				// A grantee flagged REMOVED as a whole is skipped before its individual states are
				// looked at.
				if (granteePermissions.get(PM_GRANTEE_STATE_KEY).equals(PM_REMOVED_STATE))
					continue;
				
				final ArrayList permissionStates = (ArrayList) granteePermissions.get(PM_STATE_KEY);
				
				boolean hasPm = false;
				
				for (int idx=0; idx<permissionStates.size(); idx++) {
					if (!permissionStates.get(idx).equals(PM_REMOVED_STATE)) {
						hasPm = true;
						break;
					}
				}
				
				if (hasPm) {
					grantees.add(aGrantee);
				}
			}
		}
		return grantees;
	}
	
	/**
	 * Adds a permission for a grantee (of the given type) on a secured object, updating
	 * the permission and grantee states.
	 * 
	 * @param permissionKey
	 * @param grantee
	 * @param granteeType
	 * @param securedObject
	 * @param construct tells us whether or not to give it the "originalState" status.
	 */
	public void addPermissionForGranteeOfTypeAndObject(Object permissionKey, Object grantee, 
			Object granteeType, Object securedObject, boolean construct) {
		
		// Grantee types must be registered through addGranteeType before any permission can use
		// them.
		if (!this._granteeType.contains(granteeType)) {
			throw new IllegalArgumentException("Grantee type "+granteeType+" doesnt exist");
		}
		
		// get the (Grantee,Permission) map for the secured object... if there, continue
		// get the assigned permission and state array list for the grantee from the (Grantee,P/S)map
		// if it is null, create the map and lists and go through adds
		// else, if the permission exists in that list, flip its state from:
		//		ORIGINAL -> ADDED (grantee -> MODIFIED)
		//      REMOVED -> ORIGINAL (grantee -> ORIGINAL if all permissions are ORIGINAL)
		//      ADDED -> ignore, return
		// else add it in with the matching state and update the grantee state
		
		HashMap objectPermissions = (HashMap) this._assignedPermissions.get(securedObject);
		HashMap granteePermissions = null;
		ArrayList permissions = null;
		ArrayList permissionsState = null;
		
		if ( objectPermissions != null) {
			
			granteePermissions = (HashMap) objectPermissions.get(grantee);
			
			if ( granteePermissions != null) {
				
				permissions = (ArrayList)granteePermissions.get(PM_PERMISSIONS_KEY);
				permissionsState = (ArrayList)granteePermissions.get(PM_STATE_KEY);
				
				if (permissions == null) {
					permissions = new ArrayList();
					permissionsState = new ArrayList();
				}
				
				if (permissions.contains(permissionKey)) {
					
					// The permission and state lists are parallel, so this index selects both the
					// permission and its state. A permission key is only appended after a contains
					// check, so each key appears once and indexOf finds its only slot.
					int idx = permissions.indexOf(permissionKey);
					
					// Only ORIGINAL and REMOVED are changed here. An ADDED permission falls
					// through untouched to the return, so adding the same permission twice is a
					// no-op.
					if (permissionsState.get(idx).equals(PM_ORIGINAL_STATE)) {
						permissionsState.set(idx, PM_ADDED_STATE);
						// grantee transitions to modified
						granteePermissions.put(PM_GRANTEE_STATE_KEY, PM_MODIFIED_STATE);
					} else if (permissionsState.get(idx).equals(PM_REMOVED_STATE)) {
						// Re-adding a permission that was flagged REMOVED puts it back to its
						// committed ORIGINAL state rather than ADDED. The grantee goes back to
						// ORIGINAL only if no other permission is still changed; otherwise a
						// REMOVED grantee becomes MODIFIED and any other keeps its current state.
						permissionsState.set(idx, PM_ORIGINAL_STATE);
						
						// check ALL permissions to verify that we
						//	should set the grantee as ORIGINAL
						boolean isOriginal = true;
						for (int origIdx=0; origIdx<permissionsState.size(); origIdx++) {
							if (!permissionsState.get(origIdx).equals(PM_ORIGINAL_STATE)) {
								isOriginal = false;
								break;
							}
						}
						if (isOriginal) {
							granteePermissions.put(PM_GRANTEE_STATE_KEY, 
									PM_ORIGINAL_STATE);
						} else if (granteePermissions.get(PM_GRANTEE_STATE_KEY).equals(
								PM_REMOVED_STATE)) {
							granteePermissions.put(PM_GRANTEE_STATE_KEY, PM_MODIFIED_STATE);
						}
					}
					if (log.isDebugEnabled()) {
						log.debug("UPDATING PRE-EXISTING permission :\n"+permissionKey+
							" for grantee : "+grantee.toString()+" and securedObject "+
							securedObject.toString());
					}
					return;
				} else {
					permissions.add(permissionKey);
					// During construction the permission is recorded as already committed, and the
					// grantee state is overwritten with ORIGINAL, even if an earlier non-construct
					// add had set it otherwise.
					if (construct) {
						permissionsState.add(PM_ORIGINAL_STATE);
						granteePermissions.put(PM_GRANTEE_STATE_KEY, PM_ORIGINAL_STATE);
					} else {
						permissionsState.add(PM_ADDED_STATE);
						// A grantee that is ADDED as a whole stays ADDED, so all of its
						// permissions are reported together as new. Any other grantee becomes
						// MODIFIED.
						if (!granteePermissions.get(PM_GRANTEE_STATE_KEY).equals(
								PM_ADDED_STATE)) {
							granteePermissions.put(PM_GRANTEE_STATE_KEY, PM_MODIFIED_STATE);
						}
					}
					
					if (log.isDebugEnabled()) {
						log.debug("ADDING permission :\n"+permissionKey+
							" for grantee : "+grantee.toString()+" and securedObject "+
							securedObject.toString());
					}
				}
				
			} else {
				
				if (log.isDebugEnabled()) {
					log.debug("ADDING grantee & permission :\n"+permissionKey+
							" for grantee : "+grantee.toString()+" and securedObject "+
							securedObject.toString());
				}
				
				granteePermissions = new HashMap();
				permissions = new ArrayList();
				permissionsState = new ArrayList();
				permissions.add(permissionKey);
				
				if (construct) {
					permissionsState.add(PM_ORIGINAL_STATE);
					granteePermissions.put(PM_GRANTEE_STATE_KEY, PM_ORIGINAL_STATE);
				} else {
					permissionsState.add(PM_ADDED_STATE);
					granteePermissions.put(PM_GRANTEE_STATE_KEY, PM_ADDED_STATE);
				}
				
				granteePermissions.put(PM_PERMISSIONS_KEY, permissions);
				granteePermissions.put(PM_STATE_KEY, permissionsState);
				
				objectPermissions.put(grantee, granteePermissions);
				
				// The reference count goes up only when the grantee first gets an entry under this
				// secured object. Further permissions for the same pair do not count again.
				this.addGranteeOfType(grantee, granteeType);
			}
		} else {
			
			if (log.isDebugEnabled()) {
				log.debug("ADDING object, grantee & permission :\n"+permissionKey+
						" for grantee : "+grantee.toString()+" and securedObject "+
						securedObject.toString());
			}
					
			objectPermissions = new HashMap();
			granteePermissions = new HashMap();
			permissions = new ArrayList();
			permissionsState = new ArrayList();
			permissions.add(permissionKey);
			
			if (construct) {
				permissionsState.add(PM_ORIGINAL_STATE);
				granteePermissions.put(PM_GRANTEE_STATE_KEY, PM_ORIGINAL_STATE);
			} else {
				permissionsState.add(PM_ADDED_STATE);
				granteePermissions.put(PM_GRANTEE_STATE_KEY, PM_ADDED_STATE);
			}
			
			granteePermissions.put(PM_PERMISSIONS_KEY, permissions);
			granteePermissions.put(PM_STATE_KEY, permissionsState);
			
			objectPermissions.put(grantee, granteePermissions);
			this._assignedPermissions.put(securedObject, objectPermissions);
			
			// Same as above: this is the first entry for this object, so the grantee gains one
			// reference.
			this.addGranteeOfType(grantee, granteeType);
		}
	}
	
	// original permissions are flagged as REMOVED; added permissions are dropped outright
	public void removePermissionForGranteeOfTypeAndObject(Object permissionKey, Object grantee, 
			Object granteeType, Object securedObject) {
		
		HashMap objectPermissions = (HashMap) this._assignedPermissions.get(securedObject);
		HashMap granteePermissions = null;
		ArrayList permissions = null;
		ArrayList permissionsState = null;
		
		if ( objectPermissions != null) {
			
			granteePermissions = (HashMap) objectPermissions.get(grantee);
			
			if ( granteePermissions != null) {
				
				permissions = (ArrayList)granteePermissions.get(PM_PERMISSIONS_KEY);
				permissionsState = (ArrayList)granteePermissions.get(PM_STATE_KEY);
				
				if (permissions.contains(permissionKey)) {
					
					int idx = permissions.indexOf(permissionKey);
					
					// An ORIGINAL permission is kept in the lists and only flagged, so a later add
					// can restore it. The grantee becomes REMOVED only when every one of its
					// permissions is REMOVED; otherwise it becomes MODIFIED.
					if (permissionsState.get(idx).equals(PM_ORIGINAL_STATE)) {
						permissionsState.set(idx, PM_REMOVED_STATE);
						
						// check ALL permissions to verify that we should set the grantee as REMOVED
						boolean isRemoved = true;
						
						for (int origIdx=0; origIdx<permissionsState.size(); origIdx++) {
							if (!permissionsState.get(origIdx).equals(PM_REMOVED_STATE)) {
								isRemoved = false;
								break;
							}
						}
						if (isRemoved) {
							granteePermissions.put(PM_GRANTEE_STATE_KEY, PM_REMOVED_STATE);
							if (log.isDebugEnabled()) {
								log.debug("WILL REMOVE grantee :\n"+grantee.toString()+" for object : "+
										securedObject.toString());
							}
						} else {
							granteePermissions.put(PM_GRANTEE_STATE_KEY, PM_MODIFIED_STATE);
							if (log.isDebugEnabled()) {
								log.debug("WILL REMOVE permission :\n"+permissionKey+
									" for grantee : "+grantee.toString()+" for object : "+
									securedObject.toString());
							}
						}
						return;
					} else if (permissionsState.get(idx).equals(PM_ADDED_STATE)) {
						// an added permission was never committed, so drop it entirely
						permissions.remove(idx);
						permissionsState.remove(idx);
						
						// If only ORIGINAL permissions remain, the grantee returns to ORIGINAL. If
						// some REMOVED or ADDED permission is left, the grantee state is left as
						// it was.
						if (permissions.size() >= 1) {
							// check ALL permissions to verify that we should set the grantee as ORIGINAL
							boolean isOriginal = true;
							
							for (int origIdx=0; origIdx<permissionsState.size(); origIdx++) {
								if (!permissionsState.get(origIdx).equals(PM_ORIGINAL_STATE)) {
									isOriginal = false;
									break;
								}
							}
							if (isOriginal) {
								granteePermissions.put(PM_GRANTEE_STATE_KEY, PM_ORIGINAL_STATE);
							}
							return;
						} else {
							// no permissions left, so drop the grantee for this object
							objectPermissions.remove(grantee);
							this.removeGranteeOfType(grantee, granteeType);
						}
					}
				}
			}
		}
	}
	public ArrayList getPermissionsForGranteeAndObject(Object granteeKey, 
			Object securedObject) {
		
		HashMap objectPermissions = (HashMap) this._assignedPermissions.get(securedObject);
		ArrayList assignedPermissions;
		ArrayList assignedPmStates;

		ArrayList permissions = new ArrayList();
		
		if ( objectPermissions != null) {
			
			HashMap granteePermissions = (HashMap) objectPermissions.get(granteeKey);
			
			if ( granteePermissions != null) {
				
				assignedPermissions = (ArrayList) granteePermissions.get(PM_PERMISSIONS_KEY);
				assignedPmStates = (ArrayList) granteePermissions.get(PM_STATE_KEY);
				
				if ((assignedPmStates != null) && (assignedPermissions != null)) {
					
					// When the two lists differ in length, the error is logged and an empty list
					// is returned.
					if (assignedPmStates.size() == assignedPermissions.size()) {
						for (int idx=0; idx<assignedPmStates.size(); idx++) {
							if (!assignedPmStates.get(idx).equals(PM_REMOVED_STATE)) {
								permissions.add(assignedPermissions.get(idx));
							}
						}
					} else {
						log.error("Assigned Permissions and Permission States our out of sync.\n" +
								"Request cannot be processed.");
					}
				}
			}
		}
		return permissions;
	}
	
	// returns a HashMap of keys: PM_ADDED_PMS, PM_MODIFIED_PMS, PM_REMOVED_PMS
	// Each of these is a hashmap whose keys are grantees and whose values are maps
	//	holding PM_KEY_GRANTEE_TYPE and PM_KEY_PM_LIST
	public HashMap getAddedModifiedRemovedListsForSecuredObject (Object securedObject) {
		
		// construct a HashMap that houses the added, modified, and
		//		removed list of permissions[lists]
		
		HashMap permissionsLists =  new HashMap();
		HashMap addedPMs = new HashMap();
		HashMap modifiedPMs = new HashMap();
		HashMap removedPMs = new HashMap();
		
		HashMap objectPermissions = (HashMap) this._assignedPermissions.get(securedObject);
		
		// without any permissions for this object, an empty map is returned
		if (objectPermissions != null) {
			
			Iterator granteeIt = objectPermissions.keySet().iterator();
			
			while (granteeIt.hasNext()) {
				
				final Object aGrantee = granteeIt.next();
				HashMap granteePermissions = (HashMap) objectPermissions.get(aGrantee);
				final Object granteeType = this.getGranteeType(aGrantee);
				
				// we're only interested in non-stagnant states
				if ((granteePermissions != null) &&
						(!granteePermissions.get(PM_GRANTEE_STATE_KEY).equals(
								PM_ORIGINAL_STATE))) {
					
					ArrayList permissions;
					ArrayList assignedPermissions;
					ArrayList assignedPmStates;
					HashMap grantedPMs = new HashMap();
					
					grantedPMs.put(PM_KEY_GRANTEE_TYPE, granteeType);
					
					permissions = new ArrayList();
					
					// a removed grantee gets an empty permission list
					if (granteePermissions.get(PM_GRANTEE_STATE_KEY).equals(PM_REMOVED_STATE)) {
						grantedPMs.put(PM_KEY_PM_LIST, permissions);
						removedPMs.put(aGrantee, grantedPMs);
						
						continue;
					}
					
					// get permissions and state indices
					assignedPermissions = (ArrayList) granteePermissions.get(PM_PERMISSIONS_KEY);
					assignedPmStates = (ArrayList) granteePermissions.get(PM_STATE_KEY);
					
					for (int idx=0; idx<assignedPmStates.size(); idx++) {
						if (!assignedPmStates.get(idx).equals(PM_REMOVED_STATE)) {
							permissions.add(assignedPermissions.get(idx));
						}
					}
					grantedPMs.put(PM_KEY_PM_LIST, permissions);
					
					// now assign into its modifed or added context
					if (granteePermissions.get(PM_GRANTEE_STATE_KEY).equals(PM_ADDED_STATE)) {
						// this goes to the "to-be-permitted" list
						addedPMs.put(aGrantee, grantedPMs);
					} else {
						modifiedPMs.put(aGrantee, grantedPMs);
					}
				}
				
			}
			// These keys are only present when the object has permissions. Otherwise the returned
			// map has no keys at all, so callers get null from get.
			permissionsLists.put(PM_ADDED_PMS, addedPMs);
			permissionsLists.put(PM_MODIFIED_PMS, modifiedPMs);
			permissionsLists.put(PM_REMOVED_PMS, removedPMs);
			
		}
		return permissionsLists;
	}
	
	// this loops through the PM, just like getPermissionsForGrantee, and returns false if the 
	//	permission doesn't exist or it is flagged as REMOVED...
	public boolean granteeHasPermissionForObject(Object granteeKey, Object permissionKey,
			Object securedObject) {
		
		HashMap objectPermissions = (HashMap) this._assignedPermissions.get(securedObject);
		ArrayList assignedPermissions;
		ArrayList assignedPmStates;
		if ( objectPermissions != null) {
			
			HashMap granteePermissions = (HashMap) objectPermissions.get(granteeKey);
			
			if ( granteePermissions != null) {
				
				assignedPermissions = (ArrayList) granteePermissions.get(PM_PERMISSIONS_KEY);
				assignedPmStates = (ArrayList) granteePermissions.get(PM_STATE_KEY);
				
				if ((assignedPmStates != null) && (assignedPermissions != null)) {
					
					// When the lists are out of sync, the error is logged and the method falls
					// through to return false.
					if (assignedPmStates.size() == assignedPermissions.size()) {
						
						int idx = assignedPermissions.indexOf(permissionKey);
						
						if (idx > -1) {
							return (!assignedPmStates.get(idx).equals(PM_REMOVED_STATE));
						}
						else return false;
					} else {
						log.error("Assigned Permissions and Permission States our out of sync.\n" +
								"Request cannot be processed.");
					}
				}
			}
		}
		return false;
	}
	
	public boolean securedObjectsHaveSamePermissions (ArrayList securedObjects) {
		
		boolean allObjectsMatch = true;
		
		// Neighbouring objects are compared pairwise. Since map equality is transitive, adjacent
		// pairs are enough. The maps are compared in full, so states count as well as permissions:
		// an ADDED and an ORIGINAL copy of the same permission do not match. Two objects with no
		// map at all are treated as equal. An empty list runs no iterations, because size()-1 is
		// -1, and returns true.
		if (securedObjects.size() == 1) {
			return allObjectsMatch;
		}

		for (int idx=0; idx<securedObjects.size()-1; idx++) {
			
			Object anObj = securedObjects.get(idx);
			Object aNextObj = securedObjects.get(idx+1);
			HashMap granteePMs = (HashMap) this._assignedPermissions.get(anObj);
			HashMap nextGranteePMs = (HashMap) this._assignedPermissions.get(aNextObj);
			
			if ((granteePMs == null) && (nextGranteePMs == null)) {
				log.debug("***\t.securedObjectsHave... : we've got a double-null... next iteration");
			} else if ((granteePMs == null) || (nextGranteePMs == null)) {
				log.debug("***\t.securedObjectsHave... : one of the granteePMs is null... return FALSE");
				allObjectsMatch = false;
				break;
			} else if (!granteePMs.equals(nextGranteePMs)) {
				log.debug("***\t.securedObjectsHave... : found a mismatch... return FALSE");
				allObjectsMatch = false;
				break;
			} else {
				log.debug("***\t.securedObjectsHave... : so far, so good... next iteration");
			}
		}
		
		return allObjectsMatch;
	}
	/**
	 * This prints out the permission set.  It iterates off of the _assignedPermissions
	 * structure
	 */
	public String toString() {
		// Iteration follows HashMap order, so the order of objects and grantees in the output is
		// unspecified.
		String theString = "";
		
		Iterator secObjIt = this._assignedPermissions.keySet().iterator();
		Object secdObj;
		Object grantee;
		
		while (secObjIt.hasNext()){
			secdObj = secObjIt.next();
			theString = theString + secdObj +"\n";
			HashMap objPermissions = (HashMap) this._assignedPermissions.get(secdObj);
			Iterator granteeIt = objPermissions.keySet().iterator();
			while (granteeIt.hasNext()) {
				grantee = granteeIt.next();
				theString = theString + "\t" + grantee +"\n";
				HashMap granteePermissions = (HashMap) objPermissions.get(grantee);
				theString = theString + "\t" + PM_GRANTEE_STATE_KEY + " : " + granteePermissions.get(PM_GRANTEE_STATE_KEY) + "\n";
				theString = theString + "\t" + PM_PERMISSIONS_KEY + " : " + granteePermissions.get(PM_PERMISSIONS_KEY) + "\n";				
				theString = theString + "\t" + PM_STATE_KEY + " : " + granteePermissions.get(PM_STATE_KEY) + "\n";
			}
		}
		return theString;
	}
}
