package com.jalnorex.prospect.enterprise.api.reportDefClient;

import com.jalnorex.prospect.enterprise.folder.impl.wrapper.WmFolderKey;

/**
 * The RemoteAPI class that provides a means to create a schedule and to run it immediately.
 */
public interface WmScheduleApiBase {
    /**
     * Remote interface for creating, reading and running schedules. Every call may fail with
     * RemoteException.
     */
    public WmSchedulePk createSchedule(WmScheduleValue value) throws com.jalnorex.common.exception.LocalizedException, java.rmi.RemoteException;

    public WmSchedulePk createSchedulePk(int uid) throws com.jalnorex.common.exception.LocalizedException, java.rmi.RemoteException;

    public void createAllSchedules(WmScheduleValue[] schedules) throws com.jalnorex.common.exception.LocalizedException, java.rmi.RemoteException;

    public void deleteSchedule(WmSchedulePk pk) throws com.jalnorex.common.exception.LocalizedException, java.rmi.RemoteException;

    public WmSchedulePk updateSchedule(WmScheduleValue value) throws com.jalnorex.common.exception.LocalizedException, java.rmi.RemoteException;

    public WmScheduleValue getSchedule(WmSchedulePk pk) throws com.jalnorex.common.exception.LocalizedException, java.rmi.RemoteException;

    /**
     * Like report definitions, schedules are looked up by name within one folder.
     */
    public WmSchedulePk getSchedulePK(String name, int folderId) throws com.jalnorex.common.exception.LocalizedException, java.rmi.RemoteException;

    public WmScheduleValue[] getAllSchedules() throws com.jalnorex.common.exception.LocalizedException, java.rmi.RemoteException;

    /**
     * Runs a report immediately.
     *
     * @param value      The report definition to run.
     * @param folderKey  The folder key the saved report result will go into.
     * @param runDateStr The date/time for when the report should be run.
     * @param time_zone  The time zone.
     * @return The primary key of the WmSchedule that has been executed.
     */
    public WmSchedulePk runImmediate(
            WmReportDefValue value,
            WmFolderKey folderKey,
            String runDateStr,
            String time_zone)
            throws com.jalnorex.common.exception.LocalizedException, java.rmi.RemoteException;

    /**
     * Status and task id are looked up from the schedule key, such as the one returned by
     * runImmediate.
     */
    public WmReportStatus getReportStatus(WmSchedulePk schedulePk) throws com.jalnorex.common.exception.LocalizedException, java.rmi.RemoteException;

    public int getTaskId(WmSchedulePk schedulePk) throws com.jalnorex.common.exception.LocalizedException, java.rmi.RemoteException;
	
}
