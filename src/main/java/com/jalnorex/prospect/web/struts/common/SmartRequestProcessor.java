package com.jalnorex.prospect.web.struts.common;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.ldap.PrivilegesBean;
import com.jalnorex.prospect.enterprise.api.ldap.WmServer;
import com.jalnorex.prospect.enterprise.api.ldap.WmUser;
import com.jalnorex.prospect.enterprise.api.ldap.WmUserData;
import com.jalnorex.prospect.web.ProspectHttpUtils;
import com.jalnorex.prospect.web.common.ejb.LdapApiHelper;
import com.jalnorex.prospect.web.common.exception.ForwardLocalizedException;
import com.jalnorex.prospect.web.common.util.ServerListHelper;
import com.jalnorex.prospect.web.monitor.DBAccess;
import com.jalnorex.prospect.web.monitor.cache.controller.CacheConfig;
import com.jalnorex.prospect.web.monitor.cache.controller.ControllerManager;
import com.jalnorex.prospect.web.monitor.cache.repository.Server;
import com.jalnorex.prospect.web.monitor.cache.repository.Servers;
import com.jalnorex.prospect.web.monitor.cache.repository.User;
import com.jalnorex.prospect.web.monitor.cache.serverdata.ServerInitializer;
import com.jalnorex.prospect.web.monitor.cache.serverdata.UserInitializer;
import com.jalnorex.prospect.web.persistence.ConfigurationException;
import com.jalnorex.prospect.web.persistence.ConnectionException;
import com.jalnorex.prospect.web.struts.browse.fileops.MoveForm;
import com.jalnorex.prospect.web.struts.reporting.OpenDeleteReportForm;
import com.jalnorex.prospect.web.struts.reporting.RunReportForm;
import com.jalnorex.prospect.web.struts.reporting.SaveReportForm;
import com.jalnorex.prospect.web.struts.reporting.scheduling.OpenDeleteScheduleForm;
import com.jalnorex.prospect.web.struts.tools.AutoDownloadSettingsForm;
import com.jalnorex.prospect.web.struts.tools.CheckDataAvailabilityForm;
import com.jalnorex.prospect.web.struts.tools.ToolsForm;

import java.io.IOException;
import java.rmi.RemoteException;
import java.security.Principal;
import java.util.List;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.tiles.TilesRequestProcessor;

/**
 * The SmartRequestProcessor is a Struts request processor class.  It initializes the
 * user session and handles the population of Private/Public forms.
 * 
 */
public class SmartRequestProcessor extends TilesRequestProcessor {

	/**
	 * This logger is utilized throughout the class.
	 */
	protected static Log log = LogFactory.getLog(SmartRequestProcessor.class);

	/**
	 * This is utilized throughout function of the SmartRequestProcessor class.
	 */
	private ProspectStrutsUtils _strutsUtils = new ProspectStrutsUtils(log);
	
	/**
	 * Override of the parent class : processPopulate. Further processing is
	 * also done during a Private/Public Processing.
	 */
	@Override
	protected void processPopulate(HttpServletRequest request,
			HttpServletResponse response, ActionForm form, ActionMapping mapping)
			throws ServletException {
		// The standard Struts population runs first, so the private/public handling below works on
		// a form already filled from the request parameters.
		super.processPopulate(request, response, form, mapping);

		// Only PrivatePublicForm instances get the extra folder and document synchronisation;
		// every other form keeps the plain Struts population.
		if (!(form instanceof PrivatePublicForm)) {
			return;
		}
		try {
			processPopulatePrivatePublic(request, (PrivatePublicForm) form);
		} catch (PrivatePublicException ppx) {
			// Failures are stored as the request attribute "PrivatePublicException" instead of
			// being rethrown, so the action and page can report them while population still counts
			// as complete.
			request.setAttribute("PrivatePublicException", ppx);
		} catch (LocalizedException lx) {
			// A LocalizedException is turned into an INTERNALEXCEPTION under the same attribute,
			// so later code only has one attribute type to check.
			PrivatePublicException ppx = new PrivatePublicException(PrivatePublicExceptionType.INTERNALEXCEPTION);
			request.setAttribute("PrivatePublicException", ppx);
		} catch (RuntimeException rx) {
			// A PrivatePublicException wrapped in a RuntimeException is unwrapped and stored; any
			// other RuntimeException is swallowed here and leaves no attribute.
			Throwable cause = rx.getCause();
			if (cause != null && cause instanceof PrivatePublicException) {
				PrivatePublicException ppx = (PrivatePublicException) cause;
				request.setAttribute("PrivatePublicException", ppx);
			}
		}
	}

	/**
	 * This method processPopulatePrivatePublic Does basic processing and
	 * initialization for Private/Public Forms.
	 * 
	 * Things take place in here that will allow to sync up with the values in
	 * the form.
	 * 
	 * @param request
	 * @param form
	 */
	private void processPopulatePrivatePublic(HttpServletRequest request, PrivatePublicForm form) throws PrivatePublicException, LocalizedException {
		String privatePublicTemp = null;
		String folderSelectTemp = null;
		String documentSelectTemp = null;
		
		/*
		 * The temp request parameters are only read once per request.
		 */
		if (request.getAttribute("ProcessedTemps") == null) {

			// These parameters are read only on the first call for this request; a second
			// population in the same request starts from null and falls back to the form's own
			// state.
			privatePublicTemp = request.getParameter("privatePublicTemp");
			folderSelectTemp = request.getParameter("folderSelectTemp");
			documentSelectTemp = request.getParameter("documentSelectTemp");

			// This marker is what makes the parameter read happen once, so it has to be set right
			// after the read.
			request.setAttribute("ProcessedTemps", "true");

		}

		// Without an explicit privatePublicTemp, the current form state is copied into the temps
		// so that initializeDocumentHandler below cannot lose the selection.
		if (form.isDocumentHandlerInitialized() && ((privatePublicTemp == null) || privatePublicTemp.length() == 0)) {

			if (form.isPrivate()) {
				privatePublicTemp = PrivateOption.getString();
			} else {
				privatePublicTemp = PublicOption.getString();
			}
			
			if ((folderSelectTemp == null) || folderSelectTemp.length() == 0) {
				// The folder comes from the form only when the request gave no folder; a folder
				// sent in the request is kept as it is.
				folderSelectTemp = form.getFolderSelect().getSelectedOptionValue();

				// the document is only taken from the form when the folder was too
				if ((documentSelectTemp == null) || documentSelectTemp.length() == 0) {
					documentSelectTemp = form.getDocumentSelect().getSelectedOptionValue();
				}
			}
		}

		/*
		 * Checks to see if the Document Handler needs to be initialized or not.
		 */
		form.initializeDocumentHandler(request);

		// A folder value is dropped when the form has no folder temp, so selectFolder below never
		// sees it and the document selection is not reset.
		if (folderSelectTemp != null) {
			if (form.getFolderSelectTemp() == null) {
				folderSelectTemp = null;
			}
		}

		// Private and public are matched against each option string separately; any other value,
		// or null, leaves the mode as it was.
		if ((privatePublicTemp != null)	&& PrivateOption.getString().equals(privatePublicTemp)) {
			form.setPrivate();
		}

		if ((privatePublicTemp != null)	&& PublicOption.getString().equals(privatePublicTemp)) {
			form.setPublic();
		}

		/*
		 * selectFolder will reset Document Select. This will be handled since
		 * it is blank.
		 */
		if (folderSelectTemp != null) {
			// The folder has to be selected before the document, because selectFolder resets the
			// document selection.
			form.selectFolder(folderSelectTemp);
		}

		/*
		 * Check this to be non null setting it to a blank will cause it to
		 * reset.
		 */
		if (documentSelectTemp != null) {
			form.selectDocument(documentSelectTemp);
		}

	}

	/**
	 * explicitly catch any exceptions and forward them to /error.jsp to avoid long stack traces
	 * returning out to clients from abrupt death of request servlet
	 */
	@Override
	protected boolean processPreprocess(HttpServletRequest request, HttpServletResponse response) {
		
		try {
			/*
			 * pass through the UploadFileExternal and DownloadFile paths without preprocessing
			 */
			String path = this.processPath(request, response);
			// Requests to /UploadFileExternal and /DownloadFile skip the login and session checks
			// below entirely.
			if ((path != null) && (path.equals("/UploadFileExternal") || path.equals("/DownloadFile"))) {
				return true;
			}
		} catch (IOException iox) {
			// A failure to read the path is only logged; the request then goes through the full
			// preprocessing below.
			log.warn("SmartRequestProcessor captured processing path portion of the request.  Exception Message is: " + iox.getMessage());
		}

		try {
			return processPreprocessNested(request, response);
		} catch (ServletException sx) {
			log.error(sx);
		} catch (IOException iox) {
			log.error(iox);
		}
		// Reached only when forwarding to the error page itself fails; false stops Struts from
		// handling the request any further.
		return false;
	}
	
	private boolean processPreprocessNested(HttpServletRequest request, 
			HttpServletResponse response) throws ServletException, IOException {
		try {
			return processPreprocessNestedNested(request, response);
		} catch (Throwable e) {
			// Any Throwable, Errors included, is sent to /error.jsp under the request attribute
			// "exception".
			log.error("SmartRequestProcessor captured: " + e.getMessage(), e);
			request.setAttribute("exception", e);
			request.getRequestDispatcher("/error.jsp").forward(request, response);
			return false;
		}
	}
	
	/**
	 * Processes preprocess requests.
	 * @param request
	 * @param response
	 * @return
	 * @throws ConfigurationException
	 * @throws ConnectionException
	 * @throws ForwardLocalizedException
	 * @throws Throwable
	 */
	private boolean processPreprocessNestedNested(HttpServletRequest request, 
			HttpServletResponse response) throws ConfigurationException, ConnectionException,
			ForwardLocalizedException, Throwable {
		HttpSession session = request.getSession();
		
		Principal userPrincipal = request.getUserPrincipal();
		// Without a principal the session is invalidated and the request forwarded to /logout.do;
		// a request already on /logout.do goes through so that logging out cannot loop.
		if (userPrincipal == null) {
			//check to see if we are already in the logout process
			String servletPath = request.getServletPath();
			String expectedServletPath = "/logout.do";
			if (!servletPath.equals(expectedServletPath)) {
				//we aren't in the logout process.
				session.invalidate();
				session = null;
				// This flag tells the forwarded /logout.do request, which gets a new session, not
				// to try to initialize it.
				request.setAttribute("CREDENTIALS_REVOKED", new Boolean(true));
				request.getRequestDispatcher(expectedServletPath).forward(request, response);
				return false;
			}
			// true lets Struts carry on when the path already is /logout.do, which is the normal
			// case.
			return true;
		} 

		Boolean sessionInitialized = (Boolean) session.getAttribute("sessionInitialized");
		
		// The full initialization runs only once per session; "sessionInitialized" is set solely
		// at the end of initializeSession.
		if (sessionInitialized == null) {
			Boolean credentialsRevoked = (Boolean) request.getAttribute("CREDENTIALS_REVOKED");
			if (credentialsRevoked != null) {
				log.info("Credentials were unexpectedly revoked...now forwarding to logout page");
				return false;
			}
			//initialization hasn't been completed so let's go ahead and process this
			if (!initializeSession(request)) {
				log.info("failed to initialize");
				//the initialization failed, so forward back to the login page.
				if (request.getAttribute("serverNotInitialized") != null) {
					// When the server was missing from the cache the whole session is thrown away;
					// for any other failure it is kept with "initFailed" set so the login page can
					// show it.
					session.invalidate(); 
					session = null;
				} else {
					session.setAttribute("initFailed", new Boolean(true));
				}
				request.getRequestDispatcher("/login.jsp").forward(request, response);
				// false is returned because the request was forwarded to /login.jsp.
				return false;
			}
		}
		
		ProspectHttpUtils.setMetaTag(request, response);

		ProspectHttpUtils.dumpParameters(log, request);
		return true;
	}
	
	/**
	 * Initializes the session for the authenticated user.
	 * @param request - the HTTP request
	 *
	 * @return - true if successful
	 */
	private boolean initializeSession(HttpServletRequest request) {
		// The cache controller is started by the first session that gets initialized, and the flag
		// keeps later sessions from starting another one.
		if (!CacheConfig.getInstance().isControllerStarted()) {
			new ControllerManager();
			CacheConfig.getInstance().setControllerStarted(true);
		}
	
		String user = request.getRemoteUser();

		HttpSession session = request.getSession();

		Server sv = null;
		User u = null;

		
		try {
			log.info("checking server and user list...");

			new ServerInitializer().run();
			new UserInitializer().run();

			// Only the server with id 0 is looked up; when it is not found this is recorded on
			// the current request only.
			sv = Servers.getInstance().lookupById(0);
			if (sv == null) {
				log.error("Server not found!");
				request.setAttribute("serverNotInitialized", Boolean.TRUE);
				return false;
			}

			u = sv.getUsers().lookupName(user);
			if (u == null) {
				log.error("User not found on server" + user);
				session.setAttribute("noLoginUser", "Unable to login " + user + " because the user does not exist.");
				return false;
			} else {
				if (Servers.getInstance().getSize() > 0) {
					log.info("Getting username = " + u.getName());
				}
			}

		} catch (Exception e) {
			log.error("Check server status error: " + e.getMessage());
		}

		/*
		 * Initiate User Privileges and User Preferences
		 */
		ActionErrors actionErrors = new ActionErrors();

		PrivilegesBean pvBean = null;
		try {
			WmUser theUser = new WmUser(u.getName());
		
			//Determine if there are any privileges.
			LdapApiHelper ldapApiHelper = new LdapApiHelper();

			WmUserData wmUserData = ldapApiHelper.getUserData(theUser, new WmServer (sv.getDataSource().getName()));

			String[] privs = wmUserData.getPrivileges();

			// An empty privilege list fails the login in the same way as a null one.
			if ((privs == null) || (privs.length <= 0)) {
				log.error("NO PRIVILEGES LOADED");
				actionErrors.add( "userName", new ActionMessage("login.error.noPrivilegesLoaded", user));
				_strutsUtils.saveErrors(request, actionErrors);
				session.setAttribute("noPrivilegesAtLogin", "Unable to log-in the "	+ user + " because the user has no privileges.");
				return false;
			}

			//Privileges are available.
			
			log.info("User privileges loaded");

			ServerListHelper serverHelper = new ServerListHelper();
			List remoteServers = serverHelper.updateReadableRemoteServers(u.getName());
			
			pvBean = new PrivilegesBean(privs, u.getName());
			pvBean.setReadableRemoteServers(remoteServers);
			pvBean.setRemoteServersDefined(serverHelper.isRemoteServerDefined());
			
			/*
			 * Store the user data and privileges in the session, then load the preferences.
			 */
			session.setAttribute("WmUserData", wmUserData);
			// "corePrivileges" must be stored before loadPreferences, which reads it back from the
			// session to build the PreferencesBean.
			session.setAttribute("corePrivileges", pvBean);

			loadPreferences(u, request);

		} catch (RemoteException re) {
			// A failure to load privileges is saved as an action error, but the session is still
			// marked initialized below, with pvBean possibly null.
			log.error("Couldn't load privileges and preferences", re);
			_strutsUtils.createAndSaveActionError("login.error.loadingPrivileges", request);
		} catch (LocalizedException e) {
			log.error("Couldn't load privileges and preferences", e);
			_strutsUtils.createAndSaveActionError(e, request);
		}

		TabsBean tbBean = new TabsBean(pvBean);
		session.setAttribute("TabsBean", tbBean);
		log.debug("created tabsbean");

		initializeVariousActionFormsIntoHttpSession(request);

		// Marking the session initialized and clearing "initFailed" together ends the failed-login
		// state left by an earlier attempt.
		session.setAttribute("sessionInitialized", new Boolean(true));
		session.removeAttribute("initFailed");
		
		return true;
	}
	
	/**
	 * Puts the login-time ActionForms in the HttpSession if they don't already exist
	 * and initializes the forms that need the session and request.  Initialization
	 * failures are saved as action errors.
	 *
	 * @param request
	 */
	private void initializeVariousActionFormsIntoHttpSession(HttpServletRequest request) {

		HttpSession session = request.getSession();
		RunReportForm rrf = (RunReportForm) session.getAttribute("runReportForm");
		if (rrf == null) {
			rrf = new RunReportForm();			
			session.setAttribute("runReportForm", rrf);
		}

		SaveReportForm srf = (SaveReportForm) session.getAttribute("SaveReportForm");
		if (srf == null) {
			srf = new SaveReportForm();
			session.setAttribute("SaveReportForm", srf);
		}

		SaveReportForm srsf = (SaveReportForm) session.getAttribute("SaveReportResultForm");
		if (srsf == null) {
			srsf = new SaveReportForm();
			session.setAttribute("SaveReportResultForm", srsf);
		}
			
		CheckDataAvailabilityForm cdaf = (CheckDataAvailabilityForm) session.getAttribute("checkDataAvailabilityForm");
		if (cdaf == null) {
			cdaf = new CheckDataAvailabilityForm();
			session.setAttribute("checkDataAvailabilityForm", cdaf);
		}

		try {
			// initForSessionRequest is called on every session initialization, including when the
			// form already existed in the session.
			cdaf.initForSessionRequest(session, request);
		} catch (LocalizedException e) {
			_strutsUtils.createAndSaveActionError(e, request);
		} 
	
		OpenDeleteReportForm odrf = (OpenDeleteReportForm) session.getAttribute("OpenDeleteReportForm");
		if (odrf == null){
			odrf = new OpenDeleteReportForm();
			session.setAttribute("OpenDeleteReportForm", odrf);
		}

		OpenDeleteScheduleForm odsf = (OpenDeleteScheduleForm) session.getAttribute("OpenDeleteScheduleForm");
		if (odsf == null){
			odsf = new OpenDeleteScheduleForm();
			session.setAttribute("OpenDeleteScheduleForm", odsf);
		}

		AutoDownloadSettingsForm adsf = (AutoDownloadSettingsForm) session.getAttribute("autoDownloadSettingsForm");
		if (adsf == null){
			adsf = new AutoDownloadSettingsForm();
			session.setAttribute("autoDownloadSettingsForm", adsf);
		}

		try {
			adsf.initForSessionRequest(session, request);
		} catch (LocalizedException e) {
			_strutsUtils.createAndSaveActionError(e, request);
		}

		MoveForm mf = (MoveForm) session.getAttribute("browseMoveForm");
		if (mf == null){
			mf = new MoveForm();
			session.setAttribute("browseMoveForm", mf);
		}
		
		ToolsForm tf = (ToolsForm)session.getAttribute("toolsForm");
		if (tf == null){
			// A ToolsForm whose initialize fails is still stored, so it is not built again for
			// this session.
			try {
				tf = new ToolsForm();
				tf.initialize(request);
		
			} catch (LocalizedException e) 
			{
				_strutsUtils.createAndSaveActionError(e, request);
			}
			session.setAttribute("toolsForm", tf);
		}
			
	}
	
	/**
	 * This method loads the Preferences associated with the User into the
	 * session's PreferencesBean.
	 * 
	 * @param u
	 * @param request
	 */
	private void loadPreferences(User u, HttpServletRequest request)
			throws LocalizedException {

		HttpSession session = request.getSession();
		
		// store preferences for viewing folder mode, file comments function,
		// changePassword indicator , home page type

		PreferencesBean ppBean = (PreferencesBean) session.getAttribute("preferencesBean");

		// This has to read the value initializeSession stored just before; with no stored
		// privileges the bean is built from null.
		PrivilegesBean pvBean = (PrivilegesBean) request.getSession().getAttribute("corePrivileges");

		if (ppBean == null) {

			ppBean = new PreferencesBean(pvBean);

			session.setAttribute("preferencesBean", ppBean);

		} 
		
		// The user and the loaded preference data are applied again even when the bean already
		// existed.
		ppBean.setUser(u);
		ppBean.initialize();
			
		DBAccess dba = new DBAccess();
			
		dba.loadPrefrencesInfo(ppBean.getPreferencesInfo());

		ppBean.setPreferencesBean();

	}

}
