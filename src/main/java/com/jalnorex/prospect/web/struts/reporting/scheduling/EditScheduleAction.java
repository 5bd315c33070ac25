/*
 * Handles submissions of the schedule editing page. Write permission on the loaded schedule is
 * checked first, and a refusal goes back to the open-schedule page. The form then refreshes its
 * auto-organize choices, checkboxes and time slices before the clicked button is handled. Save
 * validates and stores an enabled date-time scope override and forwards to "saveSchedule". Cancel
 * chooses between the new and open schedule pages using the SaveForm kept in the session, and the
 * override buttons delegate to DateTimeScopeOverrideActionHelper. Every path that stays on the
 * page forwards back to "editSchedule".
 */
package com.jalnorex.prospect.web.struts.reporting.scheduling;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.folder.client.WmDocument;
import com.jalnorex.prospect.enterprise.folder.client.WmDocumentForeignKey;
import com.jalnorex.prospect.enterprise.folder.impl.core.WmFolderManagerImpl;
import com.jalnorex.prospect.web.ProspectHttpUtils;
import com.jalnorex.prospect.web.common.permissions.StandinPermissionsException;
import com.jalnorex.prospect.web.common.util.NodeHelper;
import com.jalnorex.prospect.web.struts.common.BaseAction;
import com.jalnorex.prospect.web.struts.common.DateTimeScopeOverrideActionHelper;
import com.jalnorex.prospect.web.struts.reporting.ReportingForm;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

public class EditScheduleAction extends BaseAction
{
   public ActionForward executeAction( ActionMapping actionMapping,
                                       ActionForm form,
                                       HttpServletRequest request,
                                       HttpServletResponse response )
   {
      log.info( "in EditScheduleAction.executeAction" );
      EditScheduleForm esForm = (EditScheduleForm) form;

      // check whether this user has write permission on the loaded schedule
      try {
        // Runs before any form refresh, so a refused user never reaches the button handling; the
        // error message is saved inside the check.
        verifyWritePermission( esForm, request );
      } catch( StandinPermissionsException spx ) {
        return actionMapping.findForward( "openReportSchedule" );
      }

      // May be null when no save form is in the session; only the Cancel branch reads it, and it
      // handles that case.
      SaveForm saveForm =
         (SaveForm) request.getSession().getAttribute( "SaveScheduleForm" );

      // refresh the auto-organize selections and checkboxes on the form
      esForm.initializeAutoOrganize(request);
      esForm.populateCheckboxes(request);
      try {
        // A failure to load the time slices stops here and redisplays the edit page with the
        // error.
        esForm.initializeSubHours(request);
      } catch( LocalizedException e ) {
        log.error( "Could not get time slies ", e );
        createAndSaveActionError( e, request );
        return actionMapping.findForward( "editSchedule" );
      }

      String buttonStatus = esForm.getOperation();
      log.info( "in EditScheduleAction.executeAction, BUTTON STATUS: "
         + buttonStatus );


      if( esForm.wasSaveButtonClicked() ) {
         log.info( "Freq Type: " + esForm.getFreqType() );
         log.info( "start date: " + esForm.getCurrentStartDate() );
         log.info( "end date: " + esForm.getCurrentEndDate() );
         log.info( "exclude Mon: " + esForm.getExcludeMon() );
         log.info( "Time zone: "
            + esForm.getTimezoneSelect().getSelect().getSelectedOptionValue() );

        // Only an enabled override is validated and saved; validation errors keep the user on the
        // edit page and skip saving the schedule.
        if( esForm.getDateTimeScopeOverride().isEnable() ) {
          ActionErrors errors = esForm.getDateTimeScopeOverride().validate( actionMapping, request );
          if( !errors.isEmpty() ) {
            // save errors to request for rendering in JSP
            super.saveErrors( request, errors );
            return actionMapping.findForward( "editSchedule" );
          }

          esForm.getDateTimeScopeOverride().save();
        }


         esForm.resetButtons();

        return actionMapping.findForward( "saveSchedule" );

      } else if( esForm.wasCancelButtonClicked() ) {
         esForm.resetButtons();

         // With no SaveForm in the session, or with a schedule still being created, the user goes
         // to the new-schedule page. For a new schedule, the report group on the session's
         // ReportingForm is cleared first. An existing schedule returns to the open page.
         if( saveForm == null ) {
            return actionMapping.findForward( "newReportSchedule" );
         } else if( saveForm.getIsNewSchedule() ) {
            ReportingForm reportingForm =
               (ReportingForm) request.getSession().getAttribute(
                  "OpenReportingForm" );
            reportingForm.setReportGroup( null );
            return actionMapping.findForward( "newReportSchedule" );
         } else {
            return actionMapping.findForward( "openReportSchedule" );
         }

      } else if( ProspectHttpUtils.isButtonClicked( "enableDtsButton", request ) && esForm.getDateTimeScopeOverride().isEnable() ) {
          // The override form is initialised only when the enable button arrives with the override
          // already enabled; it is seeded from the report definition of the session's
          // ReportingForm.
          ReportingForm reportForm =
            (ReportingForm) request.getSession().getAttribute(
              "OpenReportingForm" );
          esForm.getDateTimeScopeOverride().initDateTimeScopeOverrideForm(reportForm.getReportDefinition(), request);

      } else if( ProspectHttpUtils.isButtonClicked( "addDtsTimeSliceButton", request ) ) {
        executeAddDtsOverrideTimeSlice(esForm, request);
      } else if( ProspectHttpUtils.isButtonClicked( "delDtsTimeSliceButton", request ) ) {
        executeDeleteDtsOverrideTimeSlice(esForm, request);
      } else if( ProspectHttpUtils.isButtonClicked( "addDtsDate", request ) ) {
        executeAddDtsDate(esForm, request);
      } else if( ProspectHttpUtils.isButtonClicked( "deleteDtsDate", request ) ) {
        executeDeleteDtsDate(esForm, request);
      }

      else {
         log.info( "No buttons clicked, refresh form" );
      }

      return actionMapping.findForward( "editSchedule" );
   }

  /**
   * The add helpers save errors only when the helper returned some; for the delete helpers,
   * nothing comes back here to report.
   */
  protected void executeAddDtsOverrideTimeSlice(EditScheduleForm form, HttpServletRequest request) {
    ActionErrors actionErrors = DateTimeScopeOverrideActionHelper.executeAddDtsOverrideTimeSlice(form.getDateTimeScopeOverride(), request);

    if( !actionErrors.isEmpty() ) {
      super.saveErrors( request, actionErrors );
    }
  }

  protected void executeDeleteDtsOverrideTimeSlice(EditScheduleForm form, HttpServletRequest request) {
    DateTimeScopeOverrideActionHelper.executeDeleteDtsOverrideTimeSlice(form.getDateTimeScopeOverride(), request);
  }

  protected void executeAddDtsDate(EditScheduleForm form, HttpServletRequest request) {
    ActionErrors actionErrors = DateTimeScopeOverrideActionHelper.executeAddDtsDate(form.getDateTimeScopeOverride(), request);

    if( !actionErrors.isEmpty() ) {
      super.saveErrors( request, actionErrors );
    }
  }

  protected void executeDeleteDtsDate(EditScheduleForm form, HttpServletRequest request) {
    DateTimeScopeOverrideActionHelper.executeDeleteDtsDate(form.getDateTimeScopeOverride(), request);
  }

  /**
   * Returns normally when no schedule is loaded (key 0) or no document matches the key. It records
   * an error and throws when the lookup fails or the user cannot write to the document. Example:
   * key 42 whose document is not writable records no_write_permission with the document name and
   * throws with that name.
   */
  private void verifyWritePermission( EditScheduleForm esForm, HttpServletRequest request )
    throws StandinPermissionsException {
    int docForeignKeyId = esForm.getLoadedSchedulesPK();

    if( docForeignKeyId == 0 ) {
      return;  // .. no permission can be denied if there is no schedule
    }
    WmDocumentForeignKey docForeignKey =
      new WmDocumentForeignKey( docForeignKeyId, 
                                "Schedule" );
    WmDocument document = null;

    try {
      document =
        WmFolderManagerImpl.getInstance().getDocumentByForeignKey( docForeignKey );
    } catch( LocalizedException lx ) {
      // the document could not be looked up; write permission cannot be confirmed
      log.error( "Could not look up schedule document for permission check", lx );
      createAndSaveActionError( lx, request );
      // A failed lookup counts as a refusal; the exception carries the id as text because no
      // document name is known.
      throw new StandinPermissionsException( String.valueOf( docForeignKeyId ) );
    }

    if( document == null ) {
      return;
    }

    if( !( NodeHelper.isWritable( document, request ) ) ) {
      ActionMessage error =
        new ActionMessage( "scheduling.error.no_write_permission",
                           document.getName() );
      createAndSaveActionError( error, request );
      throw new StandinPermissionsException( document.getName() );
    }
  }

  protected String getTabName()
  {
    return "Reporting";
  }
}
