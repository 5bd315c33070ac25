/*
 * Extends the folder dropdown so each label starts with a read/write marker for a given user.
 * Unreadable folders still appear but are not expanded. The constructor relies on the implicit
 * no-argument superclass constructor for logging. It then sets the bean and the user key before
 * loading users and walking the tree, because both overridden hooks read the user key during the
 * walk.
 */
package com.jalnorex.prospect.web.struts.common;

import com.jalnorex.prospect.enterprise.api.ldap.PrivilegesBean;
import com.jalnorex.prospect.enterprise.folder.client.WmFolder;
import com.jalnorex.prospect.enterprise.folder.wrapper.WmUserKey;
import com.jalnorex.prospect.web.common.util.NodeHelper;

import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class FolderSelectReadWrite extends FolderSelect
{
    private static final Log _log = LogFactory.getLog(FolderSelectReadWrite.class);

    private WmUserKey _userKey;

    private static final String LEFT_DELIMITER = "(";
    private static final String RIGHT_DELIMITER = ")";
    private static final String READ_WRITE_SEPARATOR = "/";

    private static final String READ_SYMBOL = "r";
    private static final String WRITE_SYMBOL = "w";
    private static final String NO_PERMISSION = "-";

    /**
     * Built from the symbols above, the markers are "(r/w)", "(r/-)", "(-/w)" and "(-/-)".
     */
    private static final String READ_WRITE = buildReadWriteSymbol(READ_SYMBOL, WRITE_SYMBOL);
    private static final String READ_ONLY = buildReadWriteSymbol(READ_SYMBOL, NO_PERMISSION);
    private static final String WRITE_ONLY = buildReadWriteSymbol(NO_PERMISSION, WRITE_SYMBOL);
    private static final String CANT_TOUCH_THIS =
            buildReadWriteSymbol(NO_PERMISSION, NO_PERMISSION);


    public FolderSelectReadWrite(WmFolder rootFolder, List wmNodesToExclude,
                                 String userName, PrivilegesBean pvBean)
    {
        _pvBean = pvBean;
        // The markers use this user name, while the inherited display check uses the bean's user
        // name.
        _userKey = new WmUserKey(userName);
        loadRestrictedUsers();
        addChildFoldersOf(rootFolder, wmNodesToExclude, 0);
    }

    protected boolean shouldDisplaySubFolders(WmFolder folder)
    {
        // An unreadable folder is still listed with its marker, but its subfolders are never
        // fetched.
        if (!isFolderReadable(folder))
        {
            return false;
        }

        return super.shouldDisplaySubFolders(folder);
    }

    protected String getLabelPrefixToIndent(WmFolder folder)
    {
        // Both permissions are checked for every folder. A readable, non-writable folder at level
        // 1 is labelled "(r/-)", then four spaces, then its name.
        boolean isFolderWritable = isFolderWritable(folder);
        boolean isFolderReadable = isFolderReadable(folder);
        if (isFolderReadable)
        {
            if (isFolderWritable)
            {
                return READ_WRITE;
            }
            else
            {
                return READ_ONLY;
            }
        }
        else
        {
            if (isFolderWritable)
            {
                return WRITE_ONLY;
            }
            else
            {
                return CANT_TOUCH_THIS;
            }
        }
    }

    private static String buildReadWriteSymbol(String readSymbol, String writeSymbol)
    {
        StringBuffer readWriteSymbol = new StringBuffer();
        return readWriteSymbol.append(LEFT_DELIMITER).append(readSymbol).append(READ_WRITE_SEPARATOR).
                append(writeSymbol).append(RIGHT_DELIMITER).toString();
    }

    private boolean isFolderReadable(WmFolder folder)
    {
        return NodeHelper.isReadable(folder, _userKey);
    }

    private boolean isFolderWritable(WmFolder folder)
    {
        return NodeHelper.isWritable(folder, _userKey);
    }
}
