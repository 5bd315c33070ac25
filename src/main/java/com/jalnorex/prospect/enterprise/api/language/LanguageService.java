package com.jalnorex.prospect.enterprise.api.language;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.folder.wrapper.WmUserKey;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The LanguageService class
 * 
 */
public interface LanguageService {

    /**
     * Method retrieves a list of available languages on the server. 'en' is
     * always there.
     * 
     * @return list of languages
     * @throws LocalizedException
     */
    public List getAvailableLanguages() throws LocalizedException;

    /**
     * Add or update a language definition
     * 
     * @param lang
     * @throws LocalizedException
     */
    public void addUpdateLanguage(Language lang) throws LocalizedException;

    /**
     * Method returns the context specific preferred language selection by the
     * user. Note that language code 'en' is always the default.
     * 
     * @param user
     * @return Language object
     * @throws LocalizedException
     */
    public Language getPreferredLanguage(WmUserKey user) throws LocalizedException;

    /**
     * @param user
     * @param scope
     * @return Language object
     * @throws LocalizedException
     */
    public Language getPreferredLanguage(WmUserKey user, String scope) throws LocalizedException;

    /**
     * Method to set the context specific preferred language selection by the
     * user. If language is set to 'en' then the entries with this user on
     * the table will be deleted.
     * 
     * @param user
     * @param lang
     * @throws LocalizedException
     */
    public void setPreferredLanguage(WmUserKey user, Language lang)
            throws LocalizedException;

    /**
     * @param user
     * @param scope
     * @param lang
     * @throws LocalizedException
     */
    public void setPreferredLanguage(WmUserKey user, String scope, Language lang)
            throws LocalizedException;

    /**
     * Method to return the language for a particular code and, if the language
     * doesn't exist, return null.
     * 
     * @param code
     * @return Language
     * @throws LocalizedException
     */
    public Language getLanguage(String code) throws LocalizedException;

    /**
     * Method to return the localized text (for the specific user's preferred language).
     * 
     * @param user
     * @param text
     * @return localized text
     * @throws LocalizedException
     */
    public String getLocalizedText(WmUserKey user, String text) throws LocalizedException;

    /**
     * Method to return the localized text (for the specific user's preferred
     * language) and a specific scope.
     * 
     * @param user
     * @param scope
     * @param text
     * @return localized text
     * @throws LocalizedException
     */
    public String getLocalizedText(WmUserKey user, String scope, String text)
            throws LocalizedException;

    /**
     * Method to return the localized text for a collection of texts (for the
     * specific user's preferred language).
     * 
     * @param user
     * @param texts
     * @return Map of text lists
     * @throws LocalizedException
     */
    public Map getLocalizedText(WmUserKey user, Set texts) throws LocalizedException;

    /**
     * Method to return the localized text for a collection of texts (for the
     * specific user's preferred language) and a specific scope.
     * 
     * @param user
     * @param scope
     * @param texts
     * @return Map of text lists
     * @throws LocalizedException
     */
    public Map getLocalizedText(WmUserKey user, String scope, Set texts)
            throws LocalizedException;

}
