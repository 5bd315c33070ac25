/*
 * Calls a named stored procedure with an activity's id, time range and key range. The statement is
 * registered with CancellationManager under the activity id while it runs, and the range it was
 * given is returned.
 */
package com.jalnorex.prospect.enterprise.analysis.dao;

import com.jalnorex.common.util.WmSqlUtil;
import com.jalnorex.prospect.enterprise.agent.ejb.CancellationManager;
import com.jalnorex.prospect.enterprise.analysis.api.AnalysisModuleDataRange;
import com.jalnorex.prospect.enterprise.analysis.api.AnalysisModuleDetails;
import com.jalnorex.prospect.enterprise.analysis.api.AnalysisModuleLocalDataException;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;

public class BasicAnalysisModuleProcedureDAO  {

	private Connection _connection;

	public BasicAnalysisModuleProcedureDAO(Connection connection) {
		_connection = connection;
	}
		
	public AnalysisModuleDataRange run(String procedureName, AnalysisModuleDetails ad, AnalysisModuleDataRange range ) {
		
		CallableStatement cs = null;
		
		try {			
			// The call has five inputs and no output parameters, so the range returned below is
			// the same object, unchanged; the instance ids are not passed.
			String sql = "{ call " + procedureName + "(?, ?, ?, ?, ?) }";   
			cs = _connection.prepareCall(sql);		
										
			CancellationManager.setStatement(ad.getActivityId(), cs);  

			// A timeout of 0, the default in AnalysisModuleDetails, means no limit under JDBC.
			cs.setQueryTimeout(ad.getTimeout());
			cs.setInt(1, ad.getActivityId());
			cs.setTimestamp(2, range.getStartTime());
			cs.setTimestamp(3, range.getEndTime());
			cs.setString(4, range.getStartKey());
			cs.setString(5, range.getEndKey());	
			cs.execute();
		} catch (SQLException ex) {
			throw new AnalysisModuleLocalDataException(ex);			
		} finally {
			// Runs on success and failure alike, so the registration is removed before the
			// statement closes.
			CancellationManager.removeCancelable(ad.getActivityId());
			WmSqlUtil.closeStatement(cs);
		}	
		
		return (range);
		
	}
	

}
