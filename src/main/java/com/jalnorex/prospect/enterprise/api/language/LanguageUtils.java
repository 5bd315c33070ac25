/*
 * Static shortcuts over the remote LanguageSession bean. Each method needing the bean gets a fresh
 * one from createLanguageSession, which looks up the "LanguageHome" home through EJBHomeFactory
 * and calls create, turning lookup, communication and creation failures into RuntimeException.
 * getLocalStrings tells whether a user's preferred language, global or scoped, is other than
 * English; getAllLocalStrings returns all languages set for the user; SCOPE_MAP gives display
 * labels for scope keys.
 */
package com.jalnorex.prospect.enterprise.api.language;

import com.jalnorex.common.ejb.EJBHomeFactory;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.folder.wrapper.WmUserKey;

import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.List;

import javax.ejb.CreateException;
import javax.naming.NamingException;

import org.apache.log4j.Logger;

/**
 * Convenience class.
 */
public class LanguageUtils {
    /**
     * Holds one entry; getScopeDisplayString returns null for any scope not put here.
     */
    public static final HashMap SCOPE_MAP = new HashMap(1);

    static {
        SCOPE_MAP.put("ALARM.STRING.DISPLAY", "Alarm String Display");
    }

    private static Logger _log = Logger.getLogger(LanguageUtils.class);

    /**
     * Private so the class is used only through its static methods.
     */
    private LanguageUtils() {
    }

    public static boolean getLocalStrings(String userName) throws RemoteException,
            LocalizedException {
        // A null scope selects the global preferred language.
        return getLocalStrings(userName, null);
    }

    /**
     * Method returns true if the customer has a non-English preferred language setup.
     * 
     * If userName is null, then we return false.
     * 
     * @param userName
     * @param scope
     * @return true if the languages are non-default. else false.
     * @throws RemoteException
     * @throws LocalizedException
     */
    public static boolean getLocalStrings(String userName, String scope)
            throws RemoteException, LocalizedException {
        // A null user name returns before any bean lookup.
        if (userName == null) {
            return false;
        }

        WmUserKey userKey = new WmUserKey(userName);
        LanguageSession session = createLanguageSession();

        Language lang;
        // For example, scope "ALARM.STRING.DISPLAY" goes to the scoped overload, while null uses
        // the user-only one.
        if (scope == null) {
            lang = session.getPreferredLanguage(userKey);
        } else {
            lang = session.getPreferredLanguage(userKey, scope);
        }

        _log.debug("Language returned for user " + userName + " is " + lang);

        // No language or English means the default strings are used.
        if (lang == null || lang.isEnglish()) {
            return false;
        }

        // isEnglish compares prefixes case-insensitively, so codes "en", "EN" and "en_US" return
        // false above, while "ja" reaches this true.
        return true;
    }

    /**
     * Returns all languages set up for the user, or null if userName is null.
     * 
     * @param userName
     * @return
     */
    public static List getAllLocalStrings(String userName) {
        List allLanguages = null;
        String METHODNAME = "getAllLocalStrings"; //$NON-NLS-1$
        // Returns null, not an empty list, for a null user name.
        if (userName == null) {
            return allLanguages;
        }

        WmUserKey userKey = new WmUserKey(userName);
        LanguageSession session = LanguageUtils.createLanguageSession();

        // Both checked exceptions are logged and rethrown unchecked with the method name as
        // message, so this method declares no throws.
        try {
            allLanguages = session.getAllUserLanguages(userKey);
        } catch (RemoteException e) {
            _log.error(METHODNAME, e);
            throw new RuntimeException(METHODNAME, e);
        } catch (LocalizedException e) {
            _log.error(METHODNAME, e);
            throw new RuntimeException(METHODNAME, e);
        }
        return allLanguages;
    }

    public static String getScopeDisplayString(String scope) {
        return (String) SCOPE_MAP.get(scope);
    }

    /**
     * Nothing is cached here; each call performs the lookup and a new create.
     */
    public static LanguageSession createLanguageSession() {
        LanguageSessionHome sessionHome = null;
        try {
            sessionHome = (LanguageSessionHome) EJBHomeFactory.getInstance().lookup(
                    LanguageSessionHome.JNDI_NAME, LanguageSessionHome.class);
            return sessionHome.create();
        } catch (CreateException e1) {
            throw new RuntimeException("Failed to create session for " // $NON-NLS-1$
                    + LanguageSessionHome.JNDI_NAME, e1);
        } catch (RemoteException e1) {
            throw new RuntimeException("Failed to communicate with " // $NON-NLS-1$
                    + LanguageSessionHome.JNDI_NAME, e1);
        } catch (NamingException e1) {
            throw new RuntimeException("Failed to lookup jndi " // $NON-NLS-1$
                    + LanguageSessionHome.JNDI_NAME, e1);
        }
    }
}
