/*
 * Static helpers for user language preferences and localised text. The two preference lookups wrap
 * the user name in a WmUserKey, query LanguageDao on a connection from Helper.getConnection, and
 * close that connection in a finally block. isLocalisationNeeded delegates to LanguageUtils.
 * getLocalizedText goes through getLanguageSession, which looks up the session home and creates a
 * new LanguageSession on every call. Failures are rethrown as OEMException with only the original
 * message.
 */
package com.jalnorex.prospect.enterprise.api.interfaces.oem;

import com.jalnorex.common.ejb.EJBHomeFactory;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.enterprise.api.language.Language;
import com.jalnorex.prospect.enterprise.api.language.LanguageSession;
import com.jalnorex.prospect.enterprise.api.language.LanguageSessionHome;
import com.jalnorex.prospect.enterprise.api.language.LanguageUtils;
import com.jalnorex.prospect.enterprise.api.language.dao.LanguageDao;
import com.jalnorex.prospect.enterprise.folder.wrapper.WmUserKey;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

public class LanguageHelper extends Helper{
	private static Logger _logger = Logger.getLogger(LanguageHelper.class);


	/**
	 * Scope names that callers can pass as the scope argument; no method in this class refers to
	 * them.
	 */
	public static final String ALARM_STRING_DISPLAY_SCOPE = "ALARM.STRING.DISPLAY";
	public static final String DEFAULT_SCOPE = "DEFAULT";

	
	
	/**
	 * Get all preferred languages particular to users preference
	 * @param user
	 * @return List of Language arrays
	 * @throws OEMException, IllegalArgumentException
	 */
	public static List getAllPreferredLanguages(String user) throws OEMException 
	{
		
		 if (null == user)
		 {
			 throw new IllegalArgumentException("Required parameter is null: "
		                + "user=" + user);               
		 }
		 
		 _logger.debug("LanguageHelper.getAllPreferredLanguages(): user " + user);
		 
		Connection conn = null; 
		// The empty list is replaced by the DAO's result; if the DAO throws, an OEMException is
		// thrown instead and this list is never returned.
		List languageList = new ArrayList();
		try 
		{
			conn = getConnection();
			WmUserKey userKey = new WmUserKey(user);
			languageList =  new LanguageDao().getAllPreferredLanguages(conn , userKey);
			_logger.debug("LanguageHelper.getAllPreferredLanguages(): languageList " + languageList);
		}

		catch (LocalizedException e)
		{
			throw new OEMException(e.getMessage());
		}
		finally 
		{
			WmSqlUtil.closeConnection(conn);
		}
		return languageList;		
			
	}
	
	
	/**
	 * @param user
	 * @param scope
	 * @return Language
	 * @throws OEMException, IllegalArgumentException
	 */
	public static Language getPreferredLanguage(String user, String scope)throws OEMException
	 {

	if (null == user || null == scope)
	 throw new IllegalArgumentException("Required parameter is null: " + "user=" + user + " scope=" + scope);
	
	_logger.debug("LanguageHelper.getPreferredLanguage() user=" + user + ", scope=" + scope);
	
	Connection conn = null;
	Language language = null;
	try
	 {
		// The user key is built before the connection is opened, so the connection is borrowed
		// only for the DAO call and is always closed in finally.
		WmUserKey userKey = new WmUserKey(user);
		conn = getConnection();
		language = new LanguageDao().getPreferredLanguage(conn, userKey, scope);
		_logger.debug("LanguageHelper.getPreferredLanguage() lanaguage=" + language);
	}
	catch (LocalizedException e)
	 {
	throw new OEMException(e.getMessage());
	} finally
	 {
	WmSqlUtil.closeConnection(conn);
	}

	return language;
	}
	
	/**
	 * Check if Localisation is needed for the user in particular scope
	 * @param user
	 * @param scope
	 * @return true if localisation is needed
	 * @throws OEMException
	 */
	public static boolean isLocalisationNeeded(String user, String scope)throws OEMException
	{
		// Unlike the other methods there is no null check, so user and scope pass straight to
		// LanguageUtils.getLocalStrings, whose boolean result is returned.
		_logger.debug("LanguageHelper.isLocalisationNeeded() userName=" + user + ", scope=" + scope);
				 
		try
		{
			return LanguageUtils.getLocalStrings(user, scope);
		}
		
		catch (Exception e) 
		{
			// The catch takes every Exception, runtime ones included, and rethrows it as an
			// OEMException with only its message.
			throw new OEMException(e.getMessage());
		}
		
	}
	
	 
	/**
	 * Get Localized Text for the given Key for the user
	 * @param String user
	 * @param String key
	 * @return String localizedText
	 * @throws OEMException, IllegalArgumentException
	 */
	public static String getLocalizedText(String user, String key) throws OEMException
	{
		// The log line comes before the null check, so a call with a null key or user is still
		// logged before it throws.
		_logger.debug("LanguageHelper.getLocalizedText(): key " + key + ",userName= " + user);
		if (null == key || null == user) 
		{
			throw new IllegalArgumentException("getLocalizedText required parameter is null :"
					+ "userName= " + user + ",key=" + key );
		}
		try {
				WmUserKey userName = new WmUserKey(user);
				// A new LanguageSession is created for each lookup; a RemoteException or
				// LocalizedException from the session becomes an OEMException.
				return getLanguageSession().getLocalizedText(userName, key);
		}
		catch (RemoteException e) 
		{
			throw new OEMException(e.getMessage());
		} 
		catch (LocalizedException e)
		{
			throw new OEMException(e.getMessage());
		}
	}	
	

	/**
	 * Connect with language session and get LanguageSession home
	 * @return LanguageSession
	 * @throws OEMException
	 */
	public static LanguageSession getLanguageSession() throws OEMException
	{
		LanguageSession languageSession;
		try 
		{
			// The home is looked up under the name LanguageHome and cast to LanguageSessionHome;
			// any failure in the lookup or in create is rethrown as an OEMException.
			LanguageSessionHome languageSessionHome = (LanguageSessionHome) 
			EJBHomeFactory.getInstance().lookup("LanguageHome", LanguageSessionHome.class);
			languageSession = languageSessionHome.create();
		} 
		catch (Exception e) 
		{
			throw new OEMException(e.getMessage());
		}
		return languageSession;		
	}
	
	
}
