/*
 * Wraps a busy-hour CP select in one or two outer selects that add a traffic_instance_id column.
 * Without rehoming, traffic_instance_id is simply instance_id. With rehoming, the
 * rehoming_reap_tmp table maps active instances to traffic instances for the given entity and
 * timestamp. getStatement returns the outermost select.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

public class RehomingBHCPQuery 
{
	SelectStatement rehome_cp = new SelectStatement("rehome_cp");
	SelectStatement cp = new SelectStatement("cp");
	/**
	 * Passed as the cardinality argument for both references to rehoming_reap_tmp.
	 */
	private int cardinality = 100000;
	
	public RehomingBHCPQuery(SelectStatement innerCP, boolean useRehoming, int trafficEntityId)
	{
		if(innerCP == null)
			throw new IllegalArgumentException("Invalid CP query.");
		if(trafficEntityId <= 0)
			throw new IllegalArgumentException("Invalid traffic Entity ID.");
		
		// Both arguments are validated first, so a null query or a non-positive entity id fails
		// before anything is built.
		if(useRehoming)
			buildRehomingWrapperCp(innerCP, trafficEntityId);
		else
			buildWrapperCp(innerCP);
	}
	
	private void buildRehomingWrapperCp(SelectStatement innerCP, int trafficEntityId)
	{
		buildRehomingCp(innerCP,trafficEntityId);
		cp.addSelection("value","rehome_cp.value");
		cp.addSelection("tstamp","rehome_cp.tstamp");
		cp.addSelection("bhtstamp","rehome_cp.bhtstamp");
		cp.addSelection("instance_id","rehome_cp.instance_id");
		cp.addSelection("traffic_instance_id","rehome_cp.traffic_instance_id");
		cp.addFrom("rehome_cp", rehome_cp.getStatement());
		cp.addFromTable("rehome_again","rehoming_reap_tmp",false,cardinality);
		cp.andWhere("rehome_again.entity_id (+) = " + trafficEntityId);
		cp.andWhere("rehome_again.tstamp (+) = rehome_cp.tstamp");
		cp.andWhere("rehome_again.instance_id (+) = rehome_cp.traffic_instance_id ");
		// Anti-join: the row is kept only when no other active instance is rehomed onto the same
		// traffic instance at that timestamp. For example, if instance 7 maps to traffic instance
		// 3 and another row maps 9 to 3 at the same time, the row for 7 is dropped.
		cp.andWhere("rehome_again.active_insid (+) != rehome_cp.instance_id ");
		cp.andWhere("rehome_again.active_insid IS NULL");
	}
	
	private void buildRehomingCp(SelectStatement innerCP, int trafficEntityId)
	{
		rehome_cp.addSelection("value","inner_cp.value");
		rehome_cp.addSelection("tstamp","inner_cp.tstamp");
		rehome_cp.addSelection("bhtstamp","inner_cp.bhtstamp");
		rehome_cp.addSelection("instance_id","inner_cp.instance_id");
		// Oracle-style outer join: an instance with no rehoming row at that timestamp keeps its
		// own id. For example, a mapping row with active_insid 7 and instance_id 3 gives instance
		// 7 the traffic_instance_id 3.
		rehome_cp.addSelection("traffic_instance_id","NVL(rehome.instance_id, inner_cp.instance_id)");
		rehome_cp.addFrom("inner_cp", innerCP.getStatement());
		rehome_cp.addFromTable("rehome","rehoming_reap_tmp",false,cardinality);
		rehome_cp.andWhere("rehome.entity_id (+) = " + trafficEntityId);
		rehome_cp.andWhere("inner_cp.instance_id = rehome.active_insid (+)");
		rehome_cp.andWhere("inner_cp.tstamp = rehome.tstamp (+)");
	}
	
	private void buildWrapperCp(SelectStatement innerCP)
	{
		cp.addSelection("value","inner_cp.value");
		cp.addSelection("tstamp","inner_cp.tstamp");
		cp.addSelection("bhtstamp","inner_cp.bhtstamp");
		cp.addSelection("instance_id","inner_cp.instance_id");
		cp.addSelection("traffic_instance_id","inner_cp.instance_id");
		cp.addFrom("inner_cp", innerCP.getStatement());
	}
	
	public String getStatement()
	{
		return cp.getStatement();
	}
}
