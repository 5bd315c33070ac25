package com.ibm.tivoli.tnpmw.loader.model.dataavil;

import com.ibm.tivoli.tnpmw.loader.util.Formatter;
import com.ibm.tivoli.tnpmw.loader.util.Period;

import java.util.ArrayList;
import java.util.Date;

/**
 * Statistic of loaded minutes per table.
 * 
 */
public class DALoadedTablesDTO implements DADTO
{
    int tableID;
    long startDate;
    long loadedMins;
    Date loadedDate;

    public Date getLoadedDate()
    {
        return loadedDate;
    }

    public void setLoadedDate(Date loadedDate)
    {
        this.loadedDate = loadedDate;
    }

    public long getLoadedMins()
    {
        return loadedMins;
    }

    /**
     * Adds to the running total rather than replacing it, so repeated calls accumulate minutes.
     */
    public void addLoadedMins(long loadedMins)
    {
        this.loadedMins += loadedMins;
    }

    public void setLoadedMins(long loadedMins)
    {
        this.loadedMins = loadedMins;
    }

    public long getStartDate()
    {
        return startDate;
    }

    public void setStartDate(long startDate)
    {
        this.startDate = startDate;
    }

    public int getTableID()
    {
        return tableID;
    }

    public void setTableID(int tableID)
    {
        this.tableID = tableID;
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
        buf.append("( TableID = " + tableID + ","); //$NON-NLS-1$ //$NON-NLS-2$
        buf.append(" StartDate = " + Formatter.getFormattedDate(startDate) + ","); //$NON-NLS-1$ //$NON-NLS-2$
        buf.append(" LoadedMins = " + loadedMins + ","); //$NON-NLS-1$ //$NON-NLS-2$
        buf.append(" LoadedDate = " + loadedDate + ")"); //$NON-NLS-1$ //$NON-NLS-2$
        return buf.toString();
    }

    /**
     * @return period starting at the start date, with no end time
     */
    public Period getPeriod()
    {
        return new Period(startDate, 0);
    }

    /**
     * This entry is not split; it is returned as the only element.
     */
    public ArrayList<DADTO> split()
    {
        ArrayList<DADTO> result = new ArrayList<DADTO>();
        result.add(this);
        return result;
    }
}
