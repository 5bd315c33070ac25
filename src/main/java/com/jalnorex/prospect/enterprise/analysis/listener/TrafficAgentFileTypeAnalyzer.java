/*
 * Collects the file types used by traffic field mappings. For each mapping whose traffic field
 * mapping is valid, every field mapping's entity and field names become an expression through a
 * factory built on the given dictionary. Each expression is passed to one shared visitor, and the
 * file types it gathers are returned.
 */
package com.jalnorex.prospect.enterprise.analysis.listener;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.expressions.WmExpDictionary;
import com.jalnorex.common.expressions.WmExpFactory;
import com.jalnorex.prospect.enterprise.agent.traffic.WmTrafficAgentFileTypeVisitor;
import com.jalnorex.prospect.enterprise.agent.traffic.WmTrafficAgentMapping;
import com.jalnorex.prospect.enterprise.api.WmFieldMapping;

import java.util.Collection;
import java.util.Iterator;

public class TrafficAgentFileTypeAnalyzer
{
	public Collection getEntityFileTypes(Collection depot, WmExpDictionary dictionary)
		throws LocalizedException
	{
		WmTrafficAgentFileTypeVisitor listener = new WmTrafficAgentFileTypeVisitor(null);
		int num_entities = 0;
		try
        {
	        WmExpFactory factory = new WmExpFactory(dictionary);

	        for (Iterator id = depot.iterator() ; id.hasNext() ; )
	        {
	        	WmTrafficAgentMapping map = (WmTrafficAgentMapping)id.next();
	        	// Mappings without a valid traffic field mapping contribute no file types.
	        	if (map.isValidTrafficFieldMapping())
	        	{
	        		for (Iterator it = map.getTrafficFieldMapping().iterator() ; it.hasNext() ; )
	        		{
	        			WmFieldMapping fmap = (WmFieldMapping)it.next();
	        			listener.visit(factory.make(fmap.getModuleVersionEntityName(), fmap.getModuleVersionFieldName()).expression());
	        		}
	        		num_entities++;
	        	}
	        }
			
        }
        catch(Exception de)
        {
    		// Any failure while building or visiting an expression ends the scan and is reported
    		// under this one message key. The original exception is not attached.
    		throw new LocalizedException("agent.traffic.no_file_mappings");
        }
        
		return listener.getFileTypes();
	}
	
}
