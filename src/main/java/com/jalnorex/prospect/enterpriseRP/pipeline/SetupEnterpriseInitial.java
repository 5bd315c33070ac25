/*
 * Extends the initial pipeline setup with enterprise report values and with steps that set the
 * week start and prepare report tables. setValues copies report details, definition, frequency and
 * entity sets, job time, date-time scope and the rehoming setting from a FilterServices, so it
 * must run before the step methods that read them. Which table-preparation step is queued depends
 * on whether a job time was set.
 */
package com.jalnorex.prospect.enterpriseRP.pipeline;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.prospect.common.dao.CallXrUtilPrepareReportTables2DAO;
import com.jalnorex.prospect.common.dao.CallXrUtilPrepareReportTablesDAO;
import com.jalnorex.prospect.common.dao.SetStartOfWeekDAO;
import com.jalnorex.prospect.common.pipeline.PipelineItem;
import com.jalnorex.prospect.common.pipeline.PipelineSequence;
import com.jalnorex.prospect.common.pipeline.items.DAOAlternatesPipelineItem;
import com.jalnorex.prospect.common.pipeline.items.DAOPipelineItem;
import com.jalnorex.prospect.common.pipeline.items.SetTimestampsItem;

import java.sql.Timestamp;

public class SetupEnterpriseInitial extends SetupInitial {
    /**
     * Null unless set, and it decides which report-table preparation is queued.
     */
    protected Timestamp _jobTime;

    public SetupEnterpriseInitial(WmEntity focal) {
        super(focal);
    }

    public void setJobTime(Timestamp t) {
        _jobTime = t;    
    }
    
    protected void setValues(FilterServices services) {
        setReportDetails(services.getReportDetails());
        setReportDefinition(services.getReportDef());
        setFrequencySet(services.getFrequencySet());
        setEntitySet(services.getEntitySet());
        setJobTime(services.getJobTime());
        setDtScope(services.getReportDetails().getDateTimeScope());
        setRehomingAllowed(services.getSettings().isRehomingAllowed());
    }

    protected void setupStartOfWeek(PipelineSequence seq)
        throws LocalizedException {
        // Reads the week start from the report details, so setValues or setReportDetails must have
        // run first.
        int sow = _reportDetails.getDateTimeScope().getStartOfWeek();
        SetStartOfWeekDAO dao = new SetStartOfWeekDAO(sow);
        seq.append(new DAOPipelineItem(dao));
    }

    protected void setupPrepareReportTables(PipelineSequence seq)
        throws LocalizedException {
        PipelineItem item = null;
        // With a job time, an alternates item pairs the job-time preparation variant, given "H"
        // and the time, with the plain variant. Without a job time, only the plain call is queued.
        if (_jobTime != null) {
            item = new DAOAlternatesPipelineItem(
                    new CallXrUtilPrepareReportTables2DAO("H", _jobTime),
                    new CallXrUtilPrepareReportTablesDAO());
        } else {
            item = new DAOPipelineItem(new CallXrUtilPrepareReportTablesDAO());
        }
        seq.append(item);
        // In both cases the timestamps item is queued after table preparation.
        seq.append(new SetTimestampsItem());
    }
}
