package com.jalnorex.prospect.web.struts.monitor;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.web.monitor.cache.repository.RptGrpStatus;
import com.jalnorex.prospect.web.monitor.cache.repository.RptStatus;
import com.jalnorex.prospect.web.monitor.cache.service.helper.AbsTab;
import com.jalnorex.prospect.web.monitor.cache.service.helper.Authentication;
import com.jalnorex.prospect.web.monitor.cache.service.helper.SelectedInfo;
import com.jalnorex.prospect.web.monitor.cache.service.helper.SubmitButton;
import com.jalnorex.prospect.web.monitor.cache.service.helper.UserPrivilege;

import java.rmi.RemoteException;
import java.util.Iterator;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * The monitor's delete of the selected jobs or tasks (Constants.ACTION_DELETION, where
 * ViewDispatchAction sends it). Opened, it lists them with the owners who must sign in. A sign-in
 * (Login) of an owner on the monitored server marks that owner's items authenticated; once every
 * owner has signed in, or the one signing in is the server's administrator, the authenticated items
 * (all of them for the administrator) are terminated and deleted, and leave the monitor's list.
 */
public final class DeleteAuthenticateAction extends MonitorBaseAction {

    public ActionForward dispatchMon(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) {

        HttpSession session = request.getSession();
        ViewPageBean vpBean = (ViewPageBean) form;
        // Anything but Login, including no button at all, only rebuilds the selected list and
        // shows the page again. This is how opening the action lists the items without deleting
        // anything.
        if (SubmitButton.getType(vpBean.getAuthenSubmitBtn()) != SubmitButton.Login) {
            vpBean.setSelectedList();
            return mapping.getInputForward();
        }

        String userName = vpBean.getUserName();
        try {
            String server = vpBean.getServer().getDataSource().getName();
            UserPrivilege up = new Authentication().getChalengeUserPrivilege(server, userName, vpBean.getPassword());
            // A password check alone does not pass: the user also needs admin or access rights on
            // that server, else the error names both user and server.
            if (!up.isRemoteAdmin() && !up.isRemoteAccess()) {
                createAndSaveActionError("monitor.error.signInFailed", new String[] {userName, server}, request);
                return mapping.getInputForward();
            }
            for (Iterator i = vpBean.getSelectedList().iterator(); i.hasNext(); ) {
                Object item = i.next();
                // Items are matched to the signer by exact owner name. Other owners' items and
                // items of other types are left as they are.
                if (item instanceof RptStatus && userName.equals(((RptStatus) item).getOwner().getName())) {
                    ((RptStatus) item).setAuthenticated(true);
                } else if (item instanceof RptGrpStatus && userName.equals(((RptGrpStatus) item).getOwner().getName())) {
                    ((RptGrpStatus) item).setAuthenticated(true);
                }
            }
            // Removing a name that is not in the list, as on a second sign-in by the same owner,
            // changes nothing.
            vpBean.getWillAuthenUserList().remove(userName);
            // An administrator goes straight to deletion even while other owners have not signed
            // in. Anyone else waits until no owner is left in the list.
            if (!up.isRemoteAdmin() && vpBean.getWillAuthenUserList().size() > 0) {
                return mapping.getInputForward();
            }
            new SelectedInfo(session).terminate(up.isRemoteAdmin(), true);
            MonitorPageBean mpBean = (MonitorPageBean) session.getAttribute("monitorPageBean");
            // Updates the session's monitorPageBean, so the monitor list shown after the "monitor"
            // forward no longer holds the deleted items.
            AbsTab.create(vpBean.getMonitorType()).addDeletedInfo(mpBean);
        } catch (LocalizedException e) {
            createAndSaveActionError(e, request);
            return mapping.getInputForward();
        } catch (RemoteException e) {
            createAndSaveActionError("monitor.exception.general", new String[] {e.getMessage()}, request);
            return mapping.getInputForward();
        }
        return mapping.findForward("monitor");
    }
}
