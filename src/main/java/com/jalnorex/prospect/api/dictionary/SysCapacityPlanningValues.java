/*
 * Holds the operational limit, planning limit and lead time of a capacity plan, and looks a limit
 * up by its constant name.
 */
package com.jalnorex.prospect.api.dictionary;

public class SysCapacityPlanningValues {

	float opLimit;
	float planLimit;
	float leadTime;
	
	public SysCapacityPlanningValues(float opLimit, float planLimit, float leadTime) {
		this.opLimit = opLimit;
		this.planLimit = planLimit;
		this.leadTime = leadTime;
	}

	public float getLeadTime() {
		return leadTime;
	}

	public void setLeadTime(float leadTime) {
		this.leadTime = leadTime;
	}

	public float getOpLimit() {
		return opLimit;
	}

	public void setOpLimit(float opLimit) {
		this.opLimit = opLimit;
	}

	public float getPlanLimit() {
		return planLimit;
	}

	public void setPlanLimit(float planLimit) {
		this.planLimit = planLimit;
	}

	public float getLimitByName(String limitName){
		
        if( limitName == null)
            return -1;
		
		// -1 marks an unknown name; matching is exact and case-sensitive, so "OperationalLimit"
		// gives opLimit and "PlanningLimit" gives planLimit, while "LeadTime" or
		// "operationallimit" give -1.
		float value = -1;
		
		if(SysCapacityPlanningConstants.OPERATIONAL.equals(limitName))
			value = this.getOpLimit();
		else if (SysCapacityPlanningConstants.PLANNING.equals(limitName))
			value = this.getPlanLimit();
			
		return value;
		
	}
	
}
