/*
 * Command-line entry point that gathers database and path settings, builds a ReportCopyImpl and
 * runs it, or prints usage when the settings are incomplete. The settings sit in static fields
 * that init fills in a fixed order: environment variables first, then system properties, then
 * command-line flags, so each later source overrides the earlier one. main hands init a clone of
 * the arguments because parseArgs blanks out the entries it consumes, which leaves the untouched
 * originals for showUsage to echo. An explicit connect string wins; otherwise one is built from
 * host, database and port.
 */
package com.valvalia.prospect.reportcopy;

import com.jalnorex.common.util.DbConnectionUtil;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;

import org.apache.log4j.ConsoleAppender;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;

public class ReportCopy
{
	static {
		// Runs once at class load: it gives the root logger DEBUG level and a single stdout
		// console appender that prints only the message and a newline, dropping any appenders
		// configured elsewhere.
		Logger logger = Logger.getRootLogger();
		logger.setLevel(Level.DEBUG);
		logger.removeAllAppenders();
		logger.setAdditivity(false);
		logger.addAppender(new ConsoleAppender(new PatternLayout("%m%n"), ConsoleAppender.SYSTEM_OUT));
	}
	
	static String _fsPath;
	static String _prospectPath;
	static String _mTime;
	static String _connectString;
	static String _user;
	static String _passwd;
	static String _host;
	static String _dbname;
	static String _port;
	/**
	 * Set only by showUsage, to the first missing or invalid setting it finds.
	 */
	static String _error;
	/**
	 * Raw -t value. Only "y" or "n", in any case, passes validation, and only "y" sets
	 * _transformReport.
	 */
	static String _transformReportUserInput;
	static boolean _transformReport;
	static boolean _printStats;
	static String printStatsInput;

	/**
	 * Returns null for null, empty or whitespace-only input, so a blank value counts as unset in
	 * the null checks of init.
	 */
	private static String trim(String s)
	{
		if (s != null) {
			s = s.trim();
			if (s.length() < 1)
				s = null;
		}
		return s;
	}

	private static void readEnvironment()
	{
		// A missing variable yields null; a SecurityException or other failure leaves the fields
		// as they were.
		try {
			_user = System.getenv("DBUSER");
			_passwd = System.getenv("DBPASSWD");
			_dbname = System.getenv("DBSID");
		}
		catch (Throwable x) {
			// environment not readable; keep the defaults
		}
	}

	private static void readProperties()
	{
		// system properties, when set, override the values read from the environment

		_host = trim(System.getProperty("prospect.host", _host));
		// Passing each result through trim means a property set to a blank string clears the field
		// rather than keeping the environment value.
		_dbname = trim(System.getProperty("prospect.dbname", _dbname));
		_port = trim(System.getProperty("prospect.port", _port));
		_user = trim(System.getProperty("prospect.user", _user));
		_passwd = trim(System.getProperty("prospect.passwd", _passwd));
		_connectString = trim(System.getProperty("prospect.connect", _connectString));
		_mTime = trim(System.getProperty("reportcopy.mtime",_mTime));
	}

	private static void parseArgs(String[] args)
	{
		int i;
		int n = args.length;

		// Each recognised flag consumes itself and the next argument by setting both to null. A
		// flag that is the last argument has no value, stays in place and is later taken as a
		// positional path, as are unrecognised flags. Nulled entries fall through every test
		// because equals on a literal is false for null.
		for (i = 0; i < args.length; i++) {
			if ("--mtime".equals(args[i]) || "-m".equals(args[i])) {
				if (i + 1 < n) {
					_mTime = trim(args[i+1]);
					args[i] = null;
					args[i+1] = null;
				}
			}
			else if ("--user".equals(args[i]) || "-u".equals(args[i])) {
				if (i + 1 < n) {
					_user = trim(args[i+1]);
					args[i] = null;
					args[i+1] = null;
				}
			}
			else if ("--password".equals(args[i]) || "-p".equals(args[i])) {
				if (i + 1 < n) {
					_passwd = trim(args[i+1]);
					args[i] = null;
					args[i+1] = null;
				}
			}
			else if ("--connect".equals(args[i]) || "-c".equals(args[i])) {
				if (i + 1 < n) {
					_connectString = trim(args[i+1]);
					args[i] = null;
					args[i+1] = null;
				}
			}
			else if ("--host".equals(args[i]) || "-h".equals(args[i])) {
				if (i + 1 < n) {
					_host = trim(args[i+1]);
					args[i] = null;
					args[i+1] = null;
				}
			}
			else if ("--db".equals(args[i]) || "-d".equals(args[i])) {
				if (i + 1 < n) {
					_dbname = trim(args[i+1]);
					args[i] = null;
					args[i+1] = null;
				}
			}
			else if ("--port".equals(args[i]) || "-r".equals(args[i])) {
				if (i + 1 < n) {
					_port = trim(args[i+1]);
					args[i] = null;
					args[i+1] = null;
				}
			}
			else if ("--transformreport".equals(args[i]) || "-t".equals(args[i])) {
				if (i + 1 < n) {
					_transformReportUserInput = trim(args[i+1]);
					args[i] = null;
					args[i+1] = null;
				}
			}
			else if ("-ps".equals(args[i])) {
				if (i + 1 < n) {
					printStatsInput = trim(args[i+1]);
					args[i] = null;
					args[i+1] = null;
				}
			}
			
		}

		// the remaining arguments are the prospect path and then the filesystem path
		for (i = 0, n = 0; n < args.length; n++) {
			if (args[n] != null) {
				switch (i++) {
					case 0:
						_prospectPath = args[n];
						break;
					case 1:
						_fsPath = args[n];
						break;
					default:
						n = args.length;
						break;
				}
			}
		}
		// Anything other than "y" leaves _transformReport false; whether the value is allowed at
		// all is checked later by validateTransformReportValue.
		if( _transformReportUserInput != null )
		{
			if( _transformReportUserInput.equalsIgnoreCase("y" ))
				_transformReport = true;
		}
		if( printStatsInput != null)
		{
			if(printStatsInput.equalsIgnoreCase("y" ))
				_printStats = true;
			
		}
	}

	/**
	 * Returns true only when both paths, a connect string, a user and a password are present and
	 * any -t value is y or n. With fewer than two arguments it returns before reading anything,
	 * which leaves the prospect path null for showUsage to report.
	 */
	public static boolean init(String[] args)
	{
		if (args.length < 2)
			return false;
		readEnvironment();
		readProperties();
		parseArgs(args);
		// Built only when no source supplied a connect string and both host and database are
		// known; the port may still be null here.
		if (_connectString == null && _host != null && _dbname != null)
			_connectString = DbConnectionUtil.makeOracleConnectString(_host, _dbname, _port);
	
		return _fsPath != null
				&& _prospectPath != null
				&& _connectString != null
				&& _user != null
				&& _passwd != null 
				&& validateTransformReportValue();
		
	}
	
	/**
	 * An absent -t value is valid and means no transform.
	 */
	private static boolean validateTransformReportValue()
	{
		if(_transformReportUserInput != null)
			return _transformReportUserInput.equalsIgnoreCase("y") || _transformReportUserInput.equalsIgnoreCase("n");
		return true;
	}
	private static String getFsPath()
	{
		return _fsPath;
	}
	private static String getProspectPath()
	{
		return _prospectPath;
	}
	private static long getMTime()
	{
		// Zero when unset, which lets every existing file pass the lastModified check; a
		// non-numeric value makes parseLong throw NumberFormatException.
		return _mTime == null ? 0 : Long.parseLong(_mTime);
	}
	
	private static boolean getTransformReport()
	{
		return _transformReport;
	}
	private static Connection getConnection()throws SQLException
	{
		return DbConnectionUtil.getConnection(_connectString, _user, _passwd);
	}

	/**
	 * Reports only the first problem, in the same order init checks the settings, then echoes the
	 * call and prints the usage text.
	 */
	private static void showUsage(String[] args)
	{
		if (_prospectPath == null) {
			_error = "A prospect folder must be specified.";
		}
		else if (_fsPath == null) {
			_error = "A filesystem path must be specified.";
		}
		else if (_connectString == null) {
			_error = "A database connection must be defined.";
		}
		else if (_user == null || _passwd == null) {
			_error = "A database user/password must be defined.";
		}
		else if (!validateTransformReportValue()) {
				_error = "The value for transform report should be Y|y or N|n.";
		}
		if (_error != null)
			System.err.println(_error);

		int i, n;
		boolean pwd;

		// pwd marks that the previous argument was a password flag, so the next argument is
		// printed as "****" instead of its value. "--password" is matched in any case, "-p" only
		// exactly.
		for (pwd = false, i = 0, n = args.length; i < n; i++) {
			if (i == 0)
				System.err.print("called with: ");
			else
				System.err.print(" ");

			if (args[i].equalsIgnoreCase("--password") || args[i].equals("-p")) {
				System.err.print(args[i]);
				pwd = true;
			}
			else {
				if (pwd) {
					System.err.print("**** ");
					pwd = false;
				}
				else
					System.err.print(args[i]);
			}
		}
		System.err.println();

		System.err.println("Usage: java " + ReportCopy.class.getName() + " " + "prospectPath filePath");
		System.err.println("       [{-h|--host}     hostname ]");
		System.err.println("       [{-d|--db}       database ]");
		System.err.println("       [{-r|--port}     port ]");
		System.err.println("       [{-u|--user}     username ]");
		System.err.println("       [{-p|--password} password ]");
		System.err.println("       [{-c|--connect}  connectstring ]");
		System.err.println("       [{-t|--transformreport}  transform report(Y|y/N|n) ]");
	}
	public static void main(String[] args)
	{
		// Errors from the run are printed to stdout rather than rethrown. An SQLException can only
		// come from getConnection, since run turns DAO failures into log messages.
		if (init(args.clone())) {
			try {
				ReportCopyImpl impl = new ReportCopyImpl(getConnection(), getProspectPath(), getFsPath(), getTransformReport(),_printStats);
				impl.setMTime(getMTime());
				impl.run();
			}
			catch (IOException x) {
				System.out.println("Error occurred while copying files.");
				System.out.println(x.getMessage());
			}
			catch (SQLException x) {
				System.out.println("Unable to connect to database: " + _connectString);
				System.out.println(x.getMessage());
			}
		}
		else
			showUsage(args);
	}
}
