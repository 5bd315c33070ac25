package com.jalnorex.prospect.api.impl.browser.queries;

import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessor;
import com.jalnorex.prospect.api.common.DateTime;
import com.jalnorex.prospect.api.document.Document;
import com.jalnorex.prospect.api.document.DocumentId;
import com.jalnorex.prospect.api.document.DocumentUtil;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * *** !!!WARNING -- DO NOT expose ANY methods on this class that 
 * bypass the existing ACL mechanism!!! ***
 */

public class GetFolderContentsQuery {

    /**
     * ResultProcessor reads these columns by position, so reordering the select list changes which
     * setter gets which value. If the path does not resolve to a 'Folder' document, the subquery
     * yields no row and the outer query returns no rows.
     */
    private static final String SQL =
    "SELECT v.doc_name,\n" +
    "       v.doc_owner,\n" +
    "       v.type_name,\n" +
    "       v.created,\n" +
    "       v.changed,\n" +
    "       v.description,\n" +
    "       v.size_bytes,\n" +
    "       v.mime_type\n" +
    "  FROM pm_browse_document_vw v\n" +
    " WHERE parent_doc_id = (SELECT d.document_id\n" +
    "                          FROM pm_document d,\n" +
    "                               pm_document_type t\n" +
    "                         WHERE d.document_fk = pe_folder.FS_LookupFolderByPath(@folder_abs_path)\n" + 
    "                           AND d.document_type_id = t.document_type_id\n" +
    "                           AND t.document_type_name = 'Folder')";


    /**
     * Retrieves the contents of the specified folder from the database.
     *
     * @param connection database connection
     * @param folderId folder DocumentId representing the folder to get the contents of
     * @return Collection of document objects representing contents of the 
     *                    specified folder
     */
    public static final Collection execute(Connection connection, DocumentId folderId)
    {
        // The null cancelable singleton stands in for a token when the caller has none.
        return execute(connection, folderId, WmNullCancelable.singleton());
    }


    /**
     * Retrieves the contents of the specified folder from the database.
     *
     * @param connection database connection
     * @param folderId folder DocumentId representing the folder to get the contents of
     * @param token canceler object
     * @return Collection of document objects representing contents of the 
     *                    specified folder
     */
    public static final Collection execute(Connection connection, 
                                           DocumentId folderId,
                                           WmCancelable token)
    {
        // collect/construct query parameters
        String folderAbsPath = DocumentUtil.getAbsoluteDocumentPath(folderId);

        // execute the query to fetch the document contents from the database
        WmSqlQuery query = new WmSqlQuery(SQL, token);
        query.bind("folder_abs_path", folderAbsPath);
        // The processor keeps the folder path so each child's id can be built as that path plus
        // the child's name.
        ResultProcessor resultProcessor = new ResultProcessor(folderAbsPath);

        // processResult always returns a List, so this cast holds.
        return (Collection)query.execute(connection, resultProcessor);
    }


// Private nested classes -------------------------

    private static final class ResultProcessor
                            implements WmSqlResultProcessor
    {

        // Ctor
        public ResultProcessor(String folderAbsPath) {
            this.folderAbsPath = folderAbsPath;
        }


        // WmSqlResultProcessor implementation

        public Object processResult(ResultSet rs)
                                   throws SQLException
        {
            // An empty folder or an unresolved path gives an empty list, never null.
            List contents = new LinkedList();

            while( rs.next()) {

                // Construct the document data
                Document doc = new Document();

                // Column 1 is doc_name; the child's id is the parent's absolute path plus that
                // name.
                doc.setId(new DocumentId(this.folderAbsPath, 
                          rs.getString(1)));
                doc.setDocumentType(rs.getString(3));
                Timestamp timestamp = rs.getTimestamp(4);
                // For SQL NULL, getTimestamp returns null and wasNull is true, so the creation
                // time stays unset.
                if( !rs.wasNull()) {
                    doc.setCreationTime(DateTime.fromDate(timestamp));
                }
                timestamp = rs.getTimestamp(5);
                if( !rs.wasNull()) {
                    doc.setModificationTime(DateTime.fromDate(timestamp));
                }
                doc.setDescription(rs.getString(6));
                // getLong returns 0 for a NULL size.
                doc.setSize(rs.getLong(7));
                doc.setMIMEType(rs.getString(8));
                contents.add(doc);
            }

            return contents;
        }


        private String folderAbsPath = null;
    }

}
