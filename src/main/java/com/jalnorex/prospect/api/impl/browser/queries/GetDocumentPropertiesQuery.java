/*
 * Reads a document's name/value properties, ordered by name, either into a fresh array or directly
 * into a Document. Two SQL variants select the document by numeric id or by resolving path and
 * name in the database. ReadingResultProcessor collects rows into a list for executeRead, while
 * UpdatingResultProcessor copies each row onto the given Document and returns nothing. Overloads
 * without a cancelable delegate to the ones that take one.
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

public class GetDocumentPropertiesQuery
{
	private static final String ID_SQL =
	"SELECT name, value\n" +
	"   FROM pm_doc_properties\n" +
	"  WHERE document_id = @doc_id\n" +
	"  ORDER BY name ASC";
	
	private static final String PATH_SQL =
	"SELECT name, value\n" +
	"   FROM pm_doc_properties\n" +
	"  WHERE document_id = pe_browser_api.get_doc_id(@path, @name)\n" +
	"  ORDER BY name ASC";
  
  /**
   * Shared by every executeRead call; it keeps no state between calls.
   */
  private static final WmSqlResultProcessor _rp = new ReadingResultProcessor(); 
  
  private static final class ReadingResultProcessor implements WmSqlResultProcessor
  {
    private static final int NAME  = 1;
    private static final int VALUE = 2;
    
    public Object processResult(ResultSet rs) throws SQLException
    { 
	  // Rows with a NULL name are still added here, unlike in the updating processor.
	  List ap = new LinkedList() ; 
		
      while (rs.next())
      {
        DocumentProperty prop = new DocumentProperty();
        prop.setName(rs.getString(NAME));
        prop.setValue(rs.getString(VALUE));
	  	ap.add(prop) ;
      }       
      
      return ap;
    }
  }
  
  private static final class UpdatingResultProcessor implements WmSqlResultProcessor
  {
    Document doc = null;
        
    private static final int NAME  = 1;
    private static final int VALUE = 2;
        
    
    public UpdatingResultProcessor(Document doc)
    {
        // Rejecting null at construction makes the id-based execute fail before its query runs.
        if (doc == null)
        {
            throw new IllegalArgumentException("doc");
        }
        
        this.doc = doc;
    }
    
    public Object processResult(ResultSet rs) throws SQLException
    { 
      while (rs.next())
      {
        String name = rs.getString(NAME);
      
        // A row whose name is NULL is skipped, so no property is set under a null name.
        if (!rs.wasNull())
        {
          String value    = rs.getString(VALUE);
          doc.setProperty(name, value);        
        }
      }       
      
      // Results live on the Document, so callers of execute ignore the return value.
      return null;
    }
  }
  
  public static final void execute(Connection dbc, int doc_id, Document doc)
  {
    execute(dbc, doc_id, doc, WmNullCancelable.singleton()); 
  }
      
  /**
   * Called by GetDocumentDetailsQuery with the id it has already resolved.
   */
  public static final void execute(Connection dbc, int doc_id, Document doc, WmCancelable cancelable) {
      WmSqlQuery pq = new WmSqlQuery(ID_SQL, cancelable) ; 
      pq.bind("doc_id", doc_id) ;
      pq.execute(dbc, new UpdatingResultProcessor(doc)) ; 
  }
  
  public static final void execute(Connection dbc, Document doc)
  {
    execute(dbc, doc, WmNullCancelable.singleton());  
  }
  
  /**
   * The document's own id supplies the path and name, so doc must carry a DocumentId.
   */
  public static final void execute(Connection dbc, Document doc, WmCancelable cancelable)
  {
    WmSqlQuery pq = new WmSqlQuery(PATH_SQL, cancelable);
    pq.bind("path", doc.getId().getPath());
    pq.bind("name", doc.getId().getName());
    
    pq.execute(dbc, new UpdatingResultProcessor(doc));
  }
  
  public static final DocumentProperty[] executeRead(Connection dbc, DocumentId docLocation)
  {
    return executeRead(dbc, docLocation, null);
  }
    
  public static final DocumentProperty[] executeRead(Connection dbc, DocumentId docLocation, WmCancelable cancelable)
  {
    WmSqlQuery pq = new WmSqlQuery(PATH_SQL, cancelable); 
    // Binds the @path and @name placeholders used by PATH_SQL.
    pq.bind("path", docLocation.getPath());
    pq.bind("name", docLocation.getName());
    List al = (List) pq.execute(dbc, _rp);
    // toArray fills the presized array and returns it; no rows give an empty array.
    DocumentProperty[] ap = new DocumentProperty[al.size()];
    return (DocumentProperty[]) al.toArray(ap);
  }
}
