package com.jalnorex.prospect.enterprise.api.language;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.folder.wrapper.WmUserKey;

import java.rmi.RemoteException;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.EJBObject;

/**
 * Remote interface of the language session bean.
 * 
 */
public interface LanguageSession extends EJBObject {

    /**
     * Method retrieves a list of available languages on the server. 'en' is
     * always there.
     * 
     * @return list of languages
     * @throws RemoteException
     */
    public List getAvailableLanguages() throws LocalizedException, RemoteException;

    /**
     * Method retrieves a list of the preferred languages on the server for the
     * user. For example, English (Default) and Japanese ( a specific scope).
     * 
     * @return list of languages
     */
    public List getAllUserLanguages(WmUserKey user)
            throws LocalizedException, RemoteException;

    /**
     * Add or update a language definition
     * 
     * @param lang
     * @throws RemoteException
     */
    public void addUpdateLanguage(Language lang) throws LocalizedException,
            RemoteException;

    /**
     * Method returns the context specific preferred language selection by the
     * user. Note that language code 'en' is always the default.
     * 
     * @param user
     * @return Language object
     * @throws RemoteException
     */
    public Language getPreferredLanguage(WmUserKey user) throws LocalizedException,
            RemoteException;

    /**
     * @param user
     * @param scope
     * @return Language object
     * @throws RemoteException
     */
    public Language getPreferredLanguage(WmUserKey user, String scope)
            throws LocalizedException, RemoteException;

    /**
     * Method to set the context specific preferred language selection by the
     * user. If language is set to 'en' then the entries with this user on
     * the table will be deleted.
     * 
     * @param user
     * @param lang
     * @throws RemoteException
     */
    public void setPreferredLanguage(WmUserKey user, Language lang)
            throws LocalizedException, RemoteException;

    /**
     * @param user
     * @param scope
     * @param lang
     * @throws RemoteException
     */
    public void setPreferredLanguage(WmUserKey user, String scope, Language lang)
            throws LocalizedException, RemoteException;

    /**
     * Method to return the language for a particular code and, if the language
     * doesn't exist, return null.
     * 
     * @param code
     * @return Language
     * @throws LocalizedException
     */
    public Language getLanguage(String code) throws LocalizedException, RemoteException;

    /**
     * Method to return the localized text (for the specific user's preferred language).
     * 
     * @param user
     * @param text
     * @return localized text
     * @throws RemoteException
     */
    public String getLocalizedText(WmUserKey user, String text)
            throws LocalizedException, RemoteException;

    /**
     * Method to return the localized text (for the specific user's preferred
     * language) and a specific scope.
     * 
     * @param user
     * @param scope
     * @param text
     * @return localized text
     * @throws RemoteException
     */
    public String getLocalizedText(WmUserKey user, String scope, String text)
            throws LocalizedException, RemoteException;

    /**
     * Method to return the localized text for a collection of texts (for the
     * specific user's preferred language).
     * 
     * @param user
     * @param texts
     * @return Map of text lists
     * @throws RemoteException
     */
    public Map getLocalizedText(WmUserKey user, Set texts) throws LocalizedException,
            RemoteException;

    /**
     * Method to return the localized text for a collection of texts (for the
     * specific user's preferred language) and a specific scope.
     * 
     * @param user
     * @param scope
     * @param texts
     * @return Map of text lists
     * @throws RemoteException
     */
    public Map getLocalizedText(WmUserKey user, String scope, Set texts)
            throws LocalizedException, RemoteException;

    /**
     * Method returns the list of languages for the user.
     * 
     * @param username
     * @return
     * @throws LocalizedException
     */
    public List getAllUserLanguages(String username) throws LocalizedException,
            RemoteException;

    /**
     * Method returns the context specific preferred language can be used for all
     * components.
     * 
     * @param username
     * @param scope
     * @return
     * @throws LocalizedException
     */
    public Language getPreferredLanguage(String username, String scope)
            throws LocalizedException, RemoteException;

    /**
     * Method returns the global preferred language can be used for all
     * components.
     * 
     * @param username
     * @return
     * @throws LocalizedException
     */
    public Language getPreferredLanguage(String username) throws LocalizedException,
            RemoteException;

    /**
     * Method to return the localized text (for the specific user's preferred language).
     * 
     * @param username
     * @param scope
     * @param text
     * @return String
     * @throws LocalizedException
     */
    public String getLocalizedText(String username, String scope, String text)
            throws LocalizedException, RemoteException;
}
