/*
 * Supplies the known task-type names from a fixed set of string constants rather than a database
 * lookup. getTaskTypes copies all twelve into a list in declaration order and returns them as a
 * new array, so callers may change the result without affecting later calls.
 */
package com.jalnorex.prospect.api.impl.statusmonitor;

import java.sql.Connection;
import java.util.ArrayList;

public class TaskTypesDAO {
	
	/**
	 * Names returned to callers exactly as written, including spacing and capitals.
	 */
	static final String AGGREGATOR_TASK_TYPE 		= "Aggregator" ;
	static final String CONFIDENCE_TASK_TYPE 		= "Confidence" ;
	static final String CONFIG_ENTITY_TASK_TYPE 	= "Config Entity" ;
	static final String CONFIG_MAP_TASK_TYPE 		= "Config Map" ;
	static final String CONFIG_SCENARIO_TASK_TYPE 	= "Config Scenario" ;
	static final String CPFAIL_COUNT_TASK_TYPE 		= "CPFail Count" ;
	static final String CPFAIL_MESSAGE_TASK_TYPE 	= "CPFail Message" ;
	static final String ENTERPRISE_TASK_TYPE 		= "Enterprise" ;
	static final String SOFTALARM_TASK_TYPE 		= "Softalarm" ;
	static final String TRAFFIC_TASK_TYPE 			= "Traffic" ;
	static final String UDR_TASK_TYPE 				= "UDR" ;
	static final String WEB_TASK_TYPE 				= "Web" ;
	
    static public String[] getTaskTypes(Connection connection) {
    	
    	ArrayList<String> taskTypeList = new ArrayList<String>();
    	
    	// add static task type
    	taskTypeList.add(AGGREGATOR_TASK_TYPE);
    	taskTypeList.add(CONFIDENCE_TASK_TYPE);
    	taskTypeList.add(CONFIG_ENTITY_TASK_TYPE);
    	taskTypeList.add(CONFIG_MAP_TASK_TYPE);
    	taskTypeList.add(CONFIG_SCENARIO_TASK_TYPE);
    	taskTypeList.add(CPFAIL_COUNT_TASK_TYPE);
    	taskTypeList.add(CPFAIL_MESSAGE_TASK_TYPE);
    	taskTypeList.add(ENTERPRISE_TASK_TYPE);
    	taskTypeList.add(SOFTALARM_TASK_TYPE);
    	taskTypeList.add(TRAFFIC_TASK_TYPE);
    	taskTypeList.add(UDR_TASK_TYPE);
    	taskTypeList.add(WEB_TASK_TYPE);
    	
    	// construct array and return
    	int size           = taskTypeList.size();
    	return taskTypeList.toArray(new String[size]);
    }
}
