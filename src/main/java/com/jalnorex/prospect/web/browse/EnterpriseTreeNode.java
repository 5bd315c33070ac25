package com.jalnorex.prospect.web.browse;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.ldap.PrivilegesBean;
import com.jalnorex.prospect.enterprise.folder.client.WmFolder;
import com.jalnorex.prospect.web.common.treeview.FolderIF;
import com.jalnorex.prospect.web.common.treeview.TreeNode;
import com.jalnorex.prospect.web.common.treeview.TreeNodeModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/***************************************************************************
 * This class represents a node in the tree structure of the repository.
 * These functions are common to both a public and private tree.
 * It extends the TreeNode class.
 * 
 * @see com.jalnorex.prospect.web.common.treeview.TreeNodeModel
 **************************************************************************/
public class EnterpriseTreeNode
  extends TreeNode
  implements FolderIF {
  
  /*
   *  Constant Strings for virtual folders
   *
   */
  protected final String FILTER_PAGES = "Pages";
  /**
   * Virtual folder names also drive icon choice in PrivateTreeNode, so renaming one changes which
   * icon a virtual folder gets.
   */
  protected final String FILTER_REPDEF = "Report Definitions";
  protected final String FILTER_REPORT_GROUP_DEFINITIONS = "Report Group Definitions";
  protected final String FILTER_SCHED_ENT = "Scheduled Entries";
  protected final String FILTER_RESULTS = "Results";
  protected final String FILTER_EXTERNAL = "External Documents";

  /**
   * For a virtual node this is the parent's folder, and the document type in _virtualWmKey narrows
   * its contents.
   */
  protected WmFolder _folder;
  /**
   * Document type this virtual node lists; null on real folder nodes.
   */
  protected String _virtualWmKey;
  
  public EnterpriseTreeNode() {
    super();
    log.debug("Constructing EnterpriseTreeNode w/OUT pvBean...");
  }
  public EnterpriseTreeNode(PrivilegesBean pvBean) {
    super(pvBean);
    log.debug("Constructing EnterpriseTreeNode w/ pvBean...");
  }

  public void setFolder(WmFolder folder) {
    _folder = folder;
  }

  public WmFolder getFolder() {
    return _folder;
  }

  /**
   * Returns a new list each call, so changing it does not alter the node's children.
   */
  public List getNonVirtualFolders() {
    ArrayList list = new ArrayList();
    Iterator itr = getChildren().iterator();
    while (itr.hasNext()) {
      TreeNodeModel node = (TreeNodeModel)itr.next();
      if (!node.isVirtual()) {
        list.add(node);
      }
    }
    return list;
  }

  public List getVirtualFolders() {
    ArrayList list = new ArrayList();
    Iterator itr = getChildren().iterator();
    while (itr.hasNext()) {
      TreeNodeModel node = (TreeNodeModel)itr.next();
      if (node.isVirtual()) {
        list.add(node);
      }
    }
    return list;
  }

  public String getVirtualWmKey() {
    return _virtualWmKey;
  }

  public void setVirtualWmKey(String key) {
    _virtualWmKey = key;
  }
  
  /**
   * Only virtual nodes list documents here; real folders return null. A failed lookup is logged
   * and also yields null, so callers must handle null in both cases.
   */
  public List getDocuments() {
    if (!isVirtual()) {
      return null;
    }
    List documents = null;
    try {
      documents = _folder.getDocuments(_virtualWmKey);
    }
    catch (LocalizedException e) {
      log.error("FIXME-LocalizedException",e);
    }
    return documents;
  }

  /**
   * Filtered variant of getChildren; the filter is ignored here and all
   * children are returned.
   */
  public List getChildren(Object ofilter) {
    return super.getChildren();
  }

  /**
   * this method would flush the cache of the folders.
   * it only logs the call at this time.
   */
  public void flushCache() {
    log.debug("flushCache called for: " + this.getName());
    
  }
  /**
   * this method is used for setting whether the cache is enabled.
   * it only logs the call at this time.
   */
  public void setDoCache(boolean cache) {
    log.debug("setDoCache called");
  }
  /**
   * this would be used for updating the cache.
   * it only logs the call at this time.
   */
  public void updateCache() {
    log.debug("updateCache called");
  }
  /**
   * Returns null when the folder lookup fails, so callers must check for null before iterating.
   */
  protected List getDocumentTypes(WmFolder folder) {
    try {
      return folder.getDocumentTypes();
    }
    catch (LocalizedException e) {
      log.error("FIXME-LocalizedException",e);
      return null;
    }
  }

  /**
   * Returns null on failure, the same as getDocumentTypes; an empty list means no subfolders.
   */
  protected List getSubfolders(WmFolder parent) {
    try {
      return parent.getSubfolders();
    }
    catch (LocalizedException e) {
      log.error("FIXME-LocalizedException",e);
      return null;
    }
  }
}
