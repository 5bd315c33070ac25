package com.jalnorex.common.model;

import java.util.Iterator;

/**
 * A node of a named tree: it knows its parent and children, its name and its fully
 * distinguished name (the names from the root down), and writes itself through a
 * TreeNodeWriter.
 */
public interface TreeNode
{
	public void setParent ( TreeNode n );

	public void addChild ( TreeNode c );

	/**
	 * @return the child equal to key, or null
	 */
	public TreeNode findChild ( Object key );

	public TreeNode parent ();

	/**
	 * @return an Iterator over the children
	 */
	public Iterator iterator ();

	public String name ();

	public String fdn ();

	/**
	 * Like fdn, joining the names from the root down with the given separator.
	 */
	public String fdn ( String separator );

	public String write ( TreeNodeWriter writer );
}
