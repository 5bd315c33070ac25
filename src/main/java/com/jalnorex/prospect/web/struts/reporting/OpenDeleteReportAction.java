/*
 * Struts action behind the pages that open, delete, or pick for a new schedule a report definition
 * or report group kept as a folder document. The request's ActionType parameter configures the
 * OpenDeleteReportForm, and the form's fieldOp value then picks a branch that shows, opens,
 * selects or deletes the chosen document. Opening a definition fetches a WmReportDefValue through
 * a report definition session and copies it, section by section, into a fresh ReportingForm stored
 * in the HTTP session as "OpenReportingForm". The edit path then moves that definition into the
 * session's "ReportingForm" and hands it to EditReportDefAction. Read and write checks combine
 * folder-node permissions with server-side read privileges; a refusal records a localized message
 * and throws a Standin exception, which callers turn into a forward back to "open_delete_report".
 */
package com.jalnorex.prospect.web.struts.reporting;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.WmApiField;
import com.jalnorex.prospect.enterprise.api.WmCommonField;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.ldap.PrivilegesBean;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmBusyHour;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmDateTimeScope;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmDateTimeScopeTimeSlice;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmFilterExpression;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmGroupBy;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmNonStoredBH;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmRanking;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmRemoteStoredBH;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefPk;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefUtilityManager;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefinitionSession;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportField;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportSpec;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportableDataSource;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmStoredSummary;
import com.jalnorex.prospect.enterprise.api.reportGroupClient.ReportGroup;
import com.jalnorex.prospect.enterprise.api.reportGroupClient.ReportGroupPk;
import com.jalnorex.prospect.enterprise.folder.client.WmDocument;
import com.jalnorex.prospect.enterprise.folder.impl.core.WmFolderImpl;
import com.jalnorex.prospect.enterprise.folder.impl.core.WmFolderManagerImpl;
import com.jalnorex.prospect.web.HttpSessionHelper;
import com.jalnorex.prospect.web.browse.PublicTree;
import com.jalnorex.prospect.web.common.ejb.SessionHelper;
import com.jalnorex.prospect.web.common.exception.ForwardLocalizedException;
import com.jalnorex.prospect.web.common.exception.ForwardRuntimeException;
import com.jalnorex.prospect.web.common.permissions.StandinPermissionsException;
import com.jalnorex.prospect.web.common.privileges.StandinPrivilegesException;
import com.jalnorex.prospect.web.common.treeview.Tree;
import com.jalnorex.prospect.web.common.util.NodeHelper;
import com.jalnorex.prospect.web.persistence.ConnectionException;
import com.jalnorex.prospect.web.reporting.DateTimeScopeBean;
import com.jalnorex.prospect.web.reporting.ExtendedFunctionsBean;
import com.jalnorex.prospect.web.reporting.GlobalReportingCache;
import com.jalnorex.prospect.web.reporting.ReportDefinitionBean;
import com.jalnorex.prospect.web.struts.common.EntitySelect;
import com.jalnorex.prospect.web.struts.common.FolderSelect;
import com.jalnorex.prospect.web.struts.common.PrivatePublicException;
import com.jalnorex.prospect.web.struts.common.Select;
import com.jalnorex.prospect.web.struts.common.TabsBean;
import com.jalnorex.prospect.web.struts.common.util.FieldSelect;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

/**
 * Relies on inherited helpers (log, createAndSaveActionError, getTabsBean, getTabItemSelection,
 * selectTabItemHelper) and on the Struts saveErrors; every forward name used here must exist in
 * the action mapping.
 */
public class OpenDeleteReportAction extends OpenDeleteAction {
    /**
     * Wraps doDispatch so that a ForwardLocalizedException thrown by any helper below ends as a
     * logged message plus a saved action error and the mapping's input page. ConnectionException,
     * ForwardRuntimeException and other unchecked exceptions are not caught here and propagate to
     * the container.
     */
    public final ActionForward dispatch(ActionMapping mapping, ActionForm form,
                                        HttpServletRequest request,
                                        HttpServletResponse response) {
        try {
            return doDispatch(mapping, form, request, response);
        }catch (ForwardLocalizedException e) {
            log.error(e.getLogMessage());
            createAndSaveActionError(e.getLocalizedException(), request);
            return mapping.getInputForward();
        }
    }

    /**
     * Makes sure the folder drop-down has a valid selection before any branch runs. A selected
     * value is kept only if it still resolves to an option object; a null or stale value falls
     * back to the first option value, so the option list must hold at least one entry.
     */
    private void setSelectedOptionValue(OpenDeleteReportForm openReportForm) {
        FolderSelect folderSelect = openReportForm.getFolderSelect();
        if (folderSelect == null) {
            log.debug("select = null");
            return;
        }
        String selOptionValue = folderSelect.getSelectedOptionValue();
        if (log.isDebugEnabled()) {
            log.debug("selOptionValue = " + selOptionValue);
        }

        if (selOptionValue != null) {
            if (log.isDebugEnabled()) {
                // Runs only with debug logging on; it casts the selected option object to
                // WmFolderImpl to log the folder name.
                log.debug("folderSelect.getOptionObjectForValue(selOptionValue) : " + ((WmFolderImpl)
                        folderSelect.getOptionObjectForValue(selOptionValue)).getName());
            }
            // Example: with options "3" and "7" and a stored selection "9" that no longer
            // resolves, the selection becomes "3".
            if (folderSelect.getOptionObjectForValue(selOptionValue) != null) {
                folderSelect.setSelectedOptionValue(selOptionValue);
            } else {
                folderSelect.setSelectedOptionValue((String)
                        folderSelect.getOptionValues().get(0));
            }
        } else {
            folderSelect.setSelectedOptionValue((String)
                    folderSelect.getOptionValues().get(0));
        }
        if (log.isDebugEnabled()) {
            log.debug("folderSelect.getSelectedOptionValue() : " + folderSelect.getSelectedOptionValue());
        }
    }

    /**
     * Main router. ActionType first sets up the tab and the form; then either the openRepDefId URL
     * path runs and returns, or the fieldOp value chooses a branch. Branches that do not return
     * early fall through to pageToDisplayByUserContext at the end.
     */
    protected ActionForward doDispatch(ActionMapping mapping,
                                       ActionForm af,
                                       HttpServletRequest request,
                                       HttpServletResponse response) {
        ActionMessages errors = new ActionMessages();

        OpenDeleteReportForm form = (OpenDeleteReportForm) af;

        // The ActionType request parameter is present only when a page is first entered; button
        // posts carry fieldOp instead.
        final String ACTION_TYPE = "ActionType";
        String actionType = request.getParameter(ACTION_TYPE);

        // Tab selection and form setup must come before fieldOp is read, because setActionType
        // overwrites fieldOp.
        selectTabItem(request, actionType);
        setActionType(actionType, form);

        // When ActionType was given, setActionType has just set fieldOp to "noShow", so the
        // request takes the cancel branch below and starts the page from a cleared display.
        String buttonStatus = form.getFieldOp();
        if (log.isDebugEnabled()) {
            log.debug("=====in OpenDeleteReportAction.doDispatch, buttonStatus=" + buttonStatus+
                    " | openRepDefId="+form.getOpenRepDefId());
        }
        // Runs on every request so that a later getSelectedDocument call works against a valid
        // folder selection.
        setSelectedOptionValue(form);
        String repDefId = form.getOpenRepDefId();

        // Opening by URL, for example OpenReport.do?openRepDefId=42 as issued by the "openReport"
        // branch; every path inside this block returns.
        if(repDefId != null){
            try{
                // Points the form's domain and folder at the requested document; a
                // PrivatePublicException is ignored and the open proceeds anyway.
                form.selectDocumentAdaptDomainAndFolder(repDefId);
            }catch(PrivatePublicException ppx){}

            log.debug("in OpenDeleteReportAction.doDispatch, opening rep def by URL");
            // Cleared so that the next post through this form is not treated as another
            // open-by-URL.
            form.setOpenRepDefId(null);
            HttpSession session = request.getSession();
            ReportingForm rf = HttpSessionHelper.getReportingForm(request);
            // Creates the session's "ReportingForm" on first use; otherwise it is reset against
            // its current definition, because a different definition is about to replace it.
            if (rf == null) {
                rf = new ReportingForm();
                session.setAttribute("ReportingForm", rf);
            } else {
                rf.resetForm(rf.getReportDefinition()); //since a new report
                // definition to be opened
            }
            try {
                boolean isEditing = true;
                // isEditing true is passed down to the filter handlers so they are initialised for
                // editing rather than display.
                openRepDef(request, Integer.parseInt(repDefId), isEditing);
            }catch (LocalizedException e) {
                throw new ForwardLocalizedException("Failed open report definition.", e);
            }

            buttonStatus = "openReport";
            form.setSelectReport(true);

            ///dispatch the user

            ReportingForm orf = (ReportingForm)
                    session.getAttribute("OpenReportingForm");
            // openRepDef has just stored a new "OpenReportingForm" through initReportingForm, so a
            // missing form here means the session lost it; the user is redirected back to the Open
            // page with an error.
            if (orf == null) {
                ActionMessage error = new ActionMessage(
                        "reporting.error.no_report_definition_selected");
                errors.add(org.apache.struts.action.ActionMessages.
                        GLOBAL_MESSAGE, error);
                saveErrors(request, errors);
                // if there are errors then forward back to the select nav page
                return new ActionForward( "OpenDeleteReport.do" +
                        "?ActionType=Open", true);
            }

            // The report's data source must grant the user at least one edit or run right;
            // otherwise both session forms are replaced, the open tab is reselected and the user
            // goes back to the selection page with a message naming the report and data source.
            if (!isReportEditableOnServer(request, orf)) {
                resetOnAccessViolation(mapping, request, session, form);
                errors.add("reportServer",
                           new ActionMessage(
                                     "reporting.error.report_on_unaccessable_server",
                                     orf.getReportName(), orf.getDataSourceName()));
                saveErrors(request, errors);
                // if there are errors then forward back to the select nav page
                return mapping.findForward("open_delete_report");
            } else { //use the open REport form and init the real one with it

                // Copies the freshly loaded definition and, when present, its key from the open
                // form into the edit form; the key is needed for the folder lookup just below.
                rf.setReportDefinition(orf.getReportDefinition());
                WmReportDefPk otherKey = orf.getWmReportDefPk();
                if (otherKey != null) {
                    rf.setWmReportDefPk(otherKey);
                }

                WmDocument document = null;
                try{
                    // Finds the folder document whose foreign key is the definition key. On a
                    // LocalizedException, hackLoadCache runs once and the lookup is retried. A
                    // second failure, or a failure inside hackLoadCache, resets the form and
                    // returns with a "noDocument" error naming the requested id.
                    document = WmFolderManagerImpl.getInstance().getDocumentByForeignKey(rf.getWmReportDefPk());
                }catch(LocalizedException lx){
                    try{
                        hackLoadCache(request);
                        document = WmFolderManagerImpl.getInstance().getDocumentByForeignKey(rf.getWmReportDefPk());
                    }catch(Exception x){
                        ActionMessage error =
                                      new ActionMessage( "reporting.error.noDocument", repDefId );
                        createAndSaveActionError( error, request );
                        form.reset(mapping,request);
                        return mapping.findForward("open_delete_report");
                    }
                }
                try{
                    // Both Standin refusals reset the session forms and return to the selection
                    // page. Any other LocalizedException only records a message and the open
                    // continues. The check also replaces "OpenReportingForm" again through
                    // initReportingForm, but "ReportingForm" already holds the definition.
                    verifyReadPermission(request,document);
                }catch(StandinPermissionsException spx){
                    resetOnAccessViolation(mapping,request,session,form);
                    return mapping.findForward("open_delete_report");
                }catch(StandinPrivilegesException spx){
                    resetOnAccessViolation(mapping,request,session,form);
                    return mapping.findForward("open_delete_report");
                }catch(LocalizedException e){
                    createAndSaveActionError(e,request);
                }

                EditReportDefAction action = new EditReportDefAction();
                // The edit action loads the definition into the edit form; its messages are saved
                // but never stop the forward to the edit page.
                ActionMessages actionErrors = action.loadAndInitialize(rf, request);
                if (!actionErrors.isEmpty()) {
                    saveErrors(request, actionErrors);
                }
                return mapping.findForward("editReport");
            }
        }

        // Cancel on the Open Report page, and also the path taken right after setActionType. Both
        // spellings are accepted. When an open form exists, its name, data source and focal entity
        // are blanked and the group and document selection are cleared; the page is then redrawn.
        if ("noshow".equals(buttonStatus)||"noShow".equals(buttonStatus)) {
            // this is the Cancel button on the Open Report page
            // reset the reporting form bean and clear the display

            ReportingForm rf = (ReportingForm)request.getSession().
                    getAttribute("OpenReportingForm");
            if (rf != null) {
                rf.resetForm();
                rf.setReportName("");
                rf.setDataSourceName("");
                rf.setSelectedFocalEntityName("");
                form.getDocumentSelect().setSelectedOptionValue(null);
                rf.setReportGroup(null);
            }
        } else if ("show".equals(buttonStatus)) {
            // display report defn. clicked on the select report definition
            // view select from folder

            // open the form bean from the request and redisplay the page


            WmDocument selectedDocument = form.getSelectedDocument();
            // "show" previews the selected document without editing it: nothing selected
            // redisplays the page with an error, a "Report Group" document loads the group, and
            // anything else is treated as a report definition.
            if (selectedDocument == null) {
                createAndSaveActionError("reporting.error.no_report_definition_selected2",request);
                return pageToDisplayByUserContext(mapping, form, request);
            }

            if ( "Report Group".equals(selectedDocument.getType()) ) {
                return showReportGroupChosen(mapping, request, form);
            }// else an open report definition - see if we have permission

            return showReportDefinitionChosen(mapping, request, form);

        } else if ("select_report".equals(buttonStatus)) {
            //the select_report button from the delete report page was clicked

            form.setSelectReport(true);

            // The title is set by setActionType for ActionType "OpenForNewSchedule", so this
            // branch runs only on the new-schedule page.
            if ("use for new schedule".equals(form.getTitle())) {
                log.debug("New schedule");
                WmDocument doc = form.getSelectedDocument();

                if(doc != null ) {

                    // clear SaveScheduleForm and EditScheduleForm from session
                    // for consistency's sake
                    request.getSession().removeAttribute("SaveScheduleForm");
                    request.getSession().removeAttribute("EditScheduleForm");

                    // Client-side redirect (second argument true) to the schedule editor.
                    return new ActionForward( "/EditSchedule.do", true );
                } else {
                    // With no document selected, the error is saved and control falls through to
                    // pageToDisplayByUserContext rather than returning here.
                    form.setSelectReport(false);
                    // if there are errors then forward
                    ActionMessage error = new ActionMessage(
                            "reporting.error.no_report_definition_selected2");
                    errors.add(org.apache.struts.action.ActionMessages.
                            GLOBAL_MESSAGE, error);
                    saveErrors(request, errors);

                }
            } else {
                // Delete page: a document must be selected and writable. On success the code falls
                // through to redisplay the page with selectReport still true.
                WmDocument doc = form.getSelectedDocument();


                if (doc == null) {
                     form.setSelectReport(false);
                     // if there are errors then forward back

                     ActionMessage error = new ActionMessage(
                             "reporting.error.no_report_definition_selected2");
                     errors.add(org.apache.struts.action.ActionMessages.
                            GLOBAL_MESSAGE, error);
                     saveErrors(request, errors);

                     return mapping.findForward("open_delete_report");
                }
                try{
                    verifyWritePermission(request,doc);
                }catch(StandinPermissionsException spx){
                    // setStart(true) returns the page to its initial state after a refused write.
                    form.setStart(true);
                    return mapping.findForward("open_delete_report");
                }

            }
        } else if ("openReport".equals(buttonStatus)) {
            // the new implementation of going to the edit tab to load the
            // report
            try {
                // Button version of opening for edit: after the checks, the browser is redirected
                // to OpenReport.do with the definition id, which comes back through the
                // openRepDefId block above.
                WmDocument reportSelection = form.getSelectedDocument();
                if (reportSelection == null){
                    createAndSaveActionError("reporting.error.no_report_definition_selected2",request);
                    return mapping.findForward("open_delete_report");
                }
                try{
                    // A permission refusal also resets the page to start. A privilege refusal just
                    // redisplays the page, and any other LocalizedException is recorded without
                    // stopping the redirect.
                    verifyReadPermission(request,reportSelection);
                }catch(StandinPermissionsException spx){
                    form.setStart(true);
                    return mapping.findForward("open_delete_report");
                }catch(StandinPrivilegesException spx){
                    return mapping.findForward("open_delete_report");
                }catch(LocalizedException e){
                    createAndSaveActionError(e,request);
                }

                // redirect to OpenReport action and let the GUI switch to the
                // correct tabs and load the report
                response.sendRedirect("OpenReport.do?openRepDefId="+reportSelection.getForeignKey().fetchIdAsString());
                // The redirect has already been written to the response, so no forward may be
                // returned.
                return null;
            } catch (IOException ioe) {
                // Only a failed sendRedirect reaches here; the error is recorded and the page is
                // redisplayed.
                createAndSaveActionError("reporting.error.could_not_open",request);
            }
        } else if ("yes".equals(buttonStatus)) {
            // confirm the delete
            form.setConfirmDeletion(true);
            //make sure display is turned off until report is selected
            form.setFieldOp("noShow");
            WmDocument doc = form.getSelectedDocument();

            if (doc == null) {
                createAndSaveActionError("reporting.error.no_report_definition_selected",request);
                return mapping.findForward("open_delete_report");
            }
            try{
                // Only folder write permission is checked before deleting; server-side read
                // privileges are not consulted on this path.
                verifyWritePermission(request,doc);
            }catch(StandinPermissionsException spx){
                form.setStart(true);
                return mapping.findForward("open_delete_report");
            }
            if (log.isDebugEnabled()) {
                log.debug("About to delete: " + doc.getName());
            }
            try {
                // The foreign key id is the report definition id. A failing delete records the
                // error and restores the start state without deselecting the document.
                deleteRepDef(doc.getForeignKey().getId());
            } catch (LocalizedException e) {
                log.error("Error while deleting report definition.");
                createAndSaveActionError(e,request);
                form.setStart(true);
                return mapping.findForward("open_delete_report");
            }
            // Deselected only after a successful delete, so the redrawn list no longer points at
            // the removed document.
            form.deselectDocument();
        } else if ("no".equals(buttonStatus)) {
            // don't delete
            form.setStart(true);

        }

        // Shared exit for the branches above that do not return early, and for an unknown or null
        // fieldOp.
        return pageToDisplayByUserContext(mapping, form, request);
    }

    /**
     * Loads the report group whose key id equals the selected document's foreign key id and stores
     * it in "OpenReportingForm" for display. A RemoteException becomes an unchecked
     * ConnectionException; a LocalizedException becomes a ForwardLocalizedException, which
     * dispatch turns into the input page.
     */
    private ActionForward showReportGroupChosen( final ActionMapping mapping,
                                                 final HttpServletRequest request,
                                                 final OpenDeleteReportForm form ) {
        final WmReportDefinitionSession reportDefinitionSession =
                SessionHelper.createReportDefinitionSession();

        ReportGroup reportGroup;
        try {
            final WmDocument selectedDocument = form.getSelectedDocument();
            final int foreignKeyId = selectedDocument.getForeignKey().getId();
            final ReportGroupPk reportGroupKey = new ReportGroupPk(foreignKeyId);
            reportGroup = reportDefinitionSession.getReportGroup(reportGroupKey);
        }
        catch (RemoteException e) {
            throw new ConnectionException("Can't connect to middleware when trying to open report group", e);
        }
        catch (LocalizedException e) {
            throw new ForwardLocalizedException("Failed open report group.", e);
        }

        setReportGroupIntoReportingFormInSession(request, reportGroup);

        return pageToDisplayByUserContext( mapping, form, request );
    }

    /**
     * Reuses the existing "OpenReportingForm" when there is one, so only its group and showEdit
     * flag change. Locking on the session object keeps two concurrent requests of the same session
     * from each creating and storing their own form.
     */
    private void setReportGroupIntoReportingFormInSession( final HttpServletRequest request,
                                                           final ReportGroup reportGroup ) {
        ReportingForm reportingForm = null;
        final HttpSession session = request.getSession();
        synchronized( session ) {
            reportingForm =
                (ReportingForm) session.getAttribute( "OpenReportingForm" );
            if( reportingForm == null ) {
                reportingForm = new ReportingForm();
            }
            reportingForm.setReportGroup(reportGroup);
            reportingForm.setShowEdit(false);
            request.getSession().setAttribute( "OpenReportingForm", reportingForm );
        }
    }

    /**
     * The read check runs first and may forward back to the selection page. A plain
     * LocalizedException from it is only recorded. openRepDef is then called with isEditing false,
     * and it replaces the "OpenReportingForm" that the check had just stored.
     */
    private ActionForward showReportDefinitionChosen( final ActionMapping mapping,
                                                      final HttpServletRequest request,
                                                      final OpenDeleteReportForm form ) {
        WmDocument doc = form.getSelectedDocument();

        try{
            verifyReadPermission(request,doc);
        }catch(StandinPermissionsException spx){
            return mapping.findForward("open_delete_report");
        }catch(StandinPrivilegesException spx){
            return mapping.findForward("open_delete_report");
        }catch(LocalizedException e){
            createAndSaveActionError(e,request);
        }
        form.setSelectedDoc(doc.getName());

        if (log.isDebugEnabled()) {
            log.debug("showing:" + doc.getName());
            log.debug("  pk:" + doc.getKey().fetchIdAsString());
            log.debug("  fk:" + doc.getForeignKey().fetchIdAsString());
        }
        try {
            boolean isEditing = false;
            openRepDef(request, doc.getForeignKey().getId(), isEditing);
        } catch (LocalizedException e) {
            throw new ForwardLocalizedException("Failed open report definition.", e);
         }

        return pageToDisplayByUserContext( mapping, form, request );
    }

    /**
     * Requests that came from the report-group editor, recognised by the form's view context or by
     * the ActionType parameter, go back to the group editor view; all others return to
     * "open_delete_report".
     */
    private ActionForward pageToDisplayByUserContext( final ActionMapping mapping,
                                                      final OpenDeleteReportForm openDeleteReportForm,
                                                      final HttpServletRequest request ) {
        String actionType = request.getParameter("ActionType");
        String viewContext = openDeleteReportForm.getViewContext();
        if( "reportGroup".equals(viewContext) ||
            "openForNewReportGroup".equals(actionType) ) {
            return mapping.findForward( "edit_report_group_view" );
        }

        return mapping.findForward("open_delete_report");
    }

    /**
     * Brings the page back to a clean open-report state after a refused access. fieldOp "show" and
     * openReport true are set after the reset, and the document handler is rebuilt; a
     * LocalizedException from that rebuild is ignored. Both session reporting forms are then
     * replaced with empty ones so no data from the refused report stays visible.
     */
    private void resetOnAccessViolation( ActionMapping mapping,
                                         HttpServletRequest request,
                                         HttpSession session,
                                         OpenDeleteReportForm form) {

         form.reset(mapping,request);
         // sets the document handler
         form.setFieldOp("show");
         form.setOpenReport(true);
         try{
        	 form.initializeDocumentHandler(request);
         }catch(LocalizedException lx){
             // this should never happen
         }

         session.setAttribute("ReportingForm",new ReportingForm());
         session.setAttribute("OpenReportingForm",new ReportingForm());

         TabsBean tbBean = getTabsBean(request);
         tbBean.getSelectedTab().setTabItemSelected("open report");

    }

    /**
     * Does nothing when the session already holds a "publicTree". It throws a plain Exception when
     * no "corePrivileges" bean is in the session. Otherwise it builds a PublicTree for the request
     * principal's name and calls loadRoot with the privileges and true, before the caller retries
     * the folder lookup.
     */
    private void hackLoadCache(HttpServletRequest request) throws Exception {
        HttpSession httpSession = request.getSession();
        Tree activeTree = (Tree)httpSession.getAttribute("publicTree");
        if( activeTree != null )
            return;

        PrivilegesBean pvBean = (PrivilegesBean)httpSession.getAttribute("corePrivileges");
        if(pvBean == null)
            throw new Exception();

        activeTree = new PublicTree(request.getUserPrincipal().getName());
        ((PublicTree) activeTree).loadRoot(pvBean,true);
    }

    /**
     * Checks in two layers. First the folder node must be readable for this request. Then the
     * definition is fetched from the server, where the error key
     * "report.definition.authority.no_read" is turned into a StandinPrivilegesException; any other
     * LocalizedException is rethrown unchanged. Each refusal first saves a message naming the
     * document.
     */
    private void verifyReadPermission(HttpServletRequest request,WmDocument doc) throws LocalizedException,StandinPermissionsException,StandinPrivilegesException{
        if(!NodeHelper.isReadable(doc,request)){
            ActionMessage error = new ActionMessage("reporting.error.no_read_permission",doc.getName());
            createAndSaveActionError(error,request);
            throw new StandinPermissionsException(doc.getName());
        }

        WmReportDefValue repDefVal = null;
        int docId = doc.getForeignKey().getId();
        try {
            repDefVal = getRepDefValue(docId);
        }catch(LocalizedException e){
            if("report.definition.authority.no_read".equals(e.getKey())){
                ActionMessage error = new ActionMessage("reporting.error.no_read_privileges",doc.getName());
                createAndSaveActionError(error,request);
                throw new StandinPrivilegesException(doc.getName());
            }else{
                throw e;
            }
        }
        catch (RemoteException e) {
            // ConnectionException is unchecked, so this escapes to the container instead of being
            // handled by the callers' catch blocks.
            throw new ConnectionException("Can't connect to middleware when trying to open report "+docId, e);

        }

        // Side effect relied on by callers: a successful check leaves a new "OpenReportingForm" in
        // the session holding the fetched definition. It is stored before the null test, so a null
        // definition still replaces the session form before the privilege exception is thrown.
        initReportingForm( request, repDefVal );

        if (repDefVal == null) {
            throw new StandinPrivilegesException(doc.getName());
        }

    }

    /**
     * Only the folder node's write flag is checked. A refusal saves a message naming the document
     * and throws StandinPermissionsException, which every caller turns into a forward.
     */
    private void verifyWritePermission(HttpServletRequest request,WmDocument document) throws StandinPermissionsException {
        if(!NodeHelper.isWritable(document,request)){
           ActionMessage error = new ActionMessage("reporting.error.no_write_permission",document.getName());
           createAndSaveActionError(error,request);
           throw new StandinPermissionsException(document.getName());
        }
    }

    /**
     * Returns true if the user may edit or run reports on the data source
     * of the given report.
     *
     * @param request the current request
     * @param orf the form holding the opened report
     *
     * @return whether the report may be used on its data source
     */
    private boolean isReportEditableOnServer(HttpServletRequest request, ReportingForm orf) {
        // A data source name of "Enterprise", compared without regard to case, is passed on as a
        // null key, mirroring setDatasourceName, which produces that name from a null key. Any
        // other name becomes a WmDataSourcePk. A null name, or any exception while fetching the
        // reportable data source, yields false.
        request.getSession(false);
        WmReportableDataSource rds = null;
        WmDataSourcePk sys = null;

        if (orf.getDataSourceName() == null) {
            return false;
        }


        if (!orf.getDataSourceName().equalsIgnoreCase("Enterprise")) {
            sys = new WmDataSourcePk(orf.getDataSourceName());
        }

        try {
            rds = SessionHelper.createReportDefinitionSession().
                          getReportableDataSource(sys);
        } catch (Exception e) {
            rds = null;
        }

        // Any one of the four rights is enough; for example a user who may only run web reports
        // still passes.
        if ((rds != null) &&
            (rds.isUserAbleToEditWebReports() ||
             rds.isUserAbleToEditEnterpriseReports()||
             rds.isUserAbleToRunWebReports() ||
             rds.isUserAbleToRunEnterpriseReports())) {
            return true;
        }

        return false;
    }


    /**
     * Switches to the tab item matching the ActionType only when it is not already selected.
     * Unknown or null action types, including "openForNewReportGroup", leave the tab unchanged.
     */
    private void selectTabItem(HttpServletRequest request, String actionType) {
        String tabItemSelection = getTabItemSelection(request);
        if ("Open".equals(actionType)&&!"open report".equals(tabItemSelection)) {
            selectTabItemHelper(request, "open report");
        } else if ("Delete".equals(actionType)&&!"delete report".equals(tabItemSelection)) {
            selectTabItemHelper(request, "delete report");
        } else if ("OpenForNewSchedule".equals(actionType)&&
                   !"new schedule".equals(tabItemSelection)) {
            selectTabItemHelper(request, "new schedule");
        }
    }

    /**
     * A null ActionType leaves the form exactly as the previous request left it. Otherwise the
     * page is reset to start with fieldOp "noShow". The title and openReport flag are derived from
     * the ActionType, and any value other than "Delete" or "OpenForNewSchedule" is treated as an
     * open.
     */
    private void setActionType(String actionType, OpenDeleteReportForm form) {
        if (actionType == null) {
            return;
        }
        form.setStart(true);
        form.setFieldOp("noShow");

        if ("Delete".equals(actionType)) {
            form.setTitle("delete");
            form.setOpenReport(false);
        } else if ("OpenForNewSchedule".equals(actionType)) {
            // This title string is what the "select_report" branch of doDispatch compares against,
            // so the two must stay identical.
            form.setTitle("use for new schedule");
            form.setOpenReport(false);
        } else {
            form.setTitle("open");
            form.setOpenReport(true);
        }
        // a new schedule may be based on a report or a report group
        if ("OpenForNewSchedule".equals(actionType)) {
            String[] restrictedDocumentTypes = new String[]{"Report","Report Group"};
            setDocumentTypeHandlerRestriction(form, restrictedDocumentTypes);
        } else {
            String[] restrictedDocumentTypes = new String[]{"Report"};
            setDocumentTypeHandlerRestriction(form, restrictedDocumentTypes);
        }
    }
    /**
     * Turns a LocalizedException from the form into a ForwardLocalizedException so that dispatch
     * reports it and returns the input page.
     */
    private void setDocumentTypeHandlerRestriction(final OpenDeleteReportForm form,
                                                   final String[] restrictedDocumentTypes) {
        try{
            form.setDocumentTypesRestricted(restrictedDocumentTypes);
        } catch(LocalizedException e) {
            final String logMessage = "Problem encoutered retrieving document types" +
                                      " for new schedule page.";
            throw new ForwardLocalizedException(logMessage, e);
        }
    }

    /**
     * Deletes the definition on the server first and only then removes its "Report" document from
     * the folder manager. A LocalizedException from the server delete leaves the folder untouched
     * and reaches the caller. A RemoteException becomes an unchecked ConnectionException.
     */
    private void deleteRepDef(int docId) throws LocalizedException{
        try {
            WmReportDefinitionSession repDefSession = SessionHelper.createReportDefinitionSession();
            WmReportDefPk repDefPk = repDefSession.createRepDefPk(docId);
            repDefSession.deleteRepDef(repDefPk);
            WmFolderManagerImpl.getInstance().removeDocument(repDefPk,"Report");
        } catch (RemoteException e) {
            throw new ConnectionException("Could not remove Report Definition",
                                          e);
        }
    }

    /**
     * Fetches the definition and fills a fresh "OpenReportingForm" in a fixed order. Key and
     * description come first, then name, data source, report type, focal entity, fields, filters,
     * date/time scope, and finally the optional group-by, busy hour, ranking and N-high sections.
     * The data source name must be set before setDtScope, which passes it to the start-of-week
     * selector.
     */
    private void openRepDef(HttpServletRequest request,
            int docId, boolean isEditing) throws LocalizedException{
        log.debug("Inside the openRepDef");
        WmReportDefValue repDefVal = null;
        try{
            repDefVal = getRepDefValue(docId);
        }catch(RemoteException e){
            throw new ConnectionException("Can't connect to middleware when trying to open report "+docId, e);
        }

        // initReportingForm also stores the new form in the session, so everything set below
        // becomes visible to other code as it is filled in.
        ReportingForm openReportingForm = initReportingForm(request, repDefVal);

        WmReportSpec reportSpec = repDefVal.getReportSpec();
        if (log.isDebugEnabled()) {
            log.debug("found report:" + repDefVal.getName());
        }
        setReportName(openReportingForm, reportSpec, repDefVal.getReportDefPk());

        openReportingForm.setReportName(repDefVal.getName());
        setDatasourceName(openReportingForm, repDefVal);

        String reportType = reportSpec.getReportType();
        openReportingForm.setReportTypeSelectedValue(reportType);

        setFocalEntity(openReportingForm, reportSpec);
        setFields(openReportingForm, repDefVal);

        populateFilterExpressionCriteria(openReportingForm, repDefVal, isEditing);

        setDtScope(openReportingForm, repDefVal);
        setOptional(openReportingForm, repDefVal);
    }

    /**
     * Marks the OPTIONAL state as done and sets the options-selected flag before filling the four
     * optional sections. The flag is set even for definitions that have none of them, and
     * setGroupBy sets it again for every definition.
     */
    private void setOptional(ReportingForm reportingForm,
                             WmReportDefValue repDefVal){
        reportingForm.getState().setStateDone(ReportingStateBean.OPTIONAL);
        reportingForm.setIsOptionsSelected(true);

        setGroupBy(reportingForm,repDefVal);
        setBusyHour(reportingForm,repDefVal);
        setRanking(reportingForm, repDefVal);
        setNHigh(reportingForm, repDefVal);
    }

    /**
     * The ranking state in the extended functions bean is refreshed first. With a ranking present
     * the form is marked set, but its fields are filled only when the ordering string is
     * non-empty. "DESC" maps to order 1 and "ASC" to order 2; any other ordering leaves the
     * previous order selection. Field and dimension become "entity.field", and a missing dimension
     * becomes the NOTHING label. Example: minimum 1 and limit 10 give "1" and "10".
     */
    private void setRanking(ReportingForm rf, WmReportDefValue repDefVal) {
        rf.getReportDefinition().getExtFunctionsBean().
                updateRankingAccordingToRepDef();
        RankingForm rankForm = rf.getRanking();
        WmRanking ranking = repDefVal.getRanking();
        if (ranking != null) {
            String order = ranking.getOrdering();
            if (log.isDebugEnabled()) {
                log.debug("order:" + order);
                log.debug("TOP = 1BOTTOM = 2");
            }
            rankForm.setSet(true);
            if (order != null && order.length() > 0) {
                if ("DESC".equals(order)) {
                    rankForm.setSelectedOrder(String.valueOf(1));
                } else if ("ASC".equals(order)) {
                    rankForm.setSelectedOrder(String.
                              valueOf(2));
                }
                WmApiField field = ranking.getRank();
                rankForm.setSelectedField(field.getEntityName() + "." +
                                          field.getFieldName());
                WmApiField dim = ranking.getDimension();
                if (dim == null) {
                    rankForm.setSelectedDimension(FieldSelect.NOTHING.getLabel());
                } else {
                    rankForm.setSelectedDimension(dim.getEntityName() + "." +
                                                  dim.getFieldName());
                }
                rankForm.setFromLimit(String.valueOf(ranking.getMinimum()));
                rankForm.setToLimit(String.valueOf(ranking.getLimit()));

                // A frequency id not present in the selector makes it throw a RuntimeException; it
                // is swallowed so the selector keeps its previous valid value.
                try {
                    rankForm.getFrequency().getSelect().setSelectedOptionValue(
                            Integer.toString(ranking.getFrequencyId()));
                } catch (RuntimeException e) {
                    //eat it
                    //do not set invalid value in Selector
                }

                rf.setIsOptionsSelected(true);

                if (log.isDebugEnabled()) {

                    log.debug("ranking-" + order + " from " +
                              rankForm.getFromLimit() + " to " +
                              rankForm.getToLimit() + " " +
                              rankForm.getSelectedField() + "(s) by" +
                              rankForm.getDimension());
                }
            }

        } else {
            log.debug("ranking is null");
            rankForm.setSet(false);
        }
    }

    /**
     * Fills the filtered N-high section only when the definition has one; otherwise the section is
     * marked not set. The entity and field selectors are rebuilt from a utility manager obtained
     * for the definition's data source and report type, with the filtered field's entity as the
     * focal entity. Numbers are copied as strings; for example factor 1.5f becomes "1.5".
     */
    private void setNHigh(ReportingForm rf, WmReportDefValue reportDefValue) {
        if( reportDefValue == null ) {
            return;
        }

        FilteredNHigh fnh = rf.getFilteredNHigh();

        if (reportDefValue.getFilteredNHigh() != null){
            rf.setIsOptionsSelected(true);
            fnh.setSet(true);
            WmReportDefUtilityManager reportDefUtilityManager = null;
            try {
                reportDefUtilityManager =
                SessionHelper.createReportDefinitionSession().
                          getReportDefUtilityManager(
                        reportDefValue.getDataSourcePk(),
                        reportDefValue.getReportSpec().getReportType());
            } catch (java.rmi.RemoteException e) {
                // Both the remote failure here and the LocalizedException below abort the whole
                // open; only the ForwardLocalizedException is caught by dispatch.
                throw new ForwardRuntimeException("Failed to get report def utility manager", e);
            }

            WmApiEntity focalEntity = new WmApiEntity(reportDefValue
                    .getFilteredNHigh().getField().getEntityName());
            try {
				fnh.setEntitySelect(new EntitySelect(reportDefUtilityManager));
				fnh.populateEntitySelectAndFieldSelect(focalEntity, reportDefUtilityManager);
			} catch (LocalizedException e) {
				final String logMessage = "Failed to set filtered N-High.";
				throw new ForwardLocalizedException(logMessage, e);
			}


            fnh.setMaximum(Integer.toString(reportDefValue.getFilteredNHigh().getMaximum()));
            fnh.setFilterCount(Integer.toString(reportDefValue.getFilteredNHigh().getFilterCount()));
            fnh.setFactor(Float.toString(reportDefValue.getFilteredNHigh().getFactor()));

            // Entity, field and frequency are selected inside one try block, so a value missing
            // from an earlier selector leaves the later selectors unset as well.
            try {
                fnh.getEntitySelect().setSelectedOptionValue(reportDefValue
                .getFilteredNHigh().getField().getEntityName());
                fnh.getFieldSelect().setSelectedOptionValue(reportDefValue
                      .getFilteredNHigh().getField().getFieldName());
                fnh.getFrequency().getSelect().setSelectedOptionValue(Integer.
                          toString(reportDefValue.getFilteredNHigh().
                                   getFrequencyId()));
            } catch (RuntimeException e) {
                //do not set invalid value in Selector
            }

        } else {
           fnh.setSet(false);
        }
    }

    /**
     * Nothing happens for a definition without a busy hour. The busy hour type is chosen by exact
     * class match, so a subclass of the three known classes ends in the "Unknown" branch. Type
     * codes written to the form are "1" for a non-stored field busy hour, "2" for a remote stored
     * one and "3" for a stored summary.
     */
    private void setBusyHour(ReportingForm rf, WmReportDefValue repDefVal) {
        WmBusyHour busyHour = repDefVal.getBusyHour();
        BusyHourForm bhForm = rf.getBusyHour();
        if (busyHour != null) {
            rf.setIsOptionsSelected(true);
            rf.getReportDefinition().getExtFunctionsBean().
                    updateBusyHourAccordingToRepDef();
            bhForm.setSelectedBhClusterEntity(busyHour.getClusterEntity().
                                              getEntityName());
            // An unknown frequency id is ignored so the selector keeps a valid value.
            try {
                bhForm.getFrequency().getSelect().setSelectedOptionValue(
                        Integer.toString(busyHour.getFrequencyId()));
            } catch (RuntimeException e) {
                //do not set invalid value in Selector
            }
            // An EditOptionalExtendedAction instance is used only for its form-setup helpers; it
            // is never dispatched.
            EditOptionalExtendedAction dummyAction = new EditOptionalExtendedAction();

            if (busyHour.getClass() == WmRemoteStoredBH.class) {
                log.debug("we're dealing with stored busy hours");

                WmRemoteStoredBH sbh = (WmRemoteStoredBH) busyHour;

                // The stored busy hour selector is built, and its value chosen, only when it does
                // not exist yet; an existing selector keeps its current selection.
                if (bhForm.getBusyHourStoredBHSelector() == null) {
                    //StoredBHSelector not initialized
                    //init them bringing on the proper config data too
                    String entityName = sbh.getClusterEntity().getEntityName();

                    dummyAction.setSbhDeterminersForEntityOnForm(rf,entityName);

                    rf.getReportDefinition().getExtFunctionsBean().setSelectedSBH(sbh);
                    rf.getBusyHour().getBusyHourStoredBHSelector().
                            setSelectedOptionValue(Integer.toString(sbh.getBHId()));
                }


                bhForm.setSelectedBhType("2");
                bhForm.setSelectedSbh(sbh.getBusyHourName());

                if (log.isDebugEnabled()) {
                        log.debug("set SBH=" + bhForm.getSelectedSbh());
                }

            } else if (busyHour.getClass() == WmNonStoredBH.class) {
                log.debug("we're dealing with regular busy hours");
                // For a plain busy hour, the entity and the combined "entity.field" string are
                // stored separately, for example entity "Cell" and field "Cell.traffic".
                WmCommonField bhField = ((WmNonStoredBH) busyHour).getField();
                bhForm.setSelectedBhType("1");
                // set a few other things
                bhForm.setSelectedBhEntity(bhField.getEntityName());
                bhForm.setSelectedBhField(bhField.getEntityName() + "." +
                                          bhField.getFieldName());

                if (log.isDebugEnabled()) {
                    log.debug("set BH[Cluster=" +
                              bhForm.getSelectedBhClusterEntity() +
                              "][" + bhForm.getSelectedBhField() + "]");
                }
            } else if (busyHour.getClass() == WmStoredSummary.class) {
                log.debug("we're dealing with stored summaries");

                WmStoredSummary storedSummary = (WmStoredSummary) busyHour;

                if (bhForm.getBusyHourStoredSummarySelector() == null) {
                    //StoredBHSelector not initialized
                    //init them bringing on the proper config data too
                    String entityName = storedSummary.getClusterEntity().getEntityName();

                    dummyAction.setStoredSummaryDeterminersForEntityOnForm(rf,entityName);

                    rf.getReportDefinition().getExtFunctionsBean().setSelectedStoredSummary(storedSummary);
                    Select busyHourStoredSummarySelect =
                    rf.getBusyHour().getBusyHourStoredSummarySelector();
                    // Set to lenient before the stored-summary id is selected; for a non-lenient
                    // select, an id missing from the options leads to the RuntimeException handled
                    // elsewhere in this file.
                    busyHourStoredSummarySelect.setLenient(true); //set to lenient
                    busyHourStoredSummarySelect.setSelectedOptionValue(Integer.toString(storedSummary.getBHId()));
                }


                bhForm.setSelectedBhType("3");
                bhForm.setSelectedStoredSummary(storedSummary.
                                                getBusyHourName());

                if (log.isDebugEnabled()) {
                    log.debug("set StoredSummary=" +
                              bhForm.getSelectedStoredSummary());
                }
            } else {
                log.debug("Unknown BH or Stored Summary");
            }

            // Runs for every non-null busy hour, including the unknown type, after the type code
            // has been set.
            dummyAction.configureUIForStoredSummaryOrBH(rf);
        }
    }

    /**
     * Each of the three filter handlers is created on the form only if it does not exist yet,
     * using isEditing. Their rows are then replaced from the definition. A missing expression
     * yields an empty list, which clears any rows the handler held. Arrays.asList gives a
     * fixed-size list backed by the expression's row array.
     */
    private void populateFilterExpressionCriteria(ReportingForm reportingForm,
            WmReportDefValue repDefVal, boolean isEditing) throws LocalizedException{

        FieldFilterHandler ffh = reportingForm.getAttributeFilterHandler();
        if (ffh == null) {
            reportingForm.initAttributeFilterHandlerIfNeeded(repDefVal, isEditing);
            ffh = reportingForm.getAttributeFilterHandler();
        }

        FieldFilterHandler tffh = reportingForm.getTrafficFilterHandler();
        if(tffh == null){
            reportingForm.initTrafficFilterHandlerIfNeeded(repDefVal,isEditing);
            tffh = reportingForm.getTrafficFilterHandler();
        }

        BusyHourFieldFilterHandler bffh = reportingForm.getBusyHourFilterHandler();
        if(bffh == null){
            reportingForm.initBusyHourFilterHandlerIfNeeded(repDefVal,isEditing);
            bffh = reportingForm.getBusyHourFilterHandler();
        }

        WmFilterExpression attributeExp = repDefVal.getFilterExp();
        List attributeExpressionRowList = (attributeExp != null) ? Arrays.asList(attributeExp.getExpressionRows()) : new ArrayList();

        ffh.setFilterExpRowsOnExp(attributeExpressionRowList);

        WmFilterExpression trafficExp = repDefVal.getTrafficFilterExp();
        List trafficExpressionRowList = (trafficExp != null) ? Arrays.asList(trafficExp.getExpressionRows()) : new ArrayList();

        tffh.setFilterExpRowsOnExp(trafficExpressionRowList);

        WmFilterExpression busyHourExp = repDefVal.getBusyHourFilterExp();
        List busyHourExpressionRowList = (busyHourExp != null) ? Arrays.asList(busyHourExp.getExpressionRows()) : new ArrayList();

        bffh.setFilterExpRowsOnExp(busyHourExpressionRowList);
    }


    /**
     * Builds the group-by one-liner by joining "entity.field" entries and dropping the trailing ",
     * ". For example, fields Cell.id and Site.name give "Cell.id, Site.name", and no fields gives
     * "". The group-by state in the extended functions bean is refreshed before the fields are
     * read.
     */
    private void setGroupBy(ReportingForm rf, WmReportDefValue repDefVal) {
        // process the group by field and grouptime


        WmGroupBy groupBy = repDefVal.getGroupBy();
        ExtendedFunctionsBean extFunctionsBean = rf.getReportDefinition()
                .getExtFunctionsBean();
        extFunctionsBean.updateGroupByStateAccordingToRepDef();
        WmReportField[] fields = groupBy.getFields().getFields();

        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < fields.length; i++) {
            sb.append(fields[i].getEntityName());
            sb.append(".");
            sb.append(fields[i].getFieldName());
            sb.append(", ");
        }

        if (sb.length() > 1) {
            rf.setGroupByFieldOneLiner(sb.toString().substring(0,
                    sb.length() - 2));
        } else {
            rf.setGroupByFieldOneLiner("");
        }

        rf.setGroupByTime(groupBy.getGroupByTime());
        if (log.isDebugEnabled()) {
            log.debug("GROUPBY=" + rf.getGroupBySummaryText());
        }
        rf.setIsOptionsSelected(true);
    }

    /**
     * Scope type "C" loads a calendar range into the date/time bean. Any other type is treated as
     * relative: the form's own selected time slice list is cleared and refilled in place. For
     * example, 7 units of the day unit set the relative number to "7" and the period label to the
     * selector's display name for that unit. The calendar filter and start of week are then taken
     * from the scope.
     */
    private void setDtScope(ReportingForm rf, WmReportDefValue repDefVal) {
        WmDateTimeScope dtScope = repDefVal.getDateTimeScope();
        DateTimeScopeBean dtBean = rf.getReportDefinition()
                .getDtScopeBean();
        String scopeType = dtScope.getScopeType();
        // "C" marks a calendar scope, anything else is relative
        if ("C".equals(scopeType)) {
            log.debug("loading calendar DTScope");
            rf.setSelectedDateTimeType("Calendar");
            dtBean.load();
        } else {
            log.debug("loading relative DTScope");
            rf.setSelectedDateTimeType("Relative");

            // replace the selected time slices with those of this report
            List selectedTimeSlices = rf.getSelectedTimeSlices();
            selectedTimeSlices.clear();
            selectedTimeSlices.addAll(dtBean.loadRelativeTimeSlices());

            rf.setRelativeNumber(String.valueOf(dtScope
                    .getHowManyUnits()));
            rf.setRelativePeriodLabel(rf.getPeriodSelectorDisplayName(
                    dtScope.getTimeUnit()));
            rf.getRelativeCalFilter().getSettingsFromDTScope(dtScope);
            rf.getStartOfWeek().setDataSourceName(rf.getDataSourceName());
            rf.getStartOfWeek().setSelect();
        }
        WmDateTimeScopeTimeSlice[] timeSlices = dtScope.getTimeSlices();

        if (log.isDebugEnabled()) {
            for (int i = 0; i < timeSlices.length; i++) {
                log.debug("[" + timeSlices[i].getDate() + "]" +
                          timeSlices[i].getFirstSeconds() + "," +
                          timeSlices[i].getLastSeconds());
            }
        }

        // The date range map is copied for both scope types, after the calendar or relative load
        // has filled the bean.
        rf.setAllDateRanges(dtBean.getAllDateRangeMap());

        // The start-of-week selection is tried for both scope types; an id missing from the
        // selector is ignored.
        try {
            rf.getStartOfWeek().getSelect().setSelectedOptionValue(
                    Integer.toString(dtScope.getStartOfWeek()));
        } catch (RuntimeException e) {
            //only set if found else don't set anything
        }

        if (log.isDebugEnabled()) {
            log.debug("DTBean:\n" + dtBean.getAllDateRangeMap());
        }

    }

    /**
     * Joins the report fields as "entity.field" separated by ", ". A null or empty field array
     * leaves the form's existing one-liner unchanged, unlike setGroupBy, which writes "".
     */
    private void setFields(ReportingForm reportingForm,
            WmReportDefValue repDefVal) {
        // process the report fields

        WmCommonField[] reportFields = repDefVal.getReportFields().getFields();

        if (reportFields != null) {
            StringBuffer buff = new StringBuffer();

            for (int i = 0; i < reportFields.length; i++) {
                buff.append(reportFields[i].getEntityName());
                buff.append(".");
                buff.append(reportFields[i].getFieldName());
                buff.append(", ");
            }

            if (buff.length() > 0) {
                reportingForm.setOneLineEntryForFields(buff.toString()
                        .substring(0, buff.length() - 2));
            }
        }
    }

    /**
     * The focal entity name is copied only when the spec has one; otherwise the value left by
     * initReportingForm's new form stays in place.
     */
    private void setFocalEntity(ReportingForm reportingForm,
            WmReportSpec reportSpec) {
        // process the focal entity

        WmApiEntity focalEntity = reportSpec.getFocalEntity();

        if (focalEntity != null) {
            if (log.isDebugEnabled()) {
                log.debug("Focal Entity name:" + focalEntity.getEntityName());
            }

            reportingForm.setSelectedFocalEntityName(focalEntity.getEntityName());
        }
    }

    /**
     * A definition without a data source key is labelled "Enterprise"; isReportEditableOnServer
     * maps that label back to a null key.
     */
    private void setDatasourceName(ReportingForm reportingForm,
            WmReportDefValue repDefVal) {
        // set the datasource

        WmDataSourcePk sys = repDefVal.getDataSourcePk();
        String datasourceName =
                sys == null ?
                "Enterprise" :
                sys.getName();

        reportingForm.setDataSourceName(datasourceName);
    }

    /**
     * Only the description and key are set here; openRepDef writes the name right after this call.
     */
    private void setReportName(ReportingForm reportingForm,
            WmReportSpec reportSpec,
            WmReportDefPk reportDefPK) {
        // sets the description and key; the name is set by the caller

        reportingForm.setDescription(reportSpec.getReportDescription());
        reportingForm.setWmReportDefPk(reportDefPK);
    }

    /**
     * Converts the numeric document id into a definition key through a new report definition
     * session and fetches the value. Remote and localized failures go straight to the caller, and
     * verifyReadPermission inspects the localized error key.
     */
    private WmReportDefValue getRepDefValue(int docId) throws java.rmi.RemoteException, LocalizedException{
        WmReportDefValue repDefVal = null;
            WmReportDefinitionSession repDefSession = SessionHelper.createReportDefinitionSession();
            WmReportDefPk repDefPk = repDefSession.createRepDefPk(docId);
            repDefVal = repDefSession.getRepDef(repDefPk);
            if (log.isDebugEnabled()) {
                log.debug("got repDefVal:" +
                          repDefVal.getReportDefPk().getId());
            }

        return repDefVal;
    }

    /**
     * Always stores a brand-new ReportingForm under "OpenReportingForm", wrapping a new
     * ReportDefinitionBean that holds the given definition with showEdit false. The previous
     * attribute value is read but not reused. Locking on the session keeps the replacement atomic
     * against other requests of the same session.
     */
    private ReportingForm initReportingForm(HttpServletRequest request,
            WmReportDefValue repDefVal) {
        ReportingForm reportingForm = null;
        HttpSession session = request.getSession();

        synchronized (session) {
            reportingForm = (ReportingForm)
                    session.getAttribute("OpenReportingForm");
            reportingForm = new ReportingForm();

            ReportDefinitionBean repDefBean = createReportDefinitionBean(request);
            reportingForm.setReportDefinition(repDefBean);
            repDefBean.setReportDefValue(repDefVal);
            reportingForm.setShowEdit(false);
            request.getSession().setAttribute("OpenReportingForm",
                    reportingForm);
        }

        return reportingForm;
    }

    /**
     * Each definition bean is built around the one GlobalReportingCache kept in the servlet
     * context under "web.struts.reporting.globalCache". The cache is created and registered on
     * first use, so all sessions of the web application share it.
     */
    private static ReportDefinitionBean createReportDefinitionBean(HttpServletRequest request) {
        GlobalReportingCache application = (GlobalReportingCache)
                request.getSession().getServletContext().getAttribute(
                "web.struts.reporting.globalCache");
        if (application == null) {
            application = new GlobalReportingCache();
            request.getSession().getServletContext().setAttribute("web.struts.reporting.globalCache",
                    application);
        }
        ReportDefinitionBean repDefBean = new ReportDefinitionBean(application);

        return repDefBean;
    }

    protected String getTabName(){
        return "Reporting";
    }

}
