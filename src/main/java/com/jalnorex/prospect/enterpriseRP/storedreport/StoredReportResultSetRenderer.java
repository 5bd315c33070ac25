package com.jalnorex.prospect.enterpriseRP.storedreport;

import com.jalnorex.prospect.enterprise.xml.RenderingOptions;

import java.io.Writer;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Copies a report result set into a DefaultReportResultImpl: every column other than the instance
 * and time rollup columns becomes a field, and every row is added with the instance and time
 * values first. Nothing is written to the writer.
 */
public class StoredReportResultSetRenderer {

    private DefaultReportResultImpl reportResults;

    public StoredReportResultSetRenderer( DefaultReportResultImpl reportResults) {

        this.reportResults = reportResults;
    }

    public int render( Writer outputStream, ResultSet reportData, RenderingOptions opts) throws SQLException {

        ResultSetMetaData mdata = reportData.getMetaData();
        // Zero means the column was not found, since JDBC columns number from 1. A missing key
        // column stores null.
        int instanceColumn = 0;
        int timeColumn = 0;
        List fieldColumns = new ArrayList();
        for (int i = 1; i <= mdata.getColumnCount(); i++) {

            // Labels are compared, so a column alias in the SELECT decides whether the column
            // matches a key column name.
            String name = mdata.getColumnLabel( i);
            if (name.equalsIgnoreCase( reportResults.getInstanceColumnName())) {
                instanceColumn = i;
            } else if (name.equalsIgnoreCase( reportResults.getTimeRollupColumnName())) {
                timeColumn = i;
            } else {
                fieldColumns.add( new Integer( i));
                // Each remaining column adds one header, so the value count matches addValues only
                // when the results held no headers beforehand.
                reportResults.addField( name);
            }
        }

        int rows = 0;
        while (reportData.next()) {

            List values = new ArrayList( fieldColumns.size() + 2);
            values.add( instanceColumn > 0 ? reportData.getObject( instanceColumn) : null);
            values.add( timeColumn > 0 ? reportData.getObject( timeColumn) : null);
            for (int i = 0; i < fieldColumns.size(); i++) {
                values.add( reportData.getObject( ((Integer) fieldColumns.get( i)).intValue()));
            }
            // Instance 42 with time 7 gives the key "42|7"; a null value appears as "null".
            reportResults.addValues( values.get( 0) + "|" + values.get( 1), values);
            rows++;
        }
        return rows;
    }
}
