/*
 * Switches the session MonitorPageBean's filter between advanced and simple search according to
 * the SearchType request parameter. Advanced only sets the advanced flag. Simple resets the simple
 * filter and clears the flag, and if a filter was already applied it redirects to
 * /FilterSelection.do with the Search button recorded as the filter submit button.
 */
package com.jalnorex.prospect.web.struts.monitor;

import com.jalnorex.prospect.web.monitor.cache.service.helper.SubmitButton;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Struts action handle one quick search in Search box.
 *
 */
public final class SearchAction extends MonitorBaseAction
{
	public ActionForward dispatchMon(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
	{
        String searchType = request.getParameter("SearchType");
        MonitorPageBean monitorPageBean = (MonitorPageBean) request.getSession().getAttribute("monitorPageBean");
        ActionForward   actionForward   = null;
        // A missing filter word in the session bean means a redirect to /Monitor.do.
        if ( monitorPageBean.getFilterWord() == null){
            actionForward = new ActionForward("/Monitor.do", true);
            return actionForward;
        }

        // The mode names are matched ignoring case; any other value changes nothing and falls
        // through to the monitor view.
        if ( searchType.equalsIgnoreCase("AdvancedSearch")){
            // go to advanced filter
            monitorPageBean.getFilterWord().setAdvancedSearch(true);
        }else if (searchType.equalsIgnoreCase("SimpleSearch")){
            // go to simple filter to apply
            monitorPageBean.getFilterWord().simpleFilterReset();
            monitorPageBean.getFilterWord().setAdvancedSearch(false);
            if ( monitorPageBean.isFilterAppled()){
                monitorPageBean.setFilterSubmitBtn(SubmitButton.Search.toString());
                actionForward = new ActionForward("/FilterSelection.do", true);
                return actionForward;
            }
        }

		return mapping.findForward("monitor");
	}
}
