/*
 * Adapts stored-report collection to the ResultSetRenderer interface. Instead of writing a
 * document, it hands the result set to a StoredReportResultSetRenderer together with the
 * DefaultReportResultImpl given at construction, then reports how many rows that result object
 * holds afterwards. Because isRenderingToFile returns false, ReportOutputRenderer calls it with a
 * null writer.
 */
package com.jalnorex.prospect.enterpriseRP.storedreport;

import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;
import com.jalnorex.prospect.enterprise.xml.RenderingOptions;
import com.jalnorex.prospect.enterprise.xml.ResultSetRenderer;
import com.jalnorex.prospect.enterpriseRP.api.ReportResult;

import java.io.IOException;
import java.io.Writer;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.apache.log4j.Logger;

public class StoredReportRenderer implements ResultSetRenderer {

    static final private Logger _logger = LogHelper.getLogger( StoredReportRenderer.class);
    private WmReportDefValue _reportDef = null;
    /**
     * Only the two-argument constructor sets this. render reads its rows, so an instance made with
     * the no-argument constructor has no results to count.
     */
    private DefaultReportResultImpl reportResults = null;

    public StoredReportRenderer() {
    }

    public boolean isRenderingToFile() {

        return false;
    }

    public StoredReportRenderer( WmReportDefValue reportDef, DefaultReportResultImpl reportResults) {

        _reportDef = reportDef;
        this.reportResults = reportResults;
    }

    public void setReportDef( WmReportDefValue reportDef) {

        _reportDef = reportDef;
    }

    public WmReportDefValue getReportDef() {

        return _reportDef;
    }

    /**
     * The count returned is the full size of the reportResults row list after the delegate has
     * run, not a figure returned by the delegate. Rows already held before this call are therefore
     * included in the count.
     */
    public int render( Writer outputStream, ResultSet reportData, RenderingOptions opts)
        throws SQLException, IOException {

        if (_logger.isDebugEnabled()) {
            
            _logger.debug( "render() - rendering report results for storage");
        }

        StoredReportResultSetRenderer rsRenderer = new StoredReportResultSetRenderer( reportResults);
        rsRenderer.render( outputStream, reportData, opts);

        if (_logger.isDebugEnabled()) {

            _logger.debug( 
                new StringBuffer().
                append( "render() - row count ").
                append( reportResults.getRows().size()).
                toString());
        }

        return reportResults.getRows().size();
    }

    /**
     * Stores the rows as the three-argument form does; no document is written, so the encoding
     * is not used.
     */
    public int render( Writer outputStream, ResultSet reportData, RenderingOptions opts, String encoding)
        throws SQLException, IOException {

        return render( outputStream, reportData, opts);
    }

    public ReportResult getReportResults() {

        return reportResults;
    }
}
