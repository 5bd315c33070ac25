/*
 * Writes a report as comma-separated text in the local spool directory. createFile must run first,
 * because it names the file, keeps the path for getFileName and opens the stream. printHeader and
 * printBody then append to that stream, and the caller closes it.
 */
package com.jalnorex.prospect.enterprise.agent.report;

import com.jalnorex.prospect.enterprise.spoolfile.FilePathUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;

public class ReportAgentOutput {

    String _fileName;

    public String getFileName() {
        return _fileName;
    }

    public FileOutputStream createFile( String reportName ) throws IOException {

        String spoolDir = FilePathUtil.getLocalSpoolDirName();
        Date date = new Date();
        // Only spaces are replaced. For example, "Daily Sales" becomes <spool
        // dir>/Daily_Sales.<epoch millis>.csv, so runs started in different milliseconds get
        // distinct names.
        String fileName = spoolDir + "/" + reportName.replaceAll(" ", "_" ) + "." + date.getTime() + ".csv";
        _fileName = fileName;
        File reportFile = new File(fileName);
        return new FileOutputStream( reportFile );

    }

    public void printHeader( String reportName, FileOutputStream fStream) throws IOException{

        Date d = new Date();
        Timestamp endTime = new Timestamp(d.getTime());
        // The header covers the 24 hours before now: 1000 * 60 * 60 * 24 = 86,400,000 ms is
        // subtracted from the current time.
        Timestamp startTime = new Timestamp(d.getTime() -(1000 * 60 * 60 * 24));
        String tmp = reportName + ": start time " + startTime.toString() + " end time " + endTime.toString() + "\n";
        fStream.write( tmp.getBytes() );
    }

    /**
     * Writes one section per result set: a line of column names, one line per row, then a blank
     * line. All rows are buffered and written in a single call at the end.
     */
    public void printBody( ResultSet rs, FileOutputStream fStream ) throws SQLException, IOException {

        StringBuffer tmp = new StringBuffer();

        if ( rs == null ) {
            throw new IllegalArgumentException();
        }

        final ResultSetMetaData rsMetaData = rs.getMetaData();
        int colCount = rsMetaData.getColumnCount();

        // print header row of column names
        for( int i = 1; i <= colCount; i++) {
            if (i == colCount) {
                tmp.append(rsMetaData.getColumnName(i));
            }
            else {
                tmp.append( rsMetaData.getColumnName(i) + ", " );
            }
        }

        tmp.append("\n");
        fStream.write(tmp.toString().getBytes());
        tmp = new StringBuffer();

        while(rs.next()) {
            for( int i = 1; i <= colCount; i++) {
                Object o = rs.getObject(i);
                // Subclasses of java.util.Date, such as java.sql.Date and Timestamp, also match
                // here, so these columns are printed in Timestamp format.
                if ( o instanceof Date) {
                    Date d = (Date) o;
                    Timestamp ts = new Timestamp( d.getTime() );
                    if (i == colCount ) {
                        tmp.append( ts.toString());
                    }
                    else {
                        tmp.append( ts.toString() + ", ");
                    }
                }
                else {
                    String data = rs.getString(i);

                    // A null in the first, non-date column is written as "Totals, ". Nulls in
                    // other columns are appended as the text "null".
                    if ( data == null && i == 1)
                        tmp.append ("Totals, ");
                    else {
                        if (i == colCount) {
                            tmp.append( rs.getString(i));
                        }
                        else {
                            tmp.append( rs.getString(i) + ", ");
                        }
                    }
                }
            }
            tmp.append("\n");
        }
        tmp.append("\n");
        fStream.write(tmp.toString().getBytes());
    }

}
