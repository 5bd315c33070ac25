/*
 * Holds an interval-level data availability record keyed by vendor ID, table name and frequency
 * ID, together with a Period that starts null and is set from start and end timestamps. Unlike the
 * block record, split returns a one-element list holding this object, so interval records are
 * never divided at day boundaries.
 */
package com.ibm.tivoli.tnpmw.loader.model.dataavil;

import com.ibm.tivoli.tnpmw.loader.util.Period;

import java.util.ArrayList;

/**
 * Handles statistic for data availability at interval level.
 * 
 */
public class DAIntervalDTO implements DADTO
{
    int vendorID;
    String tableName;
    int frequencyID;
    /**
     * Null until setPeriod is called.
     */
    Period period = null;

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode()
    {
        // Hashes frequency ID, table name and vendor ID with the multiplier 31 but not the period,
        // which equals also checks. For frequencyID 2, a null table name and vendorID 5 the
        // running value is 33, 1023, then 31718.
        final int PRIME = 31;
        int result = 1;
        result = PRIME * result + frequencyID;
        result = PRIME * result + ((tableName == null) ? 0 : tableName.hashCode());
        result = PRIME * result + vendorID;
        return result;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj)
    {
        if (this == obj) return true;
        if (obj == null) return false;
        // Requires exactly the same class, not a subclass.
        if (getClass() != obj.getClass()) return false;
        final DAIntervalDTO other = (DAIntervalDTO) obj;
        if (frequencyID != other.frequencyID) return false;
        if (tableName == null)
        {
            if (other.tableName != null) return false;
        }
        else if (!tableName.equals(other.tableName))
        {
            return false;
        }
        if (vendorID != other.vendorID) return false;
        // Periods are compared through Period.equals only after all three key fields match.
        if (!other.getPeriod().equals(period)) return false;
        return true;
    }

    public Period getPeriod()
    {
        return period;
    }

    public void setPeriod(long startTime,
                          long endTime)
    {
        // Each call builds a fresh Period, replacing any earlier one.
        this.period = new Period(startTime, endTime);
    }

    /**
     * @return the frequencyID
     */
    public int getFrequencyID()
    {
        return frequencyID;
    }

    /**
     * @param frequencyID
     *            the frequencyID to set
     */
    public void setFrequencyID(int frequencyID)
    {
        this.frequencyID = frequencyID;
    }

    /**
     * @return the tableName
     */
    public String getTableName()
    {
        return tableName;
    }

    /**
     * @param tableName
     *            the tableName to set
     */
    public void setTableName(String tableName)
    {
        this.tableName = tableName;
    }

    /**
     * @return the vendorID
     */
    public int getVendorID()
    {
        return vendorID;
    }

    /**
     * @param vendorID
     *            the vendorID to set
     */
    public void setVendorID(int vendorID)
    {
        this.vendorID = vendorID;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString()
    {
        StringBuffer buf = new StringBuffer();
        buf.append("( VendorID = " + vendorID + ","); //$NON-NLS-1$ //$NON-NLS-2$
        buf.append(" TableName = " + tableName + ","); //$NON-NLS-1$ //$NON-NLS-2$
        buf.append(" FrequencyID = " + frequencyID + ","); //$NON-NLS-1$ //$NON-NLS-2$
        buf.append(" Period= " + period); //$NON-NLS-1$
        return buf.toString();
    }

    public ArrayList<DADTO> split()
    {
        // A new list on each call, holding only this record.
        ArrayList<DADTO> result = new ArrayList<DADTO>();
        result.add(this);
        return result;
    }
}
