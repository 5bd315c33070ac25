package com.jalnorex.prospect.enterprise.api.ldap;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;

import java.io.Serializable;
import java.util.Date;

/**
 * A server record; only the name is checked by validate.
 */
@SuppressWarnings("serial")
public class WmServer implements Serializable {

   private String    _serverName;
   private String    _system;
   private String    _dataSource;
   private String    _serverType;
   private Date      _modifyTime;


   /**
    * Default Constructor
    */
   public WmServer () {
   }


   /**
    * Constructor
    *
    * @param aServerName Server Name
    */
   public WmServer ( String aServerName ) {
      _serverName = aServerName;
   }


   /**
    * Get Server Name
    *
    * @return Server Name
    */
   public String getServerName () {
      return _serverName;
   }


   /**
    * Set Server Name
    *
    * @param aServerName Server Name
    */
   public void setServerName ( String aServerName ) {
      _serverName = aServerName;
   }


   /**
    * Get Server Type
    *
    * @return Server Type
    */
   public String getServerType () {
      return _serverType;
   }


   /**
    * Set Server Type
    *
    * @param aServerType Server Type
    */
   public void setServerType ( String aServerType ) {
      _serverType = aServerType;
   }


   /**
    * Get System Name
    *
    * @return System Name
    */
   public String getSystem () {
      return _system;
   }


   /**
    * Set System Name
    *
    * @param aSystemName System Name
    */
   public void setSystem ( String aSystemName ) {
      _system = aSystemName;
   }


   /**
    * Get Data Source
    *
    * @return Data Source
    */
   public String getDataSource () {
      return _dataSource;
   }


   /**
    * Set Data Source
    *
    * @param aDataSource Data Source
    */
   public void setDataSource ( String aDataSource ) {
      _dataSource = aDataSource;
   }


   /**
    * Is this an Enterprise Server
    */
   public boolean isEnterpriseServer () {
      // The constant is on the left, so a null server type gives false instead of throwing; the
      // match ignores case.
      return  "ENTERPRISE".equalsIgnoreCase( _serverType );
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
      myBuffer.append(", _serverName=");
      myBuffer.append( ( _serverName == null ) ? "null" : _serverName );
      myBuffer.append(", _system=");
      myBuffer.append( ( _system == null ) ? "null" : _system );
      myBuffer.append(", _dataSource=");
      myBuffer.append( ( _dataSource == null ) ? "null" : _dataSource );
      myBuffer.append(", _serverType=");
      myBuffer.append( ( _serverType == null ) ? "null" : _serverType );
      // No "=" follows this label, unlike the other fields, so the time prints right after
      // "_modifyTime".
      myBuffer.append(", _modifyTime");
      myBuffer.append( ( _modifyTime == null ) ? "null" : _modifyTime.toString() );
      myBuffer.append("}");

      return myBuffer.toString();
   }


   /**
    * Validate WmServer Values
    * 
    * @throws LocalizedException
    */
   public void valid() throws LocalizedException {

      LocalizedMessage   myMessage = validate();

      if  ( myMessage != null ) {
         throw new LocalizedException(myMessage);
      }
   }


   /**
    * Validate WmServer Values
    */
   public LocalizedMessage validate() {

      LocalizedMessage   myResult = null;

      // Only the server name is required; system, data source, type and modify time may be null.
      if ( _serverName == null  ||  _serverName.length() == 0) {
         myResult = new LocalizedMessage("ldap.server.null_name");
      }

      return myResult;
   }
}
