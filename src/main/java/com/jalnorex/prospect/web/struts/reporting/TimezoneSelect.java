package com.jalnorex.prospect.web.struts.reporting;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.web.common.ejb.SessionHelper;
import com.jalnorex.prospect.web.struts.common.Select;

import java.rmi.RemoteException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.util.LabelValueBean;

/**
 * Defines and builds a select of all the possible time zone regions.
 * If there is a configured default it uses that otherwise the top 
 * one is used 
 */
public class TimezoneSelect   {

   Log log = LogFactory.getLog(getClass());

    private Select _select;

   // The constructor sets the select object
    public TimezoneSelect() {
         // Builds the select eagerly, so each instance makes a remote metadata call when it is
         // created.
         setSelect();
    }

    /**
     * Initializing the select by getting all time zone regions from the meta data session and uses those as 
     * its select options. If there is a configured default time zone, then that
     * option is marked as selected.
     */
    private void setSelect() {
            // Failures leave this empty Select in place, so getSelect never rebuilds it because it
            // is not null.
            _select = new Select();
            String[] timezoneRegions = null;
         try {
             timezoneRegions = SessionHelper.createMetaDataSession().getTimeZoneRegions();
         } catch (RemoteException e) {
            log.error("Remote exception while handling MetaDataSession.");
         } catch (LocalizedException le){
            log.error("Localized Exception: " + le.getLocalizedMessage());
        }
        if(timezoneRegions == null){
            return;
        }
        _select = new Select(timezoneRegions.length);
        for (int i = 0; i < timezoneRegions.length; i++) {
           LabelValueBean lvb = new LabelValueBean(timezoneRegions[i], timezoneRegions[i]);
           _select.addOption(lvb.getLabel(), lvb.getValue(), lvb);
        }

       
        FeatureSettings featureSettings = new FeatureSettings();
        String defaultTimezone = featureSettings.getDefaultTimezoneScheduling();
        // We pre-select the configured time zone. If there is no configured
        // default, then select the top item in the list.
        if(defaultTimezone != null) {
           // The configured value is passed even if it is not among the listed regions.
           _select.setSelectedOptionValue(defaultTimezone);
        } else {
           _select.setSelectedOptionIndex(0);
        }
    }

    /**
     * Regular getter for the select. It sets the select if it hasn't been set.
     */
    public Select getSelect(){
         if(_select == null){
           setSelect();
         }
         return _select;
    }

   // Whether time zone scheduling is enabled
   public boolean isTimezoneSchedulingEnabled(){
      FeatureSettings featureSettings = new FeatureSettings();
      return featureSettings.isTimezoneSchedulingEnabled();
   }
}
