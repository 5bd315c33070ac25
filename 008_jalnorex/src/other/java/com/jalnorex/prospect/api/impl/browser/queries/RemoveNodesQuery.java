/*
 * Deletes a set of documents through a stored procedure that reads a temporary table. execute
 * batch-inserts each path and name into pm_doc_remove_tmp, calls delete_documents with the
 * caller's user name, and then reads path and name back from the same table. Each returned row is
 * mapped to the matching DocumentId from the input. All three steps use the same connection, and
 * the insert must run before the call.
 */
package com.jalnorex.prospect.api.impl.browser.queries;

import com.jalnorex.common.util.WmCancelable;
import com.jalnorex.common.util.WmNullCancelable;
import com.jalnorex.common.util.sql.WmSqlBatchUpdate;
import com.jalnorex.common.util.sql.WmSqlCall;
import com.jalnorex.common.util.sql.WmSqlQuery;
import com.jalnorex.common.util.sql.WmSqlResultProcessor;
import com.jalnorex.prospect.api.document.DocumentId;
import com.jalnorex.prospect.api.impl.CallerPrincipal;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RemoveNodesQuery
{	
	private static final String BULK_INSERT_SQL =
	        "INSERT INTO pm_doc_remove_tmp \n" + 
	        "           (id, path, name)\n" + 
	        "    VALUES (@id, @path, @name)";

	private static final String SQL = "{call pe_browser_api.delete_documents(@user)}"; 

	public static final String RESULT_SQL = "SELECT path, name from pm_doc_remove_tmp";
	
	public static DocumentId[] execute(Connection connection, DocumentId[] documentId, CallerPrincipal caller) 
	{		
		return execute(connection, documentId, caller, WmNullCancelable.singleton());
	}
	
	public static DocumentId[] execute(Connection connection, DocumentId[] documentId, CallerPrincipal caller, WmCancelable cancelable)
	{
		WmSqlCall procCall = new WmSqlCall(SQL, cancelable);
		procCall.bind("user", caller.getUserName());
		
		insertTempValues(connection, documentId, cancelable);

		procCall.execute(connection);
		
		WmSqlQuery query = new WmSqlQuery(RESULT_SQL, cancelable);
		
		return
			(DocumentId[]) query.execute(connection, new ResultProcessor(connection, documentId));
	}
	
	private static void insertTempValues(Connection connection, DocumentId[] documentId, WmCancelable cancelable)
	{
		WmSqlBatchUpdate update =
			new WmSqlBatchUpdate(BULK_INSERT_SQL, cancelable);

		for(int i=0; i<documentId.length;i++)
		{
			// Ids are 1-based positions in the input array, so three documents get ids 1, 2 and 3.
			update.bind("id", i+1);
			update.bind("path", documentId[i].getPath());
			update.bind("name", documentId[i].getName());
			update.bindBatch();
		}

		update.execute(connection);
	}
	
	private static final class ResultProcessor implements WmSqlResultProcessor
	{
		private final Connection _connection;
		private final DocumentId[] documentId;

		public ResultProcessor(Connection connection, DocumentId[] documentId)
		{
			super();
			_connection = connection;
			this.documentId = documentId;
		}

		public Object processResult(ResultSet rs) throws SQLException
		{
			List docs = new ArrayList();
			
			Map toProcess = null; 

			while (rs.next())
			{
				if(toProcess == null){
					// The lookup map is built only once a row exists, so an empty result never
					// builds it.
					toProcess = toMap(documentId);					
				}

				// The key joins path and name with "/", the same way toMap does. A row with no
				// matching input document adds null to the result.
				String key = rs.getString(1) + "/" + rs.getString(2); 

				docs.add(toProcess.get(key));

			}

			// No rows gives null rather than an empty array.
			if(docs.size() == 0)
			{
				return null;
			}

			return (DocumentId[]) docs.toArray(new DocumentId[docs.size()]); 
		}
		
		private Map toMap(DocumentId[] documentId){
			Map map = new HashMap(); 
			
			for(int i=0;i<documentId.length;i++){
				map.put(documentId[i].getPath()+"/"+documentId[i].getName(), documentId[i]); 
			}			
			return map;
		}
	}
}
