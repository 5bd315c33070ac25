package com.jalnorex.prospect.enterprise.xml;

import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;

import java.io.IOException;
import java.io.Writer;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Report renderer that builds on the output of the ReportDefRenderer by adding
 * the report data to the XML serialized version of the report def.
 * 
 */
public class XMLEnterpriseReportRenderer implements ResultSetRenderer {
    /**
     * The default constructor leaves this null, and the header then contains an empty report-def.
     */
    private WmReportDefValue _reportDef = null;
    private EnterpriseReportDefRenderer _rdefRenderer = new XMLEnterpriseReportDefRenderer();
	
	public XMLEnterpriseReportRenderer()                                   { _reportDef = null; }
    public XMLEnterpriseReportRenderer(WmReportDefValue reportDef)         { _reportDef = reportDef; }

    /**
     * This always returns true.
     */
    public boolean isRenderingToFile() { return true; }

    public void                  setReportDef( WmReportDefValue rd ) { _reportDef = rd; }
    public WmReportDefValue getReportDef() { return _reportDef; }

    /**
     * Writes an XML report consisting of a header with the report definition
     * and a body with every row of the result set.
     * 
     * @param outputStream - Writer to write the data to.
     * @param reportData - the report data.
     * @param opts - Options for rendering.
     * @return - the number of rows rendered, as a convenience.
     * @throws SQLException - possible error
     * @throws IOException - rendering
     */
    public int render( Writer outputStream, ResultSet reportData, RenderingOptions opts ) 
            throws SQLException, IOException {

        int rows = 0;
        
        // geneartes the outermost report type for the requested report definition
        String nl = System.getProperty( "line.separator" );
        // The declared encoding is ASCII, so the writer must not emit non-ASCII characters
        // unescaped.
        outputStream.write( "<?xml version=\"1.0\" encoding=\"ASCII\"?>" );
        outputStream.write( nl );
        outputStream.write( "<report>" );
        
        // For example, with a tab indent, the header tags go on new lines indented by one tab.
        String indent = nl + opts.getIndent();
        
        // write the header (or Report Definition and related information)
        {
            outputStream.write(indent);
            outputStream.write("<header>");
            // The nested report-def is written with the same options, so its indent matches the
            // header's.
            _rdefRenderer.render( outputStream, getReportDef(), opts );
            outputStream.write(indent);
            outputStream.write("</header>");
        }
        
        // write out the data to the the body of the report
        {
            outputStream.write( nl + "<body>" + nl );
            XMLResultSetRenderer rsRenderer = new XMLResultSetRenderer();
            // This overload also takes the definition, unlike the remote renderer's call.
            rows = rsRenderer.render( outputStream, reportData, opts, getReportDef() );
            outputStream.write( nl + "</body>" + nl );
        }
        
        outputStream.write( "</report>" );
        
        // The flush must come after the closing tag so the file is complete; the writer is not
        // closed.
        outputStream.flush();
        
        // The count comes straight from the result set renderer.
        return rows;
    }
}
