package com.jalnorex.prospect.jddsqlserver.ddsql.report;

/**
 * Busy hour details with the extra database ids and target table used for stored busy hours.
 */
public class StoredBusyHourDetails extends BusyHourDetails {

	/**
	 * The -1 defaults mark ids that have not been looked up yet.
	 */
	private int sbhId = -1;	//id in the stored busy hour table
	
	/**
	 * A field id of -1 means no field has been assigned.
	 */
	private int fieldId = -1;
	
	/**
	 * Read by GroupingTranslatorHelperSBHV to look up the entity when rollupValues is false, so it
	 * must be set then.
	 */
	private int entityId = -1;
	
	//only generated for stored busy hour
	private String targetTable = null;
	
	//flag for stored busy hours: if true, the values in the original plain traffic table have to be rolled up differently
	private boolean rollupValues = false;
	
	public StoredBusyHourDetails(String entityName, int slidingFrequencyId, int reportFrequencyId, int percentile,
			boolean useFirstBhWhenEqual, int rank) {
		super(entityName, slidingFrequencyId, reportFrequencyId, percentile, useFirstBhWhenEqual, rank);
	}

	/**
	 * @return Returns the entityId.
	 */
	public int getEntityId() {
		return entityId;
	}

	/**
	 * @param entityId The entityId to set.
	 */
	public void setEntityId(int entityId) {
		this.entityId = entityId;
	}

	/**
	 * @return Returns the fieldId.
	 */
	public int getFieldId() {
		return fieldId;
	}

	/**
	 * @param fieldId The fieldId to set.
	 */
	public void setFieldId(int fieldId) {
		this.fieldId = fieldId;
	}

	/**
	 * @return Returns the sbhId.
	 */
	public int getSbhId() {
		return sbhId;
	}

	/**
	 * @param sbhId The sbhId to set.
	 */
	public void setSbhId(int sbhId) {
		this.sbhId = sbhId;
	}

	/**
	 * @return Returns the targetTable.
	 */
	public String getTargetTable() {
		return targetTable;
	}

	/**
	 * @param targetTable The targetTable to set.
	 */
	public void setTargetTable(String targetTable) {
		this.targetTable = targetTable;
	}

	public boolean isRollupValues() {
		return rollupValues;
	}

	public void setRollupValues(boolean rollupValues) {
		this.rollupValues = rollupValues;
	}
}
