/*
 * Mutable holder for one summary table's id, name, dictionary table, cluster entity, calculated
 * field, start and end dates, scheduled frequency id and trunc code, with a plain getter and
 * setter for each and no checks.
 */
package com.jalnorex.prospect.enterprise.agent.summary;

import com.jalnorex.common.expressions.WmCalcField;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmTable;

import java.util.Date;

/**
 * This class holds Summary Table related information: table, cluster entity, field,
 * start and end dates, frequency and trunc code.
 */

public class SBHData
{
    private int id;
    private String name;

    private WmTable table;
    private WmEntity clusterEntity;
    private WmCalcField field;

    private Date start;//summary start date
    /**
     * Paired with start to form the summary range; the setters store the Date reference itself, so
     * later changes to that Date object show through here.
     */
    private Date end;

    /**
     * Stays 0 until setFrequencyId is called.
     */
    private int frequencyId;//scheduled frequency id;

    /**
     * Stored exactly as given, with no check against any set of codes.
     */
    private String trunccode;


    
    public Date getEnd()
    {
        return end;
    }

    public void setEnd(Date end)
    {
        this.end = end;
    }

    public WmCalcField getField()
    {
        return field;
    }

    public void setField(WmCalcField field)
    {
        this.field = field;
    }

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public Date getStart()
    {
        return start;
    }

    public void setStart(Date start)
    {
        this.start = start;
    }


    public WmTable getTable()
    {
        return table;
    }

    public void setTable(WmTable table)
    {
        this.table = table;
    }



    public String getTrunccode()
    {
        return trunccode;
    }

    public void setTrunccode(String trunccode)
    {
        this.trunccode = trunccode;
    }


    public WmEntity getClusterEntity() {
        return clusterEntity;
    }

    public void setClusterEntity(WmEntity clusterEntity) {
        this.clusterEntity = clusterEntity;
    }

    public int getFrequencyId() {
        return frequencyId;
    }

    public void setFrequencyId( int frequencyId ) {
        this.frequencyId = frequencyId;
    }
}
