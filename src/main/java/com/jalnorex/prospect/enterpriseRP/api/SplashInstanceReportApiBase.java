/*
 * Declares the remote report operations. Callers bind a data source and focal entity, pick an
 * instance id and a date-time scope, then run the report for one or several fields to get a
 * Dataset. Every method except cancel can throw LocalizedException as well as RemoteException.
 */
package com.jalnorex.prospect.enterpriseRP.api;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.common.dataseries.Dataset;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.WmApiField;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmDateTimeScope;

import java.rmi.RemoteException;
import java.util.Date;

public interface SplashInstanceReportApiBase
{
   public void initialize( WmDataSourcePk datasource, WmApiEntity focalEntity ) throws LocalizedException, RemoteException;

   public void setInstanceId( int instanceId ) throws LocalizedException, RemoteException;

   public void setDtScope( WmDateTimeScope dtScope ) throws LocalizedException, RemoteException;

   /**
    * Builds the scope from a Date plus separate hour, day and week counts instead of a ready
    * WmDateTimeScope.
    */
   public void setDtScope( Date date, int hours, int days, int weeks ) throws LocalizedException, RemoteException;

   public Dataset run( WmApiField apiField ) throws LocalizedException, RemoteException;

   /**
    * The array overload returns one Dataset covering all the given fields.
    */
   public Dataset run( WmApiField[] apiFields ) throws LocalizedException, RemoteException;

   public void cancel() throws RemoteException;
}
