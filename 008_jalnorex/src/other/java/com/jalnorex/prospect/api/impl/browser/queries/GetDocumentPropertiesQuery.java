/*
 * Reads the name/value rows of one document's properties from pm_doc_properties, sorted by name,
 * with the document found either by path and name (resolved in SQL through
 * pe_browser_api.get_doc_id) or by its numeric id. The execute overloads write each row into an
 * existing Document through UpdatingResultProcessor and return nothing. The executeRead overloads
 * instead gather the rows into a new DocumentProperty array through the shared
 * ReadingResultProcessor. Overloads without a cancelable argument delegate to the fuller ones.
 */
package com.jalnorex.prospect.api.impl.browser.queries;

import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessor;
import com.jalnorex.prospect.api.document.Document;
import com.jalnorex.prospect.api.document.DocumentId;
import com.jalnorex.prospect.api.document.DocumentProperty;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.LinkedList;
import java.util.List;

/**
 * Updates a document with the SQL properties metadata stored in the PM_DOC_PROPERTIES table and nothing else.
 * 
 *
 */
public class GetDocumentPropertiesQuery
{
    /**
     * Sorting by name ascending means properties arrive in name order, for example "author" before
     * "title".
     */
    private static final String ID_SQL = 
          "SELECT name, value\n"
        + "   FROM pm_doc_properties\n"
        + "  WHERE document_id = @doc_id\n"
        + "  ORDER BY name ASC";
    private static final String PATH_SQL =
          "SELECT name, value\n"
        + "   FROM pm_doc_properties\n"
        + "  WHERE document_id = pe_browser_api.get_doc_id(@path, @name)\n"
        + "  ORDER BY name ASC";
    
    public static final void execute(final Connection connection, final Document docToUpdate)
    {
        // WmNullCancelable.singleton() stands in for a caller that has no cancel handle.
        execute(connection, docToUpdate, WmNullCancelable.singleton());
    }
    
    public static final void execute(final Connection connection,
                                     final Document docToUpdate,
                                     final WmCancelable cancelable)
    {
        // docToUpdate must be non-null with its id set, because getId() is called here before
        // UpdatingResultProcessor's own null check runs.
        WmSqlQuery query = new WmSqlQuery(PATH_SQL, cancelable);
        query.bind("path", docToUpdate.getId().getPath());
        query.bind("name", docToUpdate.getId().getName());
        query.execute(connection, new UpdatingResultProcessor(docToUpdate));
    }

    public static final void execute(final Connection connection,
                                     final int docId,
                                     final Document docToUpdate)
    {
        execute(connection, docId, docToUpdate, WmNullCancelable.singleton());
    }
    
    public static final void execute(final Connection connection,
                                     final int docId,
                                     final Document docToUpdate,
                                     final WmCancelable cancelable)
    {
        // The processor's return value is dropped; the only effect is the setProperty calls made
        // on docToUpdate.
        WmSqlQuery query = new WmSqlQuery(ID_SQL, cancelable);
        query.bind("doc_id", docId);
        query.execute(connection, new UpdatingResultProcessor(docToUpdate));
    }
    
    /**
     * Reads just the document's metadata properties table and nothing
     * more into a Java structure.
     */
    public static final DocumentProperty[] executeRead(final Connection connection,
                                                       final DocumentId docId)
    {
        // This passes null as the cancelable rather than WmNullCancelable.singleton().
        return executeRead(connection, docId, null);
    }
    
    /**
     * Reads just the document's metadata properties table and nothing
     * more into a Java structure.
     */
    public static final DocumentProperty[] executeRead(final Connection connection,
                                                       final DocumentId docId,
                                                       final WmCancelable cancelable)
    {
        WmSqlQuery query = new WmSqlQuery(PATH_SQL, cancelable);
        query.bind("path", docId.getPath());
        query.bind("name", docId.getName());
        // _rp has no fields and builds a fresh list on each call, so one instance serves every
        // call.
        List l = (List) query.execute(connection, _rp);
        return (DocumentProperty[])
               l.toArray(new DocumentProperty[l.size()]);
    }
    
    /**
     * Sets the collected properties directly into the document.
     */
    private static final class UpdatingResultProcessor implements WmSqlResultProcessor
    {
        Document doc = null;
        
        public UpdatingResultProcessor(Document doc) {
            // A null doc is rejected at construction, so the failure appears before any query row
            // is read.
            if (doc == null) throw new IllegalArgumentException("doc");
            this.doc = doc;
        }
        public Object processResult(final ResultSet rs) throws SQLException
        {
            while (rs.next())
            {
                String name = rs.getString(1);
                // Rows whose name column is SQL NULL are skipped. A null value is still passed to
                // setProperty.
                if (!rs.wasNull())
                {
                    String value = rs.getString(2);
                    doc.setProperty(name, value);
                }
            }
            // Returns null because the results already live in doc.
            return null;
        }
    }
    
    /**
     * Collects the results of the properties query.
     */
    private static final class ReadingResultProcessor implements WmSqlResultProcessor
    {
        public Object processResult(final ResultSet rs) throws SQLException
        {
            List props = new LinkedList();
            while (rs.next())
            {
                DocumentProperty prop = new DocumentProperty();
                // Unlike UpdatingResultProcessor, this keeps rows with a null name.
                prop.setName(rs.getString(1));
                prop.setValue(rs.getString(2));
                props.add(prop);
            }
            return props;
        }
    }
    
    /**
     * The field is declared last but is set during class initialization, before any static method
     * can use it.
     */
    private static final WmSqlResultProcessor _rp = new ReadingResultProcessor();
}
