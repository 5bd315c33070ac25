/*
 * Adds a directory user, new or existing, to one or more application servers through remote
 * session beans, giving the user a primary group, a role set and a group set. The base class
 * parses the arguments and calls validateCommandLine to fill the fields here. It then logs in,
 * calls ejbCreate to open the data-source and LDAP sessions, runs runCommand, and finally calls
 * commandLogout. Group and role names come from either a properties file or command-line options,
 * never both. addUser checks every name against the directory before it creates any association.
 */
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

public class AddUserToLdap extends CommandBase {

  /**
   * File name joined to the home directory in filename when -file is not given.
   */
  private static final String DEFAULT_FILENAME = "addUserToLdap.properties";
  private static final String PRIMARY_GROUP_PROPERTY_KEY = "default-primary-group";
  private static final String GROUP_SET_PROPERTY_KEY = "default-group-set";
  private static final String ROLE_SET_PROPERTY_KEY = "default-role-set";
  /**
   * Splits the comma-separated lists given both in options and in the properties file.
   */
  private static final char SEPARATOR = ',';

  /**
   * Static so that validateCommandLine can replace it with the -file value; generateOptions shows
   * this default value in the help text.
   */
  private static String filename = System.getenv("FLEXPM_HOME") + File.separatorChar + DEFAULT_FILENAME;

  /**
   * Both sessions are created in ejbCreate and stay null until then, so commandLogout can tell
   * whether there is anything to release.
   */
  private WmDataSourceSession dataSourceSession = null;
  private WmLdapApiSession ldapSession = null;
  private String newuser;
  private String defaultGroup;
  /**
   * After validateCommandLine, groups may be empty but roles holds at least one name; servers
   * stays null unless -servers is given or validateServers fills it.
   */
  private String[] groups;
  private String[] roles;
  private String[] servers;

  /**
   * Constructor passes the command line to the base class, which parses it and runs the command.
   * If no arguments passed in or the wrong ones get passed in, this prints the usage and exits.
   * @param args
   */
  public AddUserToLdap( String[] args ) {
    // Passing in the script name, so we don't have to create a new wrapper script for every command.
    super( args, "adduserToLdap.sh" );
  }

  /**
   * Close the ejb datasource and ldap sessions.
   */
  protected void commandLogout() throws Exception{
    // The null checks matter because run() calls logout in its finally block even when login or
    // ejbCreate failed before the sessions existed.
    if ( dataSourceSession != null ) dataSourceSession.remove();
    dataSourceSession = null;
    if ( ldapSession != null ) ldapSession.remove();
    ldapSession = null;
  }

  /**
   * Looks up both home interfaces through the base class's cached naming context and creates one
   * session from each. On any of the three failures it logs and returns false, so run() stops
   * before runCommand.
   */
  protected boolean ejbCreate(){
    try{
      InitialContext ic = getInitialContext( pashost, pasnameport );
      dataSourceSession = ((WmDataSourceSessionHome) lookupRemoteInterface( ic, "WmDataSourceHome", WmDataSourceSessionHome.class )).create();
      ldapSession = ((WmLdapApiSessionHome) lookupRemoteInterface( ic, "WmLdapApiHome", WmLdapApiSessionHome.class )).create();
      return true;
    }
    catch( NamingException e ){
      logger.error( "Unable to connect with specified pashost/pasnameport" );
      if ( debug ) logger.error( e.getMessage(), e );
    }
    catch( CreateException e ){
      logger.error( "Failed to create datasource/ldap session" );
      if ( debug ) logger.error( e.getMessage(), e );
    }
    catch ( RemoteException e ) {
      logger.error( e.getMessage() );
    }
    return false;
  }

  /**
   * Generate the options for the command.
   * @return Options
   */
  protected Options generateOptions(){
    // ldapUsername and username are marked required, so the parser throws MissingOptionException
    // and the base class prints usage and exits.
    Options opt = new Options();
    opt.addOption( new Option( "debug", "Verbose logging information for debugging" ) );
    opt.addOption( new Option( "pashost", true, "The hostname of the prospect application server we are administering [" + host + "]" ) );
    opt.addOption( new Option( "pasnameport", true, "The name port of the prospect application server we are administering [" + pasnameport + "]" ) );
    Option O = new Option( "ldapUsername", true, "[REQUIRED] The username of the user executing the operation (SystemAdministrator)" );
    O.setRequired( true );
    opt.addOption( O );
    opt.addOption( new Option( "ldapPassword", true, "The password for the user executing the operation (SystemAdministrator)" ) );
    // Takes no argument; validateCommandLine demands exactly one of -useCrypt and -ldapPassword.
    opt.addOption( new Option( "useCrypt", "Lookup the password for ldapUsername\ncrypt_util.ksh -p <ldapUsername> <password> must have been run" ) );
    O = new Option( "username", true, "[REQUIRED] Userid being added to ldap" );
    O.setRequired( true );
    opt.addOption( O );
    opt.addOption( new Option( "servers", true, "Comma separated set of servers to associate with the user. If not specified all " + "servers configured on this instance of pweb are used" ) );
    StringBuilder sb = new StringBuilder( 512 );
    sb.append( "Full path to file containing defaultgroup/roles/groups\n[" ).append( filename ).append( "]\n" );
    opt.addOption( new Option( "file", true, sb.toString() ) );
    opt.addOption( new Option( "defaultgroup", true, "Name of default group for user." ) );
    opt.addOption( new Option( "groups", true, "Comma separated list of groups for user." ) );
    opt.addOption( new Option( "roles", true, "Comma separated list of roles for user." ) );
    return opt;
  }

  /**
   * Printed after the option help, documenting the three keys that readFile reads.
   */
  protected String getUsageFooter() {
    StringBuilder sb = new StringBuilder( 512 );
    sb.append( "\n---------\nSample File Format:\n\n" );
    sb.append( "   # The primary group of the user.\n" );
    sb.append( "   # Must match a watchmarkgroupname in LDAP (under ou=Groups)\n" );
    sb.append( "   default-primary-group=Everybody\n\n" );
    sb.append( "   # Set of groups to add separated by commas.\n" );
    sb.append( "   # Must match a watchmarkgroupname in LDAP (under ou=Groups)\n" );
    sb.append( "   default-group-set=Everybody\n\n" );
    sb.append( "   # Set of roles to add separated by commas.\n" );
    sb.append( "   # Must match a watchmarkrolename in LDAP (under ou=Roles)\n" );
    sb.append( "   default-role-set=WebUserNormal\n" );
    return sb.toString();
  }

  /**
   * Called by run() after login; contains the logic to run the command line command
   * @return
   */
  protected int runCommand(){
    // Any failure from addUser is logged and turned into ERROR_EXIT (3), which the base
    // constructor passes to System.exit.
    try{
      return addUser();
    }
    catch( LocalizedException e ){
      if ( debug ) logger.error( e.getMessage(), e );
      else logger.error( e.getMessage() );
    }
    catch( RemoteException e ){
      if ( debug ) logger.error( e.getMessage(), e );
      else logger.error( e.getMessage() );
    }
    return ERROR_EXIT;
  }

  private int addUser() throws LocalizedException, RemoteException{
    int exitval = ERROR_EXIT;
    // The checks short-circuit in this order, and validateServers runs first because it may fill
    // servers with every data source name.
    if ( !validateServers() || !validateGroups() || !validateRoles() ) return exitval;

    WmInetUser wmInetUser = new WmInetUser( newuser );
    // An existing entry for the user is reused; only when none is found is a new user added.
    WmUser wmUser = ldapSession.getUserForInetUser( wmInetUser );
    if ( wmUser == null ){
      wmUser = new WmUser( newuser );
      wmUser.setInetUser( wmInetUser );
      ldapSession.addUser( wmUser );
    }

    WmGroup wmGroup = new WmGroup( defaultGroup );
    // The association needs one role, so it gets the first; roles is never empty here. For roles
    // "A,B" the association uses A, then assignRoles assigns A (an already-assigned error is
    // ignored) and B.
    WmRole wmRole = new WmRole( roles[0] );
    // One server object is reused, with its name reset on each pass of the loop.
    WmServer wmServer = new WmServer();
    // Result is NOTHING_TODO_EXIT (1) if every server already had the user, or SUCCESSFUL_EXIT (0)
    // once any server is added. With servers s1,s2 where only s1 has the user, s1 is skipped with
    // a warning, s2 is added, and the result is 0.
    exitval = NOTHING_TODO_EXIT;
    for ( int i = 0; i < servers.length; i++ ){
      wmServer.setServerName( servers[i] );
      if ( ldapSession.getUserDataByServer( wmUser, wmServer ) != null ){
        logger.warn( "User " + newuser + " already exists on server " + servers[i] + ".  Skipping..." );
      }
      else{
        ldapSession.createServerUserAssociation( wmServer, wmUser, wmRole, wmGroup );
        assignRoles( wmUser, wmServer );
        assignGroups( wmUser, wmServer );
        logger.info( "User " + newuser + " added to server " + servers[i] );
        exitval = SUCCESSFUL_EXIT;
      }
    }
    return exitval;
  }
  
  private boolean validateRoles() throws LocalizedException, RemoteException{
    // contains compares with equals, so a probe holding only a role name is set and tested against
    // the directory's full role list.
    List<?> lsRoles = Arrays.asList( ldapSession.getRoles() );
    WmRole wmRole = new WmRole();
    for ( int i = 0; i < roles.length; i++ ){
      wmRole.setRoleName( roles[i] );
      // Stops at the first unknown role, before anything in the directory has been changed.
      if ( !lsRoles.contains( wmRole ) ){
        logger.error( "Role does not exist: " + roles[i] );
        return false;
      }
    }
    return true;
  }

  private boolean validateGroups() throws LocalizedException, RemoteException{
    List<?> lsGroups = Arrays.asList( ldapSession.getGroups() );
    // The default group is checked first, then each listed group, all against one fetched group
    // list.
    WmGroup wmGroup = new WmGroup( defaultGroup );
    if ( !lsGroups.contains( wmGroup ) ){
      logger.error( "Group does not exist: " + defaultGroup );
      return false;
    }
    for ( int i = 0; i < groups.length; i++ ){
      wmGroup.setGroupName( groups[i] );
      if ( !lsGroups.contains( wmGroup ) ){
        logger.error( "Group does not exist: " + groups[i] );
        return false;
      }
      // Admin is rejected in any letter case even when it exists in the directory.
      if ( "Admin".equalsIgnoreCase( wmGroup.getGroupName() ) ){
        logger.error( "Admin group will be added based on privileges in the specified roles.  It may not be specified in the group list" );
        return false;
      }
    }
    return true;
  }

  private boolean validateServers() throws LocalizedException, RemoteException{
    List<?> lsServers = Arrays.asList( dataSourceSession.getAllDataSourcesLocal() );
    // Without -servers every data source name is used unchecked. If there are none, servers is
    // empty and addUser returns NOTHING_TODO_EXIT.
    if ( servers == null || servers.length == 0 ){
      servers = new String[lsServers.size()];
      for ( int i = 0; i < lsServers.size(); i++ ){
        servers[i] = ((WmDataSourceValue) lsServers.get( i )).getName();
      }
      return true;
    }

    // A probe holding only the name is matched through equals against the data sources.
    WmDataSourceValue wmDSV = new WmDataSourceValue();
    for ( int i = 0; i < servers.length; i++ ){
      wmDSV.setName( servers[i] );
      if ( !lsServers.contains( wmDSV ) ){
        logger.error( "Server is not associated with pweb or does not exist: " + servers[i] );
        return false;
      }
    }
    return true;
  }

  private void assignRoles( WmUser wmUser, WmServer wmServer ) throws LocalizedException, RemoteException{
    WmRole wmRole = new WmRole();
    for ( int i = 0; i < roles.length; i++ ){
      wmRole.setRoleName( roles[i] );
      try{
        ldapSession.assignRole( wmUser, wmServer, wmRole );
      }
      catch( LocalizedException e ){
        // An already-assigned error is ignored, so repeats such as the association's first role do
        // not fail. Any other error propagates and stops the remaining servers.
        if ( !"ldap.role.assign.already_assigned".equals( e.getKey() ) ) throw e;
      }
    }
  }

  private void assignGroups( WmUser wmUser, WmServer wmServer ) throws LocalizedException, RemoteException{
    WmGroup wmGroup = new WmGroup();
    for ( int i = 0; i < groups.length; i++ ){
      wmGroup.setGroupName( groups[i] );
      try{
        ldapSession.assignGroup( wmUser, wmServer, wmGroup );
      }
      catch( LocalizedException e ){
        // Same tolerance as assignRoles, keyed on the group error code.
        if ( !"ldap.group.assign.already_exists".equals( e.getKey() ) ) throw e;
      }
    }
  }

  /**
   * Validate the data entered and placed either on the command line or in a file to ensure all data is good for receiving.
   */
  protected void validateCommandLine( CommandLine cmd ){
    // printUsage calls System.exit, so a failed check here or in the validate helpers never
    // returns. Neither option given, or both, is rejected.
    if ((!cmd.hasOption( "ldapPassword" ) && !cmd.hasOption( "useCrypt" )) || (cmd.hasOption( "ldapPassword")   && cmd.hasOption( "useCrypt" ))  ){
      logger.error( "Either ldapPassword or useCrypt must be specified" ); 		// an error message and exit
      printUsage();
    }
    // The file is read whenever none of the three options is given, even without -file, in which
    // case the default path is used.
    boolean allowFile = !( cmd.hasOption( "defaultgroup" ) || cmd.hasOption( "groups" ) || cmd.hasOption( "roles" ) );
    if ( cmd.hasOption( "file" ) && !allowFile ){
      logger.error( "-file can not be used with -defaultgroup,-groups, or -roles" );
      printUsage();
    }
    filename = cmd.getOptionValue( "file", filename );
    username = cmd.getOptionValue( "ldapUsername" );
    password = cmd.getOptionValue( "ldapPassword" );
    newuser = cmd.getOptionValue( "username" );
    // Each host and port option falls back to the value taken from the environment in the base
    // class.
    pashost = cmd.getOptionValue( "pashost", pashost );
    pasnameport = cmd.getOptionValue( "pasnameport", pasnameport );
    boolean useCrypt = cmd.hasOption( "useCrypt" );

    if ( allowFile ){
      readFile();
      validateString( defaultGroup, PRIMARY_GROUP_PROPERTY_KEY + " is not specified correctly in the file" );
      // A file may leave the group set empty (minimum 0), but must name at least one role.
      validateStringArray( groups, 0, GROUP_SET_PROPERTY_KEY + " is not specified correctly in the file" );
      validateStringArray( roles, 1, ROLE_SET_PROPERTY_KEY  + " is not specified correctly in the file" );
    }
    else{ // get values from command line
      defaultGroup = cmd.getOptionValue( "defaultgroup" );
      groups = getStringArray( cmd.getOptionValue( "groups" ), SEPARATOR );
      roles = getStringArray( cmd.getOptionValue( "roles" ), SEPARATOR );
      validateString( defaultGroup, "-defaultgroup must be specified if -roles or -groups specified" );
      validateStringArray( roles, 1, "-roles with at least one value if -defaultGroup or -groups specified" );
      // Without -groups, getStringArray of null yields an empty array, so assignGroups assigns
      // nothing.
      if ( cmd.hasOption( "groups" ) ) validateStringArray( groups, 1, "-groups must have at least one value if specified" );
    }
    if ( cmd.hasOption( "servers" ) ){
      servers = getStringArray( cmd.getOptionValue( "servers" ), SEPARATOR );
      // An input such as "," splits into an empty array and fails the minimum of one.
      validateStringArray( servers, 1, "At least one server must be provided with -server option");
    }
    validateString( username, "-ldapUsername must be specified with a value" );
    validateString( newuser, "-username must be specified" );
    validateString( pasnameport, "PAS_NAME_PORT not in environment, requiring -pasnameport" );
    // Called only for validation; a non-integer port prints usage and exits, and the parsed value
    // is discarded.
    convertToInteger( pasnameport, "pasnameport is not an integer" );
    validateString( pashost, "DBHOST not in environment, requiring -pashost" );
    // validate password last since it may have to be looked up
    if ( useCrypt ) password = lookupPassword();
    // The crypt lookup is keyed on username, which is validated just above. A null lookup result
    // ends here with usage.
    validateString( password, "password not specified or password could not be found via crypt_util.ksh"  );

  }

  /**
   * A missing key gives a null default group or an empty array, which the validate calls after
   * readFile reject as needed.
   */
  private void readFile() {
    Reader reader = null;
    Properties props = new Properties();
    try {
      props.load( new FileInputStream( filename ) );
      defaultGroup = props.getProperty( PRIMARY_GROUP_PROPERTY_KEY );
      groups = getStringArray( props.getProperty( GROUP_SET_PROPERTY_KEY ), SEPARATOR );
      roles = getStringArray( props.getProperty( ROLE_SET_PROPERTY_KEY ), SEPARATOR );
    } catch ( FileNotFoundException e ) {
      logger.error( "Unable to find file: " + filename );
      printUsage();
    } catch ( IOException e ) {
      logger.error( "Unable to read file: " + filename );
      if ( debug ) logger.error( e.getMessage() );
      printUsage();
    } finally {
      WmIoUtil.close( reader );
    }
  }

  /**
   * Lookup the password using either ldapUsername or ADDUSER
   * @return
   */
  private String lookupPassword(){
    // Tries the entry stored under username first. If blank, it takes the ADDUSER value and moves
    // it to username, clearing ADDUSER, so later runs find it directly. A PasswordException is
    // logged and null is returned.
    String lookupPassword = null;
    try{
      lookupPassword = PasswordManager.getPassword( username, false );
      if ( StringUtils.isBlank( lookupPassword ) ){
        lookupPassword = PasswordManager.getValue( "ADDUSER", false );
        if ( StringUtils.isNotBlank( lookupPassword ) ){
          PasswordManager.putPassword( username, lookupPassword );
          PasswordManager.putValue( "ADDUSER", null );
        }
      }
    }
    catch( PasswordException pe ){
      logger.error( pe.getMessage() );
    }
    return lookupPassword;
  }

  /**
   * Instantiates this class, which runs the command with the passed in arguments.
   * @param args
   */
  public static void main( String[] args ) {
    // The constructor does all the work and ends with System.exit, so nothing after this call
    // runs.
    new AddUserToLdap( args );
  }
}
