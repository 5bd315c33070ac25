/*
 * Serves data availability reports for a request whose reporting level picks the report. Levels 0,
 * 1 and 2 read through a local connection. Levels 10 and 12, and level 13 for missing data, read
 * through a connection to the remote data source named in the request. Each public report method
 * validates the request first, then opens one connection and calls the matching method of _impl.
 * It translates SQL and runtime failures into checked localized exceptions and closes the
 * connection in finally.
 */
package com.jalnorex.prospect.enterprise.api.ejb;

import com.jalnorex.common.ejb.AbstractStatelessSessionBean;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedRuntimeException;
import com.jalnorex.common.exception.LocalizedSQLException;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.common.util.sql.WmSqlException;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.WmFileType;
import com.jalnorex.prospect.enterprise.api.client.DataAvailabilityApi;
import com.jalnorex.prospect.enterprise.api.client.DataAvailabilityRequest;
import com.jalnorex.prospect.enterprise.api.client.DataAvailabilityRow;
import com.jalnorex.prospect.enterprise.api.client.MissingDataRow;
import com.jalnorex.prospect.enterprise.api.dataAvailabilityImpl.DataAvailabilityDefaultImpl;
import com.jalnorex.prospect.enterprise.api.dataAvailabilityImpl.DataAvailabilityImpl;
import com.jalnorex.prospect.enterprise.api.impl.WmDataSourceApi;

import java.rmi.RemoteException;
import java.sql.Connection;
import java.util.Date;

import javax.ejb.CreateException;

public class DataAvailabilitySessionBean
	extends AbstractStatelessSessionBean
	implements DataAvailabilityApi
{
	/**
	 * Each bean instance creates its own DataAvailabilityDefaultImpl, and every report and file
	 * type lookup goes through it along with the connection to use.
	 */
	private DataAvailabilityImpl _impl = new DataAvailabilityDefaultImpl();

	public DataAvailabilitySessionBean() {
	}

	public void ejbCreate() throws CreateException {
		_logger.info("DataAvailabilitySessionBean::ejbCreate");
	}

	public void ejbRemove() {
		_logger.info("DataAvailabilitySessionBean::ejbRemove");
	}


	public DataAvailabilityRequest createDataAvailabilityRequest()
		throws LocalizedException, java.rmi.RemoteException
	{
		return new DataAvailabilityRequest();
	}

	public DataAvailabilityRow[] dataAvailability(DataAvailabilityRequest pRequest)
			throws LocalizedException, java.rmi.RemoteException
		{
			final String LOGSIG = "dataAvailability: ";
			_logger.info(LOGSIG);
	
			// Validation runs before any connection is opened, so a rejected request does no
			// database work.
			checkRequestValid(pRequest);
	
			DataAvailabilityRow[] report = null;
			Connection conn = null;
			try
			{
				// Levels 0 to 2 are local reports, while 10 and 12 are remote and rely on the data
				// source spec that checkRequestValid has already found not null.
				switch (pRequest.getReportingLevel())
				{
				case 0:
					conn = getLocalConnection();
					report = _impl.getSummaryReport(pRequest, conn);
					break;
				case 1:
					conn = getLocalConnection();
					report = _impl.getEntityReport(pRequest, conn);
					break;
				case 2:
					conn = getLocalConnection();
					report = _impl.getInstanceReport(pRequest, conn);
					break;
				case 10:
					conn = getRemoteConnection(pRequest.getDataSourceSpec());
					report = _impl.getRemoteFileReport(pRequest, conn);
					break;
				case 12:
					conn = getRemoteConnection(pRequest.getDataSourceSpec());
					report = _impl.getRemoteInstanceReport(pRequest, conn);
					break;
					
				// Any other level, such as 3 or 13, fails here with the level in the message;
				// checkRequestValid lets unlisted levels through, so this default is where they
				// are rejected.
				default:
					throw new LocalizedException("availability.unknown_reporting_level",
												 new Integer(pRequest.getReportingLevel()));
				}
			}
			catch (WmSqlException exception)
			{
				// WmSqlException becomes a LocalizedSQLException around its SQLException and is
				// logged with its stack trace; LocalizedRuntimeException is logged by message only
				// and wrapped in a checked LocalizedException.
				_logger.error(LOGSIG + exception.getMessage(), exception);
				throw new LocalizedSQLException(exception.getSQLException());
			}
			catch (LocalizedRuntimeException exception)
			{
				_logger.error(LOGSIG + exception.getMessage());
				throw new LocalizedException(exception);
			}
			finally
			{
				// Closes whichever connection the chosen case opened, on success or failure; for
				// remote levels this is the remote connection that getRemoteConnection hands back
				// open.
				WmSqlUtil.closeConnection(conn);
			}
	
			return report;
		}
		
	/**
	 * Same flow as dataAvailability but accepts only level 13; a level such as 0 or 10 passes
	 * validation and is then rejected by the default branch.
	 */
	public MissingDataRow[] getMissingData(DataAvailabilityRequest pRequest)
				throws LocalizedException, java.rmi.RemoteException
		{
			final String LOGSIG = "getMissingData: ";
			_logger.info(LOGSIG);
			
			checkRequestValid(pRequest);
			
			MissingDataRow[] report = null;
			Connection conn = null;
			try
			{
				switch (pRequest.getReportingLevel())
				{
				case 13:
					conn = getRemoteConnection(pRequest.getDataSourceSpec());
					report = _impl.getRemoteMissingDataReport(pRequest,conn);
					break;
				default:
					throw new LocalizedException("availability.unknown_reporting_level",
							new Integer(pRequest.getReportingLevel()));
				}
			}
			catch(WmSqlException exception)
			{
				_logger.error(LOGSIG+ exception.getMessage(), exception);
				throw new LocalizedSQLException(exception.getSQLException());
			}
			catch (LocalizedRuntimeException exception)
			{
				_logger.error(LOGSIG + exception.getMessage());
				throw new LocalizedException(exception);
			}
			finally
			{
				WmSqlUtil.closeConnection(conn);
			}
			
			return report;
		}
	public WmFileType[] getRemoteFileTypes(WmDataSourcePk pDataSourcePk)
		throws LocalizedException, RemoteException 
	{
		final String LOGSIG = "getRemoteFileTypes: ";
		WmFileType[] remoteTypes = null;
		_logger.info(LOGSIG);
		
		// There is no request to validate here, so the data source key is checked directly.
		if(pDataSourcePk == null)
		{
			_logger.error("getRemoteFileTypes: null remote datasource name");
			throw new LocalizedException("availability.invalid_request");
		}
		
		// File types are read through a local connection, not a remote one; it is opened before
		// the try, so a failure to open it propagates with nothing to close.
		Connection conn = getLocalConnection();
		try
		{
			remoteTypes = _impl.getRemoteFileTypes(pDataSourcePk,conn);
		}
		catch(WmSqlException e)
		{
			_logger.error(LOGSIG+e.getMessage(),e);
			throw new LocalizedSQLException(e.getSQLException());
		}
		catch (LocalizedRuntimeException e)
		{
			_logger.error(LOGSIG + e.getMessage());
			throw new LocalizedException(e);
		}
		finally
		{
			WmSqlUtil.closeConnection(conn);
		}
		return remoteTypes;
	}

	/**
	 * Rejects null dates and any empty or reversed range: start equal to end, or start after end,
	 * fails. Levels with no case below, like 0, need only valid dates.
	 */
	private void checkRequestValid(DataAvailabilityRequest pRequest)
		throws LocalizedException
	{
		final String LOGSIG = "checkRequestValid: ";

		Date start = pRequest.getStartDate();
		Date end = pRequest.getEndDate();
		if (start == null)
		{
			_logger.error(LOGSIG + " null start date");
			throw new LocalizedException("availability.invalid_request");
		}
		if (end == null)
		{
			_logger.error(LOGSIG + " null end date");
			throw new LocalizedException("availability.invalid_request");
		}
		if (start.equals(end))
		{
            _logger.error(LOGSIG + "startDate is equal to endDate");
            throw new LocalizedException("availability.invalid_request");
        }
        if (start.after(end)) {
            _logger.error(LOGSIG + "startDate is after endDate");
            throw new LocalizedException("availability.invalid_request");
        }
        switch (pRequest.getReportingLevel()){
        // Entity-based levels need an entity with a non-empty name; an empty string fails the same
        // way as null.
        case 1:
        case 2:
			WmApiEntity apiEntity = pRequest.getEntity();
			if (apiEntity == null)
			{
				_logger.error(LOGSIG + "null entity");
				throw new LocalizedException("availability.invalid_request");
			}
			String entityName = apiEntity.getEntityName();
			if (entityName == null || entityName.length() == 0)
			{
				_logger.error(LOGSIG + "null/empty entity name");
				throw new LocalizedException("availability.invalid_request");
			}
			break;
		case 10:
			checkRemoteDataSource(pRequest);
			break;
		case 12:
			checkRemoteDataSource(pRequest);
			// The remote instance report also needs a file type.
			checkRemoteFileType(pRequest);
			break;
		case 13:
			checkRemoteDataSource(pRequest);
			break;
		}
        
	}

	/**
	 * Protected, so subclasses can supply another local connection; every local connection this
	 * class opens comes from here.
	 */
	protected Connection getLocalConnection()
		throws LocalizedException
	{
		return WmDataSourceUtil.getConnection();
	}

	/**
	 * Uses a temporary local connection to look up the remote one through WmDataSourceApi, and
	 * closes only the local one in finally. The remote connection is returned open, so the caller
	 * must close it. Failures are translated as in the report methods.
	 */
	protected Connection getRemoteConnection(WmDataSourcePk pRemoteDataSourcePk)
		throws LocalizedException
	{
		final String LOGSIG = "getRemoteConnection: ";

		Connection remoteConnection = null;
		Connection localConnection = null;
		try
		{
			WmDataSourceApi dataSourceApi = new WmDataSourceApi();
			
			localConnection = getLocalConnection();
			remoteConnection = dataSourceApi.getRemoteDataSourceConnection(localConnection, pRemoteDataSourcePk);
		}
		catch(WmSqlException e)
		{
			_logger.error(LOGSIG + e.getMessage(), e);
			throw new LocalizedSQLException(e.getSQLException());
		}
		catch (LocalizedRuntimeException e)
		{
			_logger.error(LOGSIG + e.getMessage());
			throw new LocalizedException(e);
		}
		finally
		{
			WmSqlUtil.closeConnection(localConnection);
		}
		return remoteConnection;
	}

	protected void checkRemoteDataSource(DataAvailabilityRequest pRequest)
		throws LocalizedException
	{
		WmDataSourcePk remotePk = pRequest.getDataSourceSpec();
		if(remotePk == null)
		{
			_logger.error("CheckDataSource: null remote datasource name");
			throw new LocalizedException("availability.invalid_request");
		}
	}

	protected void checkRemoteFileType(DataAvailabilityRequest pRequest)
		throws LocalizedException
	{
		WmFileType remoteFileType = pRequest.getFileType();
		if(remoteFileType == null)
		{
			_logger.error("checkFileType: null file type");
			throw new LocalizedException("availability.invalid_request");
		}
	}
}
