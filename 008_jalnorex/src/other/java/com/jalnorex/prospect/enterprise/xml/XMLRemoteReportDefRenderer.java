package com.jalnorex.prospect.enterprise.xml;

import com.jalnorex.prospect.enterprise.spoolfile.WmSpoolFileRemoteReportDef;
import com.jalnorex.prospect.enterprise.spoolfileApi.SpoolFileXmlSettings;

import java.io.IOException;
import java.io.Writer;

/**
 * Report Definition renderer for remote (spool file) report definitions.
 * Currently renders nothing.
 */
public class XMLRemoteReportDefRenderer extends XMLReportDefRendererBase implements RemoteReportDefRenderer {

	/**
	 * This writes nothing, so the remote report header is always empty.
	 */
	public void render( Writer out, WmSpoolFileRemoteReportDef rdef, RenderingOptions opts ) 
			throws IOException {
	}

	/**
	 * Renders the remote report settings; currently does nothing.
	 * 
	 * @param settings
	 * @param out
	 * @param opts
	 * @throws IOException
	 */
	private void addRemoteReportSettings(SpoolFileXmlSettings settings, Writer out, RenderingOptions opts) throws IOException {
	}
}
