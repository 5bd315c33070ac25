/*
 * Wraps remote enterprise mapping session calls that list, nominate and remove UDC fields of
 * module versions. Each public method opens its own session through SessionHelper and makes one or
 * more remote calls. Lookups copy the returned array into a mutable list sorted by WmApiField's
 * field-name-first comparator. No state is kept between calls apart from the static logger. Every
 * RemoteException goes to handleRemoteException, which unwraps EJB causes and turns a
 * SecurityException into a LocalizedException and any other cause into a RuntimeException.
 */
package com.jalnorex.prospect.web.enterprise.udc;

import com.jalnorex.common.Utilities;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.prospect.enterprise.api.WmApiField;
import com.jalnorex.prospect.enterprise.api.WmModuleVersion;
import com.jalnorex.prospect.enterprise.api.WmModuleVersionEntity;
import com.jalnorex.prospect.enterprise.api.WmModuleVersionUdcField;
import com.jalnorex.prospect.enterprise.api.client.WmEnterpriseMappingSession;
import com.jalnorex.prospect.web.common.AbstractFlexService;
import com.jalnorex.prospect.web.common.ejb.SessionHelper;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.EJBException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class PromotionManager extends AbstractFlexService {
    private static final Log LOG = LogFactory.getLog(PromotionManager.class);
    
    public PromotionManager() {
        // The guard keeps the caller stack element from being looked up and concatenated unless
        // debug logging is on.
        if (LOG.isDebugEnabled()) {
            LOG.debug("Instantiating instance (invoked by: "
                      + Utilities.parentStackTraceElement() + ")");
        }
    }
    
    //================================================
    //   UDC field promotion methods
    //------------------------------------------------

    /**
     * Retrieves the list of fields on the module version.
     * 
     * @param modVersion The module version for which we deisre the list of defined fields.
     * 
     * @return The list of fields. This cannot be <code>null</code>.
     * 
     * @throws LocalizedException 
     */
    public List getModuleVersionUdcFields(WmModuleVersion modVersion)
        throws LocalizedException {
        WmEnterpriseMappingSession session = SessionHelper.createEnterpriseMappingSession();
        try {
            // Arrays.asList alone gives a fixed-size view over the remote array; wrapping it in an
            // ArrayList gives callers a resizable list, and the sort then orders that copy in
            // place.
            List moduleVersionUdcFields =
                    new ArrayList(Arrays.asList(session.getModuleVersionUdcFields(modVersion)));
            Collections.sort(moduleVersionUdcFields, WmApiField.getFieldNameFirstComparator());

            return moduleVersionUdcFields;
        } catch (RemoteException e) {
            handleRemoteException("" + Utilities.currentMethodName() + ": ", e);
        }
        // Never reached in practice: handleRemoteException never returns normally, so this null
        // only satisfies the compiler.
        return null;
    }
    
    /**
     * Retrieves the list of fields for each module version, and binds it with the 
     * <code>WmModuleVersion</code> that owns them.
     * 
     * @return The map between a module version and the list of its fields.
     * 
     * @throws LocalizedException 
     */
    public Map getAllModuleVersionUdcFields() throws LocalizedException {
        Map udcFieldsMap = null;
        WmEnterpriseMappingSession session = SessionHelper.createEnterpriseMappingSession();
        try {
            WmModuleVersion[] moduleVersions = session.getModuleVersions();
            // Sized to the number of module versions, which is the most entries possible because
            // versions without fields are skipped; with no versions, an empty map is returned.
            udcFieldsMap = new HashMap(moduleVersions.length);
            for (int i = 0; i < moduleVersions.length; i++) {
                WmModuleVersion moduleVersion = moduleVersions[i];
                WmModuleVersionUdcField[] udcFields =
                        session.getModuleVersionUdcFields(moduleVersion);
                // ignore module versions with no UDC fields
                if (udcFields.length != 0) {
                    // The key is the module name, a space, then the version name, so module Sales
                    // with version 2 gives "Sales 2"; two versions yielding the same text share a
                    // key, and the later one replaces the earlier.
                    StringBuffer keyBuf = new StringBuffer();
                    keyBuf.append(moduleVersion.getModuleName()).append(" ").
                            append(moduleVersion.getVersionName());

                    // The value holds the owning WmModuleVersion at index 0, followed by its
                    // fields in the order the session returned them, unsorted; three fields give a
                    // list of four elements.
                    List udcFieldsPlusModuleVersion = new ArrayList(1+udcFields.length);
                    udcFieldsPlusModuleVersion.add(moduleVersion);
                    udcFieldsPlusModuleVersion.addAll(Arrays.asList(udcFields));
                    
                    udcFieldsMap.put(keyBuf.toString(), udcFieldsPlusModuleVersion);
                }
            }

            return udcFieldsMap;
        } catch (RemoteException e) {
            handleRemoteException("" + Utilities.currentMethodName() + ": ", e);
        }
        return null;
    }
    
    public List getRemoteUdcFields(final WmModuleVersion modVersion, final WmModuleVersionEntity entity) throws LocalizedException {
        WmEnterpriseMappingSession session = SessionHelper.createEnterpriseMappingSession();
        try {
            List remoteUdcFields =
                    new ArrayList(Arrays.asList(session.getRemoteUdcFields(modVersion, entity)));
            Collections.sort(remoteUdcFields, WmApiField.getFieldNameFirstComparator());

            return remoteUdcFields;
        } catch (RemoteException e) {
            handleRemoteException("" + Utilities.currentMethodName() + ": ", e);
        }
        return null;
    }
    
    public List getDependentUdcFields(final WmModuleVersion modVersion, final WmModuleVersionUdcField field)
        throws LocalizedException {
            
        WmEnterpriseMappingSession session = SessionHelper.createEnterpriseMappingSession();
        try {
            // Holds the fields the session reports as dependants of the given field, copied and
            // sorted the same way as the other lookups.
            List dependentUdcFields =
                    new ArrayList(Arrays.asList(session.getDependantUdcFields(modVersion, field)));
            Collections.sort(dependentUdcFields, WmApiField.getFieldNameFirstComparator());

            return dependentUdcFields;
        } catch (RemoteException e) {
            handleRemoteException("" + Utilities.currentMethodName() + ": ", e);
        }
        return null;
    }
    
    public void nominateUdcFields(final WmModuleVersion modVersion, final WmModuleVersionUdcField[] fields)
        throws LocalizedException {
            
        WmEnterpriseMappingSession session = SessionHelper.createEnterpriseMappingSession();
        try {
            // Each input field costs two remote calls; an empty array makes none, and a
            // RemoteException partway through leaves the fields nominated so far in place.
            for (int i = 0; i < fields.length; i++) {
                WmModuleVersionUdcField udcField = fields[i];
                WmModuleVersionUdcField[] dependentUdcFields =
                        session.getDependantUdcFields(modVersion, udcField);
                List udcFieldsToPromote =
                        new ArrayList(Arrays.asList(dependentUdcFields));
                // The chosen field goes last, after its dependants, and the whole group is
                // nominated in one call; a dependant shared by several chosen fields is sent again
                // for each of them.
                udcFieldsToPromote.add(udcField);
                
                // Passing a zero-length typed array lets toArray allocate a
                // WmModuleVersionUdcField[] of the right size for the session call.
                WmModuleVersionUdcField[] udcFields = (WmModuleVersionUdcField[]) udcFieldsToPromote.toArray(new WmModuleVersionUdcField[0]);
                session.nominateUdcFields(modVersion, udcFields);
            }
        } catch (RemoteException e) {
            handleRemoteException("" + Utilities.currentMethodName() + ": ", e);
        }
    }
    
    public void removeNominatedUdcField(final WmModuleVersion modVersion, final WmModuleVersionUdcField field)
        throws LocalizedException {
            
        WmEnterpriseMappingSession session = SessionHelper.createEnterpriseMappingSession();
        try {
            session.removeNominatedUdcField(modVersion, field);
        } catch (RemoteException e) {
            handleRemoteException("" + Utilities.currentMethodName() + ": ", e);
        }
    }

    /**
     * Returns without throwing only when the EJBException has no caused-by exception, leaving the
     * caller to log and rethrow. A SecurityException becomes a LocalizedException built from the
     * mapping.udcfield.no_privilege message. Any other cause is logged with its stack trace and
     * rethrown as a RuntimeException that carries only its message.
     */
    private void handleEJBException(String proc, EJBException ejbError) throws LocalizedException {
        Exception e = ejbError.getCausedByException();
        if (e == null) {
            return;
        } else if (e instanceof SecurityException) {
            LocalizedMessage msg = new LocalizedMessage("mapping.udcfield.no_privilege");
            LOG.error(proc + msg.getMessage());
            throw new LocalizedException(msg);
        } else {
            LOG.error(proc + e.getMessage(), e);
            throw new RuntimeException(e.getMessage());
        }
    }
    /**
     * Always ends in a throw. An EJBException cause first goes to handleEJBException; if that
     * returns, the cause is logged and rethrown unchecked with only its message, so callers never
     * see the RemoteException itself.
     */
    private void handleRemoteException(String proc, RemoteException re) throws LocalizedException {
        Throwable t = re.getCause();
        if (t instanceof EJBException) {
            handleEJBException(proc, (EJBException) t);
        }
        LOG.error(proc + t.getMessage(), t);
        throw new RuntimeException(t.getMessage());
    }
}
