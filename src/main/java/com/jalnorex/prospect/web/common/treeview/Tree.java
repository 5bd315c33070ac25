package com.jalnorex.prospect.web.common.treeview;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.ldap.PrivilegesBean;

/**
 * A folder tree shown by the tree view (the public, private and remote server trees).
 */
public interface Tree {

     /**
      * Loading the root can fail with a LocalizedException, so callers need a handler just as they
      * do for refresh.
      */
     public void loadRoot(PrivilegesBean pvBean, boolean setSelected) throws LocalizedException;

     public TreeNodeModel getTree();

     public TreeNodeModel getSelectedNode();

     public void setSelectedNode(TreeNodeModel node);

     public String getName();

     public void setName(String name);

     /**
      * The forward the tree view action returns to after a node was chosen.
      */
     public String getForwardActionName();

     public void setForwardActionName(String name);

     /**
      * Declares the same LocalizedException as loadRoot, so callers can handle a failure from
      * either the same way.
      */
     public void refresh() throws LocalizedException;
}
