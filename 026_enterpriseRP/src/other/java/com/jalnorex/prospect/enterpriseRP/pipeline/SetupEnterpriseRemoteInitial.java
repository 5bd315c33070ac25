/*
 * Appends the pipeline items that prepare scenario temp data and report tables for one focal
 * entity. Each variant is chosen from the dictionary's hierarchy mode, the busy-hour type and
 * whether a job time is set. The constructor passes the entity up and then calls setValues, which
 * caches the busy-hour type, the summary id and the focal entity's vendor filter from the
 * services. Both setup methods read those cached fields, so setValues must have run before either
 * is called.
 */
package com.jalnorex.prospect.enterpriseRP.pipeline;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.prospect.common.dao.CallXrUtilPrepareBHReportTables2DAO;
import com.jalnorex.prospect.common.dao.CallXrUtilPrepareBHReportTablesDAO;
import com.jalnorex.prospect.common.dao.CallXrUtilPrepareReportTables2DAO;
import com.jalnorex.prospect.common.dao.CallXrUtilPrepareReportTablesDAO;
import com.jalnorex.prospect.common.dao.PrepareXrNCScenarioTmpPipelineItem;
import com.jalnorex.prospect.common.dao.PrepareXrScenarioTmpDAO;
import com.jalnorex.prospect.common.dao.SBHClearTimestampsDAO;
import com.jalnorex.prospect.common.pipeline.PipelineItem;
import com.jalnorex.prospect.common.pipeline.PipelineSequence;
import com.jalnorex.prospect.common.pipeline.items.DAOAlternatesPipelineItem;
import com.jalnorex.prospect.common.pipeline.items.DAOPipelineItem;
import com.jalnorex.prospect.common.pipeline.items.EnsureRowsPipelineItem;
import com.jalnorex.prospect.common.pipeline.items.PrepareSBHXrScenarioTmpPipelineItem;
import com.jalnorex.prospect.common.pipeline.items.SetTimestampsItem;
import com.jalnorex.prospect.common.util.BusyHourType;

public class SetupEnterpriseRemoteInitial extends SetupEnterpriseInitial {

    BusyHourType _bhType;
    int          _summaryId;
    int[]        focalVendorFilter;

    public SetupEnterpriseRemoteInitial( FilterServices services, WmEntity focalEntity ) {
        super( focalEntity );
        setValues( services );
    }

    protected void setValues( FilterServices services )
    {
        // The superclass values are set first; the three fields below are read only by the two
        // setup methods.
        super.setValues( services );
        _bhType        = services.getBusyHourType();
        _summaryId     = services.getSummaryId();
        focalVendorFilter = services.getDictionary().getVendorFilter(_focal);
    }

    @Override
    public
    void setupPrepareScenario( PipelineSequence pipeline )
        throws LocalizedException
    {
        // Hierarchy mode takes the NC item whatever the busy-hour type. Otherwise SBH passes the
        // summary id, and every other type passes the entity table instead.
        if( ! dictionary.getHierarchyMode() ) {
            if( _bhType == BusyHourType.SBH ) {
                pipeline.append( new PrepareSBHXrScenarioTmpPipelineItem( _focal.entityName(), _summaryId, focalVendorFilter ) );
            } else {
                pipeline.append( new DAOPipelineItem( new PrepareXrScenarioTmpDAO( _focal.entityName(), _focal.getEntTable(), focalVendorFilter ) ) );
            }
        } else {
            pipeline.append( new PrepareXrNCScenarioTmpPipelineItem( _focal, focalVendorFilter ) );
        }
    }

    @Override
    protected
    void setupPrepareReportTables( PipelineSequence pipeline )
        throws LocalizedException
    {
        // Only the non-SBH branch without a job time uses this frequency id.
        int reportFrequencyId =  dictionary.getReportDefinitionContext().getReportFrequencyId();

        PipelineItem item = null;
        // Alternatives are listed in order, with the job-time DAO (given "H" and _jobTime) first.
        // SBH with a job time gets three DAOs and SBH without one gets two. Non-SBH with a job
        // time gets two, and non-SBH without one gets a single DAO built with the report frequency
        // id.
        if( _bhType == BusyHourType.SBH ) {
            if( _jobTime != null ) {
                item = new DAOAlternatesPipelineItem( new CallXrUtilPrepareBHReportTables2DAO( "H", _jobTime ),
                                                      new CallXrUtilPrepareBHReportTablesDAO(),
                                                      new CallXrUtilPrepareReportTablesDAO() );
            } else {
                item = new DAOAlternatesPipelineItem( new CallXrUtilPrepareBHReportTablesDAO(),
                                                      new CallXrUtilPrepareReportTablesDAO() );
            }
        } else {
            if( _jobTime != null ) {
                item = new DAOAlternatesPipelineItem( new CallXrUtilPrepareReportTables2DAO( "H", _jobTime ),
                                                      new CallXrUtilPrepareReportTablesDAO() );
            } else {
                item = new DAOPipelineItem( new CallXrUtilPrepareReportTablesDAO( reportFrequencyId ) );
            }
        }
        pipeline.append( item );
        // For SBH only, the report-table item is followed by a row check on rg_timeoffset_tmp, a
        // timestamp clear for the summary id and a row check on xr_dtscope_tmp, in that order.
        if( _bhType == BusyHourType.SBH ) {
            pipeline.append( new EnsureRowsPipelineItem( "rg_timeoffset_tmp" ) );
            pipeline.append( new DAOPipelineItem( new SBHClearTimestampsDAO( _summaryId ) ) );
            pipeline.append( new EnsureRowsPipelineItem( "xr_dtscope_tmp" ) );
        }
        // Appended last on every path.
        pipeline.append( new SetTimestampsItem() );
    }
    
}
