package com.jalnorex.prospect.enterprise.stagingarea.api;

import java.util.HashMap;
import java.util.Map;

/**
 * The Action to take for a file after processing. Supports the
 * typesafe enum pattern. Valid sweep actions are:
 *     DELETE
 *     MOVE
 */
public class SweepAction implements java.io.Serializable {
	
    public static final SweepAction MOVE   = new SweepAction("MOVE");
    public static final SweepAction DELETE = new SweepAction("DELETE");

	/**
	 * Name-to-instance registry used by parse and readResolve; it holds only the constants
	 * registered below.
	 */
	private static final Map INSTANCES = new HashMap(5);

	static {
		// Keys are the upper-case names, which is why parse upper-cases its input before the
		// lookup.
		INSTANCES.put(MOVE.name, MOVE);
		INSTANCES.put(DELETE.name, DELETE);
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
	public static SweepAction parse(String name) throws IllegalArgumentException {
		// A null name throws NullPointerException here, not the documented
		// IllegalArgumentException.
		String uname = name.toUpperCase();
		SweepAction type = (SweepAction)INSTANCES.get(uname);

		if (type == null) {
			throw new IllegalArgumentException("Unable to parse name: '" + uname + "' into a valid SweepAction.");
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
        // Returning the registered constant keeps identity comparisons such as == MOVE working
        // after deserialization.
        return INSTANCES.get(this.name);
    }

    /** The name of this instance. */
    private final String name;

    /**
     * Initializes a new <code>SweepAction</code>
     * @param name The name of this instance.
     */
    private SweepAction(String name) {
        this.name = name;
    }
}
