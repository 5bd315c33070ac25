package com.jalnorex.prospect.enterpriseRP.impl;

import java.util.Date;

/**
 * 
 * This JavaBean holds an entity record with its instance id, time range and
 * interval.
 * 
 * 
 */
public class ReportResultRecordBean {

	private String entityName = null;

	private Date timestamp = null;

	/**
	 * @return Returns the entityName.
	 */
	public String getEntityName() {
		return entityName;
	}

	/**
	 * @param entityName
	 *            The entityName to set.
	 */
	public void setEntityName(String entityName) {
		this.entityName = entityName;
	}

	private int instance_id;

	private Date endstamp = null;

	/**
	 * @return Returns the instance_id.
	 */
	public int getInstance_id() {
		return instance_id;
	}

	/**
	 * @param instance_id
	 *            The instance_id to set.
	 */
	public void setInstance_id(int instance_id) {
		this.instance_id = instance_id;
	}

	/**
	 * @return Returns the timestamp.
	 */
	public Date getTimestamp() {
		return timestamp;
	}

	/**
	 * @param timestamp
	 *            The timestamp to set.
	 */
	public void setTimestamp(Date timestamp) {
		this.timestamp = timestamp;
	}

	private String interval = null;

	/**
	 * @return Returns the interval.
	 */
	public String getInterval() {
		return interval;
	}

	/**
	 * @param interval
	 *            The interval to set.
	 */
	public void setInterval(String interval) {
		this.interval = interval;
	}

	public Date getEndstamp() {
		return endstamp;
	}

	public void setEndstamp(Date endstamp) {
		this.endstamp = endstamp;
	}

	/**
	 * Two records are equal when they have the same entity name, exactly one
	 * of them has an endstamp, and the timestamp of the other one lies within
	 * the timestamp..endstamp range of that one.
	 * 
	 * @return true if the records match as described, false otherwise.
	 */
	public boolean equals(Object other) {
		// Check the reference:
		if (this == other)
			return true;

		// Records of another type are never equal:
		if (!(other instanceof ReportResultRecordBean))
			return false;

		ReportResultRecordBean that = (ReportResultRecordBean) other;
		// Throws NullPointerException when this record has no entity name.
		if (!entityName.equals(that.getEntityName()))
			return false;

		// Exactly one of the two records must have an endstamp, and both
		// must have a timestamp
		if (getEndstamp() != null && that.getEndstamp() != null)
			return false;

		if (getEndstamp() == null && that.getEndstamp() == null)
			return false;

		if (getTimestamp() == null || that.getTimestamp() == null)
			return false;

		ReportResultRecordBean mappingRec = this;
		ReportResultRecordBean repotResRec = that;

		// The range record goes in mappingRec whichever side it is on, so a.equals(b) and
		// b.equals(a) agree.
		if (mappingRec.getEndstamp() == null) {
			mappingRec = that;
			repotResRec = this;
		}

		// Both bounds are inclusive, e.g. a range 10:00..11:00 matches timestamps 10:00 and 11:00.
		boolean result = ((repotResRec.getTimestamp().getTime() <= mappingRec.getEndstamp().getTime())
				&& (repotResRec.getTimestamp().getTime() >= mappingRec.getTimestamp().getTime()));

		return result;
	}

	/**
	 * Since equals matches overlapping ranges, not exact values, equal records may differ in every
	 * field. A constant hash keeps them in the same bucket, at the cost of every record in a hash
	 * container sharing one bucket.
	 */
	public int hashCode() {
		// constant, since equals matches on time ranges rather than exact values
		return 45;
	}

	/***************************************************************************
	 * This method creates a String representation of the bean.
	 */
	public String toString() {
		StringBuffer buffer = new StringBuffer("");

		buffer.append("************  ReportResultRecordBean Values ***************\n");

		buffer.append("entityName=").append(entityName).append("\n");
		buffer.append("instance_id=").append(instance_id).append("\n");
		buffer.append("timestamp=").append(timestamp).append("\n");
		buffer.append("endstamp=").append(endstamp).append("\n");
		buffer.append("itnerval=").append(interval).append("\n");

		return buffer.toString();

	}
}
