package com.jalnorex.prospect.jddsqlserver.ddsql.ddsql;

import java.util.HashMap;

/**
 * Maps instance labels to instance ids based on data in the wmsfx
 * 
 * During processing of the report definition, all labels associated with
 * the instances named in the definition are loaded.
 */
public class ReportNameMap
{
	/**
	 * Used as default padding for local ids in hierarchical instance name 
	 */
	static int __pad = 3;
	
	/**
	 * Data structure for storing labels and instance ids fetched from database 
	 */
	HashMap _map;
	
	/**
	 * Entity id of first scenario level - the labels returned for instance ids
	 * in/above this layer do not have hierarchical names added.
	 */
	int _firstScenarioEntity;
	
	/**
	 * Seperator string for joining hierarchical elements in instance name.
	 * defaults to "/"
	 */
	String _separator;
	
	/**
	 * Creates a new ReportNameMap for above/in scenario level labels
	 * 
	 * @param firstScenarioEntity
	 */
	public ReportNameMap(int firstScenarioEntity)
	{
		_separator = "/";
		_map = new HashMap();
		_firstScenarioEntity = firstScenarioEntity;
	}
	
	/**
	 * Get the report name data for the given instance
	 * @param id
	 * @return - ReportNameData if found, otherwise null;
	 */
	public ReportNameData getReportData(int id)
	{
		return (ReportNameData)_map.get(new Integer(id));
	}

	/**
	 * Add a ReportNameData object to the map
	 * (stored under the passed id)
	 * @param id
	 * @param rd
	 */
	public void add(int id, ReportNameData rd)
	{
		// Replaces any entry already stored under that id.
		_map.put(new Integer(id), rd);
	}
	
	/**
	 * Get a name representing the specified instance ID that
	 * is hierarchical from its defining entity down to the first
	 * scenario level of the model.
	 * 
	 * Elements in a name are separated using the separator 
	 * string; short local keys add pad characters up to the
	 * default pad width.
	 * 
	 * @param instanceIdIn
	 * @return the full instance name
	 * @throws Exception if instance not found
	 */
	public String findName(int instanceIdIn)
		throws Exception
	{
		// Example: instance X (key "7") under Y (key "12") under S, whose entity is the first
		// scenario entity and whose label is "Main", gives "Main/12 /7  ": keys are right-padded
		// with spaces to three characters and run from the top level down.
		int instanceId = instanceIdIn;

		String padSource = " ";
		String result = "";
		StringBuffer extension = new StringBuffer();
				
		ReportNameData data = getReportData(instanceId);
		ReportNameData first = data;
		
		// The climb also stops when a parent is not in the map.
		while (data != null && data.entityId() != _firstScenarioEntity)
		{
			if (extension.length() > 0)
			   extension.insert(0, _separator);
			
			String localKey = data.localKey();
			// Keys of three or more characters are neither padded nor cut.
			if (localKey.length() < __pad)
			{
				for (int i = 0; i < __pad - localKey.length(); i++)
				{
					extension.insert(0, padSource);
				}
			}
			extension.insert(0, localKey);
			
			instanceId = data.parentInstanceId(); // hop up the hierarchy
			data = getReportData(instanceId); // fetch next level
		}
		
		if (data != null) /* if has valid first peer entity, e.g. its a scenario (quicker) or in hierarchy */
		{
			result = data.label();
		}
		else if (first != null) /* hierarchy not resolved, so use the label of the instance itself */
		{
			result = first.label();
			extension = new StringBuffer();
		}
		else
		{
			throw new Exception("ReportNameFinder: fatal error - instance not found: "+instanceIdIn);
		}
		
		if (extension.length() > 0)
	   	result += _separator+extension.toString();
		
		return result;
	}	
}
