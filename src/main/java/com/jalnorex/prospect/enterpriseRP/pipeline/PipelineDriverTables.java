package com.jalnorex.prospect.enterpriseRP.pipeline;

/**
 * Class which provides an overridable interface for table names used 
 * as drivers in the pipeline.
 */
public class PipelineDriverTables  {
	
	boolean _enableCommit = false;
	
	
	
	/**
	 * Subclasses can override this to drive the pipeline from a different table.
	 */
	public String getDriverTableName() {
		return "rg_busyhour_tmp";
	}


	/***
	 * Adds append hint if commit is enabled at the driver table.
	 * inserts must be done in direct path mode if the table is marked to be committed.
	 * @return
	 */
	public String getInsertHint() {
		// The APPEND hint asks for a direct path insert, which is needed when the driver table is
		// committed.
		return _enableCommit ? " /*+ APPEND */" : "";		
	}

	public boolean getEnableCommit() {
		return _enableCommit;
	}

	public void setEnableCommit(boolean enableCommit) {
		this._enableCommit = enableCommit;
	}


}
