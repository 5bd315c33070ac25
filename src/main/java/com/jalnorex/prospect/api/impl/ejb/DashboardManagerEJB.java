/*
 * Stateless session bean that reads and writes dashboard documents through the query classes. Each
 * public method builds a call description for debug logging, opens a connection from
 * WmDataSourceUtil and hands it to a private overload that runs one query. It clears a rollback
 * flag only after the query returns, and in finally it reports that flag through setRollbackTx
 * before closing the connection. Unchecked LocalizedRuntimeException from a query is rethrown as
 * the checked LocalizedException.
 */
package com.jalnorex.prospect.api.impl.ejb;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedRuntimeException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.api.impl.ApiStatelessSessionBean;
import com.jalnorex.prospect.api.impl.view.dashboard.queries.GetDashboardDocumentsQuery;
import com.jalnorex.prospect.api.impl.view.dashboard.queries.WriteDashboardDocumentQuery;
import com.jalnorex.prospect.api.view.dashboard.DashboardDocument;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;

import java.sql.Connection;

import javax.ejb.CreateException;
import javax.ejb.SessionBean;

import org.apache.log4j.Logger;

public class DashboardManagerEJB extends ApiStatelessSessionBean implements SessionBean {

	private static final long serialVersionUID = 5367693570591711619L;

	/**
	 * Standard logger for this class.
	 */
	private static final Logger _logger = LogHelper.getLogger(DashboardManagerEJB.class);
	
	public DashboardManagerEJB() {
		super();
	}
	
	/**
	 * Method ejbCreate.
	 * 
	 * @throws CreateException
	 */
	public void ejbCreate() throws CreateException {

	}
		
	/**
	 * Method getDashboardDocument.
	 * @param documentID
	 * @return DashboardDocument
	 * @throws LocalizedException
	 */
	public DashboardDocument getDashboardDocument(int documentID) throws LocalizedException {
		final String PROC = "getDashboardDocuments(" 
				+ documentID 
				+ ")";

		_logger.debug(PROC);

		// Starts true so that any exception escaping the try leaves the transaction marked for
		// rollback; it is cleared only once the query has returned a result.
		boolean rollbackTx = true;

		Connection connection = null;
		try {
			connection = WmDataSourceUtil.getConnection();
			DashboardDocument result = getDashboardDocument(connection, documentID);
			rollbackTx = false;
			return result;
		} catch (LocalizedRuntimeException ex) {
			// Converts the unchecked exception into the declared checked one, so callers of the
			// bean see a single exception type.
			throw new LocalizedException(ex);
		} finally {
			// Runs on success and failure alike, setting the rollback decision before the
			// connection is released; if getConnection threw, connection is still null when passed
			// to closeConnection.
			setRollbackTx(rollbackTx, PROC);
			WmSqlUtil.closeConnection(connection);
		}		
	}
	
	/**
	 * Method getDashboardDocument.
	 * @param userName
	 * @param documentName
	 * @param docuementType
	 * @return DashboardDocument
	 * @throws LocalizedException
	 */
	public DashboardDocument getDashboardDocument(
			String userName,
			String documentName,
			String docuementType) throws LocalizedException {
		final String PROC = "getDashboardDocuments(" 
				+ userName
				+ "," 
				+ documentName
				+ "," 
				+ docuementType
				+ ")";

		_logger.debug(PROC);

		boolean rollbackTx = true;

		Connection connection = null;
		try {
			connection = WmDataSourceUtil.getConnection();
			// Same open, delegate and clean-up pattern as the ID lookup, but the document is
			// located by user name, document name and type instead of by numeric ID.
			DashboardDocument result = getDashboardDocument(connection, userName, documentName, docuementType);
			rollbackTx = false;
			return result;
		} catch (LocalizedRuntimeException ex) {
			throw new LocalizedException(ex);
		} finally {
			setRollbackTx(rollbackTx, PROC);
			WmSqlUtil.closeConnection(connection);
		}		
	}

	/**
	 * Method getDashboardDocument.
	 * @param connection
	 * @param documentID
	 * @return DashboardDocument
	 * @throws LocalizedException
	 */
	private DashboardDocument getDashboardDocument(Connection connection, int documentID) throws LocalizedException {
		// Holds no logic of its own: the connection comes from the public caller, which also owns
		// its closing and the rollback decision.
		return GetDashboardDocumentsQuery.execute(connection, documentID);
	}
	
	/**
	 * Method getDashboardDocument.
	 * @param connection
	 * @param userName
	 * @param documentName
	 * @param docuementType
	 * @return DashboardDocument
	 * @throws LocalizedException
	 */
	private DashboardDocument getDashboardDocument(
			Connection connection, 
			String userName,
			String documentName,
			String docuementType) throws LocalizedException {
		return GetDashboardDocumentsQuery.execute(
				connection, 
				userName,
				documentName,
				docuementType);
	}
	
	/**
	 * Method writeDashboardDocument.
	 * @param documentID
	 * @param dashboardDocument
	 * @param userName
	 * @param dashboardType
     * @param filterId
	 * @return int
	 * @throws LocalizedException
	 */
	public int writeDashboardDocument(
            int documentID, 
            DashboardDocument dashboardDocument,
			String userName,
			String dashboardType,
            int filterId) throws LocalizedException {
		// dashboardDocument is dereferenced here for its hashCode, so a null document throws
		// NullPointerException before any connection is opened or the rollback flag is set.
		final String PROC = "writeDashboardDocument(" 
			+ documentID
			+ ",DashboardDocument<"
			+ dashboardDocument.hashCode()
			+ ">," 
			+ userName
			+ ","
			+ dashboardType
            + ","
            + filterId
			+ ")";

		_logger.debug(PROC);

		boolean rollbackTx = true;

		Connection connection = null;
		try {
			connection = WmDataSourceUtil.getConnection();
			// The ID returned by the write query replaces the one passed in, and that returned
			// value is what the caller gets back. The private overload takes the ID after
			// dashboardType rather than first.
			documentID = writeDashboardDocument(
					connection, 
					dashboardDocument, 
					userName,
                    dashboardType,
                    documentID,
                    filterId);
			rollbackTx = false;
			return documentID;
		} catch (LocalizedRuntimeException ex) {
			throw new LocalizedException(ex);
		} finally {
			setRollbackTx(rollbackTx, PROC);
			WmSqlUtil.closeConnection(connection);
		}		
	}

	/**
	 * Method writeDashboardDocument.
	 * @param connection
	 * @param dashboardDocument
	 * @return int
	 * @throws LocalizedException
	 */
	private int writeDashboardDocument(
			Connection connection,
			DashboardDocument dashboardDocument,
			String userName,
			String dashboardType,
            int documentIdPassedIn,
            int filterId) throws LocalizedException {
		// Passes every argument straight to the write query in the private overload's order, with
		// documentIdPassedIn before filterId.
		return WriteDashboardDocumentQuery.execute(connection, dashboardDocument, userName, dashboardType, documentIdPassedIn, filterId);
	}	
}
