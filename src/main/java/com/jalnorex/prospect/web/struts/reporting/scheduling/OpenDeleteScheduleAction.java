/*
 * Runs the reporting page that opens or deletes saved schedules. A request may name a schedule
 * document directly by id in the OpenScheduleDef parameter, or carry a button state in the form's
 * field op that picks one of these: reset, show, select, open for editing, confirm deletion or
 * cancel. Loading a schedule builds new EditScheduleForm, SaveForm and ReportingForm objects,
 * stores them in the HTTP session under fixed attribute names, and copies the schedule's
 * periodicity, start time, date range, excluded days, folders and time zone into the edit form.
 * Before the show, select, open and delete branches act on a selected document they check read or
 * write permission, and a failed check saves a message on the request. Problems are saved on the
 * request or returned as ActionMessages, and the request then forwards to "open_delete_schedule"
 * or "editSchedule".
 */
package com.jalnorex.prospect.web.struts.reporting.scheduling;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedRuntimeException;
import com.jalnorex.common.util.WmTimeUtil;
import com.jalnorex.prospect.api.document.DocumentTypes;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefPk;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefinitionSession;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefinitionSessionHome;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmScheduleDateTimeScope;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmScheduleOptions;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmSchedulePk;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmScheduleValue;
import com.jalnorex.prospect.enterprise.api.reportGroupClient.ReportGroup;
import com.jalnorex.prospect.enterprise.api.reportGroupClient.ReportGroupPk;
import com.jalnorex.prospect.enterprise.folder.client.WmDocument;
import com.jalnorex.prospect.enterprise.folder.client.WmDocumentForeignKey;
import com.jalnorex.prospect.enterprise.folder.client.WmFolder;
import com.jalnorex.prospect.enterprise.folder.client.WmKey;
import com.jalnorex.prospect.enterprise.folder.impl.core.WmFolderManagerImpl;
import com.jalnorex.prospect.enterprise.folder.impl.wrapper.WmFolderKey;
import com.jalnorex.prospect.web.ProspectHttpUtils;
import com.jalnorex.prospect.web.common.ejb.SessionHelper;
import com.jalnorex.prospect.web.common.exception.ForwardLocalizedException;
import com.jalnorex.prospect.web.common.exception.ForwardRuntimeException;
import com.jalnorex.prospect.web.common.permissions.StandinPermissionsException;
import com.jalnorex.prospect.web.common.util.NodeHelper;
import com.jalnorex.prospect.web.persistence.ConfigurationException;
import com.jalnorex.prospect.web.persistence.ConnectionException;
import com.jalnorex.prospect.web.reporting.GlobalReportingCache;
import com.jalnorex.prospect.web.reporting.ReportDefinitionBean;
import com.jalnorex.prospect.web.struts.common.PrivatePublicException;
import com.jalnorex.prospect.web.struts.common.PrivatePublicForm;
import com.jalnorex.prospect.web.struts.common.TabsBean;
import com.jalnorex.prospect.web.struts.reporting.OpenDeleteAction;
import com.jalnorex.prospect.web.struts.reporting.ReportingForm;

import java.rmi.RemoteException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.ejb.CreateException;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

public final class OpenDeleteScheduleAction extends OpenDeleteAction {
    /**
     * Logger used only by initReportingForm; the other methods write through log instead.
     */
    private static final Log _log = LogFactory.getLog(OpenDeleteScheduleAction.class);

    /**
     * Shared pattern giving a two-digit month, day and year; openSchedule clones it before each
     * format call because a SimpleDateFormat keeps mutable state and one instance must not be used
     * by two threads at once.
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("MM/dd/yy");

    //flag to indicate that the rep def was opened from the browser tab
    private boolean _cameFromBrowserTab = false;

    String selectedFolder = "";
    String selectedDoc = "";

    /**
     * Wraps doDispatch so that a ForwardLocalizedException thrown anywhere below, for example by
     * deleteSchedule or by the report group lookup, becomes a saved action error and a return to
     * the mapping's input page; any other runtime exception passes through.
     */
    public ActionForward dispatch(ActionMapping mapping, ActionForm af, HttpServletRequest request, HttpServletResponse response) {
        try {
            return doDispatch(mapping, af, request, response);
        } catch (ForwardLocalizedException e) {
            createAndSaveActionError(e.getLocalizedException(), request);
            return mapping.getInputForward();
        }
    }

    /**
     * Order matters here: the tab and action type are set up first, and setActionType can
     * overwrite the field op with "noshow" before it is read into buttonStatus, so any request
     * with an ActionType parameter is handled as the initial empty view. The direct-open path by
     * document id then runs, and only after that the button branches.
     */
    public ActionForward doDispatch(ActionMapping mapping, ActionForm af,
                                  HttpServletRequest request, HttpServletResponse response) {

        // Stays null unless openSchedule returns messages in the show or openReport branch; only a
        // non-null value is saved before the final forward.
        ActionMessages errors = null;
        ProspectHttpUtils.getPostDataHash(log, request);

        OpenDeleteScheduleForm form = (OpenDeleteScheduleForm) af;
        TabsBean tbBean = getTabsBean(request);
        // Marks the "open schedule" item first; selectTabItem below switches to "delete schedule"
        // when the action type asks for it.
        tbBean.getSelectedTab().setTabItemSelected("open schedule");


        String actionType = request.getParameter("ActionType");

        selectTabItem(request, actionType);
        setActionType(actionType, form);

        String buttonStatus = form.getFieldOp();
        log.info("in OpenDeleteScheduleAction, BUTTON STATUS: "+buttonStatus);

        //clear the document selection when nothing is to be shown

        if(form.getSelectedDocument()!=null && "noshow".equals(buttonStatus)) {
            // With "noshow" the page shows no schedule, so a document still selected in the form's
            // list is cleared to keep it from being preselected.
            form.getDocumentSelect().setSelectedOptionValue(null);
        }

        // Holds a numeric document id; a value that is not an integer makes Integer.parseInt throw
        // NumberFormatException, which is not caught in this method.
        String openSched = request.getParameter("OpenScheduleDef");
        log.info("in OpenDeleteScheduleAction, OpenScheduleDef parameter="+openSched);
        // Marks this request as opened from the browser tab, so openSchedule will reassign the
        // schedule's folder; a request without the parameter keeps the schedule's own folder.
        _cameFromBrowserTab = openSched != null;

        if(openSched!=null){
            log.info("Request to open received for id: "+openSched);
            WmDocument doc = null;
            try{
                // The id is resolved to a folder-manager key and then to the document; if either
                // lookup throws LocalizedException, its message is saved and doc stays null, so
                // the not-found message below is saved as well.
                WmKey key = WmFolderManagerImpl.getInstance().getDocumentKey(Integer.parseInt(openSched));
                doc = WmFolderManagerImpl.getInstance().getDocumentByKey(key);

                //check to see if user has permission to open report
                try{
                    verifyWritePermission(request,doc);
                }catch(StandinPermissionsException spx){
                    // On a write-permission failure the form is put back to the start of the open
                    // view with nothing shown; verifyWritePermission has already saved the message
                    // naming the document.
                    form.setFieldOp("noshow");
                    form.setStart(true);
                    form.setTitle("open");
                    form.setOpenSchedule(true);
                    return mapping.findForward("open_delete_schedule");
                }

            }catch(LocalizedException e){
                        String errorMessage = e.getMessage();
                        createAndSaveActionError(errorMessage, request);
            }
            if(doc!=null){
                // The schedule is loaded by the document's foreign key id, which identifies the
                // schedule record, not by the document's own key.
                errors = openSchedule(form, request, doc.getForeignKey().getId());
                if (errors != null) {
                    saveErrors( request, errors );
                    return mapping.findForward( "open_delete_schedule" );
                } else {
                    return mapping.findForward( "editSchedule" );
                }
            }else{
                // There is no return on this path, so after the not-found message the request
                // still runs through the button branches below and normally ends on the
                // open/delete page.
                log.info("No document found");
                createAndSaveActionError("scheduling.error.schedule_not_found", request);
            }
        }

        if ("noshow".equals(buttonStatus)) {
            // Clears the edit form kept in the session, if one exists, so that the next schedule
            // opened starts from blank fields.
            EditScheduleForm editScheduleForm = getEditScheduleForm(request);
            if (editScheduleForm != null) {
                editScheduleForm.resetFields();
                editScheduleForm.setFormReset(true);
            }
        } else if ("show".equals(buttonStatus)) {
            // The show branch needs only read permission; it loads the schedule into the session
            // forms but stays on the open/delete page.
            WmDocument doc = form.getSelectedDocument();

            //check to see if a schedule was selected
            if(doc==null){
                createAndSaveActionError("scheduling.error.no_schedule_selected",request);
                return mapping.findForward("open_delete_schedule");
            }
            //before processing on this form, be sure the user
            //have permission to read this report
            try{
               verifyReadPermission(request, doc);
            }catch(StandinPermissionsException spx){
                return mapping.findForward("open_delete_schedule");
            }
                    // The name is stored so that openSchedule can quote it in its message when the
                    // schedule cannot be fetched.
                    form.setSelectedDoc(doc.getName());
                    log.debug("showing:" + doc.getName());
                    log.debug("  pk:" + doc.getKey().fetchIdAsString());
                    log.info("  fk:" + doc.getForeignKey().fetchIdAsString());

                    errors = openSchedule(form, request, doc.getForeignKey().getId());
        } else if ("select_report".equals(buttonStatus)) {

            WmDocument doc = form.getSelectedDocument();

            //check to see if a schedule was selected
            if(doc==null){
                createAndSaveActionError("scheduling.error.no_schedule_selected",request);
                return mapping.findForward("open_delete_schedule");
            }

            //check to see if user has permission to delete schedule
            try{
                verifyWritePermission(request,doc);
            }catch(StandinPermissionsException spx){
                return mapping.findForward("open_delete_schedule");
            }
            // Selecting only sets the form flag after the write check; nothing is loaded until a
            // later request.
            log.info("About to select: " + doc.getName());
            form.setSelectSchedule(true);
        } else if ("openReport".equals(buttonStatus)) {

            WmDocument doc = form.getSelectedDocument();
            //check to see if a schedule was selected
            if(doc==null){
                createAndSaveActionError("scheduling.error.no_schedule_selected",request);
                return mapping.findForward("open_delete_schedule");
            }

            //check to see if user has permission to open schedule
            try{
                verifyWritePermission(request,doc);
            }catch(StandinPermissionsException spx){
                return mapping.findForward("open_delete_schedule");
            }

            // The openReport branch needs write permission because it leads to the edit page.
            form.setSelectSchedule(true);

            log.debug("opening: "+doc.getName());

            String schedulePK = doc.getKey().fetchIdAsString();
            int doc_foreign_key = doc.getForeignKey().getId();

            log.debug("  pk: " + schedulePK);
            log.info("  fk: " + doc_foreign_key);

            // If the edit form already in the session was loaded from this same schedule id, the
            // request goes straight to the edit page without reloading, so changes held in that
            // form are kept; for example, with 42 loaded and a document whose foreign key is 42,
            // openSchedule is not called. On load errors the branch falls through to save them and
            // show the open/delete page.
            EditScheduleForm editScheduleForm = getEditScheduleForm(request);

            if ((editScheduleForm != null)
                    && (editScheduleForm.getLoadedSchedulesPK() == doc_foreign_key)) {
                return mapping.findForward("editSchedule");
            } else {
                errors = openSchedule(form, request, doc_foreign_key);
                if (errors == null) {
                    return mapping.findForward("editSchedule");
                }
            }
        } else if ("yes".equals(buttonStatus)) {
            // The delete confirmation branch; a missing selection saves a message but still
            // reaches the confirmation flags set below.
            WmDocument doc = form.getSelectedDocument();
            //check to see if a schedule was selected
            if(doc==null){
                createAndSaveActionError("scheduling.error.no_schedule_selected",request);
            }else{
                //check to see if user has permission to delete schedule
                try{
                    verifyWritePermission(request,doc);
                }catch(StandinPermissionsException spx){
                    return mapping.findForward("open_delete_schedule");
                }
                log.info("About to delete: "+doc.getName());
                // Deletes by the schedule id held in the document's foreign key, then clears the
                // selection so the removed document is not shown as selected.
                deleteSchedule(doc.getForeignKey().getId());
                form.deselectDocument();
            }
                // These two calls run whether or not a schedule was deleted, so the page always
                // shows its deletion confirmation state after "yes".
                form.setConfirmDeletion(true);
                form.setFieldOp("noShow");
        } else if ("no".equals(buttonStatus)) {
            // Cancelling a deletion just returns to the starting view.
            form.setStart(true);
        }

        if (errors != null)
            saveErrors(request, errors);
        return mapping.findForward("open_delete_schedule");
    }

    /**
     * Switches the tab item only when the action type names one that is not already selected; a
     * null or unrecognized action type leaves the selection as it is.
     */
    private void selectTabItem(HttpServletRequest request, String actionType) {
        String tabItemSelection = getTabItemSelection(request);
        if ("Open".equals(actionType) && !"open schedule".equals(tabItemSelection)) {
            selectTabItemHelper(request, "open schedule");
        } else if ("Delete".equals(actionType) && !"delete schedule".equals(tabItemSelection)) {
            selectTabItemHelper(request, "delete schedule");
        }
    }

    /**
     * Both permission checks save their own message with the document name before throwing, so
     * callers only need to choose a forward and add no message of their own.
     */
    private void verifyReadPermission(HttpServletRequest request, WmDocument document) throws StandinPermissionsException {
        if(!NodeHelper.isReadable(document, request)) {
            ActionMessage error = new ActionMessage("scheduling.error.no_read_permission",document.getName());
            createAndSaveActionError(error,request);
            throw new StandinPermissionsException(document.getName());
        }
    }

    private void verifyWritePermission(HttpServletRequest request, WmDocument document) throws StandinPermissionsException {
        if(!NodeHelper.isWritable(document, request)) {
            ActionMessage error = new ActionMessage("scheduling.error.no_write_permission",document.getName());
            createAndSaveActionError(error,request);
            throw new StandinPermissionsException(document.getName());
        }
    }

    /**
     * Any value other than "Delete", including "Open", puts the form into open mode; in both modes
     * the view restarts with field op "noshow".
     */
    private void setActionType(String actionType,
                               OpenDeleteScheduleForm form) {

        if (actionType == null) //page cancelled on the schedule form, return
            return;

        //first view the NO_SHOW
        form.setStart(true);
        form.setFieldOp("noshow");
        if ("Delete".equals(actionType)) {
            form.setTitle("delete");
            form.setOpenSchedule(false);
        } else {
            form.setTitle("open");
            form.setOpenSchedule(true);
        }
    }

    /**
     * Deletes the schedule record first and then the folder document of type "Schedule" with the
     * same key. A LocalizedException becomes a ForwardLocalizedException, which dispatch turns
     * into a page error; any other failure is wrapped in an unchecked ConnectionException that is
     * not caught in this class.
     */
    private void deleteSchedule(int docId) {
        try {
            WmReportDefinitionSession repDefSession =
                SessionHelper.createReportDefinitionSession();

            WmSchedulePk schDefPk = repDefSession.createSchedulePk(docId);
            log.info("<<<<<<<<<<<<<<<<< start delete schedule for docId = "+docId);
            repDefSession.deleteSchedule(schDefPk);
            WmFolderManagerImpl.getInstance().removeDocument(schDefPk, "Schedule");

        } catch (LocalizedException e) {
            throw new ForwardLocalizedException(e.getMessage(), e);
        } catch (Exception e) {
            throw new ConnectionException("Could not delete Schedule.", e);

        }
    }

    /**
     * Loads one schedule into new session forms and returns null on success or messages that keep
     * the caller on the open/delete page. The new edit and save forms replace the session copies
     * before the schedule is fetched, so even a failed load leaves fresh, partly filled forms in
     * the session. The steps run in this order: date scope, save-form folder and name,
     * periodicity, start time, end date, excluded days, result folder, auto organize, schedule id
     * and time zone.
     */
    private ActionMessages openSchedule(OpenDeleteScheduleForm openScheduleForm,
                                        HttpServletRequest request, int docId) {

        ActionMessages errors = null;

        log.info("Inside the openSchedule");
        
        EditScheduleForm scheduleForm = initEditScheduleForm(request); // create a new EditScheduleForm
        
        SaveForm saveForm = initSaveForm(openScheduleForm, request); // create a new SaveForm

        // Null here means the session bean raised a LocalizedException, whose message
        // getScheduleValue has already saved; a second message naming the selected document is
        // added.
        WmScheduleValue schedule = getScheduleValue(docId, request);
        if( schedule==null ){
            errors = new ActionMessages();
            ActionMessage error = new ActionMessage("scheduling.error.schedule_on_unaccessable_server",openScheduleForm.getSelectedDoc());
            errors.add(ActionMessages.GLOBAL_MESSAGE, error);
            return errors;
        }

        // For reports, initialize a number of the scheduleForm fields
        // with values in a special "ReportingForm".
        ReportingForm reportingForm = initReportingForm(request, schedule);
        // A null reporting form returns the errors saved on the request (an empty list when the
        // document type was not supported), so callers stay on the open page.
        if (reportingForm == null) {
            return getErrors(request);
        }
        
        // The options supply the folder, description, periodicity, frequency, result folder and
        // auto-organize value used below.
        WmScheduleOptions options = schedule.getOptions();

        // Initialize fields in the DateScopeForm.
        scheduleForm.getDateTimeScopeOverride()
            .initDateTimeScopeOverrideForm(reportingForm.getReportDefinition(),
                                           request);

        // get the new style date ranges from the schedule.
        if(schedule.getDateTimeScopeOverride() != null) {
             // A stored override scope replaces the defaults from the report definition and is
             // enabled; load() runs whether or not the schedule has one.
             scheduleForm.getDateTimeScopeOverride().getDateTimeScopeBean().setDateTimeScope(schedule.getDateTimeScopeOverride());
            scheduleForm.getDateTimeScopeOverride().getDateTimeScopeBean().setEnable(true);
        }
        scheduleForm.getDateTimeScopeOverride().load();

        // _cameFromBrowserTab is set only on a request that carries OpenScheduleDef; then the
        // folder moves to the save form's selected folder.
        if( _cameFromBrowserTab ) { //always want to set private folder based on current user

            // The save form's current folder selection must hold a WmFolder; its key replaces the
            // schedule's folder in the options, so the folder lookup further down finds the new
            // folder instead of the stored one.
            WmFolder privateFolder = (WmFolder) saveForm.getFolderSelect().getSelectedOptionObject();
            options.setFolderPk(privateFolder.getFolderForeignKey());
        }

        // Save name, description, and folder.
        saveForm.setIsNewSchedule(false);
        // Marks the save form as editing an existing schedule, keyed by its schedule pk, so that a
        // later save can use these values.
        saveForm.setSchedulePk(schedule.getSchedulePk());
        saveForm.setLoadedScheduleName(schedule.getName());
        saveForm.setScheduleDesc(options.getDescription());


        WmFolder folder = null;

        try {

            // A failed folder lookup saves the message but does not stop loading; folder stays
            // null and the save form keeps its current folder selection.
            log.info("FolderPk: "+options.getFolderPk().fetchIdAsString());

            folder = WmFolderManagerImpl.getInstance().getFolderByKey(options.getFolderPk());
        } catch (LocalizedException e) {
            log.info(options.getFolderPk().fetchIdAsString());
            log.info("selectedvalue: " +
                openScheduleForm.getFolderSelect().
                getSelectedOptionValue());

            String errorMessage = e.getMessage();
            createAndSaveActionError(errorMessage, request);
        }


        if (folder != null) {
            log.info("Folder.getKey: "+folder.getKey().fetchIdAsString());
            //we need to make sure the private/public folder is set correctly so the save will work
            try{
                    // Moves the save form into the private or public domain of the folder; if the
                    // user cannot use that domain, loading stops with the exception's message key
                    // as the only error.
                    saveForm.selectFolderAdaptDomain(folder);
            }catch(PrivatePublicException ppx){
                errors = new ActionMessages();
                ActionMessage error = new ActionMessage(ppx.getMessageKey());
                errors.add(ActionMessages.GLOBAL_MESSAGE, error);
                return errors;
            }

            saveForm.setLoadedScheduleFolderKey(folder.getKey().fetchIdAsString());
        } else {
            log.info("folder is null, could be a problem");
        }

        // Determine the schedule's periodicity and frequency.
        // Set the frequency type in the form.
        String periodicity = options.getPeriodicity();
        // The numeric frequency becomes text for the form fields, for example 3 becomes "3".
        String frequency = "" + options.getFrequency();

        // Maps the one-letter periodicity to the form's run type. "W" also takes the weekday from
        // the date scope; "S" converts frequency with integer division by 60, so 900 gives "15"
        // and 90 gives "1"; "A" and "M" both show Monthly, with "A" using the week of the month
        // and "M" using the day of the month. Any other letter throws IllegalStateException, which
        // dispatch does not catch.
        if ("D".equals(periodicity)) {
             scheduleForm.setSelectedRunFreqType("Daily");
             scheduleForm.setSelectedRunFreqDay(frequency);
         } else if ("W".equals( periodicity )) {
             scheduleForm.setSelectedRunFreqType("Weekly");
             scheduleForm.setSelectedRunFreqWeek(frequency);
             scheduleForm.setSelectedRunFreqWeekDay(scheduleForm.convertInttoWeekday(schedule.getDateTimeScope().getWeekDay()));
         } else if ("H".equals( periodicity )) {
             scheduleForm.setSelectedRunFreqType("Hourly");
             scheduleForm.setSelectedRunFreqHour(frequency);
         } else if ("S".equals( periodicity )) {
             scheduleForm.setSelectedRunFreqType("Sub Hourly");
             int freq = Integer.parseInt(frequency) / 60;
             scheduleForm.setSelectedRunFreqSubHour("" + freq);
         } else if ("O".equals( periodicity )) {
             scheduleForm.setSelectedRunFreqType("Once");
         } else if ("A".equals( periodicity )) {
             scheduleForm.setSelectedRunFreqType("Monthly");
             scheduleForm.setSelectedRunFreqMonthMonth(frequency);
             scheduleForm.setSelectedRunFreqMonthDay(schedule.getDateTimeScope().getWeek());
             scheduleForm.setSelectedRunFreqMonthWeekDay(scheduleForm.convertInttoMonthWeekday(schedule.getDateTimeScope().getWeekDay()));
         } else if ("M".equals( periodicity )) {
             scheduleForm.setSelectedRunFreqType("Monthly");
             scheduleForm.setSelectedRunFreqMonthMonth(frequency);
             scheduleForm.setSelectedRunFreqMonthDay(schedule.getDateTimeScope().getMonthDay());
             scheduleForm.setSelectedRunFreqMonthWeekDay(scheduleForm.convertInttoMonthWeekday(schedule.getDateTimeScope().getWeekDay()));
         } else {
            throw new IllegalStateException("Not sure how to interpretate periodicity "+periodicity);
        }


        // The calendar uses the JVM's default time zone, so the start time shown is the first run
        // time in that zone.
        WmScheduleDateTimeScope dateTimeScope = schedule.getDateTimeScope();
        Date firstDateTime = dateTimeScope.getFirstDateTime();
        Calendar cal = new GregorianCalendar();
        cal.setTime(firstDateTime);
        scheduleForm.setCurrentStartDate(((SimpleDateFormat) DATE_FORMAT.clone()).format(firstDateTime));


        // Set the default start time.
        int second = cal.get( Calendar.SECOND );
        // Calendar.HOUR runs 0 to 11, so 0 is shown as 12: a start of 00:05:09 gives "12", "05",
        // "09" and AM, and 13:45:00 gives HOUR 1, so "01", "45", "00" and PM.
        int minute = cal.get( Calendar.MINUTE );
        int hour = cal.get( Calendar.HOUR );
        if (hour == 0)
            hour = 12;

        // Each part is padded to two digits, so values under 10 get a leading "0".
        String hourStr = "";
        String minuteStr = "";
        String secondStr = "";
        if (hour < 10) {
            hourStr = "0" + hour;
        } else {
            hourStr = "" + hour;
        }
        if (minute < 10) {
            minuteStr = "0" + minute;
        } else {
            minuteStr = "" + minute;
        }
        if (second < 10) {
            secondStr = "0" + second;
        } else {
            secondStr = "" + second;
        }
        scheduleForm.setSelectedSecond(secondStr);
        scheduleForm.setSelectedMinute(minuteStr);
        scheduleForm.setSelectedHour(hourStr);
        if (cal.get( Calendar.AM_PM ) == Calendar.AM) scheduleForm.setAmPm("AM");
        else scheduleForm.setAmPm("PM");


        Date finalDateTime = dateTimeScope.getFinalDateTime();

        Calendar today = new GregorianCalendar();

        // If the month difference reaches 225 or more, the end date is dropped and the form shows
        // "Starting on"; otherwise it shows "Date range" with the end date in the same two-digit
        // pattern as the start.
        int monthDiff = WmTimeUtil.diff(finalDateTime, today.getTime(), Calendar.MONTH);

        // an end date this far in the future is treated as no end date
        if (monthDiff >= 225)
            finalDateTime = null;

        // A schedule whose final date is null also shows "Starting on".
        if (finalDateTime == null) {
            scheduleForm.setFreqType("Starting on");
        } else {
            scheduleForm.setFreqType("Date range");
            scheduleForm.setCurrentEndDate(((SimpleDateFormat) DATE_FORMAT.clone()).format(finalDateTime));

        }

        // Set the excluded weekdays.
        scheduleForm.setExcludeMon(schedule.getIncludes().getIncludeMondays() ? "false" : "true");
        // Each exclude flag is the string negation of the matching include flag, as for Monday
        // above: an included day gives "false" and an excluded day gives "true"; holidays and the
        // day after holidays follow the same rule.
        scheduleForm.setExcludeTue(schedule.getIncludes().getIncludeTuesdays() ? "false" : "true");
        scheduleForm.setExcludeWed(schedule.getIncludes().getIncludeWednesdays() ? "false" : "true");
        scheduleForm.setExcludeThu(schedule.getIncludes().getIncludeThursdays() ? "false" : "true");
        scheduleForm.setExcludeFri(schedule.getIncludes().getIncludeFridays() ? "false" : "true");
        scheduleForm.setExcludeSat(schedule.getIncludes().getIncludeSaturdays() ? "false" : "true");
        scheduleForm.setExcludeSun(schedule.getIncludes().getIncludeSundays() ? "false" : "true");
        scheduleForm.setExcludeHolidays(schedule.getIncludes().getIncludeHolidays() ? "false" : "true");
        scheduleForm.setExcludeDayAfterHolidays(schedule.getIncludes().getIncludeAfterHolidays() ? "false" : "true");


        // Set the report result folder.
        WmFolderKey resultsFolderPk = options.getReportResultFolderPk();
        WmFolder resultFolder = null;
        try
        {
            // Unlike the schedule folder lookup above, a failed result folder lookup ends loading
            // and returns the saved message.
            resultFolder
                = WmFolderManagerImpl.getInstance().getFolderByKey(resultsFolderPk);
        } catch (LocalizedException e)
        {
            createAndSaveActionError(e, request);
            // The lookup error saved on the request is returned, so the caller stays on the open
            // page.
            return getErrors(request);
        }
        log.info("Results folder name: "+resultFolder.getName());


        //we need to adapt the private/public folder for the result folder and then set the select lists to the result folder
        // we also need to account for exception, if the user does not have permission to the result folder
        // we will set it to the schedule, if the user cannot access schedule folder we will set it to the root folder
        try{
            // The result folder field is set only when the result folder's domain can be selected;
            // otherwise the schedule folder's domain is tried, and if that also fails the form
            // keeps its current selection and only log entries are written.
            scheduleForm.selectFolderAdaptDomain(resultFolder);
            scheduleForm.setReportResultsFolder(resultFolder.getKey().fetchIdAsString());
        }catch(PrivatePublicException ppx){
            log.error("User cannot access result folder, default to schedule folder");
            try{
                scheduleForm.selectFolderAdaptDomain(folder);
            }catch(PrivatePublicException ppx2){
                log.error("User cannot access schedule folder, default to root folder");
            }
        }


        // Set the "auto organize" value.
        String autoOrganize = options.getAutoOrganize();
        // The auto-organize value is copied as stored, and the init flag records that the form now
        // holds a loaded value.
        scheduleForm.setAutoOrganize(autoOrganize);

        scheduleForm.setAutoOrganizeInit(true);

        // Save the schedule id.
        scheduleForm.setLoadedSchedulesPK(docId);
        
        // The schedule id recorded just above is what the openReport branch compares to skip
        // reloading. Any RuntimeException from selecting the stored time zone region is ignored,
        // leaving the default selection.
        try{
            scheduleForm.getTimezoneSelect().getSelect().setSelectedOptionValue(dateTimeScope.getTzRegion());
        }catch(RuntimeException e){
             // keep the time zone selection unchanged
        }
        
        // Always null here, because each path that creates messages returns earlier.
        return errors;
    }
    
    /**
     * Creates a new SaveForm to be stored in the session.
     * @param openScheduleForm The current OpenScheduleForm.
     * @param request The request.
     * @return A new SaveForm with its document handler initialized.
     */
    private SaveForm initSaveForm( OpenDeleteScheduleForm openScheduleForm, HttpServletRequest request ) {
        // create new SaveForm in the session to store the state of the document handler
        SaveForm saveForm = new SaveForm();        
        // Stores the new form under "SaveScheduleForm", replacing any save form from an earlier
        // load in this session.
        initializeDocumentHandler(request, saveForm);
        request.getSession().setAttribute( "SaveScheduleForm", saveForm );
        
        return saveForm;    
    }
    
    private void initializeDocumentHandler(HttpServletRequest request, PrivatePublicForm privatePublicForm) {
        try {
            // A LocalizedException is rethrown as an unchecked LocalizedRuntimeException with the
            // same key and arguments, so the form init methods need no throws clause.
            privatePublicForm.initializeDocumentHandler(request);
        } catch(LocalizedException e){
            throw new LocalizedRuntimeException(e.getKey(), e.getArguments());
        }        
    }
    
    /**
     * Creates a new EditScheduleForm to be stored in the session.
     * @param request The request.
     * @return A new EditScheduleForm with its document handler initialized.
     */
    private EditScheduleForm initEditScheduleForm(HttpServletRequest request) {
        // create new EditScheduleForm in the session to store the state of the document handler
        EditScheduleForm editScheduleForm = new EditScheduleForm();
        initializeDocumentHandler(request, editScheduleForm);
        // Stored under "EditScheduleForm", the same key getEditScheduleForm reads, replacing any
        // earlier edit form.
        request.getSession().setAttribute( "EditScheduleForm", editScheduleForm );
        
        return editScheduleForm;    
    }     
    
    private EditScheduleForm getEditScheduleForm(HttpServletRequest request) {
        // Returns null when no edit form has been stored in this session yet; both callers check
        // for null.
        Object esform=request.getSession().getAttribute("EditScheduleForm");
        return (EditScheduleForm)esform;
    }     
    
    private WmScheduleValue getScheduleValue(int docId, HttpServletRequest request) {
        
        try {
            // Looks up the report definition home by its JNDI name and creates a session bean for
            // each call. A LocalizedException is saved, logged and turned into a null result;
            // naming errors become ConfigurationException and remote or create errors become
            // ConnectionException, all unchecked.
            InitialContext context = new InitialContext();
            WmReportDefinitionSessionHome rdfsHome =
                (WmReportDefinitionSessionHome) context.lookup("WmReportDefinitionHome");
            WmReportDefinitionSession repDefSession = rdfsHome.create();
            
            
            WmSchedulePk schedulePK = repDefSession.createSchedulePk(docId);
            WmScheduleValue schedule = repDefSession.getSchedule(schedulePK);
            return schedule;
        } catch (LocalizedException e) {
            String errorMessage = e.getMessage();
            createAndSaveActionError( errorMessage, request );
            log.error(errorMessage, e);
            return null; 
        }catch (NamingException e) {
            throw new ConfigurationException("Could not obtain Schedule Definition", e);
        } catch (RemoteException e) {
            throw new ConnectionException("Could not obtain Schedule Definition", e);
        } catch (CreateException e) {
            throw new ConnectionException("Could not obtain Schedule Definition", e);
        }
    }
    
    /**
     * Initialize fields in the ReportingForm that are needed to save this record.
     * @param request - Thw web request as received by the struts framework.
     * @param schedule - details of a saved schedule from the database.
     * @return a new ReportingForm stored in the session, or null if it could not be initialized.
     */
    private ReportingForm initReportingForm(HttpServletRequest request, WmScheduleValue schedule) {
     
        // The type of the scheduled document decides how the reporting form is filled: a report
        // definition loads its value into a new definition bean, a report group loads the group,
        // and any other type returns null without saving a message.
        WmDocumentForeignKey key = schedule.getScheduledDocumentKey();

        ReportingForm reportingForm = new ReportingForm();
        
        _log.debug("key.getDocumentType():"+key.getDocumentType()+":");
        
        if (DocumentTypes.isReportDefType(key.getDocumentType())) {

            WmReportDefValue repDefVal = getRepDefValue(key.getId(), request);
            // getRepDefValue has already saved the message when it returns null.
            if( repDefVal==null )
                return null;
            HttpSession session = request.getSession();
            // Locks on the session object while the bean is built and filled, so code locking on
            // the same session object does not run at the same time.
            synchronized (session) {
                // create a report definition bean backed by the global reporting cache
                ReportDefinitionBean repDefBean = createReportDefinitionBean(request);
                reportingForm.setReportDefinition(repDefBean);
                repDefBean.setReportDefValue(repDefVal);
                reportingForm.setReportName(repDefVal.getName());
                reportingForm.setShowEdit(false);
                reportingForm.setWmReportDefPk( new WmReportDefPk( key.getId() ) );
            }            
        } else if (DocumentTypes.isReportGroupType( key.getDocumentType() )) {

            WmReportDefinitionSession reportDefinitionSession = SessionHelper.createReportDefinitionSession();
            ReportGroup reportGroup = null;
            try
            {
                // The key is cast to ReportGroupPk for the group lookup; a RemoteException becomes
                // ForwardRuntimeException, and a LocalizedException becomes a
                // ForwardLocalizedException carrying the key, which dispatch turns into a page
                // error.
                reportGroup = reportDefinitionSession.getReportGroup( (ReportGroupPk) key );
            } catch (RemoteException e)
            {
                throw new ForwardRuntimeException( e );
            } catch (LocalizedException e)
            {
                String logMessage = "Failed to retrieve Report Group using key=:" + key + ":";
                throw new ForwardLocalizedException( logMessage, e );
            }
            
            reportingForm.setReportGroup( reportGroup );
        }
        else {
            _log.error("Unable to create schedule for report groups");
            return null;
        }
        // Only a successfully built form is stored, under "OpenReportingForm".
        request.getSession().setAttribute( "OpenReportingForm", reportingForm );
        
        return reportingForm;
    }


    /**
     * Creates a new report definition bean using the global reporting cache.
     * @param request The request. Used for cache storage.
     * @return The ReportDefinitionBean created.
     */
    private static ReportDefinitionBean createReportDefinitionBean( HttpServletRequest request ) {

        
        // One cache is kept on the servlet context and shared by every session of the application;
        // it is created and stored the first time it is missing.
        GlobalReportingCache application=(GlobalReportingCache)(request.getSession().getServletContext().getAttribute("web.struts.reporting.globalCache"));
        if(application==null) {
            application = new GlobalReportingCache();
            request.getSession().getServletContext().setAttribute("web.struts.reporting.globalCache", application);
        }
        ReportDefinitionBean repDefBean = new ReportDefinitionBean(application);
        
        
        return repDefBean;
    }    

    private WmReportDefValue getRepDefValue(int docId, HttpServletRequest request) {
        WmReportDefValue repDefVal = null;

            // The session is created outside the try, so only the lookup errors are caught here: a
            // LocalizedException or RemoteException saves a message and the method returns null.
            WmReportDefinitionSession repDefSession = SessionHelper.createReportDefinitionSession();
            try {
                WmReportDefPk repDefPk = repDefSession.createRepDefPk(docId);
                repDefVal = repDefSession.getRepDef(repDefPk);
                log.debug("got repDefVal:"+repDefVal.getReportDefPk().getId());

            } catch (LocalizedException e) {
                createAndSaveActionError(e, request);            
            } catch (RemoteException ex) {
                createAndSaveActionError("Could not obtain ReportDefinition", request);
            }

        return repDefVal;
    }

    protected String getTabName() {
        return "Reporting";
    }
}
