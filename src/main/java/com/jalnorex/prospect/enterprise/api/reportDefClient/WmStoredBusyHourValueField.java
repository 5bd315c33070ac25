package com.jalnorex.prospect.enterprise.api.reportDefClient;

/**
 * Value field for a stored busy hour, a {@link WmStoredBusyHour}.<br>
 *
 */
public class WmStoredBusyHourValueField extends WmReportField {

    /**
     * Target column name in target physical table
     */
    protected String targetColumn;


    /**
     * Empty contructor
     */
    public WmStoredBusyHourValueField() {
        // Target column starts null until assigned.
        super();
        this.targetColumn = null;
    }

    /**
     * @return the target column name in target physical table
     */
    public String getTargetColumn() {
        return targetColumn;
    }

    /**
     * Sets the target column name in target physical table
     * @param targetColumn the target column name in target physical table
     */
    public void setTargetColumn(String targetColumn) {
        this.targetColumn = targetColumn;
    }
}
