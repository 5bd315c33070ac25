package com.jalnorex.prospect.enterprise.stagingarea.api;

import java.util.HashMap;
import java.util.Map;

/**
 * The status of the Sweep Action to file. Supports the
 * typesafe enum pattern. Valid status values are:
 *   MOVED
 *   DELETED
 *   ERROR
 */
public class SweepStatus implements java.io.Serializable {
	
    public static final SweepStatus MOVED    = new SweepStatus("MOVED");
    public static final SweepStatus DELETED  = new SweepStatus("DELETED");
    public static final SweepStatus ERROR    = new SweepStatus("ERROR");

	/**
	 * Name-to-instance registry used by parse and readResolve; it holds only the three constants
	 * registered below.
	 */
	private static final Map INSTANCES = new HashMap(5);

	static {
		INSTANCES.put(MOVED.name, MOVED);
		INSTANCES.put(DELETED.name, DELETED);
		INSTANCES.put(ERROR.name, ERROR);
	}
	
	/**
	 * Looks up the instance of this class corresponding to the given name.
	 * 
	 * @param name The name of the corresponding instance to be retrieved.
	 * @return The instance corresponding to the given name. Never <code>null</code>.
	 * 
	 * @throws IllegalArgumentException If an instance corresponding to the given name
	 *         cannot be found.
	 */
	public static SweepStatus parse(String name) throws IllegalArgumentException {
		// Lookup is case-insensitive, so "moved" parses to MOVED; a null name throws
		// NullPointerException.
		String uname = name.toUpperCase();
		SweepStatus type = (SweepStatus)INSTANCES.get(uname);

		if (type == null) {
			throw new IllegalArgumentException("Unable to parse name: '" + uname + "' into a valid SweepStatus.");
		}

		return type;
	}
    
	/**
	 * Returns the name of this object.
	 * @return The name. Never <code>null</code>.
	 */
    public String toString() {
        return this.name;
    }

    /**
     * Returns the name of this object.
     * @return The name. Never <code>null</code>.
     */
    public String getName() {
        return this.name;
    }
	
    /** Forces the serialization code to use the pre-built instances. */
    private Object readResolve() {
        // Returning the registered constant keeps == comparisons valid for instances that were
        // deserialized.
        return INSTANCES.get(this.name);
    }

    /** The name of this instance. */
    private final String name;

    /**
     * Initializes a new <code>SweepStatus</code>
     * @param name The name of this instance.
     */
    private SweepStatus(String name) {
        this.name = name;
    }
}
