package org.jboss.host;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.net.URI;
import java.util.Properties;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;
import com.unboundid.ldap.listener.InMemoryDirectoryServerConfig;
import com.unboundid.ldap.listener.InMemoryListenerConfig;
import com.unboundid.ldif.LDIFReader;

/**
 * Stand-in for the product's LDAP directory: UnboundID's in-memory directory server on the host
 * and port of java.naming.provider.url in ${prospectj.home.dir}/etc/WmLdapApi.properties, under
 * its WmLdapApi.jalnorexBaseDN, seeded from etc/WmLdapApi.ldif beside it. No schema is enforced.
 * Where a directory already listens there (the running program's, for a tool started beside it),
 * that one is used.
 */
public final class Directory
{
	private static InMemoryDirectoryServer _server;

	private Directory()
	{
	}

	public static synchronized void start() throws Exception
	{
		File etc = new File(System.getProperty("prospectj.home.dir"), "etc");
		Properties p = new Properties();
		InputStream in = new FileInputStream(new File(etc, "WmLdapApi.properties"));
		try
		{
			p.load(in);
		}
		finally
		{
			in.close();
		}
		URI url = new URI(p.getProperty("java.naming.provider.url"));
		try
		{
			new Socket(url.getHost(), url.getPort()).close();
			return;
		}
		catch (IOException e)
		{
			// nothing listens there yet: this host serves the directory
		}
		InMemoryDirectoryServerConfig config = new InMemoryDirectoryServerConfig(p.getProperty("WmLdapApi.jalnorexBaseDN"));
		config.setSchema(null);
		config.setListenerConfigs(InMemoryListenerConfig.createLDAPConfig("ldap",
				java.net.InetAddress.getByName(url.getHost()), url.getPort(), null));
		_server = new InMemoryDirectoryServer(config);
		_server.importFromLDIF(true, new LDIFReader(new File(etc, "WmLdapApi.ldif")));
		_server.startListening();
	}

	public static synchronized void stop()
	{
		if (_server != null)
			_server.shutDown(true);
		_server = null;
	}
}
