/*
 * Builds the browse tree over the public folder hierarchy, loading nodes lazily. loadRootNode
 * binds the root to the public root folder. The first setOpen that finds children adds the
 * readable subfolders, then one virtual node per document type in the folder that the user's
 * privileges allow. Virtual nodes share their parent's folder, take negative keys from a
 * class-wide counter and record their document type. getChildren(filter) narrows loaded children
 * by owner and modified date but always keeps virtual nodes.
 */
package com.jalnorex.prospect.web.browse;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.ldap.PrivilegesBean;
import com.jalnorex.prospect.enterprise.folder.client.WmFolder;
import com.jalnorex.prospect.enterprise.folder.impl.core.WmFolderManagerImpl;
import com.jalnorex.prospect.enterprise.folder.wrapper.WmUserKey;
import com.jalnorex.prospect.web.common.treeview.TreeNodeIcon;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class PublicTreeNode extends EnterpriseTreeNode
{
    /**
     * Shared by all instances: it starts at -1 and counts down, so virtual keys are negative and
     * each one handed out is distinct.
     */
    private static int _virtualKey = -1;
    private PublicTreeNodeProps _props;
    private String _userName;
    
    /**
     * userName is passed to every real child and decides which children get links; virtual
     * children get an empty name.
     */
    public PublicTreeNode(String userName, PrivilegesBean pvBean)
    {
        super(pvBean);
        _userName = userName;
    }

    public void setOpen(boolean isOpen)
    {
        super.setOpen(isOpen);

        log.debug("setOpen called");

        // Virtual folders keep their child state; real folders ask the folder.
        if (!isVirtual())
            setHasChildren(_folder.hasContents());

        // Real subfolders are added before the virtual document-type nodes, so the virtual nodes
        // come last. With no children the flag stays false and a later open checks again.
        if (!_queriedForSubNodes)
        {
            if (hasChildren())
            {
                loadSubFolder();
                _queriedForSubNodes = true;
                addVirtualFolders();
            }
        }
    }

    public void loadRootNode() throws LocalizedException
    {
        // The shared counter is not reset here, so keys handed out by an earlier tree are not reused
        // after the root is reloaded.

        _folder = WmFolderManagerImpl.getInstance().getPublicRoot();

        setKey(_folder.getKey().getId());
        setName(_folder.getName());

        setHasChildren(_folder.hasContents());
        setCanSelect(true);
        setRoot(true);
    }

    /**
     * The child shares this node's folder, has no children and stores wmkey, the document type
     * string, as its virtual key.
     */
    private void createVirtualFolder(String name, String wmkey)
    {
        int key;
        // The class lock keeps two nodes loading at once from taking the same key.
        synchronized (PublicTreeNode.class)
        {
            key = _virtualKey--;
        }
        
        String owner = "";
        
        PublicTreeNode node = new PublicTreeNode("", _pvBean);
        node.setKey(key);
        node.setName(name);
        // Owner, modified and created are empty; the filter keeps virtual nodes whatever their
        // date.
        _props = new PublicTreeNodeProps(name, owner, "", "");
        node.setProperties(_props);
        node.setFolder(_folder);
        node.setHasChildren(false);
        node.setCanSelect(true);
        node.setParent(this);
        node.setVirtual(true);
        node.setVirtualWmKey(wmkey);

        TreeNodeIcon icon = new TreeNodeIcon();

        // The icon follows the display name, so these strings must match those passed in
        // addVirtualFolders; any other name gets no create call.
        if (name.equals("Pages"))
            icon.createPagesIcon();
        else if (name.equals("Report Definitions"))
            icon.createReportDefsIcon();
        else if (name.equals("Report Group Definitions"))
            icon.createReportGroupDefsIcon();
        else if (name.equals("Scheduled Entries"))
            icon.createScheduleIcon();
        else if (name.equals("Results"))
            icon.createResultsIcon();
        else if (name.equals("External Documents"))
            icon.createExternalIcon();

        node.setIcon(icon);

        add(node);
    }

    private void addVirtualFolders()
    {
        String doctype;

        // Report and Report Group types need web or enterprise definition read rights, Report
        // Result and External Document need none, and unknown types are skipped.
        Iterator itr = getDocumentTypes(_folder).iterator();
        while (itr.hasNext())
        {
            doctype = (String) itr.next();

            if (doctype.equals("Prospect Page") && _pvBean.isCanReadMyProspectPages())
                createVirtualFolder("Pages", doctype);
            else if (doctype.equals("Report") && (_pvBean.isCanReadWebReportDefinitions() || _pvBean.isCanReadEnterpriseReportDefinitions()))
                createVirtualFolder("Report Definitions", doctype);
            else if (doctype.equals("Report Group") && (_pvBean.isCanReadWebReportDefinitions() || _pvBean.isCanReadEnterpriseReportDefinitions()))
                createVirtualFolder("Report Group Definitions", doctype);
            else if (doctype.equals("Schedule") && _pvBean.isCanReadScheduleDefinitions())
                createVirtualFolder("Scheduled Entries", doctype);
            else if (doctype.equals("Report Result"))
                createVirtualFolder("Results", doctype);
            else if (doctype.equals("External Document"))
                createVirtualFolder("External Documents", doctype);
        }
    }

    private void loadSubFolder()
    {
        String proc = "loadSubFolder: ";
        Iterator itr = getSubfolders(_folder).iterator();
        while (itr.hasNext())
        {
            WmFolder child = (WmFolder) itr.next();

            try
            {
                // A child is skipped when the privileges' user cannot read it, unless
                // show-all-folders is on; a failed check also skips it.
                if (!child.isReadable(new WmUserKey(_pvBean.getUserName())) && !_pvBean.isShowAllFolders())
                    continue;
            }
            catch (LocalizedException e)
            {
                log.error("loadSubFolder: " + e.getMessage());
                continue;
            }

            int key = child.getKey().getId();
            String name = child.getName();
            String owner    = child.getProperties().getProperty("owner");
            String changed  = child.getProperties().getProperty("changed");

            // The child is marked as having children without asking the folder; its own setOpen
            // replaces that with its content check.
            PublicTreeNode node = new PublicTreeNode(_userName, _pvBean);
            node.setKey(key);
            node.setName(name);
            _props = new PublicTreeNodeProps(name, owner, changed, "");
            node.setProperties(_props);
            node.setFolder(child);
            node.setHasChildren(true);
            node.setCanSelect(true);
            node.setParent(this);

            TreeNodeIcon icon = new TreeNodeIcon();
            icon.createFolderIcon();
            node.setIcon(icon);

            try
            {
                // This is a second read check, for the tree's user name. An unreadable child that
                // got through, for example via show-all-folders, stays listed but loses its link.
                // A failed check only logs.
                WmUserKey userKey = new WmUserKey(_userName);
                if (!child.isReadable(userKey))
                {
                    if (log.isDebugEnabled())
                        log.debug("Node unreadable: " + node.getName());
                    node.setHasLink(false);
                }
            }
            catch (LocalizedException e)
            {
                log.error("loadSubFolder: " + e.getMessage());
            }

            add(node);
        }
    }

    public String getOwner()
    {
        // Returns empty when no properties are set, as on the root; the cast assumes any
        // properties are PublicTreeNodeProps.
        PublicTreeNodeProps props = (PublicTreeNodeProps) getProperties();               
        return (props == null) ? "" : props.getOwner();
    }

    public String getModified()
    {
        PublicTreeNodeProps props = (PublicTreeNodeProps) getProperties();               
        return (props == null) ? "" : props.getModified();
    }

    public String getCreated()
    {
        PublicTreeNodeProps props = (PublicTreeNodeProps) getProperties();               
        return (props == null) ? "" : props.getCreated();
    }
    
    public List getChildren(Object ofilter)
    {
        BrowseFilter filter = (BrowseFilter) ofilter;

        // Filter children nodes by date range and owner
        return applyFilter(getChildren(), filter);
    }

    /**
     * Returns a new list and leaves the children untouched. A modified value that is empty, null
     * or not in yyyy-MM-dd HH:mm:ss form keeps dt at the current time, so for example modified ""
     * is tested as changed now.
     */
    private List applyFilter(List nodeList, BrowseFilter filter)
    {
        ArrayList newList = new ArrayList();

        // Iterate over the list of child nodes and evaluate each against filter
        for (int i = 0; i < nodeList.size(); i++)
        {
            PublicTreeNode node = (PublicTreeNode) nodeList.get(i);

            // Apply filter only if node is not a virtual child of a
            // folder.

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

            if (log.isDebugEnabled())
                log.debug("applyFilter for node.owner: " + node.getOwner() + " and filter.user: " + filter.getUser());

            // Virtual nodes bypass both tests; real ones must pass date and owner.
            if (node.isVirtual() || 
                (filter.acceptDateRangeFilter(dt) && filter.acceptOwnerFilter(node.getOwner())))
                    newList.add(node);
        }

        return newList;
    }
}
