package com.jalnorex.prospect.web.common.treeview;

import java.util.List;

/**
 * An interface to a single node inside a {@link Tree}.
 * Each node can have any number of subnodes and attachments.
 *
 */
public interface TreeNodeModel {

     /**
      * Get base properties object, good news is that we can easily see if these are null
      */
     public Object getProperties();

     /**
      * Set base properties object, good news is that we can easily see if these are null
      */
     public void setProperties(Object props);

     /**
      * Returns a boolean value of true if the node has at least one
      * child attachment or subfolder.
      * @return boolean of true if the node has children
      */
     public boolean hasChildren();

    /**
     * This sets the children on the tree node; whether or
     * not there are subfolders or items.
     * @param children ArrayList that is a collection of all child
     * attachments and subfolders.
     */
    public void setChildren(List children);

    /**
     * This gets the child array list.
     * @return ArrayList of all children nodes and attachments.
     */
    public List getChildren();

    /**
     * This gets the child array list which satisfy the filter condition.
     * @param filter Object to filter the child nodes
     * @return List of children which meet the filter criteria.
     */
    public List getChildren(Object filter);

     /**
      * This returns a boolean of true if
      * the node is open or false if its
      * closed.
      * @return boolean of true if node is open
      */
     public boolean isOpen();

     /**
      * This sets whether or not the node is open
      * or closed.
      */
     public void setOpen(boolean open);

     /**
      * This gets the name of the tree node.
      * @return String of name of the node
      */
     public String getName();

     /**
      * This will set the node object name.
      * @param String of name of the node
      */
     public void setName(String name);

     /**
      * This gets the primary key on the tree node.
      * @return KEY for this node
      */
     public int getKey();

     /**
      * This set the primary key for the tree node.
      */
     public void setKey(int key);

     /**
      * Returns whether this node is the top-most node.
      */
     public boolean isRoot();

     /**
      * Sets whether this node is the top-most node.
      */
     public void setRoot(boolean root);

     /**
      * Whether the node is a virtual (faux) folder.
      */
     public boolean isVirtual();

     /**
      * @see #isVirtual()
      */
     public void setVirtual(boolean virtual);

     /**
      * Whether the user is allowed to select this node.
      */
     public boolean getCanSelect();

     /**
      * @see #getCanSelect()
      */
     public void setCanSelect(boolean canSelect);

     /**
      * Returns this node's parent, and null if not yet set.
      * If parent is null, {@link #isRoot} should also be true.
      */
     public TreeNodeModel getParent();

     /**
      * Sets this node's parent.
      * If parent is null, {@link #isRoot} should be true.
      */
     public void setParent(TreeNodeModel parent);

     /**
      * This gets all the Icons for the tree node.
      * @return icons TreeNodeIcon
      */
     public TreeNodeIcon getIcon();

     /**
      * This sets all the Icons for the tree node.
      * @param icons TreeNodeIcon
      */
     public void setIcon(TreeNodeIcon icons);

     /**
      * Whethor not the node has a link to call so it can be clicked
      *
      **/
     public boolean hasLink();

     /**
      * Controls if a link to call is shown for this node
      * @param hasLink linking
      */
     public void setHasLink(boolean hasLink);

}
