/*
 * Handles the save step of report scheduling in a Struts web flow. It reads the submitted SaveForm
 * and the reporting and schedule-editing forms kept in the HTTP session, then acts on the form's
 * operation string. For a save or overwrite it checks the name and the user's privileges, builds a
 * WmScheduleValue from the editing form (time window, included days, frequency, folders) and the
 * report being scheduled, and creates or updates it through a report-definition session bean found
 * over JNDI. A clash with a schedule stored under the same name and folder is stored only after
 * the user confirms, tracked across requests by the form's mustConfirmOverwrite flag. A stored
 * schedule's key is then registered with the folder manager.
 */
package com.jalnorex.prospect.web.struts.reporting.scheduling;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.ldap.PrivilegesBean;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefinitionSession;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefinitionSessionHome;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmScheduleDateTimeScope;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmScheduleIncludeDays;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmScheduleOptions;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmSchedulePk;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmScheduleValue;
import com.jalnorex.prospect.enterprise.folder.client.WmDocumentForeignKey;
import com.jalnorex.prospect.enterprise.folder.client.WmFolder;
import com.jalnorex.prospect.enterprise.folder.client.WmKey;
import com.jalnorex.prospect.enterprise.folder.impl.core.WmFolderManagerImpl;
import com.jalnorex.prospect.enterprise.folder.impl.wrapper.WmDocumentKey;
import com.jalnorex.prospect.enterprise.folder.impl.wrapper.WmFolderKey;
import com.jalnorex.prospect.web.persistence.ConfigurationException;
import com.jalnorex.prospect.web.persistence.ConnectionException;
import com.jalnorex.prospect.web.struts.common.BaseAction;
import com.jalnorex.prospect.web.struts.common.PreferencesBean;
import com.jalnorex.prospect.web.struts.reporting.ReportingForm;

import java.rmi.RemoteException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.ejb.CreateException;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;

/**
 * Apart from the logger the action keeps no fields; per-request data lives in the SaveForm passed
 * in and in the forms held in the HTTP session.
 */
public class SaveScheduleAction extends BaseAction {
    
    private final static Log _log = LogFactory.getLog(SaveScheduleAction.class);
    
   	/**
   	 * Dispatches on the SaveForm operation string, and each handled branch sets the operation to
   	 * null once acted on so the value is not reused later. A null or unknown operation changes
   	 * nothing and redisplays the save page. Only "cancel" goes to the editSchedule forward; every
   	 * other outcome, errors included, returns saveSchedule.
   	 */
   	public ActionForward executeAction(ActionMapping mapping,
                                          ActionForm form,
                                          HttpServletRequest request,
                                          HttpServletResponse response) {

		_log.debug("save schedule started...");
        
        SaveForm sf = (SaveForm) form;
        
        // Both session forms are read under fixed attribute names on every request, but only the
        // save path uses them.
        ReportingForm reportingForm = (ReportingForm) request.getSession().getAttribute("OpenReportingForm");
        EditScheduleForm editScheduleForm = (EditScheduleForm) request.getSession().getAttribute("EditScheduleForm");
        
        // check if they were asked if they want to overwrite and they clicked on something other than overwrite or dont_overwrite,
        // generate a new error message
        if(sf.isMustConfirmOverwrite() && !"dont_overwrite".equals(sf.getOperation()) && !"overwrite".equals(sf.getOperation())) {
            
            ActionErrors actionErrors = new ActionErrors();
            actionErrors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("scheduling.error.please_specify_overwrite_or_not", sf.getScheduleName()));
            saveErrors(request, actionErrors);
            return mapping.findForward("saveSchedule");
        }
          
        if ("edit_schedule".equals(sf.getOperation())) {
            sf.setOperation(null);
            sf.setEditSchedule(true);
        } else if ("edit_result".equals(sf.getOperation())) {
            sf.setOperation(null);
        } else if ("dont_overwrite".equals(sf.getOperation())) {
            // Declining drops the pending confirmation, so the next save looks for a clash from
            // scratch.
            sf.setOperation(null);
            sf.setMustConfirmOverwrite(false);
        } else if ("set_schedule".equals(sf.getOperation())) {
            // Leaves edit mode and forgets the folder key of any previously loaded schedule.
            sf.setOperation(null);
            sf.setEditSchedule(false);
            sf.setLoadedScheduleFolderKey(null);
        } else if ("save".equals(sf.getOperation()) || "overwrite".equals(sf.getOperation())) {

            sf.setEditSchedule(false);
            
            // validate form fields
            ActionErrors actionErrors = validateFormForSave(sf);
            // validateFormForSave returns null when the form is valid, so any non-null result
            // means there are errors to show.
            if (actionErrors != null) {
                saveErrors(request, actionErrors);
                return mapping.findForward("saveSchedule");
            }
            
            // check if they can save to the vault
            PrivilegesBean pvBean = (PrivilegesBean)request.getSession().getAttribute("corePrivileges");
            // A public schedule needs the vault edit privilege and a private one the personal
            // documents privilege; both checks run before anything is built or stored.
            if (pvBean.isCanEditVaultDocuments() == false && sf.isPublic()) {
                createAndSaveActionError("scheduling.error.noVaultEditPrivilege", request);        
                return mapping.findForward("saveSchedule");
            }
            
            // check if they can save to personal
            if (pvBean.isCanOwnPersonalDocuments() == false && sf.isPrivate()) {
                createAndSaveActionError("scheduling.error.noPersonalDocsPrivilege", request);        
                return mapping.findForward("saveSchedule");
            }
            
            // saveSchedule returns null both after storing and after raising the overwrite prompt;
            // in the second case nothing was stored and mustConfirmOverwrite is now true, which
            // the check at the top of this method enforces on the next request.
            actionErrors = saveSchedule(sf, editScheduleForm, reportingForm, request); 
    		if (actionErrors != null) {
                saveErrors(request, actionErrors);
                return mapping.findForward("saveSchedule");
            }
            
            //clean the operation field so that it will not be used 
            //the next time this page is used.
            sf.setOperation(null);
        } else if ("cancel".equals(sf.getOperation())) {
            
            // Cancelling leaves the save page for the schedule editor without touching any other
            // flag.
            sf.setOperation(null);
            return mapping.findForward("editSchedule");
        }
        
        return mapping.findForward("saveSchedule");
    }
    
    /**
     * Only the schedule name is checked: any non-empty string passes, including one made of spaces
     * only, while a null or empty name yields one error keyed to the scheduleName field.
     */
    private ActionErrors validateFormForSave(SaveForm sf) {
        
        ActionErrors actionErrors = null;
        
        // validate sechedule name is specified
        if (sf.getScheduleName() != null && sf.getScheduleName().length() != 0) {
            return null;
        }
        
        actionErrors = new ActionErrors();
        
        actionErrors.add("scheduleName", new ActionMessage("scheduling.error.no_shedule_name_specified"));
        
        return actionErrors;
    }
        
    /**
     * Builds the schedule value, then looks for a stored schedule with the same name in the chosen
     * folder. No match: create it. Match with a pending prompt: only an explicit overwrite
     * proceeds. Match after the name or folder changed: raise the prompt and store nothing. Match
     * otherwise: update that schedule. Returns null on success or when the prompt is raised,
     * otherwise the errors to display.
     */
    private ActionErrors saveSchedule(SaveForm sf, EditScheduleForm editScheduleForm, ReportingForm rf, HttpServletRequest request) 
	{
        _log.info("Beginning save schedule");

		Object o; // generic object helper
		ActionErrors actionErrors = null;

        // Read from the same session attribute as the caller's editScheduleForm, so both names
        // refer to the same form object within this request.
        EditScheduleForm esForm = (EditScheduleForm)request.getSession().getAttribute("EditScheduleForm");

		// generate the value object and manually populate
        WmScheduleValue wmScheduleValue = new WmScheduleValue();
        
		try {        
            // If the entered start date and time cannot be parsed, the current time is used
            // instead, so no error is raised here.
            wmScheduleValue.setDateTimeScope(createDateTimeScope(esForm));
            wmScheduleValue.setIncludes(createIncludes(esForm));

	        WmDocumentForeignKey documentForeignKey = null;
	        // The scheduled document is the open report group's document key when there is a
	        // group, otherwise the report definition's own key; either is cast to
	        // WmDocumentForeignKey.
	        if (rf.getReportGroup() != null){
	        	o = rf.getReportGroup().fetchDocFk();
	        }else {
	        	o = rf.getWmReportDefPk();
	        }

            wmScheduleValue.setScheduledDocumentKey((WmDocumentForeignKey)o);

            // An unknown frequency type throws IllegalStateException here, which the generic catch
            // below turns into the internal error message.
            WmScheduleOptions options = createWmScheduleOptions(sf, editScheduleForm, request);
            wmScheduleValue.setOptions(options);
		    wmScheduleValue.setName(sf.getScheduleName()); 
            wmScheduleValue.setUserName(request.getUserPrincipal().getName());

            // When the override is disabled its scope is cleared on the session form itself before
            // copying, so the value carries a null override and the session form keeps that null
            // afterwards.
            if (esForm.getDateTimeScopeOverride().isEnable() == false) esForm.getDateTimeScopeOverride().setDateTimeScope(null);
            wmScheduleValue.setDateTimeScopeOverride(esForm.getDateTimeScopeOverride().getDateTimeScope());

            // An edited schedule starts with the key held on the form; a name clash below replaces
            // it with the key found in the store.
            if (sf.getIsNewSchedule() == false) {
                wmScheduleValue.setSchedulePk(sf.getSchedulePk());
            }

            WmSchedulePk schedulePK = null;
            
            WmFolderKey fk = sf.getSelectedFolder().getFolderForeignKey();
            
            // A null key means no schedule with this name exists in the target folder.
            WmSchedulePk existingSchedulePK = getSchedulePK(sf.getScheduleName(), fk);
            
            if (existingSchedulePK == null) {            
                schedulePK = saveScheduleToDB(wmScheduleValue); 
                _log.info("Saved schedule PK ID " + schedulePK.getId());
                sf.setSaved(true);
            } else {
                
                // if they already clicked overwrite
                if (sf.isMustConfirmOverwrite()) {
                
                    // With the prompt pending only an explicit overwrite proceeds; the flag is
                    // cleared so the next save does not ask again.
                    if ("overwrite".equals(sf.getOperation()) == false) {
        		        actionErrors = new ActionErrors();
                        actionErrors.add(ActionErrors.GLOBAL_MESSAGE, new ActionMessage("scheduling.error.please_specify_overwrite_or_not", sf.getScheduleName()));
                        return actionErrors;
                    } else {
                        sf.setMustConfirmOverwrite(false);
                    }
                    
                } else if (sf.isNameChanged() || sf.isFolderKeyChanged()) {
                    // A clash after the name or folder changed would replace a different schedule,
                    // so the prompt flag is set and null returned without storing; a clash with
                    // both unchanged is the schedule being edited and falls through to the update.
                    sf.setMustConfirmOverwrite(true);
                    return null;
                }
                
                _log.info("StartDate: " + wmScheduleValue.getDateTimeScope().getFirstDateTime().toString());
                // The stored key wins over any key from the form, so the update targets the
                // schedule found by name and folder.
                wmScheduleValue.setSchedulePk(existingSchedulePK);
                schedulePK = updateScheduleToDB(wmScheduleValue); 
                _log.info("Saved schedule PK ID " + schedulePK.getId());
                sf.setSaved(true);
            }

            // document to folder manager
            // handle save to folder
            if (schedulePK != null) { // STORE TO FOLDER MANAGER

		  		// The schedule id is reused as the folder manager's document key, under the
		  		// "Schedule" type; a new schedule is created there and a replaced one updated.
		  		WmKey dk = new WmDocumentKey(schedulePK.getId());
                if (existingSchedulePK == null) {
		    	    WmFolderManagerImpl.getInstance().createDocument(dk, "Schedule");
                } else {
		    	    WmFolderManagerImpl.getInstance().updateDocument(dk, "Schedule");
                }
			} else {
                actionErrors = new ActionErrors();
    			_log.warn("Save failed! ");
    		    actionErrors.add("scheduleError", new ActionMessage("scheduling.error.internal"));
            }
        } catch (LocalizedException lex) { // catch exceptions from jam layer
            _log.error("SaveSchedule: Exception from JAM layer. " + lex.getMessage());
            actionErrors = new ActionErrors();
                actionErrors.add(ActionErrors.GLOBAL_MESSAGE, 
                    new ActionMessage("general.localizedexception", lex.getMessage()));
        } catch (Exception e) {
            // Anything else, including IllegalStateException for an unknown frequency and
            // NumberFormatException from a non-numeric frequency field, becomes the generic
            // internal error keyed to scheduleError.
            actionErrors = new ActionErrors();
			_log.warn("Save schedule failed!");
            e.printStackTrace();
		    actionErrors.add("scheduleError", new ActionMessage("scheduling.error.internal"));
		}
        return actionErrors;
    }
    
    /**
     * Combines fixed defaults with a periodicity code and frequency chosen from the edit form's
     * frequency type, compared case-sensitively. Example: type "Daily" with day field "3" gives
     * periodicity "D" and frequency 3; "Once" gives "O" and 1.
     */
    private WmScheduleOptions createWmScheduleOptions(SaveForm sf, EditScheduleForm editScheduleForm, HttpServletRequest request)
        throws LocalizedException, IllegalStateException 
    {
        WmScheduleOptions options = new WmScheduleOptions();
        
        try {

            options.setDescription(sf.getScheduleDesc());
            
            // These defaults apply to every schedule; only the frequency is overwritten by the
            // branches below.
            options.setActive(true);
            options.setRunMode("S");
            options.setRetrieveMode("I");
            options.setFrequency(1);
        
            String freqType = editScheduleForm.getSelectedRunFreqType();
        
            if("Daily".equals(freqType)){
                options.setPeriodicity("D");
                String selectedRunFreqDay = editScheduleForm.getSelectedRunFreqDay();
                options.setFrequency(Integer.parseInt(selectedRunFreqDay));
            }
             else if("Weekly".equals(freqType)){
                options.setPeriodicity("W");
                String selectedRunFreqWeek = editScheduleForm.getSelectedRunFreqWeek();
                options.setFrequency(Integer.parseInt(selectedRunFreqWeek));

            }
             else if("Hourly".equals(freqType)){
                options.setPeriodicity("H");
                String selectedRunFreqHour = editScheduleForm.getSelectedRunFreqHour();
                options.setFrequency(Integer.parseInt(selectedRunFreqHour));
            }
             else if("Sub Hourly".equals(freqType)){
                options.setPeriodicity("S");
                String selectedRunFreqSubHour = editScheduleForm.getSelectedRunFreqSubHour();
                // The entered value is multiplied by 60: an entry of "15" is stored as frequency
                // 900.
                options.setFrequency(Integer.parseInt(selectedRunFreqSubHour) * 60);
            }
            else if("Once".equals(freqType)){
                options.setPeriodicity("O");
                options.setFrequency(1);
            }
            else if("Monthly".equals(freqType)) {
                String weekDay = editScheduleForm.getSelectedRunFreqMonthWeekDay();
                
                // Monthly chooses "M" when the month weekday selection is "Day" and "A" for any
                // other selection; the month field supplies the frequency.
                if("Day".equals(weekDay)){
                    options.setPeriodicity("M");
                } else {
                    options.setPeriodicity("A");
                }
                
                String freqMonthMonth = editScheduleForm.getSelectedRunFreqMonthMonth();
                options.setFrequency(Integer.parseInt(freqMonthMonth));
            } else {
                // Any other type, null included, stops the build with an IllegalStateException.
                throw new IllegalStateException("Frequency type is unknown: " + freqType);
            }
        
            // set folder pk
            WmFolderKey folderPK = sf.getSelectedFolder().getFolderForeignKey();
            // The schedule is stored in the folder picked on the save form, while results go to
            // the folder picked on the edit form, resolved from the folder select by its submitted
            // value.
            _log.debug("folderPK  = "+folderPK.getId());

            // set results folder pk
            WmFolder resultsFolder = (WmFolder) editScheduleForm.getFolderSelect().
            getOptionObjectForValue(editScheduleForm.getReportResultsFolder());
            WmFolderKey resultsFolderPK = resultsFolder.getFolderForeignKey();
        
            options.setFolderPk(folderPK);
            options.setReportResultFolderPk(resultsFolderPK);

            options.setResultName("dummy");
            String autoOrganize = editScheduleForm.getAutoOrganize();
            options.setAutoOrganize(autoOrganize);
            
            return options;
        } catch (LocalizedException lex) { // catch exceptions from jam layer
            _log.error("createWmScheduleOptions: Exception from JAM layer. " + lex.getMessage());
            throw lex;
        }        

    }
    
    /**
     * Each call makes a fresh InitialContext and session bean, and nothing is cached between
     * calls. A JNDI lookup failure becomes ConfigurationException; remote and create failures
     * become ConnectionException.
     */
    private WmSchedulePk saveScheduleToDB(WmScheduleValue wmScheduleValue)
    throws LocalizedException {
        WmSchedulePk schedulePK = null;
        try {
            _log.info("begin saveScheduleToDB");
            
            InitialContext context=new InitialContext();
            WmReportDefinitionSessionHome rdfsHome 	= (WmReportDefinitionSessionHome)
            		context.lookup("WmReportDefinitionHome");

           	WmReportDefinitionSession repDefSession 	= rdfsHome.create();
        
            _log.info("Right before the save!");       
          
            schedulePK = repDefSession.createSchedule(wmScheduleValue);
            
            _log.debug("Created schedule :" + schedulePK.getId());
        }
        catch (NamingException ne) {
            throw new ConfigurationException("Could not look up WmReportDefinitionHome for saving scedule!", ne);
        }
        catch (RemoteException re) {
            throw new ConnectionException("Could not save schedule", re);
        }
        catch (CreateException ce) {
            throw new ConnectionException("Could not save schedule", ce);
        }

        return schedulePK;
    }
    

   /**
    * Same lookup pattern as saveScheduleToDB; the session is asked for a schedule's key by name
    * within a folder, and the caller treats a null result as no clash.
    */
   private WmSchedulePk getSchedulePK(String scheduleName, WmFolderKey  folderId)
    throws LocalizedException {
        WmSchedulePk schedulePK = null;
        try {           
            InitialContext context=new InitialContext();
            WmReportDefinitionSessionHome rdfsHome 	= (WmReportDefinitionSessionHome)
            		context.lookup("WmReportDefinitionHome");

           	WmReportDefinitionSession repDefSession 	= rdfsHome.create();
        
          
            schedulePK = repDefSession.getSchedulePK(scheduleName,folderId);
            
        }
        catch (NamingException ne) {
            throw new ConfigurationException("Could not look up schedulePK", ne);
        }
        catch (RemoteException re) {
            throw new ConnectionException("Could not look up schedulePK", re);
        }
        catch (CreateException ce) {
            throw new ConnectionException("Could not look up schedulePK", ce);
        }

        return schedulePK;
    }

    
    /**
     * Same lookup pattern as saveScheduleToDB; the value passed in already carries the key of the
     * schedule being replaced, and the returned key is what gets registered with the folder
     * manager.
     */
    private WmSchedulePk updateScheduleToDB(WmScheduleValue wmScheduleValue)
        throws LocalizedException 
    {
        WmSchedulePk schedulePK = null;
        try {            
            _log.info("begin saveScheduleToDB");            
            InitialContext context=new InitialContext();
            WmReportDefinitionSessionHome rdfsHome = (WmReportDefinitionSessionHome)
            		context.lookup("WmReportDefinitionHome");

           	WmReportDefinitionSession repDefSession 	= rdfsHome.create();
                
            _log.info("Right before the save!");              
            schedulePK = repDefSession.updateSchedule(wmScheduleValue);            
            _log.debug("Created schedule :" + schedulePK.getId());
        }
        catch (NamingException ne) {
            throw new ConfigurationException("Could not look up WmReportDefinitionHome for saving scedule!", ne);
        }
        catch (RemoteException re) {
            throw new ConnectionException("Could not save schedule", re);
        }
        catch (CreateException ce) {
            throw new ConnectionException("Could not save schedule", ce);
        }

        return schedulePK;
    }

    private WmScheduleValue makeDummySchedule(HttpSession session) 
        throws LocalizedException {
            WmScheduleValue v = new WmScheduleValue();
            try {
                PreferencesBean ppBean = (PreferencesBean)session.getAttribute("preferencesBean");

                WmScheduleDateTimeScope dt = new WmScheduleDateTimeScope();

                Date d = new Date();
                dt.setFirstDateTime(d);
                dt.setFinalDateTime(null);
                dt.setMonthDay(1);
                dt.setWeek(0);
                dt.setWeekDay(0);

                WmScheduleOptions o = new WmScheduleOptions();

                o.setPeriodicity("I");
                o.setFrequency(1);
                o.setFolderPk(new WmFolderKey(10));
                o.setRunMode("I");
                o.setRetrieveMode("I");
                o.setDescription("testme");

                WmScheduleIncludeDays i = new WmScheduleIncludeDays();
                i.setIncludeMondays(true);
                i.setIncludeTuesdays(true);
                i.setIncludeWednesdays(false);
                i.setIncludeThursdays(true);
                i.setIncludeFridays(true);
                i.setIncludeSaturdays(true);
                i.setIncludeSundays(true);
                i.setIncludeHolidays(true);
                i.setIncludeAfterHolidays(false);

                v.setName("kalahtest13");
                v.setUserName(ppBean.getUser().getName());
                v.setDateTimeScope(dt);
                v.setOptions(o);
                v.setIncludes(i);
            } catch (LocalizedException lex) {
                _log.error("makeDummySchedule: Error from JAM layer. " + 
                    lex.getMessage());
                throw lex;
            }
            return v;
    }

	/**
	 * Each include flag is the inverse of its exclude field: only the exact string "true" excludes
	 * a day. Example: excludeSun "true" sets Sundays to false, while "false" or "" sets it to
	 * true.
	 */
	private WmScheduleIncludeDays createIncludes(EditScheduleForm esForm)
	{
		WmScheduleIncludeDays days = new WmScheduleIncludeDays();
		days.setIncludeSundays(  !esForm.getExcludeSun().equals("true")?true:false);
		days.setIncludeMondays(  !esForm.getExcludeMon().equals("true")?true:false);
		days.setIncludeTuesdays( !esForm.getExcludeTue().equals("true")?true:false);
		days.setIncludeWednesdays( !esForm.getExcludeWed().equals("true")?true:false);
		days.setIncludeThursdays( !esForm.getExcludeThu().equals("true")?true:false);
		days.setIncludeFridays( !esForm.getExcludeFri().equals("true")?true:false);
		days.setIncludeSaturdays( !esForm.getExcludeSat().equals("true")?true:false);
		days.setIncludeAfterHolidays( !esForm.getExcludeDayAfterHolidays().equals("true")?true:false);
		days.setIncludeHolidays( !esForm.getExcludeHolidays().equals("true")?true:false);
		return days;
	}

	/**
	 * Defaults to month day 0, week 0 and weekday 1, changed only for weekly and monthly
	 * schedules, with the frequency type compared ignoring case.
	 */
	private WmScheduleDateTimeScope createDateTimeScope(EditScheduleForm esForm)
	{
		WmScheduleDateTimeScope dtScope = new WmScheduleDateTimeScope();

		dtScope.setFirstDateTime(getFirstDate(esForm));
		dtScope.setFinalDateTime(getLastDate(esForm));
		dtScope.setMonthDay(0);
		dtScope.setWeek(0);
		dtScope.setWeekDay(1);

		// Weekly sets only the weekday. Monthly sets the weekday from the month weekday selection,
		// then puts the converted month day into the month day when that selection is "Day", or
		// into the week otherwise.
		if (esForm.getSelectedRunFreqType().equalsIgnoreCase("Weekly") || esForm.getSelectedRunFreqType().equalsIgnoreCase("Monthly") )
		{
			if (esForm.getSelectedRunFreqType().equalsIgnoreCase("Monthly"))
			{
				dtScope.setWeekDay(esForm.convertMonthWeekdaytoInt(esForm.getSelectedRunFreqMonthWeekDay()));

				if (esForm.getSelectedRunFreqMonthWeekDay().equals("Day"))
					dtScope.setMonthDay(esForm.convertMonthDaytoInt(esForm.getSelectedRunFreqMonthDay()));
				else
					dtScope.setWeek(esForm.convertMonthDaytoInt(esForm.getSelectedRunFreqMonthDay()));
			}
			else
				dtScope.setWeekDay(esForm.convertWeekdaytoInt(esForm.getSelectedRunFreqWeekDay()));
		}

		// The time zone region is stored as its own field, separate from the dates, which are
		// parsed in the server's default zone.
		dtScope.setTzRegion(
			esForm.getTimezoneSelect().getSelect().
				getSelectedOptionValue());

		return dtScope;
	}

	/**
	 * Joins the start date and time fields into one string and parses it as "MM/dd/yy hh:mm:ss
	 * aa". Example: hour "02", minute "30", second "00" and "PM" give 14:30:00 on the start date.
	 */
	private Date getFirstDate(EditScheduleForm esForm)
	{
		SimpleDateFormat df = new SimpleDateFormat ("MM/dd/yy hh:mm:ss aa");

		String holdDate = esForm.getCurrentStartDate()
        + " " + esForm.getSelectedHour()
        + ":" + esForm.getSelectedMinute()
        + ":" + esForm.getSelectedSecond()
        + " " + esForm.getAmPm();

		// Starts as the current time and is returned unchanged when parsing fails.
		Date dt = new Date();
		try
		{
			dt = df.parse(holdDate);
		}
		catch (ParseException p)
		{}
		return dt;
	}

	/**
	 * Only a "date range" frequency type (any case) has an end; other types return null. The end
	 * date reuses the start's hour, minute, second and AM/PM, and falls back to the current time
	 * when parsing fails.
	 */
	private Date getLastDate(EditScheduleForm esForm)
	{
		if (!esForm.getFreqType().equalsIgnoreCase("date range"))
		{
	  		return null;
		}

		SimpleDateFormat df = new SimpleDateFormat ("MM/dd/yy hh:mm:ss aa");

		String holdDate = esForm.getCurrentEndDate() + " " + esForm.getSelectedHour() + ":" + esForm.getSelectedMinute() + ":" + esForm.getSelectedSecond() + " " + esForm.getAmPm();
		Date dt = new Date();
		try
		{
		    dt = df.parse(holdDate);
		}
		catch (ParseException p)
		{}
		return dt;
	}
    
    /**
     * Fixed tab name reported to the base action.
     */
    protected String getTabName()
    {
        return "Reporting";
    }
}
