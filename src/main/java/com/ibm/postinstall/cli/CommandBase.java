package com.ibm.postinstall.cli;

import com.jalnorex.common.util.JaasLoginUtil;

import java.io.File;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

import org.apache.commons.cli.BasicParser;
import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.HelpFormatter;
import org.apache.commons.cli.MissingOptionException;
import org.apache.commons.cli.Options;
import org.apache.commons.cli.ParseException;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Appender;
import org.apache.log4j.Logger;
import org.apache.log4j.xml.DOMConfigurator;

/**
 * This is the base class which used by all command line methods.
 * Contains all the logic for successful login, logout, and running the command to be used.
 */
public abstract class CommandBase {
  /**
   * Read when the class loads; initializeLog4j builds its configuration path from this value.
   */
  protected static final String CONF_DIR = System.getProperty( "conf.dir" );
  protected static final int SUCCESSFUL_EXIT = 0;
  /**
   * Exit-code contract used by the scripts: 0 means success, 1 means nothing to do, 3 means error.
   */
  protected static final int ERROR_EXIT = 3;
  protected static final int NOTHING_TODO_EXIT = 1;
  protected static final String host = System.getenv( "DBHOST" );

  protected Logger logger = Logger.getLogger( getClass() );
  /**
   * Static and never set here, so it stays false unless a subclass assigns it.
   */
  protected static boolean debug = false;
  protected String username = null;
  protected String password = null;
  protected String pasnameport = System.getenv( "PAS_NAME_PORT" );
  protected String pashost = host;

  private String scriptName = null;
  private InitialContext initialContext = null;
  private LoginContext login = null;
  private Options options;
  /**
   * Starts as ERROR_EXIT, so an exit before runCommand finishes reports an error.
   */
  private int exitcode = ERROR_EXIT;

  static {
    initializeLog4j();
  }

  /**
   * Constructor runs the command with the given command line and then exits with its exit code.
   * If no arguments passed in or the wrong ones get passed in, this prints the usage and exits.
   * @param args
   * @param scriptName
   */
  protected CommandBase( String[] args, String scriptName ) {
    this.scriptName = scriptName;
    try {
      run( args );
    }catch( NullPointerException npe ){
      logger.error( "NullPointerException", npe );
      exitcode = ERROR_EXIT;
    }catch( Exception e ){
      if ( debug ) logger.error( "Failure cause: " + e.getMessage(), e );
      else logger.error( "Failure cause: " + e.getMessage() );
      exitcode = ERROR_EXIT;
    }
    // Always ends the JVM, even on success, so subclass constructors must do nothing after
    // super().
    System.exit( exitcode );
  }

  /**
   * Uses the options to populate itself, as well as call the validate method.  It then passes to a try catch which wraps around the login and running of the command line command.
   * @param args
   */
  private void run( String[] args ){
    CommandLine cmd = null;
    boolean tryLogin = false;
    try{
      cmd = parseArgs( args );
      // parseArgs never returns null to this line, because printUsage exits first.
      if ( !isValidArgs( cmd, args ) ){
        exitcode = ERROR_EXIT;
        printUsage();
        return;
      }

      // check command line for required values and initialize the variables declared above.
      validateCommandLine( cmd );

      if ( debug ){
        logger.info( "Debug messages have been enabled!" );
      }

      // Login and session creation must both succeed before runCommand runs; on failure exitcode
      // stays ERROR_EXIT.
      if ( !login( "client" ) ) return;
      if ( !ejbCreate() ) return;
      logger.info( "Connection complete." );
      tryLogin = true;
      exitcode = runCommand();
    }
    finally{
      if ( tryLogin ) logger.info( "Closing connection to [" + pashost + "]." );
      // Runs even after a failed login; logout and commandLogout must cope with null state.
      logout();
    }
  }

  /**
   * Passed in the options and the command line arguments, this will return a true/false if the number of unknown/invalid fields were passed in or not.
   * @param cmd
   * @param args
   * @return
   */
  protected boolean isValidArgs( CommandLine cmd, String[] args ){
    if ( cmd.getArgList().size() > 0 ){
      logger.error( "Unrecognised arguments have been submitted." );
      return false;
    }
    return true;
  }

  /**
   * Passed in the command line argument, this program uses a BasicParser to validate all the missing options and returns a CommandLine which is used later
   * @param args
   * @return
   */
  protected CommandLine parseArgs( String[] args ){
    try{
      // The final true stops parsing at the first unrecognised token, which is left in the
      // argument list for isValidArgs to report.
      return new BasicParser().parse( getOptions(), args, true );
    }catch( MissingOptionException moe ){
      logger.error( "Required option(s) missing: " + moe.getMessage() );
    }catch( ParseException pe ){
      logger.error( pe.getMessage() );
    }
    printUsage();
    // Not reached in practice, because printUsage calls System.exit.
    return null;
  }

  /**
   * Implemented by each subclass and called by run() method.  This is to validate all the passed in fields by the CommandLine.
   * @param cmd
   */
  protected abstract void validateCommandLine( CommandLine cmd );

  protected abstract int runCommand();

  /**
   * Logs in the user by starting up a JaasLoginUtil and logging in the user.
   * @param moduleName
   * @return
   */
  protected boolean login( String moduleName ){
    boolean retval = false;
    logger.info( "Connecting to [" + pashost + ":" + pasnameport + "] as " + username + "...");
    try{
      login = JaasLoginUtil.login( username, password, moduleName );
      retval = true;
    }
    catch( LoginException le ){
      String errMessage = "Failed to initialize login module: " + le.getLocalizedMessage();
      exitcode = ERROR_EXIT;
      if ( debug ) logger.error( errMessage, le );
      else logger.error( errMessage );
    }
    return retval;
  }

  protected abstract void commandLogout() throws Exception;

  /**
   * Close the command's sessions, the naming context and the JAAS login.
   */
  protected void logout(){
    try{
      // Command sessions are closed before the naming context they were looked up from.
      commandLogout();
      if ( null != initialContext ){
        if ( debug ) logger.info( "Cleaning up..." );
        initialContext.close();
        initialContext = null;
      }
    }
    catch( Exception e ){
      if ( debug ) logger.error( "Failure to logout: " + e.getMessage(), e );
      else logger.error( "Failure to logout: " + e.getMessage() );
    }
    finally{
      // Runs even when commandLogout throws, and may receive null when the login never succeeded.
      JaasLoginUtil.logout( login );
    }
  }

  /**
   * Create an initial context using the jboss properties
   * @param host
   * @param port
   * @return
   * @throws NamingException
   */
  protected InitialContext getInitialContext( String host, String port ) throws NamingException{
    // The context is cached, so later calls reuse the first host and port whatever arguments they
    // receive.
    if ( initialContext == null ){
      Hashtable<String, String> ht = new Hashtable<String, String>();
      ht.put( Context.INITIAL_CONTEXT_FACTORY, "org.jnp.interfaces.NamingContextFactory" );
      ht.put( Context.PROVIDER_URL, "jnp://" + host + ":" + port );
      ht.put( "java.naming.factory.url.pkgs", "org.jboss.naming:org.jnp.interfaces" );
      initialContext = new InitialContext( ht );
    }
    return initialContext;
  }

  protected Object lookupRemoteInterface( Context ic, String resource, Class<?> classobj )
  throws NamingException, ClassCastException{
    // The object must be narrowed rather than cast, because remote stubs from JNDI need
    // PortableRemoteObject.narrow.
    return PortableRemoteObject.narrow( ic.lookup( resource ), classobj );
  }

  protected abstract boolean ejbCreate();

  /**
   * Prints the usage help and footer, then exits with the current exit code.
   */
  protected void printUsage(){
    new HelpFormatter().printHelp( scriptName, getOptions() );
    System.out.print( getUsageFooter() );
    // Ends the JVM, so every validation failure stops processing here with the current exitcode;
    // during validation that is ERROR_EXIT.
    System.exit( exitcode );
  }

  protected String getUsageFooter() {
    return null;
  }

  /**
   * Configure the log4j logger using the postinstall-log4j.xml file in the conf.dir.
   */
  protected static void initializeLog4j(){
    DOMConfigurator.configure( new StringBuffer( CONF_DIR ).append( File.separatorChar ).append( "postinstall-log4j.xml").toString() );
    @SuppressWarnings( "unchecked" )
    Enumeration<Appender> e = Logger.getRootLogger().getAllAppenders();
    // Throws NoSuchElementException when the root logger has no appender, which fails class
    // loading.
    e.nextElement().getLayout();
  }

  protected Options getOptions(){
    // Options are built once and cached, so the help text keeps the defaults that were current at
    // first use.
    return options == null ? options = generateOptions() : options;
  }

  protected abstract Options generateOptions();

  /**
   * Checks a string to see if it was given and if not, prints the error message
   * @param value
   * @param errormessage
   */
  protected void validateString( String value, String errormessage ){
    if ( StringUtils.isBlank( value ) ){
      logger.error( errormessage );
      printUsage();
    }
  }

  /**
   * Validates any string array that gets passed in based on the minCount variable and then produces an error message when necessary
   * @param value
   * @param minCount
   * @param errormessage
   */
  protected void validateStringArray( String[] value, int minCount, String errormessage ){
    // minCount 0 accepts any non-null array; minCount 1 also needs a non-blank first element. For
    // example, "a,b" gives ["a","b"], which passes.
    if ( value == null || value.length < minCount || 
        !( minCount == 0 || minCount > 0 && StringUtils.isNotBlank( value[0] ) ) ){
      logger.error( errormessage );
      printUsage();
    }
  }

  /**
   * Get the string[] of arguments that are separated by separator and then remove any extra spaces that might have been around them
   * @param allgroups
   * @param separator
   * @return
   */
  protected String[] getStringArray( String allgroups, char separator ){
    // Null input gives an empty array, not null. Repeated separators produce no empty items, so "
    // a, ,b" gives ["a","","b"], with the blank middle item left after stripping.
    String[] items = StringUtils.split( allgroups, separator );
    if ( items == null ) items = new String[0];
    return StringUtils.stripAll( items );
  }

  /**
   * Checks a string to see if it can parse into a number and then return it as a number if so. If not it shows an error
   * @param value
   * @param message
   * @return
   */
  protected int convertToInteger( String value, String message ){
    int returnValue = 0;
    boolean valid = false;
    try{
      if ( StringUtils.isNotBlank( value ) ){
        returnValue = Integer.parseInt( value );
        valid = true;
      }
    }
    catch( NumberFormatException nfe ){
      if ( debug ) logger.error( nfe.getMessage() );
    }
    // Blank input and input that is not a number both end in printUsage, so 0 is returned only
    // when it was actually parsed.
    if ( !valid ){
      logger.error( message );
      printUsage();
    }
    return returnValue;
  }
}
