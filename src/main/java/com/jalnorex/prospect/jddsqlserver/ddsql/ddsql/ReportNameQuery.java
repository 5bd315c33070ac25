package com.jalnorex.prospect.jddsqlserver.ddsql.ddsql;

import com.jalnorex.common.ipc.Messenger;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.model.WmTokenizer;
import com.jalnorex.common.xml.WmXMLBuilder;
import com.jalnorex.common.xml.WmXMLResponse;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Query used to find referenced ids names and parent ids for use in identifying
 * elements in result and in name map function.
 */
public class ReportNameQuery
{
	/**
	 * DataServer connection that we use to query for instance information. 
	 */
	Messenger _dsConnection;
	
	/**
	 * Map to store the resutls of the query in, as they are parsed.
	 */
	ReportNameMap _map;
	
	/**
	 * Reference to the logging construct used to log messages produced by
	 * this class in particular. 
	 */
	protected Logger _logger = null;
	
	/**
	 * Constructor - stores passed parameters so query can be run repeatedly
	 * 
	 * @param map - map into which retrieved information will be fed.
	 * @param dsConnection - DataServer connection over which query will be run.
	 */
	public ReportNameQuery(ReportNameMap map, Messenger dsConnection)
	{
		_map = map;
		_dsConnection = dsConnection;
		
		// Defaults to a per-class logger; setLogger can replace it.
		_logger = LogHelper.getLogger(this.getClass());
	}
	
	/**
	 * Set the logger used by this object to write log messages to. 
	 * @param logger - Logger to be set.
	 */
	public void setLogger(Logger logger)
	{
		_logger = logger;
	}

	/**
	 * Fetch query data for objects of this class 
	 * (constrained by passed WQL expression)
	 * 
	 * @param entityName
	 * @param expr
	 * @throws Exception 
	 */
	public void fetchNames(String entityName, String expr)
		throws Exception
	{
		// run query from DataServer
		String query =
			"<QUERY Type='GATEWAY'>\n" +
			" <SET_VALUE Name='GATEWAY.SpecialMembers' Value='1'/>\n" +
			" <SET_VALUE Name='GATEWAY.DataSeparator' Value='|'/>\n" +
			" <CLASS Name='";
		query += entityName;
		query += "'>\n"; 
		query += "   <ID/>\n" +
			"   <DATAMEMBER Name='Id'/>\n" +
			"   <DATAMEMBER Name='ReportName'>\n";
		// CDATA lets the expression hold quotes and angle brackets without XML escaping.
		query += "<![CDATA[";
		// An empty expression falls back to LocalId as the ReportName value.
		if (expr.length() == 0)
			query += "LocalId";
		else
			query += expr;
		query += "]]>\n";
		query += " </DATAMEMBER>\n" +
			" </CLASS>\n" +
			" </QUERY>";

		// The request is sent and the reply then read on the same connection, so one reply is
		// expected per request.
		_dsConnection.send(query);
		
		/* Read response and convert to DOM structure. */
		String response = _dsConnection.readAsString();
		Document document = WmXMLResponse.getResponse(response);
		
		/* Extract results from document. */
		processResponse(document, entityName);
	}
	
	/**
	 * Process response (DOM doument structure) from the DataServer to
	 * extract name data from query results into the map.
	 * 
	 * @param document - DOM doument containing query response from DataServer.
	 * @param entityName - Name of entity that the query returns.
	 * @throws Exception
	 */
	private void processResponse(Document document, String entityName)
		throws Exception
	{
		Element response;
		NodeList nodes;
			
		response = document.getDocumentElement();
		nodes = response.getElementsByTagName("OBJECT");		
			
		for (int i = 0; i < nodes.getLength(); i++)
		{
			Element objectElement = (Element)nodes.item(i);
				
			// check we've got the right result? 
			String className = objectElement.getAttribute("Class");
			// Objects of any other class in the reply are ignored.
			if (className.equals(entityName))	
			{
	         String cdata = WmXMLBuilder.getCDATA(objectElement);
				// Objects with an empty CDATA are skipped rather than parsed.
				if (cdata.length() > 0)
				{										
					WmTokenizer tokenizer = new WmTokenizer(cdata, "|");
					// Each row is "Id|ReportName" because DataSeparator was set to '|'. A
					// non-numeric id throws NumberFormatException and aborts the rest of the
					// parse.
					int id = Integer.parseInt(tokenizer.nextToken());
					String name = tokenizer.nextToken();
					
					// The first name seen for an id wins. Later duplicates leave the existing
					// entry as it is.
					ReportNameData d = _map.getReportData(id);
					if (d == null)
					{
						d = new ReportNameData(name, -1, -1, "");
						_map.add(id, d);
					}
				}
			}
		}								
	}
}
