/*
 * Routes a MyProspect subtab selection to the page that serves it. dispatch reads the chosen
 * subtab, removes a session form so the target page starts fresh, and then either redirects or
 * looks up a named forward. getDefaultSubtab gives the user's default-page preference in
 * lowercase, the same form as the labels dispatch compares.
 */
package com.jalnorex.prospect.web.struts.myprospect;

import com.jalnorex.prospect.web.struts.common.BaseAction;
import com.jalnorex.prospect.web.struts.common.PreferencesBean;
import com.jalnorex.prospect.web.struts.common.SubtabAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * This class implements a BaseAction by using the dispatch
 * method to handle the subtabs.
 * 
 */
public class MyProspectAction extends BaseAction implements SubtabAction
{
	public ActionForward dispatch(ActionMapping mapping,
			ActionForm form, HttpServletRequest request,
			HttpServletResponse response)
	{
		log.info("In MyProspectAction");

		HttpSession session = request.getSession();

		PreferencesBean ppBean = (PreferencesBean) session
				.getAttribute("preferencesBean");

		// get the selected subtab
		String tabItemSelection = getTabItemSelection(request);

		String forwardTo = null;

		// Only "favorite" and unrecognised values go through a named mapping forward. The other
		// three subtabs return a redirect (second argument true), so the browser issues a new
		// request to the target action.
		if ("favorite".equals(tabItemSelection))
		{
			request.getSession().removeAttribute(
					"OpenMyProspectForm");

			forwardTo = "favoriteMyProspect";
		}
		else if ("new page".equals(tabItemSelection))
		{
			request.getSession().removeAttribute(
					"EditMyProspectForm");

			return new ActionForward("EditMyProspect.do", true);
		}
		else if ("open page".equals(tabItemSelection))
		{
			request.getSession().removeAttribute(
					"OpenMyProspectForm");

			return new ActionForward(
					"OpenDeleteMyProspect.do?ActionType=Open", true);
		}
		else if ("delete page".equals(tabItemSelection))
		{
			request.getSession().removeAttribute(
					"EditMyProspectForm");

			return new ActionForward(
					"OpenDeleteMyProspect.do?ActionType=Delete", true);
		}
		else
			forwardTo = "myprospect_help";

		return mapping.findForward(forwardTo);
	} 
	
	 protected String getTabName() {
	  return "MyProspect";
	 }

 public String getDefaultSubtab(PreferencesBean ppBean) {   
  // Lowercasing makes a stored value such as "Open Page" match the "open page" label tested in
  // dispatch.
  return ppBean.getDefaultPage4MyProspect().toLowerCase();
 }	
}
