/*
 * Struts base action whose final execute syncs the session's tab selection before handing the
 * request to dispatch, which by default calls executeAction for subclasses to override. If the
 * session has no "TabsBean" attribute, dispatch runs at once with no tab handling and no exception
 * mapping. Otherwise getTabName marks the tab selected, and a SubtabAction also picks a subtab
 * from the request parameter named after the tab, falling back to its preference-based default.
 * Any Throwable from dispatch on that path is logged, stored as request attribute "exception" and
 * mapped to the "error" forward.
 */
package com.jalnorex.prospect.web.struts.common;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.web.Application;
import com.jalnorex.prospect.web.ProspectSession;
import com.jalnorex.prospect.web.common.exception.ForwardLocalizedException;
import com.jalnorex.prospect.web.persistence.ConfigurationException;
import com.jalnorex.prospect.web.persistence.ConnectionException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

public abstract class BaseAction extends Action {

    /**
     * The second constructor argument makes Struts send a client redirect to the login action
     * instead of forwarding to it.
     */
    public static final ActionForward LOGIN_REDIRECT = new ActionForward("/login.do", true);

    /**
     * Built from the runtime class, so log output is named after the concrete subclass rather than
     * BaseAction.
     */
    protected Log log = LogFactory.getLog(this.getClass());
    public static final String APPLICATION_OBJECT = "application";
    public static final String PROSPECT_SESSION_OBJECT = "prospect";

    private ProspectStrutsUtils _strutsUtils;

    public BaseAction() {
      // Field initializers run before the constructor body, so log is already set when it is
      // handed to the utilities.
      _strutsUtils = new ProspectStrutsUtils(log);
    }

    /**
     * Final, so subclasses cannot bypass the tab sync; they customise behaviour by overriding
     * dispatch or executeAction.
     */
    public final ActionForward execute( ActionMapping mapping,
            ActionForm form, HttpServletRequest request,
            HttpServletResponse response) throws Exception {

        TabsBean tbBean = (TabsBean) request.getSession().getAttribute("TabsBean");
        // Without a TabsBean, exceptions from dispatch are not caught here and propagate to
        // Struts.
        if (tbBean == null) {
            return dispatch(mapping, form, request, response);
        }

        String tabName = getTabName();
        // The returned flag decides whether the subtab is reset to a default or only changed on
        // request.
        boolean wasTabChanged = tbBean.setTabSelected(tabName);
        // Only SubtabAction subclasses get subtab handling; the casts in both helpers depend on
        // this check.
        if (this instanceof SubtabAction) {
            if (wasTabChanged) {
                setSubtabAfterTabChange(request, tbBean, tabName);
            } else {
                setSubtabWithoutTabChange(request, tbBean, tabName);
            }
        }

        // Every catch branch does the same logging and mapping; the specific types are listed
        // before Throwable, which takes the rest.
        try {
            return dispatch(mapping, form, request, response);
        } catch (ConfigurationException cpe) {
            log.error("BaseAction captured: " + cpe.getMessage(), cpe);

            //Here we add the mapped exception to the request
            request.setAttribute("exception", cpe);
            return mapping.findForward("error");
        } catch (ConnectionException cpe) {
            log.error("BaseAction captured: " + cpe.getMessage(), cpe);

            //Here we add the mapped exception to the request
            request.setAttribute("exception", cpe);
            return mapping.findForward("error");
        } catch (ForwardLocalizedException le) {
        	log.error("BaseAction captured: " + le.getMessage(), le);
        	request.setAttribute("exception", le);
        	return mapping.findForward("error");
        } catch (Throwable e) {
            log.error("BaseAction captured: " + e.getMessage(), e);
            request.setAttribute("exception", e);
            return mapping.findForward("error");
        }
    }

    /**
     * if a tab has been changed we set the subtab it should point to by default
     */
    private void setSubtabAfterTabChange(HttpServletRequest request,
            TabsBean tbBean, String tabName) {

        // The request parameter is named after the tab and its underscores stand for spaces, so
        // "Daily_Totals" selects the subtab "Daily Totals".
        String subtabParam = request.getParameter(tabName);
        String tabItemSelection = null;

        if (subtabParam != null && subtabParam.length() != 0) {
            tabItemSelection = subtabParam;
            //translate back from the URL friendly string first
            tabItemSelection = tabItemSelection.replace('_', ' ');

        } else {
            //otherwise use the default one for that tab
            PreferencesBean ppBean = (PreferencesBean)request.getSession().getAttribute("preferencesBean");
            // The preferences bean may be absent from the session and is passed on as null in that
            // case.
            tabItemSelection = ((SubtabAction)this).getDefaultSubtab(ppBean);
        }

        //now try and set the tab item to the current item
        boolean isTabItemSet = tbBean.getSelectedTab().setTabItemSelected(tabItemSelection);
        // The result of the second setTabItemSelected is ignored, so an unknown default leaves the
        // selection as the tab left it.
        if (!isTabItemSet) {
            //if the selection can't be found fall back to the default subtab
            PreferencesBean ppBean = (PreferencesBean)request.getSession().getAttribute("preferencesBean");
            tabItemSelection = ((SubtabAction)this).getDefaultSubtab(ppBean);
            tbBean.getSelectedTab().setTabItemSelected(tabItemSelection);
        }
    }

    /**
     * if a tab has not been changed we select the requested subtab, if any
     */
    private void setSubtabWithoutTabChange(HttpServletRequest request,
            TabsBean tbBean, String tabName) {

        String subtabParam = request.getParameter(tabName);
        // With no parameter or an empty one, the current subtab stays as it is.
        if (subtabParam != null && subtabParam.length() != 0) {
            String tabItemSelection = subtabParam;
            //translate back from the URL friendly string first
            tabItemSelection = tabItemSelection.replace('_', ' ');
            boolean isTabItemSet = tbBean.getSelectedTab().setTabItemSelected(tabItemSelection);
            if (!isTabItemSet) {
                //if the selection can't be found fall back to the default subtab
                PreferencesBean ppBean = (PreferencesBean)request.getSession().getAttribute("preferencesBean");
                tabItemSelection = ((SubtabAction)this).getDefaultSubtab(ppBean);
                tbBean.getSelectedTab().setTabItemSelected(tabItemSelection);
            }
        }
    }

    /**
     * Returns null when the TabsBean, the selected tab or the selected tab item is missing, so
     * callers must handle null.
     */
    protected String getTabItemSelection(HttpServletRequest request) {
        TabsBean tbBean = getTabsBean(request);
        if (tbBean == null) {
            return null;
        }
        Tab selectedTab = tbBean.getSelectedTab();
        if (selectedTab == null) {
            return null;
        }
        TabItem selectedTabItem = selectedTab.getSelectedTabItem();
        if (selectedTabItem == null) {
            return null;
        }
        return selectedTabItem.getTabItemName();
    }

    /**
     * Default body throws, so a subclass that overrides neither this nor dispatch has every tabbed
     * request turned into the "error" forward by execute.
     */
    public ActionForward executeAction(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) {
        throw new IllegalStateException(
                "Action class " + this.getClass()
                        + " not implemented correctly, either implement executeAction() or dispatch()");
    }

    /**
     * Override point for subclasses that need more than a single executeAction call; execute only
     * ever calls this method.
     */
    public ActionForward dispatch( ActionMapping mapping,
            ActionForm form, HttpServletRequest request,
            HttpServletResponse response) {
        return executeAction(mapping, form, request, response);
    }

    protected abstract String getTabName();

    protected TabsBean getTabsBean(HttpServletRequest request) {
        return (TabsBean) request.getSession().getAttribute("TabsBean");
    }

    /**
     * No null checks: it expects a TabsBean with a selected tab in the session and returns whether
     * the tab item name was found.
     */
    protected boolean selectTabItemHelper(HttpServletRequest request,
            String tabItemSelection) {
        TabsBean tbBean = getTabsBean(request);
        return tbBean.getSelectedTab().setTabItemSelected(tabItemSelection);
    }

    /**
     * The Application is stored in the servlet context, so one instance is shared across sessions
     * and created on first use.
     */
    protected Application getApplication(HttpServletRequest request) {
        Application application = (Application) request.getSession()
                .getServletContext().getAttribute(APPLICATION_OBJECT);
        if (application == null) {
            application = new Application();
            request.getSession().getServletContext().setAttribute(
                    APPLICATION_OBJECT, application);
        }
        return application;
    }

    /**
     * Returns null when the session has no "prospect" attribute.
     */
    protected ProspectSession getProspectSession(HttpServletRequest request) {
        ProspectSession prospectSession = (ProspectSession) request.getSession()
                .getAttribute(PROSPECT_SESSION_OBJECT);
        return prospectSession;
    }

    protected boolean requireLogIn(){
        return true;
    }

    /**
     * The form is not read; the session's "metatag" attribute is set to an empty string.
     */
    protected void setMetaTag(ActionForm form,HttpServletRequest request){
        HttpSession session = request.getSession();
        session.setAttribute("metatag", "");
    }

    /**
     * Only this overload logs the exception message before delegating to the shared utilities.
     */
    protected void createAndSaveActionError(LocalizedException e, HttpServletRequest request) {
	    log.error(e.getMessage());
	    _strutsUtils.createAndSaveActionError(e, request);
	  }

    protected void createAndSaveActionError(ActionMessage actionMessage, HttpServletRequest request) {
        _strutsUtils.createAndSaveActionError(actionMessage, request);
	}

    protected void createAndSaveActionError(String error, HttpServletRequest request) {
        _strutsUtils.createAndSaveActionError(error, request);
    }

    protected void createAndSaveActionError(String error, String[] parameterList, HttpServletRequest request) {
        _strutsUtils.createAndSaveActionError(error, parameterList, request);
    }

}
