package com.jalnorex.prospect.enterprise.api.client;

/**
 * Remote interface of the LDAP API session bean: the business methods of WmLdapApiBase.
 */
public interface WmLdapApiSession extends javax.ejb.EJBObject, WmLdapApiBase {
}
