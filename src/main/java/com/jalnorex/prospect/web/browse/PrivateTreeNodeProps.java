/*
 * Holds a tree node's display name and its modified and created date strings, set once by the
 * constructor and read by PrivateTreeNode.
 */
package com.jalnorex.prospect.web.browse;

public class PrivateTreeNodeProps {
  
  private String _name;
  private String _modified;
  private String _created;
  
  public PrivateTreeNodeProps(String name, String modified, String created) {
    _name = name;
    _modified = modified;
    _created = created;
  }

  public String getName() {
    return _name;
  }

  public String getModified() {
    return _modified;
  }

  public String getCreated() {
    return _created;
  }

}
