/*
 * Builds the SQL text of a distinct select named "rgreap" that pairs each busy-hour row from
 * sbh_busy_hour_daily (for one sbh id, up to a rank limit) with the scope timestamps in
 * xr_dtscope_tmp that fall inside that busy hour. Both Translator entry points copy the
 * translator's reap-constant flag and then reach the three-argument builder. When the focal and
 * cluster entities are the same, keys come straight from the busy-hour rows. Otherwise the
 * dictionary's path from cluster down to focal is turned into join conditions, so each focal key
 * inherits its cluster's busy hours.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.translation;

import com.jalnorex.common.expressions.EntityConnection;
import com.jalnorex.common.expressions.WmDictionaryException;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.common.expressions.nc.WmNCField;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.SelectStatement;
import com.jalnorex.prospect.jddsqlserver.ddsql.grouping.TrafficReport;

import java.util.Set;

public class SBHVRgReapBuilder extends RgReapBuilder
{
    /**
     * Set by the constructor; written into the WHERE clause as the sbh_id the busy-hour rows must
     * match.
     */
    protected int sbhId = -1;
    /**
     * Highest bh_rank kept; for example 3 keeps only rows ranked 3 or lower.
     */
    protected int sbhRank = 0;
    protected WmEntity focal = null;
    protected WmEntity cluster = null;
    
    
    /**
     * The superclass receives the focal entity's name, so focal must be non-null here.
     */
    public SBHVRgReapBuilder(WmExpDictionary dictionary, WmEntity focal, WmEntity cluster, int sbhId, int sbhRank) throws WmDictionaryException
    {
        super(dictionary, focal.entityName());
        this.sbhId = sbhId;
        this.sbhRank = sbhRank;
        this.focal = focal;
        this.cluster = cluster;
    }
    
    
    @Override
    public String generateSQL(Translator t) throws Exception 
    {
        return generateReapQuery(t);
    }

    @Override
    public String generateReapQuery(Translator t) throws Exception {
        // The inherited reap-constant flag is copied from the translator before the query text is
        // built.
        _rgReapIsConstant = t.getReapIsConstant();
        return generateReapQuery(t.getTrafficReport(),t.getReapTables(),t.getUseRehoming());
    }

    @Override
    protected String generateReapQuery(TrafficReport trafficReport, Set reapTables, boolean useRehoming) throws Exception
    {
        // Equal entities need no join path: bh_key is already the focal key.
        if(this.focal.equals(this.cluster))
        {
            //This is the easy case.
            SelectStatement ss = new SelectStatement("rgreap");
            ss.setDistinct();
            ss.addSelection("bh_key", "sbh.bh_key");
            ss.addSelection("tstamp", "xdt.tstamp");
            ss.addSelection("bh_rank", "sbh.bh_rank");
            ss.addSelection("bh_value", "sbh.bh_value");
            SelectStatement times = new SelectStatement("times");
            times.addSelection("mintime", "min(tstamp)");
            times.addSelection("maxtime", "max(tstamp)");
            times.addFromTable("", "xr_dtscope_tmp");
            ss.addFromTable("sbh", "sbh_busy_hour_daily");
            ss.addFromTable("xdt", "xr_dtscope_tmp");
            // The times subquery limits busy hours to the min..max tstamp span of the scope table.
            ss.addFrom(times.getName(), times.getStatement());
            ss.andWhere("sbh.sbh_id = " + this.sbhId);
            ss.andWhere("sbh.bh_busy_hour  BETWEEN times.mintime AND times.maxtime");
            ss.andWhere("sbh.bh_rank <= " + this.sbhRank);    
            // Keeps scope timestamps from the busy hour's start up to, but excluding, bh_busy_hour
            // + 1/24.
            ss.andWhere("xdt.tstamp >= sbh.bh_busy_hour and xdt.tstamp < sbh.bh_busy_hour + 1/24");
            return ss.getStatement();
        }
        else
        {
            //Reap for fd entity.
            SelectStatement ss = new SelectStatement("rgreap");
            ss.setDistinct();
            // Output key is the focal entity's own key column, not bh_key.
            ss.addSelection("localkey", this.focal.getEntTable() + "." + this.focal.getFdnAttr());
            ss.addSelection("tstamp", "xdt.tstamp");
            ss.addSelection("bh_rank", "sbh.bh_rank");
            ss.addSelection("bh_value", "sbh.bh_value");
            ss.addFromTable("sbh", "sbh_busy_hour_daily");
            ss.addFromTable("xdt", "xr_dtscope_tmp");
            
            //Subquery giving the time range of the scope table.
            SelectStatement times = new SelectStatement("times");
            times.addSelection("mintime", "min(tstamp)");
            times.addSelection("maxtime", "max(tstamp)");
            times.addFromTable("", "xr_dtscope_tmp");
            ss.addFrom(times.getName(), times.getStatement());
            
            
            ss.andWhere("sbh.sbh_id = " + this.sbhId);
            // Busy-hour rows are matched to cluster rows through the cluster's key column.
            ss.andWhere("sbh.bh_key = " + this.cluster.getEntTable() + "." + this.cluster.getFdnAttr());
            ss.andWhere("sbh.bh_busy_hour  BETWEEN times.mintime AND times.maxtime");
            ss.andWhere("sbh.bh_rank <= " + this.sbhRank);
            ss.andWhere("xdt.tstamp >= sbh.bh_busy_hour and xdt.tstamp < sbh.bh_busy_hour + 1/24");
            
            
            // A null connection means the dictionary has no cluster-above-focal relationship, so
            // the query can't be joined and an exception is thrown.
            EntityConnection ec = this._dictionary.isEntityAbove(this.cluster, this.focal);
            if(ec == null)
            {
                throw new Exception("No relationship found for parent [" + this.cluster.entityName() 
                        + "] and child [" + this.focal.entityName() + "]");
            }
            
            WmNCField[] fields = ec.getPath();
            // Each path field is equated with the key of the entity one step further along; the
            // last field is equated with the cluster key, and the cluster table is added to FROM.
            // With two fields f0,f1: f0 = key of f1's entity, f1 = cluster key.
            for(int i=0;i<fields.length;i++)
            {
                StringBuffer buf = new StringBuffer();
                buf.append(fields[i].fieldName()).append(" = ");
                if (i+1 == fields.length)
                {
                    //top level.
                    buf.append(this.cluster.getEntTable() ).append(".").append(this.cluster.getFdnAttr() );
                    ss.addFromTable("", this.cluster.getEntTable());
                }
                else
                {
                    buf.append(fields[i+1].entity().getEntTable() ).append(".").append(fields[i+1].entity().getFdnAttr() );
                }
                
                ss.andWhere(buf.toString());
                // Each path field's table joins the FROM list so its column can be referenced.
                ss.addFromTable("", fields[i].tableName());
            }
            // Only busy hours inside the focal row's timestamp..endstamp range are kept.
            ss.andWhere("sbh.bh_busy_hour BETWEEN " + this.focal.getEntTable() + ".timestamp" 
                    + " AND " + this.focal.getEntTable() + ".endstamp");
            return ss.getStatement();
        }
    }
}
