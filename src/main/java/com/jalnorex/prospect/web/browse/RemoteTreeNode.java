/*
 * Shows the public folder tree of a named remote server as lazily loaded nodes. loadRootNode
 * fetches that server's public root, setOpen loads a node's subfolders once on first open, and
 * getChildren(filter) narrows them by owner and modified date. Unlike PublicTreeNode it does no
 * read checks, adds no virtual document-type nodes and filters every child. It also hands out the
 * folder's documents and answers its interface's cache calls without caching.
 */
package com.jalnorex.prospect.web.browse;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.ldap.PrivilegesBean;
import com.jalnorex.prospect.enterprise.folder.client.WmFolder;
import com.jalnorex.prospect.enterprise.folder.common.remote.WmRemoteDocumentFilter;
import com.jalnorex.prospect.enterprise.folder.impl.core.WmFolderManagerImpl;
import com.jalnorex.prospect.web.common.treeview.FolderIF;
import com.jalnorex.prospect.web.common.treeview.TreeNode;
import com.jalnorex.prospect.web.common.treeview.TreeNodeIcon;

import java.rmi.RemoteException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Provides a generic implementation of a TreeNodeModel
 * that can be added to an existing tree, backed by the
 * public root folder of a remote server.
 */
public class RemoteTreeNode extends TreeNode implements FolderIF
{
    /**
     * The folder this node stands for; it is set by loadRootNode on the root and by setFolder on
     * each child, and read by every loading and document call.
     */
    private WmFolder _folder;

    public RemoteTreeNode()
    {
        log.debug("Creating RemoteTreeNode w/OUT pvBean...");
    }

    public RemoteTreeNode(PrivilegesBean pvBean)
    {
        super(pvBean);

        log.debug("Creating RemoteTreeNode w/ pvBean...");
    }

    /**
     * Builds a data source key holding only the server name and fetches that server's public root.
     */
    public void loadRootNode(String serverName) throws LocalizedException
    {
        WmDataSourcePk serverKey = new WmDataSourcePk();
        serverKey.setName(serverName);

        _folder = WmFolderManagerImpl.getInstance().getPublicRoot(serverKey);

        setKey(_folder.getKey().getId());
        setName(_folder.getName());

        // Get root's subfolders size to determine +/-
        setHasChildren(getSubfolders(_folder).size() > 0);
        setCanSelect(true);
        setRoot(true);
    }

    public void setFolder(WmFolder folder)
    {
        _folder = folder;
    }

    public WmFolder getFolder()
    {
        return _folder;
    }
    
    /**
     * Subfolders are loaded on the first open that finds children; a node without children leaves
     * the flag unset so a later open tries again. Unlike PublicTreeNode, hasChildren is never
     * rechecked on open.
     */
    public void setOpen(boolean isOpen)
    {
        super.setOpen(isOpen);

        log.debug("setOpen called");

        // If not already retrieved subnodes for this, then grab them
        if (!_queriedForSubNodes)
        {
            if (hasChildren())
            {
                loadSubFolder();
                _queriedForSubNodes = true;
            }
        }
    }

    /**
     * Every subfolder becomes a child with no read check. Each child's hasChildren comes from its
     * own folder count, so one with zero subfolders shows no expander and never loads on open.
     */
    private void loadSubFolder()
    {
        Iterator itr = getSubfolders(_folder).iterator();
        while (itr.hasNext())
        {
            WmFolder child = (WmFolder) itr.next();

            int key = child.getKey().getId();
            String name = child.getName();
            String type     = child.getProperties().getProperty("type");
            String owner    = child.getProperties().getProperty("owner");
            String modified = child.getProperties().getProperty("changed");

            int numSubFolders = child.getFolderCount();

            RemoteTreeNode node = new RemoteTreeNode(_pvBean);
            node.setKey(key);
            node.setName(name);

            // The argument order here is name, type, modified, owner, unlike PublicTreeNodeProps;
            // the changed property becomes the modified value.
            RemoteTreeNodeProps props = new RemoteTreeNodeProps(name, type, modified, owner);
            node.setProperties(props);

            node.setFolder(child);
            node.setHasChildren(numSubFolders > 0);
            node.setCanSelect(true);
            node.setParent(this);

            TreeNodeIcon icon = new TreeNodeIcon();
            icon.createFolderIcon();
            node.setIcon(icon);

            add(node);
        }
    }

    public String getType()
    {
        RemoteTreeNodeProps props = (RemoteTreeNodeProps) getProperties();
        return (props == null) ? "" : props.getType();
    }

    public String getModified()
    {
        RemoteTreeNodeProps props = (RemoteTreeNodeProps) getProperties();
        return (props == null) ? "" : props.getModified();
    }

    public String getOwner()
    {
        RemoteTreeNodeProps props = (RemoteTreeNodeProps) getProperties();
        return (props == null) ? "" : props.getOwner();
    }

    public List getChildren(Object ofilter)
    {
        BrowseFilter filter = (BrowseFilter) ofilter;

        // Filter children nodes by date range and owner
        return applyFilter(getChildren(), filter);
    }

    // Apply filter to preview list of child nodes for the new filter setting
    private List applyFilter(List nodeList, BrowseFilter filter)
    {
        // This uses the same date rule as PublicTreeNode: an empty, null or unparsable modified
        // value leaves the date at now, so such a folder is tested as changed now. Every child
        // must pass both the date and owner tests.
        ArrayList newList = new ArrayList();

        // Iterate over the list of child nodes and evaluate each against filter
        for (int i = 0; i < nodeList.size(); i++)
        {
            RemoteTreeNode node = (RemoteTreeNode) nodeList.get(i);

            // 1. Parse the folder's modified date
            SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date dt = new java.util.Date();
            try
            {
                if (node.getModified() != null && !node.getModified().equals(""))
                    dt = df.parse(node.getModified());
            }
            catch (java.text.ParseException p)
            {
                //just accept the folder in this case.
            }

            if (filter.acceptDateRangeFilter(dt) && filter.acceptOwnerFilter(node.getOwner()))
                newList.add(node);
        }

        return newList;
    }

    /**
     * Returns null, after logging, when the folder cannot list its documents, so callers must
     * handle null as well as an empty list.
     */
    public List getDocuments()
    {
        try
        {
            return _folder.getDocuments();
        }
        catch (LocalizedException e)
        {
            log.error("getDocuments: " + e.getMessage());
            return null;
        }
    }

    /**
     * Only LocalizedException is turned into a logged null; a RemoteException from the filtered
     * listing reaches the caller.
     */
    public List getDocuments(WmRemoteDocumentFilter wrdFilter) throws RemoteException
    {
        try
        {
            return _folder.getDocuments(wrdFilter);
        }
        catch (LocalizedException e)
        {
            log.error("getDocuments: " + e.getMessage());
            return null;
        }
    }

    /**
     * Returns null instead of throwing when listing fails.
     */
    protected List getSubfolders(WmFolder parent)
    {
        try 
        {
            return parent.getSubfolders();
        }
        catch(LocalizedException e)
        {
            log.error("getSubfolders: " + e.getMessage());
        	return null;
        }        
    }
    
    /*
     * No caching is done for remote data; these methods only log.
     */
    public void flushCache() {
    	if (log.isDebugEnabled()) {
    		log.debug("flushCache called for: " + this.getName());
    	}
    }

    public void setDoCache(boolean cache) {
    	log.debug("setDoCache called");
    }

    public void updateCache() {
    	log.debug("updateCache called");
    }
}
