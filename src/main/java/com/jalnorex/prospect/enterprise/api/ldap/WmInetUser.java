package com.jalnorex.prospect.enterprise.api.ldap;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;

import java.io.Serializable;

/**
 * Internet user details attached to a directory user; it has no equals or hashCode, so instances
 * compare by identity.
 */
public class WmInetUser implements Serializable {

   private String _userId;
   private String _password;
   private String _firstName;
   private String _lastName;
   private String _emailAddress;
   private boolean _adminUser;

   /**
    * Default Constructor
    */
   public WmInetUser () {
   }


   /**
    * Constructor
    *
    * @param aUserId User Id
    */
   public WmInetUser ( String aUserId ) {
      _userId     = aUserId;
   }


   /**
    * Get User Id
    *
    * @return User Id
    */
   public String getUserId () {
      return _userId;
   }


   /**
    * Set User Id
    *
    * @param aUserId User Id
    */
   public void setUserId ( String aUserId ) {
      _userId = aUserId;
   }


   /**
    * Get Password
    *
    * @return Password
    */
   public String getPassword() {
      return _password;
   }


   /**
    * Set Password
    *
    * @param aPaasword Password
    */
   public void setPassword( String aPaasword ) {
      _password = aPaasword;
   }


   /**
    * Get First Name
    *
    * @return First Name
    */
   public String getFirstName() {
      return _firstName;
   }


   /**
    * Set First Name
    *
    * @param aFirstName First Name
    */
   public void setFirstName( String aFirstName ) {
      _firstName = aFirstName;
   }


   /**
    * Get Last Name
    *
    * @return Last Name
    */
   public String getLastName() {
      return _lastName;
   }


   /**
    * Set Last Name
    *
    * @param aLastName Last Name
    */
   public void setLastName( String aLastName ) {
      _lastName = aLastName;
   }


   /**
    * Get Email Address
    *
    * @return Email Address
    */
   public String getEmailAddress() {
      return _emailAddress;
   }


   /**
    * Set Email Address
    *
    * @param aEmailAddress Email Address
    */
   public void setEmailAddress( String aEmailAddress ) {
      _emailAddress = aEmailAddress;
   }


   /**
    * Get Admin Flag
    *
    * @return true when adminstrator
    */
   public boolean isAdminUser () {
     return _adminUser;
   }


   /**
    * Set Admin Flag
    *
    * @param aFlag true when administrator
    */
   public void setAdminUser ( boolean aFlag ) {
      _adminUser = aFlag;
   }


   /**
    * Override the <code>toString</code> method.
    */
   public String toString () {

      StringBuffer   myBuffer = new StringBuffer();

      myBuffer.append("{");
      myBuffer.append( super.toString() );
      myBuffer.append(", _userId=");
      myBuffer.append( ( _userId == null ) ? "null" : _userId );
      myBuffer.append(", _password=");
      // The password is masked as four asterisks whenever it is set, so this string can be logged;
      // null still prints as "null".
      myBuffer.append( ( _password == null ) ? "null" : "****" );
      myBuffer.append(", _firstName=");
      myBuffer.append( ( _firstName == null ) ? "null" : _firstName );
      myBuffer.append(", _lastName=");
      myBuffer.append( ( _lastName == null ) ? "null" : _lastName );
      myBuffer.append(", _emailAddress=");
      myBuffer.append( ( _emailAddress == null ) ? "null" : _emailAddress );
      myBuffer.append(", _adminUser=");
      myBuffer.append( _adminUser );
      myBuffer.append("}");

      return myBuffer.toString();
   }

   
   /**
    * Validate WmInetUser Values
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
    * Validate WmInetUser Values
    */
   public LocalizedMessage validate() {

      LocalizedMessage   myResult = null;

      // Only the user id is checked; password, names and email address may be null or empty and
      // still pass.
      if ( _userId == null  ||  _userId.length() == 0) {
         myResult = new LocalizedMessage("ldap.inetuser.null_id");
      } else if ( !  _userId.matches("\\w+") ) {
         // The offending id is passed along, presumably for use in the message text.
         myResult = new LocalizedMessage("ldap.inetuser.illegal_id", _userId);
      }

      return myResult;
   }
}
