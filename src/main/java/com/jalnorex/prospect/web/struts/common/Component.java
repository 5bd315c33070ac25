package com.jalnorex.prospect.web.struts.common;

/**
 * Component is the base class for more complex JSP Tags, usually associated
 * with a BaseForm. Each component must have an isEditable() property.
 * This base class provides a standard though not very interesting
 * implementation, subclasses should override as needed.
 */

public class Component implements ComponentIF {

  // Initialize the Component
  public Component() {
  }

  /**
   * Defaults to false, so a Component is not editable until setEditable(true).
   */
  protected boolean _editable;

  /**
   * See if this Component is editable.
   */
  public boolean isEditable() {
    return _editable;
  }

  public void setEditable(boolean editable) {
    this._editable = editable;
  }
}
