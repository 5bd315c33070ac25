/*
 * A traffic table that also remembers the data-availability block id it was created for.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.grouping;

public class DATrafficTableImp extends TrafficTableImp {
	
	private int _blockId;
	
	public DATrafficTableImp( String tableName, int blockId, int parallelDegree) {
		super( tableName, parallelDegree );
		_blockId = blockId;
	}
	
	public int getId() {
		return _blockId;
	}
}
