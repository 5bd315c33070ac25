/*
 * Remote EJB facade for UDC fields of a data source: credentials, function list, listing,
 * creating, updating, renaming, deleting, validating, building transient fields and checking
 * existence. Every business method forwards its arguments unchanged to one WmUDCEditorBeanImpl and
 * returns its result, so all behaviour and error handling lives there. setSessionContext passes
 * the container's context to that delegate as well as to the base class.
 */
package com.jalnorex.prospect.enterprise.api.ejb;

import com.jalnorex.common.ejb.AbstractStatelessSessionBean;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.ApiField;
import com.jalnorex.prospect.enterprise.api.UdcField;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.bean.WmUDCEditorBeanImpl;
import com.jalnorex.prospect.enterprise.api.client.WmUDCEditorApiBase;
import com.jalnorex.prospect.enterprise.api.udcEditor.WmUDCEditorCredentials;
import com.jalnorex.prospect.enterprise.api.udcEditor.WmUDCFunction;

import java.rmi.RemoteException;

import javax.ejb.SessionContext;

/**
 * EJB implementation for WmUDCEditorApi.
 */
public class WmUDCEditorSessionBean extends AbstractStatelessSessionBean
        implements WmUDCEditorApiBase {
    private static final long serialVersionUID = -757481283631445992L;

    /**
     * One delegate per bean instance, not static as in the other session beans, and it receives
     * this instance's session context.
     */
    private final WmUDCEditorBeanImpl _impl = new WmUDCEditorBeanImpl();
    
    public void ejbCreate() {
        _logger.info("ejbCreate: WmUDCEditorSessionBean");
    }
    
    /**
     * Without the call to _impl, the delegate would never receive a context; the base class is
     * given the same object.
     */
    public void setSessionContext(SessionContext sessionContext) {
        _logger.info("setSessionContext");
        _impl.setSessionContext(sessionContext);
        super.setSessionContext(sessionContext);
    }
    
    public WmUDCEditorCredentials[] getAllCredentials() throws LocalizedException {
        // Pure pass-through, like every business method here; exceptions from the delegate
        // propagate unchanged.
        return _impl.getAllCredentials();
    }
    
    public WmUDCEditorCredentials getCredentials(WmDataSourcePk dsPk) throws LocalizedException {
        return _impl.getCredentials(dsPk);
    }
    
    public WmUDCFunction[] getFunctionList(WmDataSourcePk dsPk) throws LocalizedException,
            RemoteException {
        return _impl.getFunctionList(dsPk);
    }
    
    public UdcField[] getUDCList(WmDataSourcePk dsPk, WmApiEntity entityType)
            throws LocalizedException, RemoteException {
        return _impl.getUDCList(dsPk, entityType);
    }
    
    public void createUDC(WmDataSourcePk dsPk, UdcField newUDC, String exampleName, String exampleValue)
            throws LocalizedException, RemoteException {
        // The example name and value are forwarded as given; any checking of them happens in the
        // delegate.
        _impl.createUDC(dsPk, newUDC, exampleName, exampleValue);
    }
    
    public void updateUDC(WmDataSourcePk dsPk, UdcField origUDC, String newName, String newDescription)
            throws LocalizedException, RemoteException {
        _impl.updateUDC(dsPk, origUDC, newName, newDescription);
    }
    
    public void deleteUDC(WmDataSourcePk dsPk, ApiField field, String udcName,
            String cannotDeleteMsgKey) throws LocalizedException, RemoteException {
        // The message key for a refused delete is supplied by the caller and forwarded unchanged.
        _impl.deleteUDC(dsPk, field, udcName, cannotDeleteMsgKey);
    }
    
    public String validateUDC(WmDataSourcePk dsPk, String udcName, String udcExample)
            throws LocalizedException, RemoteException {
        return _impl.validateUDC(dsPk, udcName, udcExample);
    }
    
    public void renameUDC(WmDataSourcePk dsPk, UdcField origUDC, String oldName, String newName, String cannotRenameMsgKey) throws LocalizedException, RemoteException {
        // Both the field object and the old name are forwarded, together with the caller's message
        // key for a refused rename.
        _impl.renameUDC(dsPk, origUDC, oldName, newName, cannotRenameMsgKey);
    }
    
    /**
     * Creates a new transient udc field.
     * 
     * Transient fields are used when a user wants to perform an operation on a udc but does not have the exact name
     * (ie. for delete/rename).  Since the critiera for doing an exact match for a udc are somewhat involved, this
     * method will create the udc object that can then be passed into the methods above.
     */
    public UdcField createTransientUdcField(WmDataSourcePk dsPk, String udcName, String refDisplayTable, String refDisplayId,
            String refName, String refPersistTable, String refPersistId, boolean optional, String displayName, String description)
            throws LocalizedException {
        // Forwards all ten arguments in the same order; since most of them are Strings, a
        // reordering here would still compile while mixing up the values.
        return _impl.createTransientUdcField(dsPk, udcName, refDisplayTable, refDisplayId, refName, refPersistTable, refPersistId, optional, displayName, description);
    }
    
    public boolean doesUdcExist(WmDataSourcePk dsPk, UdcField udc) throws LocalizedException {
        // Returns the delegate's answer for the given data source and field.
        return _impl.doesUdcExist(dsPk, udc);
    }
}
