package com.jalnorex.prospect.web.browse;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.ldap.PrivilegesBean;
import com.jalnorex.prospect.web.common.treeview.Tree;
import com.jalnorex.prospect.web.common.treeview.TreeNodeModel;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/***************************************************************************
 * Summary description for PrivateTree.
 **************************************************************************/
public class PrivateTree
  implements Tree {

  private static final Log log = LogFactory.getLog(PrivateTree.class);
  private ArrayList _openedNodes;
  private PrivateTreeNode _root;
  private String _treeName;
  private TreeNodeModel _selectedNode;
  private String _forwardActionName;
  private String _userName;

  public PrivateTree(String userName) {
    _userName = userName;
  }

  public void loadRoot(PrivilegesBean pvBean, boolean setSelected) throws LocalizedException {
    _root = new PrivateTreeNode(pvBean);
    _root.loadRootNode(_userName);   
    _root.setOpen(true); //always open the root node.
    if (setSelected) {
      setSelectedNode(_root);
    }
  }

  public TreeNodeModel getSelectedNode() {
    return _selectedNode;
  }

  public void setSelectedNode(TreeNodeModel node) {
    _selectedNode = node;
  }

  public TreeNodeModel getTree() {
    return _root;
  }

  public String getName() {
    return _treeName;
  }

  public void setName(String name) {
    _treeName = name;
  }

  public String getForwardActionName() {
    return _forwardActionName;
  }

  public void setForwardActionName(String name) {
    _forwardActionName = name;
  }

  /**
   * Node keys are kept across the reload, so open and selected state is carried over by key, not
   * by object.
   */
  public void refresh() throws LocalizedException {
    //clear the _openedNodes
    _openedNodes = new ArrayList();
    //recursively add the opened nodes
    getOpenedNodes(_root);
    //now load root Node
    log.debug("Beginning refresh...");
    // Builds a new root from the old root's privileges, and this replaces every node object in the
    // tree.
    loadRoot(_root.getPrivilegesBean(),false);
    //now reopen any Opened Nodes
    loadNextItem();
    //now set the selected node
    if ((_selectedNode != null) 
      && (_root.getSubNode(_selectedNode.getKey()) != null)) {
      // Swaps in the reloaded node object with the same key; if that key is gone, selection falls
      // back to the root.
      _selectedNode = _root.getSubNode(_selectedNode.getKey());
    }
    else {
      _selectedNode = _root;       
    }
  }

  //reopen each previously opened node found in the reloaded tree;
  //opening a node loads its children, so start over after each one
  private void loadNextItem() {
    // Each reopen may load children that hold later keys in the list, so the scan restarts after
    // every open. Nodes already open are skipped, which keeps the recursion finite; depth can grow
    // with the number of opened nodes.
    Iterator itr = _openedNodes.iterator();
    while ( itr.hasNext() ) {
      int key = ((Integer)itr.next()).intValue();
      TreeNodeModel nextNode = _root.getSubNode(key);
      if (nextNode != null &&!nextNode.isOpen()) {
        if (log.isDebugEnabled()) {
          log.debug("Opening node: "+nextNode.getName());
        }
        nextNode.setOpen(true);
        loadNextItem(); // recursively set open node
      }
    }
  }

  /**
   * Collects keys depth first and only under open parents, so a parent's key always comes before
   * its children's keys.
   */
  private void getOpenedNodes(TreeNodeModel node) {
    Iterator itr = node.getChildren().iterator();
    while ( itr.hasNext() ) {
    TreeNodeModel subNode = (TreeNodeModel)itr.next();
      if (subNode.isOpen()) {
        _openedNodes.add(new Integer(subNode.getKey()));
        getOpenedNodes(subNode); //recursively add all opened subFolder nodes
      }
    }
  }
}
