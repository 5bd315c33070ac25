package com.jalnorex.prospect.web.struts.myprospect;

import com.jalnorex.prospect.web.struts.common.BaseAction;
import com.jalnorex.prospect.web.struts.common.PreferencesBean;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Action class to handle the MyProspect Favorite page.  This class just
 * forwards to the MyProspect Open action to display the MyProspect result
 * page for the user's favorited MyProspect.  If one does not exist, it
 * forwards to the favorite page.
 *
 */
public class FavoriteMyProspectAction extends BaseAction {

    /**
     * Sends the user straight to their favorite page when the session preferences name one,
     * otherwise to the page for choosing a favorite. The form is cast but not read here.
     */
    public ActionForward executeAction(ActionMapping mapping,
                                       ActionForm form,
                                       HttpServletRequest request,
                                       HttpServletResponse response) {

        log.debug("in edit myprospect action ");
        FavoriteMyProspectForm esForm = (FavoriteMyProspectForm)form;

        // Assumes the session already holds a PreferencesBean; if it is missing, the next line
        // throws a NullPointerException.
        PreferencesBean ppBean = (PreferencesBean)request.getSession().getAttribute("preferencesBean");
        String docId = ppBean.getFavoritePageDocId();

        log.info("DocId: " + docId);

        // A null or empty document id both mean no favorite is set. The Favorite=true flag tells
        // OpenMyProspect the page was reached through this path.
        if (docId == null || docId.equals(""))
            return mapping.findForward("favoriteMyProspect");
        else
            return new ActionForward("/OpenMyProspect.do?OpenPageId=" + docId + "&Favorite=true");

    }


    protected String getTabName() {
        return "MyProspect";
    }

}
