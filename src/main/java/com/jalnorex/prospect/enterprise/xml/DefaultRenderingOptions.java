/*
 * Supplies neutral rendering options: empty caption and indent, zero keys, empty time format and
 * field name maps, and a null field name for every key.
 */
package com.jalnorex.prospect.enterprise.xml;

import java.util.Collections;
import java.util.Map;

public class DefaultRenderingOptions implements RenderingOptions {
  public static final String NO_CAPTION = "";
  public static final String  NO_INDENT = "";

  public static final int NO_KEYS = 0;

  public String getCaption() { return NO_CAPTION; }
  public String getIndent() { return NO_INDENT; }
  public int getKeyCount() { return NO_KEYS; }
  public Map getTimeFormats() { return Collections.EMPTY_MAP; }
  public Map getFieldNameMap() { return Collections.EMPTY_MAP; }
  public String getFieldName(String s) { return null; }
}
