/*
 * Handles the save page for report groups: the public dispatch casts the form and turns any
 * failure into an action error, while the private dispatch routes by the button pressed. Save and
 * Confirm Overwrite both go to saveReportGroup. That method either updates the group held by the
 * ReportGroupForm stored in the session under "OpenDeleteReportForm", or looks up a group with the
 * entered name in the chosen folder and then overwrites or creates it. Overwriting takes two
 * requests: processConfirmOverwrite first sets a need-confirmation flag on the SaveReportForm and
 * redisplays the page, and only a later Confirm Overwrite click lets the update run.
 */
package com.jalnorex.prospect.web.struts.reporting.group;

import com.jalnorex.common.Utilities;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.document.Document;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefinitionSession;
import com.jalnorex.prospect.enterprise.api.reportGroupClient.ReportGroup;
import com.jalnorex.prospect.enterprise.api.reportGroupClient.ReportGroupPk;
import com.jalnorex.prospect.enterprise.folder.client.WmFolder;
import com.jalnorex.prospect.web.common.ejb.SessionHelper;
import com.jalnorex.prospect.web.common.exception.ForwardLocalizedException;
import com.jalnorex.prospect.web.common.exception.ForwardRuntimeException;
import com.jalnorex.prospect.web.persistence.ConnectionException;
import com.jalnorex.prospect.web.struts.common.BaseAction;
import com.jalnorex.prospect.web.struts.reporting.SaveReportForm;

import java.rmi.RemoteException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

public class SaveReportGroupAction extends BaseAction  {

  private static final Log _LOG = 
    LogFactory.getLog(SaveReportGroupAction.class);

  /**
   * Entry point from the base action. A ForwardLocalizedException, which the persistence helpers
   * below throw after logging, is recorded as an action error and sent to the forward it chooses.
   * Any other exception, including a failed cast of the form, gets a generic message and returns
   * to the input page.
   */
  public ActionForward dispatch(ActionMapping actionMapping,
                                ActionForm actionForm,
                                HttpServletRequest request,
                                HttpServletResponse response) {
    try {
      return dispatch(actionMapping, 
                      (SaveReportForm)actionForm, 
                      request);
    }
    catch(ForwardLocalizedException fle) {
      log.error(fle.getMessage(), fle);
      createAndSaveActionError(fle.getLocalizedException(),request);
      return fle.getAppropriateActionForward(actionMapping);
    }
    catch(Exception e) {
      log.error(e.getMessage(), e);
      String msg = "An unknown error occurred on the save page; "
                   + "reverting report definition to its previous state";
      
      createAndSaveActionError("general.localizedexception",
                               new String[] { msg }, 
                               request);
      
      return actionMapping.getInputForward();
    }
  } 
  
  protected String getTabName() { return "Reporting"; }
  
  /**
   * Save and Confirm Overwrite share one save path and Cancel leaves the page. Don't Overwrite
   * only clears the confirmation flag, so the next Save asks again. With no button, the
   * "initSaveReportGroupForm" request type prepares the document chooser from the group being
   * edited and returns at once; every other case falls through to the form refresh at the end.
   */
  private ActionForward dispatch(ActionMapping actionMapping,
                                 SaveReportForm saveForm ,
                                 HttpServletRequest request) {
                                 
    log.debug("Entering dispatch() " +
        "(invoked by: " +
        Utilities.parentStackTraceElement() + ")");
    
    if(saveForm.wasSaveButtonClicked()) {
      log.debug("Exiting dispatch() due to Save button click");
      return saveReportGroup(actionMapping,saveForm,request);
    }
    else if(saveForm.wasConfirmOverwriteButtonClicked()) {
      log.debug("Exiting dispatch() due to Confirm Overwrite button click");
      return saveReportGroup(actionMapping,saveForm,request);
    }  

    else if(saveForm.wasCancelButtonClicked()) { 
      log.debug("Exiting dispatch() due to Cancel button click");
      return performCancel(actionMapping);
    }
    else if(saveForm.wasDontOverwriteButtonClicked() == true) { 
      log.debug("Don't Overwrite button click");
      saveForm.setNeedOverwriteConfirmation(false);
    }
    else {
      String actType = request.getParameter("ActionType");
      
      if("initSaveReportGroupForm".equals(actType)) {
        // Set the save form fields so the
        // user can enter the nodename,
        // description, and document type and save base on
        // the current report.
        ReportGroupForm reportForm = 
          (ReportGroupForm) 
            request.getSession()
              .getAttribute("OpenDeleteReportForm");
        // Relies on an earlier page having stored the ReportGroupForm in the session; its group
        // for update seeds the chooser.
        ReportGroup grp = reportForm.getReportGroupForUpdate();
        
        try {
          
          saveForm.setDocumentChooserDisplay(grp, request);
        }
        catch(Exception e) {
          String err = e.getMessage();
          // A failure is recorded from its message alone and does not stop the input page from
          // being shown.
          createAndSaveActionError(err, request);
        }
        return actionMapping.getInputForward();
      }
    }
    
    // In case a document was selected from a dialog window for
    // reasons other than saving the document, set up the name and 
    // description automatically on the save form so the user won't have to 
    // re-enter them
    
    saveForm.setReportNameAndDescriptionIfDocWasSelected();
    
    try {
      // Whatever message this returns is saved as an error before the page is shown; a
      // LocalizedException from it is logged and recorded instead.
      ActionMessage actionMessage = saveForm.populateDocumentSelectIfWritable();
      createAndSaveActionError(actionMessage, request);
    }
    catch(LocalizedException te) {
      log.error(te.getMessage(), te);
      createAndSaveActionError(te, request);
    }

    log.debug("Exiting dispatch()");

    return actionMapping.getInputForward();
  }
  
  
  /**
   * When the name or folder is unchanged, the group held by the session form is updated in place.
   * Otherwise the name and selected folder are looked up. A match must pass the overwrite
   * confirmation before the update runs, and no match creates a new group. Each successful path
   * clears the name and description fields, resets the modified flag, sets "reportGroupSaved" on
   * the request and forwards to "success".
   */
  private ActionForward saveReportGroup(ActionMapping actionMapping,
                                        SaveReportForm saveForm,
                                        HttpServletRequest request) {
    
    _LOG.debug("Save Report Group"); 
    ReportGroupForm reportForm = 
      (ReportGroupForm) 
        request.getSession()
          .getAttribute("OpenDeleteReportForm"); 
    if (saveForm.isNameOrFolderSame() == true) {
     
     _LOG.debug("Report Group name is the same."); 
      persistUpdateToReportGroup(saveForm,reportForm);
      
      request.setAttribute("reportGroupSaved", Boolean.TRUE);
      saveForm.setReportName("");
      saveForm.setDescription("");
      
      reportForm.setReportGroupModified(false);
      
      return actionMapping.findForward("success"); 
    } 

    ReportGroup savedReport = null;
    WmFolder selFolder = saveForm.getSelectedFolder();
    String repName = saveForm.getReportName();
    ReportGroupPk existingKey = findExistingReportGroupKey(repName,
                                                           selFolder);
     
    if(existingKey != null) {
      boolean okToOverwriteDocument = 
        processConfirmOverwrite(saveForm.getReportName(), 
                                saveForm, 
                                request);
      
      if (! okToOverwriteDocument) {
        // Either the confirmation flag was just set or an error asking for confirmation was
        // recorded; the page is redisplayed without saving.
        return actionMapping.getInputForward();
      }
      // Pointing the edited group at the existing key makes the following update overwrite that
      // stored group.
      reportForm.getReportGroupForUpdate().setReportGroupPk(existingKey);
      
      savedReport = persistUpdateToReportGroup(saveForm,reportForm);
    }
    else {      
      // Report group does not exist, create it
      savedReport = persistNewReportGroup(saveForm,reportForm);
    }
    // On the overwrite path savedReport holds the updated group;
    // on the create path it holds the new group.
    reportForm.setReportGroupForUpdate(savedReport);
    reportForm.setReportGroupModified(false);
    request.setAttribute("reportGroupSaved", Boolean.TRUE);
    saveForm.setReportName("");
    saveForm.setDescription("");
    
    return actionMapping.findForward("success");
  }

 /**
  * Builds the group from the chosen reports and the form fields, creates it through a new report
  * definition session and returns that same built object. Each exception is logged first. A
  * RemoteException becomes a ForwardRuntimeException and a LocalizedException becomes a
  * ForwardLocalizedException, which the public dispatch turns into a user error.
  */
 private ReportGroup persistNewReportGroup(SaveReportForm saveForm,
                                    ReportGroupForm reportForm) {
    ReportGroup resultRepGrp = buildNewReportGroup(reportForm,saveForm);
                                 
    WmReportDefinitionSession repGrpSession = null;
                                         
    try {
      repGrpSession = SessionHelper.createReportDefinitionSession();
      repGrpSession.createReportGroup(resultRepGrp);
      
    }
    catch (RemoteException re) {
       String logMsg = "RemoteException encountered while " 
                         + "saving report group";
                         
        _LOG.error(logMsg, re); 
        
        throw new ForwardRuntimeException(logMsg,
                                          re);
    }
    catch(LocalizedException le) {
      String logMsg = "LocalizedException encountered while attempting " 
                      + "to persist a Report Group";
                      
      _LOG.error(logMsg ,le);
      throw new ForwardLocalizedException(logMsg ,le);
    }
                 
    return resultRepGrp;
 }
 
 /**
  * Changes the session form's group for update and returns it. Its reports come from the chosen
  * documents, and its description and path are always overwritten, so an empty description field
  * clears the stored one. The selected folder must be set, because its path is read without a
  * check. Exceptions are wrapped as in persistNewReportGroup.
  */
 private ReportGroup persistUpdateToReportGroup(SaveReportForm saveForm,
                                        ReportGroupForm reportForm) {
  
    ReportGroup resultRepGrp = reportForm.getReportGroupForUpdate();
    WmReportDefinitionSession repGrpSession = null;                         
    try {
      Document [] reportDocs = reportForm.extractChosenDocuments();
      resultRepGrp.setReports(reportDocs);
      String name     = saveForm.getReportName();
      String descr    = saveForm.getDescription();
      String path     = saveForm.getSelectedFolder().getFolderPath();
      
      // An empty or null name keeps the group's current name.
      if(name != null && name.length() != 0) {        
        resultRepGrp.setName(name);
      }
      
      resultRepGrp.setDescription(descr);
      resultRepGrp.setPath(path);
      
      repGrpSession = SessionHelper.createReportDefinitionSession();
      repGrpSession.updateReportGroup(resultRepGrp);
    }
    catch (RemoteException re) {
       String logMsg = "RemoteException encountered while " 
                         + "saving report group";
                         
        _LOG.error(logMsg, re); 
        
        throw new ForwardRuntimeException(logMsg,
                                          re);
    }
    catch(LocalizedException le) {
      String logMsg = "LocalizedException encountered while attempting " 
                      + "to persist a Report Group";
                      
      _LOG.error(logMsg ,le);
      throw new ForwardLocalizedException(logMsg ,le);
    }
                 
    return resultRepGrp;
 }
  
  
  /**
   * Unlike the update path, the name is set even when it is empty, and the group starts from the
   * reports chosen on the ReportGroupForm.
   */
  private ReportGroup buildNewReportGroup(ReportGroupForm reportForm,SaveReportForm saveForm) 
  {
    String name     = saveForm.getReportName();
    String descr    = saveForm.getDescription();
    String path     = saveForm.getSelectedFolder().getFolderPath();
    ReportGroup resultRepGrp = reportForm.getChosenReportsAsReportGroup();
    resultRepGrp.setName(name); 
    resultRepGrp.setDescription(descr);
    resultRepGrp.setPath(path);
    
    return resultRepGrp;
  }   
  
  /**
   * Example: a user saves as "Sales" into a folder that already holds "Sales". The first Save
   * finds the flag unset and the name or folder changed, so it sets the flag and returns false,
   * and the page comes back for confirmation. The next request, via Confirm Overwrite, finds the
   * flag set and the button clicked, clears the flag and returns true. Pressing Save again instead
   * records save_must_confirm_overwrite with the name and returns false.
   */
  private boolean processConfirmOverwrite(String name, 
                                          SaveReportForm form, 
                                          HttpServletRequest request)
  {
    
    if(form.isNeedOverwriteConfirmation() == true)
    {
      if(form.wasConfirmOverwriteButtonClicked() == false) {
        createAndSaveActionError("reporting.error.save_must_confirm_overwrite",
                                 new String[] { name }, 
                                 request);
        return false;
      }
      else {
        form.setNeedOverwriteConfirmation(false);
      }
    }
    else if(form.isNameOrFolderSame() == false) {
      form.setNeedOverwriteConfirmation(true);
      return false;
    }
    
    return true;
  }
  
  private ActionForward performCancel(ActionMapping actionMapping) {
    return actionMapping.findForward("cancel");
  }
  
  /**
   * Looks up the key of a group with this name in the folder; the caller treats null as no such
   * group. A LocalizedException is logged and wrapped for the public dispatch, while a
   * RemoteException is wrapped in ConnectionException without logging here.
   */
  private ReportGroupPk findExistingReportGroupKey(String nodeName,
                                                   WmFolder folder) 
  {
    try {
      WmReportDefinitionSession repDefSesh = 
        SessionHelper.createReportDefinitionSession();
      
      ReportGroupPk key = repDefSesh.getReportGroupPk(nodeName, 
                                                 folder.getFolderForeignKey());
      return key;
    }
    catch(LocalizedException le) {
      String logMsg = "LocalizedException encountered while attempting " 
                      + "to find a report group key.";
                      
      _LOG.error(logMsg ,le);
      throw new ForwardLocalizedException(logMsg ,le);
    }
    catch(RemoteException re) {
      String err = "Failed looking up existing report definition";
      throw new ConnectionException(err, re);
    }
  } 
}
