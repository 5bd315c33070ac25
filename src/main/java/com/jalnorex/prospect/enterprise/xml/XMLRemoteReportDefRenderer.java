/*
 * Writes a downloaded spool-file report definition as a report-def element holding the inherited
 * report spec section and a remote-report-settings section built from the definition's XML
 * settings. That section lists each attribute with its values and each field annotation with
 * ordinal, name and comment, escaping text with a local five-entity escaper. Indent strings
 * derived from the options by setIndents precede each element.
 */
package com.jalnorex.prospect.enterprise.xml;

import com.jalnorex.common.util.WmXmlUtil;
import com.jalnorex.prospect.enterprise.spoolfile.WmSpoolFileRemoteReportDef;
import com.jalnorex.prospect.enterprise.spoolfileApi.SpoolFileXmlSettings;

import java.io.IOException;
import java.io.Writer;
import java.util.Collection;
import java.util.Iterator;

/**
 * XML renderer for remote report definition objects. Produces
 * XML containing Business Objects Spool File (BOSF) metadata.
 *
 */
public class XMLRemoteReportDefRenderer extends XMLReportDefRendererBase implements RemoteReportDefRenderer {

  /**
   * Null details yield an empty report-def element, and null settings yield no
   * remote-report-settings element.
   */
  public void render(Writer writer, WmSpoolFileRemoteReportDef details, RenderingOptions options) throws IOException {
    _details = details;
    setIndents(options);
    writer.write(_indent);
    writer.write("<report-def type=\"downloaded\">");
    if (_details != null) {
      addReportSpec(writer, options);
      addRemoteReportSettings(details.getXmlSettings(), writer, options);
    }
    writer.write(_indent);
    writer.write("</report-def>");
    writer.write(_nl);
    writer.flush();
  }

  /**
   * A section with no entries is skipped; the settings getters return an empty list when unset, so
   * an empty settings object produces only the wrapping element.
   */
  private void addRemoteReportSettings(SpoolFileXmlSettings s, Writer w, RenderingOptions opts) throws IOException {
    if (s == null) { return; }
    w.write(_indent2);
    w.write("<remote-report-settings>");

    // Render attributes section
    Collection attrs = s.getAttributes();
    if (attrs != null && !attrs.isEmpty()) {
      w.write(_indent3);
      w.write("<attributes>");
      Iterator it = attrs.iterator();
      while (it.hasNext()) {
        SpoolFileXmlSettings.Attribute attr = (SpoolFileXmlSettings.Attribute)it.next();
        w.write(_indent4);
        w.write("<attribute name=\"");
        w.write(escapeXml(attr.getName()));
        w.write("\">");
        // Values are written in the order the attribute's collection holds them, without sorting.
        Iterator vit = attr.getValues().iterator();
        while (vit.hasNext()) {
          w.write(_indent5);
          w.write("<value>");
          // nvl is applied before escaping so a null value never reaches escapeXml.
          w.write(escapeXml(nvl(vit.next())));
          w.write("</value>");
        }
        w.write(_indent4);
        w.write("</attribute>");
      }
      w.write(_indent3);
      w.write("</attributes>");
    }

    // Render field definitions section
    Collection fields = s.getFields();
    if (fields != null && !fields.isEmpty()) {
      w.write(_indent3);
      w.write("<field-annotations>");
      // Fields are emitted in collection order, not sorted by ordinal, even though Field compares
      // by ordinal.
      Iterator it = fields.iterator();
      while (it.hasNext()) {
        SpoolFileXmlSettings.Field fld = (SpoolFileXmlSettings.Field)it.next();
        w.write(_indent4);
        w.write("<field ordinal=\"");
        w.write(String.valueOf(fld.getOrdinal()));
        w.write("\">");
        w.write(_indent5);
        // The field name goes through WmXmlUtil.writeXml as a field-name element, while the
        // comment is written by hand so its comment name can become the type attribute.
        WmXmlUtil.writeXml(w, "field-name", fld.getName());
        w.write(_indent5);
        w.write("<field-comment type=\"");
        w.write(escapeXml(nvl(fld.getCommentName())));
        w.write("\">");
        w.write(escapeXml(nvl(fld.getComment())));
        w.write("</field-comment>");
        w.write(_indent4);
        w.write("</field>");
      }
      w.write(_indent3);
      w.write("</field-annotations>");
    }
    w.write(_indent2);
    w.write("</remote-report-settings>");
  }

  /**
   * Replaces the five XML special characters with entity references so text can sit in element
   * content or in a double-quoted attribute; for example a<b & "c" becomes a&lt;b &amp;
   * &quot;c&quot;. Other characters pass through unchanged, and the buffer starts at the input
   * length because the output is never shorter.
   */
  private static String escapeXml(String s) {
    StringBuffer sb = new StringBuffer(s.length());
    for (int i = 0; i < s.length(); i++) {
      char c = s.charAt(i);
      switch (c) {
        case '&': sb.append("&amp;"); break;
        case '<': sb.append("&lt;"); break;
        case '>': sb.append("&gt;"); break;
        case '"': sb.append("&quot;"); break;
        case '\'': sb.append("&apos;"); break;
        default: sb.append(c);
      }
    }
    return sb.toString();
  }
}
