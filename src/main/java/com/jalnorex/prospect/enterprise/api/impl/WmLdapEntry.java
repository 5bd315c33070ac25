package com.jalnorex.prospect.enterprise.api.impl;

import java.util.Hashtable;

/**
 * One LDAP directory entry: its distinguished name, and its attributes keyed
 * by attribute id, each holding a Vector of String values.
 * WmLdapSearch fills entries; WmLdapAdd and WmLdapModify write them.
 */
public class WmLdapEntry extends Hashtable
{
   private static final long serialVersionUID = 1L;

   /**
    * Null until setDN is called. WmLdapSearch sets it on every entry it returns.
    */
   private String _dn;

   public String getDN()
   {
      return _dn;
   }

   public void setDN(String dn)
   {
      _dn = dn;
   }
}
