package com.jalnorex.prospect.enterprise.folder.client;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.folder.wrapper.WmUserKey;

import java.util.Properties;

/**
 * Common view of folders and documents in the tree; implementations must be mutually comparable.
 */
public interface WmNode extends Comparable
{
	/**
	 * Returns the key for this node.
	 */
	public WmKey getKey();

	/**
	 * Returns the key to the foreign key associated with this node.
	 */
	public WmKey getForeignKey();

	/**
	 * Return the name of this folder.
	 * 
	 * @return The name of this folder.
	 */
	public String getName();

	/**
	 * Returns the type of this folder (public, private, admin).
	 * 
	 * @return The type of this folder.
	 */
	public String getType();

	/**
	 * Return a properties object for this folder/document. These are keyed on
	 * the description within un_string_values.
	 * 
	 * @return A Properties object.
	 */
	public Properties getProperties();

	/**
	 * Return the parent of this folder.
	 * 
	 * @return The parent of this folder, or null if this folder is the top
	 *         folder.
	 */
	WmFolder getParent();

	/**
	 * Return whether this folder is readable by the given user.
	 * 
	 * @param userKey The key of the user requesting read-access to the
	 *           object.
	 * @return A boolean indicating whether read-access has been granted.
	 */
	boolean isReadable(WmUserKey userKey) throws LocalizedException;

	/**
	 * Return whether this folder is writable by the given user.
	 * 
	 * @param userKey The key of the user requesting write-access to the
	 *           object.
	 * @return A boolean indicating whether write-access has been granted.
	 */
	boolean isWritable(WmUserKey userKey) throws LocalizedException;

	/**
	 * Return whether the permissions on this Node can be edited.
	 * 
	 * @param user The key of the user requesting modification of permissions.
	 * @return A boolean indicating whether modification is allowed.
	 */
	public boolean canEditPermissions(WmUserKey user) throws LocalizedException;
	
	/**
	 * Remote nodes are those pulled from imports, rather than those living in records like
	 * all the public nodes are.
	 * 
	 * @return true is this is a remote node, false is it's a regular node.
	 */
	boolean isRemote();
	
	/**
	 * Private root nodes are considered private. Non-root nodes aren't.
	 * 
	 * @return true if this is a private root node, false if not.
	 */
	boolean isPrivate();
	
	/**
	 * Retrieves a String represenation of where this node is located in the hierarchy.
	 */
	String getPath();
	
	/**
	 * Obtain the path to the parent of this node.
	 */
	String getFolderPath();
}
