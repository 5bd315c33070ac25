package com.jalnorex.prospect.web.common;

import com.jalnorex.prospect.enterprise.api.ldap.PrivilegesBean;

import flashgateway.Gateway;

import java.security.Principal;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

/**
 * Base for services called through the Flash gateway; every request and session accessor goes
 * through Gateway.getHttpRequest(), so these only work while a gateway call is being served.
 */
public abstract class AbstractFlexService {

    /**
     * @return The {@link HttpServletRequest} for the current session.
     */
    protected HttpServletRequest getHttpServletRequest() {
        return Gateway.getHttpRequest();
    }

    /**
     * @return The {@link HttpSession} for the current session.
     */
    protected HttpSession getHttpSession() {
        // getSession() with no argument creates a session when none exists, so this never returns
        // null for a live request.
        return Gateway.getHttpRequest().getSession();
    }
    
    /**
     * @return UserName in the passed in HttpServletRequest.
     * @param aHttpServletRequest - HttpServletRequest that contains the user name.
     */
    protected String getUserName(HttpServletRequest aHttpServletRequest) {
        // getUserPrincipal() returns null for an unauthenticated request, and the next line then
        // throws NullPointerException.
        Principal userPrincipal = aHttpServletRequest.getUserPrincipal();
        return userPrincipal.getName();
    }
    
    
    /**
     * @return a copy of the user privileges stored in the session, without
     * the readable remote servers.
     */
    public PrivilegesBean getUserPrivileges() throws CloneNotSupportedException {
    	
    	//	get user privileges object from session
    	PrivilegesBean userPrivileges = null;
        // If the session has no "corePrivileges" attribute this is null and the clone below throws
        // NullPointerException.
        userPrivileges = (PrivilegesBean)getHttpSession().getAttribute("corePrivileges"); 
        
        // Clone the userPrivileges instance before returning it and clear the
        // readable remote servers on the copy only, so the instance kept in the
        // session is not changed.
        PrivilegesBean userPrivilegesCopy = (PrivilegesBean) userPrivileges.clone();
        // Only the copy is changed; the bean kept in the session keeps its readable remote servers
        // for later requests.
        userPrivilegesCopy.setReadableRemoteServers(null);
        return userPrivilegesCopy;
    }
}
