/*
 * Re-sorts the monitor table by the column named in the SortingField request parameter, using the
 * MonitorPageBean kept in the session. dispatchMon passes the field to the filter word's sorting
 * object and has that object derive the column index and direction. handleSortingSelection then
 * rebuilds the page service's ordered list and returns to the first page. Errors become action
 * errors, and the monitor view is shown in every case except the missing-filter redirect.
 */
package com.jalnorex.prospect.web.struts.monitor;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.web.common.exception.ForwardRuntimeException;
import com.jalnorex.prospect.web.monitor.cache.service.IPageService;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Struts handler for sorting by the selected table column.
 * It sets the sorting direction for the column and reorders the item list.
 *
 */
public final class SortingAction extends MonitorBaseAction
{
	public ActionForward dispatchMon(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response)
	{
        MonitorPageBean monitorPageBean = (MonitorPageBean) request.getSession().getAttribute("monitorPageBean");
        ActionForward   actionForward   = null;
        // The sorting object is reached through the filter word, so without one the browser is
        // redirected to /Monitor.do.
        if (monitorPageBean.getFilterWord() == null){
            actionForward = new ActionForward("/Monitor.do", true);
            return actionForward;
        }
		try
		{
            // The field is set first, as it is the only value this request supplies to the sorting
            // object before the two argument-less setters run.
            monitorPageBean.getFilterWord().getSortingObj().setSortingField(request.getParameter("SortingField"));
            monitorPageBean.getFilterWord().getSortingObj().setSortingColumnIndex();
            monitorPageBean.getFilterWord().getSortingObj().setSortingDirection();

            handleSortingSelection(monitorPageBean);
		}
		catch (ForwardRuntimeException e)
		{
            createAndSaveActionError(e.getMessage(), e.getParameterList(), request);
		}
		catch (Exception ex)
		{
            String exStackTrace = getStackTrace(ex);
            createAndSaveActionError("monitor.exception.general", new String[] { exStackTrace }, request);
        }
		return mapping.findForward("monitor");
	}

    private void handleSortingSelection(MonitorPageBean monitorPageBean)
            throws LocalizedException {
        IPageService pageObj = monitorPageBean.getPageObj();
        // The list is rebuilt before its size is checked, so the page choice below reflects the
        // newly ordered list.
        pageObj.setFilteredOrderedItemList();
        // A non-empty list starts on page 1; an empty one is set to page 0, the same value
        // getCorrectPageNumber gives when there are no pages.
        if(pageObj.getItemList().size() > 0){
            pageObj.setCurrentPageNumber(1);
        }else{
            pageObj.setCurrentPageNumber(0);
        }
        monitorPageBean.setPageObj(pageObj);
        monitorPageBean.setApplyFilter(true);
    }
}
