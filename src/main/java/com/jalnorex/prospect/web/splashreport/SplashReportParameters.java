package com.jalnorex.prospect.web.splashreport;

import java.util.Date;

/** 
 * This class is an encapsulation of the parameters needed to uniquely identify a report to be generated.
 * 
 */
public class SplashReportParameters
{
    private String _entityName;
    private int _instanceId;
    private Date _lastOccurrence;

    /**
     * Constructor
     */
    public SplashReportParameters()
    {
    }

    /**
     * Returns the entity name.
     *
     * @return the entity name as a String.
     */
    public String getEntityName()
    {
        return _entityName;
    }

    /**
     * Sets the entity name.
     *
     * @param entityName
     */
    public void setEntityName(String entityName)
    {
        _entityName = entityName;
    }

    /**
     * Returns the instance id.
     * @return the instance id.
     */
    public int getInstanceId()
    {
        return _instanceId;
    }

    /**
     * Sets the instance id.
     *
     * @param instanceId
     */
    public void setInstanceId(int instanceId)
    {
        _instanceId = instanceId;
    }

    /**
     * Returns the last occurrence.
     *
     * @return the last occurrence, defaulted to now if the _lastOccurrence is null.
     */
    public Date getLastOccurrence()
    {
        // A new Date is made on each call, so with no occurrence set two calls can return
        // different times.
        return _lastOccurrence != null? _lastOccurrence : new Date();
    }

    /**
     * Set the last occurrence.
     *
     * @param lastOccurrence
     */
    public void setLastOccurrence(Date lastOccurrence)
    {
        _lastOccurrence = lastOccurrence;
    }

    /**
     * Creates a human-readable string representation of this class for logging/debugging.
     *
     * @return a human-readable string representation of this class
     */
    public String toString()
    {
        StringBuffer sb = new StringBuffer();

        sb.append(super.toString()).append("\n");

        sb.append("    _entityName=<").append(_entityName).append(">\n");
        sb.append("    _instanceId=<").append(_instanceId).append(">\n");
        sb.append("    _lastOccurrence=<").append(_lastOccurrence).append(">\n");
        // Logs both the raw field and the effective value, so a null field shows next to the
        // substituted time.
        sb.append("    getLastOccurrence()=<").append(getLastOccurrence()).append(">\n");

        return sb.toString();
    }
}
