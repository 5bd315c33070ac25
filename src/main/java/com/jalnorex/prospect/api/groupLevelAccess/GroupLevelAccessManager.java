/*
 * Remote EJB view of the group level access manager, whose home is
 * GroupLevelAccessManagerRemoteHome; every method declares LocalizedException and RemoteException.
 */
package com.jalnorex.prospect.api.groupLevelAccess;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.ldap.WmGroup;
import java.rmi.RemoteException;

/**
 * Remote interface of the group level access manager session bean (GroupLevelAccessManagerEJB).
 */
public interface GroupLevelAccessManager extends javax.ejb.EJBObject {

   public String[] getAllInstances(WmDataSourcePk domainPk, String objectType)
      throws LocalizedException, RemoteException;

   /**
    * Reads one group's GroupLevelAccess for one data source; associateInstancesWithGroup takes the
    * same type, and getSelectedInstancesForAll returns an array of it.
    */
   public GroupLevelAccess getSelectedInstances(WmDataSourcePk domainPk, WmGroup group)
      throws LocalizedException, RemoteException;

   public GroupLevelAccess[] getSelectedInstancesForAll()
      throws LocalizedException, RemoteException;

   public void associateInstancesWithGroup(GroupLevelAccess groupLevelAccess)
      throws LocalizedException, RemoteException;
}
