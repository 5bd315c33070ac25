package com.jalnorex.prospect.enterpriseRP.impl;

/**
 * The post-processor ReportServiceImpl runs on summary results: each row gets the instance id
 * (nc_id) of the instance it names, looked up by the focal entity's key attribute in the entity
 * table, so rows of rehomed instances are tied to the instance as it stands now.
 */
public class RehomingResultPostProcessorImpl extends InstanceIdReportResultPostProcessorImpl {
}
