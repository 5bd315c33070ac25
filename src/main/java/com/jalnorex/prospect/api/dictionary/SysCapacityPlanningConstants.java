/*
 * String keys that name capacity limits; the private constructor keeps the class from being
 * instantiated.
 */
package com.jalnorex.prospect.api.dictionary;

public class SysCapacityPlanningConstants {
	
	public static final String PLANNING = "PlanningLimit";
	public static final String OPERATIONAL = "OperationalLimit";
	public static final String ABSOLUTE = "absolute";
	public static final String LEADTIME = "LeadTime";
	
	
	private SysCapacityPlanningConstants(){
		super();
	}

}
