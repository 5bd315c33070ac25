/*
 * Base class for the API layer's stateless session beans, giving subclasses three shared helpers:
 * a caller principal built from the bean's user name, a conditional rollback marker for the
 * container transaction, and null-argument guards that log and throw a LocalizedException.
 */
package com.jalnorex.prospect.api.impl;

import com.jalnorex.common.ejb.AbstractStatelessSessionBean;
import com.jalnorex.common.ejb.WmCallerPrincipal;
import com.jalnorex.common.exception.LocalizedException;

import javax.ejb.SessionContext;

import org.apache.log4j.Logger;

public abstract class ApiStatelessSessionBean extends AbstractStatelessSessionBean
{
    protected WmCallerPrincipal getWmCallerPrincipal()
    {
        // Builds a new principal on each call from getUserName().
        return new com.jalnorex.prospect.api.impl.CallerPrincipal(this.getUserName());
    }

    public static final String DOCUMENT_ADMIN_ROLE = "AdminDocuments";
    private static final Logger _logger = Logger.getLogger(ApiStatelessSessionBean.class);
    
    protected void setRollbackTx(boolean condition, String proc)
    {
        // Does nothing when condition is false, so callers can pass a failure test inline.
        if (condition)
        {
            try
            {
                SessionContext ctx = this.getSessionContext();
                if (ctx != null)
                {
                    ctx.setRollbackOnly();
                    _logger.warn(proc + ": marking transaction for rollback");                
                }
                else
                {
                    // A missing context is only logged; the method returns normally and the
                    // transaction is not marked.
                    _logger.error(proc + 
                                  " - error: no session context was found " +
                                  "while marking transaction for rollback " +
                                  "- possible EJB configuration error.");
                }
            }
            catch (IllegalStateException ex)
            {
                // IllegalStateException from the context is caught and logged, not rethrown.
                _logger.error("setRollbackTx() - error: " + ex.toString());
            }
        }
    }

    /**
     * Standard procedure for checking null-valued arguments.
     * This captures repeated procedure that needlessly clutters
     * important code.
     */
    protected void ensureNotNull(String PROC, Object o) throws LocalizedException
    {
        if (o == null)
        {
            LocalizedException ex = new LocalizedException("ndk.null_argument");
            // PROC is joined directly to the message with no separator.
            _logger.error(PROC + ex.getMessage());
            throw ex;
        }
    }  //  ensureNotNull()

    protected void ensureNotNull(String PROC, Object o1, Object o2) throws LocalizedException
    {
        // Either argument being null throws the same message, which does not say which one was
        // null.
        if (o1 == null || o2 == null)
        {
            LocalizedException ex = new LocalizedException("ndk.null_argument");
            _logger.error(PROC + ex.getMessage());
            throw ex;
        }
    }  //  ensureNotNull()

}
