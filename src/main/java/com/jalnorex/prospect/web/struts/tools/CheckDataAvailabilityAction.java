/*
 * Serves the data availability tool page as a Struts action. dispatch fills the form's select
 * lists, reads rows per page from the session preferences, then routes on whichever button or page
 * link triggered the submit. Viewing data builds a DataAvailabilityRequest from the visible
 * controls, or for a drill-down from the form's hidden fields. It submits the request through a
 * DataAvailabilitySession and stores the rows on the form only if every row has the same number of
 * segments. Date-range buttons shift both dates by the number of columns showing and re-run the
 * query, while paging only moves the form's current page over rows already held.
 */
package com.jalnorex.prospect.web.struts.tools;

import com.jalnorex.common.Utilities;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.WmCommonEntity;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.WmEnterpriseEntity;
import com.jalnorex.prospect.enterprise.api.WmFileType;
import com.jalnorex.prospect.enterprise.api.client.DataAvailabilityRequest;
import com.jalnorex.prospect.enterprise.api.client.DataAvailabilityRow;
import com.jalnorex.prospect.enterprise.api.client.DataAvailabilityRowSegment;
import com.jalnorex.prospect.enterprise.api.client.DataAvailabilitySession;
import com.jalnorex.prospect.web.struts.common.BaseAction;
import com.jalnorex.prospect.web.struts.common.PreferencesBean;
import com.jalnorex.prospect.web.tools.DataAvailabilityDAO;

import java.rmi.RemoteException;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Its own fields are constants only, so query state between submits lives on the form: hidden
 * fields, held rows and current page.
 */
public final class CheckDataAvailabilityAction extends BaseAction {

    /**
     * Selectors for configureDateRange; PREVIOUS_DATE_RANGE becomes a multiplier of -1 and any
     * other value becomes +1.
     */
    private static final int PREVIOUS_DATE_RANGE = 0;
    private static final int NEXT_DATE_RANGE     = 1;
    /**
     * Names a request attribute, not a parameter, set by a page hyperlink; dispatch tests it only
     * after every button check has failed.
     */
    private static final String CURRENT_PAGE_ATTR = "currentPage";

    public ActionForward dispatch(ActionMapping mapping,
                                   ActionForm actionForm,
                                   HttpServletRequest request,
                                   HttpServletResponse response) {

        log.debug("Entering dispatch() (invoked by: "+ 
                  Utilities.parentStackTraceElement() +")");

        CheckDataAvailabilityForm form = (CheckDataAvailabilityForm)actionForm;

        // The lists are filled before any branch runs because the request builders below read
        // their selected options and option objects; the data source and file type lists also take
        // the HTTP request.
        try {
            form.populateViewLevelsSelect();
            form.populateEntitiesSelect();
            form.populateDataSourcesSelect(request);
            form.populateFileTypesSelect(request);
        }
        catch (LocalizedException e) {
            createAndSaveActionError(e, request);
            return mapping.getInputForward();
        }

        // Rows per page is held as a string on the session's preferencesBean and is parsed on
        // every submit, so a changed preference applies on the next request, plain paging
        // included.
        PreferencesBean ppBean = (PreferencesBean)request.getSession().getAttribute("preferencesBean"); 
        form.setRowsPerPage (Integer.parseInt(ppBean.getDAMaxNumPerPage())); 

        // Buttons are tested in this fixed order and the first match wins. View Data and
        // drill-down share one path because performViewData chooses between controls and hidden
        // fields itself through isDrillDownRequested.
        if (form.wasViewDataButtonClicked() || form.wasDrillDownClicked()) {
            log.debug("Exiting dispatch() due to View Data -OR- drilldown button click");
            return performViewData(mapping, form, request);
        }
        else if (form.wasResetButtonClicked()) {
            log.debug("Exiting dispatch() due to reset button click");
            return performReset(mapping, form);
        }
        else if (form.wasPreviousDateRangeButtonClicked()) {
            log.debug("Exiting dispatch() due to previous interval button click");
            return performPreviousDateRangeThenViewData(mapping, form, request);
        }
        else if (form.wasNextDateRangeButtonClicked()) {
            log.debug("Exiting dispatch() due to next interval button click");
            return performNextDateRangeThenViewData(mapping, form, request);
        }
        else if (form.wasPreviousPageButtonClicked()) {
            log.debug("Exiting dispatch() due to previous page button click");
            return performPreviousPage(mapping, form);
        }
        else if (form.wasNextPageButtonClicked()) {
            log.debug("Exiting dispatch() due to next page button click");
            return performNextPage(mapping, form);
        }
        else if (request.getAttribute(CURRENT_PAGE_ATTR) != null) {
            log.debug("Exiting dispatch() due to page hyperlink click");
            return performJumpToPage(mapping, form, (String)request.getAttribute(CURRENT_PAGE_ATTR));
        }
        
        // With no recognised trigger, for example a first arrival on the page, the page is simply
        // redrawn.
        log.debug("Exiting dispatch()");
        return mapping.getInputForward();
    }


    /**
     * Runs a fresh query and puts its rows on the form, or saves an error and clears the old
     * results. A new result set always starts at page 0, and every exit returns the input forward.
     */
    private ActionForward performViewData(ActionMapping mapping, 
                                          CheckDataAvailabilityForm form,
                                          HttpServletRequest httpRequest) {
        
        log.debug("Entering performViewData()");

        form.setCurrentPage(0);
        // The HTTP request is handed to the DAO's static setter before the session is created on
        // the next statement.
        DataAvailabilityDAO.setHttpRequest(httpRequest);

        DataAvailabilitySession dataAvailabilitySession = 
            DataAvailabilityDAO.createDataAvailabilitySession();

        DataAvailabilityRequest request = null;
        DataAvailabilityRow[] rows = null;

        // A ParseException can only come from the drill-down path, which parses hidden date
        // strings. It is reported with a fixed date-format message, not with its own text.
        try {
            request = createAndPopulateRequest(dataAvailabilitySession, form);
        }
        catch (LocalizedException e) {
            createAndSaveActionError(e, httpRequest);
            form.setDataAvailabilityRows(null); 
            form.resetHiddenFields();
            log.debug("Exiting performViewData() because of LOCALIZED EXCEPTION when init'ing request");
            return mapping.getInputForward();
        }
        catch (ParseException e) {
            createAndSaveActionError("tools.error.data_availability_bad_date_format", httpRequest);
            form.setDataAvailabilityRows(null); 
            form.resetHiddenFields();
            log.debug("Exiting performViewData() because of DATE PARSE EXCEPTION");
            return mapping.getInputForward();
        }

        // request is null when createDataAvailabilityRequest hit a RemoteException. Submission is
        // then skipped, rows stay null, and the no-data branch below reports it.
        try{ 
            if (request != null) rows = submitRequest(request, dataAvailabilitySession, form);
        }
        catch (LocalizedException e) {
            createAndSaveActionError(e, httpRequest);
            form.setDataAvailabilityRows(null); // clear the old results out
            form.resetHiddenFields();
            log.debug("Exiting performViewData() because of LOCALIZED EXCEPTION");
            return mapping.getInputForward();
        }
        
        // This branch also covers a RemoteException inside submitRequest, which returns null rows.
        // Each failure branch clears the rows and hidden fields so stale results are not left on
        // the form.
        if (rows == null || rows.length == 0) {
            createAndSaveActionError("tools.error.no_data_availability_rows_returned", httpRequest);
            form.setDataAvailabilityRows(null); // clear the old results out
            form.resetHiddenFields();
            log.debug("Exiting performViewData() because of NO DATA");
            return mapping.getInputForward();
        }

        // configureDateRange takes row 0's segment count as the number of columns showing, so rows
        // are kept only when every row has that same count.
        boolean isRectangularResultSet = isRectangularResultSet(rows);
        if (isRectangularResultSet == false) {
            createAndSaveActionError("tools.error.non_rectangular_data_availability_rows_returned", httpRequest);
            form.setDataAvailabilityRows(null); // clear the old results out
            form.resetHiddenFields();
            log.debug("Exiting performViewData() because of NON-RECTANGULAR DATA");
            // The offending request and rows are logged after the error is saved and the form
            // cleared.
            printBadRectangle(request, rows);
            return mapping.getInputForward();
        }

        log.debug("Setting data availability rows on the form");
        form.setDataAvailabilityRows(rows);

        // The values of the request actually sent, not the controls, are passed back so the form
        // can align itself with the query that produced these rows.
        form.synchronizeUIWithHiddenArgs(request.getStartDate(), 
                                         request.getEndDate(),
                                         request.getReportingInterval(),
                                         request.getReportingLevel(),
                                         request.getEntity(),
                                         request.getDataSourceSpec(),
                                         request.getFileType());

        // Segment drill-down is switched off at the instance view level (2 for enterprise type, 12
        // otherwise) and on at every other level.
        boolean isInstanceRequest = isInstanceViewRequested(form); 
        log.debug("Setting segment drill down allowed: "+!isInstanceRequest);
        form.setSegmentDrillDownAllowed(!isInstanceRequest);

        form.resetHiddenFields();

        log.debug("Exiting performViewData()"); 
        return mapping.getInputForward();
    }


    /**
     * Restores the form defaults, drops the held rows and returns to page 0; no query is run.
     */
    private ActionForward performReset(ActionMapping mapping, CheckDataAvailabilityForm form) {

        log.debug("Entering performReset()");

        form.resetToDefaults();
        form.setDataAvailabilityRows(null);
        form.setCurrentPage(0);

        log.debug("Exiting performReset()");
        return mapping.getInputForward();
    }


    /**
     * Moves the range back by the width currently shown; configureDateRange runs performViewData
     * itself after shifting the dates.
     */
    private ActionForward performPreviousDateRangeThenViewData(ActionMapping mapping, 
                                                               CheckDataAvailabilityForm form,
                                                               HttpServletRequest httpRequest) {
        log.debug("Entering performPreviousDateRangeThenViewData()");

        configureDateRange(PREVIOUS_DATE_RANGE, mapping, form, httpRequest);

        log.debug("Exiting performPreviousDateRangeThenViewData()");

        return performViewData(mapping, form, httpRequest);
    }


    /**
     * The query for the shifted range runs inside configureDateRange. Its forward is not used
     * here, and the input forward returned is the same one performViewData returns.
     */
    private ActionForward performNextDateRangeThenViewData(ActionMapping mapping, 
                                                           CheckDataAvailabilityForm form,
                                                           HttpServletRequest httpRequest) {

        log.debug("Entering performNextDateRangeThenViewData()");

        configureDateRange(NEXT_DATE_RANGE, mapping, form, httpRequest);

        log.debug("Exiting performNextDateRangeThenViewData()");

        return mapping.getInputForward();
    }


    /**
     * Shifts both ends of the range by exactly the number of columns showing, so the new window
     * abuts the old one, then runs the query. The shift width comes from the rows currently held
     * on the form.
     */
    private ActionForward configureDateRange(int previousOrNext,
                                             ActionMapping mapping, 
                                             CheckDataAvailabilityForm form,
                                             HttpServletRequest httpRequest) {

        log.debug("Entering configureDateRangeThenViewData() for "+
                  ((previousOrNext == PREVIOUS_DATE_RANGE) ? "previous" : "next") +" interval");

        // don't need to look at the hidden request parameters.
        // just get the value from the ui and adjust the date
        // based on the value in the ui.

        Date start = form.getStartDateWithHourAndMinute();
        Date end = form.getEndDateWithHourAndMinute();

        // note: the labels in the reporting interval select are used
        // here rather than their numeric counterparts.
        String interval = form.getReportingIntervalsSelect().getSelectedOptionLabel();
        // fetches the # of columns currently showing in
        // the data availability view.
        int numberOfIntervalsShowing = form.getDataAvailabilityRows()[0].getSegments().length;

        // The -1 is always overwritten, because the final else catches every label not matched
        // earlier.
        int calendarFieldToAdjust = -1;
        int calendarFieldFactor = 1;  // currently necessary to multiply num # intervals when using minutes
        // One sign covers both directions: -1 moves the window earlier and +1 moves it later.
        int multiplier = (previousOrNext == PREVIOUS_DATE_RANGE) ? -1 : 1;

        GregorianCalendar calendar = new GregorianCalendar();

        // Option labels are compared here, not values. Renaming a label in the select therefore
        // changes which field is adjusted, and any unmatched label is treated as 15 minutes.
        if ("Months".equals(interval)) {
            calendarFieldToAdjust = Calendar.MONTH;
        }
        else if ("Weeks".equals(interval)) {
            calendarFieldToAdjust = Calendar.WEEK_OF_YEAR;
        }
        else if ("Days".equals(interval)) {
            calendarFieldToAdjust = Calendar.DAY_OF_YEAR;
        }
        else if ("Hours".equals(interval)) {
            calendarFieldToAdjust = Calendar.HOUR_OF_DAY;
        }
        else if ("30 Minutes".equals(interval)) {
            // Minute intervals have no Calendar field of their own, so the factor converts a
            // column count into minutes.
            calendarFieldToAdjust = Calendar.MINUTE;
            calendarFieldFactor = 30;
        }
        else { // 15 Minutes
            calendarFieldToAdjust = Calendar.MINUTE;
            calendarFieldFactor = 15;
        }

        // Example: "30 Minutes" with 8 columns and previous gives add(MINUTE, 8*30*-1) = -240,
        // moving both ends back four hours. "Weeks" with 5 columns and next adds 5 to
        // WEEK_OF_YEAR. GregorianCalendar.add carries overflow into larger fields, so crossing
        // midnight or a year end is handled.
        calendar.setTime(start);
        calendar.add(calendarFieldToAdjust, 
                     (numberOfIntervalsShowing *  calendarFieldFactor) * multiplier);
        form.setStartDateWithHourAndMinute(calendar.getTime());

        // The same calendar is reused; setTime replaces its whole instant, so nothing carries over
        // from the start computation.
        calendar.setTime(end);
        calendar.add(calendarFieldToAdjust, 
                     (numberOfIntervalsShowing * calendarFieldFactor) * multiplier);
        form.setEndDateWithHourAndMinute(calendar.getTime());

        log.debug("Exiting configureDateRangeThenViewData()");

        // The shifted dates now sit in the form's controls, where populateSummaryRequest reads
        // them unless this submit is a drill-down.
        return performViewData(mapping, form, httpRequest);
    }



    /**
     * Steps back one page over the rows already held, stopping at page 0; no query is run.
     */
    private ActionForward performPreviousPage(ActionMapping mapping, CheckDataAvailabilityForm form) {

        log.debug("Entering performPreviousPage()");
        int currentPage = form.getCurrentPage();
        if (currentPage > 0) {
            form.setCurrentPage(--currentPage);
        }
        log.debug("Exiting performPreviousPage()");

        return mapping.getInputForward();
    }


    /**
     * Steps forward one page, stopping at the last one. Example: 5 pages gives a last index of 4,
     * so page 4 stays at 4. With 0 pages the last index is -1 and the page never advances.
     */
    private ActionForward performNextPage(ActionMapping mapping, CheckDataAvailabilityForm form) {

        log.debug("Entering performNextPage()");

        int currentPage = form.getCurrentPage();
        int totalNumberOfPages = form.getTotalNumberOfPages();
        int indexOfLastPage = totalNumberOfPages-1;

        if (currentPage < indexOfLastPage) {
            form.setCurrentPage(++currentPage);
        }

        log.debug("Exiting performNextPage()");

        return mapping.getInputForward();
    }


    /**
     * The string is parsed and set as given; a non-numeric value throws NumberFormatException.
     */
    private ActionForward performJumpToPage(ActionMapping mapping, 
                                            CheckDataAvailabilityForm form,
                                            String currentPageStr) {
        log.debug("Entering performJumpToPage()");
        int currentPage = Integer.parseInt(currentPageStr);
        form.setCurrentPage(currentPage);
        log.debug("Exiting performJumpToPage()");

        return mapping.getInputForward();
    }


    /**
     * Example: rows with 12, 12 and 11 segments return false at i=2. A null segment array in any
     * row also fails. Null or empty input counts as rectangular, since callers reject it
     * beforehand.
     */
    private boolean isRectangularResultSet(DataAvailabilityRow[] rows) {

        if (rows == null || rows.length == 0) return true;

        if (rows[0].getSegments() == null) return false;

        int firstRowLength = rows[0].getSegments().length;

        for (int i=1; i < rows.length; i++) {
            DataAvailabilityRow row = rows[i];
            if (row.getSegments() == null ||
                row.getSegments().length != firstRowLength) {
                return false;
            }
        }

        return true;
    }

    /**
     * Builds one multi-line message and logs it at error level in a single call, so its lines stay
     * together. Rows whose segments are null are listed without segment lines.
     */
    private void printBadRectangle(DataAvailabilityRequest request, DataAvailabilityRow[] rows) {

        StringBuffer errorBuf = new StringBuffer();
        errorBuf.append("Non rectangular data returned for data availability request: \n");
        errorBuf.append(request.toString()+"\n");
        errorBuf.append("Here are the rows: \n");
        for (int i=0; i < rows.length; i++) {
            DataAvailabilityRow row = rows[i];
            errorBuf.append("\t row"+i+" = "+row.toString()+"\n");
            DataAvailabilityRowSegment[] segments = row.getSegments();
            if (segments != null) {
                for (int j=0; j < segments.length; j++) {
                    DataAvailabilityRowSegment segment = segments[j];
                    errorBuf.append("\t\t segment"+j+" = "+segment.toString()+"\n");
                }
            }
        }
        errorBuf.append("\n");
        log.error(errorBuf);
    }


    /**
     * Drill-down is decided only by the button on the current submit.
     */
    private boolean isDrillDownRequested(CheckDataAvailabilityForm form) {
        return form.wasDrillDownClicked();
    }


    /**
     * On a drill-down the view level comes from the hidden field, otherwise from the select's
     * option object. Summary level is 0 for enterprise type and 10 otherwise.
     */
    private boolean isSummaryViewRequested(CheckDataAvailabilityForm form) {

        boolean isDrillDown = isDrillDownRequested(form);
        int viewLevel = isDrillDown ? Integer.parseInt(form.getHiddenViewLevel()) :
          Integer.parseInt((String)form.getViewLevelsSelect().getSelectedOptionObject());

        return form.isEnterpriseType() ? 
            (viewLevel == 0) :
            (viewLevel == 10);
    }


    /**
     * Reads the view level the same way as isSummaryViewRequested.
     */
    private boolean isEntityViewRequested(CheckDataAvailabilityForm form) {

        boolean isDrillDown = isDrillDownRequested(form);
        int viewLevel = isDrillDown ? Integer.parseInt(form.getHiddenViewLevel()) :
          Integer.parseInt((String)form.getViewLevelsSelect().getSelectedOptionObject());

        return viewLevel == 1; // for either type
    }


    /**
     * Instance level is 2 for enterprise type and 12 otherwise. The result drives both request
     * building and the segment drill-down switch.
     */
    private boolean isInstanceViewRequested(CheckDataAvailabilityForm form) {

        boolean isDrillDown = isDrillDownRequested(form);
        int viewLevel = isDrillDown ? Integer.parseInt(form.getHiddenViewLevel()) :
          Integer.parseInt((String)form.getViewLevelsSelect().getSelectedOptionObject());

        return form.isEnterpriseType() ? 
            viewLevel == 2 :
            viewLevel == 12;
    }


    /**
     * All four flags are computed up front, but only the first matching branch is used, with
     * drill-down first. If no level matches, the request is returned as
     * createDataAvailabilityRequest gave it; a null from that call passes straight through.
     */
    private DataAvailabilityRequest createAndPopulateRequest(
                                DataAvailabilitySession dataAvailabilitySession,
                                CheckDataAvailabilityForm form)
        throws LocalizedException,
               ParseException { 

        boolean isEnterpriseType = form.isEnterpriseType();
        boolean isDrillDown = isDrillDownRequested(form);
        boolean isSummaryRequest = isSummaryViewRequested(form);
        boolean isEntityRequest = isEntityViewRequested(form);
        boolean isInstanceRequest = isInstanceViewRequested(form);

        DataAvailabilityRequest request = createDataAvailabilityRequest(dataAvailabilitySession);
        if (request == null) return null;
        log.debug("Getting a DataAvailabilityRequest");

        if (isDrillDown) {
            request = populateDrillDownRequest(request, form);
        }
        else if (isSummaryRequest) {
            request = populateSummaryRequest(request, form, isEnterpriseType);
        }
        else if (isEntityRequest) {
            request = populateEntityRequest(request, form, isEnterpriseType); 
        }
        else if (isInstanceRequest) {
            request = populateInstanceRequest(request, form, isEnterpriseType);
        }

        return request;
    }


    /**
     * Logs each request field before submitting. A RemoteException is printed and null is
     * returned, while the declared LocalizedException propagates to performViewData.
     */
    private DataAvailabilityRow[] submitRequest(DataAvailabilityRequest request,
                                                DataAvailabilitySession dataAvailabilitySession,
                                                CheckDataAvailabilityForm form)
        throws LocalizedException {

        log.debug("isDrillDown="+isDrillDownRequested(form));

        log.debug("==================== GENERATING DATA AVAILABILITY REQUEST ==================== ");
        log.debug("startDate="+request.getStartDate());
        log.debug("endDate="+request.getEndDate());
        log.debug("reportingInterval="+
                  form.reportingIntervalAsString(request.getReportingInterval()));
        log.debug("reportingLevel="+
                  form.reportingLevelAsString(request.getReportingLevel()));
        log.debug("entity="+(request.getEntity() != null ? 
                             request.getEntity().getEntityName() : null));
        log.debug("dataSourceSpec="+(request.getDataSourceSpec() != null ? 
                             request.getDataSourceSpec().getName() : null));
        log.debug("fileType="+(request.getFileType() != null ? 
                             request.getFileType().getName() : null));
        log.debug("isRestrictedToRowsWithMissingData="+request.isRestrictedToRowsWithMissingData());
        // An order key of 0 is logged as unordered. populateSummaryRequest sets a key only when
        // the order select is not "Unsorted", and populateDrillDownRequest never sets one.
        if (request.getOrderKey() == 0) {
            log.debug("** not ordered (orderKey="+request.getOrderKey()+") **");
        }
        else {
            log.debug("orderKey="+request.getOrderKey());
            log.debug("isAscending="+request.isAscending());
        }
        log.debug("============================================================================== ");

        log.debug("Fetching data availability rows via dataAvailability()");
        DataAvailabilityRow[] dataRows = null;
        try {
            dataRows = dataAvailabilitySession.dataAvailability(request);
        }
        catch (RemoteException e) {
            e.printStackTrace();
        }
        return dataRows;
    }


    /**
     * Returns null on a RemoteException, which createAndPopulateRequest passes on unchanged.
     */
    private DataAvailabilityRequest createDataAvailabilityRequest(
                                DataAvailabilitySession dataAvailabilitySession)
        throws LocalizedException {

        try {
            log.debug("Instantiating a DataAvailabilityRequest");
            return dataAvailabilitySession.createDataAvailabilityRequest();
        }
        catch (RemoteException e) {
            e.printStackTrace();
        }
        return null;
    }



    /**
     * Rebuilds the previous query from hidden fields instead of the controls, so a drill-down
     * follows the query shown even if the controls were changed since. Hidden dates are parsed
     * with DATE_FORMAT and their hour and minute applied by transformDate; a malformed string
     * throws ParseException. Missing-data restriction and ordering are not set on this path.
     */
    private DataAvailabilityRequest populateDrillDownRequest(
                                        DataAvailabilityRequest request,
                                        CheckDataAvailabilityForm form)
        throws ParseException {

        log.debug("Starting populateDrillDownRequest");

        Date startDate = CheckDataAvailabilityForm.parseDate(CheckDataAvailabilityForm.DATE_FORMAT, form.getHiddenStartDate());
        startDate = form.transformDate(startDate, form.getHiddenStartHour(), form.getHiddenStartMinute());

        Date endDate = CheckDataAvailabilityForm.parseDate(CheckDataAvailabilityForm.DATE_FORMAT, form.getHiddenEndDate());
        endDate = form.transformDate(endDate, form.getHiddenEndHour(), form.getHiddenEndMinute());

        int reportingInterval = Integer.parseInt(form.getHiddenReportingInterval());
        int reportingLevel = Integer.parseInt(form.getHiddenViewLevel());

        // Entity and file type are looked up in their selects by the hidden names, while the data
        // source key stays a string until it is wrapped below.
        WmEnterpriseEntity entity = (WmEnterpriseEntity)form.getEntitiesSelect().getOptionObjectForValue(
            form.getHiddenEntityName());

        String dataSourcePk = form.getHiddenDataSourcePk();

        WmFileType fileType = (WmFileType)form.getFileTypesSelect().getOptionObjectForValue(
            form.getHiddenFileTypeName());

        boolean isEnterpriseType = form.isEnterpriseType();

        request.setStartDate(startDate);
        request.setEndDate(endDate);
        request.setReportingInterval(reportingInterval);
        request.setReportingLevel(reportingLevel);
        // Enterprise type: level 1 gets the entity, level 2 gets the entity and data source, other
        // levels get neither. Non-enterprise type gets data source and file type at every level.
        if (isEnterpriseType &&
            (reportingLevel == 1 ||
             reportingLevel == 2) ) {
            request.setEntity(entity);
            if (reportingLevel == 2) {
                request.setDataSourceSpec(new WmDataSourcePk(dataSourcePk));
            }
        }
        else if (!isEnterpriseType) {
            request.setDataSourceSpec(new WmDataSourcePk(dataSourcePk));
            request.setFileType(fileType);
        }

        log.debug("Exiting populateDrillDownRequest");

        return request;
    }


    /**
     * Fills the request from the visible controls. The interval uses the select's numeric option
     * value, unlike configureDateRange, which reads labels.
     */
    private DataAvailabilityRequest populateSummaryRequest(
                                        DataAvailabilityRequest request,
                                        CheckDataAvailabilityForm form,
                                        boolean isEnterpriseType) {

        log.debug("Starting populateSummaryRequest");

        Date startDate = form.getStartDateWithHourAndMinute();
        Date endDate = form.getEndDateWithHourAndMinute();
        int reportingInterval = 
            Integer.parseInt(form.getReportingIntervalsSelect().getSelectedOptionValue());
        int reportingLevel =
            Integer.parseInt((String)form.getViewLevelsSelect().getSelectedOptionObject());

        request.setStartDate(startDate);
        request.setEndDate(endDate);
        request.setReportingInterval(reportingInterval);
        request.setReportingLevel(reportingLevel);
        request.setRestrictedToRowsWithMissingData(form.isMissingDataOnly());

        // Ordering is applied only when a sort aspect is chosen. Any direction value other than
        // "Ascending" sets ascending to false.
        if (!"Unsorted".equals(form.getOrderAspectsSelect().getSelectedOptionValue())) {
            request.setOrderKey(
                Integer.parseInt((String)form.getOrderAspectsSelect().getSelectedOptionObject()));
            request.setAscending("Ascending".equals(form.getOrderDirectionsSelect().getSelectedOptionValue()));
        }

        // Only non-enterprise type requests get the selected data source at summary level.
        if (!isEnterpriseType) {
            request.setDataSourceSpec(
                (WmDataSourcePk)form.getDataSourcesSelect().getSelectedOptionObject());
        }

        log.debug("Exiting populateSummaryRequest");
        return request;
    }


    /**
     * Layers the selected entity onto a summary request. populateSummaryRequest fills the same
     * object in place, so its return value is not needed.
     */
    private DataAvailabilityRequest populateEntityRequest(
                                        DataAvailabilityRequest request,
                                        CheckDataAvailabilityForm form,
                                        boolean isEnterpriseType) {
        log.debug("Starting populateEntityRequest");
        populateSummaryRequest(request, form, isEnterpriseType);
        request.setEntity(
            (WmCommonEntity)form.getEntitiesSelect().getSelectedOptionObject());
        log.debug("Exiting populateEntityRequest");

        return request;
    }


    /**
     * Enterprise type: entity-level fields plus the selected data source. Otherwise: summary
     * fields, which already include the data source for this type, plus the selected file type.
     */
    private DataAvailabilityRequest populateInstanceRequest(
                                        DataAvailabilityRequest request,
                                        CheckDataAvailabilityForm form,
                                        boolean isEnterpriseType) {
        log.debug("Starting populateInstanceRequest");
        if (isEnterpriseType) {
            populateEntityRequest(request, form, isEnterpriseType);
            request.setDataSourceSpec(
                (WmDataSourcePk)form.getDataSourcesSelect().getSelectedOptionObject());
        }
        else {
            populateSummaryRequest(request, form, isEnterpriseType);
            request.setFileType(
                (WmFileType)form.getFileTypesSelect().getSelectedOptionObject());
        }

        log.debug("Exiting populateInstanceRequest");
        return request;
    }


    protected String getTabName(){return null;}


}
