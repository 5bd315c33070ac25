package com.jalnorex.prospect.enterprise.xml;

import java.util.Map;

/**
 * RenderingOptions describes the options a ResultSetRenderer can use
 * to configure itself to produce the desired XML
 *
 */
public interface RenderingOptions {
  /**
   * Caption, indent, key count, time formats and field name lookup, as a renderer reads them.
   */
  public String getCaption();
  public String getIndent();
  public int getKeyCount();
  public Map getTimeFormats();
  public String getFieldName(String key);
}
