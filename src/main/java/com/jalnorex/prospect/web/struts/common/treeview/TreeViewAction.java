package com.jalnorex.prospect.web.struts.common.treeview;

import com.jalnorex.prospect.web.common.treeview.Tree;
import com.jalnorex.prospect.web.common.treeview.TreeNode;
import com.jalnorex.prospect.web.common.treeview.TreeNodeModel;
import com.jalnorex.prospect.web.struts.common.BaseAction;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/** 
 * 
 * This is the Struts Action fielding requests from the tree view.
 * 
 * - when changeTreeViewSelection=true, the node named by the "nodeId"
 *     parameter is opened and marked as the tree's selected node.
 * 
 * - otherwise, when changeTreeViewBranch=true, the open state of the
 *     node named by the "nodeId" parameter is toggled.
 * 
 * The "User_Documents_scrollTo" parameter is passed back as a request
 * attribute, the tree is set on the action form and the tree's forward
 * is returned.
 *      
 */
public class TreeViewAction extends BaseAction {
    
    private static final Log log = 
        LogFactory.getLog(TreeViewAction.class);
    
    /**
     * Returns null when the session holds no tree under the "tree" parameter; otherwise always
     * forwards to the tree's own forward name.
     */
    public ActionForward dispatch(ActionMapping mapping, ActionForm form,
                                  HttpServletRequest request, 
                                  HttpServletResponse response) {
        
        log.debug("TreeViewAction.dispatch called");
        // new Boolean(String) is true only for "true" ignoring case, so a missing or other value
        // means false.
        boolean changebranch = 
            new Boolean( request.getParameter("changeTreeViewBranch")).booleanValue();
        if (log.isDebugEnabled())
            log.debug("changeTreeViewBranch="+changebranch);
        boolean changeselection = 
            new Boolean( request.getParameter("changeTreeViewSelection")).booleanValue();
        if (log.isDebugEnabled())
            log.debug("changeTreeViewSelection="+changeselection);       
        // getSession(false) returns null when no session exists, and the next line would then
        // throw NullPointerException.
        HttpSession ses = request.getSession(false);
        // the tree is stored in the session under the name given by the "tree" parameter
        Tree tree = (Tree)ses.getAttribute(request.getParameter("tree"));
        if (tree == null) {
            log.debug("Tree does not exist.");
            return null;
        }
        TreeNodeModel rootNode = tree.getTree();
        if (log.isDebugEnabled())
             log.debug("We're setting our scrollto value = -" +
                       request.getParameter("User_Documents_scrollTo") + "-");
        request.setAttribute("User_Documents_scrollTo",
                             request.getParameter("User_Documents_scrollTo"));
        // Selection wins: when both flags are true only the node is selected and no branch is
        // toggled.
        if (changeselection) {
            this.selectTreeNode(request, rootNode, tree);
        } 
        else if (changebranch) {
            this.selectTreeViewBranch(request, response, rootNode, tree);
        }            
        TreeViewBean tvBean = (TreeViewBean) form;
        tvBean.setDocumentTree(tree);
        return mapping.findForward(tree.getForwardActionName());
    }
    
    // toggle the open state of the node named by the "nodeId" parameter
    public void 
        selectTreeViewBranch(HttpServletRequest request, HttpServletResponse response, 
                             TreeNodeModel rootNode, Tree tree) {
        String nodeIdString = request.getParameter("nodeId");
        // A missing or non-numeric "nodeId" makes this constructor throw NumberFormatException.
        Integer nodeId = new Integer(nodeIdString);
        if (log.isDebugEnabled())
            log.debug("selecting treeview branch for nodeid:"+nodeId);
        TreeNode root = (TreeNode)rootNode;
        TreeNodeModel childNode = root.getSubNode(nodeId);
        // An id that matches no subnode is ignored and nothing changes.
        if (childNode != null) {
            if (childNode.isOpen())
                childNode.setOpen(false);
            else
                childNode.setOpen(true);
        }
    }
    
    /**
     * Opens the node named by "nodeId" and makes it the tree's selected node.
     */
    public void
        selectTreeNode(HttpServletRequest request, 
                       TreeNodeModel rootNode, Tree tree) {
        String nodeIdString = request.getParameter("nodeId");
        Integer nodeId = new Integer(nodeIdString);
        if (log.isDebugEnabled())
            log.debug("selecting treeview node for nodeid:"+nodeId);
        TreeNode root = (TreeNode)rootNode;
        TreeNodeModel childNode = root.getSubNode(nodeId);
        if (childNode != null) {
            childNode.setOpen(true);
            tree.setSelectedNode(childNode);
        }
        else
            if (nodeId.intValue() == rootNode.getKey())
                tree.setSelectedNode(rootNode);
    }
    
    
    /* (non-Javadoc)
     * @see com.jalnorex.prospect.web.struts.common.BaseAction#getTabName()
     */
    protected String getTabName() {
        return "Browse";
    }
        
}
