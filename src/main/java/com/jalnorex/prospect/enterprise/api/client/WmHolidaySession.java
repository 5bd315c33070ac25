package com.jalnorex.prospect.enterprise.api.client;

/**
 * Remote interface of the holiday session bean: the business methods of WmHolidayApiBase.
 */
public interface WmHolidaySession extends javax.ejb.EJBObject, WmHolidayApiBase {
}
