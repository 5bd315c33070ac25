package com.jalnorex.common.model;

/**
 * Renders the nodes of a TreeNode tree as text.
 */
public interface TreeNodeWriter
{
	/**
	 * Returns the text for node n.
	 */
	public String node ( TreeNode n );
}
