/*
 * Builds a user's private portfolio tree lazily, one level per opening. loadRootNode picks the
 * admin root or the user's private root by privilege. The first setOpen on a node with contents
 * adds a child for each real subfolder, then a virtual child for each permitted document type in
 * that folder. Virtual children share their parent's WmFolder and keep the document type as their
 * key for getDocuments. getChildren(Object) filters children by modified date but always keeps
 * virtual ones.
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

/***************************************************************************
 * This class represents a node in the tree structure of the repository for
 * a Private Portfolio.
 * It extends EnterpriseTreeNode.
 * 
 * @see com.jalnorex.prospect.web.common.treeview.TreeNodeModel
 * @see com.jalnorex.prospect.web.common.treeview.TreeNode
 * @see com.jalnorex.prospect.web.common.treeview.FolderIF
 * @see com.jalnorex.prospect.web.browse.EnterpriseTreeNode
**************************************************************************/
public class PrivateTreeNode
  extends EnterpriseTreeNode {

  /**
   * Shared by all instances and only decremented, so virtual keys run -1, -2, -3 and so on.
   */
  private static int _virtualKey = -1;

  public PrivateTreeNode() {
    super();
    log.debug("Creating PrivateTreeNode w/OUT pvBean...");
  }
  public PrivateTreeNode(PrivilegesBean pvBean) {
    super(pvBean);
    log.debug("Creating PrivateTreeNode w/ pvBean...");
  }

  public void setOpen(boolean isOpen) {
    super.setOpen(isOpen);
    log.debug("setOpen called");
    // Virtual nodes skip this and keep the false set in createVirtualFolder, so they never load
    // children.
    if (!isVirtual()) {
      setHasChildren(_folder.hasContents());
    }
    // The flag makes loading happen once, so a second setOpen(true) adds no duplicate children;
    // real subfolders are added before virtual folders.
    if (!_queriedForSubNodes && hasChildren()) {
      loadSubFolder();
      _queriedForSubNodes = true;
      addVirtualFolders();
    }
  }

  public void loadRootNode(String userName) throws LocalizedException {
    // The shared counter is not reset on root loads, so virtual keys stay unique between loads and
    // between users' trees.
    WmUserKey userKey = new WmUserKey(userName);
    // Requires a node built with a PrivilegesBean, since _pvBean is read here.
    if (_pvBean.isCanAdminDocuments()) {
      _folder = WmFolderManagerImpl.getInstance().getAdminRoot();
    }
    else {
      _folder = WmFolderManagerImpl.getInstance().getPrivateRoot(userKey);
    }
    
    // The folder id becomes the node key, which the getSubNode lookups in PrivateTree.refresh
    // match on.
    setKey(_folder.getKey().getId());
    setName(_folder.getName());
    setHasChildren(_folder.hasContents());
    setCanSelect(true);
    setRoot(true);
  }

  private void createVirtualFolder(String name, String wmkey) {
    int key;
    synchronized (PrivateTreeNode.class) {
      // Post-decrement under the class lock hands each caller a distinct key, even across threads.
      key = _virtualKey--;
    }
    PrivateTreeNode node = new PrivateTreeNode(_pvBean);
    node.setKey(key);
    node.setName(name);
    PrivateTreeNodeProps props = new PrivateTreeNodeProps(name, "", "");
    node.setProperties(props);
    // The virtual node reuses the parent's folder, and the document type set below as its key
    // selects which documents getDocuments returns.
    node.setFolder(_folder);
    node.setHasChildren(false);
    node.setCanSelect(true);
    node.setParent(this);
    node.setVirtual(true);
    node.setVirtualWmKey(wmkey);
    // add icons
    TreeNodeIcon icon = new TreeNodeIcon();
    // A name matching none of the constants leaves the icon in its default state.
    if (name.equals(FILTER_PAGES)) {
      icon.createPagesIcon();
    }
    else if (name.equals(FILTER_REPDEF)) {
      icon.createReportDefsIcon();
    }
    else if (name.equals(FILTER_REPORT_GROUP_DEFINITIONS)) {
      icon.createReportGroupDefsIcon();
    }
    else if (name.equals(FILTER_SCHED_ENT)) {
      icon.createScheduleIcon();
    }
    else if (name.equals(FILTER_RESULTS)) {
      icon.createResultsIcon();
    }
    else if (name.equals(FILTER_EXTERNAL)) {
      icon.createExternalIcon();
    }
    node.setIcon(icon);
    add(node);
  }

  private void addVirtualFolders() {
    // Null means the lookup failed and was already logged, so no virtual folders are added.
    List docTypes = getDocumentTypes(_folder);
    if (docTypes == null) {
      return;
    }
    Iterator itr = docTypes.iterator();
    while (itr.hasNext()) {
      String doctype = (String)itr.next();
      // Results and External Documents need no privilege; the two report kinds need either web or
      // enterprise report read rights. Unknown types are skipped, and a type listed twice gives
      // two folders.
      if (doctype.equals("Prospect Page") && _pvBean.isCanReadMyProspectPages()) {
        createVirtualFolder(FILTER_PAGES,doctype);
      }
      else if (doctype.equals("Report") && (_pvBean.isCanReadWebReportDefinitions() || _pvBean.isCanReadEnterpriseReportDefinitions())) {
        createVirtualFolder(FILTER_REPDEF,doctype);
      }
      else if (doctype.equals("Report Group") && (_pvBean.isCanReadWebReportDefinitions() || _pvBean.isCanReadEnterpriseReportDefinitions())) {
        createVirtualFolder(FILTER_REPORT_GROUP_DEFINITIONS,doctype);
      }
      else if (doctype.equals("Schedule") && _pvBean.isCanReadScheduleDefinitions()) {
        createVirtualFolder(FILTER_SCHED_ENT,doctype);
      }
      else if (doctype.equals("Report Result")) {
        createVirtualFolder(FILTER_RESULTS,doctype);
      }
      else if (doctype.equals("External Document")) {
        createVirtualFolder(FILTER_EXTERNAL,doctype);
      }
    }
  }

  private void loadSubFolder() {
    // Null means the lookup failed and was logged; the caller still marks the node as queried, so
    // it is not retried.
    List subfolders = getSubfolders(_folder);
    if (subfolders == null) {
      return;
    }
    Iterator itr = subfolders.iterator();
    while (itr.hasNext()) {
      WmFolder child = (WmFolder)itr.next();
      int key = child.getKey().getId();
      String name = child.getName();
      // add modified date
      String changed = child.getProperties().getProperty("changed");
      PrivateTreeNode node = new PrivateTreeNode(_pvBean);
      node.setKey(key);
      node.setName(name);
      PrivateTreeNodeProps props = new PrivateTreeNodeProps(name, changed, "");
      node.setProperties(props);
      node.setFolder(child);
      // Assumed true until the child is opened, when setOpen replaces it with hasContents().
      node.setHasChildren(true);
      node.setCanSelect(true);
      node.setParent(this);
      // add icons
      TreeNodeIcon icon = new TreeNodeIcon();
      icon.createFolderIcon();
      node.setIcon(icon);
      add(node);
    }
  }

  // modified date, or empty if no properties are set
  public String getModified() {
    // The cast holds because both node builders set PrivateTreeNodeProps.
    PrivateTreeNodeProps props = (PrivateTreeNodeProps)getProperties();
    if (props == null) {
      return "";
    }
    else {
      return props.getModified();
    }
  }

  // created date, or empty if no properties are set
  public String getCreated() {
    PrivateTreeNodeProps props = (PrivateTreeNodeProps)getProperties();
    if (props == null) {
      return "";
    }
    else {
      return props.getCreated();
    }
  }

  /**
   * Returns the children that pass the given BrowseFilter.
   * Virtual folders are always included.
   */
  public List getChildren(Object ofilter) {
    BrowseFilter filter = (BrowseFilter)ofilter;
    return applyFilter(getChildren(),filter);
  }
  private List applyFilter(List nodeList, BrowseFilter filter) {
    ArrayList newList = new ArrayList();
    for (int i = 0; i < nodeList.size(); i++) {
      PrivateTreeNode node = (PrivateTreeNode)nodeList.get(i);
      // A modified value that fails to parse, such as the empty string of a virtual folder, leaves
      // dt at the current time.
      SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
      Date dt = new Date();
      try {
        dt = df.parse(node.getModified());
      }
      catch (ParseException p) {}
      // Virtual folders pass whatever the filter, so the type folders stay visible under any date
      // range.
      if (node.isVirtual() || filter.acceptDateRangeFilter(dt)) {
        newList.add(node);
      }
    }
    return newList;
  }
}
