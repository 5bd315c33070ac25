package com.jalnorex.prospect.jddsqlserver.ddsql.ddsql;

import com.jalnorex.common.ipc.Messenger;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.xml.WmXMLResponse;
import com.jalnorex.prospect.jddsqlserver.ddsql.definition.ProspectReportDef;
import com.jalnorex.prospect.jddsqlserver.ddsql.definition.ReportDefReader;

import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import oracle.jdbc.driver.OracleDriver;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

/**
 * Reads a report definition, loads the instance labels of its entities and passes the completed
 * definition on; in this class that last step only logs an error.
 */
public class ReportDefHandler
{
	/**
	 * Holds the database connection details.
	 */
	WmDBConnectionInfo _connectionInfo;
	
	/**
	 * Holds a reference to the log4j logger used in this class.
	 */
	static Logger _logger = LogHelper.getLogger(ReportDefHandler.class);
	
	/**
	 * Construct the handler, given the connection information for the database
	 * @param connectionInfo
	 */
	public ReportDefHandler(WmDBConnectionInfo connectionInfo)
	{
	   _connectionInfo = connectionInfo;
	}
	
	/**
	 * Get the Oracle JDBC URL for looking up context ids into database schema
	 * when populating ProspectReportDef 
	 * @return the URL for connecting to the database
	 */
	public String dbURL()
	{
	   return _connectionInfo.url();
	}
	
	/**
	 * Get the Oracle JDBC username for looking up context ids into database schema
	 * @return username for connecting to database
	 */
	public String dbUser()
	{
		return _connectionInfo.user();
	}

	/**
	 * Get the Oracle JDBC password for looking up context ids into database schema
	 * @return password for connecting to database
	 */
	public String dbPassword()
	{
		return _connectionInfo.password();
	}
	
	/**
	 * Handle processing of report requests from string containing XML definition.
	 * Parses, resolves context names and then processes the report.
	 *  
	 * @param xml xml report definition
	 */
	public void processReport(String xml)
	 throws Exception
	{
		// External entity resolution is turned off where the parser allows it; a parser that
		// rejects the features only logs at debug level and parsing goes on.
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// do not resolve external entities in the report definition
		try
		{
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		}
		catch (ParserConfigurationException pce)
		{
			_logger.debug("XML parser does not support disabling external entities: " + pce.getMessage());
		}
		// Entity references stay as reference nodes instead of being replaced by their text.
		factory.setExpandEntityReferences(false);
		InputSource inputSource = new InputSource(new StringReader(xml));
		
		{
			DocumentBuilder builder = factory.newDocumentBuilder();
			Document document = builder.parse(inputSource);
			
			processReport(document);
		}
	}
	
	/**
	 * Handle processing of report requests from passed XML DOM Document
	 * @param document
	 * @throws Exception
	 */
	private void processReport(Document document)
	  throws Exception
	{
		ProspectReportDef reportDef = new ProspectReportDef();
		{
			ReportDefReader reader = new ReportDefReader(reportDef);
			reader.configure(document);
				
			// once report def is read, fetch instance labels for export of contexts
			fetchReportLabels(reportDef);
		}
		
		processReport(reportDef);
	}

	/**
	 * Handle processing of report requests with a fully populated
	 * report definition.
	 * @param reportDef
	 * @throws Exception 
	 */
	private void processReport(ProspectReportDef reportDef)
	  throws Exception
	{
		_logger.error("ReportDefHandler.processReport base called.");
	}
	
	/**
	 * UTILITY METHOD
	 * Fetches labels associated with the context instances of the report,
	 * using a new Oracle connection built from the connection information.
	 * @param reportDef
	 */
	private void fetchReportLabels(ProspectReportDef reportDef)
	  throws Exception
	{
		DriverManager.registerDriver(new OracleDriver());
		// A new connection for each report, closed in the finally block even when the lookup
		// fails.
		Connection connection = DriverManager.getConnection(dbURL(), dbUser(), dbPassword());
		try
		{
			fetchReportLabels(reportDef, connection);
		}
		finally
		{
			connection.close();
		}
	}

	/**
	 * @param reportDef
	 * @param connection (Oracle JDBC connection)
	 * @throws Exception 
	 */
	public static void fetchReportLabels(ProspectReportDef reportDef, Connection connection)
	  throws Exception
	{
		// get id(s) of top (and busyhour) contexts
		Vector entityIdList = new Vector();
		// The top entity is always queried; the busy hour entity only when its id is positive.
		entityIdList.add(new Integer(reportDef.getEntityId()));
		int busyHourEntityId = reportDef.getBusyHourEntityId();
		if (busyHourEntityId > 0)
		   entityIdList.add(new Integer(busyHourEntityId));
		
		String scenarioDS = reportDef.getScenarioDS();
		ReportNameMap map = fetchReportLabels(connection, entityIdList, scenarioDS);
		reportDef.setReportNameMap(map);
	}
		
	/**
	 * Fetch instance ids and labels for the instances of the passed entities
	 * from the scenario DataServer ("port@host") and collect them in a map.
	 * 
	 * @param connection (Oracle JDBC connection)
	 * @param entityIdList
	 * @param scenarioDS
	 * @throws Exception 
	 */
	private static ReportNameMap fetchReportLabels(Connection connection, Vector entityIdList, String scenarioDS)
	  throws Exception
	{
		ReportNameMap map = new ReportNameMap(-1);
		// One row per requested entity together with the entity of its first scenario level; the
		// name columns come from that scenario entity.
		String sql = 
			"SELECT s.entity_id, e.entity_id, e.entity_name, "
			+ "       e.reportnameheader, e.reportnameexpr "
			+ "  FROM wmn_entity e, "
			+ "(SELECT distinct entity_id, rg_common.firstScenarioEntity(entity_id) scenario_entity_id "
			+ "   FROM wmn_entity WHERE entity_id IN (";			
			
		// Ids are joined as integer text, e.g. 12 and 40 give "12, 40".
		for (int i = 0; i < entityIdList.size(); i++)
		{
			if (i > 0)
				sql += ", ";
			sql += ((Integer)entityIdList.get(i)).toString();
		}
		
		sql += ")) s "
		     + " WHERE e.entity_id = s.scenario_entity_id";
		
		
		if (_logger.isDebugEnabled())
		   _logger.debug("fetchReportLabels using FX DataServer: "+scenarioDS);
		
		// The port is the text before the first '@' and the host is all after it; no '@', or '@'
		// first, is rejected, and a non-numeric port throws NumberFormatException.
		int idx = scenarioDS.indexOf('@');
		if (idx <= 0)
		{
			throw new Exception("Badly formatted scenario DataServer connection info: "+scenarioDS);
		}
		int fxPort = Integer.parseInt(scenarioDS.substring(0, idx));
		String fxHost = scenarioDS.substring(idx + 1, scenarioDS.length());
		
		if (_logger.isDebugEnabled())
		   _logger.debug("Fetching report labels from: "+fxPort+"@"+fxHost);
		
		Statement stmt = connection.createStatement();
		try
		{
			ResultSet rs = stmt.executeQuery(sql);
			// The socket is opened after the query runs and closed in the finally block whatever
			// happens.
			Messenger messenger = new Messenger(fxHost, fxPort);
			try
			{
		      // The login reply is read here, before ReportNameQuery sends its queries on the same
		      // messenger.
		      messenger.send("<QUERY Type='USER'><LOGIN Name='system' Password=''/></QUERY>");
				WmXMLResponse.getResponse(messenger.readAsString());
				
				ReportNameQuery query = new ReportNameQuery(map, messenger);
				while (rs.next())
				{
					int columnIndex = 1;						
					int entityId = rs.getInt(columnIndex++); /* entity_id */
					int scenarioEntityId = rs.getInt(columnIndex++); /* mapped scenario entity id */
					String entityName = rs.getString(columnIndex++); /* entity_name */
					rs.getString(columnIndex++); /* reportnameheader */
					String reportNameExpr = rs.getString(columnIndex++); /* reportnameexpr */
					
					query.fetchNames(entityName, reportNameExpr);
					// fetchNames runs first so the scenario labels are in the map before lower
					// instances are labelled from them.
					if (entityId != scenarioEntityId)
					{
						buildScenarioInstanceMap(connection, map, entityId, scenarioEntityId);
					}
				}
				rs.close();
			}
			finally
			{
				messenger.closeSocket();
			}
		}
		finally
		{
			stmt.close();
		}
		
		return map; 
	}
	
	/**
	 * Labels the instances of an entity below its first scenario level as the scenario label
	 * followed by the local key of each level. For entity C under B under scenario S, the key is
	 * C.LocalKey || ' ' || B.LocalKey, C is joined to B on parentinstance_id, and the query
	 * returns C.instance_id with B.parentinstance_id.
	 */
	private static void buildScenarioInstanceMap(Connection connection, ReportNameMap map, int entityId, int firstScenarioEntity)
	   throws Exception
	{
		if (entityId == firstScenarioEntity)
		   return; // already first scenario level, names come from the DataServer query
		
		String sql = 
		   "SELECT c.context_id, ec.entity_id, ec.parent_entity_id, ent.entity_name, "
			+ "       p.entity_name parent_entity_name "
			+ "  FROM wmn_context c, wmn_entity ent, wmn_entity p, "
			+ "(SELECT entity_id, parent_entity_id, context_id, level lvl "
			+ "  FROM wmn_Entity_Context "
			+ "  WHERE parent_entity_id IS NOT NULL "
			+ "  START WITH entity_id = :ENTITY_ID CONNECT BY context_id = PRIOR context_id "
			+ "    AND entity_id = PRIOR parent_entity_id ) ec "
			+ "  WHERE ent.entity_id = ec.entity_id "
			+ "    AND p.entity_id = ec.parent_entity_id "
			+ "    AND c.context_use = 'R' "
			+ "    AND ec.context_id = c.context_id ORDER BY ec.lvl";
		       
		// first work out how to extract the instance ids and keys
		String key = "";
		String from = "";
		String where = "";
		String entityName = "";
		String scenarioEntityTable = "";
		{
			PreparedStatement preparedStatement = connection.prepareStatement(sql);
			try
			{
				preparedStatement.setInt(1, entityId);
				ResultSet rs = preparedStatement.executeQuery();
				while (rs.next())
				{
					int contextId = rs.getInt(1);
					int rowEntityId = rs.getInt(2);
					int parentId = rs.getInt(3);
					String name = rs.getString(4);
					String parentName = rs.getString(5);
					
					// The entity's own row sets the select alias; entity names serve as table
					// aliases throughout.
					if (rowEntityId == entityId)
						scenarioEntityTable = entityName = name;

					// stop at the first scenario level
					if (rowEntityId == firstScenarioEntity)
						break;
					
					if (key.length() > 0)
						key += " || ' ' || ";
					key += name + ".LocalKey";
					
					if (from.length() > 0)
						from += ", ";
					from += "wmn_instance_context " + name;
					
					if (where.length() > 0)
						where += " AND ";
					where += name + ".context_id = " + contextId + " AND " + name + ".entity_id = " + rowEntityId;

					// A parent below the scenario level is joined next, and its alias becomes the
					// one whose parentinstance_id holds the scenario instance.
					if (parentId != firstScenarioEntity)
					{
						where += " AND " + name + ".parentinstance_id = " + parentName + ".instance_id";
						scenarioEntityTable = parentName;
					}
				}
				rs.close();
			}
			finally 
			{
				preparedStatement.close();
			}
		}
		
		String instanceSql = 
		   "SELECT " + entityName + ".instance_id, " + scenarioEntityTable + ".parentinstance_id, " + key
			+ "  FROM " + from
			+ " WHERE " + where;
		
		System.out.println(instanceSql);
		
		Statement statement = connection.createStatement();
		try
		{
			ResultSet results = statement.executeQuery(instanceSql);
			while (results.next())
			{
				int instanceId = results.getInt(1); /* local instance id */
				int scenarioInstanceId = results.getInt (2); /* scenario (parent) instance id */
				String instanceKey = results.getString(3);
				
				// label is the scenario label followed by the instance key
				ReportNameData rnd = map.getReportData(scenarioInstanceId);
				// Instances whose scenario instance has no label are reported on standard output
				// and left out of the map.
				if (rnd != null)
				{
					// E.g. scenario label "North" and key "A1 B2" give "North A1 B2".
					rnd = new ReportNameData(rnd.label() + " " + instanceKey, -1, entityId, "");
					map.add(instanceId, rnd);
				}
				else
				{
					System.out.println("No scenario mapping found for: "+scenarioInstanceId);
					System.out.println("Check scenario dbms_alerts are being received and processed by the FX DataServer");
				}				
			}
			results.close();
		}
		finally 
		{
			statement.close();
		}
	}

	/**
	 * Reads the whole file with FileReader, so the platform default charset applies.
	 */
	public static String readFile(String filename)
	 throws IOException
	{
		int BLOCKSIZE = 4096;
		Reader reader = new FileReader(filename);
		StringBuffer buffer = new StringBuffer();
		char[] block = new char[BLOCKSIZE];
		int n;
		
		while ((n = reader.read(block)) > 0)
		{
			buffer.append(block, 0, n);
		}
		
		return buffer.toString();
	}
	
	/**
	 * Takes one definition file; database URL, user and password come from the prospect.db.*
	 * system properties or their defaults.
	 */
	public static void main(String[] args)
	{
		// the program's database (the host's settings)
		String cString = System.getProperty("prospect.db.url", "jdbc:oracle:thin:@localhost:1521:PROSPECT");
		
		if (args.length != 1)
		{
			System.err.println("Usage: java ReportDefHandler {filename.xml}");
			System.exit(1);
		}
			
		try
		{
			String filename = args[0];
			
			ReportDefHandler h = new ReportDefHandler(new WmDBConnectionInfo(cString,
				System.getProperty("prospect.db.user", "prospect"), System.getProperty("prospect.db.password", "prospect")));
			h.processReport(readFile(filename));
		}
		catch (IOException ioe)
		{
			ioe.printStackTrace();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
