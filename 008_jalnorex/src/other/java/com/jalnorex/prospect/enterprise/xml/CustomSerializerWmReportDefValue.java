package com.jalnorex.prospect.enterprise.xml;

import com.jalnorex.prospect.enterprise.api.reportDefClient.WmGroupByTimeFormat;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.Map;

/**
 * Serializes to XML via the custom class EnterpriseReportDefRenderer.  In this fashion, custom 
 * renderers can effect the desired format of the output.
 */
public class CustomSerializerWmReportDefValue {
    /**
     * Serializes the report definition to the given writer.
     */
    public static boolean toXML( Writer writer, WmReportDefValue details ) throws IOException {
    	EnterpriseReportDefRenderer r = new XMLEnterpriseReportDefRenderer();
    	r.render( writer, details, new RenderingOptions() {
    		private int     _kcount = 0;
    		// The description is read once, when the options object is built, so the report spec
    		// must be non-null here.
    		private String _desc = details.getReportSpec().getReportDescription();
    		public String getCaption() { return _desc; }
    		public String getIndent() { return "\t"; }
    		// _kcount is never changed, so the key count is always 0.
    		public int getKeyCount() { return _kcount; }
    		public String getFieldName(String sql) { return null; }
    		public Map getTimeFormats() {
    			// This reads the group-by and date-time scope on every call, so both must be
    			// non-null whenever the renderer asks.
    			return WmGroupByTimeFormat.getTimeFormats( details.getGroupBy().getGroupByTime(), 
    								                       details.getDateTimeScope() );
    		}
    	});
    	// Always true; any failure surfaces as an exception.
    	return true;
    }
    
    /**
     * Deserialization is not supported; always returns null.
     */
    public static WmReportDefValue fromXML( Reader reader ) {
    	return null;
    }
}
