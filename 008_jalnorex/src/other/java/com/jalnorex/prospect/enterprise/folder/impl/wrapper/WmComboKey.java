/*
 * Key pairing an int payload id with a type string for hash-based lookups; equality needs both
 * parts to match, while the hash uses only the id.
 */
package com.jalnorex.prospect.enterprise.folder.impl.wrapper;

public class WmComboKey {

    private int		 _payloadId;
    private String  _type = null;

    public WmComboKey(int payloadId, String type) {

        _payloadId = payloadId;
        _type = type;
    }

    /**
     * @return the payloadId
     */
    public int getPayloadId() {

        return _payloadId;
    }

    /**
     * @return the type
     */
    public String getType() {

        return _type;
    }

    @Override
    public boolean equals(Object obj) {

        // Requires the exact same runtime class, so a subclass instance never equals a WmComboKey.
        if ((null == obj) || !obj.getClass().equals(this.getClass())) {
            return false;
        }
        else {
            WmComboKey someKey = (WmComboKey) obj;
            return ((this._payloadId == someKey.getPayloadId()) && this._type.equals(someKey.getType()));
        }
    }

    private int hashCode = -1;

    @Override
    public int hashCode() {

        // The hash is computed once as payloadId - 1 and then cached, e.g. id 5 gives 4; -1 marks
        // it as not yet computed.
        if (hashCode == -1) {
            hashCode += _payloadId;
        }

        return hashCode;
    }
}
