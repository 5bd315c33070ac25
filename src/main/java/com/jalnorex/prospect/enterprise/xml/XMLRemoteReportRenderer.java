package com.jalnorex.prospect.enterprise.xml;

import com.jalnorex.prospect.enterprise.spoolfile.WmSpoolFileRemoteReportDef;

import java.io.IOException;
import java.io.Writer;
import java.sql.ResultSet;
import java.sql.SQLException;

public class XMLRemoteReportRenderer implements ResultSetRenderer {
  private RemoteReportDefRenderer _rdefRenderer = new XMLRemoteReportDefRenderer();
  private WmSpoolFileRemoteReportDef _rdef = null;

  public XMLRemoteReportRenderer() {}

  public XMLRemoteReportRenderer(WmSpoolFileRemoteReportDef rdef) {
    setReportDef(rdef);
  }

  /**
   * Renders with the ASCII encoding declared.
   */
  public int render(Writer writer, ResultSet resultSet, RenderingOptions details) throws SQLException, IOException {
    return render(writer, resultSet, details, "ASCII");
  }

  /**
   * This always returns true.
   */
  public boolean isRenderingToFile() {
    return true;
  }

  /**
   * Render the data contained in the ResultSet to a Writer. Returns the rowcount generated.
   * @param writer the writer the generated XML will be appended to
   * @param resultSet the data to be rendered
   * @param details details to use when rendering
   * @param encoding XML encoding to use
   * @return returns the number of rows output
   * @throws SQLException - thrown if an error occurs while reading the ResultSet
   * @throws IOException - thrown if an error occurs while writing the XML
   */
  public int render(Writer writer, ResultSet resultSet, RenderingOptions details, String encoding) throws SQLException, IOException {
    int rowCount = 0;
    final String NL = System.getProperty("line.separator");
    // The encoding is only declared here; the writer must already encode with the same charset.
    writer.write("<?xml version=\"1.0\" encoding=\"" + encoding + "\"?>");
    writer.write(NL);
    writer.write("<report>");
    String lwhs = NL + details.getIndent();
    writer.write(lwhs);
    writer.write("<header>");
    // A null report definition gives an empty downloaded report-def element inside the header.
    _rdefRenderer.render(writer, getReportDef(), details);
    writer.write(lwhs);
    writer.write("</header>");
    writer.write(NL + "<body>" + NL);
    final ResultSetRenderer reportDataRenderer = new XMLResultSetRenderer();
    // The returned count comes from the body renderer and counts only data rows.
    rowCount = reportDataRenderer.render(writer, resultSet, details, encoding);
    writer.write(NL + "</body>" + NL);
    writer.write("</report>");
    // Flushed but not closed, so the caller still owns the writer.
    writer.flush();
    return rowCount;
  }

  public WmSpoolFileRemoteReportDef getReportDef() {
    return _rdef;
  }

  public void setReportDef(WmSpoolFileRemoteReportDef rdef) {
    this._rdef = rdef;
  }

}
