/*
 * Holds a document's access settings: an owner permission, a default group permission, and lists
 * of extra user and group permissions. The list setters copy the given arrays into fresh lists,
 * and both the setters and the add methods skip null entries, so the lists never hold null. The
 * list getters return new arrays built from the lists. validate() requires the owner and default
 * group permissions, then validates each permission in turn and returns the first message, which
 * valid() throws as a LocalizedException.
 */
package com.jalnorex.prospect.api.document;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.prospect.api.security.GroupPermission;
import com.jalnorex.prospect.api.security.UserPermission;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DocumentPermissions implements Serializable {

  // permissions
  private UserPermission _ownerPermission;
  private GroupPermission _defaultGroupPermission;
  /**
   * Starts empty and is replaced, not cleared, by setUserAccessControlList.
   */
  private List _userAccessControlList = new ArrayList();
  private List _groupAccessControlList = new ArrayList();

  public GroupPermission getDefaultGroupPermission() {
    return _defaultGroupPermission;
  }

  public void setDefaultGroupPermission(GroupPermission defaultGroupPermission) {
    _defaultGroupPermission = defaultGroupPermission;
  }

  public GroupPermission[] getGroupAccessControlList() {
    // Returns a new array on each call, so changing the array does not change the list, though the
    // permission objects are shared.
    return (GroupPermission[]) _groupAccessControlList
        .toArray(new GroupPermission[_groupAccessControlList.size()]);
  }

  public void setGroupAccessControlList(GroupPermission[] groupAccessControlList) {
    if (groupAccessControlList != null) {
      // A new list replaces the old one; for an input of [p1, null, p2] it ends with the two
      // entries p1 and p2.
      _groupAccessControlList = new ArrayList(groupAccessControlList.length);
      for (int i = 0; i < groupAccessControlList.length; i++) {
        if (groupAccessControlList[i] != null) {
          _groupAccessControlList.add(groupAccessControlList[i]);
        }
      }
    } else {
      // A null argument leaves an empty list rather than null, so later adds and iteration keep
      // working.
      _groupAccessControlList = new ArrayList();
    }
  }

  public void addToGroupAccessControlList(GroupPermission groupPermission) {
    if (groupPermission != null) {
      _groupAccessControlList.add(groupPermission);
    }
  }

  public UserPermission getOwnerPermission() {
    return _ownerPermission;
  }

  public void setOwnerPermission(UserPermission ownerPermission) {
    _ownerPermission = ownerPermission;
  }

  public UserPermission[] getUserAccessControlList() {
    // Same copying behaviour as getGroupAccessControlList.
    return (UserPermission[]) _userAccessControlList.toArray(new UserPermission[_userAccessControlList
        .size()]);
  }

  public void setUserAccessControlList(UserPermission[] userAccessControlList) {
    if (userAccessControlList != null) {
      _userAccessControlList = new ArrayList(userAccessControlList.length);
      for (int i = 0; i < userAccessControlList.length; i++) {
        if (userAccessControlList[i] != null) {
          _userAccessControlList.add(userAccessControlList[i]);
        }
      }
    } else {
      _userAccessControlList = new ArrayList();
    }
  }

  public void addToUserAccessControlList(UserPermission userPermission) {
    if (userPermission != null) {
      _userAccessControlList.add(userPermission);
    }
  }

  public void valid() throws LocalizedException {
    LocalizedMessage message = validate();
    if (message != null) {
      throw new LocalizedException(message);
    }
  }

  public LocalizedMessage validate() {
    LocalizedMessage message = null;
    // Presence of both required permissions is checked, owner first, before either is validated.
    if (_ownerPermission == null) {
      return new LocalizedMessage("ndk.permissions.invalid_owner_permission");
    } else if (_defaultGroupPermission == null) {
      return new LocalizedMessage("ndk.permissions.invalid_default_group_permission");
    }
    message = _ownerPermission.validate();
    if (message != null) {
      return message;
    }
    message = _defaultGroupPermission.validate();
    if (message != null) {
      return message;
    }

    // User entries are validated in list order before any group entry, and the first failing
    // message stops the walk.
    Iterator it = _userAccessControlList.iterator();
    while (it.hasNext()) {
      UserPermission userPermission = (UserPermission) it.next();
      message = userPermission.validate();
      if (message != null) {
        return message;
      }
    }
    it = _groupAccessControlList.iterator();
    while (it.hasNext()) {
      GroupPermission groupPermission = (GroupPermission) it.next();
      message = groupPermission.validate();
      if (message != null) {
        return message;
      }
    }
    // Null means every permission passed.
    return null;
  }

}
