package com.jalnorex.prospect.enterprise.api.ldap;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;

import java.io.Serializable;
import java.util.Arrays;

/**
 * A named privilege of a given type; it has no equals or hashCode, so instances compare by
 * identity.
 */
public class WmPrivilege implements Serializable {

   /** Serialization Id */
   private static final long     serialVersionUID = -9166215732637175463L;

   private String     _privilegeName;

   private String        _privilegeType;
   private String        _description;
   /**
    * The array is stored and returned as given, so a caller changing it afterwards changes this
    * privilege too.
    */
   private String[]      _applicationContexts;

   /**
    * Constructor
    *
    * @param aPrivilegeType Privilege Type
    */
   public WmPrivilege ( String     aPrivilegeType ) {

      _privilegeType = aPrivilegeType;
   }

   /**
    * Constructor
    *
    * @param aPrivilegeName Privilege Name
    * @param aPrivilegeType Privilege Type
    */
   public WmPrivilege ( String     aPrivilegeName,
                         String     aPrivilegeType ) {

      _privilegeName = aPrivilegeName;
      _privilegeType = aPrivilegeType;
   }

   /**
    * Default Constructor
    */
   public WmPrivilege () {
   }


   /**
    * Get Privilege Name
    *
    * @return Privilege Name
    */
   public String getPrivilegeName () {
      return _privilegeName;
   }


   /**
    * Set Privilege Name
    *
    * @param aPrivilegeName Privilege Name
    */
   public void setPrivilegeName ( String     aPrivilegeName ) {
      _privilegeName = aPrivilegeName;
   }


   /**
    * Get Privilege Type
    *
    * @return Privilege Type
    */
   public String getPrivilegeType () {
      return _privilegeType;
   }


   /**
    * Set Privilege Type
    *
    * @param aPrivilegeType Privilege Type
    */
   public void setPrivilegeType ( String     aPrivilegeType ) {
      _privilegeType = aPrivilegeType;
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
   public void setDescription ( String      aDescription ) {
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
      myBuffer.append(", _privilegeName=");
      myBuffer.append( ( _privilegeName == null ) ? "null" :_privilegeName );
      myBuffer.append(", _privilegeType=");
      myBuffer.append( ( _privilegeType == null ) ? "null" :_privilegeType );
      myBuffer.append(", _description=");
      myBuffer.append( ( _description == null ) ? "null" : _description );
      myBuffer.append(", _applicationContexts=");
      // Arrays.asList prints the array elements rather than the array's identity hash.
      if ( _applicationContexts == null ) {
      myBuffer.append( "null" );
      } else {
      myBuffer.append( Arrays.asList( _applicationContexts ) );
      }
      myBuffer.append("}");

      return myBuffer.toString();
   }
   
   /**
    * Validate WmPrivilege Values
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
    * Validate WmPrivilege Values
    */
   public LocalizedMessage validate() {

      LocalizedMessage   myResult = null;

      // Only the type is required; a privilege with a null name, description or contexts is still
      // valid.
      if ( _privilegeType == null  ||  _privilegeType.length() == 0) {
         myResult = new LocalizedMessage("ldap.privilege.null_type");
      }

      return myResult;
   }
}
