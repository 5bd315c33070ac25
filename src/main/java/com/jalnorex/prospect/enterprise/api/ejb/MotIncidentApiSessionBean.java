/*
 * Stateless session bean that exposes incident, alarm, note, tracking and device-state operations
 * to dashboard clients. Almost every public method follows one pattern: open a connection from
 * WmDataSourceUtil, hand it to a single DAO with the caller's user name where needed, mark the
 * container transaction rollback-only on LocalizedException, and close the connection in finally.
 * Launch attributes are built by reading an incident or alarm bean with BeanUtils and keeping only
 * the properties listed in _mappingStrings. Mail is sent through an SMTP host read from database
 * properties, with the sender's address looked up in LDAP. Device live state uses a correlation
 * id: getStatusDevice or addToStateRequestTable creates it, the XML methods take it, and
 * getDeviceStatusFromTable reads the status and removes the request.
 */
package com.jalnorex.prospect.enterprise.api.ejb;

import com.jalnorex.common.Utilities;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.mail.AddressException;
import com.jalnorex.common.mail.Mailer;
import com.jalnorex.common.mail.MessagingException;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.api.impl.ApiStatelessSessionBean;
import com.jalnorex.prospect.common.instrumentation.ForeignKeyType;
import com.jalnorex.prospect.common.instrumentation.InstrumentationAction;
import com.jalnorex.prospect.common.instrumentation.InstrumentationCategory;
import com.jalnorex.prospect.common.instrumentation.InstrumentationDestination;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;
import com.jalnorex.prospect.enterprise.api.client.EjbLocator;
import com.jalnorex.prospect.enterprise.api.client.WmLdapApiSession;
import com.jalnorex.prospect.enterprise.api.dashboard.AttributeValue;
import com.jalnorex.prospect.enterprise.api.dashboard.MotAlarm;
import com.jalnorex.prospect.enterprise.api.dashboard.MotAlarmKey;
import com.jalnorex.prospect.enterprise.api.dashboard.MotBaseAlarm;
import com.jalnorex.prospect.enterprise.api.dashboard.MotBaseAlarmKey;
import com.jalnorex.prospect.enterprise.api.dashboard.MotConsolidatedInfoReport;
import com.jalnorex.prospect.enterprise.api.dashboard.MotCreateStateFetchXML;
import com.jalnorex.prospect.enterprise.api.dashboard.MotIncident;
import com.jalnorex.prospect.enterprise.api.dashboard.MotIncidentFetchQualifier;
import com.jalnorex.prospect.enterprise.api.dashboard.MotIncidentKey;
import com.jalnorex.prospect.enterprise.api.dashboard.MotNote;
import com.jalnorex.prospect.enterprise.api.dashboard.MotNoteType;
import com.jalnorex.prospect.enterprise.api.dashboard.nefilter.NEFilter;
import com.jalnorex.prospect.enterprise.api.dashboardImpl.ActionableAlarmsDao;
import com.jalnorex.prospect.enterprise.api.dashboardImpl.CallAlarmClearDao;
import com.jalnorex.prospect.enterprise.api.dashboardImpl.CallIncidentAddToRecentDao;
import com.jalnorex.prospect.enterprise.api.dashboardImpl.CallIncidentAddTrackDao;
import com.jalnorex.prospect.enterprise.api.dashboardImpl.CallIncidentCloseDao;
import com.jalnorex.prospect.enterprise.api.dashboardImpl.CallIncidentParkDao;
import com.jalnorex.prospect.enterprise.api.dashboardImpl.CallIncidentRemoveTrackDao;
import com.jalnorex.prospect.enterprise.api.dashboardImpl.CallIncidentUnparkDao;
import com.jalnorex.prospect.enterprise.api.dashboardImpl.CallStateRequestDao;
import com.jalnorex.prospect.enterprise.api.dashboardImpl.ConsolidatedInfoReportDao;
import com.jalnorex.prospect.enterprise.api.dashboardImpl.CreateMotNoteDao;
import com.jalnorex.prospect.enterprise.api.dashboardImpl.GetAlarmDetailDao;
import com.jalnorex.prospect.enterprise.api.dashboardImpl.GetAlarmOrIncidentCountDAO;
import com.jalnorex.prospect.enterprise.api.dashboardImpl.GetDefaultFieldNameDao;
import com.jalnorex.prospect.enterprise.api.dashboardImpl.GetDeviceDetailDao;
import com.jalnorex.prospect.enterprise.api.dashboardImpl.GetDeviceFDNDao;
import com.jalnorex.prospect.enterprise.api.dashboardImpl.GetDeviceStatusDao;
import com.jalnorex.prospect.enterprise.api.dashboardImpl.GetIncidentHasWizardDao;
import com.jalnorex.prospect.enterprise.api.dashboardImpl.GetIncidentLocatorCurrentIncidentsDao;
import com.jalnorex.prospect.enterprise.api.dashboardImpl.GetIncidentLocatorHistoricalIncidentsDao;
import com.jalnorex.prospect.enterprise.api.dashboardImpl.GetIncidentMasterDao;
import com.jalnorex.prospect.enterprise.api.dashboardImpl.GetNextBaseAlarmDAO;
import com.jalnorex.prospect.enterprise.api.dashboardImpl.GetRecentIncidentsDao;
import com.jalnorex.prospect.enterprise.api.dashboardImpl.GetReminderIncidentsDao;
import com.jalnorex.prospect.enterprise.api.dashboardImpl.GetTrackedIncidentsDao;
import com.jalnorex.prospect.enterprise.api.dashboardImpl.MotDeleteNotesDao;
import com.jalnorex.prospect.enterprise.api.dashboardImpl.MotNoteDao;
import com.jalnorex.prospect.enterprise.api.dashboardImpl.MotNoteDocumentNamesDao;
import com.jalnorex.prospect.enterprise.api.dashboardImpl.MotNoteTypeDao;
import com.jalnorex.prospect.enterprise.api.dashboardImpl.RemoveStateRequestDao;
import com.jalnorex.prospect.enterprise.api.ldap.WmInetUser;
import com.jalnorex.prospect.enterprise.api.ldap.WmUser;
import com.jalnorex.prospect.enterprise.common.DatabasePropertyProvider;
import com.jalnorex.prospect.enterprise.common.ProspectProperties;

import java.lang.reflect.InvocationTargetException;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.log4j.Logger;

/**
 * The fields declared here are all static, so per-caller data comes only from getUserName() and
 * getSessionContext(), which are inherited from the base bean.
 */
public class MotIncidentApiSessionBean extends ApiStatelessSessionBean implements SessionBean, InstrumentationDestination {

    private static final long serialVersionUID = 3978992089121764660L;
    private static final Logger _logger = LogHelper.getLogger(MotIncidentApiSessionBean.class);

    /**
     * Each row pairs a bean property name, as BeanUtils.describe reports it, with the name exposed
     * in launch attributes. Only properties listed here leave the bean. For example,
     * "perceivedSeverity" becomes "Severity" and "deviceFDN" becomes "FDN".
     * mapAttributeNameToExternalName scans the rows in order and returns the first match.
     */
    private static String[][] _mappingStrings =

    {
        { "incidentKey", "IncidentMasterID" }, { "alarmKey", "AlarmMasterID" }, { "alarmId", "AlarmId" },
                { "deviceFDN", "FDN" }, { "probableCause", "ProbableCause" },
                { "perceivedSeverity", "Severity" }, { "additionalText", "AdditionalText" }, { "alarmType", "AlarmType" }

    };

    /**
     * @ejb.interface-method
     */
    public List getLaunchAttributes(MotBaseAlarmKey id, String actionName) throws LocalizedException {
        // The key type decides whether an incident or an alarm is fetched, so this overload can
        // fail with a LocalizedException from that fetch.
        return createAttributes(id, actionName);
    }

    /**
     * @ejb.interface-method
     */
    public List getLaunchAttributes(String actionName) {
        // With no key, the list holds only the Action and UserName pairs.
        return createAttributes(actionName);
    }

    /**
     * @ejb.interface-method
     */
    public List hasWizard(MotBaseAlarmKey id, List wizardIds) throws LocalizedException {
        Connection connection = null;
        List result;

        try {
            connection = WmDataSourceUtil.getConnection();
            // The result is whatever list the DAO builds for the given wizard ids against this
            // incident or alarm key.
            result = GetIncidentHasWizardDao.execute(connection, id, wizardIds);
        } catch (LocalizedException e) {
            // Marking the transaction rollback-only before rethrowing makes the container roll
            // back instead of committing partial work. Every DAO-backed method below repeats this
            // pattern; exceptions other than LocalizedException pass through without it.
            getSessionContext().setRollbackOnly();
            throw e;
        } finally {
            // Because this runs in finally, the connection is released on both success and
            // failure. If getConnection itself threw, connection is still null at this point.
            WmSqlUtil.closeConnection(connection);
        }

        return result;
    }

    /**
     * @ejb.interface-method
     */
    public void sendToRecipientList(String recipientList, String subject, String messageBody) throws AddressException,
            MessagingException, LocalizedException {

        // Recipient list is a semi-colon delimited string. Convert it so something
        // the other routine can handle.
        String[] recipients = recipientList.split(";");

        // String.split drops trailing empty strings, so "a@x;b@y;" yields two recipients, but
        // "a@x;;b@y" keeps an empty middle entry. Whitespace around addresses is not trimmed.
        sendToRecipientList(Arrays.asList(recipients), subject, messageBody);
    }

    /**
     * @ejb.interface-method
     */
    public void sendToRecipientList(List recipientList, String subject, String messageBody) throws AddressException,
            MessagingException, LocalizedException {
        Connection connection = null;

        try {
            connection = WmDataSourceUtil.getConnection();

            // The SMTP settings are read from the database through this connection, so it must be
            // open before any property is read.
            ProspectProperties properties = new ProspectProperties(connection);
            String smtpHost = properties.getProperty("SMTPMailServer");

            if (smtpHost == null) {
                // A missing host fails here, before the LDAP lookup for the sender and before any
                // mail is built.
                throw new MessagingException("No SMTP mail host configured.  Please contact your system administrator.");
            }

            // 25 is passed as the fallback port for getIntProperty.
            int smtpPort = properties.getIntProperty("SMTPMailPort", 25);

            Mailer mailer = new Mailer(smtpHost, smtpPort);

            // The sender is the calling user's LDAP e-mail address. currentUserEmail turns every
            // lookup problem into an AddressException, so no mail is sent without a known sender.
            String from = currentUserEmail();

            mailer.sendToRecipients(from, recipientList, subject, messageBody);
        } catch (LocalizedException e) {
            getSessionContext().setRollbackOnly();
            throw e;
        } finally {
            WmSqlUtil.closeConnection(connection);
        }
    }

    /**
     * @ejb.interface-method
     */
    public void addTracking(MotIncidentKey id) throws LocalizedException {
        Connection connection = null;

        try {
            connection = WmDataSourceUtil.getConnection();

            // The user name comes from the session, not from the client, so tracking is always
            // recorded for the logged-on user.
            CallIncidentAddTrackDao.execute(connection, id, getUserName());
        } catch (LocalizedException e) {
            getSessionContext().setRollbackOnly();
            throw e;
        } finally {
            WmSqlUtil.closeConnection(connection);
        }
    }

    /**
     * @ejb.interface-method
     */
    public void removeTracking(MotIncidentKey id) throws LocalizedException {
        Connection connection = null;

        try {
            connection = WmDataSourceUtil.getConnection();

            // This mirrors addTracking: the same key and session user name are passed to the
            // removal DAO.
            CallIncidentRemoveTrackDao.execute(connection, id, getUserName());
        } catch (LocalizedException e) {
            getSessionContext().setRollbackOnly();
            throw e;
        } finally {
            WmSqlUtil.closeConnection(connection);
        }
    }

    /**
     * @ejb.interface-method
     */
    public void park(MotIncidentKey id, int reminderSeconds) throws LocalizedException {
        Connection connection = null;

        try {
            connection = WmDataSourceUtil.getConnection();

            // reminderSeconds is passed to the DAO unchanged, together with the session user.
            CallIncidentParkDao.execute(connection, id, getUserName(), reminderSeconds);
        } catch (LocalizedException e) {
            getSessionContext().setRollbackOnly();
            throw e;
        } finally {
            WmSqlUtil.closeConnection(connection);
        }
    }

    /**
     * @ejb.interface-method
     */
    public void unpark(MotIncidentKey id) throws LocalizedException {
        Connection connection = null;

        try {
            connection = WmDataSourceUtil.getConnection();

            // Unparking takes only the key and the session user; any reminder set by park is left
            // to the DAO.
            CallIncidentUnparkDao.execute(connection, id, getUserName());
        } catch (LocalizedException e) {
            getSessionContext().setRollbackOnly();
            throw e;
        } finally {
            WmSqlUtil.closeConnection(connection);
        }
    }

    /**
     * @ejb.interface-method
     */
    public void close(MotBaseAlarmKey id) throws LocalizedException {
        Connection connection = null;

        try {
            connection = WmDataSourceUtil.getConnection();

            // Incident keys are closed on behalf of the user, while alarm keys are cleared without
            // a user name. A null key or any other key type fails both instanceof tests, so
            // nothing is done and no error is raised.
            if (id instanceof MotIncidentKey) {
                MotIncidentKey incidentId = (MotIncidentKey) id;

                CallIncidentCloseDao.execute(connection, incidentId, getUserName());
            } else if (id instanceof MotAlarmKey) {
                MotAlarmKey alarmId = (MotAlarmKey) id;

                CallAlarmClearDao.execute(connection, alarmId);
            }
        } catch (LocalizedException e) {
            getSessionContext().setRollbackOnly();
            throw e;
        } finally {
            WmSqlUtil.closeConnection(connection);
        }
    }

    /**
     * @ejb.interface-method
     */
    public MotConsolidatedInfoReport getConsolidatedInfoReport(MotBaseAlarmKey id) throws LocalizedException {
        Connection connection = null;
        MotConsolidatedInfoReport result = null;

        try {
            connection = WmDataSourceUtil.getConnection();

            // This overload of the report DAO is keyed by an incident or alarm key;
            // getDeviceConsolidatedInfoReport uses the overload keyed by device instance id.
            result = ConsolidatedInfoReportDao.execute(connection, id);
        } catch (LocalizedException e) {
            getSessionContext().setRollbackOnly();
            throw e;
        } finally {
            WmSqlUtil.closeConnection(connection);
        }

        return result;
    }

    /**
     * @ejb.interface-method
     */
    public MotConsolidatedInfoReport getDeviceConsolidatedInfoReport(int instanceId) throws LocalizedException {
        Connection connection = null;
        MotConsolidatedInfoReport result = null;

        try {
            connection = WmDataSourceUtil.getConnection();

            // The same DAO is called with an int instance id, so the report is for a device rather
            // than an incident or alarm.
            result = ConsolidatedInfoReportDao.execute(connection, instanceId);
        } catch (LocalizedException e) {
            getSessionContext().setRollbackOnly();
            throw e;
        } finally {
            WmSqlUtil.closeConnection(connection);
        }

        return result;
    }

    /**
     * @ejb.interface-method
     */
    public MotBaseAlarm[] getActionableAlarms(MotBaseAlarmKey id) throws LocalizedException {
        Connection connection = null;
        MotBaseAlarm[] result = null;

        try {
            connection = WmDataSourceUtil.getConnection();

            // The result array is returned exactly as the DAO builds it.
            result = ActionableAlarmsDao.execute(connection, id);
        } catch (LocalizedException e) {
            getSessionContext().setRollbackOnly();
            throw e;
        } finally {
            WmSqlUtil.closeConnection(connection);
        }

        return result;
    }

    /**
     * @ejb.interface-method
     */
    public void createNote(MotNote note) throws LocalizedException {
        // Any user id the client put on the note is overwritten with the caller's name before
        // insertion. This runs before a connection is opened, so a null note fails without
        // touching the database.
        note.setUserId(getUserName());
        Connection connection = null;

        try {
            connection = WmDataSourceUtil.getConnection();

            CreateMotNoteDao.execute(connection, note);
        } catch (LocalizedException e) {
            getSessionContext().setRollbackOnly();
            throw e;
        } finally {
            WmSqlUtil.closeConnection(connection);
        }
    }

    /**
     * @ejb.interface-method
     */
    public MotNoteType[] getNoteTypes() throws LocalizedException {
        Connection connection = null;
        MotNoteType[] result = null;

        try {
            connection = WmDataSourceUtil.getConnection();

            result = MotNoteTypeDao.execute(connection);
        } catch (LocalizedException e) {
            getSessionContext().setRollbackOnly();
            throw e;
        } finally {
            WmSqlUtil.closeConnection(connection);
        }

        return result;
    }

    /**
     * @ejb.interface-method
     */
    public void deleteNotes(MotNote[] notes) throws LocalizedException {
        Connection connection = null;

        try {
            connection = WmDataSourceUtil.getConnection();

            // The whole array goes to the DAO in one call on a single connection, so a failure
            // marks the entire batch for rollback.
            MotDeleteNotesDao.execute(connection, notes);
        } catch (LocalizedException e) {
            getSessionContext().setRollbackOnly();
            throw e;
        } finally {
            WmSqlUtil.closeConnection(connection);
        }
    }

    /**
     * @ejb.interface-method
     */
    public String[] getNoteDocumentNames() throws LocalizedException {
        Connection connection = null;
        String[] result = null;

        try {
            connection = WmDataSourceUtil.getConnection();

            // The document names come straight from the DAO with no per-user filtering.
            result = MotNoteDocumentNamesDao.execute(connection);
        } catch (LocalizedException e) {
            getSessionContext().setRollbackOnly();
            throw e;
        } finally {
            WmSqlUtil.closeConnection(connection);
        }

        return result;
    }

    /**
     * @ejb.interface-method
     */
    public MotNote[] getAllNotes(MotNote query) throws LocalizedException {
        Connection connection = null;
        MotNote[] result = null;

        try {
            connection = WmDataSourceUtil.getConnection();

            // Only the sort column and direction are taken from query. getNotesByType, by
            // contrast, passes the whole query as the filter.
            result = MotNoteDao.execute(connection, query.getSortColumn(), query.isAscendingOrder());

            // Status is set while still inside the try block, so an LDAP failure, rethrown as a
            // LocalizedException, also marks the transaction rollback-only.
            setNoteStatus(result);
        } catch (LocalizedException e) {
            getSessionContext().setRollbackOnly();
            throw e;
        } finally {
            WmSqlUtil.closeConnection(connection);
        }

        return result;
    }

    /**
     * A note is enabled when its author is the caller, or when the caller is an LDAP admin. For
     * example, a note by "alice" read by "bob" is enabled only if bob's LDAP entry is admin. notes
     * must be non-null.
     */
    private void setNoteStatus(MotNote[] notes) throws LocalizedException {
        for (int counter = 0; counter < notes.length; counter++) {
            MotNote note = notes[counter];

            // If the user id on the note does not equal the user id of the logged on user then...
            if (!note.getUserId().equals(getUserName())) {
                // Hit the LDAP database to retrieve the role for this user
                try {
                    // If the role is admin then, the note is enabled
                    if (getCurrentWmUserFromLDAP().getInetUser().isAdminUser()) {
                        // The LDAP lookup runs once for every note written by someone else, so a
                        // list of n such notes makes n lookups.
                        note.setIsEnabled(true);
                    } else {
                        note.setIsEnabled(false);
                    }
                } catch (RemoteException re) {
                    // The RemoteException is converted so that callers' LocalizedException
                    // handlers apply. Only its message is carried over.
                    throw new LocalizedException(re.getMessage());
                }
            } else {
                // The caller's own notes are enabled without any LDAP lookup.
                note.setIsEnabled(true);
            }
        }
    }

    /**
     * @ejb.interface-method
     */
    public MotNote[] getNotesByType(MotNote query) throws LocalizedException {
        Connection connection = null;
        MotNote[] result = null;

        try {
            connection = WmDataSourceUtil.getConnection();

            // The whole query object acts as the filter, unlike getAllNotes, which uses only its
            // sort settings.
            result = MotNoteDao.execute(connection, query);

            setNoteStatus(result);
        } catch (LocalizedException e) {
            getSessionContext().setRollbackOnly();
            throw e;
        } finally {
            WmSqlUtil.closeConnection(connection);
        }

        return result;
    }

    /** @ejb.interface-method */
    public MotBaseAlarm[] getIncidentsWithQualifier(MotIncidentFetchQualifier qualifier) throws LocalizedException {
        Connection connection = null;

        // A null qualifier is replaced by a default-constructed one, so that object's defaults for
        // isHistorical and the dates decide which DAO runs.
        if (qualifier == null) {
            qualifier = new MotIncidentFetchQualifier();
        }

        try {
            connection = WmDataSourceUtil.getConnection();

            // Historical and current incidents come from different DAOs, but both receive the same
            // start and end dates.
            if (qualifier.isHistorical()) {
                return GetIncidentLocatorHistoricalIncidentsDao.execute(connection,
                        qualifier.getStartDate(),
                        qualifier.getEndDate());
            } else {
                return GetIncidentLocatorCurrentIncidentsDao.execute(connection,
                        qualifier.getStartDate(),
                        qualifier.getEndDate());
            }
        } catch (LocalizedException e) {
            getSessionContext().setRollbackOnly();
            throw e;
        } finally {
            // The return sits inside the try, so the connection is still closed after the DAO
            // result is computed.
            WmSqlUtil.closeConnection(connection);
        }
    }

    /** @ejb.interface-method */
    public MotBaseAlarm[] getRecentIncidents(NEFilter neFilter) throws LocalizedException {
        Connection connection = null;

        try {
            connection = WmDataSourceUtil.getConnection();

            // Recent incidents are fetched for the session user and narrowed by the
            // network-element filter.
            return GetRecentIncidentsDao.execute(connection, getUserName(), neFilter);
        } catch (LocalizedException e) {
            getSessionContext().setRollbackOnly();
            throw e;
        } finally {
            WmSqlUtil.closeConnection(connection);
        }
    }

    /** @ejb.interface-method */
    public MotBaseAlarm[] getTrackedIncidents(NEFilter neFilter) throws LocalizedException {
        Connection connection = null;

        try {
            connection = WmDataSourceUtil.getConnection();

            // This has the same shape as getRecentIncidents but uses the tracked-incidents DAO.
            return GetTrackedIncidentsDao.execute(connection, getUserName(), neFilter);
        } catch (LocalizedException e) {
            getSessionContext().setRollbackOnly();
            throw e;
        } finally {
            WmSqlUtil.closeConnection(connection);
        }
    }

    /** @ejb.interface-method */
    public MotBaseAlarm[] getRecentBTSIncidents(NEFilter neFilter) throws LocalizedException {
        Connection connection = null;

        try {
            connection = WmDataSourceUtil.getConnection();

            // This uses the same DAO class as getRecentIncidents but its BTS entry point, with the
            // same user and filter.
            return GetRecentIncidentsDao.executeBTSFetch(connection, getUserName(), neFilter);
        } catch (LocalizedException e) {
            getSessionContext().setRollbackOnly();
            throw e;
        } finally {
            WmSqlUtil.closeConnection(connection);
        }
    }

    /** @ejb.interface-method */
    public MotBaseAlarm[] getTrackedBTSIncidents(NEFilter neFilter) throws LocalizedException {
        Connection connection = null;

        try {
            connection = WmDataSourceUtil.getConnection();

            // This is the BTS entry point of the tracked-incidents DAO.
            return GetTrackedIncidentsDao.executeBTSFetch(connection, getUserName(), neFilter);
        } catch (LocalizedException e) {
            getSessionContext().setRollbackOnly();
            throw e;
        } finally {
            WmSqlUtil.closeConnection(connection);
        }
    }

    /** @ejb.interface-method */
    public MotBaseAlarm[] getTrackedPersistIncidents() throws LocalizedException {
        Connection connection = null;

        try {
            connection = WmDataSourceUtil.getConnection();

            // This takes no filter; only the session user name narrows the persisted tracked
            // incidents.
            return GetTrackedIncidentsDao.executePersistFetch(connection, getUserName());
        } catch (LocalizedException e) {
            getSessionContext().setRollbackOnly();
            throw e;
        } finally {
            WmSqlUtil.closeConnection(connection);
        }
    }

    /**
     * @ejb.interface-method
     */
    public int getStatusDevice(String sessionId, int instance_ID) throws java.rmi.RemoteException, LocalizedException {
        // The isDebugEnabled guard skips building the string when debug logging is off.
        if (_logger.isDebugEnabled()) {
            _logger.debug("SessionIS is" + sessionId + "instance_ID is " + instance_ID);
        }

        // The FDN lookup opens and closes its own connection through getDeviceFDN before the state
        // request is inserted by a separate call.
        String device_fdn = getDeviceFDN(instance_ID);
        if (_logger.isDebugEnabled()) {
            _logger.debug("SessionIS is" + sessionId + "managedObjectName is " + device_fdn);
        }

        // When the FDN comes back as "unavailable" in any letter case, 0 is returned instead of a
        // correlation id, and no state-request row is added.
        if (device_fdn.equalsIgnoreCase("unavailable")) {
            return 0;
        }

        try {
            // The returned correlation id is the key that createStateReqXMLType,
            // getDeviceStatusFromTable and removeStatusRequest take later.
            int correlationID = addToStateRequestTable(sessionId,
                    device_fdn);

            return correlationID;
        } catch (LocalizedException e) {
            throw e;
        }
    }

    /**
     * @ejb.interface-method
     */
    public void createAndEnqueueXML(int correlationId, int instanceId) throws LocalizedException {
        if (_logger.isDebugEnabled()) {
            _logger.debug("create State XML with corr ID " + correlationId);
        }

        // Unlike createStateReqXMLType, this method resolves the FDN from the instance id itself
        // and then builds the same XML.
        String deviceFDN = getDeviceFDN(instanceId);

        MotCreateStateFetchXML statusXML = new MotCreateStateFetchXML();

        try {
            // Whatever createXMLString does with the string, nothing is returned to the caller;
            // only a LocalizedException is reported back.
            statusXML.createXMLString(correlationId, deviceFDN);
        } catch (LocalizedException ae) {
            throw ae;
        }
    }

    /**
     * @ejb.interface-method
     */
    public String getDeviceFDN(int instanceID) throws LocalizedException {
        Connection connection = null;
        String result;

        try {
            connection = WmDataSourceUtil.getConnection();

            // The FDN string is returned as the DAO gives it, and getStatusDevice checks it for
            // "unavailable".
            result = GetDeviceFDNDao.execute(connection, instanceID);
        } catch (LocalizedException e) {
            getSessionContext().setRollbackOnly();
            throw e;
        } finally {
            WmSqlUtil.closeConnection(connection);
        }

        return result;
    }

    /**
     * @ejb.interface-method
     */
    public int addToStateRequestTable(String sessionId, String managedObjectName) throws LocalizedException {
        Connection connection = null;
        int result;

        try {
            connection = WmDataSourceUtil.getConnection();

            // The DAO returns the correlation id for the new request row keyed by session id and
            // managed object name.
            result = CallStateRequestDao.execute(connection, sessionId, managedObjectName);
        } catch (LocalizedException e) {
            getSessionContext().setRollbackOnly();
            throw e;
        } finally {
            WmSqlUtil.closeConnection(connection);
        }

        if (_logger.isDebugEnabled()) {
            _logger.debug("Returning CorrelationID  " + result);
        }
        return result;
    }

    /**
     * @ejb.interface-method
     */
    public void createStateReqXMLType(int correlationId, String deviceFDN) throws LocalizedException {
        if (_logger.isDebugEnabled()) {
            _logger.debug("create State XML with corr ID " + correlationId);
        }

        MotCreateStateFetchXML statusXML = new MotCreateStateFetchXML();

        try {
            // This takes an FDN the caller already has, which avoids the lookup that
            // createAndEnqueueXML performs.
            statusXML.createXMLString(correlationId, deviceFDN);
        } catch (LocalizedException ae) {
            throw ae;
        }
    }

    /**
     * @ejb.interface-method
     */
    public String getDeviceStatusFromTable(int corr_id) throws LocalizedException {

        if (_logger.isDebugEnabled()) {
            _logger.debug("Get Device Status with ID " + corr_id);
        }

        Connection connection = null;
        String result;

        try {
            connection = WmDataSourceUtil.getConnection();

            // The status is read by correlation id on its own connection, which is closed before
            // the request is removed.
            result = GetDeviceStatusDao.execute(connection, corr_id);
        } catch (LocalizedException e) {
            getSessionContext().setRollbackOnly();
            throw e;
        } finally {
            WmSqlUtil.closeConnection(connection);
        }

        if (_logger.isDebugEnabled()) {
            _logger.debug("Status returned from the table is " + result);
        }

        try {
            // The request is removed only after its status has been read, so each correlation id
            // is read once. A failed removal is swallowed so that the status is still returned.
            removeStatusRequest(corr_id);
        } catch (LocalizedException e) {
            // A failure to remove the request is ignored.
        }

        return result;
    }

    /**
     * @ejb.interface-method
     */
    public void removeStatusRequest(int corr_id) throws LocalizedException {
        if (_logger.isDebugEnabled()) {
            _logger.debug("Removing Status with unique id " + corr_id);
        }

        Connection connection = null;

        try {
            connection = WmDataSourceUtil.getConnection();

            // The deletion is keyed only by correlation id.
            RemoveStateRequestDao.execute(connection, corr_id);
        } catch (LocalizedException e) {
            getSessionContext().setRollbackOnly();
            throw e;
        } finally {
            WmSqlUtil.closeConnection(connection);
        }
    }

    /**
     * @ejb.interface-method
     */
    public int getStateFetchTimeout() throws LocalizedException {

        if (_logger.isDebugEnabled()) {
            _logger.debug("getStateFetchTimeout entered ");
        }
        Connection connection = null;
        // The database property that holds the timeout.
        String stateFetchTimeout = "LiveStateFetchTimeout";
        String retStringValue = null;
        int returnIntValue = 0;
        try {
            connection = WmDataSourceUtil.getConnection();
            DatabasePropertyProvider dbProvider = new DatabasePropertyProvider(connection);

            // This value comes from DatabasePropertyProvider, not from the ProspectProperties used
            // for the SMTP settings.
            retStringValue = dbProvider.getProperty(stateFetchTimeout);
            if (_logger.isDebugEnabled()) {
                _logger.debug("String rep value is " + retStringValue);
            }
            // Integer.parseInt throws NumberFormatException on null or non-numeric text, so a
            // missing property is handled by the second catch.
            returnIntValue = Integer.parseInt(retStringValue);
        } catch (LocalizedException e) {
            _logger.warn("Problem getting property " + stateFetchTimeout);
            // Both error paths return 0 without scaling, and the finally block still closes the
            // connection.
            return returnIntValue;
        } catch (NumberFormatException nfe) {
            _logger.warn("Problem with  " + stateFetchTimeout + "returning " + retStringValue);
            return returnIntValue;
        } finally {
            WmSqlUtil.closeConnection(connection);
        }

        // The stored value is multiplied by 1000; for example, "30" returns 30000. A stored value
        // above 2147483 overflows the int product.
        return returnIntValue * 1000;
    }

    /** @ejb.interface-method */
    public MotBaseAlarm[] getReminderIncidents() throws LocalizedException {
        Connection connection = null;

        try {
            connection = WmDataSourceUtil.getConnection();

            // Reminder incidents are fetched only for the session user.
            return GetReminderIncidentsDao.execute(connection, getUserName());
        } catch (LocalizedException e) {
            getSessionContext().setRollbackOnly();
            throw e;
        } finally {
            WmSqlUtil.closeConnection(connection);
        }
    }

    /** @ejb.interface-method */
    public void addIncidentToRecent(MotIncidentKey id) throws LocalizedException {
        Connection connection = null;

        try {
            connection = WmDataSourceUtil.getConnection();

            // The incident is added to the session user's recent list, the same user that
            // getRecentIncidents reads by.
            CallIncidentAddToRecentDao.execute(connection, id, getUserName());
        } catch (LocalizedException e) {
            getSessionContext().setRollbackOnly();
            throw e;
        } finally {
            WmSqlUtil.closeConnection(connection);
        }
    }

    /** @ejb.create-method */
    public void ejbCreate() throws CreateException {
    }

    /** @ejb.interface-method */
    public MotIncident getIncident(MotIncidentKey id) throws LocalizedException {
        Connection connection = null;
        MotIncident result = null;

        try {
            connection = WmDataSourceUtil.getConnection();

            // Launch attributes for incident keys are built from the bean this method returns.
            result = GetIncidentMasterDao.execute(connection, id);
        } catch (LocalizedException e) {
            getSessionContext().setRollbackOnly();
            throw e;
        } finally {
            WmSqlUtil.closeConnection(connection);
        }

        return result;
    }

    /** @ejb.interface-method */
    public MotAlarm getAlarm(MotAlarmKey id) throws LocalizedException {
        Connection connection = null;
        MotAlarm result = null;

        try {
            connection = WmDataSourceUtil.getConnection();

            // Launch attributes for alarm keys are built from the bean this method returns.
            result = GetAlarmDetailDao.execute(connection, id);
        } catch (LocalizedException e) {
            getSessionContext().setRollbackOnly();
            throw e;
        } finally {
            WmSqlUtil.closeConnection(connection);
        }

        return result;
    }

    /** @ejb.interface-method */
    public MotBaseAlarm getDevice(int id) throws LocalizedException {
        Connection connection = null;
        MotBaseAlarm result = null;

        try {
            connection = WmDataSourceUtil.getConnection();

            // The device detail comes back as a MotBaseAlarm looked up by instance id.
            result = GetDeviceDetailDao.execute(connection, id);
        } catch (LocalizedException e) {
            getSessionContext().setRollbackOnly();
            throw e;
        } finally {
            WmSqlUtil.closeConnection(connection);
        }

        return result;
    }

    /**
     * @ejb.interface-method
     */
    public AttributeValue getDefaultFieldName(MotBaseAlarmKey id, String deviceFDN) throws LocalizedException {
        Connection connection = null;
        AttributeValue result = null;

        try {
            connection = WmDataSourceUtil.getConnection();

            // The result is the DAO's AttributeValue for this key and device FDN.
            result = GetDefaultFieldNameDao.execute(connection, id, deviceFDN);
        } catch (LocalizedException e) {
            getSessionContext().setRollbackOnly();
            throw e;
        } finally {
            WmSqlUtil.closeConnection(connection);
        }

        return result;
    }

    /**
     * @ejb.interface-method
     */
    public String getAlarmCount(int instanceID, int externalAlarmId) throws LocalizedException {
        Connection connection = null;
        // The literal type string selects the alarm count in a DAO shared with getIncidentCount,
        // which passes "incident". The count is returned as a String.
        String type = "alarm";

        try {
            connection = WmDataSourceUtil.getConnection();

            return GetAlarmOrIncidentCountDAO.executePersistedCount(connection,
                    instanceID,
                    externalAlarmId,
                    type);
        } catch (LocalizedException e) {
            getSessionContext().setRollbackOnly();
            throw e;
        } finally {
            WmSqlUtil.closeConnection(connection);
        }
    }

    /**
     * @ejb.interface-method
     */
    public String getIncidentCount(int instanceID, int externalAlarmId) throws LocalizedException {
        Connection connection = null;
        // This has the same call shape as getAlarmCount, with the "incident" type string.
        String type = "incident";

        try {
            connection = WmDataSourceUtil.getConnection();

            return GetAlarmOrIncidentCountDAO.executePersistedCount(connection,
                    instanceID,
                    externalAlarmId,
                    type);
        } catch (LocalizedException e) {
            getSessionContext().setRollbackOnly();
            throw e;
        } finally {
            WmSqlUtil.closeConnection(connection);
        }
    }

    @Override
    public void log(InstrumentationCategory category, InstrumentationAction action, String message, Integer foreignKey1,
            ForeignKeyType fk1Type, Integer foreignKey2, ForeignKeyType fk2Type) throws LocalizedException {
        Connection connection = null;
    }

    /**
     * A linear scan over _mappingStrings. Any name not in the table, such as the "class" property
     * that BeanUtils.describe includes, yields null.
     */
    private String mapAttributeNameToExternalName(String attributeName) {
        for (int index = 0; index < _mappingStrings.length; index++) {
            String[] currentMapping = _mappingStrings[index];

            if (currentMapping[0].equals(attributeName)) {
                return currentMapping[1];
            }
        }

        return null;
    }

    private void appendBaseAlarmAttributesToList(MotBaseAlarm baseAlarm, List collection) {
        // A null bean or list leaves the list unchanged, which is how key-less launches end up
        // with only Action and UserName.
        if (baseAlarm == null || collection == null) {
            return;
        }

        Map attributes = null;

        try {
            // BeanUtils.describe returns every readable property as a name-to-string map.
            attributes = BeanUtils.describe(baseAlarm);
        } catch (IllegalAccessException e) {
            _logger.error("Unable to extract bean properties from incident.", e);
        } catch (InvocationTargetException e) {
            _logger.error("Unable to extract bean properties from incident.", e);
        } catch (NoSuchMethodException e) {
            _logger.error("Unable to extract bean properties from incident.", e);
        }

        // On any reflection failure the error is logged above, and nothing is appended here rather
        // than the failure being thrown to the caller.
        if (attributes == null) {
            return;
        }

        // List accepted list of attributes and convert them into launch attributes
        Set keys = attributes.keySet();

        // The order of the appended pairs follows the map's key set, not the order of the
        // _mappingStrings rows.
        for (Iterator iterator = keys.iterator(); iterator.hasNext();) {
            String key = (String) iterator.next();
            String mappedKey = mapAttributeNameToExternalName(key);

            // Key name does not match up with any of the names we allow externally
            if (mappedKey == null) {
                continue;
            }

            Object value = attributes.get(key);

            // Null properties are skipped, so an unset field produces no pair rather than an empty
            // value.
            if (value == null) {
                continue;
            }

            String valueString = value.toString();

            AttributeValue currentPair = new AttributeValue(mappedKey, valueString);

            collection.add(currentPair);
        }
    }

    /**
     * Action and UserName are always the first two entries. For an alarm, mapped pairs such as
     * ("Severity", ...) follow them.
     */
    private List createAttributesWithBaseAlarm(MotBaseAlarm baseAlarm, String actionName) {
        List result = new ArrayList();
        AttributeValue pair = null;
        String userName = getUserName();

        pair = new AttributeValue("Action", actionName);
        result.add(pair);

        pair = new AttributeValue("UserName", userName);
        result.add(pair);

        appendBaseAlarmAttributesToList(baseAlarm, result);

        return result;
    }

    private List createAttributes(MotBaseAlarmKey id, String actionName) throws LocalizedException {
        // Incident keys are tested before alarm keys. If the fetch returns null,
        // appendBaseAlarmAttributesToList adds nothing, leaving just the two leading pairs.
        if (id instanceof MotIncidentKey) {
            MotIncident incident = getIncident((MotIncidentKey) id);

            return createAttributesWithBaseAlarm(incident, actionName);
        } else if (id instanceof MotAlarmKey) {
            MotAlarm alarm = getAlarm((MotAlarmKey) id);

            return createAttributesWithBaseAlarm(alarm, actionName);
        } else if (id == null) {
            return createAttributes(actionName);
        } else {
            // An unrecognized key type is logged and treated like a missing key instead of failing
            // the launch.
            _logger.error(Utilities.currentMethodAndLine() + ": unknown key type: " + id.getClass().getName());

            return createAttributes(actionName);
        }
    }

    private List createAttributes(String actionName) {
        return createAttributesWithBaseAlarm(null, actionName);
    }

    /**
     * Each step of the lookup chain is checked, from LDAP user to inet user to address, and every
     * failure becomes an AddressException so the mail path reports one kind of error.
     */
    private String currentUserEmail() throws AddressException {
        WmUser user;

        try {
            user = getCurrentWmUserFromLDAP();
        } catch (RemoteException e) {
            throw new AddressException("Unable to fetch user from LDAP", e);
        } catch (LocalizedException e) {
            throw new AddressException("Unable to fetch user from LDAP", e);
        }

        if (user == null) {
            throw new AddressException("Unable to find user in LDAP");
        }

        WmInetUser inetUser = user.getInetUser();

        if (inetUser == null) {
            throw new AddressException("No WmInetUser associated to the WmUser object.");
        }

        String email = inetUser.getEmailAddress();

        if (email == null) {
            throw new AddressException("No e-mail address configured.  Please contact your system administrator.");
        }

        return email;
    }

    private WmUser getCurrentWmUserFromLDAP() throws LocalizedException, RemoteException {
        // The caller's user name is wrapped in a WmInetUser, and the LDAP session bean resolves it
        // to the full WmUser.
        WmLdapApiSession api = EjbLocator.getLDAPSession();
        WmInetUser user = new WmInetUser(getUserName());

        WmUser fetchedUser = api.getUserForInetUser(user);

        return fetchedUser;
    }

    /**
     * @ejb.interface-method
     */
    public void removePersistTracking() throws LocalizedException {
        Connection connection = null;

        try {
            connection = WmDataSourceUtil.getConnection();

            // No key is passed; the session user name is the only argument, unlike removeTracking,
            // which also takes an incident key.
            CallIncidentRemoveTrackDao.executeClosedPersist(connection, getUserName());
        } catch (LocalizedException e) {
            getSessionContext().setRollbackOnly();
            throw e;
        } finally {
            WmSqlUtil.closeConnection(connection);
        }
    }

    /**
     * @ejb.interface-method
     */
    public MotBaseAlarm getNextBaseAlarm(int instanceId) throws LocalizedException {
        Connection connection = null;
        MotBaseAlarm result = null;

        try {
            connection = WmDataSourceUtil.getConnection();

            // The result is whatever MotBaseAlarm the DAO finds for the given instance id.
            result = GetNextBaseAlarmDAO.execute(connection, instanceId);
        } catch (LocalizedException e) {
            getSessionContext().setRollbackOnly();
            throw e;
        } finally {
            WmSqlUtil.closeConnection(connection);
        }

        return result;
    }
}
