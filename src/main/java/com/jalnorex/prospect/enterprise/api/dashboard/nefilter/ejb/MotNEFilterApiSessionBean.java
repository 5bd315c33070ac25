/*
 * Stateless session bean methods that each read network element filter data: they open a
 * connection from WmDataSourceUtil, hand it to one MotNEFilterDao call, and close it in a finally
 * block. A LocalizedException marks the container transaction rollback-only and is then rethrown
 * unchanged, while other exceptions pass through without that marking. No state is kept between
 * calls.
 */
package com.jalnorex.prospect.enterprise.api.dashboard.nefilter.ejb;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.api.impl.ApiStatelessSessionBean;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;
import com.jalnorex.prospect.enterprise.api.dashboard.nefilter.MotNEFilterDao;

import java.sql.Connection;
import java.util.List;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

public class MotNEFilterApiSessionBean extends ApiStatelessSessionBean implements SessionBean
{
	private static final long serialVersionUID = 8161822639019474000L;

	public MotNEFilterApiSessionBean()
	{
		super();
	}

	/**
	 * Empty EJB lifecycle method that the container calls when it creates the bean; this bean has
	 * nothing to set up.
	 */
	public void ejbCreate() throws CreateException
	{
	}

	public List getFilters() throws LocalizedException
	{
		Connection c = null;
		List filterList = null;

		try
		{
			c = WmDataSourceUtil.getConnection();
			filterList = MotNEFilterDao.getFilterList(c);
		}
		catch(LocalizedException le)
		{
			// Marking the transaction rollback-only before rethrowing keeps the container from
			// committing work after the DAO failed.
			getSessionContext().setRollbackOnly();
			throw le;
		}
		finally
		{
			// If getConnection threw, c is still null here, so closeConnection can receive null.
			WmSqlUtil.closeConnection(c);
		}
		return filterList;
	}

	public List getFilterElements(int filterId) throws LocalizedException
	{
		Connection c = null;
		List filterList = null;

		try
		{
			c = WmDataSourceUtil.getConnection();
			filterList = MotNEFilterDao.getFilterElements(c, filterId);
		}
		catch(LocalizedException le)
		{
			getSessionContext().setRollbackOnly();
			throw le;
		}
		finally
		{
			WmSqlUtil.closeConnection(c);
		}
		return filterList;
	}

	public boolean doesFilterExist(int filterId) throws LocalizedException
	{
		Connection c = null;
		boolean filterExists = false;
		try
		{
			c = WmDataSourceUtil.getConnection();
			// The false set above is returned only when the DAO itself reports false, because
			// every LocalizedException is rethrown.
			filterExists = MotNEFilterDao.doesFilterExist(c, filterId);
		}
		catch(LocalizedException le)
		{
			getSessionContext().setRollbackOnly();
			throw le;
		}
		finally
		{
			WmSqlUtil.closeConnection(c);
		}
		return filterExists;
	}
}
