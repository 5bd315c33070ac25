package com.jalnorex.prospect.enterprise.api.ldap;

import java.io.Serializable;
import java.util.Arrays;

/*
 * User Data needed by applications
 */
public class WmUserData implements Serializable {

   /** Serialization Id */
   private static final long serialVersionUID = 592939873279368179L;

   /**
    * Plain data handed to applications; the arrays are stored and returned as given, without
    * copies.
    */
   private String    _server;
   private String    _userId;
   private String[]  _roles;
   private String[]  _privileges;
   private String[]  _groups;
   private String    _defaultGroup;


   /**
    * Get Server Name
    *
    * @return Server Name
    */
   public String getServer () {
      return _server;
   }


   /**
    * Set Server Name
    *
    * @param aServer Server Name
    */
   public void setServer ( String aServer ) {
      _server = aServer;
   }


   /**
    * Get User ID
    *
    * @return User ID
    */
   public String getUserId () {
      return _userId;
   }


   /**
    * Set User ID
    *
    * @param aUserId User ID
    */
   public void setUserId ( String aUserId ) {
      _userId = aUserId;
   }


   /**
    * Get User Roles
    *
    * @return Roles
    */
   public String[] getRoles () {
      return _roles;
   }


   /**
    * Set User Roles
    *
    * @param aRoles Set User Roles
    */
   public void setRoles ( String[] aRoles ) {
      _roles = aRoles;
   }


   /**
    * Get User Privileges
    *
    * @return Privileges
    */
   public String[] getPrivileges () {
      return _privileges;
   }


   /**
    * Set User Privileges
    *
    * @param aPrivileges Set User Privileges
    */
   public void setPrivileges ( String[] aPrivileges ) {
      _privileges = aPrivileges;
   }


   /**
    * Get User Groups
    *
    * @return Groups
    */
   public String[] getGroups () {
      return _groups;
   }


   /**
    * Set User Groups
    *
    * @param aGroups Groups
    */
   public void setGroups ( String[] aGroups ) {
      _groups = aGroups;
   }


   /**
    * Get Default Group
    *
    * @return Default Group
    */
   public String getDefaultGroup () {
      return _defaultGroup;
   }


   /**
    * Set Default Group
    *
    * @param aDefaultGroup Default Group
    */
   public void setDefaultGroup ( String aDefaultGroup ) {
      _defaultGroup  = aDefaultGroup;
   }


   /**
    * Override the <code>toString</code> method.
    */
   public String toString () {

      StringBuffer   myBuffer = new StringBuffer("{" + super.toString() );

      myBuffer.append (", _server=" + (( _server == null ) ? "null" :_server ) +
                       ", _userId=" + (( _userId == null ) ? "null" :_userId ) +
                       ", _roles=" );

      // Arrays.toString prints null for a roles, privileges or groups array that was never set.
      myBuffer.append ( Arrays.toString( _roles ) );
      myBuffer.append( ", _privileges=" );
      myBuffer.append ( Arrays.toString( _privileges ) );
      myBuffer.append( ", _groups=" );
      myBuffer.append ( Arrays.toString( _groups ) );
      // The default group is printed as a plain string and is not checked against the groups
      // array.
      myBuffer.append( ", _defaultGroup=" +
                       ( ( _defaultGroup == null ) ? "null" :_defaultGroup ) );
      myBuffer.append("}");

      return myBuffer.toString();
   }
}
