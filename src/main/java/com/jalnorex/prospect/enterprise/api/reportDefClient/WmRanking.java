package com.jalnorex.prospect.enterprise.api.reportDefClient;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.prospect.enterprise.api.WmApiField;

import java.io.Serializable;

/** WmRanking.java
 * <p>
 * Defines how to create a "top-N" or "bottom-N" report.
 */
public class WmRanking implements Serializable
{
    private WmApiField _dimension;
    private WmApiField _rank;
    private String _ordering;
    private int _minimum = 0;
    private int _limit;
    private int _frequencyId;

    public String getOrdering()
    {
        return _ordering;
    }

    public void setOrdering(String ordering) throws LocalizedException
    {
        // The match is exact and case-sensitive: "asc" or null is rejected, and the old ordering
        // stays in place.
        if (!"ASC".equals(ordering) && !"DESC".equals(ordering))
            throw new LocalizedException ("report.definition.bad_ordering");

        _ordering = ordering;
    }

    /**
     * Set the field to be used to rank the report results by.
     *
     * @param rank The field used to rank the results.
     */
    public void setRank(WmApiField rank)
    {
        _rank = rank;
    }

    public WmApiField getRank()
    {
        return _rank;
    }

    /**
     * Set the field to be used as a dimension for a ranking report.
     *
     * @param dimension The field used to organize the rankings.
     */
    public void setDimension(WmApiField dimension)
    {
        _dimension = dimension;
    }

    public WmApiField getDimension()
    {
        return _dimension;
    }

    public int getFrequencyId()
    {
        return _frequencyId;
    }

    public void setFrequencyId(int frequencyId)
    {
        _frequencyId = frequencyId;
    }

    public int getMinimum()
    {
        return _minimum;
    }

    public void setMinimum(int minimum)
    {
        _minimum = minimum;
    }

    public int getLimit()
    {
        return _limit;
    }

    public void setLimit(int limit)
    {
        _limit = limit;
    }

    /**
     * Method to ensure that object is in valid state.
     *
     * @throws LocalizedException Thrown by validation methods when object instance does not have valid state.
     */
    public void valid() throws LocalizedException
    {
        LocalizedMessage msg = validate();
        if (msg != null) throw new LocalizedException (msg);
    }

    public boolean validateFrequency(WmGroupByTime frequency)
    {
        // The last flag checked that is set wins, so the finest selected grouping sets the
        // ceiling; day plus hour gives 7. Five, ten and weekday do not raise it, so with only
        // those set the ceiling is 0 and any positive frequency id fails.
        int maxFrequency = 0;

        if (frequency.getYear())
            maxFrequency = 11;
        if (frequency.getMonth())
            maxFrequency = 10;
        if (frequency.getWeek())
            maxFrequency = 9;
        if (frequency.getDay())
            maxFrequency = 8;
        if (frequency.getHour())
            maxFrequency = 7;
        if (frequency.getThirty())
            maxFrequency = 6;
        if (frequency.getFifteen())
            maxFrequency = 5;

        if (_frequencyId > maxFrequency)
            return false;
        else
            return true;
    }
    /**
     * Method to ensure a valid object state exists.
     *
     * @return An error message (or <code>null</code>) if the object is not valid.
     */
    public LocalizedMessage validate()
    {
        LocalizedMessage ret = null;

        // Rules are checked in order and only the first failure is reported. A minimum of 0 with a
        // limit of 1 passes, and a limit below the minimum fails.
        if (_rank == null)
        {
            ret = new LocalizedMessage ("report.definition.ranking.null_rank_field");
        }
        else if (_limit <= 0)
        {
            ret = new LocalizedMessage ("report.definition.ranking.zero_limit");
        }
        else if (_minimum < 0)
        {
            ret = new LocalizedMessage ("report.definition.ranking.zero_minimum");
        }
        else if (_limit < _minimum)
        {
            ret = new LocalizedMessage ("report.definition.ranking.bad_range");
        }
        else if (!"ASC".equals(_ordering) && !"DESC".equals(_ordering))
        {
            ret = new LocalizedMessage ("report.definition.bad_ordering");
        }

        return ret;
    }
}
