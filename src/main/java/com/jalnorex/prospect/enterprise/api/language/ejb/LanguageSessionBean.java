/*
 * Exposes the language API as a stateless session bean. Each data method borrows a connection from
 * WmDataSourceUtil, delegates to a new LanguageDao, marks the transaction rollback-only when a
 * LocalizedException escapes, rethrows it and closes the connection in finally. Overloads fill in
 * the DEFAULT scope or wrap a plain user name in WmUserKey before reaching the full form.
 * Localized text is resolved in two steps: the user's preferred language for a scope is looked up,
 * falling back to English, and then messages for that language are fetched from the
 * LocalizedMessageCache MBean on the JBoss MBean server. Setting the default-scope language also
 * renames the user's standard dashboard tabs on the same connection.
 */
package com.jalnorex.prospect.enterprise.api.language.ejb;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.api.impl.ApiStatelessSessionBean;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;
import com.jalnorex.prospect.enterprise.api.language.Language;
import com.jalnorex.prospect.enterprise.api.language.LanguageService;
import com.jalnorex.prospect.enterprise.api.language.dao.LanguageDao;
import com.jalnorex.prospect.enterprise.folder.wrapper.WmUserKey;

import java.sql.Connection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.EJBException;
import javax.management.JMException;
import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;

import org.apache.log4j.Logger;

public class LanguageSessionBean extends ApiStatelessSessionBean implements LanguageService {

    /** Constants */
    private static final long serialVersionUID = 3072813430875352645L;
    /**
     * This scope is used by every overload that takes no scope; setting a language in it also
     * triggers the dashboard tab reset.
     */
    private static final String SCOPE_DEFAULT = "DEFAULT";
    private static final String LANGUAGE_CODE_ENGLISH = "en";

    /**
     * JMX object name of the message cache MBean whose getMessages(String, Set) operation supplies
     * the localized text.
     */
    private static final String OBJECT_NAME_LOCALIZED_MESSAGE_CACHE =
        "jalnorex.prospect.enterprise.language:service=LocalizedMessageCache";
    private static final Logger _logger = LogHelper.getLogger(LanguageSessionBean.class); // NOPMD

    public LanguageSessionBean() {

    }

    public void ejbCreate() {
        _logger.info("ejbCreate - LanguageSessionBean");
    }

    public void addUpdateLanguage(Language language) throws LocalizedException {
        Connection connection = null;
        try {
            connection = WmDataSourceUtil.getConnection();
            new LanguageDao().addUpdateLanguage(connection, language);
        } catch (LocalizedException e) {
            _logger.error("addUpdateLanguage failed() " + e.getMessage());
            // A checked exception does not roll back a container transaction by itself, so the
            // bean marks the transaction rollback-only before rethrowing.
            getSessionContext().setRollbackOnly();
            throw e;
        } finally {
            WmSqlUtil.closeConnection(connection);
        }
    }

    public List getAvailableLanguages() throws LocalizedException {
        Connection connection = null;
        try {
            connection = WmDataSourceUtil.getConnection();
            return new LanguageDao().getAvailableLanguages(connection);
        } catch (LocalizedException e) {
            getSessionContext().setRollbackOnly();
            throw e;
        } finally {
            WmSqlUtil.closeConnection(connection);
        }
    }

    public List getAllUserLanguages(String userName) throws LocalizedException {
        return getAllUserLanguages(new WmUserKey(userName));
    }


    public List getAllUserLanguages(WmUserKey userName) throws LocalizedException {
        Connection connection = null;
        try {
            connection = WmDataSourceUtil.getConnection();
            // Returns null, not an empty list, when the user has no stored languages.
            return new LanguageDao().getAllPreferredLanguages(connection, userName);
        } catch (LocalizedException e) {
            getSessionContext().setRollbackOnly();
            throw e;
        } finally {
            WmSqlUtil.closeConnection(connection);
        }
    }

    public Language getLanguage(String localeCode) throws LocalizedException {
        Connection connection = null;
        try {
            connection = WmDataSourceUtil.getConnection();
            return new LanguageDao().getLanguage(connection, localeCode);
        } catch (LocalizedException e) {
            getSessionContext().setRollbackOnly();
            throw e;
        } finally {
            WmSqlUtil.closeConnection(connection);
        }
    }

    public String getLocalizedText(String userName, String code, String defaultText) throws LocalizedException {
        // The defaultText argument is returned when no message exists; lookup always goes through the default scope.
        String text = getLocalizedText(new WmUserKey(userName), code);
        return text != null ? text : defaultText;
    }

    public String getLocalizedText(WmUserKey userName, String code) throws LocalizedException {
        return getLocalizedText(userName, SCOPE_DEFAULT, code);
    }

    public Map getLocalizedText(WmUserKey userName, Set codes) throws LocalizedException {
        return getLocalizedText(userName, SCOPE_DEFAULT, codes);
    }

    /**
     * Wraps the single code in a set so that one path serves both forms; the map lookup gives null
     * when the returned map has no entry for the code.
     */
    public String getLocalizedText(WmUserKey userName, String scope, String code) throws LocalizedException {
        Set codes = new HashSet();
        codes.add(code);
        Map messages = getLocalizedText(userName, scope, codes);
        return (String) messages.get(code);
    }

    public Map getLocalizedText(WmUserKey userName, String scope, Set codes)
        throws LocalizedException {
        // Each call reads the preferred language from the database before asking the cache, and
        // falls back to "en" when the user has none for the scope.
        String languageCode = getLanguageCode(userName, scope, LANGUAGE_CODE_ENGLISH);
        return getLocalizedText(languageCode, codes);
    }

    public Language getPreferredLanguage(WmUserKey userName) throws LocalizedException {
        return getPreferredLanguage(userName, SCOPE_DEFAULT);
    }


    public Language getPreferredLanguage(String userName) throws LocalizedException {
        return getPreferredLanguage(new WmUserKey(userName), SCOPE_DEFAULT);
    }

    public Language getPreferredLanguage(String userName, String scope) throws LocalizedException {
        return getPreferredLanguage(new WmUserKey(userName), scope);
    }

    /**
     * This is the full form behind the other getPreferredLanguage overloads. It returns null when
     * nothing is stored for the user and scope. A user-not-found error arrives here as a
     * LocalizedException and marks the transaction rollback-only.
     */
    public Language getPreferredLanguage(WmUserKey userName, String scope)
        throws LocalizedException {
        if (_logger.isDebugEnabled()) _logger.debug("getPreferredLanguage() for user " + userName.getName() + " scope " + scope);
        Connection connection = null;
        try {
            connection = WmDataSourceUtil.getConnection();
            return new LanguageDao().getPreferredLanguage(connection, userName, scope);
        } catch (LocalizedException e) {
            getSessionContext().setRollbackOnly();
            throw e;
        } finally {
            WmSqlUtil.closeConnection(connection);
        }
    }

    public void setPreferredLanguage(WmUserKey userName, Language language)
        throws LocalizedException {
        setPreferredLanguage(userName, SCOPE_DEFAULT, language);
    }

    public void setPreferredLanguage(WmUserKey userName, String scope, Language language)
        throws LocalizedException {
        if (_logger.isDebugEnabled()) _logger.debug("setPreferredLanguage() user " + userName.getName() + " scope " + scope + " to language " + language);
        Connection connection = null;
        try {
            connection = WmDataSourceUtil.getConnection();
            LanguageDao languageDao = new LanguageDao();
            languageDao.setPreferredLanguage(connection, userName, scope, language);

            // If resetting to the default scope, also reset dashboard names
            if (SCOPE_DEFAULT.equals(scope)) {
                // Runs on the same connection after the preference is stored, so a
                // LocalizedException from either step reaches the catch below and marks the whole
                // transaction rollback-only.
                resetDashboardTabNames(connection, languageDao, userName, language);
            }
        } catch (LocalizedException e) {
            getSessionContext().setRollbackOnly();
            throw e;
       } finally {
            WmSqlUtil.closeConnection(connection);
        }
    }

    /**
     * Looks up the MBean server on every call and invokes getMessages by name and signature. Any
     * JMException, such as an unregistered MBean or a malformed name, is wrapped in an
     * EJBException.
     */
    public Map getLocalizedText(String languageCode, Set codes) {
        MBeanServer mBeanServer = getMBeanServer();
        ObjectName objectNameCache = null;
        try {
            objectNameCache = new ObjectName(OBJECT_NAME_LOCALIZED_MESSAGE_CACHE);
            Object[] params = {languageCode, codes};
            String[] signature = {String.class.getName(), Set.class.getName()};
            return (Map) mBeanServer.invoke(objectNameCache, "getMessages", params, signature);
        } catch (JMException e) {
            throw new EJBException(e.getMessage(), e);
        }
    }

    public String getLocalizedText(String languageCode, String code) {
        Set codes = new HashSet();
        codes.add(code);
        Map messages = getLocalizedText(languageCode, codes);
        // Returns the first value of the result map, which for a one-code set is that code's
        // message; an empty map makes next() throw NoSuchElementException.
        return (String) messages.values().iterator().next();
    }


    /**
     * Example: a user with a stored preference of "fr" for the scope yields "fr", and a user with
     * none yields defaultLanguageCode. It goes through the public getPreferredLanguage, so it
     * opens its own connection.
     */
    private String getLanguageCode(WmUserKey userName, String scope, String defaultLanguageCode)
        throws LocalizedException {
        String languageCode = defaultLanguageCode;
        Language preferredLanguage = getPreferredLanguage(userName, scope);
        if (preferredLanguage != null) {
            languageCode = preferredLanguage.getCode();
        }
        return languageCode;
    }


    /**
     * Returns the first registered MBean server whose default domain is "jboss", and throws
     * IllegalStateException when none are registered or none has that domain.
     */
    private MBeanServer getMBeanServer() {
        MBeanServer mBeanServerJboss = null;
        // A null agent id asks JMX for every MBean server registered in this JVM.
        List mBeanServers = MBeanServerFactory.findMBeanServer(null);
        if (mBeanServers.size() == 0) {
            throw new IllegalStateException("No MBeanServers were found.");
        }

        // Find the JBoss MBean server
        for (int i=0; i < mBeanServers.size(); i++) {
            MBeanServer mbeanServer = (MBeanServer) mBeanServers.get(i);
            if ("jboss".equals(mbeanServer.getDefaultDomain())) {
                mBeanServerJboss = mbeanServer;
                break;
            }
        }

        if (mBeanServerJboss == null) {
            throw new IllegalStateException("JBoss MBeanServer was not found");
        }
        return mBeanServerJboss;
    }

    /**
     * Localization: reset the user's default dashboard tab names to the given language.
     */
    private void resetDashboardTabNames(Connection connection, LanguageDao languageDao,
                                        WmUserKey userName,
                                        Language language) throws LocalizedException {
        // Each tab name is used twice: as the document type name passed to setDashboardName and as
        // the suffix of its label's message key.
        String[] defaultTabNames = {
            "BTSTechOps",
            "BTSTechPerf",
            "OpsManager",
            "SwitchTechPerf" };

        // For example, the tab OpsManager gives the key valvalia.label.dashboard.tab.OpsManager,
        // which is looked up in the chosen language.
        String labelPrefix = "valvalia.label.dashboard.tab.";
        _logger.debug("Resetting dashboard tab names for user " + userName.getName() +
            " to language " + language);

        for (int i = 0; i < defaultTabNames.length; i++) {
            String tabName = defaultTabNames[i];

            String code = labelPrefix + tabName;
            String name = getLocalizedText(language.getCode(), code);
            // A missing label stops the reset with an IllegalStateException, and tabs earlier in
            // the array may already have been renamed on this connection.
            if (name == null) {
                throw new IllegalStateException("No localized label found for key [" + code + "] and language [" + language.getCode() + "]");
            }
            // Each tab's documents get the localized name, with a counter appended when the user
            // owns more than one such document.
            languageDao.setDashboardName(connection, userName, tabName, name);
        }
    }

}
