package com.jalnorex.prospect.enterprise.api.ldap;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;

import java.io.Serializable;

/*
 * User Node of the Directory Hierarchy
 */
public class WmUser implements Serializable {

   private String     _userId;

   /**
    * May be null; validate only checks it when it is set.
    */
   private WmInetUser  _inetUser;


   /**
    * Default Constructor
    */
   public WmUser () {
   }


   /**
    * Constructor
    *
    * @param aUserId User ID
    */
   public WmUser ( String aUserId ) {
      _userId = aUserId;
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
    * Get Internet Settings
    *
    * @return Internet Settings
    */
   public WmInetUser getInetUser () {
      return _inetUser;
   }


   /**
    * Set Internet Settings
    *
    * @param aInetUser Internet Settings
    */
   public void setInetUser( WmInetUser aInetUser ) {
      _inetUser = aInetUser;
   }


   /**
    * Override the <code>toString</code> method.
    */
   public String toString () {

      StringBuffer   myBuffer = new StringBuffer();

      myBuffer.append("{");
      myBuffer.append( super.toString() );
      myBuffer.append(", _userId=");
      myBuffer.append( ( _userId == null ) ? "null" :_userId );
      myBuffer.append(", _inetUser=");
      myBuffer.append( ( _inetUser == null ) ? "null" : _inetUser.toString() );
      myBuffer.append("}");

      return myBuffer.toString();
   }
   
   /**
    * Validate WmUser Values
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
    * Validate WmUser Values
    */
   public LocalizedMessage validate() {

      LocalizedMessage   myResult = null;

      // Null or empty ids get their own message key before the format check.
      if      ( _userId == null  ||  _userId.length() == 0) {
         myResult = new LocalizedMessage("ldap.user.null_id");
      } else if ( !  _userId.matches("\\w+")  ||
                     _userId.length() > 64   ) {
         myResult = new LocalizedMessage("ldap.user.illegal_id");
      } else if ( _inetUser != null ) {
         myResult = _inetUser.validate();
      }

      return myResult;
   }
}
