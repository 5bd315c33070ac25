/*
 * Struts action that applies the server chosen on the monitor page. It verifies that the server
 * still exists and is reachable, fills the owner, status and type selects for it, then resets or
 * restores the filter word and sorting. It works on the MonitorPageBean stored in the session
 * under "monitorPageBean", not on the submitted form. When the filter word is a default or a
 * refresh is requested, it redirects to /FilterSelection.do with Search as the submit button;
 * otherwise, and after any error, it forwards to "monitor".
 */
package com.jalnorex.prospect.web.struts.monitor;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.ldap.PrivilegesBean;
import com.jalnorex.prospect.enterprise.folder.client.WmFolderManager;
import com.jalnorex.prospect.enterprise.folder.common.WmUser;
import com.jalnorex.prospect.enterprise.folder.impl.core.WmFolderManagerImpl;
import com.jalnorex.prospect.web.common.exception.ForwardRuntimeException;
import com.jalnorex.prospect.web.monitor.DBAccess;
import com.jalnorex.prospect.web.monitor.cache.repository.IType;
import com.jalnorex.prospect.web.monitor.cache.repository.Server;
import com.jalnorex.prospect.web.monitor.cache.repository.Servers;
import com.jalnorex.prospect.web.monitor.cache.repository.User;
import com.jalnorex.prospect.web.monitor.cache.service.IMonitorService;
import com.jalnorex.prospect.web.monitor.cache.service.MonitorService;
import com.jalnorex.prospect.web.monitor.cache.service.helper.SubmitButton;
import com.jalnorex.prospect.web.struts.common.Select;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public final class ServerAction extends MonitorBaseAction {
	
	public ActionForward dispatchMon(ActionMapping mapping, ActionForm form, HttpServletRequest request, HttpServletResponse response) {
		log.debug ("Monitor ServerAction");
		// Without a filter word the request is redirected to /Monitor.do before anything else is
		// touched.
		MonitorPageBean mpBean = (MonitorPageBean) request.getSession().getAttribute("monitorPageBean");
		if (mpBean.getFilterWord() == null) { 
			return new ActionForward("/Monitor.do", true);
		}
					
		// select by options
   		try {
   			// The redirect branch returns with this still true; the flag is cleared only when the
   			// method falls through normally.
   			mpBean.setInProcessing(true);
   			// handle server selection 
   			handleServerSelection(mpBean, request);
   			
   			// reset filterword if any of the filter criteria is applied
   			if (mpBean.isApplyFilterReset()) { 
	   			mpBean.getFilterWord().reset();
	   			mpBean.resetFilterWord();		
   			} 
   			// restore the filter word for the tab and it's 'current' value
	        mpBean.getFilterWord().updateFilterWord(); 
	        mpBean.setDateRangeNum(mpBean.getFilterWord().getDateRangeNum());
		    // Set again so that the next pass through this action resets the filter word and
		    // selects.
		    mpBean.setApplyFilterReset(true);
		    
		    // getCurrentServer runs a second time here and repeats both existence checks.
		    mpBean.getFilterWord().getSortingObj().setEnterprise(getCurrentServer(mpBean, request).getDataSource().isEnterprise());
		    
        	setSortingInfo(mpBean);
        	if (mpBean.getFilterWord().isSetAsDefault() || mpBean.isRefresh()) {
        		mpBean.setFilterSubmitBtn(SubmitButton.Search.toString());
   				return new ActionForward ("/FilterSelection.do", true);
        	}
   			mpBean.setInProcessing(false);
			
		} catch (LocalizedException e) {
       		createAndSaveActionError(e, request);
		} catch (ForwardRuntimeException e) {
       		createAndSaveActionError(e.getMessage(), e.getParameterList(), request);
       	} catch (Exception e) {
       		// Any other failure is shown as the general message carrying the stack trace.
       		createAndSaveActionError("monitor.exception.general", new String[]{getStackTrace(e)}, request);
       	} 
		return mapping.findForward("monitor");
	}
	
   	/**
   	 * The connection is checked before any bean state changes, so a failing check leaves the
   	 * previous server and selects in place. All server selections are cleared before this one is
   	 * marked at the end. Restricted owners are used only for an enterprise data source when the
   	 * privileges deny showing all users.
   	 */
   	private void handleServerSelection (MonitorPageBean mpBean, HttpServletRequest request) throws LocalizedException {
   		PrivilegesBean pvBean = (PrivilegesBean)request.getSession().getAttribute("corePrivileges");
   		Server sv = getCurrentServer(mpBean, request);
   		//checking the connection
   		DBAccess  db = new DBAccess();
   		db.checkConnection(sv.getDataSource().isEnterprise(), sv.getDataSource().getName());   		
    	Servers.getInstance().resetSelection();
    	mpBean.getFilterWord().setServer(sv);
    	IMonitorService ms = new MonitorService(mpBean.getMonitorType());    	
    	String name= request.getUserPrincipal().getName();
    	//show only restricted user tasks/schedules
		if( pvBean.isShowAllUsers() == false && sv.getDataSource().isEnterprise()){
			mpBean.setOwnerSelect(getSelect(getRestrictedOwnerList(name)));
		}
		else{
			mpBean.setOwnerSelect(getSelect(ms.getOwnerList(sv)));
		}
    	mpBean.setStatusSelect(getSelect(ms.getStatusList(sv)));
		mpBean.setTypeSelect(getSelect(ms.getTypeList(sv)));    	
    	mpBean.setApplyFilter(false);   	
    	sv.setSelected(true);
   	}
   	/**
   	 * Each option shows the name, uses the id as its string value and carries the object itself;
   	 * getCurrentServer reads that object back from the server select.
   	 */
   	private Select getSelect(List list) { 
   		Select select = new Select(list.size());
   		
   		for (Iterator it = list.iterator(); it.hasNext(); ) {
   			IType obj = (IType) it.next();
   			select.addOption(obj.getName(), Integer.toString(obj.getId()), obj);
   		}
   		return select;
   	}
   	/**
   	 * Puts an id-0 "all owners" entry first, so two restricted users give three options.
   	 */
   	private List getRestrictedOwnerList(String userName) throws LocalizedException{
   		WmFolderManager wmFM = WmFolderManagerImpl.getInstance();
		List users = wmFM.getRestrictedUsers(userName);
		List<User> al = new ArrayList<User>();
		User u = new User(0, "all owners");
		al.add(u);
		
		for(int i=0; i< users.size();i++){
			WmUser user =(WmUser) users.get(i);
			u = new User(user.getId(), user.getName() );
			al.add(u);
		}
		return al;
   	}
	/**
	 * If no server is selected, this clears the applied flag and throws datasourceNoInList. A
	 * server missing from the Servers registry throws datasourceDeleted with its data source name.
	 * dispatchMon catches both.
	 */
	private Server getCurrentServer(MonitorPageBean mpBean, HttpServletRequest request) {
		Server sv = (Server) mpBean.getServerSelect().getSelectedOptionObject();
		if (sv == null) {
			mpBean.setApplyFilter(false);
			throw new ForwardRuntimeException("monitor.error.datasourceNoInList");
		}
		if (Servers.getInstance().lookupById(sv.getId()) == null) {
			throw new ForwardRuntimeException("monitor.error.datasourceDeleted", new String[] {sv.getDataSource().getName()});
		}
		return sv;
	}
	
 	/**
 	 * The monitor type is set before the column index is recomputed.
 	 */
 	private void setSortingInfo(MonitorPageBean mpBean) {
   		mpBean.getFilterWord().getSortingObj().setMonitorType(mpBean.getMonitorType());
   		mpBean.getFilterWord().getSortingObj().setSortingColumnIndex();
 	}
}
