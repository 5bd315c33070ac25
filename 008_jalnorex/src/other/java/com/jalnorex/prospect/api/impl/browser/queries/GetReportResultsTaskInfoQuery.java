/*
 * Looks up the task behind a report result document by joining the report result, document and
 * data source tables for the document at a given path and name. The result processor reads the
 * first row into a three-element array of task id, remote task id and data source name. execute
 * then reduces that array to a Pair of a task id and, for remote tasks only, the data source name.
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

    /**
     * The (+) is an Oracle outer join, so a result with no data source still returns a row whose
     * datasource_name is null.
     */
    private static final String SQL =
        "SELECT r.task_id,\n"
        + "       r.remote_task_id,\n"
        + "       ds.datasource_name\n"
        + "  FROM pe_report_result r,\n"
        + "       pm_document doc,\n"
        + "       pe_datasource ds\n"
        + " WHERE r.datasource_id = ds.datasource_id(+)\n"
        + "   AND r.report_result_id = doc.document_fk\n"
        + "   AND doc.document_id = pe_browser_api.get_doc_id(@path, @name)";


    public static Pair execute(Connection connection, Document doc)
    {
        return execute(connection, doc, null);
    }

    public static Pair execute(Connection connection, Document doc, WmCancelable cancelable)
    {
        WmSqlQuery query = new WmSqlQuery(SQL, cancelable);

        query.bind("path", doc.getId().getPath());
        query.bind("name", doc.getId().getName());

        Object[] results = (Object[])query.execute(connection, _rp);

        if(results == null)
        {
            return null;
        }

        // A null local task id marks a remote task. For example, a row of (null, 42, "src") gives
        // Pair(42, "src"), while (7, 42, "src") gives Pair(7, null).
        boolean isRemote = results[0] == null;
        int taskId = ((Integer)(isRemote ? results[1] : results[0])).intValue();

        String dataSourceName = (String)(isRemote ? results[2] : null);

        return new Pair(new Integer(taskId), dataSourceName);
    }


    /////////////////////////////////////////////////////////////////
    // inner classes
    /////////////////////////////////////////////////////////////////

    private static class ResultProcessor implements WmSqlResultProcessor
    {
        public Object processResult(ResultSet rs) throws SQLException
        {
            if(rs.next())
            {
                Integer taskId = null;

                int intVar = rs.getInt(1);

                // wasNull is needed because getInt returns 0 for a NULL column, which could not be
                // told apart from a real id of 0.
                if(!rs.wasNull())
                {
                    taskId = new Integer(intVar);
                }

                Integer remoteTaskId = null;

                intVar = rs.getInt(2);

                if(!rs.wasNull())
                {
                    remoteTaskId = new Integer(intVar);
                }

                String dataSourceName = rs.getString(3);

                return new Object[]{taskId, remoteTaskId, dataSourceName};
            }
            else
            {
                return null;
            }
        }
    }
    private static WmSqlResultProcessor _rp = new ResultProcessor();

}
