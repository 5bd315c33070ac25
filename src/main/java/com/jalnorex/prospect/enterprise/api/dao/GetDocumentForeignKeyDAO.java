/*
 * Reads DOCUMENT_FK for one PM_DOCUMENT row by id and turns the handler's Integer back into an
 * int.
 */
package com.jalnorex.prospect.enterprise.api.dao;

import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessor;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public class GetDocumentForeignKeyDAO {
    private static final String SQL = "SELECT DOCUMENT_FK FROM PM_DOCUMENT WHERE DOCUMENT_ID = @document_id";

    private static final ResultHandler _rh = new ResultHandler();

    public static final int execute( Connection conn, int docId ) {
        WmSqlQuery sql = new WmSqlQuery(SQL);
        sql.bind("document_id", docId);
        return ((Integer) sql.execute(conn, _rh)).intValue();
    }

    /**
     * Returns 0 when no row matches, and getInt also returns 0 for a NULL DOCUMENT_FK, so a caller
     * cannot tell either case from a stored 0.
     */
    private static final class ResultHandler implements WmSqlResultProcessor
    {
        public Object processResult(ResultSet rs) throws SQLException {
            int docFk = 0;
            if( rs.next() ) docFk = rs.getInt( 1 );
            return new Integer( docFk );
        }
    }
}
