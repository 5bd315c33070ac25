package com.ibm.tivoli.tnpmw.loader.log;

import com.ibm.tivoli.tnpmw.loader.cache.nc.RehomingScenario;
import com.ibm.tivoli.tnpmw.loader.config.LoaderConfig;
import com.ibm.tivoli.tnpmw.loader.multithreading.ThreadController;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;

public class LoaderLogger {
	
	/* names of the loggers */
	/** name of the statistics loggers */
	private static final String STATS_LOGGER = "njloader.statistics";
	/** name of the loggers for rehoming messages */
	private static final String REHOMING_LOGGER = "njloader.rehoming";
	/** root logger */
	private static final String ROOT_LOGGER = "log4j.logger.com.ibm.tivoli.tnpmw.loader";
	
	/** loggers for the rehomed entities */
	private static Logger rehomingLogger;
	/** loggers for statistics entities */
	private static Logger[] statLoggers;
	/** logger for the enclosing class */
	private Logger logger;
	
	/* resources bundles containing messages */
	/** bundle for statistics */
	private static ResourceBundle[] statBundles;
	/** bundle containing messages, not statistics */
	private static ResourceBundle msgBundle;
	
	/** base name of the package storing resource bundles */
	private static final String RESOURCE_BASE = "resources.com.ibm.tivoli.tnpmw.loader.log";

	/** text for messages without proper localization */
	static final String NOT_LOCALIZED_MSG = "Could not localize message: ";
	
	/**
	 * flag indicating that the statostics file header has been printed
	 */
	private static boolean statHeaderPrinted = false;

	static {
		// Messages are loaded at class load time so that localise works before configure runs; the
		// bundle can be null if it is missing.
		msgBundle = loadBundle("messages");
	}

	public static void configure(LoaderConfig config) {
		
		Properties prop = null;
		try {
			// The first lookup uses virtuo.home, or the current directory if it is unset. If that
			// fails, it retries under <dir.build or virtuo.home>/core. If both fail, log4j falls
			// back to its basic console configuration and the method returns.
			prop = getFileProperties(System.getProperty("virtuo.home", "."), config);
			printProperties(prop);
		} catch (Exception e) {
			try {
				prop = getFileProperties(System.getProperty("dir.build", System.getProperty("virtuo.home")) + "/core", config);
			} catch (Exception e1) {
				// The exception reported is the first one; the exception from the fallback attempt
				// is discarded.
				processException("Log4j config file not found.", e);
				return;
			}
		}
		
		PropertyConfigurator.configure(prop);
		
		ArrayList<String> supportedFormats = null;
		try {
			/* set parts of properties from the db log configuration */
			setDbProperties(config, prop);
			printProperties(prop);
		} catch (Exception e) {
			processException("Incorrect database log config.", e);
			return;
		}
		
		try {
			/* set parts of properties from the db statistics configuration */
			supportedFormats = setStatProperties(config, prop);
			printProperties(prop);
		} catch (Exception e) {
			processException("Error configuring statistical loggers", e);	
			return;
		}
		
		try {
			/* only system loader has rehoming messages */
			String configName = config.getLoaderName();
			boolean isMasterCache = configName.equals("nc_cache");
			boolean isAlarmCache = configName.equals("alarm_cache");
			boolean isSystem = isMasterCache || isAlarmCache;
			isSystem = isSystem || configName.equals("loader_admin");
			isSystem = isSystem || configName.equals("SYSTEM");
			isSystem = isSystem || configName.equals("inuse_cleaner");

			Iterator iter = prop.keySet().iterator();
			while (iter.hasNext()) {
				String name = (String) iter.next();
				// System loaders other than nc_cache drop every property whose key contains REHOM,
				// in any case, so only the master cache configures a rehoming appender.
				if (isSystem && !isMasterCache && name.toUpperCase().contains("REHOM")) {
					iter.remove();
				}
				/* among system loaders only nc cache keeps statistics */
				if (!isMasterCache && isSystem && name.toUpperCase().contains("STAT")) {
					iter.remove();
				}
			}
			printProperties(prop);
		} catch (Exception e) {
			processException("Could not filter out configuration properties.", e);
			return;
		}
		
		

		Logger logger = Logger.getLogger(LoaderLogger.class);
		// Configuration is reset here and again below, once all loggers have been obtained, so the
		// final configure applies only the filtered properties.
		logger.getLoggerRepository().resetConfiguration();
		
		rehomingLogger = Logger.getLogger(REHOMING_LOGGER);
		rehomingLogger.getLoggerRepository().resetConfiguration();
		
		// supportedFormats is non-null here, because every failure before this point returns
		// early. An empty list leaves statLoggers as it was, and logStat then logs nothing.
		int noOfStatLoggers = supportedFormats.size();
		if (noOfStatLoggers > 0) {
			statLoggers = new Logger[noOfStatLoggers];
			for (int i = 0; i < noOfStatLoggers; i++) {
				// The index must match the njloader.statistics_<i> keys built in
				// setStatProperties, and also the statBundles order built in loadBundles.
				statLoggers[i] =	Logger.getLogger("njloader.statistics_" + i);
				statLoggers[i].getLoggerRepository().resetConfiguration();
			}
		}
		
		logger.getLoggerRepository().resetConfiguration();
		
		

		// The same properties were applied once before; this second pass applies them after the
		// reset and the filtering.
		PropertyConfigurator.configure(prop);
		
		try {
			loadBundles(supportedFormats);
		} catch (Exception e) {
			System.err.println("Could not load localized messages");
		}
	}

	/**
	 * General method storing common functionality of exception processing.
	 * @param msg Message provided to report exception reason and context.
	 * @param t Exception passed as a parameter.
	 */
	private static void processException(String msg, Exception t) {
		BasicConfigurator.configure();
		System.err.println("Could not configure logging system properly.");
		System.err.println(msg);
		t.printStackTrace();
	}
	
	
	/**
	 * Retrieves log4j properties from the file and returns a map of properties.
	 * @param virtuoHome Location of perfect world home directory.
	 * @param config Loader configuration.
	 * @return Parameters loaded from a file.
	 * @throws Exception In case file access or reading problem occurs.
	 */
	private static Properties getFileProperties (String virtuoHome, LoaderConfig config) throws Exception {
		Properties prop = new Properties();
		FileInputStream istream = null;
		
		String defaultFile = virtuoHome;
		defaultFile += "/conf/logging/loaderlog4j.properties";
		String configFile = System.getProperty("log4j.configuration", defaultFile);
			// The stream is closed only when load succeeds; if load throws, the stream stays open.
			istream = new FileInputStream(configFile);
			prop.load(istream);
			istream.close();
		return prop;
	}
	
	/**
	 * Set appropriate parts of properties using configuration from database.

	 * Specifically set STATFILE appropriately.
	 * @param config Loader configuration.
	 * @param prop Loader logging properties.
	 * @throws Exception Exception,
	 */
	private static void setDbProperties(LoaderConfig config, Properties prop) throws Exception {
		/* log configuration from the database */
		String loaderName = config.getLoaderName();
		Properties dbProperties = config.getLogProperties();
		
		Enumeration propNames = dbProperties.propertyNames();
		String pName = null;
		String pValue = null;
		while (propNames.hasMoreElements()) {
			String propertyName = (String) propNames.nextElement();
			String value = dbProperties.getProperty(propertyName);
						
			/* parse log level and set it accordingly */
			if (propertyName.startsWith("log.level")) {
				/* set log level */
				pName = ROOT_LOGGER;
				if (loaderName.equals("loader_admin")) {
					pValue = value + ", FILE";
				} else {
					pValue = value + ", FILE, CONSOLE";
				}
				prop.setProperty(pName, pValue);
				
				/* set statistics appenders */
				pName = "log4j.logger.njloader.statistics";
				pValue = "INFO, STATFILE, CONSOLE";
				prop.setProperty(pName, pValue);
				
				/* set rehoming configuration */
				pName = "log4j.logger.njloader.rehoming";
				pValue = value + ", REHOMEFILE, CONSOLE";
				prop.setProperty(pName, pValue);
			} else if (propertyName.startsWith("log")) {
				/* set properties with log configuration */
				prop.setProperty(propertyName, value);
			}
			
			/* set file path for the corresponding log files
			 * with folder and substitute loader name in the file */
			if (propertyName.endsWith(".File")) {
				// For example, with loader name ab, a value of logs/${loader.name}.log becomes
				// logs/ab.log.
				value = value.replace("${loader.name}", config.getLoaderName());
				prop.setProperty(propertyName, value);
			}
		}
		
		// Publishes the loader name as a system property, so log4j can substitute ${loader.name}
		// in property values.
		System.setProperty("loader.name", config.getLoaderName());

		/* determine appropriate folder after it was customized */
		String defaultLogFolder = System.getProperty("virtuo.home", ".");
		defaultLogFolder += "/logs/loader";
		String logFolder = config.getLogFolder();
		String rehomeLogFolder = config.getRehomeLogFolder();
		
		/* check proper folders */
		try {
			File f = new File(logFolder);
			if (!f.exists()) {
				if (!f.mkdirs()) {
					throw new Exception("Incorrect setting for folder " + logFolder);
				}
			}
			// If mkdirs fails, or the path exists but is not a directory, the code falls back to
			// <virtuo.home>/logs/loader and updates the config.
			if (!(f.exists() && f.isDirectory())) {
				throw new Exception("Incorrect setting for folder " + logFolder);
			}
		} catch (Exception e) {
			config.setProperty("log.folder", defaultLogFolder);
			logFolder = defaultLogFolder;
			processException("Log folder is incorrect, use default " + defaultLogFolder, e);
		}
		
		try {
			File f = new File(rehomeLogFolder);
			if (!f.exists()) {
				// The mkdirs result is ignored here; the existence check below decides whether to
				// fall back.
				f.mkdirs();
			}
			if (!(f.exists() && f.isDirectory())) {
				throw new Exception("Incorrect setting for folder " + rehomeLogFolder);
			}
		} catch (Exception e) {
			config.setProperty("log.rehome.folder", defaultLogFolder);
			rehomeLogFolder = defaultLogFolder;
			processException("Log folder is incorrect, use default " + defaultLogFolder, e);
		}
		
		String fullFilePath = logFolder;
		String fileName = config.getLogFileName();
		// A null or empty file name defaults to <loaderName>.log, so for loader ab the path is
		// <logFolder>/ab.log.
		if (fileName == null || fileName.length() < 1) {
			fileName = loaderName + ".log";
		}
		fullFilePath += "/" + fileName;
		prop.setProperty("log4j.appender.FILE.File", fullFilePath);

		String rehomingFileName = config.getRehomeLogFile();
		// A REHOMEFILE path is set only when a rehome file is configured.
		if (rehomingFileName != null) {
			rehomingFileName = rehomeLogFolder + "/" + rehomingFileName; 
			prop.setProperty("log4j.appender.REHOMEFILE.File", rehomingFileName);			
		}
	}
	
	/**
	 * Set appropriate parts of properties using configuration from database.

	 * Specifically set STATFILE appropriately.
	 * @param config
	 * @param prop
	 * @throws Exception
	 */
	private static ArrayList<String> setStatProperties(LoaderConfig config, Properties prop) throws Exception {
		
		ArrayList<String> supportedFormats = new ArrayList<String>();
		
		/* if statistics are disable, this property will not be specified in the file */
		String statFormats = prop.getProperty("log.STATFILE.formats");
		// The key is removed before the null check so that it never reaches log4j.
		prop.remove("log.STATFILE.formats");
		
		if (statFormats == null) {
			return supportedFormats;
		}
		
		/* replace properties which contain STATFILE */
		Properties statProperties = new Properties();
		Enumeration en = prop.keys();
		String name, newName;
		while (en.hasMoreElements()) {
			name = (String) en.nextElement();
			if (!name.contains("STATFILE")) {
				continue;
			}
			Object value = prop.get(name);
			statProperties.put(name, value);			
		}
		
		/* process stats formats */
		StringTokenizer st = new StringTokenizer(statFormats, ",");
		String format;
		int i = 0;
		while (st.hasMoreTokens()) {
			format= st.nextToken().toLowerCase();
			supportedFormats.add(format);
			/* duplicate properties and add _format to the names */
			
			String loaderConf = "log4j.logger.njloader.statistics_" + i;
			String loggerName = "STATFILE_" + i;

			// Copies every original STATFILE key under its new appender name, so the file name set
			// just below overrides the copied File value.
			en= statProperties.keys();
			while (en.hasMoreElements()) {
				name = (String) en.nextElement();
				String value = prop.getProperty(name);			
				newName = name.replace("STATFILE", loggerName);
				prop.put(newName, value);
			}
			i++;
			/* add loader configuration */
			prop.put(loaderConf, "INFO," + loggerName);
			
			/* set log format */
			String logFolder = config.getLogFolder();
			String filename = logFolder + File.separator;
			filename += config.getLoaderName();
			filename += "_stat." + format;
			String param = "log4j.appender." + loggerName + ".File";
			prop.put(param, filename);
			
			/* remove product of statProperties */
			prop.remove(statProperties);
		}
		/* remove original STATs property */
		prop.remove("log4j.logger.njloader.statistics");
		
		return supportedFormats;
	}
	
	/**
	 * Load language specific resource bundles.
	 */
	private static void loadBundles(ArrayList<String> statFormats) throws LoaderException {
		
		/* load statistical messages */
		int size = statFormats.size();
		if (size > 0) {
			statBundles = new ResourceBundle[size];
		}
		// A null entry in statBundles makes logStat skip that format, because getString throws and
		// the loop continues.
		for (int i = 0; i < size; i++) {
			statBundles[i] = loadBundle("stat_messages_" + statFormats.get(i));
		}
		/* load regular messages */
		msgBundle  = loadBundle("messages");
	}
	
	/**
	 * Load resource bundle with the given name.
	 * @param fileName Base of the bundle name
	 * @return Appropriately localized resource bundle, or <code>null</code> if it could not be loaded.
	 */
	static ResourceBundle loadBundle(String fileName) {
		String bundleName = RESOURCE_BASE + "." + fileName;
		try {
			/* load resource bundle for the default locale */
			return ResourceBundle.getBundle(bundleName);			
		} catch (Exception e) {
			System.err.println("Could not load resource bundle for " + bundleName);
			return null;
		}
	}
	
	/**
	 * Creates LoaderLogger object requested by separate classes.
	 * The LoaderLogger objects log all debugging messages using 
	 * a logger for the corresponding class.
	 * @param clazz Class for which logger is being created.
	 * @return LoaderLogger wrapping debugging methods.  
	 */
	public static LoaderLogger getLogger(Class clazz) {
		LoaderLogger loaderLogger = new LoaderLogger();
		loaderLogger.logger = Logger.getLogger(clazz);
		// The header is written once per JVM when the first logger is requested. This has no
		// effect until configure has created statLoggers. The check is not synchronized.
		if (!statHeaderPrinted) {
			loaderLogger.logStat("STAT_HEADER", System.currentTimeMillis());
			statHeaderPrinted = true;
		}
		return loaderLogger;
	}
	
	/**
	 * Return <code>true</code> if logging level is Debug.
	 * @return <code>true</code> if logging level is Debug.
	 */
	public boolean isDebugEnabled() {
		return logger.isDebugEnabled();
	}
	
	/** 
	 * Return <code>true</code> if logging level is Info.
	 * @return <code>true</code> if logging level is Info.
	 */
	public boolean isInfoEnabled() {
		return logger.isInfoEnabled();
	}

	/**
	 * Log debugging messages.
	 * @param msg Message which is being logged.
	 */
	public void debug(String msg) {
		if (logger.isDebugEnabled()) {
			Integer taskId = ThreadController.getTaskId();
			// A task id of null or 0 adds no prefix.
			if (taskId != null && taskId.intValue() != 0) {
				msg = "TaskID[" + taskId + "], " + msg;
			}
			logger.debug(msg);			
		}
	}
	
	/**
	 * Log debugging messages.
	 * @param msg Message which is being logged.
	 * @param parameters Parameters for the message.
	 */
	public void debug(String msg, Object... parameters) {
		if (logger.isDebugEnabled()) {
			// A null or empty varargs array logs the message unchanged.
			if (parameters == null || parameters.length == 0) {
				logger.debug(msg);
				return;
			}
			StringBuilder builder = new StringBuilder(msg);
			for (int i = 0; i < parameters.length; i++) {
				builder.append(",").append(parameters[i]);
			}
			logger.debug(builder);
		}
	}
	
	/**
	 * Transform message corresponding to some exception code in configured language 
	 * and log one or separate parameters.
	 * @param code Message number
	 * @param parameters Parameters for the message.
	 */
	public void info(InfoCode code, Object... parameters) {
		if (logger.isInfoEnabled()) {
			logger.info(localise("" + code, parameters));
		}
	}

	/**
	 * Transform message corresponding to some exception code in configured language 
	 * and log one or separate parameters.
	 * @param code Message number
	 * @param parameters Parameters for the message.
	 */
	public void warn(InfoCode code, Object... parameters) {
		// Warnings are written at INFO level and gated on INFO.
		if (logger.isInfoEnabled()) {
			logger.info(localise("" + code , parameters));
		}
	}
	
	/**
	 * Log the message of the exception together with the exception.
	 * @param e Exception which is being logged.
	 */
	public void error(LoaderException e) {
		logger.error(e.getMessage(), e);
	}

	/**
	 * Transform message only in configured language and return the resulting string.
	 * @param code Message number
	 * @param parameters Parameters for the message.
	 */
	public String localise(String code, Object... parameters) {
		// If the code has no bundle entry, or msgBundle is null, the method returns
		// "<taskId>,Could not localize message: <code>[,p1,p2]" in place of throwing.
		Integer taskId = ThreadController.getTaskId();
		String message = null;
		try {
			message = msgBundle.getString(String.valueOf(code));
		} catch (Exception e) {
			StringBuilder builder = new StringBuilder();
			if (taskId != null) {
				builder.append(taskId).append(",");
			}
			builder.append(NOT_LOCALIZED_MSG);
			builder.append(code);
			if (parameters != null) {
				builder.append("[");
				for (int i = 0; i < parameters.length; i++) {
					builder.append(",").append(parameters[i]);
				}
				builder.append("]");
			}
			return builder.toString();
		}
		
		if (taskId != null && taskId.intValue() != 0) {
			message = "TaskID[" + taskId + "], " + message;
		}
		
		try {
			// A format failure logs an error and returns the unformatted, task-prefixed text.
			return String.format(message, parameters);
		} catch (Exception e) {
			logger.error("Could not format the message " + message, e);
			return message;
		}
	}

	
	/**
	 * Log rehoming exception to the rehoming logger.
	 * @param e Exception which is being logged.
	 */
	public void logRehoming(LoaderException e) {
		if (logger != null && logger.isInfoEnabled() && rehomingLogger != null) {
			rehomingLogger.error(e);
		}
	}
	
	/**
	 * Log rehomed message simply using appropriate log level.
	 * @param message Message which is being logged.
	 */
	public void logRehoming(String message, RehomingScenario scenario) {
		if (logger != null && logger.isInfoEnabled() && rehomingLogger != null) {
			if (scenario == RehomingScenario.NEW || scenario == RehomingScenario.UPDATE
					|| !rehomingLogger.getEffectiveLevel().isGreaterOrEqual(Level.INFO)) {
				rehomingLogger.debug(message);				
			} else {
				rehomingLogger.info(message);
			}
		}
	}
	
	/**
	 * Method logging statistical messages in every requested format.
	 * @param code Code of the message for which statistics is being recorded.
	 * @param parameters Parameters for the message.
	 */
	public void logStat(String code, Object... parameters) {
		int noOfLogs  = (statLoggers == null ? 0 : statLoggers.length);
		if (noOfLogs == 0) {
			return;
		}
		
		String message;
		for (int i = 0; i < noOfLogs; i++) {
			// The first stat logger with INFO disabled stops the loop for all remaining formats.
			// It does not just skip that one.
			if (!statLoggers[i].isInfoEnabled()) {
				return;
			}
			message = "";
			try {
				// A missing code in one format's bundle skips only that format.
				message = statBundles[i].getString(code);
			} catch (Exception e) {
				continue;
			}
			
			try {
				message = String.format(message, parameters);
				statLoggers[i].info(message);
			} catch (Exception e) {
				logger.error("Could not format stat message " + message, e);
			}
		}
	}

	/**
	 * Placeholder for printing out the logging configuration; does nothing.
	 * @param prop
	 */
	private static void printProperties(Properties prop) {
	}
}
