/*
 * Holds a named string value and checks that the name is present.
 */
package com.jalnorex.prospect.api.datasource;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;

public class DataSourceAttribute {
	private String _name;
	private String _value;

	public DataSourceAttribute() {}
	/**
	 * Only this constructor rejects a null name, with IllegalArgumentException; the no-arg
	 * constructor and setName accept null, so validate() checks again.
	 */
	public DataSourceAttribute( String name, String value ) {
		if( name == null )
			throw new IllegalArgumentException();
		_name = name;
		_value = value;
	}

	public String getName() { return _name; }
	public void setName( String name ) { _name = name; }
	public String getValue() { return _value; }
	public void setValue( String value ) { _value = value; }
	
	public void valid() throws LocalizedException {
		LocalizedMessage message = validate();
		if ( message != null )
			throw new LocalizedException( message );
	}	
	
	public LocalizedMessage validate() {
		LocalizedMessage message = null;

		// A null name and an empty name both yield null_name; the value is never checked and may
		// be null.
		if ( ( _name == null )||
			 ( _name.length() == 0 ) )
			message = new LocalizedMessage( "ndk.attribute.null_name" );
			
		return message;
	}	
	
}
