/*
 * Extends the common field with virtual and available flags and a field type, and the copy
 * constructor copies all three. validate runs the base checks first. It then requires a group name
 * and a field name of at most 128 characters whose characters pass two regular expressions, and it
 * stops at the first problem.
 */
package com.jalnorex.prospect.enterprise.api;

import com.jalnorex.common.util.LocalizedMessage;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WmModuleVersionField extends WmCommonField {

    private static final long serialVersionUID = -489319524781571139L;

    ////////////
    // FIELDS //
    ////////////
    private boolean _virtual;
    private boolean _available;
    private String _fieldType;


    //////////
    // INIT //
    //////////
    public WmModuleVersionField() {
    }

    /**
     * A copy constructor that copies the two flags and the field type on top of whatever the base
     * copy takes.
     */
    public WmModuleVersionField(WmModuleVersionField setObj) {
	super(setObj);
	_virtual = setObj._virtual;
	_available = setObj._available;
	_fieldType = setObj._fieldType;
    }

    //////////////
    // ACCESSOR //
    //////////////
    /**
     * The field's type, e.g. "K" for a secondary key.
     */
    public String getFieldType() {
        return _fieldType;
    }

    public void setFieldType(String fieldType) {
        _fieldType = fieldType;
    }

    public boolean isAvailable() {
        return _available;
    }

    public void setAvailable(boolean available) {
        _available = available;
    }


    public boolean isVirtual() {
        return _virtual;
    }

    public void setVirtual(boolean virtual) {
        _virtual = virtual;
    }

    ///////////
    // UTILS //
    ///////////

    public String toString() {
	// The field type is left out of this text.
	StringBuffer bf = new StringBuffer(128);
	bf.append("[").append(super.toString());
        bf.append(" _virtual=:").append(_virtual);
        bf.append(", _available=").append(_available);
	bf.append(":]");
	return bf.toString();
    }



    public LocalizedMessage validate() {

	// Any base message is returned unchanged, so the name rules below run only on fields the base
	// checks already accept.
	LocalizedMessage message = super.validate();
	if (message != null) {
	    return message;
	}

	// An empty group name is treated like a missing one.
	if ( (getGroupName() == null) || (getGroupName().length() == 0) ) {
	    message = new LocalizedMessage("mapping.field.null_fieldgroup",
				    getEntityName(), getFieldName());
	}
        else if (getFieldName().length() > 128) {
            // A name of exactly 128 characters passes; one of 129 is rejected.
            message = new LocalizedMessage("mapping.field.name_illegal_length",
                                    getEntityName(), getFieldName());

        }
        else {
            // Only the first character is tested here, and it must be a letter or underscore, so
            // "2g" fails while "_g" passes.
            String nameStart = getFieldName().substring(0, 1);
            boolean valid = true;

	    Matcher matcher = _FIELD_NAME_FIRST_CHAR_REGEX.matcher(nameStart);
	    if (matcher != null)
		valid = matcher.matches();

            if (!valid) {
                message = new LocalizedMessage("mapping.field.name_illegal_first_char",
                                    getEntityName(), getFieldName());
            }
            else {

                valid = true;

                // matches() requires the whole name to be word characters or percent signs, so
                // "net%util" passes and "net-util" fails on the hyphen.
                matcher = _FIELD_NAME_ILLEGAL_CHARS_REGEX.matcher(getFieldName());
                if (matcher != null)
                    valid = matcher.matches();

                if (!valid) {
                    message = new LocalizedMessage("mapping.field.name_illegal_char",
                                        getEntityName(), getFieldName());

                }
            }
        }

	return message;
    }
    
	/**
	 * It is matched against a single character, so a one-character class is enough.
	 */
	private static final Pattern _FIELD_NAME_FIRST_CHAR_REGEX =
							Pattern.compile( "[A-Za-z_]" );

    /**
     * Describes the allowed characters, so validate rejects a name that fails to match it, not one
     * that matches.
     */
    private static final Pattern _FIELD_NAME_ILLEGAL_CHARS_REGEX =
                                                            Pattern.compile( "[\\w%]+" );
}
