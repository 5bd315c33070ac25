package com.jalnorex.prospect.web.struts.reporting;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.WmApiAttribute;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.WmDataSourceValue;
import com.jalnorex.prospect.enterprise.api.client.WmDataSourceSession;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportableDataSource;
import com.jalnorex.prospect.web.common.ejb.SessionHelper;
import com.jalnorex.prospect.web.monitor.DataSourceHelper;

import java.rmi.RemoteException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FeatureSettings {
    /**
     * The logger is built from a class looked up by name and cached in featureSettingsClass;
     * classForName turns a ClassNotFoundException into a NoClassDefFoundError, so a missing class
     * fails class initialization.
     */
    private static final Log log = LogFactory.getLog(FeatureSettings.featureSettingsClass == null ? (featureSettingsClass = classForName("com.jalnorex.prospect.web.struts.reporting.FeatureSettings")) : FeatureSettings.featureSettingsClass);


    // TZS Feature  and attribute
    private static final String TIMEZONE_FEATURE= "Feature.Time_Zone_Scheduling" ;    // Data source FEATURE
    private static final String TIMEZONE_ATTRIBUTE= "Attribute.TimeZoneRegion" ;   // Data source ATTRIBUTE

    // SOW Feature  and attribute
    private static final String STARTOFWEEK_FEATURE= "Feature.Flexible_Start_Of_Week" ;   // Data source FEATURE
    private static final String STARTOFWEEK_ATTRIBUTE= "Attribute.StartOfWeek" ;   // Data source ATTRIBUTE


    /**
     * Determine if a data source can handle SOW
     */
    public boolean isStartOfWeekEnabled(String dataSourceName) {
        WmReportableDataSource reportableDataSource;
        // Stays false unless the server is reached and answers, so every failure path reports the
        // feature as off.
        boolean isEnabled = false;        // default value read from WmReportableDataSource
        // A null or empty name never reaches the server and counts as not enabled.
        if (dataSourceName == null || dataSourceName.length()==0) {
            return false;
        }

        try {
            reportableDataSource = getReportableDataSource(dataSourceName);
            if (reportableDataSource != null) {
                // This asks the report definition session a second time instead of reusing
                // reportableDataSource, so the feature check makes two remote calls.
                isEnabled = getReportableDataSource(dataSourceName).isServerAbleToUseVariableStartOfWeek();       // Ask server
            }
            if (log.isDebugEnabled()) {
                log.debug("Datasource name = " + dataSourceName + "   Feature isStartOfWeekEnabled = " + isEnabled);
            }
        } catch (RemoteException e) {
            // Remote and localized failures are logged and swallowed, so callers see false, never
            // an exception.
            log.error("Remote exception while handling WmReportableDataSource." );
            // return false, leave as-is.
        } catch (LocalizedException e) {
            log.error("Localized Exception: " + e.getLocalizedMessage());
            // return false, leave as-is.
        }
        return isEnabled;
    }

    /**
    * Get default START OF WEEK for the Data source
    */
    public String getDefaultStartOfWeek(String dataSourceName) {
        if (dataSourceName == null || dataSourceName.length()==0) {
            return null;
        }
		else {
			WmDataSourceValue dsv;
			WmApiAttribute apiAttr = null;
			try {
				// A data source that is not found by name yields null rather than an error.
				dsv = getDataSource(dataSourceName);
				if (dsv == null) {
					return null;
				}
				// The start of week value is read per data source, keyed by its primary key.
				apiAttr = getWmApiAttribute(dsv.getDataSourcePk(),STARTOFWEEK_ATTRIBUTE);
			} catch (RemoteException e) {
				log.error("Remote exception while handling WmDataSourceValue." );
				// return null so it can be displayed anyway
			} catch (LocalizedException e) {
				log.error("Localized Exception: " + e.getLocalizedMessage());
				// return null so it can be displayed anyway
			}

			// apiAttr is still null when either exception was caught, so failures and missing
			// attributes both return null.
			if (apiAttr == null) {
				return null;
			}
			if (log.isDebugEnabled()) {
				log.debug("Datasource name = " + dataSourceName + "   Attribute Start Of Week = " + apiAttr.getValue());
			}
			return apiAttr.getValue();
		}
    }



    /**
    * Determine if Time Zone Scheduling feature is enabled
    */
    public boolean isTimezoneSchedulingEnabled() {
        // Time zone scheduling is read as a server wide attribute with no data source key.
        WmApiAttribute apiAttr = getWmApiAttribute(TIMEZONE_FEATURE);
        if (apiAttr == null) {
            return false;
        }
        if (log.isDebugEnabled()) {
            log.debug(">>>>>>>>>>>>>>>>>>>>>>>>>>Feature Time Zone = " + apiAttr.getValue());
        }

        // Only the exact value "Y" enables the feature; "y", "yes" or null all count as disabled.
        return "Y".equals(apiAttr.getValue());
    }


    /**
    * Get default Time Zone Scheduling for the server
    * @return null - If Disabled
    */
    public String getDefaultTimezoneScheduling() {
        // Returns the raw attribute value, or null when the attribute is absent or the lookup
        // failed.
        WmApiAttribute apiAttr = getWmApiAttribute(TIMEZONE_ATTRIBUTE);
        if (apiAttr == null) {
            return null;
        }
        if (log.isDebugEnabled()) {
            log.debug(">>>>>>>>>>>>>>>>>>>>>>>>>>Attribute Time Zone = " + apiAttr.getValue());
        }
        return apiAttr.getValue();
    }



   // -------------------------------------------------------------------------------------------------
   //                              Utility stuff
   // -------------------------------------------------------------------------------------------------
    /**
    * Get data source attribute for given feature&attribute name, using remote interface
    */
    public WmApiAttribute getWmApiAttribute(WmDataSourcePk dsPk, String name) {
        // A new DataSourceHelper and session are obtained on every call; none is cached.
        WmDataSourceSession datasourceSession = new DataSourceHelper().getDataSourceSession();

        WmApiAttribute apiAttr = null;
        try {
            apiAttr = datasourceSession.getDataSourceAttribute(dsPk, name);
        } catch (RemoteException e) {
            log.error("Remote exception while handling WmApiAttribute." );
            // return null so it can be displayed anyway
        } catch (LocalizedException e) {
            log.error("Localized Exception: " + e.getLocalizedMessage());
            // return null so it can be displayed anyway
        }
        return apiAttr;

    }


    /**
    * Get data source attribute for given feature&attribute name, using remote interface
    */
    public WmApiAttribute getWmApiAttribute(String name) {
        WmDataSourceSession datasourceSession = new DataSourceHelper().getDataSourceSession();

        WmApiAttribute apiAttr = null;
        try {
            apiAttr = datasourceSession.getDataSourceAttribute(name);
        } catch (RemoteException e) {
            log.error("Remote exception while handling WmApiAttribute." );
            // return null so it can be displayed anyway
        } catch (LocalizedException e) {
            log.error("Localized Exception: " + e.getLocalizedMessage());
            // return null so it can be displayed anyway
        }
        return apiAttr;

    }



    private WmReportableDataSource getReportableDataSource(String dataSourceName) throws RemoteException, LocalizedException
    {
        WmReportableDataSource reportableDataSource;
        // The name "Enterprise", in any letter case, maps to a null primary key; any other name is
        // wrapped in a new WmDataSourcePk.
        if ("Enterprise".equalsIgnoreCase(dataSourceName)) {
            WmDataSourcePk enterpriseDSPk = null;
            reportableDataSource = SessionHelper.createReportDefinitionSession().getReportableDataSource(enterpriseDSPk);
        } else {
            reportableDataSource = SessionHelper.createReportDefinitionSession().getReportableDataSource(
                                    new WmDataSourcePk(dataSourceName));
        }
        return reportableDataSource;
    }

   // -------------------------------------------------------------------------------------------------
   //                              helper for data source name string
   // -------------------------------------------------------------------------------------------------
   private WmDataSourceValue getDataSource(String dataSourceName) throws RemoteException, LocalizedException {

        return new DataSourceHelper().getDataSourceLocalByName(dataSourceName);
   }

    /**
     * Used only to resolve the logger's class during static initialization.
     */
    static Class classForName(String className) {
        try {
            return Class.forName(className);
        }
        catch (ClassNotFoundException ex) {
            throw (NoClassDefFoundError)(new NoClassDefFoundError().initCause(ex));
        }
    }
    static Class featureSettingsClass;

}
