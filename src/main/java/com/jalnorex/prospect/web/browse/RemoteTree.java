package com.jalnorex.prospect.web.browse;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.ldap.PrivilegesBean;
import com.jalnorex.prospect.web.common.treeview.Tree;
import com.jalnorex.prospect.web.common.treeview.TreeNodeModel;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This class represents a browse tree for a remote server
 * independent of all other remote trees.
 */
public class RemoteTree implements Tree
{
    /**
     * Browse tree for one remote server, kept separate from all other remote trees.
     */
    private static final Log log = LogFactory.getLog(RemoteTree.class);
    private RemoteTreeNode _root;
    private ArrayList _openedNodes;
    private String _treeName;
    private TreeNodeModel _selectedNode;
    private String _forwardActionName;
    private String _remoteServer;

    public RemoteTree(String remoteServer)
    {
        _remoteServer = remoteServer;
    }

    public void loadRoot(PrivilegesBean pvBean, boolean setSelected) throws LocalizedException
    {
        _root = new RemoteTreeNode(pvBean);
        _root.loadRootNode(_remoteServer);
        _root.setOpen(true);

        if (setSelected)
            setSelectedNode(_root);
    }

    public String getRemoteServer()
    {
        return _remoteServer;
    }

    public TreeNodeModel getSelectedNode()
    {
        return _selectedNode;
    }

    public void setSelectedNode(TreeNodeModel node)
    {
        log.debug("setselectednode");
        _selectedNode = node;
    }

    public TreeNodeModel getTree()
    {
        return _root;
    }

    public String getName()
    {
        return _treeName;
    }

    public void setName(String name)
    {
        _treeName = name;
    }

    public String getForwardActionName()
    {
        return _forwardActionName;
    }

    public void setForwardActionName(String name)
    {
        _forwardActionName = name;
    }

    // Refresh the model view and re-apply filter
    public void refresh() throws LocalizedException
    {
        // Keys of open nodes are captured before the reload discards the old nodes.
        _openedNodes = new ArrayList();
        getOpenedNodes(_root);

        log.debug("Beginning refresh...");

        // Do NOT set the selected node in this loadRoot().  This is fixed below.
        loadRoot(_root.getPrivilegesBean(), false);
        // Nodes are reopened after reloading so the user's expanded view survives a refresh.
        loadNextItem();

        // Test to see if current node still exists in refreshed 
        // view, otherwise reset selected node to root.
        if (_root.getSubNode(_selectedNode.getKey()) == null)
            _selectedNode = _root;
        else
            _selectedNode = _root.getSubNode(_selectedNode.getKey());
    }

    /**
     * Opening a node can add children whose keys appear earlier in the list, so each successful
     * open rescans the whole list; already open nodes are skipped, which ends the recursion.
     */
    private void loadNextItem()
    {
        int key;
        TreeNodeModel nextNode;

        Iterator itr = _openedNodes.iterator();
        while (itr.hasNext())
        {
            key = ((Integer) itr.next()).intValue();
            
            nextNode = _root.getSubNode(key);

            if (nextNode != null && !nextNode.isOpen())
            {
                if (log.isDebugEnabled())
                    log.debug("Opening node: "+ nextNode.getName());
                nextNode.setOpen(true);
                loadNextItem();
            }
        }
    }

    // Recurses through each subnode to determine which nodes are "opened"
    // Cannot start with root first because that causes the root tree to
    // be reloaded in initial call before refreshing.
    private void getOpenedNodes(TreeNodeModel node)
    {
        TreeNodeModel subNode;
        
        Iterator itr = node.getChildren().iterator();
        while (itr.hasNext())
        {
            subNode = (TreeNodeModel) itr.next();
            if (subNode.isOpen())
            {
                _openedNodes.add(new Integer(subNode.getKey()));
                getOpenedNodes(subNode);
            }
        }
    }
}
