/*
 * Serializes a report definition to XML by passing it to the enterprise report definition renderer
 * with inline options: tab indent, the report description as caption, zero keys, no field name
 * mapping, and time formats derived from the definition's group-by time.
 */
package com.jalnorex.prospect.enterprise.xml;

import com.jalnorex.prospect.enterprise.api.reportDefClient.WmGroupByTimeFormat;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;

import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.util.Map;

public class CustomSerializerWmReportDefValue {
  public static boolean toXML(final Writer writer, final WmReportDefValue details) throws IOException {
    new XMLEnterpriseReportDefRenderer().render(
      writer,
      details,
      new RenderingOptions() {
        private int _kcount = 0;
        // Read once when the options object is built, so details must already carry a report spec;
        // getTimeFormats instead reads the group-by on each call.
        private String _desc = details.getReportSpec().getReportDescription();
        public String getCaption()  { return _desc; }
        public String getIndent()   { return "\t"; }
        public int getKeyCount()    { return _kcount; }
        public String getFieldName(String s) { return null; }
        public Map getTimeFormats() { return WmGroupByTimeFormat.getTimeFormats(details.getGroupBy().getGroupByTime()); }

      }
    );

    // Returns true whenever render completes; an IOException from the renderer propagates rather
    // than becoming false.
    return true;
  }

  public static WmReportDefValue fromXML(final Reader reader) {
    return null;
  }
}
