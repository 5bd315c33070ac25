/*
 * Groups one thread's id, log file name and last access time with a public map, empty at
 * construction, for its select statement calls.
 */
package com.jalnorex.prospect.jddsqlserver.ddsql.inspector;

import java.util.Date;
import java.util.HashMap;

public class ReportInfoPerThread {
	String threadId;
	String logFileName;
	Date lastAccessed;
	
	//hashmap containing selectStatement->SelectStatementInfo entries
	public HashMap selectStatementCalls = new HashMap();
	
	/**
	 * Stores each argument as given without checks, so any of them may be null.
	 */
	public ReportInfoPerThread(String threadId, String logFileName, Date lastAccessed) {
		this.threadId = threadId;
		this.logFileName = logFileName;
		this.lastAccessed = lastAccessed;
	}
}
