/*
 * Reads every favorite-page preference row together with its user's name and groups the users by
 * favorite document id. getActiveMyFavPages takes a connection from getConnection, which turns
 * auto-commit off, runs one fixed query, and closes the statement, result set and connection in a
 * finally block.
 */
package com.jalnorex.prospect.enterprise.folder.impl.dao;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedSQLException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.datasources.WmDataSourceUtil;
import com.jalnorex.prospect.enterprise.folder.common.WmUser;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class PreferenceDAO {

	private final Logger _logger = LogHelper.getLogger(getClass());

	private static final String activeMyFavPagesSQL = 
		"SELECT p.favorite_docid,p.user_id, u.name " +
		"FROM WB_PREFERENCES p, PM_USER u " + 
		"WHERE p.user_id = u.id";

	
	public Map<String, List<WmUser>> getActiveMyFavPages() throws LocalizedException {
		
		Map<String, List<WmUser>> pageMap = new HashMap<String, List<WmUser>>();

		PreparedStatement pStmt = null;    
        String reportResultName = null;
        Connection conn = null;
		ResultSet rs = null;
		try {
			conn = getConnection();
			pStmt = conn.prepareStatement(activeMyFavPagesSQL);

			rs = pStmt.executeQuery();

			while (rs.next()) {
				// A document favored by several users gets one list with a WmUser per row, in
				// result order; a null favorite_docid becomes a null key.
				String favDocId = rs.getString("favorite_docid");
				int userId = rs.getInt("user_id");
				// The concatenation turns a SQL NULL name into the text "null" rather than a null
				// reference.
				String username = ""+rs.getString("name");
				WmUser user = new WmUser(userId, username);
				if (pageMap.containsKey(favDocId)) {
					List<WmUser> userList = pageMap.get(favDocId);
					userList.add(user);
					pageMap.put(favDocId, userList);
				}else{
					List<WmUser> userList = new ArrayList<WmUser>();
					userList.add(user);
					pageMap.put(favDocId, userList);
				}
			}
		} catch (SQLException e) {
			// The SQL message goes only to the log; the thrown exception carries fixed text.
			_logger.error("Error looking up active MyFav pages from table WB_PREFERENCES: " + e.getMessage());
			throw new LocalizedException("Error looking up active MyFavorite pages: ");
		} finally {
			WmSqlUtil.closeObjects(pStmt, rs);
			WmSqlUtil.closeConnection(conn);
		}

		return pageMap;
	}

    
	private Connection getConnection() throws LocalizedException
	{
		Connection conn = WmDataSourceUtil.getConnection();

		try
		{
			// turn auto commit off
			if (conn.getAutoCommit())
			{
				conn.setAutoCommit(false);
			}

			return conn;
		}
		catch (SQLException ex)
		{
			WmSqlUtil.closeConnection(conn);
			throw new LocalizedSQLException(ex);
		}
	}
    
}
