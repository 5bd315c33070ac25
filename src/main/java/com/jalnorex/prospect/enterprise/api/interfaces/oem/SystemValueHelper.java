package com.jalnorex.prospect.enterprise.api.interfaces.oem;

import com.jalnorex.common.dao.GetSystemValueBooleanDAO;
import com.jalnorex.common.dao.GetSystemValueStringDAO;
import com.jalnorex.common.dao.GetSystemValuesIntDAO;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;

import java.sql.Connection;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 *
 * This helper class facilitate for read the system values from prospect. 
 *
 */
public class SystemValueHelper 
{
	/**
	 * Static logger shared by all instances.
	 */
	private static Logger _logger = Logger.getLogger(SystemValueHelper.class);
	
	/**
	 * Each helper wraps one DAO instance, and that instance holds the name, result and cached
	 * flag.
	 */
	private GetSystemValueStringDAO _systemValueStringDAO = null;
	
    /**
     *  If you don't set the name of the system value the system will not be able query the system
     */
		public SystemValueHelper() 
		{
			 // No name is set here, so setNameGetSystemValueStringDaoObject must be called before
			 // a query.
			 _systemValueStringDAO = new GetSystemValueStringDAO() ;
		}
		
		
		/**
		 * Binds the DAO to the given system value name at construction.
		 */
		public SystemValueHelper(String name) 
		{
			_systemValueStringDAO = new GetSystemValueStringDAO(name);
		}

		public String getNameGetSystemValueStringDaoObject()
		{
			return _systemValueStringDAO.getName();
        }
		
		public void setNameGetSystemValueStringDaoObject(String name){
			_systemValueStringDAO.setName(name);
        }
		
		public String getResultGetSystemValueStringDaoObject()
		{
			// Returns whatever the last query stored, which may be a failed lookup's result.
			return _systemValueStringDAO.result();
        }
		
		public boolean isResultCached()
		{
			return _systemValueStringDAO.resultCached();
        }  

		// now the query and execute functions.
		public void queryGetSystemValueStringDao(Connection conn ) throws OEMException
		{
			// The name is read from the DAO at call time, so a setName before this call takes
			// effect.
			_systemValueStringDAO.setResult(executeGetSystemValueStringDAO(conn, WmNullCancelable.singleton(), _systemValueStringDAO.getName()));
			// Marking it cached even on failure means isResultCached does not show whether the
			// lookup succeeded.
			_systemValueStringDAO.setCached(true); // cache it irrespective of success or failure.
	    }
		
	    /**
	     * Same as the overload above, but the caller supplies the cancel object.
	     */
	    public void queryGetSystemValueStringDao(Connection conn , WmCancelable cancelObj)throws OEMException
	    {
		    _systemValueStringDAO.setResult(executeGetSystemValueStringDAO(conn, cancelObj, _systemValueStringDAO.getName()));
			_systemValueStringDAO.setCached(true); // cache it irrespective of success or failure.
	    }
		
	    /**
	     * Static pass-through that touches no instance state and uses the name given, not the
	     * DAO's own name.
	     */
	    public static String executeGetSystemValueStringDAO(Connection c, WmCancelable cancelObj , String name_)
	    {
		    return GetSystemValueStringDAO.execute(c, cancelObj, name_);
	    }
	    
	    /**
	     * Raw Map, as returned by the DAO.
	     */
	    public static Map getPropertiesGetSystemValuesIntDAO(String name , Connection con )
	    {
            return GetSystemValuesIntDAO.getProperties(name, con);
        }
	    
	    public static boolean getSystemValueBoolean(Connection conn, String column)
	    {
	          return GetSystemValueBooleanDAO.execute(conn, column);
	    }
}
