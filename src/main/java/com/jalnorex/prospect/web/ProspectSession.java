/*
 * Per-login state for one Prospect server: it keeps the server and user name given at construction
 * and lazily builds lookup lists for the UI. The user list is shared with the ProspectServer and
 * loaded from the user DAO only when neither this session nor the server already holds one, while
 * report types come from a fixed label list. Each list gets a catch-all entry prepended at index 0
 * when it is built.
 */
package com.jalnorex.prospect.web;

import com.jalnorex.experiment.ReportType;
import com.jalnorex.experiment.User;
import com.jalnorex.prospect.web.persistence.ConfigurationException;
import com.jalnorex.prospect.web.persistence.DAOFactory;
import com.jalnorex.prospect.web.persistence.UserDAO;

import java.util.ArrayList;
import java.util.List;

import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ProspectSession {
  Log _logger = LogFactory.getLog(this.getClass());
  String  _enterpriseMappingHome = "WmEnterpriseMappingHome";
  private ProspectServer prospectServer;
  /**
   * Holds the same List object the ProspectServer caches, so changes made through it are seen by
   * the server and by any session that later reads the server's cache.
   */
  private List cachedUserList = null;
  private DAOFactory persistorFactory;
  private List cachedReportTypeList = null;

  private String userName;

  protected ProspectSession(ProspectServer prospectServer, String username) {
    this.prospectServer = prospectServer;
    this.userName = username;
  }

  public ProspectServer getProspectServer() {
    return prospectServer;
  }

  public String getUserName() {
    return userName;
  }

  /**
   * Synchronized so concurrent callers on one session share a single factory, built on the first
   * call and reused afterwards.
   */
  public synchronized DAOFactory getPersistorFactory() {
    if (persistorFactory == null) {
      persistorFactory = new DAOFactory(false);
    }

    return persistorFactory;
  }

  /**
   * Gets the cached user List from the <code>ProspectServer</code>
   */
  public synchronized List getUserList() {
    // Checks this session's copy first, then the server's, and only then loads from the DAO; the
    // loaded list is published back to the server so later sessions skip the load.
    if (cachedUserList == null) {

      //see if the user list is loaded
      cachedUserList = prospectServer.getCachedUserList();

      if (cachedUserList == null) {  //it hasn't been set on the prospect server
        DAOFactory pf = this.getPersistorFactory();
        UserDAO up = pf.getUserPersistor();
        List users = up.loadAllUsers();

        User allUsers = new User();
        allUsers.setName("All Users");
        // Inserting at index 0 shifts the loaded users down by one, e.g. three loaded users become
        // a four-element list starting with "All Users".
        users.add(0, allUsers); //put the special group/user at the front
        //cache the list
        cachedUserList = users;

        this.prospectServer.setCachedUserList(cachedUserList);
      }
    }
    this._logger.debug(new StringBuffer().append(".getUserList() returned ").append(this.cachedUserList.size()).append(" users").toString());

    if (this.cachedUserList == null)
      throw new ConfigurationException("No users found! Not good!", new NullPointerException());

    return cachedUserList;
  }

  private List getHardCodedReportTypes() {
    List array = new ArrayList();

    String[] labels = new String[] {
                                   "Config Entity",
                                   "Config Map",
                                   "Config Scenario",
                                   "CPFail Count",
                                   "CPFail Message",
                                   "Traffic",
                                   "UDR"
    };

    for (int i = 0; i < labels.length; i++) {
      ReportType rt = new ReportType();
      rt.setName(labels[i]);
      array.add(rt);
    }

    return array;
  }

  public List getReportTypes() {
    // Built once per session and not synchronized: eight entries, "All Types" first, then the
    // seven labels in array order.
    if (cachedReportTypeList == null) {
      cachedReportTypeList = getHardCodedReportTypes();
      ReportType allTypes = new ReportType();
      allTypes.setName("All Types");
      cachedReportTypeList.add(0, allTypes);
    }

    return cachedReportTypeList;
  }

  private InitialContext getInitialContext() throws NamingException {
    return new InitialContext();
  }


}
