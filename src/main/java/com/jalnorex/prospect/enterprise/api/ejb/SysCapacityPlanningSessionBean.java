package com.jalnorex.prospect.enterprise.api.ejb;

import com.jalnorex.common.ejb.AbstractStatelessSessionBean;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.api.dictionary.SysCapacityPlanningAttributes;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.client.ISysCapacityPlanningApi;
import com.jalnorex.prospect.enterprise.api.dao.SysCapacityPlanningDao;

import java.rmi.RemoteException;

import javax.ejb.SessionContext;

/**
 * Session facade over SysCapacityPlanningDao for loading and saving KPI limit values. Failed loads
 * or saves mark the container transaction for rollback.
 */
public class SysCapacityPlanningSessionBean extends AbstractStatelessSessionBean implements ISysCapacityPlanningApi 
{
	private static final long serialVersionUID = -6442778281350651551L;

	public SysCapacityPlanningSessionBean() 
	{
	}

	/**
	 * This is called by the EJB Container when your Session Bean is first Created
	 */
	public void ejbCreate() 
	{
		_logger.debug("ejbCreate");
	}

	public void ejbRemove() 
	{
		_logger.debug("ejbRemove");
		super.ejbRemove();
	}
	
	/**
     * This method is called by the EJB Container when your Session Bean is given
     * an initial session context.
	 * @param pContext
	 */
    public void setSessionContext(SessionContext pContext)
    {
        _logger.info("Setting session context ...");
		super.setSessionContext(pContext);
    }
    
	/**
	 *  This method returns the default limit values for a field (KPI) 
	 *  
	 *  @param pStrEntityName	- Entity name (already parsed)
	 *  @param pStrFieldName	- Field name (already parsed)
	 *  
	 *  @return	- the limit values for this field, or null if no field is given.
	 */
	public SysCapacityPlanningAttributes[] loadDefaultFieldLimits
	(
		String pStrCategory, 
		WmDataSourcePk pDataSourcePk,
		String pStrFieldName,
		String pStrEntityName
	) 
	throws LocalizedException, RemoteException 
	{
		// Stays null when no field name is given, and the caller receives null rather than an
		// empty array.
		SysCapacityPlanningAttributes[] limits;
		
		_logger.info("Getting the default limit values for KPI ["+pStrEntityName+"."+pStrFieldName+"]");
		
		if (pStrFieldName == null) {
			_logger.info(" *** No field selected for chosen entity ["+pStrEntityName+"."+pStrFieldName+"]");
			limits = null;
		}
		else {
			limits = null;
			try{
				// The final true selects default limits, while loadFieldLimits passes false for
				// user-defined ones.
				limits = SysCapacityPlanningDao.loadAllLimitsForField(pStrCategory, pDataSourcePk, pStrEntityName, pStrFieldName, true);
			}catch(LocalizedException exc)
			{
				_logger.error("An error occurred while loading the default limit values from the DB", exc);
				// mark the transaction to be rolled back
				getSessionContext().setRollbackOnly();  

				throw exc;
			}
		}
		return limits;
	}
	
	
	/**
	 *  This method returns the user-defined values (if any) for a field (KPI) 
	 *  
	 *  @param pStrEntityName	- Entity name (already parsed)
	 *  @param pStrFieldName	- Field name (already parsed)
	 *  
	 *  @return	- the limit values for this field.
	 */
	public SysCapacityPlanningAttributes[] loadFieldLimits(WmDataSourcePk pDataSourcePk,String pStrFieldName, String pStrEntityName) throws LocalizedException, RemoteException 
	{
		_logger.info("Getting the user-defined limit values for KPI ["+pStrEntityName+"."+pStrFieldName+"]");
		
		// No category is passed, and DAO exceptions propagate without marking the transaction for
		// rollback, unlike the other two methods.
		return SysCapacityPlanningDao.loadAllLimitsForField(null,pDataSourcePk, pStrEntityName, pStrFieldName, false);
	}
	
	
	/**
	 *  This method saves the values of the new limits
	 *  
	 *  @param limits	the limit values to save
	 */
	public void save(String pStrCategory, WmDataSourcePk pDataSourcePk,SysCapacityPlanningAttributes[] limits) throws LocalizedException, RemoteException  
	{
		// A null array fails here with NullPointerException; an empty array saves nothing and only
		// logs.
		if (limits.length > 0)
		{
			_logger.info("Saving limit values");

			try
			{
				SysCapacityPlanningDao.saveLimits(pStrCategory, pDataSourcePk,limits);
			}catch(LocalizedException exc) 
			{   
				_logger.error("An error occurred while saving the limit values to the DB", exc);
				// mark the transaction to be rolled back
				getSessionContext().setRollbackOnly();  

				throw exc;  
			}
		}
		else
		{
			_logger.info("No changes, nothing to save");
		}
	}
}
