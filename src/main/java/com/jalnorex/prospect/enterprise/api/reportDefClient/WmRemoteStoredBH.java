package com.jalnorex.prospect.enterprise.api.reportDefClient;

import java.io.Serializable;

/**
 * Container for a stored busy hour, following the same pattern as WmStoredSummary.
 *
 */
public class WmRemoteStoredBH extends WmStoredData implements Serializable
{
    /**
     * The arguments are passed unchanged to WmStoredData.
     */
    public WmRemoteStoredBH(String tableName, int frequency, int timeSecs)
    {
        super (tableName, frequency, timeSecs);
    }

    /**
     * The no-argument constructor is kept alongside the full one.
     */
    public WmRemoteStoredBH()
    {
        super();
    }
}
