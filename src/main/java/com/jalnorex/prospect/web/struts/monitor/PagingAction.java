/*
 * Handles the LeftArrow, RightArrow and Go paging buttons of the monitor table, working on the
 * MonitorPageBean kept in the session. dispatchMon reads the pressed button and the typed page
 * number from whichever form, top or bottom, was posted. It stores that number in the bean's page
 * service and dispatches to one of three handlers. Each handler steps or clamps the page number
 * into the range 1 to the page count, rebuilds the page service's item list, and copies the number
 * back into both page fields through syncCurrentPage. Errors are saved as action errors, and the
 * request still forwards to the monitor view.
 */
package com.jalnorex.prospect.web.struts.monitor;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.web.common.exception.ForwardRuntimeException;
import com.jalnorex.prospect.web.monitor.cache.service.IPageService;
import com.jalnorex.prospect.web.monitor.cache.service.helper.SubmitButton;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

 /**
 * Paging navigation handler
 *
 */
public final class PagingAction extends MonitorBaseAction {

	public ActionForward dispatchMon(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {

		MonitorPageBean monitorPageBean = (MonitorPageBean) request.getSession().getAttribute("monitorPageBean");
        ActionForward   actionForward   = null;
        // Without a filter word in the session bean there is nothing to page, so the browser is
        // redirected to /Monitor.do instead.
        if (monitorPageBean.getFilterWord() == null){
            actionForward = new ActionForward("/Monitor.do", true);
            return actionForward;
        }
		SubmitButton    submitButton    = null;

		try
		{
			// see over the code of JSP, implicetly to find out current button
			// was pushed
			if(monitorPageBean.getViewSelection() != null){
				// A non-null view selection means the top form was posted, so its button and page
				// field are read; otherwise the bottom ones are.
				submitButton = SubmitButton.getType(monitorPageBean.getPagingSubmitBtnTop());
				monitorPageBean.getPageObj().setCurrentPageNumber(Integer.parseInt(monitorPageBean.getCurrentPageNumTop()));
			}else{
				submitButton = SubmitButton.getType(monitorPageBean.getPagingSubmitBtnDown());
				monitorPageBean.getPageObj().setCurrentPageNumber(Integer.parseInt(monitorPageBean.getCurrentPageNumDown()));
			}
			// Both page fields receive the typed number before any clamping, so top and bottom
			// agree before a handler adjusts it.
			syncCurrentPage(monitorPageBean);

			// Any other button value only parses and syncs the page number and leaves the list
			// untouched.
			if(submitButton == SubmitButton.LeftArrow){
				handlePagingDecSelection(monitorPageBean);
            }else if (submitButton == SubmitButton.RightArrow){
				handlePagingIncSelection(monitorPageBean);
            }else if (submitButton == SubmitButton.Go){
				handlePagingGoSelection(monitorPageBean);
            }
		}
		catch (NumberFormatException e)
		{
			// A blank or non-numeric page field leaves the page as it was and shows why.
			createAndSaveActionError("monitor.error.dataIsNotNumber", new String[] { "Page", monitorPageBean.getViewSelection() != null
					? monitorPageBean.getCurrentPageNumTop() : monitorPageBean.getCurrentPageNumDown() }, request);
		}
        catch (ForwardRuntimeException e)
		{
            // The exception's own message key and parameter list become the action error.
            createAndSaveActionError(e.getMessage(), e.getParameterList(), request);
		}
		catch (Exception ex)
		{
            // The full stack trace is passed as the single message parameter.
            String exStackTrace = getStackTrace(ex);
            createAndSaveActionError("monitor.exception.general", new String[] { exStackTrace }, request);
        }
		// Every path, including each caught error, forwards to the monitor view.
		return mapping.findForward("monitor");
	}

    private void handlePagingIncSelection(MonitorPageBean monitorPageBean)
            throws LocalizedException {
        IPageService pageObj = monitorPageBean.getPageObj();
        // Stepping forward is allowed from page 1 up to one below the last page; with 5 pages, 3
        // becomes 4, while 5 stays 5 and 9 is clamped to 5.
        if(validIncNavPageNumber(monitorPageBean)){
            pageObj.setCurrentPageNumber(getCorrectPageNumber(monitorPageBean) + 1);
        }else{
            pageObj.setCurrentPageNumber(getCorrectPageNumber(monitorPageBean));
        }
        // Called only after the new page number is set on the service.
        pageObj.setFilteredOrderedItemList();
        pageObj.setCurrentPageNumber(pageObj.getCurrentPageNumber());
        syncCurrentPage(monitorPageBean);
        monitorPageBean.setPageObj(pageObj);
        monitorPageBean.setApplyFilter(true);
    }

    private void handlePagingDecSelection(MonitorPageBean monitorPageBean)
            throws LocalizedException {
        IPageService pageObj = monitorPageBean.getPageObj();
        // Stepping back is allowed from page 2 up to the last page; with 5 pages, 3 becomes 2,
        // while 1 stays 1 and 0 is clamped up to 1.
        if(validDecNavPageNumber(monitorPageBean)){
            pageObj.setCurrentPageNumber(getCorrectPageNumber(monitorPageBean) - 1);
        }else{
            pageObj.setCurrentPageNumber(getCorrectPageNumber(monitorPageBean));
        }
        pageObj.setFilteredOrderedItemList();
        pageObj.setCurrentPageNumber(pageObj.getCurrentPageNumber());
        syncCurrentPage(monitorPageBean);
        monitorPageBean.setPageObj(pageObj);
        monitorPageBean.setApplyFilter(true);
    }

    private void handlePagingGoSelection(MonitorPageBean monitorPageBean)
            throws LocalizedException {
        IPageService pageObj = monitorPageBean.getPageObj();
        // Go takes the typed number clamped into range; with 5 pages, 12 gives 5 and -3 gives 1.
        pageObj.setCurrentPageNumber(getCorrectPageNumber(monitorPageBean));
        pageObj.setFilteredOrderedItemList();
        syncCurrentPage(monitorPageBean);
        monitorPageBean.setPageObj(pageObj);
        monitorPageBean.setApplyFilter(true);
    }

    /**
     * Clamps the service's current page into 1 to the page count; when there are no pages, both
     * checks fire and the result is 0.
     */
    private int getCorrectPageNumber(MonitorPageBean monitorPageBean) {
        int pagNum = monitorPageBean.getPageObj().getCurrentPageNumber();
        IPageService pageObj = monitorPageBean.getPageObj();
        if ( pagNum < 1){
            pagNum = 1;
        }
        if ( pagNum > pageObj.getNumberOfPages() ){
            pagNum = pageObj.getNumberOfPages();
        }
        return pagNum;
    }

    private boolean validIncNavPageNumber(MonitorPageBean monitorPageBean) {
        IPageService pageObj = monitorPageBean.getPageObj();
        return (pageObj.getCurrentPageNumber() >= 1 &&
                pageObj.getCurrentPageNumber() < pageObj.getNumberOfPages());
    }

    private boolean validDecNavPageNumber(MonitorPageBean monitorPageBean) {
        IPageService pageObj = monitorPageBean.getPageObj();
        return (pageObj.getCurrentPageNumber() > 1 &&
                pageObj.getCurrentPageNumber() <= pageObj.getNumberOfPages());
    }

    /**
     * Writes the service's current page, as text, into both the top and bottom page fields so the
     * two forms show the same page.
     */
    private void syncCurrentPage(MonitorPageBean monitorPageBean) {
        monitorPageBean.setCurrentPageNumTop(Integer.toString(monitorPageBean.getPageObj().getCurrentPageNumber()));
        monitorPageBean.setCurrentPageNumDown(Integer.toString(monitorPageBean.getPageObj().getCurrentPageNumber()));
    }
}
