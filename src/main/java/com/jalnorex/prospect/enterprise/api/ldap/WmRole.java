package com.jalnorex.prospect.enterprise.api.ldap;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;

import java.io.Serializable;
import java.util.Arrays;

/**
 * A role is identified only by its name, compared without regard to case; display name,
 * description, contexts and the system defined flag play no part in equality.
 */
public class WmRole implements Serializable {

   private String  _roleName;
   private String  _description;
   private String  _displayName;
   /**
    * The contexts array is stored and returned as given, so changes made by a caller show through.
    */
   private String[]    _applicationContexts;

   private boolean     _systemDefined;

   /**
    * Default Constructor
    */
   public WmRole () {
      _roleName = null;
      _systemDefined = false;
   }


   /**
    * Constructor
    *
    * @param aRoleName Role Name
    */
   public WmRole ( String aRoleName ) {
      _roleName = aRoleName;
      _systemDefined = false;
   }


   /**
    * Override the <code>equals</code> method, so Roles are compared
    * by their case-insensitive name.
    */
   public boolean equals ( Object that ) {

      //   If this and the parameter point to the same object
      if ( this == that ) {
         return true;
      }

      //   If the parameter is an instance of WmRole
      if ( that instanceof WmRole ) {

         WmRole thatRole = ( (WmRole) that );

         //   If this Role has a name
         if ( _roleName != null ) {

            //   If Role Names match
            if ( _roleName.equalsIgnoreCase(thatRole._roleName) ) {
               return true;
            }
         }
      }

      //   Not the same Role
      return false;
   }


   /**
    * Override the <code>hashCode</code> method, to play well with the <code>
    * equals</code> method.
    */
   public int hashCode () {

      int     myHashCode = 0;

      if ( _roleName != null ) {
         // Upper-casing before hashing matches equalsIgnoreCase, so "Viewer" and "VIEWER" hash the
         // same.
         myHashCode += _roleName.toUpperCase().hashCode();
      }

      return myHashCode;
   }


   /**
    * Get Role Name
    *
    * @return Role Name
    */
   public String getRoleName () {
      return _roleName;
   }


   /**
    * Set Role Name
    *
    * @param aRoleName Role Name
    */
   public void setRoleName ( String aRoleName ) {
      _roleName = aRoleName;
   }


   /**
    * Get System Defined Flag
    *
    * @return true when system defined
    */
   public boolean getSystemDefined () {
      return _systemDefined;
   }


   /**
    * Set System Defined Flag
    *
    * @param aFlag true when system defined
    */
   public void setSystemDefined ( boolean aFlag ) {
      _systemDefined = aFlag;
   }


   /**
    * Get Display Name
    *
    * @return Display Name
    */
   public String getDisplayName () {
      return _displayName;
   }


   /**
    * Set Display Name
    *
    * @param aDisplayName Display Name
    */
   public void setDisplayName ( String aDisplayName ) {
      _displayName = aDisplayName;
   }


   /**
    * Get Description
    *
    * @return Description
    */
   public String getDescription () {
      return _description;
   }


   /**
    * Set Description
    *
    * @param aDescription Description
    */
   public void setDescription ( String aDescription ) {
      _description = aDescription;
   }


   /**
    * Get Application Contexts
    *
    * @return Application Contexts
    */
   public String[] getApplicationContexts () {
      return _applicationContexts;
   }


   /**
    * Set Application Contexts
    *
    * @param aApplicationContexts Application Contexts
    */
   public void setApplicationContexts ( String[]  aApplicationContexts ) {
      _applicationContexts = aApplicationContexts;
   }


   /**
    * Override the <code>toString</code> method.
    */
   public String toString () {

      StringBuffer   myBuffer = new StringBuffer();

      myBuffer.append("{");
      myBuffer.append( super.toString() );
      myBuffer.append(", _roleName=");
      myBuffer.append( ( _roleName == null ) ? "null" :_roleName );
      myBuffer.append(", _displayName=");
      myBuffer.append( ( _displayName == null ) ? "null" :_displayName );
      myBuffer.append(", _description=");
      myBuffer.append( ( _description == null ) ? "null" : _description );
      myBuffer.append(", _applicationContexts=");
      if ( _applicationContexts == null ) {
      myBuffer.append( "null" );
      } else {
      myBuffer.append( Arrays.asList( _applicationContexts ) );
      }
      myBuffer.append(", _systemDefined=");
      myBuffer.append( _systemDefined );
      myBuffer.append("}");

      return myBuffer.toString();
   }


   /**
    * Validate WmRole Values
    * 
    * @throws LocalizedException
    */
   public void valid() throws LocalizedException {

      LocalizedMessage    myMessage = validate();

      if  ( myMessage != null ) {
         throw new LocalizedException(myMessage);
      }
   }


   /**
    * Validate WmRole Values
    */
   public LocalizedMessage validate() {

      LocalizedMessage   myResult = null;

      // Null and empty names get a different message key than badly formed ones.
      if      ( _roleName == null  ||  _roleName.length() == 0) {
         myResult = new LocalizedMessage("ldap.role.null_name");
      } else if ( !  _roleName.matches("\\w+")  ) {
         myResult = new LocalizedMessage("ldap.role.illegal_name");
      }

      return myResult;
   }
}
