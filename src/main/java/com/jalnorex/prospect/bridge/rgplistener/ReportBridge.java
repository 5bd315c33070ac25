/*
 * Runs a socket listener that accepts report requests, caps how many run at once, and hands each
 * accepted connection to an RGPHandler on its own thread. Setup reads a properties file, which
 * also rebuilds the log4j root logger and the JNDI settings, then binds the server socket and
 * registers a port@address identity with a service monitor. Unless standalone, main first checks
 * through JNDI that a report processor is registered and that a ProspectDS for the JDBC URL
 * exists, creating one if allowed. Load counters shared under the object's lock let a separate
 * monitor thread send allocate or free resource messages as the net load changes.
 */
package com.jalnorex.prospect.bridge.rgplistener;

import com.jalnorex.common.ipc.Messenger;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.logging.LogLevel;
import com.jalnorex.prospect.common.ProspectURL;
import com.jalnorex.prospect.datasources.ProspectDSValue;
import com.jalnorex.prospect.datasources.ejb.DSAdmin;
import com.jalnorex.prospect.datasources.ejb.DSAdminHome;
import com.jalnorex.prospect.jddsqlserver.ddsql.ddsql.WmDBConnectionInfo;
import com.jalnorex.prospect.rpcontroller.RPControllerSession;
import com.jalnorex.prospect.rpcontroller.RPControllerSessionHome;
import com.jalnorex.prospect.rpcontroller.ReportProcessorDescriptor;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.channels.ServerSocketChannel;
import java.nio.channels.SocketChannel;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.Properties;

import javax.ejb.CreateException;
import javax.naming.InitialContext;
import javax.naming.NamingException;

import org.apache.log4j.DailyRollingFileAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

/**
 * Passes itself to every RGPHandler it creates, so handlers report load changes through this
 * object's synchronized methods.
 */
public class ReportBridge implements LoadMonitor {
  /**
   * configureFromProperties spells these same property names as literals, so renaming a key here
   * does not change what is read.
   */
  public static final String DSADMINHOME_KEY = "dsAdminHome";
  public static final String JDBCURL_KEY = "jdbcUrl";
  public static final String JDBCUSER_KEY = "jdbcUser";
  public static final String JDBCPASSWD_KEY = "jdbcPasswd";
  public static final String CREATEJDSIFABSENT_KEY = "createJDSIfAbsent";
  public static final String REMOVEJDSONEXIT_KEY = "removeJDSOnExit";
  public static final String STANDALONE_KEY = "standalone";
  public static final String PORT_KEY = "port";
  public static final String LOCALIDENTITY_KEY = "localIdentity";
  public static final String SERVICEMONITOR_KEY = "serviceMonitor";
  public static final String SERVICETOREGISTER_KEY = "serviceToRegister";
  public static final String SOCKETTIMEOUT_KEY = "socketTimeout";
  public static final String LOGLEVEL_KEY = "logLevel";
  public static final String LOGFILE_KEY = "logFile";
  public static final String JNDIDSNAME_KEY = "jndiDSName";
  public static final String LOGPATTERN_KEY = "logPattern";
  public static final String LOGROLLINGPATTERN_KEY = "logRollingPattern";
  public static final String JNDIFACTORY_KEY = "java.naming.factory.initial";
  public static final String JNDIPROVIDER_KEY = "java.naming.provider.url";
  public static final String JNDIPKGS_KEY = "java.naming.factory.url.pkgs";
  public static final String PHYSICALMEMORY_KEY = "physicalMemory";
  public static final String PERCENTMEMORYAVAIL_KEY = "percentMemoryAvailable";
  public static final String HASHAREASIZE_KEY = "hashAreaSize";
  public static final String SORTAREASIZE_KEY = "sortAreaSize";
  public static final String SORTAREARETAINEDSIZE_KEY = "sortAreaRetainedSize";
  public static final String PARALLELDEGREE_KEY = "parallelDegree";
  public static final String CONCURRENTREPORTS_KEY = "maxConcurrentReports";
  public static final String PROPERTIES_FILE = "bridge.properties";
  /**
   * Static and shared by all instances; filled at the end of configureFromProperties, so every
   * later getInitialContext call uses the most recently loaded settings.
   */
  private static Properties _initialContextProperties = null;
  private String _serviceToRegister = "DDSQL";
  private int _port;
  private String _serviceMonitorString;
  /**
   * Passed to the server socket as SO_TIMEOUT in milliseconds; the required socketTimeout property
   * always replaces this default.
   */
  private int _socketTimeout = 1000;
  private String _localIdentity = "";
  private String _dsAdminHome;
  private String _jdbcUrl;
  private String _jdbcUsername;
  private String _jdbcPassword;
  private String _jndiDSName;
  private boolean _createDSIfAbsent;
  private boolean _removeDSOnExit;
  private boolean _standalone;
  private int _maxConcurrentReports = 0;
  private int _physicalMemory = 0;
  private int _percentMemoryAvailable = 0;
  private ProspectURL _targetUrl = null;
  /**
   * Bound once in the constructor and polled by listen until stop clears _ok.
   */
  ServerSocketChannel _serverSocketChannel;
  Messenger _serviceMonitor;
  /**
   * Increments and decrements since runMonitor last drained them; runMonitor resets both to zero,
   * while _load keeps the running total and is never reset.
   */
  int _incLoad = 0;
  int _decLoad = 0;
  int _load = 0;
  /**
   * Cleared only by stop; listen, runMonitor and the monitor thread all stop looping once it is
   * false.
   */
  private boolean _ok = true;
  protected static final Logger _logger = LogHelper.getLogger(ReportBridge.class);

  /**
   * Runs once at class load, before main's body or any constructor.
   */
  static
  {
    BridgeMonitor.init();
    BridgeShutdown.init();
  }

  /**
   * The order matters: properties must be loaded first because they set the port, timeout and
   * monitor address. The socket is already bound when an invalid monitor string makes this
   * constructor throw.
   */
  public ReportBridge(String propertiesFile) throws Exception {
    // this also sets up the logger
    configureFromProperties(propertiesFile);

    _logger.info("Binding server socket to port: " + this._port);
    this._serverSocketChannel = ServerSocketChannel.open();
    // Blocking mode makes accept wait for a connection instead of returning at once.
    this._serverSocketChannel.configureBlocking(true);
    this._serverSocketChannel.socket().setSoTimeout(this._socketTimeout);
    this._serverSocketChannel.socket().bind(new InetSocketAddress(this._port));

    // service monitor identifier has the form port@host
    int atOffset = this._serviceMonitorString.indexOf(64);

    // For "9000@monhost" atOffset is 4, giving port 9000 and host "monhost". A missing separator
    // (-1) or a leading one (0) is rejected below, and a non-numeric port throws
    // NumberFormatException out of the constructor.
    if (atOffset > 0) {
      int port = Integer.parseInt(this._serviceMonitorString.substring(0, atOffset));
      String host = this._serviceMonitorString.substring(atOffset + 1, this._serviceMonitorString.length());
      this._serviceMonitor = new Messenger(host, port);

      String identity = "" + this._serverSocketChannel.socket().getLocalPort() + '@' + this._localIdentity;

      _logger.info("ReportBridge: Registering JDDSQL server using identity: " + identity);

      // Registration happens before listen starts; a failure in send propagates out of the
      // constructor and main exits with status 1.
      new RegisterServiceQuery(this._serviceToRegister, identity).send(this._serviceMonitor);

      _logger.info("ReportBridge: Registered with service monitor: " + port + '@' + host);
    }
    else
    {
      _logger.error("Invalid service monitor identifier: " + this._serviceMonitorString);
      throw new Exception("Invalid service monitor identifier: " + this._serviceMonitorString);
    }
  }

  /**
   * Returns true when there is room for another report. Otherwise it writes an XML ERROR response
   * on the requester's connection and returns false, leaving the connection with the caller. With
   * a limit of 500, a load of 499 is allowed and a load of 500 is rejected.
   */
  protected boolean throttlingAllows(Messenger messenger) throws Exception
  {
    boolean rval = false;

    // Load is the number of reports started and not yet finished, which runMonitor does not reset,
    // so this compares against the current number of active reports.
    if (getLoad() < this._maxConcurrentReports)
    {
      rval = true;
    }
    else
    {
      StringBuilder error = new StringBuilder();
      error.append("<RESPONSE>");
      error.append("  <ERROR Message='Maximum number of reports (");
      error.append(this._maxConcurrentReports).append(") reached.'/>");
      error.append("</RESPONSE>");

      _logger.warn("Rejecting a report because maximum number of concurrent report(" + this._maxConcurrentReports + ") was reached. ");

      messenger.send(error.toString());
    }

    return rval;
  }

  /**
   * Loops until stop clears _ok. Any exception from one connection, including a failed throttle
   * response, is logged and the loop goes on to the next accept.
   */
  public void listen()
  {
    _logger.info("ReportBridge: Listening...");

    while (ok()) {
      try {
        SocketChannel socketChannel = this._serverSocketChannel.accept();

        if (socketChannel != null)
        {
          _logger.info("ReportBridge: Accepted connection from: " + socketChannel.socket().getInetAddress().toString());

          Messenger requester = new Messenger(socketChannel);

          if (throttlingAllows(requester)) {
            RGPHandler handler = null;
            if (!this._standalone)
            {           
            	_logger.debug("ReportBridge: RGPHandler");
            	// A new controller session is looked up for each connection; if the lookup fails,
            	// this is null and the handler receives null.
            	RPControllerSession session = getReportProcessorSession();
            	handler = new RGPHandler(requester, this, session, this._targetUrl, null);
            }
            else
            {
            	_logger.debug("ReportBridge: RGPHandler standalone");
            	// Standalone handlers get no session and build on the configured JDBC settings.
            	// _targetUrl is set only by checkJavaMiddleware, which main skips in standalone
            	// mode, so it is null here.
            	handler = new RGPHandler(requester, this, null, this._targetUrl, new WmDBConnectionInfo(this._jdbcUrl, this._jdbcUsername, this._jdbcPassword));
            }

            // Each accepted request gets its own unpooled thread; only the throttle limits how
            // many exist.
            Thread t = new Thread(handler);
            _logger.debug("ReportBridge: Starting report thread");
            t.start();
          }
        }
      }
      catch (SocketTimeoutException ste) {
        _logger.warn("Timeout", ste);
      } catch (Exception e) {
        _logger.error(e.getMessage(), e);
      }
    }
  }

  /**
   * The properties file is loaded as a classpath resource and defaults to bridge.properties.
   * Arguments other than -propertiesFile are ignored. A trailing flag with no filename prints
   * usage and keeps the default, and any startup exception ends the process with status 1.
   */
  public static void main(String[] args) {
    String propertiesFile = "bridge.properties";

    for (int i = 0; i < args.length; i++) {
      if (args[i].equals("-propertiesFile")) {
        i++;
        if (i < args.length) {
          propertiesFile = args[i];
        } else {
          System.err.println("-propertiesFile must be followed by a filename.");
          showUsage();
        }
      }
    }
    try
    {
      ReportBridge bridge = new ReportBridge(propertiesFile);
      
      if (!bridge.isStandalone())
      {	      
        bridge.checkJavaMiddleware();
      }
      
      bridge.listen();
    }
    catch (Exception e)
    {
      System.err.println("Error starting ReportBridge: " + e.getMessage());
      e.printStackTrace();
      System.exit(1);
    }
  }

  public static void showUsage() {
    System.err.println("Usage: java com.jalnorex.prospectj.prospect.bridge.ReportBridge -port {portnum} -serviceMonitor {port@foo.com} [ -topic {jms-topic-name} ]");
  }

  /**
   * notifyAll wakes a runMonitor blocked in wait so it sees _ok is false and returns.
   */
  public synchronized void stop()
  {
    this._ok = false;

    notifyAll();
  }

  public synchronized boolean ok()
  {
    return this._ok;
  }

  /**
   * notifyAll wakes runMonitor so the new increment is forwarded promptly.
   */
  public synchronized void incLoad()
  {
    this._incLoad += 1;
    this._load += 1;

    notifyAll();
  }

  public synchronized void decLoad()
  {
    this._decLoad += 1;
    this._load -= 1;

    notifyAll();
  }

  public synchronized int getLoad()
  {
    return this._load;
  }

  public boolean isStandalone()
  {
    return this._standalone;
  }

  /**
   * Blocks until a load change or stop, then takes the net difference and resets both counters
   * inside one lock, so no change is lost or counted twice. For example, 3 increments and 1
   * decrement give inc = 2, which sends two allocate queries, while 2 and 2 give 0 and send
   * nothing. Sending happens outside the lock so handlers calling incLoad or decLoad are not
   * blocked by network I/O.
   */
  public void runMonitor() throws Exception {
    int inc = 0;

    synchronized (this)
    {
      while ((this._ok) && (this._incLoad == 0) && (this._decLoad == 0)) {
        try {
          wait();
        } catch (InterruptedException ie) {
          _logger.warn("runMonitor interrupted");
        }
      }
      inc = this._incLoad - this._decLoad;
      this._incLoad = 0;
      this._decLoad = 0;
    }

    if (ok()) {
      Query connectionQuery = null;

      if (inc > 0) {
        connectionQuery = new ResourceQuery(true);
      } else if (inc < 0) {
        connectionQuery = new ResourceQuery(false);
        inc = -inc;
      }
      // connectionQuery is only null when inc is 0, and then this loop does not run.
      while (inc-- > 0)
        connectionQuery.send(this._serviceMonitor);
    }
  }

  /**
   * The thread repeats runMonitor until stop. A failure in one round, such as a failed send, is
   * logged and the next round starts; the thread inherits the caller's daemon setting.
   */
  public void startLoadMonitor()
  {
    new Thread()
    {
      public void run() {
        while (ReportBridge.this.ok())
          try {
            ReportBridge.this.runMonitor();
          } catch (Exception e) {
            ReportBridge._logger.error(e.getMessage(), e);
          }
      }
    }.start();
  }

  /**
   * Builds a fresh context on every call from the shared static properties.
   */
  public static InitialContext getInitialContext()
    throws NamingException
  {
    return new InitialContext(_initialContextProperties);
  }

  /**
   * Ends the process on any failure, with a distinct exit status for each cause: 6 if no
   * controller session, 1 if no registered report processor, 2 on a remote error, 3 on any other
   * controller error, 4 if the ProspectDS check fails and 5 on any other error in that check. On
   * success it stores the ProspectDS URL used by every non-standalone handler.
   */
  public void checkJavaMiddleware()
  {
	  try
	  {
	      RPControllerSession session = getReportProcessorSession();
	
	      if (session == null)
	      {
	        _logger.error("Could not contact JBoss.");
	        System.exit(6);
	      }
	
	      ReportProcessorDescriptor[] rps = session.getRegisteredReportProcessorDescriptors();
	
	      if ((rps == null) || (rps.length == 0)) {
	        throw new IllegalStateException("No Registered Report Processor.");
	      }
	  }
	  catch (IllegalStateException ise)
	  {
	    _logger.error(ise.getMessage(), ise);
	    System.err.println(ise.getMessage());
	    System.exit(1);
	  } 
	  catch (RemoteException re) {
	    String msg = "Error getting registered report processor.";
	    _logger.error(msg, re);
	    System.err.println(msg + " " + re);
	    System.exit(2);
	  } 
	  catch (Exception e)
	  {
	    String msg = "Caught unknown exception while contacting RPController.";
	    _logger.error(msg, e);
	    System.err.println(msg + " " + e);
	    System.exit(3);
	  }

	  try
	  {
	      this._targetUrl = checkProspectDS(this._dsAdminHome, this._jdbcUrl, 
	        this._jdbcUsername, this._jdbcPassword, 
	        this._jndiDSName, this._createDSIfAbsent);
	  }
	  catch (IllegalStateException ise)
	  {
	    _logger.error(ise.getMessage(), ise);
	    System.err.println(ise.getMessage());
	    System.exit(4);
	  } 
	  catch (Exception e)
	  {
	    String msg = "Caught un-expected exception while checking on ProspectDS.";
	    _logger.error(msg, e);
	    System.err.println(msg + " " + e);
	    System.exit(5);
	  }
  }

  /**
   * Returns the URL of the first ProspectDS whose JDBC URL equals the configured one, creating a
   * data source when none matches and creating is allowed. Naming, remote and create errors are
   * logged and rethrown as IllegalStateException; a failed cast of the lookup result is not caught
   * here and reaches the caller's generic handler.
   */
  private ProspectURL checkProspectDS(String dsAdminHome, String jdbcUrl, String jdbcUsername, String jdbcPassword, String jdsName, boolean createIfNeeded)
    throws IllegalStateException
  {
    _logger.info("checkProspectDS: " + jdbcUrl + "(" + jdbcUsername + "/****)");

    ProspectURL result = null;
    try
    {
      InitialContext initialContext = getInitialContext();

      Object objRef = initialContext.lookup(dsAdminHome);

      DSAdminHome dsAdminHomeRef = (DSAdminHome)objRef;

      DSAdmin dsAdmin = dsAdminHomeRef.create();

      ProspectDSValue[] prospectDSArr = dsAdmin.getProspectDSValues();

      // With an empty list and creation allowed, result is set here, so the check below does not
      // create a second data source unless this create returned null.
      if ((prospectDSArr == null) || (prospectDSArr.length == 0)) {
        if (createIfNeeded)
        {
          result = createProspectDS(dsAdmin, jdbcUrl, jdbcUsername, jdbcPassword, jdsName);
        }
        else {
          throw new IllegalStateException("No valid ProspectDSFound.");
        }
      }

      for (int i = 0; prospectDSArr != null && i < prospectDSArr.length; i++) {
        // An exact, case-sensitive string match; URLs differing only in whitespace or case do not
        // match.
        if (!prospectDSArr[i].getJDBCUrl().equals(jdbcUrl)) {
          continue;
        }
        result = prospectDSArr[i].getProspectURL();
        break;
      }

      if (result == null)
      {
        if (createIfNeeded) {
          result = createProspectDS(dsAdmin, jdbcUrl, jdbcUsername, jdbcPassword, jdsName);
        }
        else {
          throw new IllegalStateException("No valid ProspectDSFound.");
        }
      }

    }
    catch (NamingException ne)
    {
      String errorStr = "Could not locate: " + dsAdminHome;
      _logger.warn(errorStr, ne);
      throw new IllegalStateException(errorStr + ": " + ne.getMessage());
    }
    catch (RemoteException re) {
      String errorStr = "Unexpected expection contacting: " + dsAdminHome;
      _logger.warn(errorStr, re);
      throw new IllegalStateException(errorStr + ": " + re.getMessage());
    }
    catch (CreateException ce) {
      String errorStr = "Unable to create: " + dsAdminHome;
      _logger.warn(errorStr, ce);
      throw new IllegalStateException(errorStr + ": " + ce.getMessage());
    }

    return result;
  }

  /**
   * Fills a fresh value object with the JDBC settings and JNDI name and creates the data source
   * from it. Any failure is logged and rethrown as IllegalStateException, which
   * checkJavaMiddleware turns into exit status 4.
   */
  public ProspectURL createProspectDS(DSAdmin _dsAdmin, String jdbcUrl, String jdbcUsername, String jdbcPassword, String jdsName)
    throws IllegalStateException
  {
    ProspectURL purl = null;

    try {
      ProspectDSValue prospectDSValue = _dsAdmin.makeProspectDSValue(null);
      prospectDSValue.setJDBCUrl(jdbcUrl);
      prospectDSValue.setJDBCUsername(jdbcUsername);
      prospectDSValue.setJDBCPassword(jdbcPassword);
      prospectDSValue.setJNDIName(jdsName);

      purl = _dsAdmin.createProspectDSByValue(prospectDSValue).getProspectURL();
    } catch (Exception e) {
      String errorStr = "Error while trying to create ProspectDS";
      _logger.warn(errorStr, e);
      throw new IllegalStateException(errorStr + ": " + e);
    }

    return purl;
  }

  /**
   * Looks up the controller home under the fixed JNDI name RPControllerHome. Failures are only
   * logged and null is returned, so every caller must handle null: checkJavaMiddleware exits, and
   * listen passes it to the handler.
   */
  private RPControllerSession getReportProcessorSession()
    throws IllegalStateException
  {
    _logger.info("getReportProcessorSession");

    RPControllerSession rval = null;
    try
    {
      InitialContext initialContext = getInitialContext();

      Object objRef = initialContext.lookup("RPControllerHome");

      RPControllerSessionHome rpCtrlHome = (RPControllerSessionHome)objRef;

      rval = rpCtrlHome.create();
    }
    catch (NamingException ne) {
      _logger.error("Could not locate: RPControllerHome", ne);
    }
    catch (RemoteException re) {
      _logger.error("Unexpected expection contacting: RPControllerHome", re);
    }
    catch (CreateException ce) {
      _logger.warn("Unable to create: RPControllerHome", ce);
    }

    return rval;
  }

  /**
   * Only writes a log line.
   */
  public void subscribeToStatusTopic(String subscribeToTopic)
  {
    _logger.info("subscribeToStatusTopic");
  }

  /**
   * Returns the trimmed value. A missing key throws IllegalArgumentException naming the key and
   * file, while a key present with a blank value yields an empty string.
   */
  public String getRequiredProp(Properties props, String prop, String file)
  {
    String sval = null;
    try {
      sval = props.getProperty(prop);
    }
    catch (RuntimeException re)
    {
      sval = null;
    }
    if (sval == null) {
      throw new IllegalArgumentException("'" + prop + "' missing in " + file);
    }
    return sval.trim();
  }

  /**
   * A missing key and a non-integer value give the same message. For example, "port= 8080 " yields
   * 8080 after trimming, while "port=abc" throws "'port' missing in bridge.properties".
   */
  public int getRequiredPropInt(Properties props, String prop, String file)
  {
    String errMsg = "'" + prop + "' missing in " + file;

    int rval = 0;
    try {
      String sval = props.getProperty(prop);
      if (sval != null)
        rval = Integer.parseInt(sval.trim());
      else
        throw new IllegalArgumentException(errMsg);
    }
    catch (Exception e)
    {
      throw new IllegalArgumentException(errMsg);
    }

    return rval;
  }

  /**
   * Any exception here, including an unknown properties file, is logged as a warning and thrown
   * on, so the constructor stops before the socket is bound.
   */
  private void configureFromProperties(String propertiesFile) throws IllegalArgumentException, Exception {
    try {
      Properties props = new Properties();

      props.load(getClass().getClassLoader().getResourceAsStream(propertiesFile));

      this._dsAdminHome = props.getProperty("dsAdminHome", "java:/DSAdminHome").trim();

      String logLevelString = props.getProperty("logLevel", "WARN").trim();
      String logFileStr = props.getProperty("logFile", "../log/bridge.log").trim();
      String logPattern = props.getProperty("logPattern", "%d %-5r %-5p [%c] (%t:%x) %m%n").trim();
      String logRollingPattern = props.getProperty("logRollingPattern", "'.'yyyy-MM-dd").trim();
      // The root logger is set to INFO just long enough to write the startup line whatever level
      // is configured, then set to the configured level. LogLevel.toLevel is given WARN as its
      // fallback.
      Level iLevel = LogLevel.toLevel("info", Level.WARN);
      Level logLevel = LogLevel.toLevel(logLevelString, Level.WARN);
      DailyRollingFileAppender appender = new DailyRollingFileAppender(new PatternLayout(logPattern), logFileStr, logRollingPattern);
      // Replaces every existing root appender with the single daily rolling file appender, so all
      // output goes to logFile.
      Logger.getRootLogger().removeAllAppenders();
      Logger.getRootLogger().addAppender(appender);
      Logger.getRootLogger().setLevel(iLevel);
      Date now = new Date();
      _logger.info(now.toString() + " Bridge log level: " + logLevelString + " (" + logLevel.toString() + ")");
      Logger.getRootLogger().setLevel(logLevel);

      this._jndiDSName = props.getProperty("jndiDSName", "DefaultProspectDS").trim();

      // Boolean.valueOf is true only for "true" in any letter case, so any other spelling reads as
      // false.
      this._createDSIfAbsent = Boolean.valueOf(props.getProperty("createJDSIfAbsent", "true").trim()).booleanValue();

      this._removeDSOnExit = Boolean.valueOf(props.getProperty("removeJDSOnExit", "false").trim()).booleanValue();
      this._standalone = Boolean.valueOf(props.getProperty("standalone", "false").trim()).booleanValue();
      this._serviceToRegister = props.getProperty("serviceToRegister", "DDSQL").trim();

      this._jdbcUrl = getRequiredProp(props, "jdbcUrl", propertiesFile);
      this._jdbcUsername = getRequiredProp(props, "jdbcUser", propertiesFile);
      this._jdbcPassword = getRequiredProp(props, "jdbcPasswd", propertiesFile);
      this._serviceMonitorString = getRequiredProp(props, "serviceMonitor", propertiesFile);
      this._port = getRequiredPropInt(props, "port", propertiesFile);
      this._socketTimeout = getRequiredPropInt(props, "socketTimeout", propertiesFile);
      this._physicalMemory = getRequiredPropInt(props, "physicalMemory", propertiesFile);
      this._percentMemoryAvailable = getRequiredPropInt(props, "percentMemoryAvailable", propertiesFile);

      // Defaults to this host's IP address. A missing localIdentity makes trim throw, which the
      // empty catch absorbs, and an empty value also keeps the default.
      this._localIdentity = InetAddress.getLocalHost().getHostAddress();

      try {
        String buf = props.getProperty("localIdentity").trim();
        if (buf.length() > 0)
          this._localIdentity = buf;
      }
      catch (Exception ignored) {
      }
      // Only a positive integer overrides the default of 500; a missing, non-numeric, zero or
      // negative value leaves 500.
      int defaultMax = 500;
      this._maxConcurrentReports = defaultMax;

      try
      {
        int buf = Integer.parseInt(props.getProperty("maxConcurrentReports").trim());
        if (buf > 0)
          this._maxConcurrentReports = buf;
      }
      catch (Exception ignored) {
      }
      if (this._maxConcurrentReports == 0) {
        this._maxConcurrentReports = 1;
      }
      _logger.info("maxConcurrentReports = " + this._maxConcurrentReports);

      if (_logger.isDebugEnabled()) {
        _logger.debug("_rpControllerHome = RPControllerHome");
        _logger.debug("_dsAdminHome = " + this._dsAdminHome);
        _logger.debug("_jdbcUrl = " + this._jdbcUrl);
        _logger.debug("_jdbcUsername = " + this._jdbcUsername);
        _logger.debug("_jdbcPassword = ****");
        _logger.debug("_jndiDSName = " + this._jndiDSName);
        _logger.debug("_createDSIfAbsent = " + this._createDSIfAbsent);
        _logger.debug("_removeDSOnExit = " + this._removeDSOnExit);
        _logger.debug("_standalone = " + this._standalone);
        _logger.debug("_serviceToRegister = " + this._serviceToRegister);
        _logger.debug("_port = " + this._port);
        _logger.debug("_serviceMonitorString = " + this._serviceMonitorString);
        _logger.debug("_socketTimeout = " + this._socketTimeout);
        _logger.debug("_maxConcurrentReports = " + this._maxConcurrentReports);
        _logger.debug("_physicalMemory = " + this._physicalMemory);
        _logger.debug("_percentMemoryAvailable = " + this._percentMemoryAvailable);
      }

      // Set last, so an earlier exception leaves the previous static settings in place. Defaults
      // point at a jnp naming server on localhost port 1099.
      _initialContextProperties = new Properties();
      _initialContextProperties.put("java.naming.factory.initial", props.getProperty("java.naming.factory.initial", "org.jnp.interfaces.NamingContextFactory").trim());
      _initialContextProperties.put("java.naming.provider.url", props.getProperty("java.naming.provider.url", "jnp://localhost:1099").trim());
      _initialContextProperties.put("java.naming.factory.url.pkgs", props.getProperty("java.naming.factory.url.pkgs", "org.jboss.naming:org.jnp.interfaces").trim());
    }
    catch (Exception e)
    {
      _logger.warn(e.getMessage(), e);
      throw e;
    }
  }
}
