/*
 * Writes name/value properties onto a document, either one at a time through set_property or in
 * bulk. The bulk merge and replace paths resolve the document's numeric id, batch-insert every
 * property into pm_doc_properties_tmp, and then call a parameterless procedure that works from
 * that table. The insert must therefore come first and use the same connection. Merge and replace
 * differ only in which procedure they call, and the overloads without a cancelable pass null.
 */
package com.jalnorex.prospect.api.impl.browser.queries;

import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.sql.WmSqlBatchUpdate;
import com.jalnorex.common.util.sql.WmSqlCall;
import com.jalnorex.prospect.api.document.DocumentId;
import com.jalnorex.prospect.api.document.DocumentProperty;

import java.sql.Connection;
import java.sql.Types;

public class UpdateDocumentPropertiesQuery
{

    private static final String BULK_INSERT_SQL =
        "INSERT INTO pm_doc_properties_tmp \n"
        + "           (document_id, name, value)\n"
        + "    VALUES (@doc_id, @prop_name, @prop_value)";

    private static final String BULK_MERGE_SQL =
        "{ call pe_browser_api.merge_properties }";

    private static final String BULK_REPLACE_SQL =
        "{ call pe_browser_api.replace_properties }";

    private static final String SINGLE_UPDATE =
        "{ call pe_browser_api.set_property(@path, @name, @prop_name, @prop_value) }";


    public static void execute(Connection connection, DocumentId documentId, String name, String value)
    {
        execute(connection, documentId, name, value, null);
    }

    public static void execute(Connection connection, DocumentId documentId, String name, String value, WmCancelable cancelable)
    {
        WmSqlCall call = new WmSqlCall(SINGLE_UPDATE, cancelable);

        call.bind("path", documentId.getPath());
        call.bind("name", documentId.getName());

        // The name check runs after path and name are bound but before execution, so a null or
        // empty property name fails without reaching the database.
        if(name == null || name.length() == 0)
        {
            throw new IllegalArgumentException("name");
        }

        call.bind("prop_name", name);

        if(value != null)
        {
            call.bind("prop_value", value);
        }
        else
        {
            // A null value is sent as a typed SQL NULL instead of being skipped, so prop_value is
            // bound on both branches.
            call.bindNull("prop_value", Types.VARCHAR);
        }

        call.execute(connection);
    }


    public static void executeBulkMerge(Connection connection, DocumentId documentId, DocumentProperty[] properties)
    {
        executeBulkMerge(connection, documentId, properties, null);
    }

    public static void executeBulkMerge(Connection connection, DocumentId documentId, DocumentProperty[] properties, WmCancelable cancelable)
    {
        // A null or empty array does nothing: there is no id lookup, no insert and no procedure
        // call.
        if(properties != null && properties.length > 0)
        {
            insertTempValues(connection, documentId, properties, cancelable);

            WmSqlCall call = new WmSqlCall(BULK_MERGE_SQL, cancelable);

            call.execute(connection);
        }
    }


    public static void executeBulkReplace(Connection connection, DocumentId documentId, DocumentProperty[] properties)
    {
        executeBulkReplace(connection, documentId, properties, null);
    }

    public static void executeBulkReplace(Connection connection, DocumentId documentId, DocumentProperty[] properties, WmCancelable cancelable)
    {
        // Same guard as the merge path, so an empty array leaves the document's existing
        // properties untouched.
        if(properties != null && properties.length > 0)
        {
            insertTempValues(connection, documentId, properties, cancelable);

            WmSqlCall call = new WmSqlCall(BULK_REPLACE_SQL, cancelable);

            call.execute(connection);
        }
    }


    private static void insertTempValues(Connection connection, DocumentId documentId, DocumentProperty[] properties, WmCancelable cancelable)
    {
        // The id is looked up once and bound into every batch row.
        int docId = GetDocumentIdQuery.execute(connection, documentId, cancelable);

        WmSqlBatchUpdate update =
        	new WmSqlBatchUpdate(BULK_INSERT_SQL, cancelable);

        for(int i=0; i<properties.length;i++)
        {
            update.bind("doc_id", docId);

            String name = properties[i].getName();

            if(name == null || name.length() == 0)
            {
                // A blank name aborts with its index, for example "properties[2].name", before the
                // batch is executed.
                throw new IllegalArgumentException("properties[" + i + "].name");
            }

            update.bind("prop_name", properties[i].getName());

            String value = properties[i].getValue();

            if(value != null)
            {
                update.bind("prop_value", value);
            }
            else
            {
                update.bindNull("prop_value", Types.VARCHAR);
            }

            update.bindBatch();
        }

        update.execute(connection);
    }

}
