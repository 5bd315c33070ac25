package com.jalnorex.prospect.web.struts.browse;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.ldap.PrivilegesBean;
import com.jalnorex.prospect.enterprise.folder.client.WmFolder;
import com.jalnorex.prospect.enterprise.folder.client.WmFolderManager;
import com.jalnorex.prospect.enterprise.folder.exception.BadKeyException;
import com.jalnorex.prospect.enterprise.folder.impl.core.WmFolderManagerImpl;
import com.jalnorex.prospect.enterprise.folder.wrapper.WmUserKey;
import com.jalnorex.prospect.web.struts.common.FolderSelect;

import java.rmi.RemoteException;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Folder chooser for a move, rooted at the private, public or admin root depending on the override
 * value.
 */
public class MoveDestinationSelect extends FolderSelect
{
	private static WmFolderManager FOLDER_MANAGER = WmFolderManagerImpl.getInstance();
	private static Log LOG = LogFactory.getLog(MoveDestinationSelect.class);
    
    //determines which root the folder choices are displayed from
    public static int DESTINATION_FOLDER_NO_OVERRIDE=0;
    public static int DESTINATION_FOLDER_PUBLIC_OVERRIDE=1;
    public static int DESTINATION_FOLDER_ADMIN_OVERRIDE=2;

	/**
	 * Folder select rooted at the user's private root.
	 * 
	 * @param userKey key of the user whose private root is used
	 *       
	 * @param wmNodesToExclude list of WmFolders to exclude from the FolderTree
	 * 
	 * @param pvBean privileges of the user
	 * 
	 */
	public MoveDestinationSelect( WmUserKey userKey, List wmNodesToExclude, PrivilegesBean pvBean )
        throws RemoteException, BadKeyException
        
	{
		// With no override the root is always the user's private root.
		super(rootFolderForMoveDestination(userKey,DESTINATION_FOLDER_NO_OVERRIDE), wmNodesToExclude, pvBean);
	}
	
	
	public MoveDestinationSelect( WmUserKey userKey,
                                  List wmNodesToExclude,
                                  int destinationFolderOverride,
                                  PrivilegesBean pvBean )
        throws RemoteException, BadKeyException
        
	{
		super(rootFolderForMoveDestination(userKey,destinationFolderOverride), wmNodesToExclude, pvBean);
	}

    
    /**
     * Figures out what type of root we should pass to FolderSelect
     * @param destinationOverride public override returns the public root, admin override the admin root,
     *                            otherwise the user's private root
     * @return the root folder, or null if it could not be fetched
     */
    private static WmFolder rootFolderForMoveDestination(WmUserKey userKey, int destinationOverride)
        throws RemoteException, BadKeyException
    {
        // Public override picks the public root; every other value goes to getPrivateRoot, which
        // picks the private root only for NO_OVERRIDE.
        WmFolder rootFolder  = destinationOverride==DESTINATION_FOLDER_PUBLIC_OVERRIDE ? 
                               getPublicRoot() : 
                               getPrivateRoot( userKey, destinationOverride );
        
        // May be null when the fetch failed; that null is passed on to FolderSelect.
        return rootFolder;
    } 

    
    /**
     * Returns null instead of throwing when the manager raises a LocalizedException, and logs the
     * error.
     */
    public static WmFolder getPublicRoot()
    {
        try
        {
            return FOLDER_MANAGER.getPublicRoot();
        }
        catch ( LocalizedException e )
        {
            LOG.error("Unable to fetch public root due to error: " + e.getLocalizedMessage(), e);
            return null;
        }
    }
    
    public static WmFolder getPrivateRoot( WmUserKey userKey, int destinationOverride )
    {
        try
        {
            // For any nonzero value, including the public value, this returns the admin root.
            if ( destinationOverride == DESTINATION_FOLDER_NO_OVERRIDE )
            {
                return FOLDER_MANAGER.getPrivateRoot( userKey );
            }
            else
            {
                return FOLDER_MANAGER.getAdminRoot();
            }
        }
        catch ( LocalizedException e )
        {
            // The user key is put in the log so the failed lookup can be traced; the caller gets
            // null.
            LOG.error("Unable to fetch private root for user key '" + userKey + "' due to error: " + e.getLocalizedMessage(), e);
            return null;
        }
    }
}
