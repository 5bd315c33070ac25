/*
 * Handles the MyProspect preferences form. When the document list asks to Show, the action fills a
 * document select from the chosen favorite folder and then acts as edit. Otherwise edit turns on
 * MyProspect editing, unset also puts the two folder selects back to defaults, and any other
 * button value saves. Saving sets the header to the deployment's MyProspect name and stores the
 * save location, favorite folder and favorite page before writing with
 * DBAccess.updateMyProspectPrefs.
 */
package com.jalnorex.prospect.web.struts.preferences;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.DeploymentProps;
import com.jalnorex.prospect.enterprise.folder.client.WmDocument;
import com.jalnorex.prospect.enterprise.folder.client.WmFolder;
import com.jalnorex.prospect.web.monitor.DBAccess;
import com.jalnorex.prospect.web.struts.common.PreferencesBean;
import com.jalnorex.prospect.web.struts.common.Select;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

/**
 * Implementation of <strong>Action</strong> that edits, resets or saves the MyProspect preferences.
 *
 */
public final class PrefsMyProspectAction extends PrefsBaseAction {
  public ActionForward dispatchPrefs(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
    PreferencesBean ppBean = (PreferencesBean)form;
    ActionErrors errors = new ActionErrors();

    String submitButton = ppBean.getSubmitButton();
    if ("Show".equals(ppBean.getDocList())){
      // Overrides whatever button was pressed, so a Show request never saves.
      submitButton = "edit";//show selected doclist
      
      try{
        setDocList(ppBean);
      }
      catch (LocalizedException e){
        errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("general.localizedexception", e.getMessage()));
      }
    }


    if ("edit".equals(submitButton)) {
      ppBean.setEditHeader(null);
      ppBean.setMyProspectEditing(true);
      return mapping.findForward("preferences");
    } 

    // A LocalizedException from any step in unset or submit, not just the update, ends up as a
    // global message.
    try{
      if ("unset".equals(submitButton)) {
        ppBean.setEditHeader(null);
        ppBean.setPreferencesBean();
        ppBean.iniFolderSelectMyPro(); // return defaults
        ppBean.iniFolderSelectFavorite();
      
        return mapping.findForward("preferences");
      } else {   // submit
        // Unlike the other preference actions, the header comes from the deployment properties
        // rather than from the button value.
        ppBean.setEditHeader(DeploymentProps.getMyProspectName());
        ppBean.setDefMyProSaveLocation();
        ppBean.setFavoriteFolder();
        ppBean.setFavoritePageDocId();
        DBAccess da = new DBAccess();
        ppBean.setPreferencesInfo();
        da.updateMyProspectPrefs(ppBean.getPreferencesInfo());
      }
    }
    catch (LocalizedException e) {
          errors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("general.localizedexception", e.getMessage()));
    }

    if (errors != null) 
      saveErrors(request, errors);
    
    return mapping.findForward("preferences");
  }
  
  private void setDocList(PreferencesBean ppBean)throws LocalizedException{
    // With no folder selected, the existing document select is left unchanged.
    WmFolder selectedFolder = (WmFolder)ppBean.getFolderSelectFavorite().getSelectedOptionObject();
    if (selectedFolder != null){
      List docs = selectedFolder.getDocuments("Prospect Page");
    
      int size = docs.size();

      Select docSelect = new Select();
      WmDocument doc = null;
      

      for (int i=0; i<size; i++) {
        doc = (WmDocument)docs.get(i);
        log.debug(new StringBuffer("adding doc").append(doc.getName()).toString());
        // Each option gets the document's name, its key id as a string and the document itself;
        // the select is sorted once all are added.
        docSelect.addOption(doc.getName(), doc.getKey().fetchIdAsString(), doc);
        
      }
  
      docSelect.sort();
      ppBean.setDocs(docSelect);
    }
  }
  
}
