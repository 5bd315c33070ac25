/*
 * Handles Browse tab requests by deciding from the request and the BrowseBean form what to do,
 * always forwarding to "browse". A "SortingField" parameter only stores the sort key, and a
 * filter-button click only stores a time-range and user filter for the current subtab. Otherwise
 * it loads or reuses the tree for the selected subtab: "vault" uses the public tree, "personal
 * documents" the private tree, and "remote servers" the remote tree. The tree is kept in the
 * session under its own name and wrapped in a TreeViewBean under "treeviewBean" for the view.
 * BrowseEnterpriseAction and BrowseRemoteAction fall back to dispatch here when they have no
 * action of their own to run.
 */
package com.jalnorex.prospect.web.struts.browse;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.ldap.PrivilegesBean;
import com.jalnorex.prospect.enterprise.folder.wrapper.WmUserKey;
import com.jalnorex.prospect.web.ProspectHttpUtils;
import com.jalnorex.prospect.web.browse.BrowseFilter;
import com.jalnorex.prospect.web.browse.PrivateTree;
import com.jalnorex.prospect.web.browse.PublicTree;
import com.jalnorex.prospect.web.browse.RemoteTree;
import com.jalnorex.prospect.web.common.treeview.Tree;
import com.jalnorex.prospect.web.common.util.ServerListHelper;
import com.jalnorex.prospect.web.struts.common.BaseAction;
import com.jalnorex.prospect.web.struts.common.PreferencesBean;
import com.jalnorex.prospect.web.struts.common.Select;
import com.jalnorex.prospect.web.struts.common.SubtabAction;
import com.jalnorex.prospect.web.struts.common.permissions.PermissionsBean;
import com.jalnorex.prospect.web.struts.common.treeview.TreeViewBean;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Implementation of <strong>Action</strong> that represents the
 * "DocumentSet Tree" browsing action.
 *
 */
public class BrowseAction extends BaseAction implements SubtabAction {


    // ---------------------------------------------------------- Public Methods


    /**
     * Method responsible for handling requests of the BrowseAction.
     * @param mapping
     *        The ActionMapping used to select this instance.
     * @param form
     *        The optional ActionForm bean for this request (if any).
     * @param request
     *        The HTTP request we are processing.
     * @param response
     *        The HTTP response we are creating.
     */
public ActionForward dispatch (ActionMapping mapping,
                               ActionForm form,
                               HttpServletRequest request,
                               HttpServletResponse response){
        log.debug("In Browse action");
        PermissionsBean pmBean;

		// BEGIN DEBUG
	        ProspectHttpUtils.getPostDataHash(log, request);
		// END DEBUG

        BrowseBean brBean = (BrowseBean)form;
        HttpSession session = request.getSession();
        // Privileges are read from the session; the vault and remote branches call pvBean without
        // a null check, so a logged-in session holding "corePrivileges" is expected.
        PrivilegesBean pvBean = (PrivilegesBean) session.getAttribute("corePrivileges");

        String sortingField;
        if (log.isDebugEnabled()){
            log.debug("our VAULT_SORTING_KEY key : SortingField");
            log.debug("our VAULT_SORTING_KEY value : " + request.getParameter("SortingField"));
        }

        // The view and edit flags on any permissions bean or auto-purge bean left in the session
        // are cleared on every Browse request.
        pmBean = (PermissionsBean) session.getAttribute("permissionsBean");
        // >>> reset permissionsBean in every request to Browse
        if(pmBean != null){
            pmBean.setViewPermissions(false);
            pmBean.setEditPermissions(false);
        }
        // <<<
        AutoPurgeForm apBean = (AutoPurgeForm) session.getAttribute("autoPurgeBean");
        // >>> reset autoPurgeBean in every request to Browse
        if(apBean != null){
            apBean.setViewPermissions(false);
            apBean.setEditPermissions(false);
        }
        // <<<

        if (log.isDebugEnabled()){
            log.debug("principal user: "+ request.getUserPrincipal().getName());
        }
        // getUserPrincipal() is dereferenced here and in several branches below, so the request
        // must be authenticated.
        brBean.setCurrentUserKey(new WmUserKey(request.getUserPrincipal().getName()));

        Tree activeTree = null;
        // A sort request returns before the sort reset at the end of the method. For example,
        // SortingField=date stores "date" and forwards. The next full request without the
        // parameter sets the key back to "name".
        if (request.getParameter("SortingField") != null) {
            sortingField = request.getParameter("SortingField");
            brBean.setSortKey(sortingField);
            log.debug("exiting .dispatch(...) from SORTING condition...");
            return mapping.findForward("browse");
        }

        // The filter name is chosen from the tab, and for any tab other than vault or personal
        // documents it stays empty. The filter button is reset after the filter is stored so that
        // the click is handled only once.
        if(brBean.wasFilterButtonClicked()){
            if (log.isDebugEnabled()) {
                log.debug("FilterButton clicked!!!");
                log.debug("Value: " + brBean.getTimeRangeValue());
            }
            String filterName = "";
            if (getTabItemSelection(request).equals("vault")){
                filterName = "PUBLIC_FILTER";
            }
            else if (getTabItemSelection(request).equals("personal documents")){
                filterName = "PRIVATE_FILTER";
            }
            BrowseFilter filter = new BrowseFilter();
            // The form's validate has already turned back a time range that is not an int and
            // set a blank one to "0".
            filter.setTimeRangeValue(Integer.parseInt(brBean.getTimeRangeValue()));
            filter.setTimeRangeUnitType(brBean.getSelectedTimeRangeUnit());
            filter.setUser(brBean.getSelectedUserId());
            // The comparison ignores case, so "Older Than" also sets the prefix; any other apply
            // type leaves the filter's default.
            if(brBean.getDateApplyType().equalsIgnoreCase("older than")){
                filter.setIsOlderThanPrefix(true);
            }
            if (log.isDebugEnabled()) {
                log.debug("filter.user : " + filter.getUser());
            }
            brBean.setFilter(filter, filterName);
            brBean.getFilterButton().reset();
            log.debug("exiting .dispatch(...) from Filter condition...");
            return mapping.findForward("browse");
        }

        String tabItemSelection = getTabItemSelection(request);
        // A public tree already in the session is refreshed and its saved filter restored.
        // Otherwise a new tree is built, its root loaded, the filter reset, and the user list and
        // show-all-folders flag taken from the privileges.
        if (tabItemSelection.equals("vault")){
            brBean.setBrowseSubSection("PUBLIC_FILTER");
            activeTree = (Tree)session.getAttribute("publicTree");
            if (activeTree == null) {
                try {
                    activeTree = new PublicTree(request.getUserPrincipal().getName());
                    ((PublicTree)activeTree).loadRoot(pvBean, true);
                    brBean.resetFilter("PUBLIC_FILTER");
                    brBean.loadUserList(pvBean.isShowAllUsers());
                    brBean.setShowAllFolders(pvBean.isShowAllFolders());
                }
                catch(LocalizedException le){
                    createAndSaveActionError(le, request);
                }

            } else {

                try {
                    brBean.loadUserList(pvBean.isShowAllUsers());
                    brBean.restoreFilter("PUBLIC_FILTER");
                    ((PublicTree)activeTree).refresh();
                }
                catch(LocalizedException le){
                    createAndSaveActionError(le, request);
                }

            }

            // activeTree is null here only when building the tree threw, and that case adds a
            // second, generic load-failure error.
            if (activeTree != null){
                activeTree.setName("publicTree");
            }
            else {
                createAndSaveActionError("browse.error.failedtoloadtree", new String[]{"publicTree"}, request);
            }
        }

        else if (tabItemSelection.equals("personal documents")){
            brBean.setBrowseSubSection("PRIVATE_FILTER");
			// The private tree is stored under the session key "private". resetFilter runs outside
			// the try, so the filter is reset even when loading the root fails.
			activeTree = (Tree)session.getAttribute("private");
            if (activeTree == null) {
                try {
                    activeTree = new PrivateTree(request.getUserPrincipal().getName());
                    ((PrivateTree)activeTree).loadRoot(pvBean,true);
                }
                catch(LocalizedException le){
                    createAndSaveActionError(le, request);
                }
                brBean.resetFilter("PRIVATE_FILTER");

            }
			else {
                brBean.restoreFilter("PRIVATE_FILTER");
                try {
                    ((PrivateTree)activeTree).refresh();
                }
                catch(LocalizedException le){
                    createAndSaveActionError(le, request);
                }

            }

            if (activeTree != null){
                activeTree.setName("private");
            }
            else
                createAndSaveActionError("browse.error.failedtoloadtree", new String[]{request.getUserPrincipal().getName()}, request);
        }

        else if (tabItemSelection.equals("remote servers")){

            // treeLoaded records that a tree was reused or loaded. A null tree at the end
            // therefore reports failure only after that happened, and a blank server, which
            // already reported its own error, leaves it false.
            boolean treeLoaded = false;
            brBean.setBrowseSubSection("REMOTE_FILTER");
            activeTree = (Tree)session.getAttribute("remoteTree");
            try {

                // update the permitted remote servers listing
                ServerListHelper serverHelper = new ServerListHelper();
                // The readable remote servers are recomputed from the user's name on every visit
                // and copied into the privileges bean before the server select is filled.
                List  remoteServers = serverHelper.updateReadableRemoteServers(pvBean.getUserName());
                pvBean.setReadableRemoteServers(remoteServers);
                pvBean.setRemoteServersDefined(serverHelper.isRemoteServerDefined());

                brBean.loadRemoteServers(pvBean.getReadableRemoteServers());

                // if no remote server has been provided when accessing in remote section
                // delete tree if any as there is no sense in displaying it

                if (StringUtils.isBlank(brBean.getRemoteServer())){
                    activeTree = null;
                    session.removeAttribute("treeviewBean");
                }
                // even for the same user - a different remote server could be selected
                // so we have to check if tree needs a reload

                if ( activeTree != null){
                    brBean.loadUserList(false);
                    brBean.restoreFilter("REMOTE_FILTER");

                    treeLoaded = true;
                    Select rsSelect = brBean.getRemoteServerSelect();
                    String label = ((RemoteTree)activeTree).getRemoteServer();
                    String value =  rsSelect.getOptionValueForLabel(label);
                    if (value != null){
                        rsSelect.setSelectedOptionValue(value);
                        brBean.setRemoteServer(label);
                    }
                    else activeTree = null;

                }
                // no previous remote tree exists -

                if (activeTree == null) {
                    // The tree is constructed before the blank check, and for a blank server it is
                    // discarded again further down.
                    activeTree = new RemoteTree(brBean.getRemoteServer());

                    if (!StringUtils.isBlank(brBean.getRemoteServer())){
                        ((RemoteTree)activeTree).loadRoot(pvBean, true);
                        brBean.resetFilter("REMOTE_FILTER");
                        brBean.loadRemoteFilters();
                        brBean.loadUserList(false);
                        treeLoaded = true;
                    }
                    else{
                        // The error depends on why no server is available: servers exist but none
                        // is readable by this user, or no remote server is defined at all.
                        if (pvBean.getRemoteServersDefined()){
                            createAndSaveActionError("browse.remote.noremoteserveraccess", new String[]{request.getUserPrincipal().getName()}, request);
                        }
                        else{
                            createAndSaveActionError("browse.remote.error.nodsfound", request);
                        }
                        activeTree = null;
                    }
                }
            }
            catch (LocalizedException le){
                createAndSaveActionError(le, request);
            }
            catch (Exception e){
                log.error( "unexpected exception: ", e);
                createAndSaveActionError("browse.error.failedtoloadtree", new String[]{"remoteTree"}, request);
            }
            if (activeTree != null){
                activeTree.setName("remoteTree");
                if (log.isDebugEnabled()){
                    log.debug("Out active (remote) tree is : "+activeTree);
                }
            }
            else if (treeLoaded)
                createAndSaveActionError("browse.error.failedtoloadtree", new String[]{"remoteTree"}, request);
        }

        // The tree is stored under the name set above, which is the same key read at the start of
        // its branch, so the next request reuses it. A new TreeViewBean replaces the previous one.
        if (!tabItemSelection.equals("browse help") && activeTree != null){
            activeTree.setForwardActionName("browse");
            session.setAttribute(activeTree.getName(), activeTree);
            TreeViewBean tvBean = new TreeViewBean(activeTree);
            session.setAttribute("treeviewBean", tvBean);
        }
        // display sorting
        brBean.setSortKey("name");
        brBean.setSortAscending(true);
        log.debug("killing PERMISSIONS_BEAN_KEY session.attribute");
        // The per-operation beans of other Browse screens are removed from the session, so the
        // tree page starts without them.
        session.removeAttribute("permissionsBean");
		session.removeAttribute("browsePublish");
		session.removeAttribute("browseMove");
		session.removeAttribute("browseDelete");
		session.removeAttribute("uploadFile");
        log.debug(".dispatch(...) about to exit.");
        return( mapping.findForward( "browse" ) );
    }

    protected String getTabName(){
        return "Browse";
    }

    /**
     * The preferred default page is lower-cased to match the lower-case subtab labels compared in
     * dispatch.
     */
    public String getDefaultSubtab(PreferencesBean ppBean) {
        return ppBean.getDefaultPage4Browse().toLowerCase();
    }

}
