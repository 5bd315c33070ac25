/*
 * Fills the xr_scenario_tmp table with one row for each instance in a given entity table whose
 * data source is not marked deleted. The constructor fixes the entity id and the table name, and
 * the query methods pass them to the static execute. That method builds the INSERT ... SELECT
 * text, runs it as a single update and closes the statement. Nothing here removes earlier rows, so
 * each call inserts the matching rows again.
 */
package com.jalnorex.prospect.enterprise.common.dao;

import com.jalnorex.common.dao.DAOInterface;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.WmSqlUtil;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class EnterprisePrepareXrScenarioTmpDAO implements DAOInterface, Serializable
{
  private static final long serialVersionUID = -8216359871366769436L;
  private static final Logger _logger = LogHelper.getLogger(EnterprisePrepareXrScenarioTmpDAO.class);
  protected int _entityId;
  protected String _entityTable;
  
  public EnterprisePrepareXrScenarioTmpDAO(int entityId, String entityTable)
  {
  	  _entityId = entityId;
  	  _entityTable = entityTable;
  }
  
  public void query(Connection connection) {
    execute(connection, _entityId,_entityTable);
  }

  public void query(Connection connection, WmCancelable cancelable) {
    execute(connection, _entityId, _entityTable, cancelable);
  }

  public static void execute(Connection connection, int entityId, String entityTable) {
    execute(connection, entityId, entityTable, WmNullCancelable.singleton());
  }
  
  public static void execute(Connection connection, int entityId, String entityTable, WmCancelable cancelable) {
	// entityId is written in as a literal and entityTable as the FROM table name, so entityTable
	// must name a table with instance_id and datasource_id columns. For example, entityId 7 over
	// instances 10 and 11 on live data sources inserts (7,10,NULL,'0') and (7,11,NULL,'0').
	final String SQL = 
	    "INSERT INTO xr_scenario_tmp (entity_id, instance_id, parentinstance_id, localkey) \n"+
	    "     SELECT "+entityId+", e.instance_id, NULL, '0' \n"+
	    "       FROM "+entityTable+" e, pe_datasource d \n"+
	    "      WHERE  e.datasource_id = d.datasource_id \n"+
	    "        AND  d.deleted = 'N' ";
	
	PreparedStatement s = null;
	try 
	{
  	 s = connection.prepareStatement(SQL);
  	 if (_logger.isDebugEnabled()) 
  	 		_logger.debug("-- prepare xr_scenario_tmp: \n"+SQL+";");
  	 // A failed insert is reported to the caller as an unchecked exception.
  	 // The cancelable is never consulted.
  	 s.executeUpdate();
	}
  catch (SQLException ex) 
  {
     throw new RuntimeException("prepare xr_scenario_tmp failed", ex);
  }
	finally 
	{
	   // Closes the statement both on success and after the rethrow; the connection stays open for
	   // the caller.
	   WmSqlUtil.close(s);
	}		
    
	}  
}
