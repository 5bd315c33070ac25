/*
 * Writes a whole report as XML: a declaration, then a report element with a header holding the
 * remote report definition and a body holding the result-set rows. The definition comes from the
 * constructor or setReportDef and should be set before render is called. The returned row count is
 * whatever XMLResultSetRenderer reports.
 */
package com.jalnorex.prospect.enterprise.xml;

import com.jalnorex.prospect.enterprise.spoolfile.WmSpoolFileRemoteReportDef;

import java.io.IOException;
import java.io.Writer;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * As to its structure, the XMLRemoteReportRenderer is similar to XMLEnterpriseReportRenderer
 */
public class XMLRemoteReportRenderer implements ResultSetRenderer {
    private RemoteReportDefRenderer _rdefRenderer = new XMLRemoteReportDefRenderer();
    private WmSpoolFileRemoteReportDef _rdef      = null;
	
	public XMLRemoteReportRenderer() {
		// _rdef remains null.
	}
    
    public XMLRemoteReportRenderer( WmSpoolFileRemoteReportDef rdef ) {
    	setReportDef(rdef);
    }
    
    public boolean isRenderingToFile() { return true; }

    public int render(Writer outputWriter, ResultSet resultSet, RenderingOptions opts) 
    		throws SQLException, IOException {
    	int rows = 0;
		String nl = System.getProperty( "line.separator" );
		outputWriter.write("<?xml version=\"1.0\" encoding=\"ASCII\"?>");
		outputWriter.write(nl);
		outputWriter.write("<report>");
		// Each header tag starts on a new line followed by the caller's indent, so opts must not
		// be null.
		String indent = nl + opts.getIndent();
		outputWriter.write(indent);
		outputWriter.write("<header>");
		// Passes _rdef as it stands, which is null after the no-argument constructor.
		_rdefRenderer.render(outputWriter, getReportDef(), opts);
		outputWriter.write(indent);
		outputWriter.write("</header>");
		outputWriter.write(nl + "<body>" + nl);
		XMLResultSetRenderer rsRenderer = new XMLResultSetRenderer();
		rows = rsRenderer.render(outputWriter, resultSet, opts);
		outputWriter.write(nl + "</body>" + nl);
		outputWriter.write("</report>");
		// Flushes so all output reaches the caller's writer; the writer is left open.
		outputWriter.flush();
		return rows;
    }
    
    public WmSpoolFileRemoteReportDef getReportDef() { return _rdef; }

    public void setReportDef( WmSpoolFileRemoteReportDef rdef ) { _rdef = rdef; }
}
