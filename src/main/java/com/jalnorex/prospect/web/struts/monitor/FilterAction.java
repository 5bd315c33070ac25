/*
 * Handles a submitted monitor filter form using the MonitorPageBean kept in the session. It works
 * out which button was used (Search, SetAsDefault or Reset) and runs the matching handler. Search
 * and SetAsDefault first copy the form's selections into the bean's FilterWord. Search and Reset
 * then rebuild the page list from that filter word, and SetAsDefault and Reset also write the
 * result through DBAccess. Because the page list is built from the filter word, the form values
 * must be copied in before setPageInfo runs.
 */
package com.jalnorex.prospect.web.struts.monitor;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.web.common.exception.ForwardRuntimeException;
import com.jalnorex.prospect.web.monitor.DBAccess;
import com.jalnorex.prospect.web.monitor.cache.repository.IType;
import com.jalnorex.prospect.web.monitor.cache.repository.Server;
import com.jalnorex.prospect.web.monitor.cache.repository.Servers;
import com.jalnorex.prospect.web.monitor.cache.repository.Status;
import com.jalnorex.prospect.web.monitor.cache.repository.User;
import com.jalnorex.prospect.web.monitor.cache.service.FilterWord;
import com.jalnorex.prospect.web.monitor.cache.service.IMonitorService;
import com.jalnorex.prospect.web.monitor.cache.service.IPageService;
import com.jalnorex.prospect.web.monitor.cache.service.MonitorService;
import com.jalnorex.prospect.web.monitor.cache.service.helper.AbsTab;
import com.jalnorex.prospect.web.monitor.cache.service.helper.Authentication;
import com.jalnorex.prospect.web.monitor.cache.service.helper.SubmitButton;
import com.jalnorex.prospect.web.struts.common.Select;

import java.rmi.RemoteException;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public final class FilterAction extends MonitorBaseAction {

   public ActionForward dispatchMon(ActionMapping mapping, ActionForm form,
      HttpServletRequest request, HttpServletResponse response) {

      // MonitorAction creates this bean and its filter word; if either is missing, the redirect to
      // /Monitor.do lets that action build them before any filtering happens.
      MonitorPageBean mpBean = (MonitorPageBean)request.getSession().getAttribute("monitorPageBean");      
            
      if (mpBean == null || mpBean.getFilterWord() == null){
         return (new ActionForward("/Monitor.do", true));
      }
      
      
      SubmitButton filterSubmitBtn = SubmitButton.getType(mpBean.getFilterSubmitBtn());
      
      // hit Enter
      if (SubmitButton.getType(mpBean.getHitAdvancedEnter()) == SubmitButton.Search){
      	// Enter in the advanced fields replaces any submitted button value, so it always runs a
      	// search.
      	filterSubmitBtn = SubmitButton.Search;
      }
      
      // A null button type means no known button was sent, so the filter is left unchanged and the
      // help page is shown.
      if (filterSubmitBtn == null){
            return (mapping.findForward("monitor_help"));

      } 
      // Failures are saved as action errors instead of propagating, and the request still goes to
      // the monitor forward; the general case embeds the stack trace text built by getStackTrace.
      try {
         // Search and SetAsDefault both record the chosen dropdown options afterwards; Reset does
         // not. Any other button type runs no handler but still clears the in-processing flag.
         if (filterSubmitBtn == SubmitButton.Search){
            handleFilterSelection(request, mpBean);
            rememberFilter(mpBean);
         } else if (filterSubmitBtn == SubmitButton.SetAsDefault){
            handleSetAsDefault(request, mpBean);
            rememberFilter(mpBean);
         } else if (filterSubmitBtn == SubmitButton.Reset){
            handleReset(mpBean);
         }

         // This line is only reached when the handler did not throw, so after a failure the flag
         // keeps its earlier value.
         mpBean.setInProcessing(false);

      } catch (LocalizedException dbex) {
         createAndSaveActionError(dbex, request);
      } catch (ForwardRuntimeException ex) {
         createAndSaveActionError(ex.getMessage(),
            ex.getParameterList(), request);
      } catch (Exception e) {
         createAndSaveActionError("monitor.exception.general",
            new String[] { getStackTrace(e) }, request);
      }

      return mapping.findForward("monitor");
   }

   /**
    * Turns off refresh, copies the form into the filter word, rebuilds the page, marks the filter
    * as applied, rebuilds the server list, and then lets the helper for this tab update its
    * deleted-item info.
    */
   private void handleFilterSelection(HttpServletRequest request,
   																	  MonitorPageBean mpBean) 
   	throws LocalizedException, RemoteException {
      mpBean.setRefresh(false);

      // This must run before setPageInfo, because the page service is built from the filter word.
      getFilterWordData(mpBean);
      
      setPageInfo(mpBean);
      
      mpBean.setApplyFilter(true);
      
      setServerSelect(mpBean);

      AbsTab.create(mpBean.getMonitorType()).updateDeletedInfos4List(mpBean);
   }

   
   /**
    * Stores the current form values as the user's default filter and then has the tab helper
    * update the filter word; the page list is not rebuilt here.
    */
   private void handleSetAsDefault(HttpServletRequest request,
   											MonitorPageBean mpBean) 
   	throws LocalizedException {
      getFilterWordData(mpBean);
      mpBean.getFilterWord().setSetAsDefault(true);
      // This is called after the default flag is set and before getFilterWordInfo is read, so the
      // record passed to updateDefault is built after both changes.
      mpBean.getFilterWord().setFilterWordInfo();
      DBAccess da = new DBAccess();
      da.updateDefault(mpBean.getFilterWord().getFilterWordInfo());
      
      cloneFilterWord(mpBean);
   }

   /**
    * Form input is not read here: the filter word and the bean's filter fields are reset, the
    * reset record is stored, and the page is rebuilt from the reset filter.
    */
   private void handleReset(MonitorPageBean mpBean)
   	throws LocalizedException{
      mpBean.getFilterWord().reset();
      mpBean.resetFilterWord();
      DBAccess da = new DBAccess();
      da.updateMonReset(mpBean.getFilterWord().getFilterWordInfo());
      setPageInfo(mpBean);
   }   
   
   /**
    * Rebuilds the server dropdown from the Servers registry while keeping the user's earlier
    * choice by its label.
    */
   private void setServerSelect(MonitorPageBean mpBean)
   	throws LocalizedException, RemoteException{
      
      // The label is read before the old select is replaced below, because the new select does not
      // yet exist.
      String optionLabel = mpBean.getServerSelect().getSelectedOptionLabel();
      
      com.jalnorex.prospect.web.monitor.cache.repository.Server[] 
         svl = Servers.getInstance().getServers();
      // The capacity is the count of all servers, but servers the user has no privilege for are
      // left out, so fewer options may be added.
      Select select = new Select(svl.length);
      for (int i = 0; i < svl.length; i++){
         Server sv = svl[i];
         // Enterprise data sources are always listed, under their web label; the others are listed
         // under their own name, and only when the filter word's user has the server privilege.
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

      // For example, if "Prod" was selected and it is still listed with id 7, the value becomes
      // "7"; if no option has that label any more, the value becomes "0".
      select.setSelectedOptionValue(getSelectedOptioValue(select, optionLabel));
      
      mpBean.setServerSelect(select);
   }
   
   /**
    * Finds the Server attached to the option with this label and returns its id as text, or "0"
    * when no option matches.
    */
   private String getSelectedOptioValue(Select select, String optionLabel){
      com.jalnorex.prospect.web.monitor.cache.repository.Server sv 
         = (com.jalnorex.prospect.web.monitor.cache.repository.Server)
            select.getOptionObjectForLabel(optionLabel);
      if (sv == null){
         return Integer.toString(0);
      } else {
         return Integer.toString(sv.getId());
      }
   }  

   /**
    * Passes the bean to the helper for the current monitor type, which updates the bean's filter
    * word; this runs after a default has been saved.
    */
   private void cloneFilterWord(MonitorPageBean mpBean){
   	AbsTab.create(mpBean.getMonitorType()).updateFilterWord(mpBean);
   }   

   /**
    * Builds the page service for the current monitor type and filter word, then computes its
    * filtered and ordered item list. Both page-number fields are set to the service's current
    * page, and both view-action selections are cleared.
    */
   private void setPageInfo(MonitorPageBean mpBean)
   	throws LocalizedException {
   	IMonitorService ms = new MonitorService(mpBean.getMonitorType());
		IPageService ps = ms.getPageService(mpBean.getFilterWord());
		ps.setFilteredOrderedItemList();
		mpBean.setPageObj(ps);
		mpBean.setCurrentPageNumTop(Integer.toString(mpBean.getPageObj().getCurrentPageNumber()));
		mpBean.setCurrentPageNumDown(Integer.toString(mpBean.getPageObj().getCurrentPageNumber()));
		mpBean.setViewActionTopSelect(null);
		mpBean.setViewActionDownSelect(null);
   }

   /**
    * The name match string is always copied. The owner, status, type and date fields are only
    * copied when advanced search is on, so in a simple search they keep their previous values.
    */
   private void getFilterWordData(MonitorPageBean mpBean) {
      FilterWord fw = mpBean.getFilterWord();
      fw.setNameMatchStr(mpBean.getNameMatchStr());
      if (mpBean.getFilterWord().isAdvancedSearch()){
         fw.setOwner(getOwner(mpBean));
         fw.setStatus(getStatus(mpBean));
         fw.setType(getType(mpBean));
         fw.setOlderThanPrefix(getDatePrefix(mpBean));
         fw.setDateRangeNum(mpBean.getDateRangeNum());
         fw.setDateUnitType(getDateUnitType(mpBean));
      }
   }
   
   /**
    * Records the options that are now selected in each dropdown, after the filter word has been
    * updated.
    */
   private void rememberFilter(MonitorPageBean mpBean) {
      mpBean.setSelectedOwnerOptionValue();
      mpBean.setSelectedStatusOptionValue();
      mpBean.setSelectedTypeOptionValue();
      mpBean.setSelectedDatePrefixOptionValue();
      mpBean.setSelectedDateUnitOptionValue();
   }
   
   /**
    * All five getters below prefer the object selected in their dropdown and fall back to the
    * value already in the filter word, so an empty selection keeps the earlier filter.
    */
   private User getOwner(MonitorPageBean mpBean){
      if ( mpBean.getOwnerSelect().getSelectedOptionObject() != null){
         return (User)mpBean.getOwnerSelect().getSelectedOptionObject();
      } else {
         return mpBean.getFilterWord().getOwner();
      }
   }
   
   private Status getStatus(MonitorPageBean mpBean){
      if ( mpBean.getStatusSelect().getSelectedOptionObject() != null){
         return (Status)mpBean.getStatusSelect().getSelectedOptionObject();
      } else {
         return mpBean.getFilterWord().getStatus();
      }
   }

   private IType getType(MonitorPageBean mpBean){
      if ( mpBean.getTypeSelect().getSelectedOptionObject() != null){
         return (IType)mpBean.getTypeSelect().getSelectedOptionObject();
      } else {
         return mpBean.getFilterWord().getType();
      }
   }
   
   /**
    * The option object is only used to test whether something is selected; the option value string
    * is what gets returned. getDateUnitType below works the same way.
    */
   private String getDatePrefix(MonitorPageBean mpBean){
      if ( mpBean.getDatePrefixSelect().getSelectedOptionObject() != null){
         return mpBean.getDatePrefixSelect().getSelectedOptionValue();
      } else {
         return mpBean.getFilterWord().getOlderThanPrefix();
      }
   }   
   
   private String getDateUnitType(MonitorPageBean mpBean){
      if ( mpBean.getDateUnitSelect().getSelectedOptionObject() != null){
         return mpBean.getDateUnitSelect().getSelectedOptionValue();
      } else {
         return mpBean.getFilterWord().getDateUnitType();
      }
   }
   
   
}
