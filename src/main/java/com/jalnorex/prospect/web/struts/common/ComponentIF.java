package com.jalnorex.prospect.web.struts.common;

/**
 * A page component that can be shown for editing.
 */
public interface ComponentIF {

  /**
   * True when the component is to be rendered for editing.
   */
  public boolean isEditable();

  public void setEditable(boolean editable);
}
