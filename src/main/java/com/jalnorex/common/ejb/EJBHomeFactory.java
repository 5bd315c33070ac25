package com.jalnorex.common.ejb;

import com.jalnorex.common.logging.LogHelper;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

import org.apache.log4j.Logger;

/**
 * Caches EJB home interfaces by home class so each JNDI name is looked up and narrowed once.
 */
public class EJBHomeFactory
{
    /** Logger for this component. **/
    protected static final transient Logger _logger =
        LogHelper.getLogger(EJBHomeFactory.class);

    /** This class is a Singleton. */
    private static EJBHomeFactory instance = null;

    /** Map of home interfaces. **/
    private Map _homeInterfaces = Collections.synchronizedMap(new HashMap());

    /** Context used for naming lookup. **/
    private InitialContext _context = new InitialContext();



    /**
     * Constructor.
     * This class is a Singleton and needs JNDI.
     * @throws NamingException
     */
    private EJBHomeFactory() throws NamingException
    {
    }


    /**
     * Lookup method.
     * @param jndiName JNDI name of the home interface.
     * @param homeClass Class object describing the home interface.
     * @return Cached or newly looked up home interface.
     * @throws ClassCastException If the supplied home interface does not match
     * that described in the class param.
     * @throws NamingException Any JNDI problems.
     */
    public javax.ejb.EJBHome lookup(String jndiName, Class homeClass)
        throws NamingException
    {
		_logger.info("Acquire: " + homeClass.getName());

        // Keyed by class, not JNDI name: a second name with the same home class gets the cached
        // home.
        javax.ejb.EJBHome home = (javax.ejb.EJBHome)_homeInterfaces.get(homeClass);
        if (home == null)
        {
        	_logger.info("Lookup: " + jndiName);

            // narrow throws ClassCastException if the bound object does not match homeClass.
            home = (javax.ejb.EJBHome)
            	PortableRemoteObject.narrow(_context.lookup(jndiName), homeClass);
            // Concurrent first lookups may each narrow a home; the last one stored is kept.
            _homeInterfaces.put(homeClass, home);
        }

        return home;
    }


    /**
     * Remove a home interface from the cache.
     *
     */
    public void remove(Class homeClass)
    {
		_logger.info("Remove: " + homeClass.getName());

		// Removing forces the next lookup to go back to JNDI, e.g. after a stale home.
		_homeInterfaces.remove(homeClass);
    }


    /**
     * Singleton implementation.
     * @return Single instance of me.
     * @throws NamingException JNDI problems.
     */
    public static EJBHomeFactory getInstance()
    throws NamingException
    {
        // Not synchronized: concurrent first calls may each build an instance.
        if (instance == null)
            instance = new EJBHomeFactory();

        return instance;
    }

}
