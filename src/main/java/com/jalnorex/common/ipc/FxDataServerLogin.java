package com.jalnorex.common.ipc;

import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmXmlUtil;

import org.apache.log4j.Logger;

public class FxDataServerLogin
{
	private static final Logger _logger = LogHelper.getLogger(FxDataServerLogin.class);

	/**
	 * Uses a 10000 ms (10 second) read/write timeout.
	 */
	public static DataServerConnection login(String dataServerHostName,
											int 	dataServerPort,
											String 	userName,
											String 	password	) throws ConnectionFailure,
																FxDataServerAuthenticationFailure
	{
		return login(dataServerHostName,
					dataServerPort,
					userName,
					password,
					10000);
	}

	/**
	 * Authenticates the user against the data server and, if successful, returns
	 * an open DataServerConnection. If authentication fails an FxDataServerAuthenticationFailure
	 * will be thrown. A null pointer exception will be thrown if the userName or
	 * password is null.
	 * @param dataServerHostName The DNS address of the data server to login to.
	 * @param dataServerPort The port on which the data server is listening.
	 * @param userName     The user name to logon with.
	 * @param password     The user's password.
	 * @param timeoutMilleseconds The length of time to wait (approx.) before giving up on a read or write attempt.
	 * This is a "guardian" timeout. It exists so that if there is network or server failure in the middle of a
	 * transmission the calling thread won't hang indefinitely.
	 * @return an open DataServerConnection, ready to use.
	 * @throws ConnectionFailure if the connection to the data server can not be made.
	 * @throws FxDataServerAuthenticationFailure if the user name and password do not correspond to a login ID
	 * on the target data server.
	 */
	public static DataServerConnection login(	String dataServerHostName,
												int 	dataServerPort,
												String 	userName,
												String 	password,
												int    timeoutMilleseconds	)
										throws ConnectionFailure,
											FxDataServerAuthenticationFailure
	{
		// Building the connection can throw ConnectionFailure before any credentials are sent.
		DataServerConnection dsc = new DataServerConnection(dataServerHostName, dataServerPort,timeoutMilleseconds);

		if( !doLogin(dsc,userName,password) )
		{
			// On a rejected login the connection is closed here, so the caller never receives it.
			// Otherwise the caller owns the returned connection and must close it.
			DataServerConnection.close(dsc);
			throw new FxDataServerAuthenticationFailure("ipc.dataserver.authentication_failure");
		}
		return dsc;
	}

	/**
	 * Provides a convenient boolean answer to the question, "Can I log into the requested data server
	 * using the supplied username and password?"
	 * @param dataServerHostName The DNS address of the data server to login to.
	 * @param dataServerPort The port on which the data server is listening.
	 * @param userName     The user name to logon with.
	 * @param password     The user's password.
	 * @throws ConnectionFailure
	 * @return true if logging in was successful; false if it wasn't.
	 */
	public static boolean canLogin(String dataServerHostName,
											int 	dataServerPort,
											String 	userName,
											String 	password	)
								throws ConnectionFailure
	{
		boolean valid = false;
		// Stays null if login throws, so the finally block is also reached with no connection.
		DataServerConnection dsc = null;
		try
		{
			dsc = login(dataServerHostName,dataServerPort,userName,password);
			valid = true;
		}
		catch( FxDataServerAuthenticationFailure e )
		{
			// caught purely to provide boolean "valid" return
		}
		finally
		{
			// Runs on success, on rejection and on ConnectionFailure. ConnectionFailure still
			// propagates to the caller after this.
			DataServerConnection.close(dsc);
		}
		return valid;
	}

	/**
	 * Attempt to log into the data server with the requested user name and password.
	 * It is the responsibility of the calling method to ensure the connection is
	 * closed. It is also this method's responsibility to not leave the socket input
	 * stream with "stray" data that has not been consumed - the idea being that if there
	 * is data left around and another query is made over ths same connection, that it
	 * will get confused with the stray data.
	 * @param dsc a DataServerConnection to the target data server. This method assumes
	 * that this passed DSC is already open.
	 * @param userName
	 * @param password
	 * @return true if the user name and password are valid for this data
	 * server, false if they are not.
	 * 
	 * 	Connection exceptions are not caught here; they are passed on to the caller.
	 * 
	 * @throws ConnectionFailure If there is a comms failure.
	 */
	protected static boolean doLogin(DataServerConnection dsc, String userName, String password)
										throws ConnectionFailure
	{
		// The null checks come first, so nothing is logged or sent for missing credentials.
		if( null == userName )
		{
			throw new NullPointerException("FxDataServerLogin: null userName");
		}
		if( null == password )
		{
			throw new NullPointerException("FxDataServerLogin: null password");
		}

		_logger.info("logging into fx dataserver @" + dsc.toString());

		// throw string into socket
		final String query = FxDataServerLogin.makeLoginString(userName,
															   FxDataServerPasswordEncryptor.encrypt(password) );
		dsc.send(query);
		
		final StringBuffer response = new StringBuffer(512);
		// Exactly one reply is read, which keeps the stream aligned for the next query on this
		// connection.
		dsc.readToString(response);

		// response satisfactory ONLY if it contains the <RESPONSE... substring
		final String r = new String(response).toLowerCase();
		// Lower-casing makes the match case-insensitive. Any value of the completed attribute,
		// anywhere in the reply, counts as success.
		final int loginGood = r.indexOf("<response completed=");

		return -1 == loginGood ? false : true;

	}

	/**
	 * Both values are escaped for the double-quoted attributes. This matters for the password too,
	 * because encrypted output can be any printable ASCII character, including '"', '<' and '&'.
	 */
	protected static String makeLoginString(String escapedUserName,
										   String encryptedPassword	)
	{
		return "<QUERY Type=\"User\"><LOGIN Name=\"" + WmXmlUtil.escapeCharacterEntities(escapedUserName) +
		"\" Password=\"" + WmXmlUtil.escapeCharacterEntities(encryptedPassword) + "\"/></QUERY>";
	}

}
