/*
 * Routes Browse requests by the form's action string: "FilterDocs" only logs the form's
 * selections, and "RefreshView" refreshes the tree held in the session's "treeviewBean". Anything
 * else, including a null form or an empty action string, is passed to BrowseAction.dispatch. The
 * action string is read and then cleared before routing, so each value is acted on once.
 */
package com.jalnorex.prospect.web.struts.browse;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.web.ProspectHttpUtils;
import com.jalnorex.prospect.web.struts.common.treeview.TreeViewBean;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Implementation of <strong>Action</strong> that processes
 * "folder tree" browsing actions for the Enterprise Edition of
 * Prospect.
 *
 */
public final class BrowseEnterpriseAction extends BrowseAction {
// ----------------------------------------------------------- Public Methods

	public ActionForward dispatch(ActionMapping mapping,
								  ActionForm form,
								  HttpServletRequest request,
								  HttpServletResponse response) {
	log.info("In BrowseEnterprise action");
		// BEGIN DEBUG
	        ProspectHttpUtils.getPostDataHash(log, request);
		// END DEBUG
         request.getSession(false);
         BrowseBean brBean = (BrowseBean) form;
         // With no form there is no action string to read, so routing falls straight to the base
         // dispatch.
         if(brBean == null){
		 	return(super.dispatch(mapping, form, request, response));
         }

         // Unset action string if already set.
         String actBtnStr = brBean.getActionString();
         brBean.setActionString(null);
		 if(actBtnStr == null || actBtnStr.equals("")){
			 	return(super.dispatch(mapping, form, request, response));
		 }

         // Only these two exact, case-sensitive values are routed here; any other non-empty string
         // is passed to the base dispatch.
         if ( actBtnStr.equals( "FilterDocs" ) ) {
             return (filterRemoteServerDocuments(mapping, form, request, response));
         }
         else if(actBtnStr.equals( "RefreshView")){
             return (refreshDocumentView(mapping, form, request, response));
         }

		 return(super.dispatch(mapping, form, request, response));
	}

	/**
	 * No filter is applied here: the selected user, document group, category, type and time range
	 * are logged and the page is forwarded unchanged.
	 */
	private ActionForward filterRemoteServerDocuments(ActionMapping mapping,
													 ActionForm form,
													 HttpServletRequest request,
													 HttpServletResponse response){

		log.info("updateRemoteServerSelection(...)");
        BrowseBean brBean = (BrowseBean)form;
        log.info("Selected User : "  + brBean.getSelectedUserId());
        log.info("Selected Category : "  + brBean.getSelectedDocCategoryId());
        log.info("Selected Group : "  + brBean.getSelectedDocGroupId());
        log.info("Selected Type : "  + brBean.getSelectedDocTypeId());
        log.info("In last : " + brBean.getTimeRangeValue());
        log.info("Time measurement : " + brBean.getSelectedTimeRangeUnit());

		return(mapping.findForward("browse"));
	}


	private ActionForward refreshDocumentView(ActionMapping mapping,
											  ActionForm form,
											  HttpServletRequest request,
											  HttpServletResponse response){
		log.info("refreshDocumentView(...)");


		BrowseBean brBean = (BrowseBean)form;
		// getSession(false) returns null if there is no session, and a missing "treeviewBean"
		// makes tvBean null. In either case there is no tree to refresh, so the view is forwarded as is.
		HttpSession ses = request.getSession(false);
		TreeViewBean tvBean = (ses == null) ? null : (TreeViewBean)ses.getAttribute("treeviewBean");
		if (tvBean == null) {
			return(mapping.findForward("browse"));
		}

		// The tree is refreshed in place through the generic Tree type. A LocalizedException keeps
		// its own message, and any other exception becomes a load-failure error naming the tree.
		try{
            tvBean.getDocumentTree().refresh();
        }
        catch (LocalizedException le){
            log.error( "encountered following JAM exception:\n", le);
            createAndSaveActionError(le, request);
        }
        catch (Exception e){
            log.error( "encountered unknown exception while refreshing tree");
            createAndSaveActionError("browse.error.failedtoloadtree", new String[]{tvBean.getDocumentTree().getName()}, request);
        }

        // The bean is given back the tree it already holds, after the refresh, before forwarding.
        tvBean.setDocumentTree(tvBean.getDocumentTree());
		return(mapping.findForward("browse"));
	}

}
