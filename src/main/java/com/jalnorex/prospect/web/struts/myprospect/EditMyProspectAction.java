package com.jalnorex.prospect.web.struts.myprospect;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.ldap.PrivilegesBean;
import com.jalnorex.prospect.enterprise.api.myProspectClient.Page;
import com.jalnorex.prospect.enterprise.api.myProspectClient.Section;
import com.jalnorex.prospect.enterprise.api.myProspectClient.WmMyProspectPageSession;
import com.jalnorex.prospect.enterprise.api.myProspectClient.WmPagePk;
import com.jalnorex.prospect.enterprise.folder.client.WmDocument;
import com.jalnorex.prospect.enterprise.folder.client.WmKey;
import com.jalnorex.prospect.enterprise.folder.impl.core.WmDocumentImpl;
import com.jalnorex.prospect.enterprise.folder.impl.core.WmFolderManagerImpl;
import com.jalnorex.prospect.enterprise.folder.impl.wrapper.WmDocumentKey;
import com.jalnorex.prospect.web.common.ejb.SessionHelper;
import com.jalnorex.prospect.web.common.util.NodeHelper;
import com.jalnorex.prospect.web.struts.common.BaseAction;
import com.jalnorex.prospect.web.struts.common.PrivatePublicException;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.SortedMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.action.ActionMessages;

public class EditMyProspectAction extends BaseAction
{
    /**
     * Struts execute method that populates this action
     * 
     * @param mapping
     * @param form
     * @param request
     * @param response
     * @return ActionForward
     * @see org.apache.struts.action.Action#execute(ActionMapping,
     *      ActionForm, HttpServletRequest, HttpServletResponse)
     */
    public ActionForward executeAction(ActionMapping mapping,
                                       ActionForm form,
                                       HttpServletRequest request,
                                       HttpServletResponse response)
    {

        log.debug("in edit myprospect action ");

        EditMyProspectForm myForm = (EditMyProspectForm) form;
        String forwardTo = null;
        ActionErrors errors = null;
        boolean error;
        
        // Editing requires write permission on the selected document
        WmDocument document = myForm.getSelectedDocument();
        // A document the user cannot write to is refused before any button is handled, so no
        // action below runs against it.
        if (document != null && !NodeHelper.isWritable(document, request)) {
        	ActionMessage error2 = new ActionMessage("myprospect.error.no_write_permission", document.getName());
			this.createAndSaveActionError(error2, request);
			return mapping.findForward("openMyProspect");			
		} 
		

        // User presses save button
        if (myForm.wasSaveButtonClicked())
        {

            // some users may not be allowed to have qwatch pages. do not allow saving if missing one of the
            // privileges
            PrivilegesBean pvBean = (PrivilegesBean) request.getSession().getAttribute("corePrivileges");

            // The privilege bean is read from the session without a null check, so it must be set
            // there before this action runs.
            if (!pvBean.isCanEditVaultDocuments() && myForm.isPublic())
            {
                // can not edit vault, can only add at personal level
                this.createAndSaveActionError("myprospect.error.noVaultEditPrivilege", request);

                forwardTo = "editMyProspect";

                return mapping.findForward(forwardTo);
            }

            if (!pvBean.isCanOwnPersonalDocuments() && myForm.isPrivate())
            {
                // can not save qwatch pages at personal level
                this.createAndSaveActionError("myprospect.error.noPersonalDocsPrivilege", request);

                forwardTo = "editMyProspect";

                return mapping.findForward(forwardTo);

            }

            // Buttons are cleared before saving so that a button selected on this request does not
            // fire again if the same form is handled later.
            myForm.resetButtons();
            error = savePage(myForm, request);
            // savePage returns true on failure. Only a successful save marks the form as saved.
            if (!error)
            {
                myForm.setSaved(true);
            }
            forwardTo = "editMyProspect";
        }

        // User presses cancel button
        else if (myForm.wasCancelButtonClicked())
        {
            // reset makes sure all buttons are toggled to false
            myForm.resetButtons();

            // If the page is saved, return to open page
            // Otherwise, forward back to edit page

            if (!myForm.isNewPage())
            {
                // An existing page is left unchanged and the user returns to the open page. Only a
                // new page has its fields reset below.
                return mapping.findForward("openMyProspect");
            }
            else
            {
                // Reset fields and show page again
                myForm.resetFields();
                try
                {
                    // Reloading the folder data can fail; the error is shown, but the user still
                    // goes back to the edit page.
                    myForm.initializeDocumentHandler(request);
                }
                catch (LocalizedException lx)
                {
                    this.createAndSaveActionError(lx, request);
                }
                forwardTo = "editMyProspect";
            }
        }

        // User presses edit page folder button
        else if (myForm.wasEditPageFolderButtonClicked())
        {

            myForm.resetButtons();
            myForm.setEditPage(true);
            forwardTo = "editMyProspect";
        }

        // User presses set page folder button
        else if (myForm.wasSetPageFolderButtonClicked())
        {

            myForm.resetButtons();
            myForm.setEditPage(false);
            forwardTo = "editMyProspect";
        }

        // User presses delete button
        else if (myForm.wasDeleteButtonClicked())
        {

            myForm.resetButtons();
            deleteSelectedSections(myForm);
            // The deleted keys no longer exist, so the selection is cleared to stop a later move
            // or edit from looking them up.
            myForm.setSelectedSections(new String[0]);
            forwardTo = "editMyProspect";
        }

        // User presses MoveUp button
        else if (myForm.wasMoveUpButtonClicked())
        {

            myForm.resetButtons();
            errors = moveSelectedSectionUp(myForm);
            forwardTo = "editMyProspect";
        }

        // User presses MoveDown button
        else if (myForm.wasMoveDownButtonClicked())
        {

            myForm.resetButtons();
            errors = moveSelectedSectionDown(myForm);
            forwardTo = "editMyProspect";
        }

        // User presses Add button
        else if (myForm.wasAddButtonClicked())
        {
            myForm.resetButtons();
            myForm.setSelectedSections(new String[0]);

            // If page folder has not been set yet, ask user to do so
            if (myForm.isEditPage())
            {
                if (errors == null)
                {
                    errors = new ActionErrors();
                }

                errors.add("org.apache.struts.action.GLOBAL_MESSAGE", 
                		new ActionMessage("myprospect.error.setbuttonnotclicked"));
                forwardTo = "editMyProspect";
            }

            // New section menu option
            else
            {
                if (errors == null)
                {
                    errors = new ActionErrors();
                }
                MyProspectSectionForm sectionForm = new MyProspectSectionForm();
                // Errors from loading the folder data are collected here and saved at the end. The
                // section page is still shown.
                initializeDocumentHandler(sectionForm, request, errors);
                request.getSession().setAttribute("MyProspectSectionForm", sectionForm);
                forwardTo = "myProspectSection";
            }
        }

        // User presses Edit Section button
        else if (myForm.wasEditSectionButtonClicked())
        {
            myForm.resetButtons();
            log.info("Edit Section");

            // Discard any previously started section form from session
            request.getSession().removeAttribute("MyProspectSectionForm");

            // Edit Section menu option (Only select one section)
            MyProspectSectionForm sectionForm = new MyProspectSectionForm();
            errors = populateEditSectionForm(myForm, sectionForm, request);
            request.getSession().setAttribute("MyProspectSectionForm", sectionForm);

            // This uses the section form's selected document, which is only set when populating
            // the form succeeded.
            boolean isValidReportResult = MyProspectHelper.isReportResultDocumentAssociatedWithSchedule(sectionForm
                    .getSelectedDocument());

            sectionForm.setValidReportResult(isValidReportResult);

            // Goto edit section of myprospect if there were errors returned
            // Otherwise, goto no-op action
            if (errors == null || errors.isEmpty())
            {
                forwardTo = "myProspectSectionNoAction";
            }
            else
            {
                forwardTo = "editMyProspect";
            }
        }

        // User didn't press any recognized button, refresh form
        else
        {
            log.info("No buttons clicked, refresh form");
            forwardTo = "editMyProspect";
        }

        // Save any collected errors and return
        if (errors != null && !errors.isEmpty())
        {
            saveErrors(request, errors);
         }

        return mapping.findForward(forwardTo);
    }

    private void deleteSelectedSections(EditMyProspectForm myForm)
    {
        // Remove sections selected in form from TreeMap on form
        String[] selectedSections = myForm.getSelectedSections();
        for (int i = 0; i < selectedSections.length; i++)
        {
            // The selected values are the string form of the map's Integer keys. A value that is
            // not a number throws NumberFormatException, and a key that is not present is ignored.
            myForm.getSections().remove(new Integer(selectedSections[i]));
        }
    }

    private ActionErrors moveSelectedSectionUp(EditMyProspectForm myForm)
    {
        // get selected sections
        ActionErrors errors = null;
        String[] selectedSections = myForm.getSelectedSections();

        // validity test: is one and only one section selected?
        if (selectedSections.length != 1)
        {
            errors = new ActionErrors();
            ActionMessage error = new ActionMessage("myprospect.error.wrong_number_of_sections");

            errors.add("org.apache.struts.action.GLOBAL_MESSAGE", error);
            return errors;

        }

        SortedMap sm = myForm.getSections();
        // Key of the section we want to swap with previous
        Integer selectedSectionKey = new Integer(selectedSections[0]);

        // headMap excludes the selected key, so its last key is the nearest section above. With
        // keys 1, 3 and 7 and 7 selected, smPrev holds 1 and 3 and the swap partner is 3.
        SortedMap smPrev = sm.headMap(selectedSectionKey);
        
        if (smPrev.size() == 0)
        {
            return errors; // nothing to do, we are at top
        }
        
        // Prev is the section directly before the selected one
        Integer prevElementKey = (Integer) smPrev.lastKey();
        Section prev = (Section) smPrev.get(prevElementKey);
        // smPrev is a view backed by sm, so removing the key here also removes it from the
        // sections map itself.
        smPrev.remove(prevElementKey);
        Section current = (Section) sm.get(selectedSectionKey);
        sm.remove(selectedSectionKey);

        // Current is the selected section we want to swap up
        sm.put(prevElementKey, current);

        // Prev is the section we want to swap down
        sm.put(selectedSectionKey, prev);

        // Select the new position of the selected item
        selectedSections[0] = "" + prevElementKey;
        return errors;
    }

    private ActionErrors moveSelectedSectionDown(EditMyProspectForm myForm)
    {
        // get selected sections
        ActionErrors errors = null;
        String[] selectedSections = myForm.getSelectedSections();

        // validity test: is one and only one section selected?
        if (selectedSections.length != 1)
        {
            errors = new ActionErrors();
            ActionMessage error = new ActionMessage("myprospect.error.wrong_number_of_sections");

            errors.add("org.apache.struts.action.GLOBAL_MESSAGE", error);
            return errors;

        }

        SortedMap sm = myForm.getSections();
        Integer selectedSectionKey = new Integer(selectedSections[0]);

        // tailMap includes the selected key itself, so a size of 1 means no section follows it. If
        // the selected key is not in the map, the size test counts only later sections.
        SortedMap smAfter = sm.tailMap(selectedSectionKey);
        if (smAfter.size() == 1)
        {
            return errors; // nothing to do, we are at bottom
        }
        
        Integer nextElementKey = null;
        Section next = null;
        Set set = smAfter.entrySet();
        Iterator itr = set.iterator();
        int i = 0;
        while (itr.hasNext())
        {
            Map.Entry me = (Map.Entry) itr.next();
            // Index 0 is the selected section, so the entry at index 1 is the next section. The
            // loop still runs to the end, but only that entry is kept.
            if (i == 1)
            {
                nextElementKey = (Integer) me.getKey();
                next = (Section) me.getValue();
            }
            i++;
        }

        // smAfter is a view backed by sm, so this removes the next section from the form's
        // sections map.
        smAfter.remove(nextElementKey);
        Section current = (Section) sm.get(selectedSectionKey);
        sm.remove(selectedSectionKey);

        // Current is the selected section we want to swap down
        sm.put(nextElementKey, current);

        // Next is the section we want to swap up
        sm.put(selectedSectionKey, next);

        // Select the new position of the selected item
        selectedSections[0] = "" + nextElementKey;
        return errors;
    }

    private boolean savePage(EditMyProspectForm myForm, HttpServletRequest request)
    {
        // Create a Page object to populate
        Page page = createPage(myForm, request);

        // Lookup MyProspect Session Bean
        WmMyProspectPageSession pageSession = SessionHelper.createMyProspectPageSession();
        try
        {
            // The same flag controls both the server call and the folder call below, so a new page
            // is created in both places and an existing one updated in both.
            if (myForm.isNewPage())
            {
                // Create Page on server
                page = pageSession.createPage(page);
            }
            else
            {
                // Update Page on server
                page = pageSession.updatePage(page);
            }
        }
        catch (LocalizedException e)
        {
            log.error(new StringBuffer().append("Error: ").append(e.getMessage()).toString());

            this.createAndSaveActionError(e, request);

            // The return value means an error occurred, not that the save worked.
            return true;
        }
        catch (RemoteException e)
        {
            this.createAndSaveActionError("myprospect.error.could_not_save", request);
            log.error(new StringBuffer().append("save page: ").append(e.getMessage()).toString());

            return true;
        }

        WmPagePk pagePk = page.getPagePk();
        // Without a primary key there is no id to store the folder entry under, so the save is
        // reported as failed.
        if (pagePk != null)
        {
            log.info(new StringBuffer().append("Saved MyProspect Page id: ").append(pagePk.getId()).toString());

            // Save folder representation
            WmKey dk = new WmDocumentKey(pagePk.getId());
            try
            {
                if (myForm.isNewPage())
                {
                    WmFolderManagerImpl.getInstance().createDocument(dk, "Prospect Page");
                }
                else
                {
                    WmFolderManagerImpl.getInstance().updateDocument(dk, "Prospect Page");
                }
            }
            catch (LocalizedException e)
            {
                this.createAndSaveActionError(e, request);
                // Show error message
                String errorMessage = e.getMessage();
                log.error(errorMessage);
                return true;
            }

            // Make the page name/path visible when the page has been successfully saved
            List saveInfoArray = new ArrayList(2);
            saveInfoArray.add(page.getName());
            saveInfoArray.add(myForm.getAbsoluteFolderPath());
            // The request attribute holds the page name and then the folder path, in that order.
            request.setAttribute("IS_FINISHED_SAVING_PAGE", saveInfoArray);


            return false;
        }
        else
        {
            // Disaster, show error to user
            log.warn("Save failed! ");
            this.createAndSaveActionError("myprospect.error.could_not_save", request);
            return true;
        }
    }

    private Page createPage(EditMyProspectForm myForm, HttpServletRequest request)
    {
        Page page = new Page();

        // Set the properties (name, description, userName, and folderId).
        page.setName(myForm.getPageName());
        page.setDescription(myForm.getPageDesc());
        // This needs an authenticated user; without a principal, getName fails.
        page.setUserName(request.getUserPrincipal().getName());
        page.setFolderId(myForm.getSelectedFolder().getFolderForeignKey().getId());

        // The selected value is seconds as text, for example "900" gives an interval of 900. A
        // value that is not a number throws NumberFormatException.
        page.setRefreshInterval((Integer.parseInt(myForm.getRefreshSelect().getSelectedOptionValue())));

        // Set a Page primary key for updating
        if (!myForm.isNewPage())
        {
            page.setPagePk(myForm.getWmPagePk());

        }

        // Add populated sections in order
        Set set = myForm.getSections().entrySet();
        Iterator itr = set.iterator();
        int ord = 1;
        while (itr.hasNext())
        {
            Map.Entry me = (Map.Entry) itr.next();
            Section section = (Section) me.getValue();
            section.setOrdinal(ord++);
            page.retrieveSections().add(section);
        }

        return page;
    }

    private ActionErrors populateEditSectionForm(EditMyProspectForm myForm,
                                                 MyProspectSectionForm sectionForm,
                                                 HttpServletRequest request)
    {
        ActionErrors errors = new ActionErrors();

        // Retrieve Section
        String[] selectedSections = myForm.getSelectedSections();
        // Only the first selected section is used. The form's validation asks for exactly one
        // selection when Edit Section is clicked.
        Section section = (Section) myForm.getSections().get(new Integer(selectedSections[0]));

        // set the name for the section
        sectionForm.setSectionName(section.getName());

        // set the keepUpdated for the section
        sectionForm.setKeepUpdated(section.getKeepUpdated());
        
        // set the overrideViewSettings for the section
        sectionForm.setOverrideViewSettings(section.getOverrideViewSettings());
        
        WmDocumentImpl resultDoc = null;
        // Retrieve selected result document from Folder
        try
        {
            WmKey key = WmFolderManagerImpl.getInstance().getDocumentKey(section.getResultId());
            resultDoc = (WmDocumentImpl) WmFolderManagerImpl.getInstance().getDocumentByKey(key);
        }
        catch (LocalizedException e)
        {

            ActionMessage error = new ActionMessage("myprospect.error.cant_load_result");
            errors.add("org.apache.struts.action.GLOBAL_MESSAGE", error);

            return errors;
        }
        // Initialize folder data for radio control in sectionForm
        // Set private/public - and switch section form to proper mode
        initializeDocumentHandler(sectionForm, request, errors);
        // The same errors list collects problems from the folder setup, so anything found there
        // stops the population.
        if (!errors.isEmpty())
        {
            return errors;
        }

        // Select current result document folder
        try
        {
            // The folder is selected before the document, because selectDocument looks for the key
            // within the current folder context.
            sectionForm.selectFolderAdaptDomain(resultDoc.getParent());
        }
        catch (PrivatePublicException ppx)
        {
            log.error(ppx.getMessageKey());

            ActionMessage error = new ActionMessage("myprospect.error.cant_load_section");
            errors.add("org.apache.struts.action.GLOBAL_MESSAGE", error);

            return errors;

        }

        // Select current result document
        log.info(new StringBuffer().append("Resultdoc: ").append(resultDoc.getForeignKey().fetchIdAsString())
                .toString());
        try
        {
            sectionForm.selectDocument(resultDoc.getForeignKey().fetchIdAsString());
        }
        catch (PrivatePublicException ppx)
        {
            ActionMessage error = new ActionMessage(ppx.getMessageKey());
            errors.add("org.apache.struts.action.GLOBAL_MESSAGE", error);

            return errors;

        }
        // Populate remaining fields in form
        sectionForm.setNewSection(false);

        // Returns null on success, not an empty list. The caller checks for both.
        return null;
    }

    private void initializeDocumentHandler(MyProspectSectionForm sectionForm,
                                           HttpServletRequest request,
                                           ActionErrors errors)
    {
        // A form whose folder data is already loaded is left as it is, so calling this twice does
        // not reload it.
        if (sectionForm.isDocumentHandlerInitialized())
        {
            return;
        }
        try
        {
            sectionForm.initializeDocumentHandler(request);
        }
        catch (LocalizedException e)
        {
            // Show error message
            String errorMessage = e.getMessage();
            log.error(errorMessage);

            ActionMessage error = new ActionMessage("myprospect.error.cant_load_section");
            errors.add("org.apache.struts.action.GLOBAL_MESSAGE", error);

        }
    }
    
    @Override
    protected String getTabName()
    {
        return "MyProspect";
    }
    
}
