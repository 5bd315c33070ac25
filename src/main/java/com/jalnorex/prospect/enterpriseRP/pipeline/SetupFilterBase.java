/*
 * Builds a pipeline step that empties a destination table and refills it with an INSERT ... SELECT
 * of key, tstamp and value from a source table, writing rank 1 on each row. Table names and the
 * key column switch on the dictionary's hierarchy mode, and setDestTable overrides the default
 * destination. Subclasses change the result by overriding generateSQL, generateInsertSQL,
 * getDestTable, addSubstitution or setup.
 */
package com.jalnorex.prospect.enterpriseRP.pipeline;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.common.pipeline.PipelineSequence;
import com.jalnorex.prospect.common.pipeline.PipelineSetup;
import com.jalnorex.prospect.common.pipeline.items.AbstractSQLPipelineItem;
import com.jalnorex.prospect.common.pipeline.items.UpdateSQLPipelineItem;

/**
 *  Copies rows from the nsbh tmp table into the busy hour tmp table
 */
public class SetupFilterBase
    extends PipelineSetupHelper
    implements PipelineSetup
{
    
    /**
     * Null until setDestTable is called; while it is null, getDestTable picks a table from the
     * hierarchy mode.
     */
    protected  String destTable;
    
    public SetupFilterBase( PipelineSetupDriver driver )
    {
        super( driver );
    }

    public
    String getSourceTable()
    {
        return _driver.getFilterServices().getDictionary().getHierarchyMode() ? "xr_nc_nsbh_tmp" : "xr_nsbh_tmp";
    }

    public
    void setDestTable( String destTable )
    {
        this.destTable = destTable;
    }

    public
    String getDestTable()
    {
        if( destTable != null ) {
            return destTable;
        }
        return _driver.getFilterServices().getDictionary().getHierarchyMode() ? "rg_nc_busyhour_tmp" : "rg_busyhour_tmp";
    }

    protected
    String getId()
    {
        // Key column for every generated query: localkey in hierarchy mode, instance_id otherwise.
        return _driver.getFilterServices().getDictionary().getHierarchyMode() ? "localkey" : "instance_id";
    }
    
    protected
    String nonNullId()
    {
        // Filter that keeps rows that have a key; in non-hierarchy mode an instance_id of 0 counts
        // as present.
        return _driver.getFilterServices().getDictionary().getHierarchyMode() ? "localkey IS NOT NULL" : "instance_id >= 0";
    }
    
    protected
    String generateInsertSQL()
    {
        StringBuffer sql = new StringBuffer();
        sql.append( "INSERT " );
        sql.append( getInsertHint( getDestTable() ) );
        sql.append( " INTO " );
        sql.append( getDestTable() );
        // The column list must stay in the same order as the SELECT from generateSQL: key, tstamp,
        // value, rank.
        sql.append( "( " ).append( getId() ).append( ", tstamp, value, rank ) \n" );
        sql.append( generateSQL() );
        return sql.toString();
    }

    public
    String generateSQL()
    {
        String sql = new StringBuffer()
            .append( " SELECT /* FilterBase */ " ).append( getId() ).append( ", tstamp, value, 1 \n" )
            .append( " FROM " ).append( getSourceTable() )
            .toString();
        return sql;
    }
    
    /**
     * Hook with no body here because the base SQL has no placeholders; subclasses register their
     * values on the item.
     */
    protected
    void addSubstitution( AbstractSQLPipelineItem item )
    {
    }
    

    public
    void setup( PipelineSequence pipeline )
        throws LocalizedException
    {
        // The clear step is appended before the insert step and finishInsert after it, so the
        // pipeline holds them in that order.
        clearTable( pipeline, getDestTable() );

        String sql = generateInsertSQL();
        AbstractSQLPipelineItem item = new UpdateSQLPipelineItem( sql );
        addSubstitution( item );
        pipeline.append( item );

        finishInsert( pipeline, getDestTable() );
    }
}
