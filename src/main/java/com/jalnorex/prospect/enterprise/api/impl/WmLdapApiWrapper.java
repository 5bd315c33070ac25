/*
 * Exposes LDAP directory operations to callers that expect OEMException, delegating each call to
 * one WmLdapApi built from the WmLdapConnection given to the constructor. Every public method
 * forwards its arguments unchanged and returns the delegate's result, and any LocalizedException
 * is rethrown as an OEMException that carries only its message, not the original exception as
 * cause. The three methods that take a JDBC Connection are synchronized on the wrapper instance,
 * so those calls run one at a time per wrapper, while the other methods take no lock.
 */
package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.interfaces.oem.OEMException;
import com.jalnorex.prospect.enterprise.api.ldap.WmGroup;
import com.jalnorex.prospect.enterprise.api.ldap.WmInetUser;
import com.jalnorex.prospect.enterprise.api.ldap.WmRole;
import com.jalnorex.prospect.enterprise.api.ldap.WmServer;
import com.jalnorex.prospect.enterprise.api.ldap.WmUser;

import java.sql.Connection;
import java.util.Set;

public class WmLdapApiWrapper {

	/**
	 * Set once in the constructor and never reassigned, so every call through this wrapper shares
	 * the same delegate and whatever state it keeps.
	 */
	private WmLdapApi _ldapApi = null; 
	
	public WmLdapApiWrapper(WmLdapConnection con){
		// Rejecting null here means the delegate is never built without a connection and later
		// calls never reach a null field.
		if (null == con)
			throw new IllegalArgumentException("Connection is null");
		
		_ldapApi = new WmLdapApi(con);
	}

	/**
	 * Protected so subclasses can call the delegate directly and handle LocalizedException
	 * themselves instead of getting the translated OEMException.
	 */
	protected WmLdapApi getWmLdapApi() {
		return _ldapApi;
	}

	public WmRole[] getRoles() throws OEMException {
		try {
			return _ldapApi.getRoles();
		} catch (LocalizedException e) {
			// Any code that branches on the LocalizedException type or cause cannot see it after
			// this point; only the message text reaches the caller.
			throw new OEMException(e.getMessage());
		}
	}

	/**
	 * close and open go straight to the delegate, so the wrapper keeps no open or closed flag of
	 * its own.
	 */
	public void close() throws OEMException {
		try {
			_ldapApi.close();
		} catch (LocalizedException e) {
			throw new OEMException(e.getMessage());
		}
	}

	public void open() throws OEMException {
		try {
			_ldapApi.open();
		} catch (LocalizedException e) {
			throw new OEMException(e.getMessage());
		}
	}

	public WmUser getUserForInetUser(WmInetUser inetUser) throws OEMException {
		try {
			return _ldapApi.getUserForInetUser(inetUser);
		} catch (LocalizedException e) {
			throw new OEMException(e.getMessage());
		}
	}

	/**
	 * The raw Set is passed through exactly as the delegate returns it.
	 */
	public Set getPrivilegesForRoleNames(String[] roleNames)
			throws OEMException {
		try {
			return _ldapApi.getPrivilegesForRoleNames(roleNames);
		} catch (LocalizedException e) {
			throw new OEMException(e.getMessage());
		}
	}

	public WmServer getServerByDataSource(String dataService)
			throws OEMException {
		try {
			return _ldapApi.getServerByDataSource(dataService);
		} catch (LocalizedException e) {
			throw new OEMException(e.getMessage());
		}
	}

	public WmUser[] getUsersByServer(WmServer server) throws OEMException {
		try {
			return _ldapApi.getUsersByServer(server);
		} catch (LocalizedException e) {
			throw new OEMException(e.getMessage());
		}
	}

	public WmGroup[] getGroups() throws OEMException {
		try {
			return _ldapApi.getGroups();
		} catch (LocalizedException e) {
			throw new OEMException(e.getMessage());
		}
	}

	public WmRole[] getRolesByServerAndUser(WmServer server, WmUser user)
			throws OEMException {
		try {
			return _ldapApi.getRolesByServerAndUser(server, user);
		} catch (LocalizedException e) {
			throw new OEMException(e.getMessage());
		}
	}

	public WmUser getUserByUserId(String user) throws OEMException {
		try {
			return _ldapApi.getUserByUserId(user);
		} catch (LocalizedException e) {
			throw new OEMException(e.getMessage());
		}
	}

	public void addRole(WmRole role) throws OEMException {
		try {
			_ldapApi.addRole(role);
		} catch (LocalizedException e) {
			throw new OEMException(e.getMessage());
		}
	}

	public void addUser(WmUser user) throws OEMException {
		try {
			_ldapApi.addUser(user);
		} catch (LocalizedException e) {
			throw new OEMException(e.getMessage());
		}
	}

	/**
     * Unassigns the role from the dataServiceUser under the specified server.
     */
	public synchronized void unassignRole(Connection aSqlConn, WmUser dataServiceUser,
	        WmServer server, WmRole role,
	        String adminDn) throws OEMException
	{
		// Holding the wrapper's lock here means an unassign cannot overlap an assign or an
		// association created through the same wrapper.
		try {
			_ldapApi.unassignRole(aSqlConn, dataServiceUser, server, role, adminDn);
		} catch (LocalizedException e) {
			throw new OEMException(e.getMessage());
		}
	}

	/**
     * Creates the corresponding server user associations.
     */
	public synchronized void createServerUserAssociation(Connection aSqlConn,WmServer server, WmUser dataServiceUser, 
			WmRole role, WmGroup group,	boolean propagateFlag) throws OEMException
	{
		try {
			// propagateFlag, role and group go through untouched; their meaning is decided by the
			// delegate.
			_ldapApi.createServerUserAssociation(aSqlConn, server, dataServiceUser, role, group, propagateFlag);
		} catch (LocalizedException e) {
			throw new OEMException(e.getMessage());
		}
	}

	/**
     * Assigns the role to the dataServiceUser under the specified server.
     */
	public synchronized void assignRole(Connection aSqlConn,WmUser dataServiceUser, WmServer server, WmRole role) throws OEMException
	{
		try {
			// Shares the same lock as unassignRole and createServerUserAssociation, so the three
			// run in call order per wrapper instance.
			_ldapApi.assignRole(aSqlConn, dataServiceUser, server, role);
		} catch (LocalizedException e) {
			throw new OEMException(e.getMessage());
		}
	
	}
}
