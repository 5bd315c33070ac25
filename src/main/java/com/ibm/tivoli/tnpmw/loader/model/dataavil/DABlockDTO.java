/*
 * Holds one block-level data availability record, keyed by block, instance and entity IDs plus a
 * local key, with a Period and the time the data was loaded. The period starts null and is built
 * from start and end timestamps by setPeriod, or passed in by the private constructor that split
 * uses for its pieces. split cuts the period at each timestamp Period.getMidnightTs reports,
 * returns new copies for the earlier pieces, and puts this object, shortened, last. equals and
 * hashCode let records with the same keys and period be matched.
 */
package com.ibm.tivoli.tnpmw.loader.model.dataavil;

import com.ibm.tivoli.tnpmw.loader.util.Formatter;
import com.ibm.tivoli.tnpmw.loader.util.Period;

import java.util.ArrayList;

/**
 * Handles statistic for data availability at block level.
 * 
 */
public class DABlockDTO implements DADTO
{
    int blockID;
    int instanceID;
    int entityID;
    String localKey;
    long loadedTime;
    /**
     * Null until setPeriod is called; split dereferences it, so setPeriod must come first.
     */
    Period period = null;

    public DABlockDTO() {}

    /**
     * @param blockID
     * @param instanceID
     * @param entityID
     * @param localKey
     * @param loadedTime
     * @param period
     */
    private DABlockDTO(int blockID,
                       int instanceID,
                       int entityID,
                       String localKey,
                       long loadedTime,
                       Period period)
    {
        // Used only by split, to build each earlier piece with the same keys and load time but its
        // own Period.
        this.blockID = blockID;
        this.instanceID = instanceID;
        this.entityID = entityID;
        this.localKey = localKey;
        this.loadedTime = loadedTime;
        this.period = period;
    }

    public Period getPeriod()
    {
        return period;
    }

    public void setPeriod(long startTime,
                          long endTime)
    {
        // Replaces any earlier Period rather than adjusting it.
        period = new Period(startTime, endTime);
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
        buf.append("( blockID = " + blockID + ","); //$NON-NLS-1$ //$NON-NLS-2$
        buf.append(" instanceID = " + instanceID + ","); //$NON-NLS-1$ //$NON-NLS-2$
        buf.append(" entityID = " + entityID + ","); //$NON-NLS-1$ //$NON-NLS-2$
        buf.append(" localKey = " + localKey + ","); //$NON-NLS-1$ //$NON-NLS-2$
        buf.append(" Period = " + period + ","); //$NON-NLS-1$ //$NON-NLS-2$
        buf.append(" LoadedTime = " + Formatter.getFormattedDate(loadedTime) + ")"); //$NON-NLS-1$ //$NON-NLS-2$
        return buf.toString();
    }

    /**
     * @return the blockID
     */
    public int getBlockID()
    {
        return blockID;
    }

    /**
     * @param blockID
     *            the blockID to set
     */
    public void setBlockID(int blockID)
    {
        this.blockID = blockID;
    }

    /**
     * @return the entityID
     */
    public int getEntityID()
    {
        return entityID;
    }

    /**
     * @param entityID
     *            the entityID to set
     */
    public void setEntityID(int entityID)
    {
        this.entityID = entityID;
    }

    /**
     * @return the instanceID
     */
    public int getInstanceID()
    {
        return instanceID;
    }

    /**
     * @param instanceID
     *            the instanceID to set
     */
    public void setInstanceID(int instanceID)
    {
        this.instanceID = instanceID;
    }

    public long getLoadedTime()
    {
        return loadedTime;
    }

    /**
     * Set the time when data got loaded
     * 
     * @param loadedTime
     */
    public void setLoadedTime(long loadedTime)
    {
        this.loadedTime = loadedTime;
    }

    public String getLocalKey()
    {
        return localKey;
    }

    public void setLocalKey(String localKey)
    {
        this.localKey = localKey;
    }

    @Override
    public int hashCode()
    {
        // Combines the three IDs and the local key with the multiplier 31. Period and loadedTime
        // are left out, so records that differ only there share a hash and equals tells them
        // apart. For blockID 1, entityID 2, instanceID 3 and a null key the running value is 32,
        // 994, 30817, then 955327.
        final int PRIME = 31;
        int result = 1;
        result = PRIME * result + blockID;
        result = PRIME * result + entityID;
        result = PRIME * result + instanceID;
        result = PRIME * result + ((localKey == null) ? 0 : localKey.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj) return true;
        if (obj == null) return false;
        // Exact class match, so an instance of a subclass never equals a plain DABlockDTO.
        if (getClass() != obj.getClass()) return false;
        final DABlockDTO other = (DABlockDTO) obj;
        if (blockID != other.blockID) return false;
        if (entityID != other.entityID) return false;
        if (instanceID != other.instanceID) return false;
        if (localKey == null)
        {
            if (other.localKey != null) return false;
        }
        else if (!localKey.equals(other.localKey))
        {
            return false;
        }
        // A null period matches only another null period; loadedTime is not compared.
        if (period == null ? other.period != null : !period.equals(other.period))
        {
            return false;
        }
        other.loadedTime = loadedTime;
        return true;
    }

    public ArrayList<DADTO> split()
    {
        //Split entry between day boundaries
        long midnightTime = period.getMidnightTs();
        ArrayList<DADTO> result = new ArrayList<DADTO>();
        // Keeps cutting while getMidnightTs returns a positive value, and a zero or negative value
        // ends the loop. If it returns M1 for the first period and 0 for the remainder, the result
        // is a copy covering start to M1, then this object covering M1 to end.
        while (midnightTime > 0)
        {
            Period newPeriod = new Period(period.getStartTime(), midnightTime);
            result.add(new DABlockDTO(this.blockID, this.instanceID, this.entityID, this.localKey, this.loadedTime, newPeriod));
            //Reset the value of the period for this object
            period = new Period(midnightTime, period.getEndTime());
            midnightTime = period.getMidnightTs();
        }
        result.add(this);
        return result;
    }
}
