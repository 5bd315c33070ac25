/*
 * Mutable parameter bean for one data-availability query: a client sets the date range, interval,
 * level, selection (entity, file type, instance item, data source), sort order and paging, then
 * passes it to DataAvailabilityApi.dataAvailability. No setter checks its value, so codes are
 * stored as given. Unset ints stay 0, which is the month interval, the summary level and the
 * unordered sort key; rowsPerPage starts at 20 and both flags start false. toString prints every
 * field, with dates in a short bracketed form.
 */
package com.jalnorex.prospect.enterprise.api.client;

import com.jalnorex.prospect.enterprise.api.WmCommonEntity;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.WmFileType;
import com.jalnorex.prospect.enterprise.api.WmInstanceItem;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DataAvailabilityRequest {

    /**
     * One formatter shared by all instances; it is created here but only gets its pattern in the
     * static block below.
     */
    private final static SimpleDateFormat DATETIME_FORMAT = new SimpleDateFormat();
    /**
     * The square brackets are not pattern letters, so they appear literally around the date:
     * two-digit month, day and year, then 24-hour hour and minute.
     */
    private final static String DATETIME_PATTERN = "[MM/dd/yy HH:mm]";

    public DataAvailabilityRequest() {
    }

    public Date getEndDate() {
        return _endDate;
    }

    public void setEndDate(Date date) {
        _endDate = date;
    }

    public WmCommonEntity getEntity() {
        return _entity;
    }

    public void setEntity(WmCommonEntity commonEntity) {
        _entity = commonEntity;
    }

    public WmFileType getFileType() {
        return _fileType;
    }

    public void setFileType(WmFileType fileType) {
        _fileType = fileType;
    }

    public WmInstanceItem getInstanceItem() {
        return _instanceItem;
    }

    public void setInstanceItem(WmInstanceItem instanceItem) {
        _instanceItem = instanceItem;
    }

    public int getReportingInterval() {
        return _reportingInterval;
    }

    /**
     * The interval codes in DataAvailabilityApi are the expected values, but any int is stored
     * unchanged.
     */
    public void setReportingInterval(int reportingInterval) {
        _reportingInterval = reportingInterval;
    }

    public int getReportingLevel() {
        return _reportingLevel;
    }

    /**
     * The level codes in DataAvailabilityApi, including the remote levels from 10 up, are the
     * expected values; any int is stored.
     */
    public void setReportingLevel(int reportingLevel) {
        _reportingLevel = reportingLevel;
    }

    public Date getStartDate() {
        return _startDate;
    }

    public void setStartDate(Date date) {
        _startDate = date;
    }

    public WmDataSourcePk getDataSourceSpec() {
        return _dataSource;
    }

    public void setDataSourceSpec(WmDataSourcePk dataSourceSpec) {
        _dataSource = dataSourceSpec;
    }

    public int getOrderKey() {
        return _orderKey;
    }

    /**
     * The order key codes in DataAvailabilityApi are the expected values; any int is stored.
     */
    public void setOrderKey(int orderKey) {
        _orderKey = orderKey;
    }

    public boolean isAscending() {
        return _isAscending;
    }

    public void setAscending(boolean ascending) {
        _isAscending = ascending;
    }

    public int getRowsPerPage() {
        return _rowsPerPage;
    }

    /**
     * Stored as given; zero or negative counts are not rejected here.
     */
    public void setRowsPerPage(int numRowsPerPage) {
        _rowsPerPage = numRowsPerPage;
    }

    public boolean isRestrictedToRowsWithMissingData() {
        return _isRestrictedToRowsWithMissingData;
    }

    public void setRestrictedToRowsWithMissingData(
            boolean isRestrictedToRowsWithMissingData) {
        _isRestrictedToRowsWithMissingData = isRestrictedToRowsWithMissingData;
    }

    private Date   _startDate;
    private Date   _endDate;
    private int    _reportingInterval;
    private int    _reportingLevel;
    private WmCommonEntity _entity;
    private WmFileType     _fileType;
    private WmInstanceItem _instanceItem;
    private WmDataSourcePk _dataSource;
    private int _orderKey;
    private boolean _isAscending;
    /**
     * Starts at DataAvailabilityApi.DEFAULT_ROWS_PER_PAGE, i.e. 20, unlike the other int fields,
     * which start at 0.
     */
    private int _rowsPerPage = DataAvailabilityApi.DEFAULT_ROWS_PER_PAGE;
    private boolean _isRestrictedToRowsWithMissingData;

    static {
        // Runs once when the class loads, so the formatter has its pattern before any toString
        // call.
        DATETIME_FORMAT.applyPattern(DATETIME_PATTERN);
    }

    public String toString() {
        StringBuffer sb = new StringBuffer();
        sb.append("[");
        // A start or end date that is still null is shown as null, because the formatter cannot format null.
        sb.append("startDate='" + (getStartDate() == null ? null : DATETIME_FORMAT.format(getStartDate())));
        sb.append("',endDate='" + (getEndDate() == null ? null : DATETIME_FORMAT.format(getEndDate())));
        // Interval, level and order key print as raw int codes, not as constant names.
        sb.append("',reportingInterval='" + getReportingInterval());
        sb.append("',reportingLevel='" + getReportingLevel());
        // Entity, file type, instance item and data source print through their own toString, or as
        // null when unset.
        sb.append("',entity='" + getEntity());
        sb.append("',fileType='" + getFileType());
        sb.append("',instanceItem='" + getInstanceItem());
        sb.append("',dataSource='" + getDataSourceSpec());
        sb.append("',orderKey='" + getOrderKey());
        sb.append("',isAscending='" + isAscending());
        sb.append("',rowsPerPage='" + getRowsPerPage());
        sb.append("',isRestrictedToRowsWithMissingData='" + isRestrictedToRowsWithMissingData() + "'");
        sb.append("]");
        return sb.toString();
    }
}
