package com.jalnorex.prospect.web.common.util;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.DeploymentProps;
import com.jalnorex.prospect.enterprise.api.ldap.PrivilegesBean;
import com.jalnorex.prospect.enterprise.api.ldap.WmServer;
import com.jalnorex.prospect.enterprise.api.ldap.WmUser;
import com.jalnorex.prospect.enterprise.api.ldap.WmUserData;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportableDataSource;
import com.jalnorex.prospect.web.common.ejb.LdapApiHelper;
import com.jalnorex.prospect.web.common.ejb.SessionHelper;
import com.jalnorex.prospect.web.monitor.cache.repository.Server;
import com.jalnorex.prospect.web.monitor.cache.repository.Servers;
import com.jalnorex.prospect.web.monitor.cache.serverdata.ServerData;
import com.jalnorex.prospect.web.reporting.ReportDefinitionBean;
import com.jalnorex.prospect.web.struts.common.Option;
import com.jalnorex.prospect.web.struts.common.Select;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Helper class that assists with getting the list of readable remote servers
 * (Mrs).
 */
public class ServerListHelper {
  /**
   * Keeps track of whether there are any remote servers defined.
   */
  boolean _remoteServersDefined = false;

  /**
   * Constant string used as the report definition datasource combo box selection
   * when there is no other datasource selected.
   */
  private static final String UNSELECTED = "Unselected";

  /**
   * The string that represents the Enterprise Mrs.
   */
  public static final String ENTERPRISE_VALUE = "Enterprise";

  /**
   * The string that represents the Enterprise Mrs.
   */
  public static final String ENTERPRISE = "Enterprise";

  /**
   * The Enterprise Mrs combo box label.
   */
  private static final String ENTERPRISE_LABEL = "E2E";

  /**
   * Accumulates and returns the user's readable remote servers (Mrs).
   *
   * @param userName The name of the user who's readable remote servers are to be obtained.
   *
   * @return The list of readable remote servers.  If no remote servers have been
   * defined, the return is a <code>List</code> that is 0 long.
   *
   *
   * @exception RemoteException
   * @exception LocalizedException
   */
  public List updateReadableRemoteServers (String userName)
      throws RemoteException, LocalizedException {

    // The shared server list is refreshed first so the Servers singleton read below reflects
    // current definitions.
    ServerData serverData = new ServerData ();
    serverData.updateServerList ();
    Server[]  serverList = Servers.getInstance ().getServers ();

    List privilegedServers = new ArrayList ();
    com.jalnorex.prospect.enterprise.api.ldap.WmUserData wmUserData = null;
    Server aServer = null;
    PrivilegesBean tester = null;
    LdapApiHelper ldapApiHelper = new LdapApiHelper();
    // Each pass either skips the server or adds it once, so the result keeps the singleton's order
    // and contains only non-enterprise servers.
    for (int i = 0; i < serverList.length; i++) {
      aServer = serverList[i];

      // Don't include enterprise servers.
      if (aServer.getDataSource ().isEnterprise ()) {
        continue;
      }
      // Set as soon as any non-enterprise server exists, even if the user has no privileges on it;
      // it is never reset, so one instance keeps reporting true after a later call finds none.
      _remoteServersDefined = true;

			String[] remotePrivs = null;

			//Get the parameter data for this Mrs
			wmUserData = ldapApiHelper.getUserData(new WmUser (userName), new WmServer (aServer.getDataSource().getName()));

      // If there is no remote privilege data, skip to the next server.
			if (wmUserData == null) {
				continue;
			}
			else {
				remotePrivs = wmUserData.getPrivileges();
			}

        // If there are no remote privileges, skip to the next server.
			if (remotePrivs == null || remotePrivs.length <= 0) {
				continue;
			}

      // Any one of the three privileges below is enough to list the server.
      tester = new PrivilegesBean (remotePrivs, userName);

      //Add this Mrs to the user-privileged list
      //if the user has any of the relevant permissions
      if (tester.isCanRunWebReportDefinitions ()
          || tester.isCanReadRemoteDocuments ()
          || tester.isCanRunRemoteReports ()) {
        privilegedServers.add (aServer);
      }
    }
    return privilegedServers;
  }

  /**
   * Creates a list of combox box options for the report definition screen.
   * The options represent those remote servers for which the user has report
   * definition run/edit permissions.
   *
   * @param repDefBean The ReportDefinitionBean created for a particular report
   * definition.
   *
   * @param  request
   * @return the <code>Select</code> of remote servers as <code>Option</code>s,
   * preceded by a default *unselected* item, or <code>null</code> if there is
   * no readable server list.
   *
   */
  public Select updateReportDefRemoteServers
    (HttpServletRequest request, ReportDefinitionBean repDefBean) {

    List readableServerList = null;
    // A null session list means no readable servers were gathered, and callers receive null rather
    // than an empty Select.
    if ((readableServerList = SessionHelper.getReadableServerList (request))
        == null) {
      return null;
    }

    // Assumes the session already exists and holds corePrivileges; otherwise the privilege check
    // further down throws NullPointerException.
    HttpSession ses = request.getSession(false);
    PrivilegesBean corePrivileges =
        (PrivilegesBean)ses.getAttribute("corePrivileges");

    int size = readableServerList.size();
    Select dsSelect = new Select(size);
    TreeMap dsMappings = repDefBean.getDsMappings();
    Server ds = null;
    String dsName = null;
    WmReportableDataSource rds = null;
    for (int i = 0; i < size; i++) {
      ds = (Server) readableServerList.get(i);
      dsName = ds.getDataSource().getName();
      // Servers with no mapping in the bean, or where the user can neither edit nor run web
      // reports, are left out of the options.
      rds = (WmReportableDataSource)dsMappings.get(dsName);
      if (rds == null || (!rds.isUserAbleToEditWebReports()
          && !rds.isUserAbleToRunWebReports())) {
        continue;
      }

      dsSelect.addOption(dsName, dsName, rds);
    }

    // The placeholder is inserted last but at index 0, so it always comes first whatever was added
    // in the loop.
    dsSelect.getOptions().add (0,
        new Option("Select DataSource...", this.UNSELECTED));

    // Add Enterprise servers if necessary.
    boolean isEnterprise = false;
    isEnterprise = DeploymentProps.isEnterprise();

    if (isEnterprise && (corePrivileges.isCanEditEnterpriseReportDefinitions ()
        || corePrivileges.isCanRunEnterpriseReportDefinitions ())) {
      // Index 1 puts the Enterprise entry right after the placeholder, which must therefore
      // already be at index 0.
      dsSelect.getOptions ().add (1,            //This goes right after the
                                  new Option ("E2E", ENTERPRISE, "")); //*Unselected* option.
    }

    return dsSelect;
  }

  /**
   * returns whether any remote (non-enterprise) servers are defined.
   * @return <code>true</code> if there are remote servers
   * defined, otherwise <code>false</code>
   */
  public boolean isRemoteServerDefined () {
    return _remoteServersDefined;
  }
}
