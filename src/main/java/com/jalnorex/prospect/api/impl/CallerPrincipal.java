package com.jalnorex.prospect.api.impl;

import com.jalnorex.common.ejb.WmCallerPrincipal;
import com.jalnorex.prospect.api.security.UserId;

/**
 * CallerPrincipal is NDK specific extension of WmCallerPrincipal.
 */
public class CallerPrincipal extends WmCallerPrincipal {

    /**
     * Package-visible and created eagerly, so getUserId never returns null.
     */
    UserId _userId = new UserId();

    /**
     * Constructor for CallerPrincipal.
     * @param name
     */
    public CallerPrincipal(String name) {
        super(name);
        // The user id mirrors the principal name given at construction.
        _userId.setUserId(name);
    }

    public UserId getUserId() {
        return _userId;
    }
    
    /**
     * Identifies the caller as AdminDocuments.
     * 
     * @return <code>true</code> if the caller has AdminDocuments privileges,
     * or <code>false</code> if the caller does not.
     */
    public boolean isDocumentAdmin() {
        // The role name is shared with the session bean constant so both stay in step.
        return hasRole(ApiStatelessSessionBean.DOCUMENT_ADMIN_ROLE);
    }
}
