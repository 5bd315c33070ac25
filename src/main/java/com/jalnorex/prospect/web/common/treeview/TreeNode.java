package com.jalnorex.prospect.web.common.treeview;

import com.jalnorex.prospect.enterprise.api.ldap.PrivilegesBean;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Abstract implementation of the {@link TreeNodeModel} interface for storing data tree
 * nodes.
 *
 */

public abstract class TreeNode implements TreeNodeModel,CacheableIF {

     /**
      * Logger named after the concrete subclass.
      */
     protected Log log = LogFactory.getLog(this.getClass());

     // nodeID
     private int _nodeID;

     // name
     private String _name;

     // name of the forward action
     private String _forwardActionName;

     // nested nodes
     private ArrayList _nodes;

     // The attachments or items in this node
     private ArrayList _items;

     // Icon of the node
     private TreeNodeIcon _icon;

     // Base properties object
     protected Object _nodeProps;

     // Inherited query filtering object - type varies by implementation
     protected Object _filter;

     // Whether the node has been queried for sub nodes (even if no nodes returned).
     // Tracked separately from hasChildren, which is set manually.
     public boolean _queriedForSubNodes;

     // whether or not the node has children
     private boolean _hasChildren;

     // whether the node has a link to call
     private boolean _hasLink = true;

     // Whether this node is the top-most node.
     private boolean _isRoot;

     // whether node is open (or closed)
     private boolean _isOpen;

     // whether this node is virtual
     private boolean _isVirtual;

     // whether the user can select this node
     private boolean _canSelect;

     // Node's parent
     private TreeNodeModel _parent;

     // Node's level in tree
     private int level;

     /**
      * Stays null when the no-argument constructor is used.
      */
     protected PrivilegesBean _pvBean = null;
     
     /**
      * Class constructor.
      */
     public TreeNode() {
          log.debug("Creating a TreeNode w/OUT pvBean ...");
          // Instantiate object fields.
          _nodes = new ArrayList();
          _icon = new TreeNodeIcon();
          // Every node starts with the folder icon until a subclass picks another.
          _icon.createFolderIcon();
     }

     /**
      * Same setup as the default constructor, and it also keeps the privileges bean.
      */
     public TreeNode(PrivilegesBean pvBean) {
         log.debug("Creating a TreeNode w/ pvBean ...");
         // Instantiate object fields.
         _nodes = new ArrayList();
         _icon = new TreeNodeIcon();
         _icon.createFolderIcon();
         _pvBean = pvBean;
         
     }

     /**
      * Walks up the TreeNode through getParent() and retrieves the full path of the node to root.
      * The components of the path are the names of the ancestor nodes.
      *
      * @return The full path from root to this TreeNode, each component separated by '/'.
      */
     public String getPath() {
          // Start with leaf (this), end with root.
          String path = "/";
          // Builds the path from the leaf up, so each ancestor is put in front. A node "b" under
          // root "a" gives "/a/b/", with a trailing slash.
          TreeNodeModel node = this;
          while (node != null) {
               path = "/" + node.getName() + path;
               node = node.getParent();
          }
          return path;
     }

     //=================================
     // Implementation of TreeNodeModel
     //=================================
     /**
      * This set the primary key for the tree node.
      */
     public synchronized void setKey(int eid) {
          _nodeID = eid;
     }

     /**
      * This gets the primary key on the tree node.
      * @return ID for this node
      */
     public int getKey() {
          return _nodeID;
     }

     /**
      * This gets the name of the tree node.
      * @return String of name of the node
      */
     public String getName() {
          return _name;
     }

     /**
      * This will set the node object name.  If
      * the name is empty a IllegalArgumentException gets thrown.
      * @param String of name of the node
      */
     public void setName(String name) {
          // validateString throws instead of returning false, so a null or blank name never
          // replaces the current one.
          if (validateString("name", name)) {
               _name = name;
          }
     }

     /**
      * This convenience method validate strings to ensure
      * they have an actual value.
      * @param name of string that is being checked
      * @param content of string to check
      * @return boolean of true if valid
      */
     protected boolean validateString(String name, String content) {

          if (content == null) {
               throw new IllegalArgumentException(name + " is null.");
          }

          // A name made only of whitespace is rejected as blank.
          if (content.trim().length() == 0) {
               throw new IllegalArgumentException(name + " is blank.");
          }

          return true;

     }

    /**
     * Flush the cache if there is one.
     */
    public abstract void flushCache();

   /**
    * Turn on or off the cache settings for the specific node
    * and its implementations.
    * @param doCache boolean that says the node and its children should
    * be cached
    */
    public abstract void setDoCache(boolean doCache);

   /**
    * Update the cache while retaining the cache structure, this would
    * add items to the cache if they havent been added.
    */
    public abstract void updateCache();

     /**
      * Add a TreeNodeModel to this node's children.
      * The list of children is copied before the node is added.
      * @param node The new TreeNodeModel to add to this node's children.
      */
     public synchronized void add(TreeNodeModel node) {
          // Assign to new ArrayList for concurrence.
          ArrayList newlist = (ArrayList) _nodes.clone();
          // Copy-on-write: readers that already hold the old list never see it change while they
          // iterate.
          newlist.add(node);
          _nodes = newlist;
     }

     /**
      * Removes the TreeNode node from the TreeNode children collection.
      * @param node a TreeNodeModel to remove from this TreeNode
      */
     public synchronized void remove(TreeNodeModel node) {
          // This one changes the shared list in place, unlike add.
          _nodes.remove(node);
     }

     /**
      * Return number of children in the node.
      * @return number of children
      */
     public int getChildrenSize() {
          return _nodes.size();
     }

     /**
      * This returns a specific child based
      * on position in the array list.
      * @return the child at the given position
      */
     public TreeNodeModel getChildAt(int position) {
          return (TreeNodeModel) _nodes.get(position);
     }

     /**
      * Returns a boolean value of true if the node has at least one
      * child attachment or subfolder.
      * @return boolean of true if the node has children
      */
     public boolean hasChildren() {
          // This is a flag set by hand and can disagree with the children list; drawing relies on
          // it, not on the list size.
          return _hasChildren;
     }

     /**
      * This will set whether or not the node object has at least one
      * child attachment or subfolder.
      */
     public void setHasChildren(boolean hasChildren) {
          _hasChildren = hasChildren;
     }

     /**
      * This sets the children on the tree node; whether or
      * not there are subfolders or items.
      * @param children ArrayList that is a collection of all child
      * attachments and subfolders.
      */
     public void setChildren(List children) {
          // The cast fails unless children is an ArrayList; the list is kept as given, not copied.
          _nodes = (ArrayList) children;
     }

     /**
      * This gets the child array list.
      * @return ArrayList of all children nodes and attachments.
      */
     public List getChildren() {
          return _nodes;
     }

     /**
      * Get the children of this node which satisfy some filter condition.
      * @param filter Object which implementing classes can cast to accomodate own filtering logic
      * @return List of children which meet the filter criteria.
      */
    public abstract List getChildren(Object filter);

     /**
      * Returns whether this node is the top-most node.
      */
     public boolean isRoot() {
          return _isRoot;
     }

     /**
      * Sets whether this node is the top-most node.
      */
     public void setRoot(boolean boo) {
          _isRoot = boo;
     }

     /**
      * Convenience method to get node from node id, searching the sub nodes recursively.
      */
     public TreeNodeModel getSubNode(int nodeId) {
          // Depth-first search, so the first match in pre-order is returned. The search assumes
          // every child is a TreeNode, and the starting node's own key is never checked.
          TreeNode node = null;
          // Return if match in subnodes.
          ArrayList nodes = (ArrayList) this.getChildren();
          if (nodes != null) {
               int size = nodes.size();
               for (int i = 0; i < size; i++) {
                    node = (TreeNode) nodes.get(i);
                    if (node.getKey() == nodeId) {
                         return node;
                    } else {
                         node = (TreeNode) node.getSubNode(nodeId);
                         if (node != null) {
                              return node;
                         }
                    }
               }
          }
          // No match found.
          return null;
     }

     /**
      * This returns a boolean of true if
      * the node is open or false if its
      * closed.
      * @return boolean of true if node is open
      */
     public boolean isOpen() {
          return _isOpen;
     }

     /**
      * This sets whether or not the node is open
      * or closed.
      */
     public void setOpen(boolean open) {
          _isOpen = open;
     }

     /**
      * Whether the node is a virtual (faux) folder.
      */
     public boolean isVirtual() {
          return _isVirtual;
     }

     /**
      * @see #isVirtual()
      */
     public void setVirtual(boolean virtual) {
          _isVirtual = virtual;
     }

     /**
      * Whether the user is allowed to select this node.
      */
     public boolean getCanSelect() {
          return _canSelect;
     }

     /**
      * @see #getCanSelect()
      */
     public void setCanSelect(boolean canSelect) {
          _canSelect = canSelect;
     }

     /**
      * Returns this node's parent, and null if not yet set.
      * If parent is null, {@link #isRoot} should also be true.
      */
     public TreeNodeModel getParent() {
          return _parent;
     }

     /**
      * Sets this node's parent.
      * If parent is null, {@link #isRoot} should be true.
      */
     public void setParent(TreeNodeModel parent) {
          _parent = parent;
     }

    /**
     * Getter for the queriedForSubNodes flag
     * @return flag
     */
    public boolean getQueriedForSubNodes() {
        return _queriedForSubNodes;
    }

    /**
     * Setter for the queriedForSubNodes flag
     * @param b flag
     */
    public void setQueriedForSubNodes(boolean b) {
        _queriedForSubNodes = b;
    }

     /**
      * This gets all the Icons for the tree node.
      * @return icons TreeNodeIcon
      */
     public TreeNodeIcon getIcon() {
          return _icon;
     }

     /**
      * This sets all the Icons for the tree node.
      * @param icon TreeNodeIcon
      */
     public void setIcon(TreeNodeIcon icon) {
          _icon = icon;
     }

     //===========================
     // Accessors for node fields
     //===========================

     /**
      * Get base properties object, good news is that we can easily see if these are null
      */
     public Object getProperties() {
          return _nodeProps;
     }

     /**
      * Set base properties object, good news is that we can easily see if these are null
      */
     public void setProperties(Object props) {
          _nodeProps = props;
     }

     /**
      * Whethor not the node has a link to call so it can be clicked
      *
      */
     public boolean hasLink() {
          return _hasLink;
     }

     /**
      * Controls if a link to call is shown for this node
      * @param hasLink linking
      */
     public void setHasLink(boolean hasLink) {
          _hasLink = hasLink;
     }

     /**
      * Null when the node was built without a privileges bean.
      */
     public PrivilegesBean getPrivilegesBean() { return _pvBean; }
     
}
