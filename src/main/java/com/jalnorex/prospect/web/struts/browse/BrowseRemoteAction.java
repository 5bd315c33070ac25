/*
 * Handles the remote-servers subtab of Browse, routing first on the form's action string and then
 * on its action button. Without either of these, or with a null form, it falls back to
 * BrowseAction.dispatch. "docGroup" and "docCategory" reload dependent dropdowns and narrow the
 * WmRemoteDocumentFilter. The filter button builds both a BrowseFilter and a fresh remote document
 * filter, and "extraInfo" puts one document's details in the session for the "remoteDocInfo" view.
 * The buttons "SelectServer", "FilterDocs" and "RefreshView" go to private handlers.
 */
package com.jalnorex.prospect.web.struts.browse;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.ldap.PrivilegesBean;
import com.jalnorex.prospect.enterprise.folder.client.WmDocument;
import com.jalnorex.prospect.enterprise.folder.common.remote.WmRemoteDocumentFilter;
import com.jalnorex.prospect.web.ProspectHttpUtils;
import com.jalnorex.prospect.web.browse.BrowseFilter;
import com.jalnorex.prospect.web.browse.RemoteTree;
import com.jalnorex.prospect.web.common.treeview.Tree;
import com.jalnorex.prospect.web.struts.common.treeview.TreeViewBean;

import java.util.LinkedHashMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.lang.StringUtils;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Implementation of <strong>Action</strong> that processes
 * "folder tree" browsing actions for the Enterprise Edition of
 * Prospect.
 */
public final class BrowseRemoteAction extends BrowseAction {

    // ----------------------------------------------------------- Public Methods

    public ActionForward dispatch(ActionMapping mapping,
                                  ActionForm form,
                                  HttpServletRequest request,
                                  HttpServletResponse response) {
        log.debug("In BrowseRemote action");
        // BEGIN DEBUG
        ProspectHttpUtils.getPostDataHash(log, request);
        // END DEBUG
        BrowseBean brBean = (BrowseBean) form;
        if (brBean == null) {
            return (super.dispatch(mapping, form, request, response));
        }

        // Unset action string if already set.
        String actBtnStr = brBean.getActionButton();
        // Two form fields drive routing: the action string, for dropdown changes and document
        // info, and the action button, for server selection, filtering and refresh. Only the
        // action string is cleared here.
        String actionString = brBean.getActionString();
        brBean.setActionString(null);
        HttpSession session = request.getSession();

        // A group change reloads the categories and clears the category and type names, because
        // they belonged to the previous group. "-1" means no group is selected, so the group name
        // is cleared too.
        if ((actionString != null) && actionString.equals("docGroup")) {
            brBean.loadCategories();
            WmRemoteDocumentFilter remoteDocFilter = brBean.getRemoteDocFilter();
            if (remoteDocFilter == null) {
                remoteDocFilter = new WmRemoteDocumentFilter();
                brBean.setRemoteDocFilter(remoteDocFilter);
            }

            remoteDocFilter.setDocumentTypeName(null);
            remoteDocFilter.setDocumentCategoryName(null);
            if (brBean.getSelectedDocGroupId().equals("-1")) {
                remoteDocFilter.setDocumentGroupName(null);
            } else {
                remoteDocFilter.setDocumentGroupName(brBean.getGroupsSelect().getOptionLabelForValue(brBean.getSelectedDocGroupId()));
            }
            return (mapping.findForward("browse"));
        }

        // A category change reloads the types and clears only the type name; the group name is
        // left as it was.
        if ((actionString != null) && actionString.equals("docCategory")) {
            brBean.loadTypes();
            WmRemoteDocumentFilter remoteDocFilter = brBean.getRemoteDocFilter();
            if (remoteDocFilter == null) {
                remoteDocFilter = new WmRemoteDocumentFilter();
                brBean.setRemoteDocFilter(remoteDocFilter);
            }

            remoteDocFilter.setDocumentTypeName(null);
            if (brBean.getSelectedDocCategoryId().equals("-1")) {
                remoteDocFilter.setDocumentCategoryName(null);
            } else {
                remoteDocFilter.setDocumentCategoryName(brBean.getCategoriesSelect().getOptionLabelForValue(brBean.getSelectedDocCategoryId()));
            }
            return (mapping.findForward("browse"));
        }

        if (brBean.wasFilterButtonClicked()) {
            if (log.isDebugEnabled()) {
                log.debug("FilterButton clicked!!!");
                log.debug("Value: " + brBean.getTimeRangeValue());
            }
            BrowseFilter filter = new BrowseFilter();
            // The form's validate has already turned back a time range that is not an int and
            // set a blank one to "0".
            filter.setTimeRangeValue(Integer.parseInt(brBean.getTimeRangeValue()));
            filter.setTimeRangeUnitType(brBean.getSelectedTimeRangeUnit());

            // The user stored in this filter is the label shown in the user select, not the ID
            // that BrowseAction stores for the other tabs.
            filter.setUser(brBean.getUserSelect().getOptionLabelForValue(brBean.getSelectedUserId()));

            if (brBean.getDateApplyType().equalsIgnoreCase("older than")) {
                filter.setIsOlderThanPrefix(true);
            }

            // The remote filter is rebuilt from scratch, with each level set only if its parent
            // level is chosen. For example, group 3, category "-1" and type 5 set only the group
            // name, and the type is ignored.
            WmRemoteDocumentFilter remoteDocFilter = new WmRemoteDocumentFilter();

            // "-1" means all users, so no user ID is set; any other value must parse as an
            // integer.
            if (!brBean.getSelectedUserId().equals("-1")) {
                remoteDocFilter.setUserId(Integer.parseInt(brBean.getSelectedUserId()));
            }

            if (!brBean.getSelectedDocGroupId().equals("-1")) {
                remoteDocFilter.setDocumentGroupName(brBean.getGroupsSelect().getOptionLabelForValue(brBean.getSelectedDocGroupId()));
                if (!brBean.getSelectedDocCategoryId().equals("-1")) {
                    remoteDocFilter.setDocumentCategoryName(brBean.getCategoriesSelect().getOptionLabelForValue(brBean.getSelectedDocCategoryId()));
                    if (!brBean.getSelectedDocTypeId().equals("-1")) {
                        remoteDocFilter.setDocumentTypeName(brBean.getTypesSelect().getOptionLabelForValue(brBean.getSelectedDocTypeId()));
                    }
                }
            }

            brBean.setFilter(filter, "REMOTE_FILTER");
            brBean.setRemoteDocFilter(remoteDocFilter);
            brBean.getFilterButton().reset();
            log.debug("exiting .dispatch(...) from Filter condition...");
            return mapping.findForward("browse");
        }

        // A missing "documentIndex" parameter also reaches the NumberFormatException branch,
        // because parseInt(null) throws it. Every path here forwards to "remoteDocInfo", with
        // either an error or a fresh "extraDocInfoBean".
        if ((actionString != null) && actionString.equals("extraInfo")) {
            WmDocument aDoc = null;
            session.removeAttribute("extraDocInfoBean");
            try {
                int documentIndex = Integer.parseInt(request.getParameter("documentIndex"));
                aDoc = brBean.getDocumentForIndex(documentIndex);
            } catch (NumberFormatException nfE) {
                log.error(".dispatch(...) received a malformed request for document information.  \'documentIndex\' query parameter is not an integer value");
                createAndSaveActionError("browse.remote.invaliddocumentindex", request);
                return (mapping.findForward("remoteDocInfo"));
            }

            session.removeAttribute("extraDocInfoBean");
            // No document is found for the given index, so a load-failure error is shown instead.
            if (aDoc == null) {
                createAndSaveActionError("browse.remote.failedtoloaddocinfo", request);
                return (mapping.findForward("remoteDocInfo"));
            }

            LinkedHashMap docInfo = null;
            try {
                docInfo = aDoc.getInfo();
                if (log.isDebugEnabled()) {
                    log.debug("We have a doc... so here\'s the info :\n" + docInfo);
                }
            } catch (LocalizedException e) {
                createAndSaveActionError(e, request);
                return (mapping.findForward("remoteDocInfo"));
            } catch (Exception e) {
                log.error("Unexpected exception: ", e);
                createAndSaveActionError("browse.remote.failedtoloaddocinfo", request);
                return (mapping.findForward("remoteDocInfo"));
            }

            // The document info map is wrapped in a new bean and replaces any earlier one in the
            // session.
            ExtraDocInfoBean ediBean = new ExtraDocInfoBean();
            ediBean.setDocumentExtraInfo(docInfo);
            session.setAttribute("extraDocInfoBean", ediBean);
            return (mapping.findForward("remoteDocInfo"));
        }

        // The constant comes first in each equals, so a null action button falls through to the
        // base dispatch.
        if ("SelectServer".equals(actBtnStr)) {
            return (updateRemoteServerSelection(mapping, form, request, response));
        } else if ("FilterDocs".equals(actBtnStr)) {
            return (filterRemoteServerDocuments(mapping, form, request, response));
        } else if ("RefreshView".equals(actBtnStr)) {
            return (refreshDocumentView(mapping, form, request, response));
        } else {
            return (super.dispatch(mapping, form, request, response));
        }
    }


// ------------------------------------------------------ Private Methods

    private ActionForward updateRemoteServerSelection(ActionMapping mapping,
                                                      ActionForm form,
                                                      HttpServletRequest request,
                                                      HttpServletResponse response) {

        log.debug("updateRemoteServerSelection(...)");
        HttpSession ses = request.getSession(false);
        BrowseBean brBean = (BrowseBean) form;
        PrivilegesBean pvBean = (PrivilegesBean) request.getSession().getAttribute("corePrivileges");

        // With no server chosen, the tree view is removed and the error depends on whether remote
        // servers are defined at all, as in BrowseAction's remote branch.
        if (StringUtils.isBlank(brBean.getRemoteServer())) {
            ses.removeAttribute("treeviewBean");
            if (pvBean.getRemoteServersDefined()) {
                createAndSaveActionError("browse.remote.noremoteserveraccess", new String[]{request.getUserPrincipal().getName()}, request);
            } else {
                createAndSaveActionError("browse.remote.error.nodsfound", request);
            }
            return (mapping.findForward("browse"));
        }

        // build a fresh tree for the newly selected remote server
        try {
            // A new tree is always built for the chosen server, never reused. It is stored under
            // "remoteTree" and wrapped in a new TreeViewBean only after its root has loaded, and
            // the filters and user list are reset for the new server.
            Tree activeTree = new RemoteTree(brBean.getRemoteServer());
            ((RemoteTree) activeTree).loadRoot(pvBean, true);
            activeTree.setName("remoteTree");
            activeTree.setForwardActionName("browse");
            brBean.resetFilter("REMOTE_FILTER");
            brBean.loadRemoteFilters();
            brBean.loadUserList(false);
            ses.setAttribute(activeTree.getName(), activeTree);
            TreeViewBean tvBean = new TreeViewBean(activeTree);

            //display sorting
            brBean.setSortKey("name");
            brBean.setSortAscending(true);
            ses.setAttribute("treeviewBean", tvBean);
            if (log.isDebugEnabled()) {
                log.debug("Selected Server : " + brBean.getSelectedRemoteServer());
            }
        }
        catch (LocalizedException le) {
            // If loading fails, the tree view is removed, so the page shows no tree for the old
            // server beside the new selection.
            ses.removeAttribute("treeviewBean");
            createAndSaveActionError(le, request);
        }
        return (mapping.findForward("browse"));
    }


    private ActionForward filterRemoteServerDocuments(ActionMapping mapping,
                                                      ActionForm form,
                                                      HttpServletRequest request,
                                                      HttpServletResponse response) {
        BrowseBean brBean = (BrowseBean) form;

        // This handler applies no filter; it only logs the form's selections and forwards.
        if (log.isDebugEnabled()) {
            log.debug("updateRemoteServerSelection(...)");
            log.debug("Selected User : " + brBean.getSelectedUserId());
            log.debug("Selected Category : " + brBean.getSelectedDocCategoryId());
            log.debug("Selected Group : " + brBean.getSelectedDocGroupId());
            log.debug("Selected Type : " + brBean.getSelectedDocTypeId());
            log.debug("In last : " + brBean.getTimeRangeValue());
            log.debug("Time measurement : " + brBean.getSelectedTimeRangeUnit());
        }

        return (mapping.findForward("browse"));
    }


    private ActionForward refreshDocumentView(ActionMapping mapping,
                                              ActionForm form,
                                              HttpServletRequest request,
                                              HttpServletResponse response) {
        log.debug("refreshDocumentView(...)");

        HttpSession ses = request.getSession(false);
        // This assumes a session exists and that any "treeviewBean" it holds has a RemoteTree.
        // Otherwise it throws NullPointerException or ClassCastException.
        TreeViewBean tvBean = (TreeViewBean) ses.getAttribute("treeviewBean");
        if (tvBean == null) {
            return (mapping.findForward("browse"));
        }

        // A LocalizedException from the refresh becomes an action error, and the page is forwarded
        // either way.
        try {
            ((RemoteTree) tvBean.getDocumentTree()).refresh();
        }
        catch (LocalizedException le) {
            createAndSaveActionError(le, request);
        }
        return (mapping.findForward("browse"));
    }
}
