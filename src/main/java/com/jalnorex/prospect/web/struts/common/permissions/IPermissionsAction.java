package com.jalnorex.prospect.web.struts.common.permissions;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionMapping;

/**
 * An action that edits permissions through the permissions page; PermissionsAction calls these
 * on the class the PermissionsBean names when the page is saved or cancelled.
 */
public interface IPermissionsAction {

    /**
     * Looked up by name on a new instance made with the no-arg constructor; returning true lets
     * PermissionsAction reset the bean.
     */
    public boolean savePermissionsCallback(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response);

    public boolean cancelPermissionsCallback(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response);
}
