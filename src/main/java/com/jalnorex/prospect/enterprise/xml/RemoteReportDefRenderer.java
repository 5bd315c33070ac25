package com.jalnorex.prospect.enterprise.xml;

import com.jalnorex.prospect.enterprise.spoolfile.WmSpoolFileRemoteReportDef;

import java.io.IOException;
import java.io.Writer;

/**
 * Writes a downloaded report definition, with its spool file settings, as XML.
 */
public interface RemoteReportDefRenderer {
  /**
   * Construct remote report XML definition
   *
   * @param writer to write results to.
   * @param details to construct XML from
   * @param options to use to guide rendering
   * @throws java.io.IOException
   */
  void render(Writer writer, WmSpoolFileRemoteReportDef details, RenderingOptions options) throws IOException;
}
