package com.jalnorex.prospect.enterprise.api.ldap;

import java.io.Serializable;
import java.util.Date;

/**
 * A named service on a server; it has no toString, equals or validate.
 */
@SuppressWarnings("serial")
public class WmService implements Serializable {

   private String    _serverName;
   private String    _serviceName;
   private String    _servicePort;

   private Date      _modifyTime;


   /**
    * Default Constructor
    */
   public WmService () {
   }


   /**
    * Constructor
    *
    * @param aServiceName Service Name
    */
   public WmService ( String aServiceName ) {
      _serviceName = aServiceName;
   }


   /**
    * Get Service Name
    *
    * @return Service Name
    */
   public String getServiceName () {
      return _serviceName;
   }


   /**
    * Set Service Name
    *
    * @param aServiceName Service Name
    */
   public void setServiceName ( String aServiceName ) {
      _serviceName = aServiceName;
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
    * Get Service Port
    *
    * @return Service Port
    */
   public String getServicePort () {
      return _servicePort;
   }


   /**
    * Set Service Port
    *
    * @param aServicePort Service Port
    */
   public void setServicePort ( String aServicePort ) {
      _servicePort = aServicePort;
   }


   /**
    * Is this an Admin Service
    */
   public boolean isAdminPort(){
      // Throws NullPointerException when the service name is null, since the call is made on it;
      // the match ignores case.
      if ( _serviceName.compareToIgnoreCase( "PM_ADMIN_PORT" ) == 0  )	 {
         return true;
      } else {
         return false;
      }
   }


   /**
    * Is this a Fx Service
    */
   public boolean isFxPort(){
      // Same rule as isAdminPort: needs a non-null service name, and case is ignored.
      if ( _serviceName.compareToIgnoreCase( "FX_PORT" ) == 0 ) {
         return true;
      } else {
         return false;
      }
   }


   /**
    * Is this an Rx Service
    */
   public boolean isRxPort(){
      // Same rule as isAdminPort: needs a non-null service name, and case is ignored.
      if ( _serviceName.compareToIgnoreCase( "RX_PORT" ) == 0  ) {
         return true;
      } else {
         return false;
      }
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
}
