/*
 * Variant of the enterprise initial setup that fills its values from a FilterServices at
 * construction. It then prepares report tables and the scenario through enterprise-specific DAOs.
 */
package com.jalnorex.prospect.enterpriseRP.pipeline;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.expressions.WmEntity;
import com.jalnorex.prospect.common.pipeline.PipelineSequence;
import com.jalnorex.prospect.common.pipeline.items.DAOPipelineItem;
import com.jalnorex.prospect.common.pipeline.items.SetTimestampsItem;
import com.jalnorex.prospect.enterprise.common.dao.CallEnterprisePrepareReportTablesDAO;
import com.jalnorex.prospect.enterprise.common.dao.EnterprisePrepareXrScenarioTmpDAO;

public class SetupEnterpriseLocalInitial extends SetupEnterpriseInitial {
    public SetupEnterpriseLocalInitial(FilterServices services, WmEntity focal){
        super(focal);
        // Values are copied immediately, so the later step methods can read them without a
        // separate setValues call.
        setValues(services);
    }
    
    protected void setupPrepareReportTables(PipelineSequence seq)
            throws LocalizedException {
        // Overrides the job-time choice. The enterprise preparation call is always queued,
        // followed by timestamps, whatever _jobTime holds.
        seq.append(new DAOPipelineItem(new CallEnterprisePrepareReportTablesDAO()));
        seq.append(new SetTimestampsItem());
    }

    public void setupPrepareScenario(PipelineSequence seq)
        throws LocalizedException {
        // Scenario preparation is keyed by the focal entity's id and its entity table.
        EnterprisePrepareXrScenarioTmpDAO dao = new EnterprisePrepareXrScenarioTmpDAO(_focal.entityId(),
               _focal.getEntTable());
        
        seq.append(new DAOPipelineItem(dao));
    }
}
