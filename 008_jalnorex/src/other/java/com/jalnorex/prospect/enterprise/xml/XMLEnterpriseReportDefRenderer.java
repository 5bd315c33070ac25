package com.jalnorex.prospect.enterprise.xml;

import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;

import java.io.IOException;
import java.io.Writer;

/**
 * Provides common rendering across all instances of a report definition value through a customized
 * renderer.
 *
 * One can consider that the renderer should be able to take a WmReportDefValue, a render stream 
 * and rendering options and use them to produce ANY form of output i.e. writer, byte array, etc.  
 */
public class XMLEnterpriseReportDefRenderer extends XMLReportDefRendererBase implements EnterpriseReportDefRenderer { 
	
	
	/**
	 * Handles Rendering of the Report Definition to XML.
	 * 
	 * @param out - Output writer
	 * @param details - Report Definition Bean
	 * @param opts - rendering options
	 * @throws IOException - handles rendering and the writer
	 */
    public void render( Writer out, WmReportDefValue details, RenderingOptions opts ) 
    		throws IOException { 
    	
    	// The renderer keeps the definition in a field, so one instance must not render two
    	// definitions at once.
    	_details = details;
    	// Indents must be set before the first write, because the opening tag uses _indent.
    	setIndents( opts );
    	
    	//TODO: Refactor this to a factory
    	out.write(_indent);
    	out.write("<report-def type=\"generated\">");
    	
    	// With a null definition, only an empty report-def element is written.
    	if ( _details != null  ) {
    		// The element order here is the order in the output XML, so reordering changes the
    		// document.
    		addPk(out, opts);
			addRemoteSystem(out, opts);
			addReportSpec(out, opts);
			addFieldList(out, opts);
			addFilterExpr(out, opts);
			addTrafficFilterExp(out, opts);
			addVendorFilter(out, opts);
			addBHFilterExp(out, opts);
			addDateTimeScope(out, opts);
			addGroupBy(out, opts);
			addOrderBy(out, opts);
			addRanking(out, opts);
			addRehoming(out, opts);
			addBusyHour(out, opts);
			addFilteredNHigh(out, opts);
			addPermissions(out, opts);  
    	}
    	
    	out.write(_indent);
    	out.write("</report-def>");
    	out.write(_nl);
    	
    	// The writer is flushed but not closed; the caller still owns it.
    	out.flush();
    }
}
