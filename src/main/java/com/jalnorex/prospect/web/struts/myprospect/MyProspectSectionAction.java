/*
 * Handles submissions of the section editor. It first refreshes derived form state: the schedule
 * association, the keep-updated and override flags, and a section name copied from the chosen
 * document. Then it branches on the button clicked. Add either appends a new Section or overwrites
 * the selected one in the session's EditMyProspectForm and redirects to EditMyProspect.do. Cancel
 * just redirects. Otherwise the section page is redisplayed with its document list refilled.
 * Sections live in a sorted map keyed by Integer ordinal, and a new section takes the highest
 * ordinal plus one.
 */
package com.jalnorex.prospect.web.struts.myprospect;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.myProspectClient.Section;
import com.jalnorex.prospect.enterprise.folder.client.WmDocument;
import com.jalnorex.prospect.web.struts.common.BaseAction;
import com.jalnorex.prospect.web.struts.common.Select;

import java.util.NoSuchElementException;
import java.util.SortedMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Action class to handle the MyProspect Section page.  This class uses the submitted
 * page fields and the button selection status to create, update, or go back to a MyProspect
 * section.
 *
 */
public class MyProspectSectionAction extends BaseAction {

    public ActionForward executeAction(ActionMapping mapping,
                                       ActionForm form,
                                       HttpServletRequest request,
                                       HttpServletResponse response)
    {

        log.debug("in edit myprospect section action ");
        MyProspectSectionForm sectionForm = (MyProspectSectionForm)form;
        // Recomputed on every request from the currently selected document, so the flag follows
        // the selection.
        boolean isValidReportResult = MyProspectHelper.isReportResultDocumentAssociatedWithSchedule(sectionForm.getSelectedDocument());
        sectionForm.setValidReportResult(isValidReportResult);
        
        // read the "Keep updated" checkbox from the request
        sectionForm.setKeepUpdated(MyProspectHelper.isKeepUpdated(request));
        
        // if the document changes, we need to reset this checkbox.
        if (sectionForm.getDocumentSelect().isSelectionChanged()) {
            // Only presence is tested, so any value, even empty, counts as checked. When the
            // selection is unchanged the form keeps its earlier value.
            String overrideViewSettings = request.getParameter("overrideViewSettings");

            if(overrideViewSettings != null){
                sectionForm.setOverrideViewSettings(true);
            }else{
                sectionForm.setOverrideViewSettings(false);
            }
        }
          

        // If CopyToSectionName is specified make sure the document is selected and
        // copy.
        if (sectionForm.isCopyToSectionName()) {
            Select documentSelect = sectionForm.getDocumentSelect();
            // The document's label becomes the section name only on the request where the
            // selection changed. Otherwise the copy flag is cleared.
            if (documentSelect.isSelectionChanged()) {
                String selectedDocumentName = documentSelect.getSelectedOptionLabel();
                sectionForm.setSectionName(selectedDocumentName);
            } else {
                sectionForm.setCopyToSectionName(false);
            }
        }

        String forwardTo = null;
        // Both addSection and saveSection dereference this, so the session attribute must exist
        // when the add button is clicked.
        EditMyProspectForm myForm = (EditMyProspectForm)request.getSession().getAttribute("EditMyProspectForm");

        if (sectionForm.wasAddSectionButtonClicked())
        {
            sectionForm.resetButtons();

            // isNewSection decides between appending a section and overwriting the one chosen on
            // the edit page.
            if (sectionForm.isNewSection())
                addSection(sectionForm, myForm, request);
            else
                saveSection(sectionForm, myForm, request);

            return new ActionForward("EditMyProspect.do", true);
        }
        else if (sectionForm.wasCancelButtonClicked())
        {
            sectionForm.resetButtons();
            return new ActionForward("EditMyProspect.do", true);
        }
        else
        {
            log.info("No buttons clicked, refresh form");
            forwardTo = "myProspectSection";
            // On a plain refresh, keepUpdated is forced back to true, overriding the value read
            // from the request above.
            sectionForm.setKeepUpdated(true);
            
            try
            {
                // A LocalizedException here becomes a saved action error, and the section page is
                // shown again.
                sectionForm.populateDocumentSelectIfReadable();
            }
            catch (LocalizedException e)
            {
				String errorMessage = e.getMessage();
				createAndSaveActionError(errorMessage, request);
				return mapping.findForward("myProspectSection");            	
            }
            
        }

        return mapping.findForward(forwardTo);

    }

    private void addSection(MyProspectSectionForm sectionForm, EditMyProspectForm myForm, HttpServletRequest request) {

        SortedMap sm = myForm.getSections();
        Integer lastKey = null;
        try {
            // lastKey throws NoSuchElementException on an empty map. It is caught so the first
            // section gets ordinal 1. With keys {1, 2, 5}, the new section gets 6.
            lastKey = (Integer) sm.lastKey();
        } catch (NoSuchElementException e) {
            // nothing to do
        }
        int lastKeyInt = 0;
        if (lastKey != null)
            lastKeyInt = lastKey.intValue();

        lastKeyInt++;

        WmDocument doc = sectionForm.getSelectedDocument();

        String overrideViewSettings = request.getParameter("overrideViewSettings");

        if(overrideViewSettings != null){
            sectionForm.setOverrideViewSettings(true);
        }else{
            sectionForm.setOverrideViewSettings(false);
        }


        Section s = new Section();
        s.setName(sectionForm.getSectionName());
        s.setOrdinal(lastKeyInt);
        s.setKeepUpdated(sectionForm.isKeepUpdated());
        // This needs a selected document. validateCustom adds an error when the add button is
        // clicked with none selected.
        s.setResultId(doc.getKey().getId());
        s.setResultName(doc.getName());
        s.setOverrideViewSettings(sectionForm.isOverrideViewSettings());

        // The section is stored under its ordinal, matching the Integer key type that lastKey
        // casts.
        sm.put(new Integer(s.getOrdinal()), s);





    }

    private void saveSection(MyProspectSectionForm sectionForm, EditMyProspectForm myForm, HttpServletRequest request) {

        WmDocument doc = sectionForm.getSelectedDocument();

        String[] selectedSections = myForm.getSelectedSections();
        // Only the first selected entry is used, parsed into the Integer map key; for example "3"
        // gives key 3.
        Section s = (Section)myForm.getSections().get(new Integer(selectedSections[0]));

        String keepUpdated = request.getParameter("keepUpdated");
        log.info("keepUpdated: " + keepUpdated);

        // Here any present value, even "false", sets keepUpdated, whereas executeAction applied
        // isKeepUpdated's on/yes/true test.
        if(keepUpdated != null)
            sectionForm.setKeepUpdated(true);
        else
            sectionForm.setKeepUpdated(false);

        String overrideViewSettings = request.getParameter("overrideViewSettings");

        if(overrideViewSettings != null){
            sectionForm.setOverrideViewSettings(true);
        }else{
            sectionForm.setOverrideViewSettings(false);
        }


        // The ordinal is left untouched, so an edited section keeps its position in the sorted
        // map.
        s.setName(sectionForm.getSectionName());
        s.setKeepUpdated(sectionForm.isKeepUpdated());
        s.setResultId(doc.getKey().getId());
        s.setResultName(doc.getName());
        s.setOverrideViewSettings(sectionForm.isOverrideViewSettings());

    }

    @Override
    protected String getTabName() {
        return "MyProspect";
    }



}
