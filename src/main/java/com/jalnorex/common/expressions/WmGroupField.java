package com.jalnorex.common.expressions;

/**
 * A KPI with vendor specific calculations: each row of the entity takes the calculation of its
 * vendor, chosen on the entity's vendor id field (a calculation of vendor 0 serves the vendors
 * that have none of their own).
 */
public class WmGroupField extends WmCalcField {

    private WmVendorIdField _vendorField;
    private WmCalcField[] _fields;

    public WmGroupField(String fieldName, WmVendorIdField vendorField, WmCalcField[] fields) {
        // The group takes its entity from the vendor field, and its source, field group and
        // aggregation from the first calculation; an empty fields array throws here.
        super(fieldName, vendorField.entity(), fields[0].getSource(), fields[0].getFieldGroup(),
              fields[0].aggregationType(), 0);
        _vendorField = vendorField;
        _fields = fields;
        // Field id and data type code also come from the first calculation.
        setFieldId(fields[0].getFieldId());
        setDataType(fields[0]._dataTypeCode);
    }

    public WmVendorIdField getVendorField() {
        return _vendorField;
    }

    public WmCalcField[] getFields() {
        return _fields;
    }

    /**
     * Only the vendor calculations are analyzed; the group adds nothing of its own.
     */
    public void analyze(WmExpStack stack) throws WmDictionaryException {
        for (int i = 0; i < _fields.length; i++) {
            _fields[i].analyze(stack);
        }
    }

    public Object[] visitTemplate() {
        return _fields;
    }

    /**
     * DECODE(vendor id, vendor, calculation of that vendor, ..., vendor neutral calculation).
     */
    public WmExpWriterNode write(WmExpWriter writer) throws Exception {
        java.util.Vector parts = new java.util.Vector();
        // The vendor id field comes first because it is the value DECODE tests.
        parts.add(writer.field(_vendorField, null));
        WmExpWriterNode neutral = null;
        for (int i = 0; i < _fields.length; i++) {
            // With more than one vendor 0 calculation, the last one is the default.
            if (_fields[i].getVendor() == 0) {
                neutral = _fields[i].write(writer);
            } else {
                parts.add(writer.intValue(_fields[i].getVendor()));
                parts.add(_fields[i].write(writer));
            }
        }
        // The default goes last; e.g. vendors 1 and 2 plus a neutral N give DECODE(vid, 1, c1, 2,
        // c2, N).
        parts.add(neutral != null ? neutral : writer.nullout());
        return writer.decode(parts);
    }

    public WmExpNodeType getDataType() {
        // Read from the first calculation on each call, not from the code set in the constructor.
        return _fields[0].getDataType();
    }
}
