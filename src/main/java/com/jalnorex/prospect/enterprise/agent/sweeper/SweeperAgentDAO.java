package com.jalnorex.prospect.enterprise.agent.sweeper;

import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.enterprise.agent.api.AgentEnv;
import com.jalnorex.prospect.enterprise.agent.api.AgentLocalDataException;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Agent DAO of the sweeper: purges the documents of folders whose retention ran out, hands the
 * files of purged remote results over to the file list, and keeps the list of files to delete
 * (PM_ORPHANED_FILES, filled e.g. by the report agent with a cleanup time).
 */
public class SweeperAgentDAO {

	private static final String AUTO_PURGE = "{ ? = call pe_browser_api.auto_purge }";
	private static final String REMOVE_REMOTE_FILES = "{ call pe_browser_api.remove_remote_files }";
	/**
	 * Only entries already due, oldest cleanup time first.
	 */
	private static final String FILE_LIST = "SELECT filename FROM pm_orphaned_files WHERE cleanup_time <= sysdate ORDER BY cleanup_time";
	/**
	 * Removes every row with that name. Nothing here commits.
	 */
	private static final String DELETE_FILE = "DELETE FROM pm_orphaned_files WHERE filename = ?";

	private final Logger _logger = LogHelper.getLogger(getClass());
	private final AgentEnv _env;
	private final Connection _connection;

	public SweeperAgentDAO(AgentEnv env, Connection connection) {
		_env = env;
		_connection = connection;
	}

	/**
	 * Purges the documents whose folder retention has run out.
	 *
	 * @return the number of documents purged
	 */
	public int performAutoPurge() {
		CallableStatement cs = null;
		try {
			cs = _connection.prepareCall(AUTO_PURGE);
			cs.registerOutParameter(1, Types.INTEGER);
			// Registered so the agent environment can cancel a long call. The finally block always
			// clears it, even on failure.
			_env.setCancelableStatement(cs);
			cs.execute();
			return cs.getInt(1);
		} catch (SQLException e) {
			throw failed(AUTO_PURGE, e);
		} finally {
			_env.clearCancelableStatement();
			WmSqlUtil.closeStatement(cs);
		}
	}

	/**
	 * Puts the local files of purged remote report results on the file list.
	 */
	public void removeRemoteFiles() {
		CallableStatement cs = null;
		try {
			cs = _connection.prepareCall(REMOVE_REMOTE_FILES);
			_env.setCancelableStatement(cs);
			cs.execute();
		} catch (SQLException e) {
			throw failed(REMOVE_REMOTE_FILES, e);
		} finally {
			_env.clearCancelableStatement();
			WmSqlUtil.closeStatement(cs);
		}
	}

	/**
	 * @return the names (Strings) of the files whose cleanup time has come
	 */
	public List getFileList() {
		PreparedStatement ps = null;
		ResultSet rs = null;
		List files = new ArrayList();
		try {
			ps = _connection.prepareStatement(FILE_LIST);
			_env.setCancelableStatement(ps);
			rs = ps.executeQuery();
			while (rs.next()) {
				files.add(rs.getString(1));
			}
		} catch (SQLException e) {
			throw failed(FILE_LIST, e);
		} finally {
			_env.clearCancelableStatement();
			WmSqlUtil.close(ps, rs);
		}
		return files;
	}

	/**
	 * Takes a file off the list.
	 */
	public void deleteFile(String fileName) {
		PreparedStatement ps = null;
		try {
			ps = _connection.prepareStatement(DELETE_FILE);
			ps.setString(1, fileName);
			ps.executeUpdate();
		} catch (SQLException e) {
			// The file name is added to the message so the log shows which entry failed.
			throw failed(DELETE_FILE + " [" + fileName + "]", e);
		} finally {
			WmSqlUtil.closeStatement(ps);
		}
	}

	/**
	 * Returns rather than throws, so callers write "throw failed(...)" and the compiler sees the
	 * method end there. The error is logged and also reported to the agent environment.
	 */
	private AgentLocalDataException failed(String sql, SQLException e) {
		_logger.error("Failed running: " + sql + ":\n" + e.getMessage());
		_env.error(e.getMessage());
		return new AgentLocalDataException(e);
	}
}
