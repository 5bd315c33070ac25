package com.jalnorex.prospect.enterprise.agent.ldapsync;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedRuntimeException;
import com.jalnorex.common.exception.LocalizedSQLException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.enterprise.agent.api.ActivityDetails;
import com.jalnorex.prospect.enterprise.agent.api.AgentEnv;
import com.jalnorex.prospect.enterprise.agent.api.AgentLocalDataException;
import com.jalnorex.prospect.enterprise.api.WmDataSourceValue;
import com.jalnorex.prospect.enterprise.api.client.WmLdapApiSession;
import com.jalnorex.prospect.enterprise.api.impl.WmDataSourceApi;

import java.io.IOException;
import java.sql.Connection;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

import org.apache.log4j.Logger;

/**
 * Manager class for synch'ing LDAP datasources into the local database.
 *
 */
public class LdapSyncManager implements CallbackHandler {
	
	private ActivityDetails _activityDetails;
	private AgentEnv _env;
	private Connection _localConnection;
	
	private WmLdapApiSession _ldap = null;

	private final Logger _logger = LogHelper.getLogger(getClass());
	private final WmDataSourceApi _dsApi = new WmDataSourceApi();
	// The date format used when logging the LDAP resynch start date.
	private static final SimpleDateFormat _format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	
	public LdapSyncManager(AgentEnv env, Connection localConnection) {
		_activityDetails = env.getActivityDetails();
		_env = env;
		_localConnection = localConnection;
	}

	/** Fill in the name and password. This is required by the
	 * the login module but not needed for our usage because 
	 * we are simply requiring a valid "session".
	 * @see javax.security.auth.callback.CallbackHandler#handle(javax.security.auth.callback.Callback[])
	 */
	@Override
	public void handle(Callback[] callbacks) throws IOException,
			UnsupportedCallbackException {
		
		// Fixed values; the login only needs a session, so the credentials are not meaningful.
		String name = "jalnorex";
	    char[] password = "none".toCharArray();
	    
	    for (int i = 0; i < callbacks.length; i++) {
	      if (callbacks[i] instanceof NameCallback) {
	        ((NameCallback)callbacks[i]).setName(" " + name + " ");
	      }
	      else if (callbacks[i] instanceof PasswordCallback) {
	        ((PasswordCallback)callbacks[i]).setPassword(password);
	      }
	      else {
	        // Any callback other than name or password aborts the login with this exception.
	        throw new UnsupportedCallbackException
			          (callbacks[i], "Unrecognized callback");
		  }
		}		
	}


	/**
	 * Performs synch'ing of LDAP data by refreshing the local copies of
	 * datasources modified since the activity's data start time, and
	 * renaming local datasources that are marked deleted and no longer
	 * present globally.
	 */
	public void performSync() {
		
		final String LOG_PREFIX = "performSync: ";
		
		// Get Ldap Start Data from the activity's data start time (may be null)
		Timestamp ldapStartDate = _activityDetails.getDataStartTime();		
		// Default to two hours back when no start time is known
		if (ldapStartDate == null)
		{
			Calendar cal = Calendar.getInstance();
			// With no recorded start time, changes from the last two hours are synced; for example
			// at 14:00 the window starts at 12:00.
			cal.add(Calendar.HOUR, -2);		// hard coded to 2 hours back
			ldapStartDate = new Timestamp(cal.getTimeInMillis());
		}

		try {
		    // Login failure stops the sync before any datasource is read or written.
		    LoginContext lc = new LoginContext("wmLdap", this);
		    lc.login();		    
		    
		}
		catch (LoginException le) {
			_env.error(LOG_PREFIX + le.getLocalizedMessage());
			// The login error is logged first and then rethrown, so the caller sees a runtime
			// exception.
			throw new LocalizedRuntimeException(le, "ldap.connection.login_failed");
		}

		_env.info(LOG_PREFIX + "Processing ldap changes since " + _format.format(ldapStartDate));		
		
		try {
			
			final WmDataSourceValue[] dataSources = _dsApi.getAllDataSourcesGlobal(_localConnection);
			_env.checkCancellation();
			_logger.debug(LOG_PREFIX + "Checking " + dataSources.length + " datasources.");
			
			// A separate copy, so moving the stored sync time forward never changes the cut-off
			// used in the comparisons below.
			Timestamp ldapTimestamp = new Timestamp(ldapStartDate.getTime());
			
			Set seenDataSources = new HashSet();

			// Update the enterprise datasources that have been synched and modified since our last sync'ing.
			for (int i = 0; i < dataSources.length; i++) {
				WmDataSourceValue dataSource = dataSources[i];
				
				// Every global datasource is recorded, whether or not it is updated, so the rename
				// pass only touches local ones absent globally.
				seenDataSources.add(dataSource);
				
				// Fetch resource updates on the datasource that are 0)Synched, 1)Modified after
				// the start date, 2)Not marked deleted.
				if (dataSource.isConfiguredOnEnterpriseServer() && dataSource.getModifyTime() != null && !dataSource.isDeleted() && ldapStartDate.before(dataSource.getModifyTime())) {
					// Perform the update locally.
					_dsApi.updateDataSourceLocal(_localConnection, dataSource, true);
					_env.checkCancellation();
					_env.info(LOG_PREFIX + "Synchronized datasource: " + dataSource.getName());
					
					// The stored time becomes the modify time of the last updated datasource in
					// array order, not necessarily the latest one; if none is updated, it stays at
					// the start time.
					ldapTimestamp.setTime(dataSource.getModifyTime().getTime());
				}
			}
			
			// Rename locally deleted datasources that are no longer present globally
			final WmDataSourceValue[] localDataSources = _dsApi.getAllDataSourcesLocal(_localConnection);
			for (int i = 0; i < localDataSources.length; i++) {
				WmDataSourceValue localDataSource = localDataSources[i];
				if (localDataSource.isDeleted()) {
					// Membership depends on WmDataSourceValue equality between global and local
					// values.
					if (!seenDataSources.contains(localDataSource)) {
						_dsApi.renameDeletedDataSource(_localConnection, localDataSource.getDataSourcePk());
					}
				}
			}
			
			// Store the most recent successful ldap sync'ing times
			_env.updateActivityDates(ldapTimestamp, null);
			
		}
		catch (LocalizedException le) {
			handleLocalizedException(LOG_PREFIX, le);
		}
	}

	
	/**
	 * Helper method to handle a <code>LocalizedException</code>. A
	 * <code>LocalizedSQLException</code> is rethrown as an
	 * <code>AgentLocalDataException</code>; anything else as a
	 * <code>LocalizedRuntimeException</code>.
	 * 
	 * @param prefix  The message prefix to use when logging the <code>LocalizedException</code>.
	 * @param le  The <code>LocalizedException</code>.
	 */
	private void handleLocalizedException(String prefix, LocalizedException le) {
		
		final SQLException se;
		
		// The cause of a LocalizedSQLException is taken to be an SQLException; the cast fails
		// otherwise.
		if (((Object) le) instanceof LocalizedSQLException) {
			se = (SQLException) le.getCause();
			_env.error(prefix + se.getMessage());
			// Both branches throw, so performSync never returns normally after a
			// LocalizedException.
			throw new AgentLocalDataException(se);
		}
		else {
			throw new LocalizedRuntimeException(le.getCause(), le.getKey(), le.getArguments());
		}
	}
}
