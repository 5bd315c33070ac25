package com.jalnorex.prospect.enterprise.api.udcEditor;

/**
 * Describes a UDC function.
 */
public class WmUDCFunction {
	
	//
	// internal attributes
	//
	String _name;
	String _category;
	String _signature;
	String _description;
        int _minargs;
        int _optargs;

	/**
	 * Constructs a <tt>WmUDCFunction</tt> instance with the specified name and category.
	 */
	public WmUDCFunction(String name, String category) {
		_name = name;
		_category = category;         
	}

	/** Gets function name. */
	public String getName() {
		return _name;
	}
	/** Gets function category. */
	public String getType() {
		return _category;
	}
	/** Gets function description. */
	public String getDescription() {
		return _description;
	}
	/** Sets function description. */
	public void setDescription(String val) {
		_description = val;
	}
	/** Gets UDC function signature. */
	public String getSignature() {
		return _signature;
	}
	/** Sets UDC function signature. */
	public void setSignature(String val) {
		_signature = val;
	}
        /**
         * Stored as given; nothing here checks these counts against the signature.
         */
        public int getMinArguments() {
            return _minargs;
        }
        public void setMinArguments(int v) {
            _minargs=v;
        }
        public int getOptionalArguments() {
            return _optargs;
        }
        public void setOptionalArguments(int v) {
            _optargs=v;
        }
}
