/*
 * Builds one persistence object by class name during construction and hands it out through three
 * getters, each typed as a different DAO interface. The no-argument constructor picks the
 * session-bean wrapper class, while passing false picks the Hibernate implementation. Loading and
 * instantiation failures are logged and rethrown as ConfigurationException.
 */
package com.jalnorex.prospect.web.persistence;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**  A mini DAO factory used to supply the Presentation tier
 *  with the proper DAO implementations.
 */
public class DAOFactory {

    Log log = LogFactory.getLog("DAOFactory");

    private StatusMonitorDAO statusMonitorPersistor;
    private UserDAO userPersistor;
    private ReportingDAO reportingDAO;
    private boolean useEJB;


    public DAOFactory() {
        this(true);
    }

    public DAOFactory(boolean useEJB) {
        this.useEJB = useEJB;
        statusMonitorPersistor = prepareStatusMonitorPersistor();
        // The same instance is cast to UserDAO and ReportingDAO, so the loaded class must
        // implement all three interfaces or construction fails with ClassCastException.
        userPersistor = (UserDAO) this.statusMonitorPersistor;
        reportingDAO = (ReportingDAO) this.statusMonitorPersistor;
    }

    public StatusMonitorDAO getStatusMonitorPersistor() {
        return statusMonitorPersistor;
    }

    public UserDAO getUserPersistor() {
        return userPersistor;
    }

    public ReportingDAO getReportingDAO() {
        return reportingDAO;
    }

    private StatusMonitorDAO prepareStatusMonitorPersistor() {
        String className = "com.jalnorex.prospect.persistence.HibernateImpl";
        // useEJB is already set here because the constructor assigns it before calling this
        // method.
        if (useEJB) {
            className = "com.jalnorex.prospect.persistence.HibernateSessionBeanWrapper";
        }

        try {
            // Loads the named class and calls its no-argument constructor; an inaccessible
            // constructor ends in the IllegalAccessException branch below.
            return (StatusMonitorDAO) Class.forName(className).newInstance();
        } catch (ClassNotFoundException e) {
            log.error(e.getMessage(), e);
            throw new ConfigurationException("Class "
                    + className
                    + " not found! Review configuration for Persistor Factory!",
                    e);
        } catch (InstantiationException e) {
            log.error(e.getMessage(), e);
            throw new ConfigurationException("Could not instantiate "
                    + className,
                    e);
        }
        catch (IllegalAccessException e) {
            log.error(e.getMessage(), e);
            throw new ConfigurationException("Illegal access to "
                    + className,
                    e);
        }
    }
}
