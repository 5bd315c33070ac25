/*
 * Selects, for each key and report period, the hourly rolling sums at a chosen rank and inserts
 * them into a second busy-hour temp table. The query works inside out. It drops rows missing a
 * key, timestamp or value, sums each value with the same key's values up to 59 minutes later, and
 * keeps timestamps equal to their sliding-frequency truncation. It then tags each row with its
 * report-frequency truncation tt and numbers rows by value descending within key and tt. The outer
 * WHERE keeps rows by rank, percentile or summary mode, and addSubstitution fills @order and
 * @percentile on the pipeline item.
 */
package com.jalnorex.prospect.enterpriseRP.pipeline;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.common.pipeline.PipelineSequence;
import com.jalnorex.prospect.common.pipeline.items.AbstractSQLPipelineItem;
import com.jalnorex.prospect.common.pipeline.items.UpdateSQLPipelineItem;
import com.jalnorex.prospect.common.util.WmTruncWriter;

public 
class SetupFilterNSBH
    extends SetupFilterBase
{
    /**
     * True orders equal values by earlier timestamp first, so the earlier hour takes the lower
     * rank; false gives that rank to the later hour.
     */
    boolean _useFirstBHWhenEqual;
    int        _slidingFrequencyId;
    int        _reportFrequencyId;
    int        _percentile;
    int        _rank;
    /**
     * Zero until setSummaryId is called. Any value above zero adds a summary_id column and can
     * widen the rank filter, so it must be set before setup builds the SQL.
     */
    private int summaryId;

    /**
     * Keeps the single busy hour of each key and period (rank 1) unless a percentile applies.
     */
    public SetupFilterNSBH( PipelineSetupDriver driver,
                            boolean             useFirstBHWhenEqual,
                            int                 slidingFrequencyId,
                            int                 reportFrequencyId,
                            int                 percentile )
    {
        this( driver, useFirstBHWhenEqual, slidingFrequencyId, reportFrequencyId, percentile, 1 );
    }

    public SetupFilterNSBH( PipelineSetupDriver driver,
                            boolean             useFirstBHWhenEqual,
                            int                 slidingFrequencyId,
                            int                 reportFrequencyId,
                            int                 percentile,
                            int                 rank )
    {
        super( driver );
        _useFirstBHWhenEqual = useFirstBHWhenEqual;
        _slidingFrequencyId   = slidingFrequencyId;
        _reportFrequencyId   = reportFrequencyId;
        _percentile          = percentile;
        _rank                = rank;

        // Clamps the sliding frequency id into 1..7 before it is passed to WmTruncWriter, so 9
        // becomes 7 and 0 or a negative id becomes 1.
        if( _slidingFrequencyId > 7 ) {
            _slidingFrequencyId = 7;
        }
        if( _slidingFrequencyId < 1 ) {
            _slidingFrequencyId = 1;
        }
    }

    public
    String generateSQL()
    {
        String where = new StringBuffer()
            .append( "rank <= " ).append( _rank )
            .toString();
        
        // A percentile from 0 to 99 replaces the rank filter and picks one row. With num_cnt 11
        // and percentile 90 it keeps rank 1 + trunc(90*10/100) = 10. A one-row partition keeps
        // rank 1, and percentile 0 picks rank 1 here.
        if( _percentile < 100 && _percentile >= 0 ) {
            where = "( (num_cnt=1 and rank=1) OR (rank = 1 + trunc( ( @percentile *(num_cnt-1))/100,0)) ) ";
        }
        
        // Applies only when the percentile is exactly 0, so other percentiles still select a
        // single rank under a summary id.
        if ((summaryId > 0) && (_percentile == 0)) {
            // use all ranks if summary is enabled
            where = "rank > 0 ";
        }
        

        // Outer key test. In non-hierarchy mode it is stricter than nonNullId, so rows with
        // instance_id 0 pass the inner filter but are dropped here.
        String keyWhere = 
            _driver.getFilterServices().getDictionary().getHierarchyMode() ? " IS NOT NULL " : " > 0 ";

        // Written as a literal leading column, for example "42, ". It matches the summary_id
        // column that generateInsertSQL adds under the same summaryId > 0 test, so both tests must
        // stay in step.
        String summary =  (summaryId > 0) ? new StringBuffer().append(summaryId).append(", ").toString() : "";

        // The 59-minute window sums a key's rows from tstamp through tstamp plus 59 minutes.
        // Values 5 at 10:00, 3 at 10:15 and 2 at 11:00 give 8 at 10:00 and 5 at 10:15. num_cnt
        // counts the rows in the same key-and-tt partition used for ranking.
        String sql = new StringBuffer().append("SELECT /* FilterNSBH */ ")
                .append(summary).append( getId() ).append(", tstamp, value, rank \n")
                .append( "FROM ( \n" )
                .append( "  SELECT ").append( getId() ).append(", tstamp, value, \n" )
                .append( "         ROW_NUMBER() OVER ( PARTITION BY " ).append( getId() ).append( ", tt \n" )
                .append( "                               ORDER BY value DESC, tstamp @order ) as rank, \n" )
                .append( "         COUNT(value) OVER ( PARTITION BY " ).append( getId() ).append( ", tt ) as num_cnt \n" )
                .append( "  FROM (\n" )
                .append( "      SELECT " ).append( getId() ).append( ", tstamp, value, \n" )
                .append( "      " ).append( WmTruncWriter.write( "tstamp", _reportFrequencyId ) ).append( " tt\n" )
                .append( "      FROM ( \n" )
                .append( "        SELECT ").append(getId()).append(", tstamp, \n" )
                .append( "          sum( value ) OVER ( \n" )
                .append( "              PARTITION BY " ).append(getId()).append( " \n" )
                .append( "              ORDER BY tstamp RANGE BETWEEN CURRENT ROW AND INTERVAL '59' MINUTE FOLLOWING \n" )
                .append( "              ) as value \n " )
                .append( "        FROM ( SELECT ").append(getId()).append(", tstamp, value \n" )
                .append( "                FROM " ).append( getSourceTable()  ).append(" \n" )
                .append( "                WHERE " ).append( nonNullId() ).append( " AND tstamp IS NOT NULL AND value IS NOT NULL) \n" )
                .append( "            )\n" )
                .append( "      WHERE tstamp = " ).append( WmTruncWriter.write( "tstamp", _slidingFrequencyId ) ).append( "      AND value IS NOT NULL )\n " )
                .append( "  WHERE " ).append( getId() ).append( keyWhere ).append( " )\n" )
                .append( "WHERE " ).append( where )
                .toString();

        return sql;
    }

    /**
     * @param summaryId the summaryId to set
     */
    public void setSummaryId(int summaryId) {
        this.summaryId = summaryId;
    }
    

    protected
    String generateInsertSQL()
    {
        StringBuffer sql = new StringBuffer();
        sql.append( "INSERT " );
        sql.append( getInsertHint( getDestTable() ) );
        sql.append( " INTO " );
        sql.append( getDestTable() );
        sql.append( "( " );

        if(summaryId > 0) {
            sql.append("summary_id, ");
        }
       
        sql.append( getId() ).append( ", tstamp, value, rank ) \n" );
        sql.append( generateSQL() );
        return sql.toString();
    }
    

    protected
    void addSubstitution( AbstractSQLPipelineItem item )
    {
        // Registers ASC or DESC for the @order tie-break and the integer text for @percentile.
        item.addSubstitution( "@order", _useFirstBHWhenEqual ? "ASC" : "DESC" );
        item.addSubstitution( "@percentile", Integer.toString( _percentile ) );
    }
    

    /**
     * @see com.jalnorex.prospect.common.pipeline.PipelineSetup#setup(PipelineSequence).
     */
    @Override
    public
    void setup( PipelineSequence pipeline )
        throws LocalizedException
    {
        
        // No clear step is appended here, unlike the base class, so the insert adds to whatever
        // the destination already holds.
        String sql = generateInsertSQL();
        AbstractSQLPipelineItem item = new UpdateSQLPipelineItem( sql );
        addSubstitution( item );
        pipeline.append( item );
        
        finishInsert( pipeline, getDestTable() );
    }

    public
    String getDestTable()
    {
        if( destTable != null ) {
            return destTable;
        }
        return _driver.getFilterServices().getDictionary().getHierarchyMode() ? "rg_nc_busyhour_tmp1" : "rg_busyhour_tmp1";
    }
}
