package com.jalnorex.prospect.web.struts.reporting;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

/**
 * One step of the report definition wizard; EditReportDefAction hands the ReportingForm to the
 * step of the current state.
 */
public abstract class EditReportSubAction {

    /**
     * Prepares the step when the wizard moves to it.
     */
    public abstract ActionErrors initialize(ReportingForm form, HttpServletRequest request);

    /**
     * Handles a request made while the step is the current one.
     */
    public abstract ActionErrors execute(ActionMapping mapping, ReportingForm form,
            HttpServletRequest request, HttpServletResponse response);

    /**
     * Checks the step before the wizard leaves it.
     */
    public abstract ActionErrors validate(ActionMapping mapping, ReportingForm form,
            HttpServletRequest request, HttpServletResponse response);

    /**
     * Fills the step from the report definition being opened.
     */
    public abstract ActionErrors load(ReportingForm form, HttpServletRequest request);
}
