/*
 * Holds one column description returned by a DBInfoProvider. It is filled through setters; only
 * the name, the data type and the primary flag can be read back, while the id, precision and scale
 * show up only in toString.
 */
package com.ibm.tivoli.tnpmw.loader.dao.plugins;

/**
 * One column of a table as the data dictionary describes it.
 */
public class DBColumnInfo {

    private int columnId;
    private String columnName;
    private String dataType;
    private int dataPrecision;
    private int dataScale;
    private boolean primary;

    public void setColumnId(int columnId) {
        this.columnId = columnId;
    }

    public String getColumnName() {
        return columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public String getDataType() {
        return dataType;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setDataPrecision(int dataPrecision) {
        this.dataPrecision = dataPrecision;
    }

    public void setDataScale(int dataScale) {
        this.dataScale = dataScale;
    }

    public boolean isPrimary() {
        return primary;
    }

    public void setPrimary(boolean primary) {
        this.primary = primary;
    }

    @Override
    public String toString() {
        // Column 3 named VALUE of type NUMBER with precision 10 and scale 2 that is primary prints
        // "3 VALUE NUMBER(10,2) primary".
        return columnId + " " + columnName + " " + dataType + "(" + dataPrecision + "," + dataScale + ")"
                + (primary ? " primary" : "");
    }
}
