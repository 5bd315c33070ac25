package com.ibm.postinstall.cli;

import com.jalnorex.common.crypt.PasswordException;
import com.jalnorex.common.crypt.PasswordManager;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.WmIoUtil;
import com.jalnorex.prospect.enterprise.api.WmDataSourceValue;
import com.jalnorex.prospect.enterprise.api.client.WmDataSourceSession;
import com.jalnorex.prospect.enterprise.api.client.WmDataSourceSessionHome;
import com.jalnorex.prospect.enterprise.api.client.WmLdapApiSession;
import com.jalnorex.prospect.enterprise.api.client.WmLdapApiSessionHome;
import com.jalnorex.prospect.enterprise.api.ldap.WmGroup;
import com.jalnorex.prospect.enterprise.api.ldap.WmInetUser;
import com.jalnorex.prospect.enterprise.api.ldap.WmRole;
import com.jalnorex.prospect.enterprise.api.ldap.WmServer;
import com.jalnorex.prospect.enterprise.api.ldap.WmUser;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.Reader;
import java.rmi.RemoteException;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import javax.ejb.CreateException;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;
import org.apache.commons.lang.StringUtils;

/**
 * <p>
 * Command line tool that adds a user to LDAP and associates it with servers,
 * a default group, groups and roles.
 * </p>
 */
@SuppressWarnings("unchecked")
public class AddUserToLdap extends CommandBase {

  private static final String DEFAULT_FILENAME = "addUserToLdap.properties";
  private static final String PRIMARY_GROUP_PROPERTY_KEY = "default-primary-group";
  private static final String GROUP_SET_PROPERTY_KEY = "default-group-set";
  private static final String ROLE_SET_PROPERTY_KEY = "default-role-set";
  private static final char SEPARATOR = ',';

  private static String filename = System.getenv("FLEXPM_HOME") + File.separatorChar + DEFAULT_FILENAME;

  private String newuser;

  private String defaultGroup;

  private String[] groups;

  private String[] roles;

  private String[] servers;

  private WmDataSourceSession dataSourceSession;

  private WmLdapApiSession ldapSession;

  // Default to no delay in LDAP sync.
  private Long _LDAP_SYNC_DELAY_MILLIS = 0L;

  /**
   * <p>
   * Creates the command and runs it with the given arguments.
   * </p>
   *
   * @param args
   */
  public AddUserToLdap(String[] args) {
    super(args, "adduserToLdap.sh");
    determineSyncDelay();
  }

  /**
   * {@inheritDoc}
   *
   * @see com.ibm.postinstall.cli.CommandBase#commandLogout()
   */
  @Override
  protected void commandLogout() throws Exception {
    // Each session is removed only if it was created. Both fields are then cleared, so a second
    // logout does nothing.
    if (dataSourceSession != null) {
      dataSourceSession.remove();
    }
    dataSourceSession = null;

    if (ldapSession != null) {
      ldapSession.remove();
    }
    ldapSession = null;
  }

  /**
   * {@inheritDoc}
   *
   * @see com.ibm.postinstall.cli.CommandBase#ejbCreate()
   */
  @Override
  protected boolean ejbCreate() {
    try {
      // Both remote sessions are created from the same naming context. If either lookup or create
      // fails, the result is false.
      InitialContext context = getInitialContext(pashost, pasnameport);
      WmDataSourceSessionHome dataSourceHome = (WmDataSourceSessionHome) lookupRemoteInterface(context, "WmDataSourceHome", WmDataSourceSessionHome.class);
      dataSourceSession = dataSourceHome.create();
      WmLdapApiSessionHome ldapHome = (WmLdapApiSessionHome) lookupRemoteInterface(context, "WmLdapApiHome", WmLdapApiSessionHome.class);
      ldapSession = ldapHome.create();
      return true;
    } catch (NamingException e) {
      logger.error("Unable to connect with specified pashost/pasnameport");
      if (debug) {
        logger.error(e.getMessage(), e);
      }
    } catch (CreateException e) {
      logger.error("Failed to create datasource/ldap session");
      if (debug) {
        logger.error(e.getMessage(), e);
      }
    } catch (RemoteException e) {
      logger.error(e.getMessage());
    }
    return false;
  }

  /**
   * {@inheritDoc}
   *
   * @see com.ibm.postinstall.cli.CommandBase#generateOptions()
   */
  @Override
  protected Options generateOptions() {
    Options options = new Options();

    options.addOption(new Option("debug", "Verbose logging information for debugging"));
    options.addOption(new Option("pashost", true, "The hostname of the prospect application server we are administering [" + host + "]"));
    options.addOption(new Option("pasnameport", true, "The name port of the prospect application server we are administering [" + pasnameport + "]"));
    Option ldapUsernameOption = new Option("ldapUsername", true, "[REQUIRED] The username of the user executing the operation (SystemAdministrator)");
    ldapUsernameOption.setRequired(true);
    options.addOption(ldapUsernameOption);
    options.addOption(new Option("ldapPassword", true, "The password for the user executing the operation (SystemAdministrator)"));
    options.addOption(new Option("useCrypt", "Lookup the password for ldapUsername\ncrypt_util.ksh -p <ldapUsername> <password> must have been run"));
    Option username = new Option("username", true, "[REQUIRED] Userid being added to ldap");
    username.setRequired(true);
    options.addOption(username);
    options.addOption(new Option("servers", true, "Comma separated set of servers to associate with the user. If not specified all servers configured on this instance of pweb are used"));
    StringBuilder builder = new StringBuilder(512);
    builder.append("Full path to file containing defaultgroup/roles/groups\n[");
    builder.append(filename);
    builder.append("]\n");
    options.addOption(new Option("file", true, builder.toString()));
    options.addOption(new Option("defaultgroup", true, "Name of default group for user."));
    options.addOption(new Option("groups", true, "Comma separated list of groups for user."));
    options.addOption(new Option("roles", true, "Comma separated list of roles for user."));
    return options;
  }

  /**
   * {@inheritDoc}
   *
   * @see com.ibm.postinstall.cli.CommandBase#getUsageFooter()
   */
  @Override
  protected String getUsageFooter() {
    StringBuilder builder = new StringBuilder(512);
    builder.append("\n---------\n");
    builder.append("Sample File Format:\n\n");
    builder.append("   # The primary group of the user.\n");
    builder.append("   # Must match a watchmarkgroupname in LDAP (under ou=Groups)\n");
    builder.append("   default-primary-group=Everybody\n\n");
    builder.append("   # Set of groups to add separated by commas.\n");
    builder.append("   # Must match a watchmarkgroupname in LDAP (under ou=Groups)\n");
    builder.append("   default-group-set=Everybody\n\n");
    builder.append("   # Set of roles to add separated by commas.\n");
    builder.append("   # Must match a watchmarkrolename in LDAP (under ou=Roles)\n");
    builder.append("   default-role-set=WebUserNormal\n");
    return builder.toString();
  }

  /**
   * {@inheritDoc}
   *
   * @see com.ibm.postinstall.cli.CommandBase#runCommand()
   */
  @Override
  protected int runCommand() {
    try {
      return addUser();
    } catch (LocalizedException e) {
      if (debug) {
        logger.error(e.getMessage(), e);
      } else {
        logger.error(e.getMessage());
      }
    } catch (RemoteException e) {
      if (debug) {
        logger.error(e.getMessage(), e);
      } else {
        logger.error(e.getMessage());
      }
    }
    return ERROR_EXIT;
  }

  // Read the sync delay in milliseconds from the environment variable
  // LDAP_SYNC_DELAY.
  //
  // If this is set to a positive value, a pause is made before each
  // role and group assignment to wait for LDAP synchronization. If the
  // value is not set, the current value is kept.
  private void determineSyncDelay() {

    // Read the environment variable.
    String delayEnvValue = System.getenv("LDAP_SYNC_DELAY");

    // Sanity check. Attempt to parse the value. If the value can not
    // be parsed, it defaults to 0.
    if ((null != delayEnvValue) && StringUtils.isNotBlank(delayEnvValue)) {
      try {
        // Long.parseLong accepts an optional sign and decimal digits only. For example, "1500"
        // gives 1.5 seconds, while "1.5" or "1500ms" throws and falls back to 0.
        _LDAP_SYNC_DELAY_MILLIS = Long.parseLong(delayEnvValue);
      }
      catch (Exception e) {
        logger.warn("Unable to parse LDAP_SYNC_DELAY value of: " + delayEnvValue
            + ". Defaulting to 0 milliseconds.");

        _LDAP_SYNC_DELAY_MILLIS = 0L;
      }

      if (null == _LDAP_SYNC_DELAY_MILLIS) {
        // Invalid value.
        _LDAP_SYNC_DELAY_MILLIS = 0L;
        logger.warn("LDAP_SYNC_DELAY value defaulting to 0 milliseconds.");
      }

      // No negatives.
      if (_LDAP_SYNC_DELAY_MILLIS < 0) {
        logger.warn("LDAP_SYNC_DELAY is negative. Defaulting to 0 milliseconds.");
      }

    }
  }

  private void syncDelay() {
    // Determine the delay from the environment if it has not been set yet.
    if (null == _LDAP_SYNC_DELAY_MILLIS) {
      determineSyncDelay();

      if (null == _LDAP_SYNC_DELAY_MILLIS) {
        _LDAP_SYNC_DELAY_MILLIS = 0L;
      }
    }

    // Nothing to do or value is not set.
    if ((null == _LDAP_SYNC_DELAY_MILLIS) || (_LDAP_SYNC_DELAY_MILLIS <= 0L)) {
      return;
    }

    try {
      if (logger.isDebugEnabled()) {
        logger.debug("syncDelay: sync time [" + _LDAP_SYNC_DELAY_MILLIS + "] milliseconds.");
      }
      // An interrupt only logs a warning, and the assignment goes ahead without the remaining
      // wait.
      Thread.sleep(_LDAP_SYNC_DELAY_MILLIS);
    }
    catch (InterruptedException e) {
      logger.warn("Interrupted in LDAP sync.");
    }
  }

  /**
   * <p>
   * Adds the user to LDAP and associates it with each server.
   * </p>
   *
   * @return 0 if the user was added to at least one server, 1 if it already
   *         existed on all servers, 3 if validation failed
   * @throws LocalizedException
   * @throws RemoteException
   */
  private int addUser() throws LocalizedException, RemoteException {
    // The value 3 means validation failed. runCommand also returns 3 when a LocalizedException or
    // RemoteException escapes.
    int errCode = ERROR_EXIT;

    // Establish LDAP_SYNC_DELAY value.
    determineSyncDelay();

    // Validate the command line parameters, servers, groups, roles.
    if (!validateServers() || !validateGroups() || !validateRoles()) {
      // Validation stops at the first failing check: servers, then groups, then roles. When
      // servers are not given, validateServers fills them in, so it must run before the server
      // loop.
      return errCode;
    }

    // Create the WmInetuser user.
    WmInetUser inetuser = new WmInetUser(newuser);

    // Get existing user data.
    WmUser wmuser = ldapSession.getUserForInetUser(inetuser);

    // No existing user data, add the user.
    if (wmuser == null) {
      wmuser = new WmUser(newuser);
      wmuser.setInetUser(inetuser);
      ldapSession.addUser(wmuser);
    }

    // Construct the group, role, and server based upon data from
    // the command line or the file.
    WmGroup defgroup = new WmGroup(defaultGroup);
    // Taking the first role is safe because validateCommandLine requires at least one role, both
    // on the command line and in the file. That role is used as the initial role when the user is
    // linked to each server.
    WmRole initrole = new WmRole(roles[0]);
    // One WmServer instance is reused for every server. Only its name changes on each pass.
    WmServer wmserver = new WmServer();

    // Stays 1 if the user already exists on every server.
    int resultCode = NOTHING_TODO_EXIT;

    // For each server processing is as follows:
    //    -- Skip the server if the user is already assigned.
    //    -- Add the user to the server with the default group and first role,
    //       then assign the roles and groups in turn to the named server.
    for (int ix = 0; ix < servers.length; ix++) {
      wmserver.setServerName(servers[ix]);

      // 1. Check whether the user is already assigned to the server.
      if (null != ldapSession.getUserDataByServer(wmuser, wmserver)) {
        logger.warn("User " + newuser + " already exists on server " + servers[ix] + ".  Skipping...");
      } else {

        // 2. Perform the server assignment to the user with the default group and role.
        ldapSession.createServerUserAssociation(wmserver, wmuser, initrole, defgroup);

        // 3. User has been added to the server, assign their associated roles to user@server.
        assignRoles(wmuser, wmserver);

        // 4. User has been added to the server, assign their associated groups to user@server.
        assignGroups(wmuser, wmserver);

        logger.info("User " + newuser + " added to server " + servers[ix]);
        // A single newly added server is enough to report 0, even if other servers were skipped.
        resultCode = SUCCESSFUL_EXIT;
      }
    }

    return resultCode;
  }

  /**
   * <p>
   * Checks that every requested role exists in LDAP.
   * </p>
   *
   * @return true if all roles exist
   * @throws LocalizedException
   * @throws RemoteException
   */
  private boolean validateRoles() throws LocalizedException, RemoteException {
    // Matching follows WmRole.equals through List.contains. The first unknown role rejects the
    // whole run.
    List rolelist = Arrays.asList(ldapSession.getRoles());
    WmRole role = new WmRole();

    for (int ix = 0; ix < roles.length; ix++) {
      role.setRoleName(roles[ix]);
      if (!rolelist.contains(role)) {
        logger.error("Role does not exist: " + roles[ix]);
        return false;
      }
    }
    return true;
  }

  /**
   * <p>
   * Checks that the default group and every requested group exist in LDAP
   * and that the Admin group is not requested.
   * </p>
   *
   * @return true if the groups are valid
   * @throws LocalizedException
   * @throws RemoteException
   */
  private boolean validateGroups() throws LocalizedException, RemoteException {
    List grouplist = Arrays.asList(ldapSession.getGroups());
    WmGroup group = new WmGroup(defaultGroup);
    // The default group is checked on its own, before the group list. The Admin restriction below
    // applies only to the list, not to the default group.
    if (!grouplist.contains(group)) {
      logger.error("Group does not exist: " + defaultGroup);
      return false;
    }
    for (int ix = 0; ix < groups.length; ix++) {
      group.setGroupName(groups[ix]);
      if (!grouplist.contains(group)) {
        logger.error("Group does not exist: " + groups[ix]);
        return false;
      }
      // The Admin group may not be given as input. Exit with an error.
      if ("Admin".equalsIgnoreCase(group.getGroupName())) {
        logger.error("Admin group will be added based on privileges in the specified roles.  It may not be specified in the group list");
        return false;
      }
    }
    return true;
  }

  /**
   * <p>
   * Checks the requested servers, or uses all configured servers if none were given.
   * </p>
   *
   * @return true if the servers are valid
   * @throws LocalizedException
   * @throws RemoteException
   */
  private boolean validateServers() throws LocalizedException, RemoteException {
    List servList = Arrays.asList(dataSourceSession.getAllDataSourcesLocal());

    // No servers specified, use the default configured on this instance.
    if ((servers == null) || (servers.length == 0)) {
      // When no servers are given, every data source configured on this instance is used. If none
      // are configured, the array is empty, the loop below does nothing, and the result is 1.
      servers = new String[servList.size()];
      for (int ix = 0; ix < servList.size(); ix++) {
        servers[ix] = ((WmDataSourceValue) servList.get(ix)).getName();
      }

    } else {
      WmDataSourceValue value = new WmDataSourceValue();
      for (int ix = 0; ix < servers.length; ix++) {
        value.setName(servers[ix]);
        // Membership is tested with List.contains, so matching follows WmDataSourceValue.equals. A
        // single probe object is renamed for each server.
        if (!servList.contains(value)) {
          logger.error("Server is not associated with pweb or does not exist: " + servers[ix]);
          return false;
        }
      }
    }
    return true;
  }

  /**
   * <p>
   * Assigns the configured roles to the user on the given server.
   * </p>
   *
   * @param user
   * @param serv
   * @throws LocalizedException
   * @throws RemoteException
   */
  private void assignRoles(WmUser user, WmServer serv) throws LocalizedException, RemoteException {
    WmRole role = new WmRole();
    for (int ix = 0; ix < roles.length; ix++) {
      role.setRoleName(roles[ix]);
      try {
        // The pause runs before every individual role assignment. With N roles and a 500 ms delay,
        // each server waits N × 500 ms for roles alone.
        syncDelay();

        ldapSession.assignRole(user, serv, role);
      } catch (LocalizedException e) {
        // role already assigned, ignore
        if (!"ldap.role.assign.already_assigned".equals(e.getKey())) {
          throw e; // rethrow.
        }
      }
    }
  }

  /**
   * <p>
   * Assigns the configured groups to the user on the given server.
   * </p>
   *
   * @param user
   * @param serv
   * @throws LocalizedException
   * @throws RemoteException
   */
  private void assignGroups(WmUser user, WmServer serv) throws LocalizedException, RemoteException {
    WmGroup group = new WmGroup();
    for (int ix = 0; ix < groups.length; ix++) {
      group.setGroupName(groups[ix]);
      try {
        // As with roles, the pause runs before each group assignment. The total added per server
        // is the number of groups times the delay.
        syncDelay();

        ldapSession.assignGroup(user, serv, group);
      } catch (LocalizedException e) {
        // Only the "already exists" key is tolerated. Note that the roles path uses a different
        // key, "already_assigned".
        if (!"ldap.group.assign.already_exists".equals(e.getKey())) {
          throw e; // rethrow.
        }
      }
    }
  }

  /**
   * {@inheritDoc}
   *
   * @see com.ibm.postinstall.cli.CommandBase#validateCommandLine(org.apache.commons.cli.CommandLine)
   */
  @Override
  protected void validateCommandLine(CommandLine cmdLine) {
    // Exactly one of the password options must be in use.
    if ((!cmdLine.hasOption("ldapPassword") && !cmdLine.hasOption("useCrypt")) ||
            (cmdLine.hasOption("ldapPassword") && cmdLine.hasOption("useCrypt"))) {
      logger.error("Either ldapPassword or useCrypt must be specified");
      printUsage();
    }
    // Any one of -defaultgroup, -groups or -roles switches to command-line mode and skips the
    // properties file. Combining any of them with -file is rejected.
    boolean hascmd = cmdLine.hasOption("defaultgroup") || cmdLine.hasOption("groups") || cmdLine.hasOption("roles");
    if (cmdLine.hasOption("file") && hascmd) {
      logger.error("-file can not be used with -defaultgroup,-groups, or -roles");
      printUsage();
    }
    // The -file value replaces the static default path built from FLEXPM_HOME. When -file is
    // absent, the default path is kept.
    filename = cmdLine.getOptionValue("file", filename);
    username = cmdLine.getOptionValue("ldapUsername");
    password = cmdLine.getOptionValue("ldapPassword");
    newuser = cmdLine.getOptionValue("username");
    pashost = cmdLine.getOptionValue("pashost", pashost);
    pasnameport = cmdLine.getOptionValue("pasnameport", pasnameport);
    boolean useCrypt = cmdLine.hasOption("useCrypt");
    if (hascmd) {
      defaultGroup = cmdLine.getOptionValue("defaultgroup");
      groups = getStringArray(cmdLine.getOptionValue("groups"), SEPARATOR);
      roles = getStringArray(cmdLine.getOptionValue("roles"), SEPARATOR);
      validateString(defaultGroup, "-defaultgroup must be specified if -roles or -groups specified");
      validateStringArray(roles, 1, "-roles with at least one value if -defaultGroup or -groups specified");
      // On the command line, -groups is optional. Only when it is given must it hold at least one
      // value.
      if (cmdLine.hasOption("groups")) {
        validateStringArray(groups, 1, "-groups must have at least one value if specified");
      }
    } else {
      readFile();
      validateString(defaultGroup, PRIMARY_GROUP_PROPERTY_KEY + " is not specified correctly in the file");
      // Groups from the file may be empty, with a minimum of 0. Roles still need at least one
      // entry, because the first role seeds the server association.
      validateStringArray(groups, 0, GROUP_SET_PROPERTY_KEY + " is not specified correctly in the file");
      validateStringArray(roles, 1, ROLE_SET_PROPERTY_KEY + " is not specified correctly in the file");
    }
    if (cmdLine.hasOption("servers")) {
      servers = getStringArray(cmdLine.getOptionValue("servers"), SEPARATOR);
      validateStringArray(servers, 1, "At least one server must be provided with -server option");
    }

    validateString(username, "-ldapUsername must be specified with a value");
    validateString(newuser, "-username must be specified");
    validateString(pasnameport, "PAS_NAME_PORT not in environment, requiring -pasnameport");
    // The port must parse as an integer even though it is kept as a String.
    convertToInteger(pasnameport, "pasnameport is not an integer");
    validateString(pashost, "DBHOST not in environment, requiring -pashost");
    // The crypt lookup keys on username, so it must run after ldapUsername has been read above.
    // The password check below covers both sources: a value given directly and a value looked up
    // here.
    if (useCrypt) {
      password = lookupPassword();
    }
    validateString(password, "password not specified or password could not be found via crypt_util.ksh");
  }

  /**
   * <p>
   * Reads the default group, groups and roles from the properties file.
   * </p>
   */
  private void readFile() {
    Reader reader = null;
    Properties properties = new Properties();

    try {
      // Properties.load reads ISO-8859-1 key=value lines. A missing key gives null, which is
      // passed to getStringArray and then caught by the validate calls in validateCommandLine.
      properties.load(new FileInputStream(filename));
      defaultGroup = properties.getProperty(PRIMARY_GROUP_PROPERTY_KEY);
      groups = this.getStringArray(properties.getProperty(GROUP_SET_PROPERTY_KEY), SEPARATOR);
      roles = this.getStringArray(properties.getProperty(ROLE_SET_PROPERTY_KEY), SEPARATOR);
    } catch (FileNotFoundException e) {
      logger.error("Unable to find file: " + filename);
      // Both a missing file and an unreadable file print usage instead of continuing with empty
      // settings.
      printUsage();
    } catch (IOException e) {
      logger.error("Unable to read file: " + filename);
      if (debug) {
        logger.error(e.getMessage());
      }
      printUsage();
    } finally {
      WmIoUtil.close(reader);
    }
  }

  /**
   * <p>
   * Looks up the stored password of the LDAP user.
   * </p>
   *
   * @return the password, or null if it could not be found
   */
  private String lookupPassword() {
    // Initialize local variables
    String pwd = null;

    try {
      // Retrieve encrypted password
      pwd = PasswordManager.getPassword(username, false);

      // Password wasn't found, so try old version
      if (StringUtils.isBlank(pwd)) {
        // If nothing is stored under the user name, fall back to the single "ADDUSER" entry. When
        // that entry is found, the password is copied under the user name and the "ADDUSER" entry
        // is set to null, so later runs use the per-user entry.
        pwd = PasswordManager.getValue("ADDUSER", false);

        // If password was found, then re-store using new version
        if (StringUtils.isNotBlank(pwd)) {
          PasswordManager.putPassword(username, pwd);
          PasswordManager.putValue("ADDUSER", null);
        }
      }

    } catch (PasswordException e) {
      logger.error(e.getMessage());
    }
    return pwd;
  }

  /**
   * <p>
   * Entry point.
   * </p>
   *
   * @param args
   */
  public static void main(String args[]) {
    // All the work happens in the CommandBase constructor, so the new instance is not kept.
    new AddUserToLdap(args);
  }

}
