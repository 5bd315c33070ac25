/*
 * Builds a bitmask of report attributes: each setter ORs its own power-of-two flag into one
 * private int, so flags combine, repeated calls change nothing, and no flag is ever cleared;
 * intValue returns the combined mask.
 */
package com.jalnorex.prospect.enterpriseRP.pipeline;

/**
 * bit flags describing report attributes.
 */
public class ReportAttributes {
	/**
	 * Flags run 1 to 512, one bit each.
	 */
	static final int   HISTOGRAM = 1;
	
	static final int   NSBH = 2;
	static final int   SBH = 4;
	static final int   STORED_SUM = 8;
	static final int   FILTER_NHIGH = 16;
	
	static final int   TRAFFICFILTER = 32;
	static final int   ENTITYFILTER = 64;
	
	static final int   BHFILTER = 128;
	static final int   RANKING = 256;
	static final int   ACTIVE_INST_FILTER = 512;
	
	/**
	 * Starts empty, so a fresh instance reports 0.
	 */
	private int _attributes = 0;
	
	public void setHistogram() {
		_attributes |= HISTOGRAM;
	}
	
	public void setNonStoredBH() {
		_attributes |= NSBH;
	}
	
	public void setStoredBH() {
		_attributes |= SBH;
	}
	
	public void setStoredSummary() {
		_attributes |= STORED_SUM;
	}
	
	public void setFilterNHigh() {
		_attributes |= FILTER_NHIGH;
	}

	public void setTrafficFilter() {
		_attributes |= TRAFFICFILTER;
	}
	
	public void setEntityFilter() {
		_attributes |= ENTITYFILTER;
	}
	
	public void setBHFilter() {
		_attributes |= BHFILTER;
	}
	
	public void setRanking() {
		_attributes |= RANKING;
	}
	
	public void setActiveInstanceFilter() {
		_attributes |= ACTIVE_INST_FILTER;
	}
	
	/**
	 * After setHistogram and setRanking, returns 1 | 256 = 257.
	 */
	public int intValue() {
		return _attributes;
	}
}
