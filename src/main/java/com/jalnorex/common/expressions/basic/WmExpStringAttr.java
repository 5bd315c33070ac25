/*
 * Holds a string literal value with one pair of surrounding double quotes removed, writes it
 * through the writer's stringValue, and reports the STRING attribute type.
 */
package com.jalnorex.common.expressions.basic;

import com.jalnorex.common.expressions.AttributeType;
import com.jalnorex.common.expressions.WmExpWriter;
import com.jalnorex.common.expressions.WmExpWriterNode;

public class WmExpStringAttr extends WmLiteralValue {

  public WmExpStringAttr (String value) {
    int length = value.length() - 1;

    // The quotes are stripped only when the text is longer than one character and starts and ends
    // with '"'. For example, "\"ab\"" becomes ab and "\"\"" becomes an empty string, while a lone
    // "\"" is kept as is. A null value fails at value.length().
    if (value.length() > 1 && value.charAt(0) == '"' && value.charAt(length) == '"')
      _value = value.substring (1, length);
    else
      _value = value;
  }

  public WmExpWriterNode write (WmExpWriter writer) throws Exception {
    return writer.stringValue (_value);
  }

  public String valueAsString() {
    return _value;
  }

  public AttributeType attributeType() {
    return AttributeType.STRING;
  }

  private String _value;
}
