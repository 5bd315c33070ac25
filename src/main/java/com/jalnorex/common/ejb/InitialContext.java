package com.jalnorex.common.ejb;

import com.jalnorex.common.logging.LogHelper;

import javax.naming.NamingException;

import org.apache.log4j.Logger;

public class InitialContext extends javax.naming.InitialContext
{
	/** Logger for this component. **/
    protected static final Logger _logger =
        LogHelper.getLogger(InitialContext.class);

    /** java:comp/env/ name prefix used for our naming lookups. **/
    private static final String JNDI_ENVENTRY_PREFIX =
		"java:comp/env/";

	// Environment entries
	private static String VERSION_ENV ="env/version";
	private static String JNDINAME_ENV ="env/jndiName";



    /**
     * Constructor.
     */
    public InitialContext() throws NamingException
    {
        super();
    }

	/**
	 * Retrieves the named environment entry specified in the deployment
	 * descriptor of an EJB.
	 * @throws NamingException if the environment entry cannot be looked up.
	 */
	public Object getEnvEntry(String name)
	throws NamingException
	{
		// Names are relative to java:comp/env/, e.g. "maxRows" resolves as
		// "java:comp/env/maxRows".
		return lookup(JNDI_ENVENTRY_PREFIX + name);
	}

    /**
     * Intended to be used to retrieve environment entries from
     * the deployment descriptor as int.
     * @param name Name of the environment entry.
     * @return The environment entry as an int.
     * @throws IllegalArgumentException If the named environment entry is not
     * an Integer.
     */
    public int getEnvEntryAsInt(String name)
		throws NamingException, IllegalArgumentException
    {
		// A non-Integer entry throws below, so this initial 0 is never returned.
		Integer response = 0;
		// Lookup failures propagate as NamingException before any type check.
		Object o = getEnvEntry(name);
		//So we can complain just on needed, we do an instanceof lookup.
		if (o instanceof Integer)
			response = (Integer)o;
		else
			throw new IllegalArgumentException(
				"'" + name + "'" + " is not a String");
		return response;
    }


    /**
     * Intended to be used to retrieve environment entries from
     * the deployment descriptor as String.
     * @param name Name of the environment entry.
     * @return The environment entry as a String.
     * @throws IllegalArgumentException If the named environment entry is not
     * a String.
     */
    public String getEnvEntryAsString(String name)
		throws NamingException, IllegalArgumentException
    {
		// Never returned as null: a non-String, including null, throws below.
		String response = null;
		Object o = getEnvEntry(name);
		//So we can complain just on needed, we do an instanceof lookup.
		if (o instanceof String)
			response = (String)o;
		else
			throw new IllegalArgumentException(
				"'" + name + "'" + " is not a String");
		return response;
    }


    /**
     * Intended to be used to retrieve environment entries from
     * the deployment descriptor as boolean.
     * @param name Name of the environment entry.
     * @return The environment entry as a boolean.
     * @throws IllegalArgumentException If the named environment entry is not
     * an Boolean.
     */
    public boolean getEnvEntryAsBoolean(String name)
		throws NamingException, IllegalArgumentException
    {
		// A missing or non-Boolean entry never yields false; it throws instead.
		boolean response = false;
		Object o = getEnvEntry(name);
		//So we can complain just on needed, we do an instanceof lookup.
		if (o instanceof Boolean) {
			response = ((Boolean)o).booleanValue();
		}
		else
			throw new IllegalArgumentException(
				"'" + name + "'" + " is not a boolean");
		return response;
    }


}
