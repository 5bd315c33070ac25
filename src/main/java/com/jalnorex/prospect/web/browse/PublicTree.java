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
 * Summary description for PublicTree.
**************************************************************************/
public class PublicTree
	implements Tree {

  private static final Log log = LogFactory.getLog(PublicTree.class);
  private ArrayList _openedNodes;
  private PublicTreeNode _root;
  private String _treeName;
  private TreeNodeModel _selectedNode;
  private String _forwardActionName;
  private String _userName;
    
  public PublicTree(String userName) {
    _userName = userName;
	}

  public void loadRoot(PrivilegesBean pvBean, boolean setSelected)
    throws LocalizedException {
    _root = new PublicTreeNode(_userName,pvBean);
    _root.loadRootNode();   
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
   * Node keys survive the reload, so open and selected state is restored by key rather than by
   * object.
   */
  public void refresh() throws LocalizedException {
    log.debug("Beginning refresh...");
    //clear the _openedNodes
    _openedNodes = new ArrayList();
    //recursively add the opened nodes
    getOpenedNodes(_root);
    //now reload the tree
    loadRoot(_root.getPrivilegesBean(), false);
    //now reopen any Opened Nodes
    loadNextItem();
    //now set the selected node
    if ((_selectedNode != null) 
      && (_root.getSubNode(_selectedNode.getKey()) != null)) {
      // Uses the reloaded node with the same key; if that key no longer exists, selection falls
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
    // Opening a node may load nodes whose keys come later in the list, so the scan restarts after
    // each open. Skipping nodes already open keeps this finite.
    Iterator itr = _openedNodes.iterator();
    while ( itr.hasNext() ) {
      int key = ((Integer)itr.next()).intValue();
      TreeNodeModel nextNode = _root.getSubNode(key);
      if (nextNode!= null && !nextNode.isOpen()) {
        if (log.isDebugEnabled()) {
          log.debug("Opening node: "+nextNode.getName());
        }
        nextNode.setOpen(true);
        loadNextItem(); //recursively set opened node
      }
    }
  }

  /**
   * Walks only open branches depth first, so each parent's key comes before its children's keys.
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
