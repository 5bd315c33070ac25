/*
 * Works out what a user may do in the monitor from two sources: the report access session's
 * challenge check on a data source login, and the privilege strings stored for the user in LDAP.
 * The getXxxPrivilege methods set at most one flag on a new UserPrivilege, and the isHaving
 * methods give a single yes or no. Each call does its own lookup and keeps nothing between calls.
 * Privilege names are compared ignoring case through isHavingPrivilege.
 */
package com.jalnorex.prospect.web.monitor.cache.service.helper;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.client.RemoteUserInfo;
import com.jalnorex.prospect.enterprise.api.client.ReportFileAccessSession;
import com.jalnorex.prospect.enterprise.api.ldap.WmServer;
import com.jalnorex.prospect.enterprise.api.ldap.WmUser;
import com.jalnorex.prospect.enterprise.api.ldap.WmUserData;
import com.jalnorex.prospect.web.common.ejb.LdapApiHelper;
import com.jalnorex.prospect.web.monitor.ReportAccessHelper;

import java.rmi.RemoteException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class Authentication {
	private Log log = LogFactory.getLog(this.getClass());    

	public Authentication() { }

  /**
   * The administrator check comes before the validity check, so an administrator gets only
   * setRemoteAdmin and not setRemoteAccess; a login that is neither returns the UserPrivilege as
   * constructed.
   */
  public UserPrivilege getChalengeUserPrivilege(String datasourceName, String userName, String password) throws LocalizedException, RemoteException {
      UserPrivilege up = new UserPrivilege();
      ReportFileAccessSession fbean = new ReportAccessHelper().getReportAccessSession();
      RemoteUserInfo rui = fbean.getRemoteUserInfo(datasourceName, userName, password);

      if (rui.isAdministrator()) {
    	  log.info("<<<<<<<<<<<<<<<<<<<<<<< is a challenge administrator: " + userName);
    	  up.setRemoteAdmin(true);
      } else if (rui.isValid()) {
    	  log.info("<<<<<<<<<<<<<<<<<<<<<<< is a valid challenge user: " + userName);
    	  up.setRemoteAccess(true);
      }
      
      return up;
  }

  /**
   * The parameters come in the order userName then datasourceName, the reverse of
   * getChalengeUserPrivilege.
   */
  public UserPrivilege getLDAPUserPrivilege(String userName, String datasourceName) throws LocalizedException, RemoteException {
     UserPrivilege up = new UserPrivilege();
     WmUserData userData = new LdapApiHelper().getUserData(new WmUser(userName), new WmServer(datasourceName));

     // A user without LDAP data gets the unchanged privilege object rather than an exception.
     if (userData == null) {
    	  log.info("<<<<<<<<<<<<<<<<<<<<<<< from LDAP -> userData is null for user: " + userName + "  sever: " + datasourceName);
		  return up; 
     }

     // AdminDocuments is checked first, so a user holding both privileges gets only
     // setAdminReportResults.
     if (isHavingPrivilege("AdminDocuments", userData.getPrivileges())) {
    	  log.info("<<<<<<<<<<<<<<<<<<<<<<< from LDAP -> admin report results: " + userName);
		  up.setAdminReportResults(true);
     } else if (isHavingPrivilege("RemoteReportRead", userData.getPrivileges())) {
    	  log.info("<<<<<<<<<<<<<<<<<<<<<<< from LDAP -> remote report read: " + userName);
		  up.setRemoteReportRead(true);
     }

     return up;
  }

  /**
   * check if has privilege to remote server
   * @param userName String
   * @param datasourceName String
   * @throws LocalizedException
   * @throws RemoteException
    * @return boolean
   */
  public boolean isHavingServerPrivilege(String userName, String datasourceName) throws LocalizedException, RemoteException {
    // Only RemoteReportRead counts here, so a user who holds AdminDocuments alone gets false.
    WmUserData userData = new LdapApiHelper().getUserData(new WmUser(userName), new WmServer(datasourceName));

     if (userData == null) {
       return false;
     }

     if (isHavingPrivilege("RemoteReportRead", userData.getPrivileges())) {
       return true;
     }

     return false;
  }

  /**
   * check have rights to my prospect page
   * @param userName String
   * @param datasourceName String
   * @throws LocalizedException
   * @throws RemoteException
   * @return boolean
   */
  public boolean isHavingMyProspectPrivilege(String userName, String datasourceName) throws LocalizedException, RemoteException {
    WmUserData userData = new LdapApiHelper().getUserData(new WmUser(userName), new WmServer(datasourceName));

    if (userData == null) {
      return false;
    }

    if (isHavingPrivilege("MyProspectPageRead", userData.getPrivileges())) {
      return true;
    }

    return false;
  }

  /**
   * Linear scan that ignores case: "remotereportread" matches "RemoteReportRead".
   */
  private boolean isHavingPrivilege(String privilige, String[] privileges) {
      int n = privileges.length;

      for (int i=0; i<n; i++) {
         if (privilige.equalsIgnoreCase(privileges[i])) {
            return true;
         }
      }

      return false;
  }

}
