/*
 * Finds the task behind a report-result document. The document's path and name resolve to a
 * document id, which is joined to its report result and, through an outer join, to a datasource,
 * so the datasource name may be null. The row comes back as a pair of task id and datasource name.
 */
package com.jalnorex.prospect.api.impl.browser.queries;

import com.jalnorex.common.util.Pair;
import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessor;
import com.jalnorex.prospect.api.document.Document;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;

public class GetReportResultsTaskInfoQuery
{


    private static final String SQL =
    "SELECT r.task_id,\n" +
    "       r.remote_task_id,\n" +
    "       ds.datasource_name\n" +
    "  FROM pe_report_result r,\n" +
    "       pm_document doc,\n" +
    "       pe_datasource ds\n" +
    " WHERE r.datasource_id = ds.datasource_id(+)\n" +
    "   AND r.report_result_id = doc.document_fk\n" +
    "   AND doc.document_id = pe_browser_api.get_doc_id(@path, @name)";


    public static Pair execute( Connection con,
                                Document doc)
    {
        // Passes a null token to the cancelable overload.
        return execute(con, doc, null);
    }


    public static Pair execute( Connection con,
                                Document doc,
                                WmCancelable token)
    {
        WmSqlQuery query = new WmSqlQuery(SQL, token);
        query.bind("path", doc.getId().getPath());
        query.bind("name", doc.getId().getName());

        // The processor yields null when no row matches, or else the three-element array built
        // below.
        Object[] res = (Object[])query.execute(con, resultProcessor);
 
        if( res == null) { 
            return null;
        }
        // use the remote task id (with its datasource) when there is no local task id
        int idx = (res[0] == null) ? 1 : 0;
        int taskId = ((Integer)res[idx]).intValue();
        // The datasource name is kept only when the remote id is used: {null, 42, "ds"} gives (42,
        // "ds"), while {7, 42, "ds"} gives (7, null).
        String datasourceName = (String)((idx == 1) ? res[2] : null);

        return new Pair(new Integer(taskId), datasourceName);
    }

    private static class ResultProcessor
                            implements WmSqlResultProcessor
    {
        public Object processResult(ResultSet rs)
                                    throws SQLException
        {
            if( ! rs.next()) { 
                return null;
            } 

            Integer taskId = null;
            // getInt returns 0 for SQL NULL, so wasNull is what tells a real 0 apart from a
            // missing id.
            int tmpInt = rs.getInt(1);
            if( ! rs.wasNull()) {
                taskId = new Integer(tmpInt);
            }
            Integer remoteTaskId = null;
            tmpInt = rs.getInt(2);
            if( ! rs.wasNull()) {
                remoteTaskId = new Integer(tmpInt);
            }
            String datasourceName = rs.getString(3);

            return new Object[] { taskId, remoteTaskId, datasourceName };
        }
    }

    /**
     * One processor is shared by every call; it keeps no state between calls.
     */
    private static WmSqlResultProcessor resultProcessor = new ResultProcessor();

};
