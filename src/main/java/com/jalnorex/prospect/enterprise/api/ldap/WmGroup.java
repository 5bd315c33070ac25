package com.jalnorex.prospect.enterprise.api.ldap;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;

import java.io.Serializable;

/**
 * A group is identified only by its name, compared without regard to case; the system defined flag
 * plays no part in equality or hashing.
 */
public class WmGroup implements Serializable {

   private String  _groupName;
   private boolean _systemDefined;

   /**
    * Default Constructor
    */
   public WmGroup () {
      _groupName     = null;
      _systemDefined = false;
   }


   /**
    * Constructor
    *
    * @param aGroupName Group Name
    */
   public WmGroup ( String aGroupName ) {
      _groupName     = aGroupName;
      _systemDefined = false;
   }


   /**
    * Get Group Name
    *
    * @return Group Name
    */
   public String getGroupName () {
      return _groupName;
   }


   /**
    * Set Group Name
    *
    * @param aGroupName Group Name
    */
   public void setGroupName ( String aGroupName ) {
      _groupName = aGroupName;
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
    * Override the <code>equals</code> method, so Groups are compared
    * by their case-insensitive name.
    */
   public boolean equals ( Object that ) {

      //   If this and the parameter point to the same object
      if ( this == that) {
         return true;
      }

      //   If the parameter is an instance of WmGroup
      if ( that instanceof WmGroup ) {

         WmGroup thatGroup = ( (WmGroup) that );

         //   If this Group has a name
         if ( _groupName != null ) {

            //   If Group Names match
            if ( _groupName.equalsIgnoreCase(thatGroup._groupName) ) {
               return true;
            }
         }
      }

      //   Not the same Group
      return false;
   }


   /**
    * Override the <code>hashCode</code> method, to play well with the <code>
    * equals</code> method.
    */
   public int hashCode () {

      int     myHashCode = 0;

      if ( _groupName != null ) {
         // Upper-casing before hashing keeps the hash consistent with equalsIgnoreCase, so "Admin"
         // and "ADMIN" land in the same hash bucket.
         myHashCode += _groupName.toUpperCase().hashCode();
      }

      return myHashCode;
   }


   /**
    * Override the <code>toString</code> method.
    */
   public String toString () {

      StringBuffer   myBuffer = new StringBuffer();

      myBuffer.append("{");
      myBuffer.append( super.toString() );
      myBuffer.append(", _groupName=");
      myBuffer.append( ( _groupName == null ) ? "null" : _groupName );
      myBuffer.append(", _systemDefined=");
      myBuffer.append( _systemDefined );
      myBuffer.append("}");
     
      return myBuffer.toString();
   }

   
   /**
    * Validate Group Values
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
    * Validate Group Values
    */
   public LocalizedMessage validate() {

      LocalizedMessage   myResult = null;

      // Null and empty names get a different message key than badly formed ones, so callers can
      // tell "missing" from "illegal".
      if ( _groupName == null  ||  _groupName.length() == 0) {
         myResult = new LocalizedMessage("ldap.group.null_name");
      } else if ( !  _groupName.matches("\\w+")  ||
                     _groupName.length() > 256   ) {
         myResult = new LocalizedMessage("ldap.group.illegal_name");
      }

      return myResult;
   }
}
