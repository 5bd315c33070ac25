/*
 * Stores a folder's retention settings by invoking the pe_browser_api.update_folder_retention
 * database procedure. The folder is identified by its path and name, and the two boolean settings
 * are bound as "Y"/"N" strings. One overload passes the shared WmNullCancelable singleton; the
 * other lets the caller supply a WmCancelable.
 */
package com.jalnorex.prospect.api.impl.browser.queries;

import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.sql.WmSqlCall;
import com.jalnorex.prospect.api.document.DocumentId;

import java.sql.Connection;

/**
 * Update the retention values on a folder.
 */
public class UpdateFolderRetentionQuery {

    /**
     * Uses the JDBC call syntax with named placeholders. Each name bound in execute matches a
     * placeholder without its leading @.
     */
    private static final String SQL =
            "{call pe_browser_api.update_folder_retention(@folder_path, @folder_name, @retention_days, @retain_folder, @inherit_retention)}";

    /**
     * Update the retention values on a folder.
     */
    public static void execute(Connection connection, DocumentId folderId, int retentionDays, boolean retainFolder, boolean inheritRetention) {
        // Hands over the WmNullCancelable singleton so callers that have no WmCancelable can still
        // use the full overload.
        execute(connection, folderId, retentionDays, retainFolder, inheritRetention, WmNullCancelable.singleton());
    }

    /**
     * Update the retention values on a folder.
     */
    public static void execute(Connection connection, DocumentId folderId, int retentionDays, boolean retainFolder, boolean inheritRetention, WmCancelable cancelable) {
        // The DocumentId is split into its path and name, so folderId must not be null.
        WmSqlCall call = new WmSqlCall(SQL, cancelable);
        call.bind("folder_path", folderId.getPath());
        call.bind("folder_name", folderId.getName());
        call.bind("retention_days", retentionDays);
        // The procedure expects flag strings rather than booleans, so retainFolder=true binds "Y"
        // and false binds "N".
        call.bind("retain_folder", retainFolder ? "Y" : "N");
        call.bind("inherit_retention", inheritRetention ? "Y" : "N");
        call.execute(connection);
    }
}
