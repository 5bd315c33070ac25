/*
 * Lists a folder tree as indented dropdown options. It walks depth-first from a root folder and
 * adds each shown folder before its subfolders. A folder is shown when it is not on the exclusion
 * list and, unless the privileges bean shows all folders, when its user can read it. A hidden
 * folder also hides its whole subtree. Subclasses shape the walk through the protected subfolder
 * and label-prefix hooks.
 */
package com.jalnorex.prospect.web.struts.common;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.ldap.PrivilegesBean;
import com.jalnorex.prospect.enterprise.folder.client.WmFolder;
import com.jalnorex.prospect.enterprise.folder.client.WmFolderManager;
import com.jalnorex.prospect.enterprise.folder.common.WmUser;
import com.jalnorex.prospect.enterprise.folder.impl.core.WmFolderImpl;
import com.jalnorex.prospect.enterprise.folder.impl.core.WmFolderManagerImpl;
import com.jalnorex.prospect.enterprise.folder.wrapper.WmUserKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 *  Select dropdown of a folder tree, with indentation indicating folder level
 */
public class FolderSelect extends Select
{

////////////////////////////////////////////////////////////////////////////////////////////////
//// Static member variables (for use by methods and variables defined after these statements)
////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * @serial
     */
    private static final long serialVersionUID = 2268502075467383660L;

    private static final Log LOG = LogFactory.getLog(FolderSelect.class);

    /**
     * Four non-breaking-space entities, 24 characters, added once per level, so a folder at level
     * 2 gets eight spaces of indent.
     */
    private static final String INDENT_STR     =  "&nbsp;&nbsp;&nbsp;&nbsp;";
    private static final int    INDENT_STR_LEN =  INDENT_STR.length();


////////////////////////////////////////////////////////////////////////////////////////////////
//// Member variables (for use by methods and variables defined after these statements)
////////////////////////////////////////////////////////////////////////////////////////////////

    private transient Log _log;

    protected PrivilegesBean  _pvBean;

    /**
     * Restricted users keyed by name: null when all folders are shown, empty if loading fails.
     */
    private Map _usersMap = null;


////////////////////////////////////////////////////////////////////////////////////////////////
//// Constructor(s)
////////////////////////////////////////////////////////////////////////////////////////////////

    FolderSelect() {
		// Leaves the privileges bean unset, so whoever uses this constructor, such as a subclass
		// constructor, must assign _pvBean before any walk, because the display check reads it.
		super();
        _log = LogFactory.getLog(this.getClass());
	}

    public FolderSelect(WmFolder rootFolder, List wmNodesToExclude, PrivilegesBean pvBean) {
        _log = LogFactory.getLog(this.getClass());
        // Assigned first because loadRestrictedUsers and the walk below both read the bean.
        _pvBean = pvBean;
        loadRestrictedUsers();
        addChildFoldersOf(rootFolder, wmNodesToExclude, 0);
    }

    protected void loadRestrictedUsers() {
        try
        {
            if (!_pvBean.isShowAllFolders())
            {
                WmFolderManager wmFM = WmFolderManagerImpl.getInstance();
                List users = wmFM.getRestrictedUsers(_pvBean.getUserName());
                _usersMap = new HashMap();
                for (int i = 0; i < users.size(); i++)
                {
                    WmUser user = (WmUser)users.get(i);
                    _usersMap.put(user.getName(), user);
                }
            }
        } catch (LocalizedException e)
        {
            _log.error("Got an exception trying to fetch restricted owners: " +
                    e.getLocalizedMessage(), e);
            // A failed fetch is logged and leaves an empty map, so the dropdown still builds.
            _usersMap = new HashMap();
        }
    }

////////////////////////////////////////////////////////////////////////////////////////////////
//// Accessors
////////////////////////////////////////////////////////////////////////////////////////////////

    public void setRootFolder(WmFolder rootFolder, List wmNodesToExclude) {
        if (LOG.isDebugEnabled()) LOG.debug("setRootFolder with rootFolder=" + rootFolder +
                                            " wmNodesToExclude=" + wmNodesToExclude);
        clear();
        addChildFoldersOf(rootFolder, wmNodesToExclude, 0);
    }

////////////////////////////////////////////////////////////////////////////////////////////////
//// Instance Methods
////////////////////////////////////////////////////////////////////////////////////////////////

    protected final void addChildFoldersOf(WmFolder folder, List wmNodesToExclude,
                                           int indentLevel)
    {
        // Returning here skips the folder and all its descendants, since children are only visited
        // further down.
        if (!shouldDisplayFolderName(folder, wmNodesToExclude))
        {
            return;
        }

        String folderLabel = createIndentedFolderLabel(folder, indentLevel);

        // The key's id string becomes the option value and the folder the attached object, which
        // getSelectedPath reads back.
        addOption(folderLabel, folder.getKey().fetchIdAsString(), folder);

        List childFolders = null;
        try
        {
            if (shouldDisplaySubFolders(folder))
            {
                childFolders = folder.getSubfolders();
            }
            else
            {
                childFolders = Collections.EMPTY_LIST;
            }
        }
        catch (LocalizedException e)
        {
            _log.error("Got an exception trying to fetch child folders: " +
                       e.getLocalizedMessage(), e);
            // A failed subfolder fetch is logged and treated as having no children, so the folder
            // still appears as a leaf.
            childFolders = new ArrayList();
        }
        int childFolderCount = childFolders.size();

        for (int i=0; i<childFolderCount; i++)
        {
            WmFolder childFolder = (WmFolder)childFolders.get(i);
            addChildFoldersOf(childFolder, wmNodesToExclude, indentLevel+1);
        }
    }

    protected boolean shouldDisplaySubFolders(WmFolder folder) {
        return true;
    }

    protected boolean shouldDisplayFolderName(WmFolder folder, List wmNodesToExclude)
    {
        boolean shouldDisplay = true;

        // Exclusion only clears the flag; the readability branch below can return false but never
        // shows an excluded folder again.
        if (wmNodesToExclude != null && wmNodesToExclude.contains(folder))
        {
            shouldDisplay = false;
        }

        if (!_pvBean.isShowAllFolders())
        {
           // With restricted display, the folder must be a WmFolderImpl or this cast throws
           // ClassCastException.
           WmFolderImpl folderImpl = (WmFolderImpl) folder;
            // Private folders skip the readability check and keep the exclusion result. Other
            // folders show only if readable by the bean's user name, and a failed check hides
            // them.
            if (!folderImpl.isPrivate())
            {
                try {
                    if (folder.isReadable(new WmUserKey(_pvBean.getUserName()))) {
                        return shouldDisplay;
                    }
                    return false;
                } catch (LocalizedException e) {
                    _log.error("Got an exception while check folder.isReadable", e);
                    return false;
                }
            }
        }

        return shouldDisplay;
    }

    private String createIndentedFolderLabel(WmFolder folder, int indentLevel)
    {
        String folderName = folder.getName();

        // The capacity covers the indent and name only, so a non-empty prefix makes the buffer
        // grow.
        StringBuffer folderLabel =
            new StringBuffer(INDENT_STR_LEN * indentLevel + folderName.length());

        // The prefix goes before the indent, so subclass markers line up at the left while the
        // names stay indented.
        folderLabel.append(getLabelPrefixToIndent(folder));

        for (int i=0; i<indentLevel; i++)
        {
            folderLabel.append(INDENT_STR);
        }

        folderLabel.append(folderName);

        return folderLabel.toString();
    }

    protected String getLabelPrefixToIndent(WmFolder folder) {
        return "";
    }

    protected String getLabelSuffix(WmFolder folder) {
        return "";
    }

    public String getSelectedPath() {

        WmFolder folder = (WmFolder) getSelectedOptionObject();
        if (folder == null) return "";

        StringBuffer path = new StringBuffer();

        // Prepends each name while walking up parents, stopping at a null parent or a folder named
        // ROOT. Selecting Q1 under ROOT/Sales gives "/Sales/Q1", and selecting ROOT gives an empty
        // string.
        while (folder != null && !"ROOT".equals(folder.getName())) {
            path.insert(0, "/" + folder.getName());
            folder = folder.getParent();
        }

        return path.toString();
    }
}
