package com.jalnorex.prospect.enterprise.api.ldap;

import java.io.Serializable;
import java.util.Date;

/**
 * A host record holding a name, an IP host number and a modify time; it has no validation.
 */
@SuppressWarnings("serial")
public class WmSystem implements Serializable {

   private String    _systemName;
   private String    _ipHostNumber;

   private Date      _modifyTime;

   /**
    * Default Constructor
    */
   public WmSystem () {
   }


   /**
    * Constructor
    *
    * @param aSystemName System Name
    */
   public WmSystem ( String aSystemName ) {
      _systemName = aSystemName;
   }


   /**
    * Get System Name
    *
    * @return System Name
    */
   public String getSystemName () {
      return _systemName;
   }


   /**
    * Set System Name
    *
    * @param aSystemName System Name
    */
   public void setSystemName ( String aSystemName ) {
      _systemName = aSystemName;
   }


   /**
    * Get IP Host Number
    *
    * @return IP Host Number
    */
   public String getIpHostNumber () {
      return _ipHostNumber;
   }


   /**
    * Set IP Host Number
    *
    * @param aIpHostNumber IP Host Number
    */
   public void setIpHostNumber ( String aIpHostNumber ) {
      _ipHostNumber = aIpHostNumber;
   }



   /**
    * Get Modify Time
    *
    * @return Modify Time
    */
   public Date getModifyTime () {
      return _modifyTime;
   }


   /**
    * Set Modify Time
    *
    * @param aModifyTime Modify Time
    */
   public void setModifyTime ( Date aModifyTime ) {
      _modifyTime = aModifyTime;
   }


   /**
    * Override the <code>toString</code> method.
    */
   public String toString () {

      StringBuffer   myBuffer = new StringBuffer("{");

      myBuffer.append( super.toString() );
      myBuffer.append(", _systemName=");
      myBuffer.append( ( _systemName == null ) ? "null" : _systemName );
      myBuffer.append(", _ipHostNumber=");
      myBuffer.append( ( _ipHostNumber == null ) ? "null" : _ipHostNumber );
      myBuffer.append(", _modifyTime=");
      myBuffer.append( ( _modifyTime == null ) ? "null" : _modifyTime.toString() );
      myBuffer.append("}");

      return myBuffer.toString();
   }
}
