/*
 * Ranks hourly rolling sums per key and report period the same way as SetupFilterNSBH. It differs
 * in that it always reads xr_nc_sbh_tmp, carries instance_id alongside the key, and prefixes each
 * row with the literal sbhId, entityId and fieldId. setup appends three steps in order. First it
 * deletes this sbh id's rows in sbh_busy_hour_daily within the @startdate to @enddate range. Then
 * it inserts into the tmp1 busy-hour table, and finally it adds a data check on
 * sbh_busy_hour_daily restricted to this sbh id.
 */
package com.jalnorex.prospect.enterpriseRP.pipeline;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.common.pipeline.PipelineSequence;
import com.jalnorex.prospect.common.pipeline.items.AbstractSQLPipelineItem;
import com.jalnorex.prospect.common.pipeline.items.RestrictedEnsureDataPipelineItem;
import com.jalnorex.prospect.common.pipeline.items.UpdateSQLPipelineItem;
import com.jalnorex.prospect.common.util.WmTruncWriter;

public 
class SetupFilterSBH
    extends SetupFilterBase
{
    /**
     * These three ids are written into the SQL as constant columns, the same on every inserted
     * row.
     */
    int sbhId;
    int fieldId;
    int entityId;
    /**
     * Chooses the tie order in ROW_NUMBER: true ranks the earlier of two equal sums first, false
     * the later.
     */
    boolean _useFirstBHWhenEqual;
    int        _slidingFrequencyId;
    int        _reportFrequencyId;
    int        _percentile;
    int        _rank;
    private int summaryId;

    public SetupFilterSBH( int                           sbhId,
                           int                           fieldId,
                           int                           entityId,
                           PipelineSetupDriver driver,
                           boolean                       useFirstBHWhenEqual,
                           int                           slidingFrequencyId,
                           int                           reportFrequencyId,
                           int                           percentile,
                           int                           rank )
    {
        super( driver );
        this.sbhId            = sbhId;
        this.fieldId          = fieldId;
        this.entityId         = entityId;
        _useFirstBHWhenEqual = useFirstBHWhenEqual;
        _slidingFrequencyId   = slidingFrequencyId;
        _reportFrequencyId   = reportFrequencyId;
        _percentile          = percentile;
        _rank                = rank;

        // Same 1..7 clamp as SetupFilterNSBH: 8 becomes 7 and -1 becomes 1.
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
        
        // With a percentile from 0 to 99, a single rank 1 + trunc(p*(num_cnt-1)/100) is kept, for
        // example rank 3 for p 50 and num_cnt 5. Otherwise ranks 1 to _rank are kept.
        if( _percentile < 100 && _percentile >= 0 ) {
            where = "( (num_cnt=1 and rank=1) OR (rank = 1 + trunc( ( @percentile *(num_cnt-1))/100,0)) ) ";
        }
        
        if ((summaryId > 0) && (_percentile == 0)) {
            // use all ranks if summary is enabled
            where = "rank > 0 ";
        }

        // Non-hierarchy keys must be above 0 here, although nonNullId admits 0 at the innermost
        // level.
        String keyWhere = 
            _driver.getFilterServices().getDictionary().getHierarchyMode() ? " IS NOT NULL " : " > 0 ";

        // Column order is sbhId, entityId, fieldId, instance_id, key, rank, tstamp, value,
        // matching the bh_* list in generateInsertSQL; rank comes before tstamp here, unlike
        // SetupFilterNSBH. Sums and ranks are partitioned by key only, so instance_id is carried
        // along without splitting them.
        String sql = new StringBuffer().append("SELECT /* FilterSBH */ ")
                .append( sbhId ).append( ", ").append( entityId ).append( ", ").append( fieldId )
                .append( ", instance_id, ").append( getId() ).append( " , rank, tstamp, value \n" )
                .append( "FROM ( \n" )
                .append( "  SELECT instance_id, ").append( getId() ).append(", tstamp, value, \n" )
                .append( "         ROW_NUMBER() OVER ( PARTITION BY " ).append( getId() ).append( ", tt \n" )
                .append( "                               ORDER BY value DESC, tstamp @order ) as rank, \n" )
                .append( "         COUNT(value) OVER ( PARTITION BY " ).append( getId() ).append( ", tt ) as num_cnt \n" )
                .append( "  FROM (\n" )
                .append( "      SELECT instance_id, " ).append( getId() ).append( ", tstamp, value, \n" )
                .append( "      " ).append( WmTruncWriter.write( "tstamp", _reportFrequencyId ) ).append( " tt\n" )
                .append( "      FROM ( \n" )
                .append( "        SELECT instance_id, ").append( getId() ).append(", tstamp, \n" )
                .append( "          sum( value ) OVER ( \n" )
                .append( "              PARTITION BY " ).append( getId() ).append( " \n" )
                .append( "              ORDER BY tstamp RANGE BETWEEN CURRENT ROW AND INTERVAL '59' MINUTE FOLLOWING \n" )
                .append( "              ) as value \n " )
                .append( "        FROM ( SELECT instance_id, ").append( getId() ).append(", tstamp, value \n" )
                .append( "                FROM xr_nc_sbh_tmp \n" )
                .append( "                WHERE " ).append( nonNullId() ).append( " AND tstamp IS NOT NULL AND value IS NOT NULL) \n" )
                .append( "            )\n" )
                .append( "      WHERE tstamp = " ).append( WmTruncWriter.write( "tstamp", _slidingFrequencyId ) ).append( "      AND value IS NOT NULL )\n " )
                .append( "  WHERE " ).append( getId() ).append( keyWhere ).append( " )\n" )
                .append( "WHERE " ).append( where )
                .toString();

        return sql;
    }
    

    protected
    String generateInsertSQL()
    {
        StringBuffer sql = new StringBuffer();
        sql.append( "INSERT " );
        sql.append( getInsertHint( getDestTable() ) );
        sql.append( " INTO " );
        sql.append( getDestTable() );
        // Maps instance_id to bh_nc_id, the key to bh_key, rank to bh_rank, tstamp to bh_busy_hour
        // and value to bh_value.
        sql.append( "(sbh_id, entity_id, field_id, bh_nc_id, bh_key, bh_rank, bh_busy_hour, bh_value ) \n" );
        sql.append( generateSQL() );
        return sql.toString();
    }
    

    protected
    void addSubstitution( AbstractSQLPipelineItem item )
    {
        // Same placeholders as SetupFilterNSBH: @order becomes ASC or DESC, and @percentile
        // becomes the integer as text.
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
        // The delete is appended before the insert, and the data check after it.
        clearDailyTable( pipeline );

        String sql = generateInsertSQL();
        AbstractSQLPipelineItem item = new UpdateSQLPipelineItem( sql );
        addSubstitution( item );
        pipeline.append( item );
        ensureData( pipeline );
    }

    public 
    String getDestTable()
    {
        if( destTable != null ) {
            return destTable;
        }
        // Used when setDestTable was not called; these tmp1 tables differ from the base class
        // defaults.
        return _driver.getFilterServices().getDictionary().getHierarchyMode() ? "rg_nc_busyhour_tmp1" : "rg_busyhour_tmp1";
    }

    protected
    void clearDailyTable( PipelineSequence pipeline ) throws LocalizedException
    {
        // Deletes only this sbh id's rows whose bh_busy_hour lies in the inclusive BETWEEN range.
        // @startdate and @enddate must become strings in YYYY-MM-DD HH24:MI:SS form for to_date,
        // and this class registers no values for them.
        pipeline.append( new UpdateSQLPipelineItem(
                             new StringBuffer()
                                 .append( "DELETE FROM sbh_busy_hour_daily\n" )
                                 .append( "WHERE sbh_id = " ).append( sbhId ).append( "\n" )
                                 .append( " AND ( ( bh_busy_hour BETWEEN to_date('@startdate', 'YYYY-MM-DD HH24:MI:SS')" )
                                 .append( " AND to_date('@enddate', 'YYYY-MM-DD HH24:MI:SS')))" )
                                 .toString(),
                             "DELETE"
                               ) );
    }

    protected
    void ensureData( PipelineSequence pipeline ) throws LocalizedException
    {
        // Checks sbh_busy_hour_daily only under the condition sbh_id = sbhId, for example "sbh_id
        // = 5".
        pipeline.append( new RestrictedEnsureDataPipelineItem( "sbh_busy_hour_daily",
                                                               new StringBuffer().append( "sbh_id = " ).append( sbhId ).toString() ) );
    }
}
