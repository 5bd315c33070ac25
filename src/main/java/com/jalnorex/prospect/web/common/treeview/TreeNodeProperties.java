package com.jalnorex.prospect.web.common.treeview;

/**
 * Named values of a tree node (owner, modified, type ...).
 */
public interface TreeNodeProperties {

     /**
      * Returns Object, so callers cast the value for each key; the interface leaves the result for
      * an unknown key open.
      */
     public Object getProperty(String key);
}
