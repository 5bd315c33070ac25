package com.ibm.tivoli.tnpmw.loader.model.metadata;

import com.ibm.tivoli.tnpmw.loader.dao.plugins.DBColumnInfo;
import com.ibm.tivoli.tnpmw.loader.model.AbstractEntryNode;

/**
 * One column of a table model.
 */
public class ColumnModel extends AbstractEntryNode {

    private static final long serialVersionUID = 1L;

    private final String dataType;
    private final boolean primary;
    private final boolean rehomingAttribute;

    public ColumnModel(DBColumnInfo info, boolean rehomingAttribute) {
        // The name is upper-cased, so lookups by name and the RESERVED checks work on upper-case
        // names.
        super(info.getColumnName().toUpperCase());
        // A missing type becomes an empty string, which isNumeric treats as not numeric.
        this.dataType = info.getDataType() == null ? "" : info.getDataType().toUpperCase();
        this.primary = info.isPrimary();
        this.rehomingAttribute = rehomingAttribute;
    }

    public boolean isPrimary() {
        return primary;
    }

    /** Whether a changed value in this column of an NC table means the element was rehomed. */
    public boolean isRehomingAttribute() {
        return rehomingAttribute;
    }

    public boolean isNumeric() {
        // Matches by substring, so for example NUMBER, BIGINT and DECIMAL all count as numeric.
        return dataType.contains("NUM") || dataType.contains("INT") || dataType.contains("FLOAT")
                || dataType.contains("DOUBLE") || dataType.contains("DEC") || dataType.contains("REAL");
    }

    /**
     * Merges two values of this column from duplicated rows: numbers are added, any other value is
     * replaced by the newer one.
     */
    public Object summValues(Object oldValue, Object newValue) {
        if (!isNumeric()) {
            return newValue;
        }
        // Both values are parsed from their text; a null or unparsable value throws. The result is
        // always a Double, e.g. 2 and 3 give 5.0.
        return new Double(Double.parseDouble(oldValue.toString()) + Double.parseDouble(newValue.toString()));
    }
}
