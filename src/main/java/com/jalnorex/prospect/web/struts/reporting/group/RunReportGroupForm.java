package com.jalnorex.prospect.web.struts.reporting.group;

import com.jalnorex.prospect.enterprise.api.reportGroupClient.ReportGroup;
import com.jalnorex.prospect.web.struts.reporting.RunReportForm;
import com.jalnorex.prospect.web.struts.reporting.scheduling.DateTimeScopeOverrideForm;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

/**
 * RunReportGroupForm extends RunReportForm which is used to collect user
 * input when a ReportGroup is run. RunReportGroupForm
 * extends <code>RunReportForm</code> but the implementation of the validate
 * method is different to reflect the difference between an individual report
 * run and a report group run. RunReportGroupForm is POJO containing only
 * getters and setters, and validate.
 */
public class RunReportGroupForm extends RunReportForm
{
    /**
     * This serial version UID is used for the serialization and
     * de-serialization of this class. It allows us to make changes in this
     * class while keeping the ability to de-serialize objects which are already
     * serialized.
     */
    private static final long serialVersionUID = 4783402247599538954L;
    
    private static final Log _log = LogFactory.getLog(RunReportGroupForm.class);
    
    /**
     * The id of the Report Group.
     */
    private long _reportGroupId = -1;
    
    private ReportGroup reportGroup;
    
    public RunReportGroupForm()
    {
        super();
    }
    
    /**
     * Exposes the date/time scope override form under the shorter property name "dts".
     */
    public DateTimeScopeOverrideForm getDts()
    {
        return getDateTimeScopeOverride();
    }
    
    public long getReportGroupId()
    {
        return _reportGroupId;
    }
    
    public void setReportGroupId(long reportGroupId)
    {
        this._reportGroupId = reportGroupId;
    }
    
    public ReportGroup getReportGroup()
    {
        return reportGroup;
    }
    
    public void setReportGroup(ReportGroup reportGroup)
    {
        this.reportGroup = reportGroup;
    }
    
    /**
     * Validates the general run input when a run button was clicked.
     * 
     * @param actionMapping
     * @param request
     * @param errors
     */
    protected void validateCustom(ActionMapping actionMapping,
        HttpServletRequest request, ActionErrors errors)
    {
        _log.debug("validateCustom(ActionMapping actionMapping, HttpServletRequest request, "
            + "ActionErrors errors)");
        // Run RGs are no different than running an indivisual report when
        // it comes to checking over parameters.  The *only* difference 
        // is that this Action is passed a report group to look up
        // in it's dispatch routine.  So these parms just get
        // checked in the super class w/ no other special logic here.
        if (wasRunAndWaitButtonClicked() || wasRunInBackgroundButtonClicked())
        {
            super.validateGeneralRunInput(errors);
        }
    }
}
