package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.WmDataSourceValue;
import com.jalnorex.prospect.enterprise.api.ldap.WmDataSource;
import com.jalnorex.prospect.enterprise.api.ldap.WmServer;
import com.jalnorex.prospect.enterprise.api.ldap.WmSystem;
import java.util.Enumeration;
import java.util.Properties;
import java.util.Vector;
import javax.naming.ldap.InitialLdapContext;
import javax.naming.ldap.Rdn;

import org.apache.log4j.Logger;

// Looks up LDAP-backed servers, systems and data sources, and assigns
// enterprise data sources to remote ones.
public class WmLdapApi
{
	private final Logger _logger = LogHelper.getLogger (getClass ());

	private InitialLdapContext _ctx = null;
	private Properties _ldapProperties = null;

	// Server-related
	public WmServer
		getServerByDataSource (String dataSourceName) throws LocalizedException
	{
		// Method name
		final String _PROC = "getServerByDataSource: ";

		if (dataSourceName == null)
		{	throw new IllegalArgumentException ();
		}

		// Return value
		WmServer server = null;

		// Get the base DN.
		String baseDN = _ldapProperties.getProperty ("WmLdapApi.jalnorexServersBaseDN");

		// Get the server class name.
		String jalnorexServerClassName = _ldapProperties.getProperty ("WmLdapApi.jalnorexServerClassName");

		// Get the DS_REF attribute name.
		String dataSourceRefAttr = _ldapProperties.getProperty ("WmLdapApi.jalnorexDSRefAttrName");

		// Get the DS_NAME attribute name.
		String dataSourceNameAttrName = _ldapProperties.getProperty ("WmLdapApi.jalnorexDSNameAttrName");

		String dataSourceDNSuffix = _ldapProperties.getProperty ("WmLdapApi.jalnorexDataSourcesBaseDN");

		// The name is escaped as a DN value so that commas, plus signs or equals signs in it
		// cannot split the reference into extra RDNs. The result must match, character for
		// character, the reference stored on the server entry.
		String dataSourceRef = dataSourceNameAttrName + "=" + Rdn.escapeValue (dataSourceName) + "," + dataSourceDNSuffix;

		// The DN is escaped a second time for the filter, because the backslashes added by
		// Rdn.escapeValue would otherwise be read as filter escapes. For example, the name "a,b"
		// becomes "a\,b" in the DN and "a\5c,b" in the filter.
		String filter = "(" + dataSourceRefAttr + "=" + escapeLdapFilterValue (dataSourceRef) + ")";

		// Retrieve the server object
		String serverAttrName = _ldapProperties.getProperty ("WmLdapApi.jalnorexServerNameAttrName");

		String systemRefAttr = _ldapProperties.getProperty ("WmLdapApi.jalnorexSystemRefAttrName");

		String serverTypeAttr = _ldapProperties.getProperty ("WmLdapApi.jalnorexServerTypeAttrName");

		String modifiedTimeAttrName = _ldapProperties.getProperty ("WmLdapApi.modifiedTimeAttrName");

		String[] attributes = { serverAttrName, systemRefAttr, dataSourceRefAttr, serverTypeAttr, modifiedTimeAttrName };

		// A subtree search under the servers base DN may match servers at any depth. That is why
		// both the empty case and the multiple-match case are treated as errors below.
		Vector results = WmLdapSearch.search (_ctx, baseDN, "subtree", filter, attributes);

		if (results.size () == 0)
		{
			_logger.error (_PROC + "Unable to find server for datasource: " + dataSourceName);

			throw new LocalizedException ("ldap.datasource.no_server", dataSourceName);
		}

		// The link from a data source to a server must be one-to-one. If two servers reference the
		// same data source, the call fails rather than picking one.
		if (results.size () > 1)
		{
			_logger.error (_PROC + "Too many servers associated with datasource: " + dataSourceName);

			throw new LocalizedException ("ldap.datasource.too_many_servers", dataSourceName);
		}

		Enumeration e = results.elements ();
		WmLdapEntry entry = (WmLdapEntry)e.nextElement ();

		server = new WmServer ();

		// Each attribute is optional on the entry. A missing attribute leaves that field unset on
		// the returned server instead of failing, and only the first value of a multi-valued
		// attribute is used.
		Vector serverValueList = (Vector)entry.get (serverAttrName);
		if (serverValueList != null)
		{
			String serverName = (String)serverValueList.get (0);
			server.setServerName (serverName);
		}

		Vector serverTypeList = (Vector)entry.get (serverTypeAttr);
		if (serverTypeList != null)
		{
			String type = (String)serverTypeList.get (0);
			server.setServerType (type);
		}

		Vector systemRefValue = (Vector)entry.get (systemRefAttr);
		if (systemRefValue != null)
		{
			String system = (String)systemRefValue.get (0);
			// The system reference is a DN, and only its value at index 0 is kept as the system
			// name.
			String sysName = WmLdapUtil.getValueFromDnByIndex (system, 0);
			server.setSystem (sysName);
		}

		Vector dataSourceRefValue = (Vector)entry.get (dataSourceRefAttr);
		if (dataSourceRefValue != null)
		{
			String ds = (String)dataSourceRefValue.get (0);
			String dsName = WmLdapUtil.getValueFromDnByIndex (ds, 0);
			server.setDataSource (dsName);
		}

		Vector modifiedTimeValue = (Vector)entry.get (modifiedTimeAttrName);
		if (modifiedTimeValue != null)
		{
			String modifiedTime = (String)modifiedTimeValue.get (0);

			server.setModifyTime (WmLdapUtil.parseLdapDate (modifiedTime));
		}

		return server;
	}

	public WmServer[]
		getServersByDataSources (String[] dataSourceNames) throws LocalizedException
	{
		if (dataSourceNames == null)
		{	throw new IllegalArgumentException ();
		}
		
		// The result array is in the same order as the input names. One name with no server, or
		// with several, aborts the whole call, so no partial array is ever returned. An empty
		// input gives an empty array.
		WmServer[] servers = new WmServer [dataSourceNames.length];
		
		for (int i = 0 ; i < dataSourceNames.length ; i++)
		{
			servers [i] = getServerByDataSource (dataSourceNames [i]);
		}
		
		return servers;
	}
	
	//
	// System methods
	//

	// Get a list of all systems
	public WmSystem[]
		getSystems () throws LocalizedException
	{
		// Method name
		final String _PROC = "getSystems: ";

		String baseDN = _ldapProperties.getProperty ("WmLdapApi.jalnorexSystemsBaseDN");

		String jalnorexSystemClassName = _ldapProperties.getProperty ("WmLdapApi.jalnorexSystemClassName");

		String filter = "(objectClass=" + jalnorexSystemClassName + ")";

		String systemAttrName = _ldapProperties.getProperty ("WmLdapApi.jalnorexSystemNameAttrName");

		String ipHostNumberAttr = _ldapProperties.getProperty ("WmLdapApi.jalnorexIpHostNumberAttrName");

		String modifiedTimeAttrName = _ldapProperties.getProperty ("WmLdapApi.modifiedTimeAttrName");

		String[] attributes = { systemAttrName, ipHostNumberAttr, modifiedTimeAttrName };

		Vector results = WmLdapSearch.search (_ctx, baseDN, "subtree", filter, attributes);

		// The array is sized from the search result before the loop, so each entry fills exactly
		// one slot. When nothing matches, an empty array is returned, never null.
		WmSystem[] jalnorexSystemList = new WmSystem [results.size ()];

		if (results.size () == 0)
		{
			if (_logger.isDebugEnabled ())
			{	_logger.debug (_PROC + "Search returned no results.");
			}
			return jalnorexSystemList;
		}

		int i = 0;
		Enumeration e = results.elements ();
		while (e.hasMoreElements ())
		{
			WmLdapEntry entry = (WmLdapEntry)e.nextElement ();
			WmSystem s = new WmSystem ();

			Vector systemValueList = (Vector)entry.get (systemAttrName);
			if (systemValueList != null)
			{
				String system = (String)systemValueList.get (0);
				s.setSystemName (system);
			}

			Vector ipHostNumberValue = (Vector)entry.get (ipHostNumberAttr);
			if (ipHostNumberValue != null)
			{
				String ipAddr = (String)ipHostNumberValue.get (0);
				s.setIpHostNumber (ipAddr);
			}

			Vector modifiedTimeValue = (Vector)entry.get (modifiedTimeAttrName);
			if (modifiedTimeValue != null)
			{
				String modifiedTime = (String)modifiedTimeValue.get (0);
				s.setModifyTime (WmLdapUtil.parseLdapDate (modifiedTime));
			}

			jalnorexSystemList[i] = s;
			i++;
		}

		return jalnorexSystemList;
	}

	public WmSystem
		getSystemByIpAddress (String ipAddress) throws LocalizedException
	{
		// Method name
		final String _PROC = "getSystemByIpAddress: ";

		// An empty address is rejected together with null, because an empty value would produce
		// the filter "(attr=)".
		if ((ipAddress == null) || (ipAddress.length () == 0))
		{	throw new IllegalArgumentException ();
		}

		String baseDN = _ldapProperties.getProperty ("WmLdapApi.jalnorexSystemsBaseDN");
		String jalnorexSystemClassName = _ldapProperties.getProperty ("WmLdapApi.jalnorexSystemClassName");

		String systemAttrName = _ldapProperties.getProperty ("WmLdapApi.jalnorexSystemNameAttrName");

		String ipHostNumberAttr = _ldapProperties.getProperty ("WmLdapApi.jalnorexIpHostNumberAttrName");

		String modifiedTimeAttrName = _ldapProperties.getProperty ("WmLdapApi.modifiedTimeAttrName");

		// The address is filter-escaped, so a "*" in it is matched as a literal character rather
		// than acting as a wildcard.
		String filter = "(" + ipHostNumberAttr + "=" + escapeLdapFilterValue (ipAddress) + ")";

		String[] attributes = { systemAttrName, ipHostNumberAttr, modifiedTimeAttrName };

		Vector results = WmLdapSearch.search (_ctx, baseDN, "subtree", filter, attributes);

		if (results.size () == 0)
		{
			if (_logger.isDebugEnabled ())
			{	_logger.debug (_PROC + "Search returned no results for: " + ipAddress);
			}

			// A missing system is reported as null, unlike getServerByDataSource, which throws an
			// exception.
			return null;
		}

		// If several systems share the address, the first entry the search returns is used and the
		// rest are ignored.
		WmLdapEntry entry = (WmLdapEntry)results.firstElement ();

		WmSystem s = new WmSystem ();

		Vector systemValueList = (Vector)entry.get (systemAttrName);
		if (systemValueList != null)
		{
			String system = (String)systemValueList.get (0);
			s.setSystemName (system);
		}

		Vector ipHostNumberValue = (Vector)entry.get (ipHostNumberAttr);
		if (ipHostNumberValue != null)
		{
			String ipAddr = (String)ipHostNumberValue.get (0);
			s.setIpHostNumber (ipAddr);
		}
	
		Vector modifiedTimeValue = (Vector)entry.get (modifiedTimeAttrName);
		if (modifiedTimeValue != null)
		{
			String modifiedTime = (String)modifiedTimeValue.get (0);

			s.setModifyTime (WmLdapUtil.parseLdapDate (modifiedTime));
		}

		return s;
	}

	public WmSystem
		getSystemByName (String systemName) throws LocalizedException
	{
		// Method name
		final String _PROC = "getSystemByName: ";

		if ((systemName == null) || (systemName.length () == 0))
		{	throw new IllegalArgumentException ();
		}

		String jalnorexSystemClassName = _ldapProperties.getProperty ("WmLdapApi.jalnorexSystemClassName");

		String systemAttrName = _ldapProperties.getProperty ("WmLdapApi.jalnorexSystemNameAttrName");

		String ipHostNumberAttr = _ldapProperties.getProperty ("WmLdapApi.jalnorexIpHostNumberAttrName");

		String modifiedTimeAttrName = _ldapProperties.getProperty ("WmLdapApi.modifiedTimeAttrName");

		// The search is rooted at the system's own DN, so the filter only has to check the object
		// class. A DN that does not exist gives either no results or a search error, depending on
		// WmLdapSearch.
		String baseDN = systemAttrName + "=" + Rdn.escapeValue (systemName) + "," +
					_ldapProperties.getProperty ("WmLdapApi.jalnorexSystemsBaseDN");

		String filter = "(objectClass=" + jalnorexSystemClassName + ")";

		String[] attributes = { systemAttrName, ipHostNumberAttr, modifiedTimeAttrName };

		Vector results = WmLdapSearch.search (_ctx, baseDN, "subtree", filter, attributes);

		if (results.size () == 0)
		{
			if (_logger.isDebugEnabled ())
			{	_logger.debug (_PROC + "Search returned no results for: " + systemName);
			}

			return null;
		}

		WmLdapEntry entry = (WmLdapEntry)results.firstElement ();

		WmSystem s = new WmSystem ();

		Vector systemValueList = (Vector)entry.get (systemAttrName);
		if (systemValueList != null)
		{
			String system = (String)systemValueList.get (0);
			s.setSystemName (system);
		}

		Vector ipHostNumberValue = (Vector)entry.get (ipHostNumberAttr);
		if (ipHostNumberValue != null)
		{
			String ipAddr = (String)ipHostNumberValue.get (0);
			s.setIpHostNumber (ipAddr);
		}
	
		Vector modifiedTimeValue = (Vector)entry.get (modifiedTimeAttrName);
		if (modifiedTimeValue != null)
		{
			String modifiedTime = (String)modifiedTimeValue.get (0);

			s.setModifyTime (WmLdapUtil.parseLdapDate (modifiedTime));
		}

		return s;
	}

   //
   // DataSource methods
   //

	// Get DataSource information.
	private WmDataSource
		getDataSourceInfo (String dataSourceName) throws LocalizedException
	{
		// Method name
		final String _PROC = "getDataSourceInfo: ";

		// JalnorexDataSource object to return
		WmDataSource jalnorexDataSource = null;

		// Get the DS_NAME attribute name.
		String dataSourceAttrName = _ldapProperties.getProperty ("WmLdapApi.jalnorexDSNameAttrName");

		// As with systems, the data source is located by its DN, built from the escaped name, and
		// not by a filter on the name.
		String baseDN = dataSourceAttrName + "=" + Rdn.escapeValue (dataSourceName) + "," +
					_ldapProperties.getProperty ("WmLdapApi.jalnorexDataSourcesBaseDN");

		// Define the datasource class to search against
		String jalnorexDataSourceClassName = _ldapProperties.getProperty ("WmLdapApi.jalnorexDataSourceClassName");

		String filter = "(objectClass=" + jalnorexDataSourceClassName + ")";

		// Get the database name attribute name.
		String dbNameAttrName = _ldapProperties.getProperty ("WmLdapApi.jalnorexDBNameAttrName");

		// Get the db user attribute name.
		String dbUserAttrName = _ldapProperties.getProperty ("WmLdapApi.jalnorexDSUsernameAttrName");

		// Get the db password attribute name.
		String dbPasswordAttrName = _ldapProperties.getProperty ("WmLdapApi.jalnorexDSPasswordAttrName");

		// Get driver type
		String driverTypeAttrName = _ldapProperties.getProperty ("WmLdapApi.jalnorexDriverTypeAttrName");

		// Get protocol
		String protocolAttrName = _ldapProperties.getProperty ("WmLdapApi.jalnorexDSProtocolAttrName");

		// Get service port
		String servicePortAttrName = _ldapProperties.getProperty ("WmLdapApi.jalnorexServicePortAttrName");

		// Get subprotocol
		String subProtocolAttrName = _ldapProperties.getProperty ("WmLdapApi.jalnorexSubProtocolAttrName");

		// Get hostname
		String hostNameAttrName = _ldapProperties.getProperty ("WmLdapApi.jalnorexSystemRefAttrName");

		// Get description
		String descriptionAttrName = _ldapProperties.getProperty ("WmLdapApi.jalnorexDSDescriptionAttrName");

		String modifiedTimeAttrName = _ldapProperties.getProperty ("WmLdapApi.modifiedTimeAttrName");

		String[] attributes = {	dataSourceAttrName,
					dbNameAttrName,
					dbUserAttrName,
					dbPasswordAttrName,
					driverTypeAttrName,
					protocolAttrName,
					servicePortAttrName,
					subProtocolAttrName,
					hostNameAttrName,
					descriptionAttrName,
					modifiedTimeAttrName };

		Vector results = WmLdapSearch.search (_ctx, baseDN, "subtree", filter, attributes);

		if (results.size () == 0)
		{
			if (_logger.isDebugEnabled ())
			{	_logger.debug (_PROC + "Search returned no results for " + dataSourceName);
			}

			// Returns null when the data source is not found. Callers must check for null.
			return jalnorexDataSource;
		}

		Enumeration e = results.elements ();
		WmLdapEntry entry = (WmLdapEntry)e.nextElement ();

		jalnorexDataSource = new WmDataSource ();

		Vector dataSourceValueList = (Vector)entry.get (dataSourceAttrName);
		if (dataSourceValueList != null)
		{
			String dataSource = (String)dataSourceValueList.get (0);
			jalnorexDataSource.setDataSourceName (dataSource);
		}

		Vector hostNameValueList = (Vector)entry.get (hostNameAttrName);
		if (hostNameValueList != null)
		{
			String hostName = (String)hostNameValueList.get (0);
			String ipAddr = WmLdapUtil.getValueFromDnByIndex (hostName, 0);
			jalnorexDataSource.setHostName (ipAddr);
		}

		Vector dbNameValueList = (Vector)entry.get (dbNameAttrName);
		if (dbNameValueList != null)
		{
			String dbName = (String)dbNameValueList.get (0);
			jalnorexDataSource.setDbName (dbName);
		}

		Vector dbUserValueList = (Vector)entry.get (dbUserAttrName);
		if (dbUserValueList != null)
		{
			String dbUser = (String)dbUserValueList.get (0);
			jalnorexDataSource.setDbUser (dbUser);
		}

		Vector dbPasswordValueList = (Vector)entry.get (dbPasswordAttrName);
		if (dbPasswordValueList != null)
		{
			String dbPassword = (String)dbPasswordValueList.get (0);
			jalnorexDataSource.setDbPassword (dbPassword);
		}

		Vector driverTypeValueList = (Vector)entry.get (driverTypeAttrName);
		if (driverTypeValueList != null)
		{
			String driverType = (String)driverTypeValueList.get (0);
			jalnorexDataSource.setDriverType (driverType);
		}

		Vector protocolValueList = (Vector)entry.get (protocolAttrName);
		if (protocolValueList != null)
		{
			String protocol = (String)protocolValueList.get (0);
			jalnorexDataSource.setProtocol (protocol);
		}

		Vector servicePortValueList = (Vector)entry.get (servicePortAttrName);
		if (servicePortValueList != null)
		{
			String servicePort = (String)servicePortValueList.get (0);
			jalnorexDataSource.setServicePort (servicePort);
		}

		Vector subProtocolValueList = (Vector)entry.get (subProtocolAttrName);
		if (subProtocolValueList != null)
		{
			String subProtocol = (String)subProtocolValueList.get (0);
			jalnorexDataSource.setSubProtocol (subProtocol);
		}

		Vector descriptionValueList = (Vector)entry.get (descriptionAttrName);
		if (descriptionValueList != null)
		{
			String description = (String)descriptionValueList.get (0);
			jalnorexDataSource.setDescription (description);
		}

		Vector modifiedTimeAttrList = (Vector)entry.get (modifiedTimeAttrName);
		if (modifiedTimeAttrList != null)
		{
			String modifiedTime = (String)modifiedTimeAttrList.get (0);
			jalnorexDataSource.setModifyTime (WmLdapUtil.parseLdapDate (modifiedTime));
		}

		return jalnorexDataSource;
	}

	// Get the list of datasource names.
	private String[]
		getDataSourceNameList () throws LocalizedException
	{
		// Method name
		final String _PROC = "getDataSourcesNameList: ";

		String baseDN = _ldapProperties.getProperty ("WmLdapApi.jalnorexDataSourcesBaseDN");

		String jalnorexDataSourceClassName = _ldapProperties.getProperty ("WmLdapApi.jalnorexDataSourceClassName");

		String filter = "(objectClass=" + jalnorexDataSourceClassName + ")";

		// Get the DS_NAME attribute name.
		String dataSourceAttrName = _ldapProperties.getProperty ("WmLdapApi.jalnorexDSNameAttrName");

		String[] attributes = { dataSourceAttrName };

		Vector results = WmLdapSearch.search (_ctx, baseDN, "subtree", filter, attributes);

		// The array is sized to the number of entries found. A slot is filled only when the entry
		// carries the name attribute, so i can end below the array length.
		String[] dataSourceNameList = new String [results.size ()];

		if (results.size () == 0)
		{
			if (_logger.isDebugEnabled ())
			{	_logger.debug (_PROC + "Search returned no results.");
			}
			return dataSourceNameList;
		}

		int i = 0;
		Enumeration e = results.elements ();
		while (e.hasMoreElements ())
		{
			WmLdapEntry entry = (WmLdapEntry)e.nextElement ();

			Vector dataSourceValueList = (Vector)entry.get (dataSourceAttrName);
			if (dataSourceValueList != null)
			{
				String dataSource = (String)dataSourceValueList.get (0);
				dataSourceNameList[i] = dataSource;
				i++;
			}
		}

		return dataSourceNameList;
	}

	// Get the list of dataSources.
	public WmDataSourceValue[]
		getDataSources () throws LocalizedException
	{
		// First get all datasource names
		String[] dataSourceNameList = getDataSourceNameList ();

		// Create a array of the size needed to hold all dataSources.
		WmDataSourceValue[] dataSourceList = new WmDataSourceValue [dataSourceNameList.length];

		// Now iterate over the datasources and retrieve the info
		for (int i = 0 ; i < dataSourceNameList.length ; i++)
		{
			// Every name triggers its own lookup, so the cost grows with the number of data
			// sources.
			WmDataSourcePk pk = new WmDataSourcePk (dataSourceNameList[i]);

			WmDataSourceValue dsv = getDataSource (pk);

			dataSourceList [i] = dsv;
		}

		return dataSourceList;
	}

	// Get the list of dataSources Pks.
	public WmDataSourcePk[]
		getDataSourcePks () throws LocalizedException
	{
		// First get all datasource names
		String[] dataSourceNameList = getDataSourceNameList ();

		// Create a array of the size needed to hold all dataSources.
		WmDataSourcePk[] pkList = new WmDataSourcePk [dataSourceNameList.length];

		// Now iterate over the datasources and build the keys
		for (int i = 0 ; i < dataSourceNameList.length ; i++)
		{
			pkList [i] = new WmDataSourcePk (dataSourceNameList[i]);
		}

		return pkList;
	}

   //
   // Support methods for Enterprise mode
   //

	// Assign an enterprise datasource to a remote one
	public void
		assignEnterpriseDataSource (WmDataSourcePk remoteDSKey, WmDataSourcePk enterpriseDSKey)
		throws LocalizedException
	{
		// Method name
		final String _PROC = "assignEnterpriseDataSource: ";

		// Both keys are required. The checks below also require that both data sources exist, with
		// the remote one not an enterprise server and the other one an enterprise server.
		if ((remoteDSKey == null) || (enterpriseDSKey == null))
		{	throw new IllegalArgumentException ();
		}

		// Validate the remote datasource first.
		WmDataSourceValue remoteDS = getDataSource (remoteDSKey);
		if ((remoteDS == null) || remoteDS.isEnterpriseServer ())
		{
			_logger.error (_PROC + remoteDSKey.getName () + " is not a remote datasource.");
			throw new LocalizedException ("ldap.datasource.not_remote", remoteDSKey.getName ());
		}

		// Validate the enterprise datasource 
		WmDataSourceValue enterpriseDS = getDataSource (enterpriseDSKey);
		if ((enterpriseDS == null) || !enterpriseDS.isEnterpriseServer ())
		{
			_logger.error (_PROC + enterpriseDSKey.getName () + " is not an enterprise/web datasource.");
			throw new LocalizedException ("ldap.datasource.not_enterprise", enterpriseDSKey.getName ());
		}

		String dataSourceAttrName = _ldapProperties.getProperty ("WmLdapApi.jalnorexDSNameAttrName");
		String dataSourceBaseDN = _ldapProperties.getProperty ("WmLdapApi.jalnorexDataSourcesBaseDN");
		// The entry being modified is the remote data source. The reference to the enterprise data
		// source is stored on that entry.
		String baseDN = dataSourceAttrName + "=" + Rdn.escapeValue (remoteDSKey.getName ()) + "," + dataSourceBaseDN;

		// Get the DS_REF attribute name.
		String dataSourceRefAttr = _ldapProperties.getProperty ("WmLdapApi.jalnorexDSRefAttrName");

		// The reference is built exactly like the DN used in getServerByDataSource. Stored
		// references and searches therefore agree on its form.
		String dsRefStr = dataSourceAttrName + "=" + Rdn.escapeValue (enterpriseDSKey.getName ()) + "," + dataSourceBaseDN;

		// The current references are read first, because the whole reference list is rewritten
		// below. A null result is treated as having no references.
		Vector currentRefVector = getEnterpriseDataSourceAssociations (remoteDSKey);

		if (currentRefVector == null)
		{
			currentRefVector = new Vector ();
		}

		// Don't allow duplicates, and drop references to objects that no longer exist.
		boolean found = false;
		Vector newRefVector = new Vector ();
		for (int i = 0 ; i < currentRefVector.size () ; i++)
		{
			String ref = (String)currentRefVector.get (i);

			// DN comparison here ignores case, so a reference that differs only in letter case
			// counts as the same one and is not added twice.
			found = found || dsRefStr.equalsIgnoreCase (ref);

			// References whose target no longer exists are dropped while the list is rebuilt. This
			// means each assignment also prunes stale entries.
			if (doesObjectExist (ref))
			{	newRefVector.add (ref);
			}
		}

		// The new reference is appended only when no existing reference matched it. An assignment
		// that is repeated therefore leaves the list unchanged, apart from any pruning.
		if (!found)
		{	newRefVector.add (dsRefStr);
		}

		// Now update the datasource object and add the enterprise datasource reference.
		WmLdapEntry le = new WmLdapEntry ();
		le.setDN (baseDN);

		// newRefVector holds every reference that is kept plus the new one. It is written as the
		// attribute's complete value list, so anything left out of it is lost.
		le.put (dataSourceRefAttr, newRefVector);

		WmLdapModify.modify (_ctx, le);

		if (_logger.isDebugEnabled ())
		{	_logger.debug (_PROC + "Complete for " + remoteDSKey.getName ());
		}
	}

	// Escape the characters that have special meaning in an LDAP search filter value.
	private static String
		escapeLdapFilterValue (String value)
	{
		if (value == null)
		{	return null;
		}

		// Each character is handled once, in order, so the escapes added here are never escaped
		// again. The string "a*(b)" becomes "a\2a\28b\29".
		StringBuffer sb = new StringBuffer ();
		for (int i = 0 ; i < value.length () ; i++)
		{
			char c = value.charAt (i);
			switch (c)
			{
				// These five characters are the ones with special meaning in a filter value under
				// RFC 4515. Each one is written as a backslash followed by two hex digits.
				case '\\': sb.append ("\\5c"); break;
				case '*':  sb.append ("\\2a"); break;
				case '(':  sb.append ("\\28"); break;
				case ')':  sb.append ("\\29"); break;
				case '\0': sb.append ("\\00"); break;
				default:   sb.append (c);
			}
		}
		return sb.toString ();
	}

}
