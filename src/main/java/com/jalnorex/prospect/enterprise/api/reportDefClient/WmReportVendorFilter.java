package com.jalnorex.prospect.enterprise.api.reportDefClient;

import com.jalnorex.common.exception.LocalizedRuntimeException;
import com.jalnorex.common.util.LocalizedMessage;

import java.io.Serializable;

/**
 * One vendor filter of a report definition: the report keeps only the rows of
 * the named entity that come from the named vendor.
 */
public class WmReportVendorFilter implements Serializable {

    private static final long serialVersionUID = 1L;

    private String _entity;
    private String _vendor;

    public WmReportVendorFilter() { }

    public WmReportVendorFilter(String entity, String vendor) {
        _entity = entity;
        _vendor = vendor;
    }

    public String getEntity() {
        return _entity;
    }

    public void setEntity(String entity) {
        _entity = entity;
    }

    public String getVendor() {
        return _vendor;
    }

    public void setVendor(String vendor) {
        _vendor = vendor;
    }

    /**
     * Throws a LocalizedRuntimeException if this filter is not valid.
     */
    public void valid() {
        LocalizedMessage msg = validate();
        if (msg != null) {
            throw new LocalizedRuntimeException(msg);
        }
    }

    /**
     * Returns null when both the entity and the vendor are given.
     */
    public LocalizedMessage validate() {
        // An empty string counts as missing, the same as null. Both values go into the message as
        // they are, so a missing one appears there as null or empty.
        if (_entity == null || _entity.length() == 0 || _vendor == null || _vendor.length() == 0) {
            return new LocalizedMessage("report.definition.invalid_vendor_filter", _entity, _vendor);
        }
        return null;
    }

    public boolean equals(Object o) {
        if (!(o instanceof WmReportVendorFilter)) {
            return false;
        }
        WmReportVendorFilter f = (WmReportVendorFilter) o;
        // Equal when entity and vendor both match, a null field matching only null. hashCode below
        // combines the same two fields.
        return (_entity == null ? f._entity == null : _entity.equals(f._entity))
            && (_vendor == null ? f._vendor == null : _vendor.equals(f._vendor));
    }

    public int hashCode() {
        // Null fields hash to 0, in line with equals. For example, ("a", null) hashes to
        // "a".hashCode() * 31.
        return (_entity == null ? 0 : _entity.hashCode()) * 31 + (_vendor == null ? 0 : _vendor.hashCode());
    }

    public String toString() {
        // Null fields print as the text null, for example "orders/null".
        return _entity + "/" + _vendor;
    }
}
