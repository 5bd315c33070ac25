package com.jalnorex.prospect.api.impl;

import com.jalnorex.common.ejb.AbstractStatelessSessionBean;
import com.jalnorex.common.ejb.WmCallerPrincipal;
import com.jalnorex.common.util.LocalizedMessage;

import javax.ejb.SessionContext;

import org.apache.commons.lang.Validate;
import org.apache.log4j.Logger;

public abstract class ApiStatelessSessionBean extends AbstractStatelessSessionBean {
    
    public static final String DOCUMENT_ADMIN_ROLE = "AdminDocuments";
    
    private static final Logger _logger = Logger.getLogger(ApiStatelessSessionBean.class);            
    /**
     * One shared message for every null-argument check; the name argument is not used in that
     * message.
     */
    private static final LocalizedMessage msg = new LocalizedMessage("ndk.null_argument");

    /**
     * Returns caller principal for the current bean.
     * 
     * @return WM caller principal for the current bean
     */
    protected WmCallerPrincipal getWmCallerPrincipal() {
        // A new principal is built on every call from the current user name.
        return new CallerPrincipal(getUserName());
    }
    
    /**
     * Sets the rollback flag for the current bean transaction.
     * 
     * @param doit: determines if transaction should be marked for rollback
     * @param errMsg: error message text
     */
    protected void setRollbackTx(boolean doit, String errMsg) {
        if (doit) {
            try {
                // Calls made outside a transaction may throw IllegalStateException, which is only
                // logged here.
                SessionContext sessionCtx = getSessionContext();
                
                if (sessionCtx != null) {
                    // Marks the transaction for rollback only; execution continues and the caller
                    // still has to return or throw.
                    sessionCtx.setRollbackOnly();
                }
                else {
                    // errMsg is used as a prefix with no separator, so callers should end it with
                    // one.
                    _logger.error(errMsg + 
                        "no session context was found while marking " +
                        "transaction for rollback - possible " +
                        "EJB configuration error."
                    );
                }
            }
            catch (IllegalStateException e) {
                _logger.error(errMsg + "setRollbackTx: " + e.getMessage());
            }
        }
    }
    
    /**
     * This method is a convenience method that asserts that the
     * <param>arg</param> is not <code>null</code> and throws a generic
     * <code>IllegalArgumentException</code>. It is used to validate 
     * input to a method.
     * 
     * @param arg: method parameter to validate
     * @throws IllegalArgumentException if <code>arg</code> is <code>null</code>
     */
    protected void ensureNotNull(String n, Object arg) throws IllegalArgumentException {
        // The parameter name n is ignored; the exception always carries the generic message.
        Validate.notNull(arg, msg.getMessage());
    }
    
    /**
     * This method asserts that neither <param>arg</param> nor <param>args</param>
     * is <code>null</code>. If one is <code>null</code> the
     * <code>IllegalArgumentException</code> will be thrown with the generic
     * null argument message.
     * 
     * @param arg: method parameter to validate
     * @param args: method parameter to validate
     * @throws IllegalArgumentException if <code>arg</code> or <code>args</code> is <code>null</code>
     */
    protected void ensureNotNull(String n, Object arg, Object args) throws IllegalArgumentException {
        // arg is checked first, so when both are null the failure comes from arg.
        Validate.notNull(arg, msg.getMessage());
        Validate.notNull(args, msg.getMessage());
    }
}
