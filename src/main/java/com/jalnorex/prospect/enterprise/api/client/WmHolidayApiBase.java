/*
 * Holidays are plain String values that are added, listed and removed as arrays; WmHolidaySession
 * exposes these calls remotely.
 */
package com.jalnorex.prospect.enterprise.api.client;

import com.jalnorex.common.exception.LocalizedException;
import java.rmi.RemoteException;

/**
 * Business methods of the holiday session bean.
 */
public interface WmHolidayApiBase {

   /**
    * Returns void; failures surface only as LocalizedException or RemoteException.
    */
   public void addHolidays( String[] holidays )
      throws LocalizedException, RemoteException;

   public String[] getHolidays()
      throws LocalizedException, RemoteException;

   public void removeHolidays( String[] holidays )
      throws LocalizedException, RemoteException;
}
