/*
 * Writes a generated report definition as a report-def element, emitting its sections through
 * helper methods inherited from the base renderer in a fixed order. The definition and indent
 * strings are stored in base-class fields before any helper runs.
 */
package com.jalnorex.prospect.enterprise.xml;

import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;

import java.io.IOException;
import java.io.Writer;

/**
 * XML renderer for enterprise report definition objects. Produces
 * XML containing Enterprise Report Spool File (ERSF) metadata.
 *
 */
public class XMLEnterpriseReportDefRenderer extends XMLReportDefRendererBase implements EnterpriseReportDefRenderer {

  /**
   * With null details only the opening and closing tags are written; the writer is flushed but
   * left open.
   */
  public void render(Writer writer, WmReportDefValue details, RenderingOptions options) throws IOException {
    // Kept in an instance field that persists between calls, so one renderer instance should not
    // render two definitions at the same time.
    _details = details;
    setIndents(options);
    writer.write(_indent);
    writer.write("<report-def type=\"generated\">");
    if (_details != null) {
      // PK always first!
      addPk(writer, options);

      addRemoteSystem(writer, options);
      addReportSpec(writer, options);
      addFieldList(writer, options);
      addFilterExpr(writer, options);
      addTrafficFilterExp(writer, options);
      addBHFilterExp(writer, options);
      addDateTimeScope(writer, options);
      addGroupBy(writer, options);
      addOrderBy(writer, options);
      addRanking(writer, options);
      addForecasting(writer, options);
      addBusyHour(writer, options);
      addPermissions(writer, options);
    }
    writer.write(_indent);
    writer.write("</report-def>");
    writer.write(_nl);
    writer.flush();
  }
}
