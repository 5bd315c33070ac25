/*
 * Hands out remote session beans from the enterprise layer and answers questions about entity
 * hierarchies and about which servers the logged-in user may read. Each create method first calls
 * its init method, which looks up a home interface once and keeps it in a static field, using one
 * shared InitialContext that is built on first need. The create method then calls create on that
 * home and wraps RemoteException and CreateException in ConfigurationException. The entity helpers
 * work on a flat WmCommonEntity array in which each entity names its parent by entity name;
 * entitiesForSystem and getReportDefUtilityManager obtain that array through a report definition
 * session. getReadableServerList refreshes the server and user caches, resolves the request's
 * remote user, stores user data and privileges in the HTTP session and then loads preferences,
 * which reads those stored privileges.
 */
package com.jalnorex.prospect.web.common.ejb;

import com.jalnorex.common.ejb.AbstractBeanHelper;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.api.availability.AvailabilityManagerRemote;
import com.jalnorex.prospect.api.availability.AvailabilityManagerRemoteHome;
import com.jalnorex.prospect.api.browser.DocumentManager;
import com.jalnorex.prospect.api.browser.DocumentManagerRemoteHome;
import com.jalnorex.prospect.api.impl.websupport.ExternalDocumentManager;
import com.jalnorex.prospect.api.impl.websupport.ExternalDocumentManagerRemoteHome;
import com.jalnorex.prospect.enterprise.api.WmCommonEntity;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.autoDownloadClient.WmRemoteAutoDownloadSession;
import com.jalnorex.prospect.enterprise.api.autoDownloadClient.WmRemoteAutoDownloadSessionHome;
import com.jalnorex.prospect.enterprise.api.client.DataAvailabilitySession;
import com.jalnorex.prospect.enterprise.api.client.DataAvailabilitySessionHome;
import com.jalnorex.prospect.enterprise.api.client.ReportFileAccessSession;
import com.jalnorex.prospect.enterprise.api.client.ReportFileAccessSessionHome;
import com.jalnorex.prospect.enterprise.api.client.WmEnterpriseMappingSession;
import com.jalnorex.prospect.enterprise.api.client.WmEnterpriseMappingSessionHome;
import com.jalnorex.prospect.enterprise.api.client.WmLdapApiSession;
import com.jalnorex.prospect.enterprise.api.client.WmLdapApiSessionHome;
import com.jalnorex.prospect.enterprise.api.client.WmMetaDataSession;
import com.jalnorex.prospect.enterprise.api.client.WmMetaDataSessionHome;
import com.jalnorex.prospect.enterprise.api.client.WmUDCEditorSession;
import com.jalnorex.prospect.enterprise.api.client.WmUDCEditorSessionHome;
import com.jalnorex.prospect.enterprise.api.ldap.PrivilegesBean;
import com.jalnorex.prospect.enterprise.api.ldap.WmServer;
import com.jalnorex.prospect.enterprise.api.ldap.WmUser;
import com.jalnorex.prospect.enterprise.api.ldap.WmUserData;
import com.jalnorex.prospect.enterprise.api.myProspectClient.WmMyProspectPageSession;
import com.jalnorex.prospect.enterprise.api.myProspectClient.WmMyProspectPageSessionHome;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefUtilityManager;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefinitionSession;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefinitionSessionHome;
import com.jalnorex.prospect.enterprise.api.viewSettingsClient.WmViewSettingsSession;
import com.jalnorex.prospect.enterprise.api.viewSettingsClient.WmViewSettingsSessionHome;
import com.jalnorex.prospect.web.monitor.DBAccess;
import com.jalnorex.prospect.web.monitor.cache.repository.Server;
import com.jalnorex.prospect.web.monitor.cache.repository.Servers;
import com.jalnorex.prospect.web.monitor.cache.repository.User;
import com.jalnorex.prospect.web.monitor.cache.serverdata.ServerData;
import com.jalnorex.prospect.web.monitor.cache.serverdata.ServerInitializer;
import com.jalnorex.prospect.web.monitor.cache.serverdata.UserInitializer;
import com.jalnorex.prospect.web.persistence.ConfigurationException;
import com.jalnorex.prospect.web.struts.common.PreferencesBean;

import java.util.ArrayList;
import java.util.List;

import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMessage;

/**
 * @class  SessionHelper
 *
 * a helper class to create enterprise beans.  The create methods look up
 * the home interfaces via JNDI and return remote interface references for
 * EJB hosted by the enterprise layer.  The class also offers utility
 * methods for navigating entity hierarchies and loading the servers
 * readable by the current user.
 *
 */
public class SessionHelper extends AbstractBeanHelper
{
    // constants
    private static final String MAPPING_SESSION_JNDI_NAME         = "WmEnterpriseMappingHome";
    /**
     * JNDI names that the init methods pass to lookup; each must match the name under which the
     * enterprise layer binds the matching home interface, or the first create call for that bean
     * fails with ConfigurationException.
     */
    private static final String AVAILABILITY_SESSION_JNDI_NAME    = "AvailabilityManagerHome";
    private static final String REPDEF_SESSION_JNDI_NAME          = "WmReportDefinitionHome";
    private static final String REPORT_ACCESS_SESSION_JNDI_NAME   = "ReportFileAccessHome";
    private static final String MY_PROSPECT_PAGE_SESSION_JNDI_NAME   = "WmMyProspectPageHome";
    private static final String VIEW_SETTINGS_SESSION_JNDI_NAME   = "WmViewSettingsHome";
    private static final String REMOTE_AUTODOWNLOAD_SESSION_JNDI_NAME   = "WmRemoteAutoDownloadHome";
    private static final String DATA_AVAILABILITY_SESSION_JNDI_NAME      = "DataAvailabilitySessionHome";
    private static final String UDC_EDITOR_SESSION_JNDI_NAME      = "WmUDCEditorHome";
    private static final String DOCUMENT_MANAGER_SESSION_JNDI_NAME   = "DocumentManagerHome";
    private static final String EXT_DOC_MGR_JNDI_NAME            = "ExternalDocumentManagerHome";
    private static final String META_DATA_JNDI_NAME            = "WmMetaDataHome";
    private static final String LDAP_API_SESSION_JNDI_NAME       = "WmLdapApiHome";


    /**
     * Logger used only by getReadableServerList, to report its retry loop and privilege loading.
     */
    private static final Log _log = LogFactory.getLog(SessionHelper.class);

    // home interfaces
    private static InitialContext                   _initialContext;
    /**
     * Cached home interfaces, one per session type, each filled on first use by its init method. A
     * field stays null until a lookup succeeds, so a failed lookup is simply tried again on the
     * next create call.
     */
    private static AvailabilityManagerRemoteHome    _availabilityManagerSessionHome;
    private static WmEnterpriseMappingSessionHome        _enterpriseMappingSessionHome;
    private static WmReportDefinitionSessionHome         _reportDefinitionSessionHome;
    private static ReportFileAccessSessionHome      _reportFileAccessSessionHome;
    private static WmMyProspectPageSessionHome           _myProspectPageSessionHome;
    private static WmViewSettingsSessionHome             _viewSettingsSessionHome;
    private static WmRemoteAutoDownloadSessionHome       _remoteAutoDownloadSessionHome;
    private static DataAvailabilitySessionHome      _dataAvailabilitySessionHome;
    private static WmUDCEditorSessionHome                _udcEditorSessionHome;
    private static DocumentManagerRemoteHome        _documentManagerSessionHome;
    private static ExternalDocumentManagerRemoteHome   _extDocMgrSessionHome;
    private static WmMetaDataSessionHome                 _metaDataSessionHome;
    private static WmLdapApiSessionHome                  _ldapApiSessionHome;

    /**
     * Create a session bean
     *
     * @return a AvailabilityManager instance
     */
    public static AvailabilityManagerRemote createAvailabilityManagerSession ()
    {
        // Makes sure the home is cached; if the JNDI lookup fails, ConfigurationException
        // propagates from here and create is never reached.
        initAvailabilityManager();

        try
        {
            // Each call makes a new remote session; only the home is cached, never the bean, so
            // every caller gets its own reference.
            return _availabilityManagerSessionHome.create();
        }
        catch (java.rmi.RemoteException e)
        {
            // Both checked EJB exceptions are rethrown as ConfigurationException with the cause
            // kept; the method declares no throws clause, so callers need not catch them.
            throw new ConfigurationException("Failed to communicate with AvailabilityManagerHome", e);
        }
        catch (javax.ejb.CreateException e)
        {
            throw new ConfigurationException("Failed to create session for AvailabilityManagerHome", e);
        }
    }

    /**
     * Create a session bean
     *
     * @return a WmEnterpriseMappingSession instance
     */
    public static WmEnterpriseMappingSession createEnterpriseMappingSession ()
    {
        // Same pattern as createAvailabilityManagerSession: lazy home lookup, then one new session
        // per call.
        initEnterpriseMappingSessionHome();

        try
        {
            // The home is non-null here because the init call either assigned it or threw.
            return _enterpriseMappingSessionHome.create();
        }
        catch (java.rmi.RemoteException e)
        {
            throw new ConfigurationException("Failed to communicate with WmEnterpriseMappingHome", e);
        }
        catch (javax.ejb.CreateException e)
        {
            throw new ConfigurationException("Failed to create session for WmEnterpriseMappingHome", e);
        }
    }


    /**
     * Create a WmReportDefinitionSession bean
     *
     * @return a WmReportDefinitionSession instance
     */
    public static WmReportDefinitionSession createReportDefinitionSession ()
    {
        // Used by getReportDefUtilityManager, so every entity query in this class opens a new
        // report definition session through this path.
        initReportDefinitionSessionHome();

        try
        {
            return _reportDefinitionSessionHome.create();
        }
        catch (java.rmi.RemoteException e)
        {
            throw new ConfigurationException("Failed to communicate with WmReportDefinitionHome", e);
        }
        catch (javax.ejb.CreateException e)
        {
            throw new ConfigurationException("Failed to create session for WmReportDefinitionHome", e);
        }
    }

    /**
     * Create a WmMyProspectPageSession bean
     *
     * @return a WmMyProspectPageSession instance
     */
    public static WmMyProspectPageSession createMyProspectPageSession ()
    {
        // Lazy lookup of the page session home, then a new session for each call.
        initMyProspectPageSessionHome();

        try
        {
            return _myProspectPageSessionHome.create();
        }
        catch (java.rmi.RemoteException e)
        {
            String message = "Failed to communicate with WmMyProspectPageHome";
            throw new ConfigurationException(message, e);
        }
        catch (javax.ejb.CreateException e)
        {
            String message = "Failed to create session for WmMyProspectPageHome";
            throw new ConfigurationException(message, e);
        }
    }

    /**
     * Create a WmViewSettingsSession bean
     *
     * @return a WmViewSettingsSession instance
     */
    public static WmViewSettingsSession createViewSettingsSession ()
    {
        // The view settings home is looked up under its own JNDI name and cached like the others.
        initViewSettingsSessionHome();

        try
        {
            return _viewSettingsSessionHome.create();
        }
        catch (java.rmi.RemoteException e)
        {
            String message = "Failed to communicate with WmMyProspectPageHome";
            throw new ConfigurationException(message, e);
        }
        catch (javax.ejb.CreateException e)
        {
            String message = "Failed to create session for WmMyProspectPageHome";
            throw new ConfigurationException(message, e);
        }
    }

    /**
     * Create a ExternalDocumentManager bean
     *
     * @return a ExternalDocumentManager instance
     */
    public static ExternalDocumentManager createExternalDocumentManagerSession ()
    {
        // Returns the external document manager remote interface created from its cached home.
        initExternalDocumentManagerSessionHome();

        try
        {
            return _extDocMgrSessionHome.create();
        }
        catch (java.rmi.RemoteException e)
        {
            String message = "Failed to communicate with ExternalDocumentManagerHome";
            throw new ConfigurationException(message, e);
        }
        catch (javax.ejb.CreateException e)
        {
            String message = "Failed to create session for ExternalDocumentManagerHome";
            throw new ConfigurationException(message, e);
        }
    }

    /**
     * Create a WmRemoteAutoDownloadSession bean
     *
     * @return a WmRemoteAutoDownloadSession instance
     */
    public static WmRemoteAutoDownloadSession createRemoteAutoDownloadSession ()
    {
        // Same lookup-then-create sequence; the auto download home is cached after its first
        // successful lookup.
        initRemoteAutoDownloadSessionHome();

        try
        {
            return _remoteAutoDownloadSessionHome.create();
        }
        catch (java.rmi.RemoteException e)
        {
            String message = "Failed to communicate with WmRemoteAutoDownloadHome";
            throw new ConfigurationException(message, e);
        }
        catch (javax.ejb.CreateException e)
        {
            String message = "Failed to create session for WmRemoteAutoDownloadHome";
            throw new ConfigurationException(message, e);
        }
    }


    /**
     * Create a ReportFileAccessSession bean
     *
     * @return a ReportFileAccessSession instance
     */
    public static ReportFileAccessSession createReportFileAccessSession ()
    {
        // Home lookup failures report ReportFileAccessHome; failures of create itself report with
        // the messages below.
        initReportFileAccessSessionHome();

        try
        {
            return _reportFileAccessSessionHome.create();
        }
        catch (java.rmi.RemoteException e)
        {
            throw new ConfigurationException("Failed to communicate with WmEnterpriseMappingHome", e);
        }
        catch (javax.ejb.CreateException e)
        {
            throw new ConfigurationException("Failed to create session for WmEnterpriseMappingHome", e);
        }
    }

    /**
     * Create a WmLdapApiSession bean
     *
     * @return a WmLdapApiSession instance
     */
    public static WmLdapApiSession createLdapApiSession ()
    {
        // The LDAP API home is resolved here; privilege lookups done elsewhere in this class go
        // through LdapApiHelper instead.
        initLdapApiSessionHome();

        try
        {
            return _ldapApiSessionHome.create();
        }
        catch (java.rmi.RemoteException e)
        {
            throw new ConfigurationException("Failed to communicate with WmLdapApiHome", e);
        }
        catch (javax.ejb.CreateException e)
        {
            throw new ConfigurationException("Failed to create session for WmLdapApiHome", e);
        }
    }

    /**
     * Create a DataAvailabilitySession bean
     *
     * @return a DataAvailabilitySession instance
     */
    public static DataAvailabilitySession createDataAvailabilitySession ()
    {
        // Lazy lookup under DataAvailabilitySessionHome, then a new session for each call.
        initDataAvailabilitySessionHome();

        try
        {
            return _dataAvailabilitySessionHome.create();
        }
        catch (java.rmi.RemoteException e)
        {
            throw new ConfigurationException("Failed to communicate with DataAvailabilitySessionHome", e);
        }
        catch (javax.ejb.CreateException e)
        {
            throw new ConfigurationException("Failed to create session for DataAvailabilitySessionHome", e);
        }
    }

    /**
     * Create a WmUDCEditorSession bean
     *
     * @return a WmUDCEditorSession instance
     */
    public static WmUDCEditorSession createUDCEditorSession ()
    {
        // Same sequence as the other create methods, for the editor session home.
        initUDCEditorSessionHome();

        try
        {
            return _udcEditorSessionHome.create();
        }
        catch (java.rmi.RemoteException e)
        {
            String message = "Failed to communicate with WmUDCEditorHome";
            throw new ConfigurationException(message, e);
        }
        catch (javax.ejb.CreateException e)
        {
            String message = "Failed to create session for WmUDCEditorHome";
            throw new ConfigurationException(message, e);
        }
    }

    /**
     * Create a DocumentManager bean
     *
     * @return a DocumentManager instance
     */
    public static DocumentManager createDocumentManagerSession ()
    {
        // Returns the DocumentManager interface produced by the cached remote home.
        initDocumentManagerSessionHome();

        try
        {
            return _documentManagerSessionHome.create();
        }
        catch (java.rmi.RemoteException e)
        {
            String message = "Failed to communicate with DocumentManagerHome";
            throw new ConfigurationException(message, e);
        }
        catch (javax.ejb.CreateException e)
        {
            String message = "Failed to create session for DocumentManagerHome";
            throw new ConfigurationException(message, e);
        }
    }

    /**
     * Create a WmMetaDataSession bean
     *
     * @return a WmMetaDataSession instance
     */
    public static WmMetaDataSession createMetaDataSession ()
    {
        // Meta data home lookup, then a new session for each call; both failure kinds become
        // ConfigurationException.
        initMetaDataSessionHome();

        try
        {
            return _metaDataSessionHome.create();
        }
        catch (java.rmi.RemoteException e)
        {
            String message = "Failed to communicate with WmMetaDataHome";
            throw new ConfigurationException(message, e);
        }
        catch (javax.ejb.CreateException e)
        {
            String message = "Failed to create session for WmMetaDataHome";
            throw new ConfigurationException(message, e);
        }
    }


    //=============================
    // helper methods
    //=============================

    private static void initInitialContext ()
    {
        // One context serves every init method; if construction fails, the field stays null and a
        // later call tries again.
        if (_initialContext == null)
        {
            try
            { _initialContext = new InitialContext(); }
            catch (NamingException e)
            {
                // NamingException from the context constructor is wrapped unchecked, so every
                // create method can fail here on its first call.
                throw new ConfigurationException("Failed create initial context", e);
            }
        }
    }

    /**
     * Looks up the home only while the field is null, so JNDI is consulted once per home after the
     * first success.
     */
    private static void initAvailabilityManager ()
    {
        if (_availabilityManagerSessionHome == null)
        {
            initInitialContext();

            try
            {
                // The lookup result is cast directly; an object of another type bound under this
                // name raises ClassCastException rather than ConfigurationException.
                _availabilityManagerSessionHome = (AvailabilityManagerRemoteHome) _initialContext.lookup(AVAILABILITY_SESSION_JNDI_NAME);
            }
            catch (NamingException e)
            {
                throw new ConfigurationException("Failed to look up AvailabilityManagerHome", e);
            }
        }
    }

    /**
     * Same guarded lookup as initAvailabilityManager, for the enterprise mapping home.
     */
    private static void initEnterpriseMappingSessionHome ()
    {
        if (_enterpriseMappingSessionHome == null)
        {
            initInitialContext();

            try
            {
                _enterpriseMappingSessionHome = (WmEnterpriseMappingSessionHome) _initialContext.lookup(MAPPING_SESSION_JNDI_NAME);
            }
            catch (NamingException e)
            {
                throw new ConfigurationException("Failed to look up WmEnterpriseMappingHome", e);
            }
        }
    }

    /**
     * Guarded lookup for the report definition home used by the entity queries.
     */
    private static void initReportDefinitionSessionHome ()
    {
        if (_reportDefinitionSessionHome == null)
        {
            initInitialContext();

            try
            {
                _reportDefinitionSessionHome = (WmReportDefinitionSessionHome) _initialContext.lookup(REPDEF_SESSION_JNDI_NAME);
            }
            catch (NamingException e)
            {
                throw new ConfigurationException("Failed to look up WmReportDefinitionHome", e);
            }
        }
    }

    /**
     * Guarded lookup for the LDAP API home.
     */
    private static void initLdapApiSessionHome ()
    {
        if (_ldapApiSessionHome == null)
        {
            initInitialContext();

            try
            {
                _ldapApiSessionHome = (WmLdapApiSessionHome) _initialContext.lookup(LDAP_API_SESSION_JNDI_NAME);
            }
            catch (NamingException e)
            {
                throw new ConfigurationException("Failed to look up WmLdapApiHome", e);
            }
        }
    }

    /**
     * Guarded lookup under ReportFileAccessHome.
     */
    private static void initReportFileAccessSessionHome ()
    {
        if (_reportFileAccessSessionHome == null)
        {
            initInitialContext();

            try
            {
                _reportFileAccessSessionHome = (ReportFileAccessSessionHome) _initialContext.lookup(REPORT_ACCESS_SESSION_JNDI_NAME);
            }
            catch (NamingException e)
            {
                throw new ConfigurationException("Failed to look up ReportFileAccessHome", e);
            }
        }
    }

    /**
     * Guarded lookup for the page session home.
     */
    private static void initMyProspectPageSessionHome ()
    {
        if (_myProspectPageSessionHome == null)
        {
            initInitialContext();

            try
            {
                _myProspectPageSessionHome = (WmMyProspectPageSessionHome) _initialContext.lookup(MY_PROSPECT_PAGE_SESSION_JNDI_NAME);
            }
            catch (NamingException e)
            {
                String message = "Failed to look up WmMyProspectPageHome";
                throw new ConfigurationException(message, e);
            }
        }
    }

    /**
     * Guarded lookup for the view settings home.
     */
    private static void initViewSettingsSessionHome ()
    {
        if (_viewSettingsSessionHome == null)
        {
            initInitialContext();

            try
            {
                _viewSettingsSessionHome = (WmViewSettingsSessionHome) _initialContext.lookup(VIEW_SETTINGS_SESSION_JNDI_NAME);
            }
            catch (NamingException e)
            {
                String message = "Failed to look up WmViewSettingsHome";
                throw new ConfigurationException(message, e);
            }
        }
    }

    /**
     * Guarded lookup under ExternalDocumentManagerHome.
     */
    private static void initExternalDocumentManagerSessionHome ()
    {
        if (_extDocMgrSessionHome == null)
        {
            initInitialContext();

            try
            {
                _extDocMgrSessionHome = (ExternalDocumentManagerRemoteHome) _initialContext.lookup(EXT_DOC_MGR_JNDI_NAME);
            }
            catch (NamingException e)
            {
                String message = "Failed to look up ExternalDocumentManagerHome";
                throw new ConfigurationException(message, e);
            }
        }
    }

    /**
     * Guarded lookup for the auto download home.
     */
    private static void initRemoteAutoDownloadSessionHome ()
    {
        if (_remoteAutoDownloadSessionHome == null)
        {
            initInitialContext();

            try
            {
                _remoteAutoDownloadSessionHome = (WmRemoteAutoDownloadSessionHome) _initialContext.lookup(REMOTE_AUTODOWNLOAD_SESSION_JNDI_NAME);
            }
            catch (NamingException e)
            {
                String message = "Failed to look up WmRemoteAutoDownloadHome";
                throw new ConfigurationException(message, e);
            }
        }
    }

    /**
     * Guarded lookup under DataAvailabilitySessionHome.
     */
    private static void initDataAvailabilitySessionHome ()
    {
        if (_dataAvailabilitySessionHome == null)
        {
            initInitialContext();

            try
            {
                _dataAvailabilitySessionHome = (DataAvailabilitySessionHome) _initialContext.lookup(DATA_AVAILABILITY_SESSION_JNDI_NAME);
            }
            catch (NamingException e)
            {
                String message = "Failed to look up DataAvailabilitySessionHome";
                throw new ConfigurationException(message, e);
            }
        }
    }


    /**
     * Guarded lookup for the editor session home.
     */
    private static void initUDCEditorSessionHome ()
    {
        if (_udcEditorSessionHome == null)
        {
            initInitialContext();

            try
            {
                _udcEditorSessionHome = (WmUDCEditorSessionHome) _initialContext.lookup(UDC_EDITOR_SESSION_JNDI_NAME);
            }
            catch (NamingException e)
            {
                String message = "Failed to look up WmUDCEditorHome";
                throw new ConfigurationException(message, e);
            }
        }
    }

    /**
     * Guarded lookup for the document manager home.
     */
    private static void initDocumentManagerSessionHome ()
    {
        if (_documentManagerSessionHome == null)
        {
            initInitialContext();

            try
            {
                _documentManagerSessionHome = (DocumentManagerRemoteHome) _initialContext.lookup(DOCUMENT_MANAGER_SESSION_JNDI_NAME);
            }
            catch (NamingException e)
            {
                String message = "Failed to look up DocumentManagerHome";
                throw new ConfigurationException(message, e);
            }
        }
    }

    /**
     * Guarded lookup for the meta data home; like the other init methods it leaves the field null
     * when the lookup throws.
     */
    private static void initMetaDataSessionHome ()
    {
        if (_metaDataSessionHome == null)
        {
            initInitialContext();

            try
            {
                _metaDataSessionHome = (WmMetaDataSessionHome) _initialContext.lookup(META_DATA_JNDI_NAME);
            }
            catch (NamingException e)
            {
                String message = "Failed to look up WmMetaDataHome";
                throw new ConfigurationException(message, e);
            }
        }
    }

	/**
	 * @param system this is main method to retrieve the entities for specified system
	 * @return all entities of the system
	 * @throws LocalizedException
	 */
	public static WmCommonEntity[] entitiesForSystem(WmDataSourcePk system) throws LocalizedException
	{
	    // The fixed report type "Standard" decides which utility manager the report definition
	    // session returns; the entity list comes from that manager.
	    WmReportDefUtilityManager reportDefUtilityManager = getReportDefUtilityManager(system,"Standard");
		// The entity array is returned as the manager supplies it; the hierarchy helpers below
		// expect this flat form.
		return reportDefUtilityManager.getEntities();
	}

	
	  /**
	   * Retrieves appropriate WmReportDefUtilityManager.
	   *
	   * @param system  the WmDataSourcePk reference for the target system
	   * @return  a WmReportDefUtilityManager instance
	   */
	  public static WmReportDefUtilityManager getReportDefUtilityManager(WmDataSourcePk system, String reportType)
	  {
          // A new report definition session is created on every call; a JNDI or create failure
          // surfaces as ConfigurationException before any remote call.
          WmReportDefinitionSession client = createReportDefinitionSession();
          WmReportDefUtilityManager reportDefUtilityManager = null;

          try
          {
              // The remote call may throw RemoteException, which is the only exception handled in
              // this method.
              reportDefUtilityManager = client.getReportDefUtilityManager(system,reportType);
          }
          catch (java.rmi.RemoteException e)
          {
              // The system key is appended through its string form, giving a message of the form
              // "...system=:<system>:".
              StringBuffer logMessage = new StringBuffer ("Failed to retrieve ReportUtilityManager instance for system=:");
              logMessage.append(system).append(":");

              // Here RemoteException becomes a plain RuntimeException, whereas the create methods
              // use ConfigurationException.
              throw new RuntimeException(logMessage.toString(), e);
          }

          return reportDefUtilityManager;
	  }

    /**
     * Returns the first entity whose parent name is null or empty, which is the first top-level
     * entity in array order, or null if there is none. Example: A (parent "") and B (parent "A")
     * yield A.
     */
    public static WmCommonEntity rootEntity (WmCommonEntity[] entities)
    {
        for (int i=0; i<entities.length; i++)
        {
            WmCommonEntity entity = entities[i];
            // Null and empty parent names are treated alike here, as in parentEntity.
            if (entity.getParentEntityName() == null || entity.getParentEntityName().length() == 0)
            {
                return entity;
            }
        }

        return null;
    }

    /**
     * Fetches the entity list from the manager on every call and compares names with equals, which
     * is case-sensitive; the first match wins and null means no match.
     */
    public static WmCommonEntity entityWithName (String entityName, WmReportDefUtilityManager mgr) throws LocalizedException
    {
        WmCommonEntity[] entities = mgr.getEntities();

        for (int i=0; i<entities.length; i++)
        {
            // The stored name is the receiver of equals, so an entity whose name is null throws
            // NullPointerException, while a null entityName simply matches nothing.
            if (entities[i].getEntityName().equals(entityName))
                return entities[i];
        }

        return null;
    }


    /**
     * Finds the entity whose name equals the child's parent name. A top-level child (parent null
     * or empty) returns null at once, and so does a parent name that matches no entity.
     */
    public static WmCommonEntity parentEntity (WmCommonEntity childEntity, WmCommonEntity[] entities)
    {
        String parent = childEntity.getParentEntityName();

        if (parent == null || parent.length() == 0)
            return null;

        for (int i=0; i<entities.length; i++)
        {
            WmCommonEntity entity = entities[i];
            // Array order decides the result when two entities share the parent's name; the first
            // one found is returned.
            if (parent.equals(entity.getEntityName()))
                return entity;
        }

        // shouldn't get here
        return null;
    }


    /**
     * Get's all the entities with the same parent entity of a given entity
     */
    public static WmCommonEntity[] peerEntities (WmCommonEntity entity, WmCommonEntity[] entities)
    {
        // Here only a null parent counts as root level; an empty-string parent is an ordinary name
        // and matches only other entities whose parent is also empty.
        String parent = entity.getParentEntityName();
        boolean isRootLevel = (parent == null);
        List peerEntities = new ArrayList ();

        for (int i=0; i<entities.length; i++)
        {
            WmCommonEntity otherEntity = entities[i];
            String otherParent = otherEntity.getParentEntityName();

            // Example: B (parent A), C (parent A) and D (parent null): the peers of B are B and C,
            // and the peers of D are all entities with a null parent, including D itself.
            if ((!isRootLevel && parent.equals(otherParent)) ||
                isRootLevel && otherParent == null)
            {
                peerEntities.add(otherEntity);
            }
        }

        // Returns a typed array in input order, which is empty when nothing matches; the given
        // entity is included whenever it is in the array.
        return (WmCommonEntity[]) peerEntities.toArray(new WmCommonEntity[peerEntities.size()]);
    }

    /**
     * Collects the entities whose parent name equals parentEntity's name, in array order. Example:
     * with A, B (parent A) and C (parent A), the children of A are B and C.
     */
    public static WmCommonEntity[] childEntities (WmCommonEntity parentEntity, WmCommonEntity[] entities)
    {
        String parent = parentEntity.getEntityName();

        List childEntities = new ArrayList();

        for (int i=0; i<entities.length; i++)
        {
            WmCommonEntity entity = entities[i];
            String entityParent = entity.getParentEntityName();

            // Entities with a null parent are skipped, so top-level entities are never children of
            // anything.
            if (entityParent != null && entityParent.equals(parent))
                childEntities.add(entity);
        }

        return (WmCommonEntity[]) childEntities.toArray(new WmCommonEntity[childEntities.size()]);
    }


    public static boolean hasChildEntities (WmCommonEntity parentEntity, WmCommonEntity[] entities)
    {
        // Builds the full child array just to test whether its length is greater than zero.
        return (childEntities(parentEntity, entities).length > 0);
    }    

    
  /**
   * This retrieves the list of servers to which user has access.
   *
   * @param request the HTTP request of the logged-in user
   * @return List of readable servers
   */
  public static java.util.List getReadableServerList(HttpServletRequest request) {
    // update server list
    ServerData serverData = new ServerData();
    // Refreshes the server list before the Servers singleton is read; serverList below is a
    // snapshot taken after this refresh and before the retry loop runs.
    serverData.updateServerList();

    // get list of servers
    Server[] serverList = Servers.getInstance().getServers();
    // Holds the non-enterprise servers on which the user has at least one of four remote
    // privileges; the list is both returned and attached to the PrivilegesBean.
    java.util.ArrayList privilegedServers = new java.util.ArrayList();
    // Passed to setRemoteServersDefined below; nothing in this method changes it from false.
    boolean serversDefined = false;

    // get HTTP session
    HttpSession session = request.getSession(false);
    // The container-authenticated login name, which lookupName must match in the enterprise
    // server's user list.
    String userStr = request.getRemoteUser();
    
    // Both stay null if every attempt fails; the checks after the loop use them to tell which step
    // failed.
    Server server = null;
    User user = null;

    // Up to 10 attempts; each rebuilds the server and user caches and waits 3000 ms when the user
    // is not found yet, so a run without exceptions can wait about 30 seconds. An exception skips
    // the sleep and moves straight to the next attempt.
    for(int i=0; i<10; i++) { // try several times to get a good user name
        try {
            _log.info("checking server and user list...");
            new ServerInitializer().run();
            new UserInitializer().run();
            
            // Id 0 is looked up as the enterprise server; if the lookup yields null, the next line
            // throws, and the catch logs it before the next attempt.
            server = Servers.getInstance().lookupById(0); // enterprise server
            user = server.getUsers().lookupName(userStr);
            
            // Success needs at least one server and a matching user; otherwise the thread sleeps
            // and the loop tries again.
            if(Servers.getInstance().getSize() > 0 && user != null) {
                _log.info("Getting username = " + user.getName());
                break;
            }
            else
                Thread.sleep(3000L);
        }
        catch (Exception e) {
            // Only the message is logged and the loop goes on; server and user keep whatever the
            // failed attempt had assigned.
            _log.error("Check server status error: " + e.getMessage());
        }
    }

    // If the server or the user could not be loaded, record an error and return null.
    ActionErrors actionErrors = new ActionErrors();    
    // Failures are checked in order: no enterprise server, then an empty user list, then a name
    // missing from a loaded list; each one logs and returns null.
    if(server == null) {
        _log.error("No enterprise server");
        actionErrors.add("enterpriseServer", new ActionMessage("login.error.noEnterpriseServer"));
        return null;
    }
    else {
      // An empty list means the initializers loaded nobody, as opposed to this name merely being
      // absent from a populated list.
      if(user == null && server.getUsers().getList().isEmpty()) {
        _log.error("No users loaded");
        actionErrors.add("userName", new ActionMessage("login.error.noUsersLoaded", userStr));
        return null;
      }
      else if(user == null) {      
        _log.error("Unknown problem while loading the user list");
        actionErrors.add("userName", new ActionMessage("login.error.wrongUser", userStr));
        return null;
      }
    }

    // create a WmUser object
    try {
        // Privileges are resolved by user name against the enterprise server first; wmUserData is
        // the record that is later stored in the session.
        WmUser theUser = new WmUser(user.getName());      
        // create a WmServer object for the enterprise server
        LdapApiHelper ldapApiHelper = new LdapApiHelper();
        WmUserData wmUserData = ldapApiHelper.getUserData(theUser, new WmServer(server.getDataSource().getName()));
        String[] privileges = wmUserData.getPrivileges();        
        
        // Missing privileges are only logged; processing continues with the null or empty array.
        if(privileges != null && privileges.length > 0)
          _log.info("User privileges loaded");
        else
            _log.error("NO PRIVILEGES LOADED");

        // List of servers a user has access to.
        for(int i=0; i<serverList.length; i++) {
            Server aServer = serverList[i];
            // The enterprise server is skipped, so the result holds only remote servers.
            if(aServer.getDataSource().isEnterprise()) {
                continue;
            }
            // The remote data is kept apart, so wmUserData still holds the enterprise data
            // that gets stored in the session as "WmUserData".
            WmUserData remoteUserData = ldapApiHelper.getUserData(theUser, new WmServer(aServer.getDataSource().getName()));
            _log.debug("Retrieving WmUserData for server : " + aServer.getDataSource().getName());
            // Servers without user data for this user are left out, and only a debug line is
            // logged.
            if (remoteUserData != null) {
                String[] remotePrivs = remoteUserData.getPrivileges();
                if (remotePrivs != null && remotePrivs.length > 0) {
                    PrivilegesBean tester = new PrivilegesBean(remotePrivs, user.getName());
                    // A server qualifies when any one of four checks passes: run web report
                    // definitions, read remote documents, run remote reports or edit web report
                    // definitions. A user who can only run remote reports on a server still gets
                    // that server.
                    if (tester.isCanRunWebReportDefinitions() || tester.isCanReadRemoteDocuments() || tester.isCanRunRemoteReports()
                            || tester.isCanEditWebReportDefinitions()) {
                        privilegedServers.add(aServer);
                    }
                }
            } else {
                _log.debug("No user data found...");
            }
        }
        
        // Built from the enterprise privileges; the readable servers and the defined flag are
        // attached before the bean is stored.
        PrivilegesBean privilegesBean = new PrivilegesBean(privileges, user.getName());
        privilegesBean.setReadableRemoteServers(privilegedServers);
        privilegesBean.setRemoteServersDefined(serversDefined);
        // Both attributes must be in the session before loadPreferences runs, because a new
        // PreferencesBean is built from corePrivileges.
        session.setAttribute("WmUserData", wmUserData);
        session.setAttribute("corePrivileges", privilegesBean);
        
        // load preferences
        loadPreferences(user, request);
    }
    catch (java.rmi.RemoteException re) {
        // RemoteException and LocalizedException are handled the same way: log, record a message
        // and return null; session attributes that were already set stay in place.
        _log.error("Couldn't load privileges and preferences", re);
        actionErrors.add("loadingPrivileges", new ActionMessage("login.error.loadingPrivileges"));
        return null;
    }
    catch (LocalizedException e) {
        _log.error("Couldn't load privileges and preferences", e);
        actionErrors.add("loadingPrivileges", new ActionMessage("login.error.loadingPrivileges"));
        return null;
      }
    
    // Returns null if the server or user could not be resolved, or privileges and preferences
    // could not be loaded. Otherwise returns a list, possibly
    // empty, of the non-enterprise servers the user may read.
    return privilegedServers;
    
  }

  /**
   * Reuses the session's preferencesBean or creates one, then binds the user, initializes the
   * bean, fills its preferences info from the database and ends with setPreferencesBean, in that
   * order.
   */
  private static void loadPreferences(User user, HttpServletRequest request) throws LocalizedException {
      HttpSession session = request.getSession(false);
      
      // reuse the preferences bean of the session or create one
      PreferencesBean preferencesBean = (PreferencesBean)session.getAttribute("preferencesBean");
      if(preferencesBean == null){
          // A new bean takes the corePrivileges that getReadableServerList stored just before this
          // call.
          PrivilegesBean pvBean = (PrivilegesBean)request.getSession().getAttribute("corePrivileges");
          preferencesBean = new PreferencesBean(pvBean);
          session.setAttribute("preferencesBean", preferencesBean);
      }
      
      
      // initialize preferencesBean
      preferencesBean.setUser(user);
      // Runs after setUser, so initialization sees the current user even when the bean was reused
      // from an earlier request.
      preferencesBean.initialize();
      
      // get preferences info bean holding the info to be displayed
      new DBAccess().loadPrefrencesInfo(preferencesBean.getPreferencesInfo());
      
      // Runs last, after DBAccess has filled the preferences info object returned by
      // getPreferencesInfo.
      preferencesBean.setPreferencesBean();

  }
}
