/*
 * Enterprise-typed availability request that adds no fields, so the base interval and time-scope
 * validation applies unchanged.
 */
package com.jalnorex.prospect.api.availability;

public class EnterpriseAvailabilitySummaryRequest extends AvailabilityRequest {
	
	public EnterpriseAvailabilitySummaryRequest() {
		super(ENTERPRISE_DA_REQUEST);
	}
	
	public EnterpriseAvailabilitySummaryRequest(AvailabilityInterval interval, AvailabilityTimeScope scope)
    {
		super(interval, scope, ENTERPRISE_DA_REQUEST);
	}
	
}
