package com.jalnorex.prospect.enterprise.xml;

import java.util.Map;

/**
 * Provides the ability to alter the renderer and provide query generation
 * specific data such as the name map and key count read from / generated through generated queries.
 *
 */
public interface OutputRenderingOptions extends RenderingOptions {
  /**
   * Set from the queries that are generated, before rendering uses getFieldName.
   */
  public void setNameMap(Map<String,String> value);

  public void setKeyCount(int value);

  /**
   * Used for the encoding declared in the XML header.
   */
  public String getEncoding();

  public void setEncoding(String value);
}
