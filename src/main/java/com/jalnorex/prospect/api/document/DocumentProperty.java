/*
 * Serializable name and value pair, both plain strings with no checks.
 */
package com.jalnorex.prospect.api.document;

import java.io.Serializable;

/**
 * A named string property of a document.
 */
public class DocumentProperty implements Serializable {

  private String name;

  private String value;

  public DocumentProperty() {
  }

  public DocumentProperty(String name, String value) {
    this.name = name;
    this.value = value;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getValue() {
    return value;
  }

  public void setValue(String value) {
    this.value = value;
  }

  /**
   * Joins the raw fields, so name "author" and value "x" print as author=x, and an unset field
   * prints as null.
   */
  public String toString() {
    return name + "=" + value;
  }
}
