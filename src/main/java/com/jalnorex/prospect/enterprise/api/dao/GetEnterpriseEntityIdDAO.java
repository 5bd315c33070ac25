/*
 * Resolves an entity name to its id by calling the database function
 * enterprise_mapping.getEntityId through a callable statement, with the id returned in an out
 * parameter that the handler reads.
 */
package com.jalnorex.prospect.enterprise.api.dao;

import com.jalnorex.common.util.sql.WmSqlCall;
import com.jalnorex.common.util.sql.WmSqlCallResultProcessor;
import com.jalnorex.common.util.sql.WmSqlException;

import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.SQLException;

public class GetEnterpriseEntityIdDAO {

    private static WmSqlCallResultProcessor _rh = new ResultHandler();

    public static Integer execute(Connection sqlConnection, String entityName)
                                                                        throws WmSqlException{

        WmSqlCall call = new WmSqlCall("{@entity_id = call enterprise_mapping.getEntityId(@entity_name)}");

        call.bind("entity_name", entityName);
        // The out parameter is registered as INTEGER before execute so that the handler can read
        // it back as an int.
        call.registerOutParameter("entity_id", java.sql.Types.INTEGER);

        return (Integer)call.execute(sqlConnection, _rh);
    }

    private static class ResultHandler implements WmSqlCallResultProcessor {

        public Object processCallResults(CallableStatement cs) throws SQLException {
            // Index 1 is the out parameter, the first placeholder in the call string; a NULL
            // function result comes back as 0 from getInt.
            return new Integer(cs.getInt(1));
        }
    }
}
