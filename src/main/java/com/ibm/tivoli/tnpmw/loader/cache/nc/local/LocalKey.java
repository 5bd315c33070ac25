/*
 * Identifies an nc entry by its id and time span, together with its ncId and version. One
 * constructor reads these values from a row of candidate values, using the column positions that
 * NcModel supplies. The other constructor builds a key from only an id and one time.
 * versionChanged updates a key that is already held to the span and version of a newer one.
 */
package com.ibm.tivoli.tnpmw.loader.cache.nc.local;

import com.ibm.tivoli.tnpmw.loader.model.metadata.NcModel;
import com.ibm.tivoli.tnpmw.loader.util.Formatter;

/**
 * 
 * LocalKey
 * public class supplying basic functions to derive nc identification key from database model
 * known fields
 * 
 */
public class LocalKey {

	private String id;
	
	private int version; 
	
	private int ncId;
	
	private long startTime;
	private long endTime;
	
	public LocalKey(NcModel ncModel, Object[] ncCandidateComponents ){

		// The id slot must hold a non-null value, because toString is called on it. The numeric
		// slots below use 0 when their value is null.
		Object val = ncCandidateComponents[ncModel.getIdIndex()];
		id = val.toString();
		
		val = ncCandidateComponents[ncModel.getVsIndex()];
		// Any Number subtype is accepted and narrowed, so a Long 7 and an Integer 7 both give
		// version 7.
		version = (val==null)? 0 : ((Number)val).intValue();
		
		val = ncCandidateComponents[ncModel.getNcIdIndex()];
		ncId = (val==null)? 0 :((Number)val).intValue();

		
		val = ncCandidateComponents[ncModel.getTsIndex()];
		startTime = (val==null)? 0 :((Number)val).longValue();
		val = ncCandidateComponents[ncModel.getEsIndex()];
		endTime = (val==null)? 0 :((Number)val).longValue();

	}

	/**
	 * Start and end are both set to the one time given, so ("x", 100) gives the span (100, 100)
	 * with version and ncId 0.
	 */
	public LocalKey(String id, long startTime){
		this.id = id;
		this.version = 0;
		this.ncId = 0;
		this.startTime = startTime;
		this.endTime = startTime;

	}
	
	/**
	 * Copies the span and version of newKey, but keeps this key's own id and ncId.
	 */
	public void versionChanged(LocalKey newKey){
		this.startTime  = newKey.getStartTime();
		this.endTime = newKey.getEndTime();
		this.version = newKey.getVersion();
	}
	
	public String getId() {
		return id;
	}

	public Integer getNcId() {
		return ncId;
	}

	public Integer getVersion() {
		return version;
	}

	public long getStartTime() {
		return startTime;
	}
	
	public long getEndTime() {
		return endTime;
	}
	
	public void setEndTime( long endTime) {
		this.endTime = endTime;
	}

	@Override
	public String toString(){
		// The leading newline makes each key start on its own line when several keys are joined
		// into one message.
		StringBuilder sb = new StringBuilder("\n");
		sb.append(id);
		sb.append("( ").append( startTime);
		sb.append(", ").append( endTime);
		sb.append(") [ncId=").append(ncId);
		sb.append(",version=").append(version);
		sb.append("]");
		
		return sb.toString();
		
	}
	
	public String toFormattedString(){

		// Each time is multiplied by 1000 before it is formatted, so a stored 1200 is passed as
		// 1200000.
		String st = Formatter.getFormattedDate(startTime*1000L);
		String et = Formatter.getFormattedDate(endTime*1000L);
		StringBuilder sb = new StringBuilder("\n");
		sb.append(id);
		sb.append(" (").append( st);
		sb.append(", ").append( et);
		sb.append(")[ncId=").append(ncId);
		sb.append(",version=").append(version);
		sb.append("]");
		
		return sb.toString();

		
	}
	
	
}
