package com.jalnorex.prospect.enterprise.api.reportDefClient;

/**
 * WmStoredBusyHour is the definition of a stored busy hour.
 */
public class WmStoredBusyHour extends WmBusyHour{

    /**
     * Stored busy hour Id
     */
    protected int sbhId;

    /**
     * Id of the source field used to sort values
     */
    protected int fieldId;

    /**
     * Entity Id of the stored busy hour
     */
    protected int entityId;

    /**
     * Name of the physical target table
     */
    protected String targetTable;

    /**
     * If true, the value fields have to be rolled-up
     */
    protected boolean rollupValues;

    /**
     * Empty contructor
     */
    public WmStoredBusyHour() {
        // Ids start at -1 to mark them as not yet assigned, since 0 could be a real id.
        super();
        this.sbhId = -1;
        this.fieldId = -1;
        this.entityId = -1;
        this.targetTable = null;
        this.rollupValues = false;
    }

    /**
     * @return the id of this stored busy hour
     */
    public int getSbhId() {
        return sbhId;
    }

    /**
     * Sets the id of this stored busy hour
     * @param sbhId the id of this stored busy hour
     */
    public void setSbhId(int sbhId) {
        this.sbhId = sbhId;
    }

    /**
     * @return the id of the field used to sort data
     */
    public int getFieldId() {
        return fieldId;
    }

    /**
     * Sets the id of the field used to sort data
     * @param fieldId the id of the field
     */
    public void setFieldId(int fieldId) {
        this.fieldId = fieldId;
    }

    /**
     * @return the id of the stored busy hour entity
     */
    public int getEntityId() {
        return entityId;
    }

    /**
     * Sets the id of the store busy hour entity
     * @param entityId the entity id of the stored busy hour
     */
    public void setEntityId(int entityId) {
        this.entityId = entityId;
    }

    /**
     * @return the name of the physical target table
     */
    public String getTargetTable() {
        return targetTable;
    }

    /**
     * Sets the name of the physical target table
     * @param targetTable the name of the physical target table
     */
    public void setTargetTable(String targetTable) {
        this.targetTable = targetTable;
    }

    /**
     * @return true if the value fields have to be rolled-up
     */
    public boolean getRollupValues() {
        return rollupValues;
    }

    /**
     * Sets if the value fields have to be rolled-up
     * @param rollupValues if true, the value fields have to be rolled-up
     */
    public void setRollupValues(boolean rollupValues) {
        this.rollupValues = rollupValues;
    }
}
