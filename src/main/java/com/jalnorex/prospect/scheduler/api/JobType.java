package com.jalnorex.prospect.scheduler.api;

import java.io.Serializable;

public class JobType implements Serializable  {
	
	private int _jobTypeId = 0;
	private String _name = null;
	private String _jndi = null;
	private String _snapshot = null;
	private String _postProc = null;

	
	/**
	 * Constructor
	 * 
	 */
	public JobType(int jobTypeId, String name, String jndi, String snapshot, String postProc) {
		_jobTypeId = jobTypeId;
		_name = name;
		_jndi = jndi;
		_snapshot = snapshot;
		_postProc = postProc;
	}
	
	/**
	 * Retreives the JobTypeId.
	 * 
	 * @return the ID
	 */
	public int getJobTypeId() {
		return _jobTypeId;
	}

	/**
	 * Retreives the Name.
	 * 
	 * @return the name
	 */
	public String getName() {
		return _name;
	}


	/**
	 * Retreives the JNDI.
	 * 
	 * @return the JNDI name
	 */
	public String getJNDI() {
		return _jndi;
	}
	
	/**
	 * Retreives the Snapshot.
	 * 
	 * @return the snapshot
	 */
	public String getSnapshot() {
		return _snapshot;
	}

	/**
	 * Retrieves the post processing stored proc name, if any.
	 * 
	 * @return Post-Proc name or null
	 */
	public String getPostProc() {
		return _postProc;
	}


}
