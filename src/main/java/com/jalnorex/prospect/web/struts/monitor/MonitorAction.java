/*
 * Opens a monitor tab. It makes sure the session holds a MonitorPageBean, which FilterAction later
 * relies on, and loads the user's stored task and job filter words once. It then has the tab
 * helper clone the filter word for the chosen tab and applies the user's preferences for page size
 * and case sensitivity. Finally it builds the server and date dropdowns, clears the filter flags,
 * and forwards to ServerSelection.
 */
package com.jalnorex.prospect.web.struts.monitor;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.ldap.PrivilegesBean;
import com.jalnorex.prospect.web.common.exception.ForwardRuntimeException;
import com.jalnorex.prospect.web.monitor.DBAccess;
import com.jalnorex.prospect.web.monitor.cache.repository.Server;
import com.jalnorex.prospect.web.monitor.cache.repository.Servers;
import com.jalnorex.prospect.web.monitor.cache.service.FilterWord;
import com.jalnorex.prospect.web.monitor.cache.service.helper.AbsTab;
import com.jalnorex.prospect.web.monitor.cache.service.helper.Authentication;
import com.jalnorex.prospect.web.struts.common.PreferencesBean;
import com.jalnorex.prospect.web.struts.common.Select;
import com.jalnorex.prospect.web.struts.common.SubtabAction;

import java.rmi.RemoteException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.util.LabelValueBean;

public final class MonitorAction extends MonitorBaseAction 
	implements SubtabAction{

   public ActionForward dispatchMon(ActionMapping mapping,
      ActionForm form, HttpServletRequest request,
      HttpServletResponse response) {

      String monitorType = getTabItemSelection(request);
      
      HttpSession session = request.getSession();
      PreferencesBean ppBean = (PreferencesBean) session.getAttribute(
         "preferencesBean");
      PrivilegesBean pvBean = (PrivilegesBean) request.getSession().
      getAttribute("corePrivileges");

      // The bean is created once per session and reused on later requests, so the filter words
      // loaded into it are kept between tabs.
      MonitorPageBean mpBean = (MonitorPageBean)session.getAttribute("monitorPageBean");
      if (mpBean == null){
         mpBean = new MonitorPageBean();
         session.setAttribute("monitorPageBean", mpBean);
      }

      // The help check runs after the bean exists, but before the monitor type or filter word is
      // changed.
      if (monitorType.equalsIgnoreCase("monitor help")) {
         return (mapping.findForward("monitor_help"));
      }
 

      mpBean.setMonitorType(monitorType);
      
      try {    
         // This must run first: the steps below write into this filter word, and getServerSelect
         // reads its user to check server privileges.
         mpBean.setFilterWord(cloneFilterWord(mpBean, ppBean,
         	monitorType, pvBean));
         mpBean.getFilterWord().setMonitorType(monitorType);

         setMaxNumberPerPage(mpBean, ppBean);

         mpBean.getFilterWord().getSortingObj().setSortingCaseSensitive(
            ppBean.isSortingCaseSensitive());
         mpBean.getFilterWord().setNameMatchCaseSensitive(
            ppBean.isNameMatchCaseSensitive());

         // Each select is installed before its matching setSelected call, which reads from it.
         mpBean.setServerSelect(getServerSelect(mpBean));
         mpBean.setSelectedServerOptionValue();
         mpBean.setDatePrefixSelect(getDatePrefixSelect());
         mpBean.setSelectedDatePrefixOptionValue();
         mpBean.setDateUnitSelect(getDateUnitSelect());
         mpBean.setSelectedDateUnitOptionValue();
         
         // Both filter flags are cleared every time a tab is entered.
         mpBean.setApplyFilter(false);
         mpBean.setApplyFilterReset(false);
         
      } catch (LocalizedException dbex) {
         // Every error is saved for display, and the request still goes to ServerSelection.
         createAndSaveActionError(dbex, request);

      } catch (ForwardRuntimeException ex) {
         createAndSaveActionError(ex.getMessage(),
            ex.getParameterList(), request);
      } catch (Exception e) {
         createAndSaveActionError("monitor.exception.general",
            new String[] { getStackTrace(e) }, request);
      }
      return mapping.findForward("ServerSelection");
   }


   
   /**
    * A page size of zero or a value that cannot be parsed (including null) becomes 10; other
    * values, including negative ones, are used as given. For example, "abc" gives 10 and "25"
    * gives 25. The value actually used is then written back to the preferences.
    */
   private void setMaxNumberPerPage(MonitorPageBean mpBean, PreferencesBean ppBean){
      try{
         int i = Integer.parseInt(ppBean.getMaxNumPerPage());
         if (i == 0){
         	mpBean.getFilterWord().setMaxNumPerPage(10);
         } else {
         	mpBean.getFilterWord().setMaxNumPerPage(i);
         }
      } catch (NumberFormatException ex){
      	mpBean.getFilterWord().setMaxNumPerPage(10);
      }
      
      ppBean.setMaxNumPerPage(Integer.toString(mpBean.getFilterWord().getMaxNumPerPage()));
      
   }   
   
   /**
    * Lists servers by the same privilege rules as FilterAction.setServerSelect, but no earlier
    * selection is restored.
    */
   private Select getServerSelect(MonitorPageBean mpBean)
   	throws LocalizedException, RemoteException{
      
   		Server[] list = Servers.getInstance().getServers();
      Select select = new Select(list.length);
      for (int i = 0; i < list.length; i++) {
         Server sv = list[i];
        
         if (sv.getDataSource().isEnterprise()){
         	select.addOption(sv.getDataSource().getWebLabel(),
         		Integer.toString(sv.getId()), sv);
         	
         } else {
            if (new Authentication().isHavingServerPrivilege(mpBean.getFilterWord().getUser().getName(),
               sv.getDataSource().getName())){
            select.addOption(sv.getDataSource().getName(),
            	Integer.toString(sv.getId()), sv);
            }
         }
      }
      return select;
   }
   
   private Select getDatePrefixSelect(){
      String[] prifix = new String[]{"older than", "in last"};
      return getSelect(prifix);
   }
   
   private Select getDateUnitSelect(){
      String[] unit = new String[]{"hour(s)", "day(s)", "week(s)", "month(s)"};
      return getSelect(unit);
   }
   
   /**
    * Each string is used as the label, the value and a LabelValueBean object. FilterAction tests
    * that object for null to tell whether a date option was selected.
    */
   private Select getSelect(String[] array){
      Select select = new Select(array.length);
      int n = array.length;
      for (int i = 0; i< n; i++){
         select.addOption(array[i], array[i], new LabelValueBean(array[i], array[i]));
      }
      return select;
   }
   
   /**
    * Both stored filter words are loaded if needed, and then the helper for this monitor type
    * builds the filter word the bean will use.
    */
   private FilterWord cloneFilterWord(MonitorPageBean mpBean, PreferencesBean ppBean,
   	String monitorType, PrivilegesBean pvBean)
   	throws LocalizedException {   
      loadFilterWordFromDB(mpBean, ppBean, pvBean);
      return AbsTab.create(monitorType).cloneFilterWord(mpBean);
   }   

   /**
    * The bean's loaded flags guard these reads, so tasks and jobs are each fetched from the
    * database independently and only while their flag is false.
    */
   private void loadFilterWordFromDB(MonitorPageBean mpBean,
      PreferencesBean ppBean, PrivilegesBean pvBean) throws LocalizedException {
      
      if (!mpBean.isFilterWord4TasksLoaded()){
         mpBean.setFilterWord4Tasks(loadFilterWord(ppBean, "tasks", pvBean));
      } 
      
      if (!mpBean.isFilterWord4JobsLoaded()){
         mpBean.setFilterWord4Jobs(loadFilterWord(ppBean, "jobs", pvBean));
      }
      
   }

   private FilterWord loadFilterWord(PreferencesBean ppBean, 
   		String monitorType, PrivilegesBean pvBean) 
   		throws LocalizedException {
      FilterWord fw = new FilterWord(ppBean.getUser(), monitorType, pvBean);
      DBAccess da = new DBAccess();
      // If no stored record was loaded, the info record is inserted under both "jobs" and "tasks",
      // whichever type is being loaded. setFilterWord then runs either way.
      boolean successful = da.loadFilterWordInfo(fw.getFilterWordInfo());
      if  (!successful){
      	da.insertFilterWordToDB(fw.getFilterWordInfo(), "jobs");
      	da.insertFilterWordToDB(fw.getFilterWordInfo(), "tasks");
      }
      fw.setFilterWord();
      return fw;
   }   
   
   /**
    * Returns the user's default monitor page from the preferences, lower-cased.
    */
   public String getDefaultSubtab(PreferencesBean ppBean){
   	return ppBean.getDefaultPage4Monitor().toLowerCase();
   }
}
