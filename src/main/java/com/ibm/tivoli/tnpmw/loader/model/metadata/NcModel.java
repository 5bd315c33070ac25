package com.ibm.tivoli.tnpmw.loader.model.metadata;

import com.ibm.tivoli.tnpmw.loader.dao.plugins.DBColumnInfo;

/**
 * Model of a network configuration (NC) table, named NC_&lt;ELEMENT&gt;. Each row is one element
 * (key column &lt;ELEMENT&gt;_ID) over a time range: TS to ES (epoch seconds), with the table
 * version VS that last changed it, its NC_ID, TECH_ID and VENDOR_ID. Every other column is an
 * attribute whose change rehomes the element.
 */
public class NcModel extends TableModel {

    private static final long serialVersionUID = 1L;

    private final int esIndex;
    private final int vsIndex;
    private final int techIndex;
    private final int venIndex;

    public NcModel(String tableName, DBColumnInfo[] columns) {
        super(tableName, columns, true);
        // The super constructor already called this override to keep the key out of the rehoming
        // attributes; that works because the override reads only its argument.
        idIndex = indexOf(getIdColumnName(tableName));
        // Each of these indexes is -1 when its column is absent.
        esIndex = indexOf("ES");
        vsIndex = indexOf("VS");
        techIndex = indexOf("TECH_ID");
        venIndex = indexOf("VENDOR_ID");
    }

    @Override
    protected String getIdColumnName(String tableName) {
        // For example, NC_CELL gives CELL_ID.
        return tableName.substring("NC_".length()) + "_ID";
    }

    public int getEsIndex() {
        return esIndex;
    }

    public int getVsIndex() {
        return vsIndex;
    }

    public int getTechIndex() {
        return techIndex;
    }

    public int getVenIndex() {
        return venIndex;
    }
}
