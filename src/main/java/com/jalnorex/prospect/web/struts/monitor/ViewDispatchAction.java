/*
 * Routes a submit from the monitor page to the next Struts forward, based on the action type
 * stored in the session's MonitorPageBean. dispatchMon first redirects to /Monitor.do when no
 * filter word is set. Otherwise it picks a branch for the action type. The View and Delete
 * branches first copy the server, monitor type and selection into the session's ViewPageBean
 * through getViewBean. Refresh sets the bean's flags and cache state before forwarding.
 */
package com.jalnorex.prospect.web.struts.monitor;

import com.jalnorex.prospect.web.monitor.cache.service.helper.AbsTab;
import com.jalnorex.prospect.web.monitor.cache.service.helper.SubmitActionType;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public final class ViewDispatchAction extends MonitorBaseAction {

  /**
   * Expects the session to already hold "monitorPageBean". The filter-word check runs before any
   * branch, so every later step can read the filter word.
   */
  public ActionForward dispatchMon(ActionMapping mapping, ActionForm form,
      HttpServletRequest request, HttpServletResponse response) { 
 
      HttpSession session = request.getSession();
      MonitorPageBean mpBean = (MonitorPageBean) session.getAttribute("monitorPageBean");
      
      if (mpBean.getFilterWord() == null) {
      // no filter chosen yet: send the user back to the monitor page
      return new ActionForward("/Monitor.do", true);
      } 
      // Any action type not matched below falls to the last else and returns to the "monitor"
      // forward.
      SubmitActionType sat = SubmitActionType.getType(mpBean.getActionType());
      
      if (sat == SubmitActionType.Paging) {
        return mapping.findForward("pagingAction");
      } else if (sat==SubmitActionType.View) {                
        // The true flag makes this a redirect, so the browser sends a new request to the path that
        // handleView returns.
        return new ActionForward(handleView(mpBean, request),true);
      } else if (sat==SubmitActionType.Refresh) {
        return mapping.findForward(handleRefresh(mpBean));      	
      } else if (sat==SubmitActionType.Help) {
        return mapping.findForward("monitor_help");
      } else if (sat==SubmitActionType.Delete) {
        // With nothing selected the user stays on the monitor page. Otherwise the refreshed view
        // bean carries the selection to the delete page.
        mpBean.setActionHeader(sat.toString());
        ViewPageBean vpBean = getViewBean(mpBean, session);         
        if (vpBean.getSelectedItems().length == 0) {
          return mapping.findForward("monitor");
        }
        return new ActionForward("/DeleteAuthenticate.do",true);      	    	    	
      } else if (sat==SubmitActionType.Terminate) {
        // Terminate only logs, then ends the same way as the default branch.
        log.debug("=============================== terminate...");
        return mapping.findForward("monitor");
      } else {
        return mapping.findForward("monitor");
      }
}
    
  private String handleView(MonitorPageBean mpBean, HttpServletRequest request) {
    ViewPageBean vpBean = getViewBean(mpBean, request.getSession());

    // The "Top" selection reads the top drop-down and anything else reads the lower one. The
    // chosen option value must parse as an int.
    if (mpBean.getViewSelection().equals("Top")) {
      vpBean.setViewActionType(Integer.parseInt(mpBean.getViewActionTopSelect().getSelectedOptionValue()));    
    } else {
      vpBean.setViewActionType(Integer.parseInt(mpBean.getViewActionDownSelect().getSelectedOptionValue()));
    }
    return "/ViewStart.do";
  }
  
  private String handleRefresh(MonitorPageBean mpBean) {
    // The filter is reapplied without a reset. The tab for the current monitor type then updates
    // the cache state before the "ServerSelection" forward.
    mpBean.setRefresh(true);
    mpBean.setApplyFilter(true);
    mpBean.setApplyFilterReset(false);
    AbsTab.create(mpBean.getMonitorType()).setCacheState(mpBean);
    return "ServerSelection";
  }
      
  // Gets the session's view bean (creating it if needed) and fills it from the monitor page bean
  private ViewPageBean getViewBean(MonitorPageBean mpBean,HttpSession session) {
    ViewPageBean vpBean = (ViewPageBean)session.getAttribute("viewPageBean");
    if (vpBean==null) {
      vpBean = new ViewPageBean();
      session.setAttribute("viewPageBean",vpBean);
    }
    // Reads the server and type from the filter word, which dispatchMon has already checked is
    // set.
    vpBean.setServer(mpBean.getFilterWord().getServer());
    vpBean.setMonitorType(mpBean.getFilterWord().getMonitorType());
    vpBean.setSelectedItems(mpBean.getSelectedItems());
    return vpBean;
  }
}
