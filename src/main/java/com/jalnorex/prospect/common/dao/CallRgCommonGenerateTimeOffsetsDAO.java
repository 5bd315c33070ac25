package com.jalnorex.prospect.common.dao;

import com.jalnorex.common.dao.DAOInterface;
import com.jalnorex.common.dao.DAOSQLException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.WmSqlUtil;

import java.io.Serializable;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;

import org.apache.log4j.Logger;

/**
 * Calls rg_common.generateTimeOffsets with one frequency id; behaves the same as
 * CallRgCommonGenerateTimeOffsetDAO apart from its log text.
 */
public class CallRgCommonGenerateTimeOffsetsDAO implements DAOInterface, Serializable {

	private static final long serialVersionUID = 1L;
	private static final Logger _logger = LogHelper.getLogger(CallRgCommonGenerateTimeOffsetsDAO.class);

	int _frequencyId;
	int _reportFrequencyId = -1;
	
	/**
	 * Constructor for very simple execution
	 */
	public CallRgCommonGenerateTimeOffsetsDAO() {
		// Defaults to frequency id 7.
		this(7);
	}
	
	public CallRgCommonGenerateTimeOffsetsDAO(int frequencyId) {
		_frequencyId = frequencyId;
	}

	/**
	 * The offsets of the frequency within each period of the report frequency (the busy hour
	 * report's).
	 */
	public CallRgCommonGenerateTimeOffsetsDAO(int frequencyId, int reportFrequencyId) {
		_frequencyId = frequencyId;
		_reportFrequencyId = reportFrequencyId;
	}

	/**
	 * @return the frequencyId
	 */
	public int getFrequencyId() {
		return _frequencyId;
	}

	/**
	 * @param frequencyId the frequencyId to set
	 */
	public void setFrequencyId(int frequencyId) {
		_frequencyId = frequencyId;
	}

	/* (non-Javadoc)
	 * @see com.jalnorex.common.dao.DAOInterface#query(java.sql.Connection)
	 */
	public void query(Connection connection) throws DAOSQLException {
		query(connection, WmNullCancelable.singleton());
	}

	/* (non-Javadoc)
	 * @see com.jalnorex.common.dao.DAOInterface#query(java.sql.Connection, com.jalnorex.common.util.WmCancelable)
	 */
	public void query(Connection connection, WmCancelable cancelable) throws DAOSQLException {
		execute(connection, _frequencyId, _reportFrequencyId, cancelable);
	}
	
	public static void execute(Connection connection, int frequencyId) throws DAOSQLException {
		execute(connection, frequencyId, WmNullCancelable.singleton());
	}

	public static void execute(Connection connection, int frequencyId, WmCancelable cancelable) throws DAOSQLException {
		execute(connection, frequencyId, -1, cancelable);
	}

	/**
	 * A report frequency id below 0 calls the one-parameter form, any other the two-parameter form.
	 * SQL errors are rethrown as a DAOSQLException and the cancelable is unused; the statement is
	 * closed in every case.
	 */
	private static void execute(Connection connection, int frequencyId, int reportFrequencyId, WmCancelable cancelable) throws DAOSQLException {
		
		CallableStatement statement = null;
		
		try {
			if (reportFrequencyId < 0) {
				_logger.info("-- Generate time offsets: \nexec rg_common.generateTimeOffsets(" + frequencyId + ");");
				statement = connection.prepareCall("{ call rg_common.generateTimeOffsets(?) }");
				statement.setInt(1, frequencyId);
			}
			else {
				_logger.info("-- Generate time offsets: \nexec rg_common.generateTimeOffsets(" + frequencyId + ", " + reportFrequencyId + ");");
				statement = connection.prepareCall("{ call rg_common.generateTimeOffsets(?, ?) }");
				statement.setInt(1, frequencyId);
				statement.setInt(2, reportFrequencyId);
			}
			statement.execute();
		}
		catch (SQLException e) {
			throw new DAOSQLException(e);
		}
		finally {
			WmSqlUtil.closeStatement(statement);
		}
	}
	
}
