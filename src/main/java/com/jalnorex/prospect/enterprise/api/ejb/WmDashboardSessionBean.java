/*
 * Session bean that serves dashboard content: table data and chart data come from DAO classes
 * picked at run time by the class name in a DatasourceAccess, and per-user dashboard tabs are read
 * and stored through query helpers. Each public method opens its own connection, delegates one
 * call, and closes the connection in finally. A LocalizedException marks the transaction
 * rollback-only and is rethrown, except in getUserId, which does not rethrow it. The date overload
 * of getData packs its arguments into a map and calls the map overload. That overload adds the
 * datasource and the user name before passing the map to the DAO.
 */
package com.jalnorex.prospect.enterprise.api.ejb;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.api.impl.ApiStatelessSessionBean;
import com.jalnorex.prospect.api.security.UserId;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;
import com.jalnorex.prospect.enterprise.api.dashboard.DatasourceAccess;
import com.jalnorex.prospect.enterprise.api.dashboard.charts.ChartData;
import com.jalnorex.prospect.enterprise.api.dashboard.nefilter.NEFilter;
import com.jalnorex.prospect.enterprise.api.dashboardImpl.GetDashboardTabsQuery;
import com.jalnorex.prospect.enterprise.api.dashboardImpl.IChartDao;
import com.jalnorex.prospect.enterprise.api.dashboardImpl.IDashboardDao;
import com.jalnorex.prospect.enterprise.api.dashboardImpl.SetDashboardTabsQuery;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ejb.SessionBean;

import org.apache.log4j.Logger;

public class WmDashboardSessionBean 
	extends ApiStatelessSessionBean
	implements SessionBean
{
	private static final long serialVersionUID = -6552010550189274908L;
	private static final Logger _logger = LogHelper.getLogger(WmDashboardSessionBean.class);

	public List getData(DatasourceAccess datasourceAccess, Date startDate, Date endDate, NEFilter neFilter)
		throws LocalizedException
	{
		// These three keys, plus datasourceAccess and userName added by the map overload, make up
		// the map the DAO receives.
		HashMap arguments = new HashMap();
		arguments.put("startDate", startDate);
		arguments.put("endDate", endDate);
		arguments.put("NETWORK_ELEMENT_FILTER", neFilter);
	 		
		return getData(datasourceAccess, arguments);
	}

	public List getData(DatasourceAccess datasourceAccess, Map arguments)
		throws LocalizedException
	{
		List data = null;
		Connection dbConn = null;
		
		try
		{
			dbConn = WmDataSourceUtil.getConnection();

			// A class that does not implement IDashboardDao fails this cast with a
			// ClassCastException, which is not a LocalizedException, so the transaction is not
			// marked rollback-only. The connection is still closed by the finally block.
			IDashboardDao dashboardDao = (IDashboardDao)constructDashboardDao(datasourceAccess.getDaoClassName());

			// A caller may pass null, so an empty map is created here to keep the puts below from
			// failing.
			if(arguments == null)
			{
				arguments = new HashMap();
			}
			
			// These puts change the caller's own map and overwrite any entries the caller placed
			// under these two keys.
			arguments.put("datasourceAccess", datasourceAccess);
			arguments.put("userName", getUserName());
			data = dashboardDao.getData(dbConn, arguments);
	
		}
		catch(LocalizedException le)
		{
			this.getSessionContext().setRollbackOnly();
			throw le;
		}
		finally
		{
			WmSqlUtil.closeConnection(dbConn);
		}
		
		return data;
	}

	public ChartData getChartData(DatasourceAccess datasourceAccess, Date chartStartDate, Date chartEndDate)
		throws LocalizedException
	{
		ChartData data = null;
		Connection dbConn = null;

		// setContext returns the previous logging context; the finally block restores it so later
		// logging on this thread is not left tagged SPLASHCHART.
		String oldContext = LogHelper.setContext("SPLASHCHART");
		try
		{
			dbConn = WmDataSourceUtil.getConnection();

			IChartDao chartDao = (IChartDao)constructDashboardDao(datasourceAccess.getDaoClassName());

			data = chartDao.getChartData(dbConn, chartStartDate, chartEndDate, datasourceAccess);
			// An empty series list only produces warnings; the empty ChartData is still returned
			// to the caller.
			if (data.getSeries().size() < 1) 
			{
				_logger.warn("No series for datasource: " + datasourceAccess.getName());
				_logger.warn("The configuration for the datasource may be incorrect.");
			}
		}
		catch(LocalizedException le)
		{
			this.getSessionContext().setRollbackOnly();
			throw le;
		}
		finally
		{
			WmSqlUtil.closeConnection(dbConn);
			LogHelper.setContext(oldContext);
		}
		
		return data;
	}

	/**
	 * @param className
	 * @return a new instance of the class with the given name
	 * @throws LocalizedException
	 */
	@SuppressWarnings("unchecked")
	private Object constructDashboardDao(String className)
		throws LocalizedException
	{
		// Builds a new DAO instance on every call using its public no-argument constructor. Each
		// reflection failure is wrapped in a LocalizedException, so the callers' rollback handling
		// also covers a bad class name.
		Object dashboardDao = null;
		
		try
		{
			Class daoClass = Class.forName(className);
			_logger.debug("Class.forName SUCCESSFUL...");
			// A null parameter-type array selects the constructor that takes no parameters, and
			// only public constructors are found this way.
			Constructor daoClassConstructor = daoClass.getConstructor((Class[])null);
			dashboardDao = daoClassConstructor.newInstance((Object[])null);
			_logger.debug("CONSTRUCTOR SUCCESSFUL...");
		}
		catch(ClassNotFoundException e)
		{
			throw new LocalizedException("Dao class " + className + " NOT FOUND", e);
		}
		catch(SecurityException e)
		{
			throw new LocalizedException("Security problem retrieving constructor for " + className, e);
		}
		catch(NoSuchMethodException e)
		{
			throw new LocalizedException("Constructor NOT FOUND for " + className, e);
		}
		catch(IllegalArgumentException e)
		{
			throw new LocalizedException("Arguments to Contructor are invalid for " + className, e);
		}
		catch(InstantiationException e)
		{
			throw new LocalizedException("Could not instantiate " + className, e);
		}
		catch(IllegalAccessException e)
		{
			throw new LocalizedException("Could not access the constructor for" + className, e);
		}
		catch(InvocationTargetException e)
		{
			throw new LocalizedException("Could not invoke the constructor for " + className, e);
		}
		return dashboardDao;
	}
	
	/**
	 * This returns the list of DashboardTabs for the specified user */
	public List getDashboardTabs(String userName) throws LocalizedException
	{
		List datasetList = null;
		Connection c = null;
		
		try
		{
			c = WmDataSourceUtil.getConnection();
			datasetList = GetDashboardTabsQuery.execute(c, userName);
		}
		catch(LocalizedException le)
		{
			this.getSessionContext().setRollbackOnly();
			throw le;
		}
		finally
		{
			WmSqlUtil.closeConnection(c);
		}
		
		return datasetList;
	}
	
	/** 
	 * This stores the Dashboard tabs for the specified user */
	public void setDashboardTabs(String userName, List dashboardTabs) throws LocalizedException
	{
		Connection c = null;
		
		try
		{
			c = WmDataSourceUtil.getConnection();
			// If the store fails, rollback-only lets the container undo any partial writes under
			// the container transaction.
			SetDashboardTabsQuery.execute(c, userName, dashboardTabs);
		}
		catch(LocalizedException le)
		{
			this.getSessionContext().setRollbackOnly();
			throw le;
		}
		finally
		{
			WmSqlUtil.closeConnection(c);
		}
	}
	
	/** 
	 * This returns UserId for the given username */
	public UserId getUserId(String userName)
	{
		Connection c = null;
		UserId userId = null;
		
		try
		{
			c = WmDataSourceUtil.getConnection();
			userId = SetDashboardTabsQuery.getUserId(c, userName);
		}
		catch(LocalizedException le)
		{
			// The exception is not rethrown, so the caller sees a failure only as a null UserId
			// while the transaction stays marked rollback-only.
			getSessionContext().setRollbackOnly();
		}
		finally
		{
			WmSqlUtil.closeConnection(c);
		}
		
		return userId;
	}
   
	/**
	 * Empty lifecycle method that the container calls on creation; the bean has no fields to set
	 * up.
	 */
	public void ejbCreate()
	{
	}
}
