package com.jalnorex.common.util;

/**
 * Field groups of the data dictionary that the code treats specially, by their
 * field_group_name.
 */
public enum FieldGroup {

  /**
   * The strings are field_group_name values as stored, so spelling, spacing and case must match
   * them.
   */
  UDC("UDC"),
  PRIMITIVE_CALC("Primitive Calc");

  private final String name;

  private FieldGroup(String name) {
    this.name = name;
  }

  /**
   * @return the group's field_group_name
   */
  public String getName() {
    return name;
  }
}
