/*
 * Fixed set of attribute data types, each pairing a one-letter tag with an upper-case name. The
 * private constructor makes the seven constants the only instances, so they can be compared by
 * reference. typeFromString and typeFromTag map a name or a tag back to its constant, and anything
 * unmatched becomes UNKNOWN.
 */
package com.jalnorex.common.expressions;

public final class AttributeType {

    // Use these for accessing the strings of the names and tags
	public static final AttributeType UNKNOWN = new AttributeType( "U", "UNKNOWN" );
	/**
	 * Each tag is a distinct single letter, which typeFromTag relies on to tell the types apart.
	 */
	public static final AttributeType INT = new AttributeType( "I", "INT" );
	public static final AttributeType STRING = new AttributeType( "S", "STRING" );
	public static final AttributeType DOUBLE = new AttributeType( "D", "DOUBLE" );
	public static final AttributeType FLOAT = new AttributeType( "F", "FLOAT" );
	public static final AttributeType TIME = new AttributeType( "T", "TIME" );
	public static final AttributeType BOOLEAN = new AttributeType( "B", "BOOLEAN" );

	String _tag;
	String _name;
	
	private AttributeType( String tag, String name ) {
        _tag = tag;
	    _name = name;
	}
    

    
	public String typeAsString( ) {
	    return _name;	
	}
	
	public String typeAsTag( ) {
		return _tag;	
	}
	
	/**
	 * Matching is exact and case-sensitive against the stored names, so "int" or null yields
	 * UNKNOWN rather than INT. The string "UNKNOWN" also yields UNKNOWN, because that is the
	 * starting value.
	 */
	public static AttributeType typeFromString( String name ) {
	    AttributeType rval = AttributeType.UNKNOWN;
	    if ( AttributeType.INT.typeAsString( ).equals( name ) ) {
	        rval = AttributeType.INT;
	    }
	    else if ( AttributeType.STRING.typeAsString( ).equals( name ) ) {
	        rval = AttributeType.STRING;
	    }
	    else if ( AttributeType.DOUBLE.typeAsString( ).equals( name ) ) {
	        rval = AttributeType.DOUBLE;
	    }
	    else if ( AttributeType.FLOAT.typeAsString( ).equals( name ) ) {
	        rval = AttributeType.FLOAT;
	    }
	    else if ( AttributeType.TIME.typeAsString( ).equals( name ) ) {
	        rval = AttributeType.TIME;
	    }
	    else if ( AttributeType.BOOLEAN.typeAsString( ).equals( name ) ) {
	        rval = AttributeType.BOOLEAN;
	    }
	    return rval;	
	}
	
	/**
	 * Same lookup by tag: "D" gives DOUBLE, while "d", "U", null or a multi-letter string all fall
	 * through to UNKNOWN.
	 */
	public static AttributeType typeFromTag( String tag ) {
	    AttributeType rval = AttributeType.UNKNOWN;
	    if ( AttributeType.INT.typeAsTag( ).equals( tag ) ) {
	        rval = AttributeType.INT;
	    }
	    else if ( AttributeType.STRING.typeAsTag( ).equals( tag ) ) {
	        rval = AttributeType.STRING;
	    }
	    else if ( AttributeType.DOUBLE.typeAsTag( ).equals( tag ) ) {
	        rval = AttributeType.DOUBLE;
	    }
	    else if ( AttributeType.FLOAT.typeAsTag( ).equals( tag ) ) {
	        rval = AttributeType.FLOAT;
	    }
	    else if ( AttributeType.TIME.typeAsTag( ).equals( tag ) ) {
	        rval = AttributeType.TIME;
	    }
	    else if ( AttributeType.BOOLEAN.typeAsTag( ).equals( tag ) ) {
	        rval = AttributeType.BOOLEAN;
	    }
	    return rval;	
	}
	
}
