package com.jalnorex.prospect.enterprise.xml;

import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;

import java.io.IOException;
import java.io.Writer;

/**
 * Writes a generated report definition as XML to a writer, shaped by the given options.
 */
public interface EnterpriseReportDefRenderer {
  /**
   * Construct enterprise report XML definition
   *
   * @param writer to write results to.
   * @param details to construct XML from
   * @param options to use to guide rendering
   * @throws java.io.IOException
   */
  void render(Writer writer, WmReportDefValue details, RenderingOptions options) throws IOException;
}
