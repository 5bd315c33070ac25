/*
 * Carries a tree to the view together with a TreeDraw built over it, plus a current node whose
 * link strings and key the page reads. The node-based getters need setCurrentNode to have been
 * called first, because they dereference or pass _currentNode directly.
 */
package com.jalnorex.prospect.web.struts.common.treeview;

import com.jalnorex.prospect.web.common.treeview.Tree;
import com.jalnorex.prospect.web.common.treeview.TreeDraw;
import com.jalnorex.prospect.web.common.treeview.TreeNode;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;

public class TreeViewBean extends ActionForm {
    private Log               log = LogFactory.getLog( this.getClass() );
    private Tree              _documentTree;
    private TreeDraw          _treeDrawer;
    private TreeNode          _currentNode;
    private String            _sortKey;
    private Object            _filter;
    
    public TreeViewBean(Tree aTree) {
        setDocumentTree(aTree);
    }
    
    public void setDocumentTree(Tree aTree) {
        _documentTree = aTree;
        // A new drawer is built on every tree change, so the drawer always renders the tree the
        // bean currently holds.
        _treeDrawer = new TreeDraw(_documentTree);
    }
    
    public Tree getDocumentTree()
    {
        return _documentTree;
    }

    public TreeDraw getTreeDrawer() {
        return _treeDrawer;
    }    
        
    public String getTreeHTMLString() {
        return _treeDrawer.getTree().toString();
    }
    
    public String getModifiedNodeHTMLString() {
        return _treeDrawer.getURLForSelect(_currentNode);
    }
    
    public String getNodeHTMLString() {
        return _treeDrawer.getURLForSelection(_currentNode);
    }
    
    public void setCurrentNode(TreeNode aNode) {
        _currentNode = aNode;
    }
    
    public TreeNode getCurrentNode() {
        return _currentNode;
    }
    
    public int getNodeId() {
        // Throws NullPointerException if no current node has been set.
        return _currentNode.getKey();
    }
}
