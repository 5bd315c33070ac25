/*
 * Implements a command-line tool that either configures an application server for the first time
 * or upgrades an existing configuration, through a remote WmDataSourceSession. validateCommandLine
 * gathers the connection, credential, host and port values, taking defaults from the environment.
 * ejbCreate opens the session. runCommand asks the server whether a datasource is configured: if
 * not, it builds a WmSystemDataSource and initializes the system; if so, it upgrades only when the
 * server reports that an upgrade is needed. commandLogout releases the session.
 */
package com.ibm.postinstall.cli;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.WmSystemDataSource;
import com.jalnorex.prospect.enterprise.api.client.WmDataSourceSession;
import com.jalnorex.prospect.enterprise.api.client.WmDataSourceSessionHome;

import java.rmi.RemoteException;
import java.util.Date;

import javax.ejb.CreateException;
import javax.naming.Context;
import javax.naming.NamingException;

import org.apache.commons.cli.CommandLine;
import org.apache.commons.cli.Option;
import org.apache.commons.cli.Options;

public class InitServer extends CommandBase {

	/**
	 * These start from the environment, and generateOptions embeds their current values in the
	 * help text; validateCommandLine replaces them with the option values or the same variables.
	 */
	private String wmpmport = System.getenv("WM_PM_PORT");
	private String fxdsport = System.getenv("FX_DS_PORT");
	private String servername = null;
	private String serverdesc = null;
	/**
	 * Defaults to CommandBase.host; -dshost overrides it.
	 */
	private String dshost = CommandBase.host;

	private WmDataSourceSessionHome dataSourceHome;
	private WmDataSourceSession dataSourceSession;

	public InitServer(String[] args) {
		super(args, "initserver.sh");
	}

	@Override
	protected int runCommand() {
		try {
			// The server's configured flag decides the path: a first-time setup or an upgrade
			// check.
			if (this.dataSourceSession.isDSConfigured())
				return upgradeServer();
			else
				return initializeServer();
		} catch (LocalizedException e) {
			if (debug)
				logger.error(e.getMessage(), e);
			else
				logger.error(e.getMessage());
		} catch (RemoteException e) {
			if (debug)
				logger.error(e.getMessage(), e);
			else
				logger.error(e.getMessage());
		}

		return ERROR_EXIT;
	}

	/**
	 * Server has not yet been configured
	 * 
	 * @return Return code to indicate success or not
	 * @throws LocalizedException
	 * @throws RemoteException
	 */
	private int initializeServer() throws LocalizedException, RemoteException {
		// perform the first time configuration
		validateString(servername, "System requires first time configuration, -servername required");
		logger.info("Running first time configuration on system.");
		// The datasource is only built locally; initializeSystem is the call that applies it on
		// the server.
		WmSystemDataSource dataSource = createDatasource(servername, serverdesc);
		dataSourceSession.initializeSystem(dataSource);
		logger.info("Finished configuring system.");
		return SUCCESSFUL_EXIT;
	}

	/**
	 * Server has already been configured, check to see if upgrade required
	 * 
	 * @return Return code to indicate success or not
	 * @throws LocalizedException
	 * @throws RemoteException
	 */
	private int upgradeServer() throws LocalizedException, RemoteException {
		// check to see if we need to configure anything else
		logger.info("System has previously been configured.");
		// A configured server with no pending upgrade returns NOTHING_TODO_EXIT, not an error.
		if (this.dataSourceSession.isUpgradeNeeded()) {
			logger.info("System requires further configuration, doing this now.");
			this.dataSourceSession.upgradeServer();
			logger.info("Finished configuring system.");
			return SUCCESSFUL_EXIT;
		} else {
			logger.info("No further system configuration is required.");
			return NOTHING_TODO_EXIT;
		}
	}

	@Override
	protected void validateCommandLine(CommandLine line) {
		// parse out the command line
		debug = line.hasOption("debug");
		// Unlike FindPastActivity, pashost here falls back to CommandBase.host instead of the
		// DBHOST variable.
		pashost = line.getOptionValue("pashost", CommandBase.host);
		// With no -pasnameport option, the value already held by the pasnameport field is kept.
		pasnameport = line.getOptionValue("pasnameport", pasnameport);
		username = line.getOptionValue("username");
		password = line.getOptionValue("password");
		servername = line.getOptionValue("servername");
		serverdesc = line.getOptionValue("serverdesc");
		dshost = line.getOptionValue("dshost", CommandBase.host);
		// The option is named wmpmadminport, while the value is stored in wmpmport.
		wmpmport = line.getOptionValue("wmpmadminport", System.getenv("WM_PM_PORT"));
		fxdsport = line.getOptionValue("fxdsport", System.getenv("FX_DS_PORT"));

		validateString(username, "-username must be specified with a value");
		validateString(password, "-password must be specified with a value");
		validateString(pasnameport, "PAS_NAME_PORT not in environment, requiring -pasnameport");
		validateString(wmpmport, "WM_PM_PORT not in environment, requiring -wmpmadminport");
		validateString(fxdsport, "FX_DS_PORT not in environment, requiring -fxdsport");
		validateString(pashost, "DBHOST not in environment, requiring -pashost");
		validateString(dshost, "DBHOST not in environment, requiring -dshost");

		// Only the naming port is checked as numeric; the WM_PM and FX ports are passed on as
		// text.
		convertToInteger(pasnameport, "pasnameport is not an integer");
	}

	@Override
	protected boolean ejbCreate() {
		try {
			// Looks up the home under WmAgentActivityHome's sibling name WmDataSourceHome and
			// creates the session that runCommand uses; any failure is logged and returns false.
			Context context = getInitialContext(this.pashost, this.pasnameport);
			this.dataSourceHome = (WmDataSourceSessionHome) lookupRemoteInterface(context, "WmDataSourceHome", WmDataSourceSessionHome.class);
			this.dataSourceSession = this.dataSourceHome.create();
			return true;
		} catch (NamingException e) {
			logger.error("Unable to connect with specified pashost/pasnameport");
			if (debug)
				logger.error(e.getMessage(), e);
		} catch (CreateException e) {
			logger.error("Failed to create datasource session");
			if (debug)
				logger.error(e.getMessage(), e);
		} catch (RemoteException e) {
			logger.error(e.getMessage());
		}
		return false;
	}

	@Override
	protected void commandLogout() throws Exception {
		// The session is removed only if ejbCreate created it; both references are cleared either
		// way.
		if (null != this.dataSourceSession) {
			this.dataSourceSession.remove();
		}
		this.dataSourceSession = null;
		this.dataSourceHome = null;

	}

	/**
	 * This creates the required datasource object, this does not save it, or
	 * persist it in anyway. It just creates the object with the correct
	 * attributes
	 * 
	 * @param servername
	 *            the name of the datasource
	 * @param serverdesc
	 *            an optional description, a default one is generated if null
	 * @return the new datasource object
	 */
	private WmSystemDataSource createDatasource(String servername, String serverdesc) {
		logger.info("Creating datasource - " + servername);
		WmSystemDataSource dataSource = new WmSystemDataSource();
		dataSource.setName(servername);
		if (null == serverdesc) {
			// With no -serverdesc, the description is made from the server name, the current time,
			// the script name and the executing username.
			dataSource.setDescription(servername + " created @" + new Date() + " via initserver.sh by " + username);
		} else {
			dataSource.setDescription(serverdesc);
		}
		dataSource.setHostName(dshost);
		// Both ports come from the command line or the environment as validated strings.
		dataSource.setWmpmAdminPort(String.valueOf(wmpmport));
		dataSource.setFxDsPort(String.valueOf(fxdsport));
		// The role, login user and default group are fixed, apart from the user, which is the
		// -username value.
		dataSource.setRoleName("SystemAdministrator");
		dataSource.setInetUserId(username);
		dataSource.setDefaultGroup("Admin");

		return dataSource;
	}

	@Override
	protected Options generateOptions() {
		// Only username and password are marked required; servername is checked later, and only
		// when first-time configuration runs.
		Options options = new Options();
		options.addOption(new Option("debug", "Print debugging information"));
		options.addOption(
				new Option("pashost", true, "The hostname of the prospect application server we are administering ["
						+ CommandBase.host + "]"));
		options.addOption(new Option("pasnameport", true,
				"The naming port [$PAS_NAME_PORT] of the prospect application server we are administering ["
						+ pasnameport + "]"));

		Option userOpts = new Option("username", true, "[REQUIRED] The username of the user executing the operation");
		userOpts.setRequired(true);
		options.addOption(userOpts);

		Option passwOpts = new Option("password", true, "[REQUIRED] The password for the user executing the operation");
		passwOpts.setRequired(true);
		options.addOption(passwOpts);

		options.addOption(new Option("servername", true,
				"The name of the datasource to be created - best practice suggests <Servername>-<InstanceName>"));
		options.addOption(new Option("serverdesc", true, "An optional description of the server"));
		options.addOption(new Option("dshost", true,
				"The host, as known in LDAP, on which the datasource is available [" + CommandBase.host + "]"));
		options.addOption(
				new Option("wmpmadminport", true,
						"The naming port [$WM_PM_PORT] of the prospect application server we are administering ["
								+ this.wmpmport + "]"));
		options.addOption(new Option("fxdsport", true,
				"The fx port [$FX_DS_PORT] of the prospect application server we are administering ["
						+ this.fxdsport + "]"));
		return options;
	}

	public static void main(String[] args) {
		// Only constructs the command, so the CommandBase constructor drives the run for these
		// arguments.
		new InitServer(args);
	}

}
