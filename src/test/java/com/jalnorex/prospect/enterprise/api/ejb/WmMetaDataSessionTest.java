/*
 * Puts three type names into an in-memory H2 table and points the program's database URL at it
 * through a system property. It then checks that the meta data bean, reached as admin through
 * JNDI, returns those names in case-insensitive order.
 */
package com.jalnorex.prospect.enterprise.api.ejb;

import static org.junit.Assert.assertArrayEquals;

import java.sql.Connection;
import java.sql.DriverManager;

import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

import org.jboss.security.SecurityAssociation;
import org.jboss.security.SimplePrincipal;
import org.junit.After;
import org.junit.Test;

import com.jalnorex.prospect.enterprise.api.client.WmMetaDataSession;
import com.jalnorex.prospect.enterprise.api.client.WmMetaDataSessionHome;

/**
 * Meta data: the bean the configuration pages look up (WmMetaDataHome) lists the column data types
 * of the program's database (here H2, through the data source utility's JDBC settings).
 */
public class WmMetaDataSessionTest
{
	@After
	public void stopHost()
	{
		SecurityAssociation.clear();
		org.jboss.Main.stop();
	}

	@Test
	public void dataTypesComeFromTheDatabase() throws Exception
	{
		// DB_CLOSE_DELAY=-1 keeps the in-memory database alive while no connection is open, so the
		// table created here stays visible to the bean's own connection.
		String url = "jdbc:h2:mem:metadata;DB_CLOSE_DELAY=-1";
		System.setProperty("ibm.junit.web_db_url", url);
		Connection c = DriverManager.getConnection(url);
		c.createStatement().execute("CREATE TABLE pe_column_type (type_name VARCHAR(32))");
		c.createStatement().execute("INSERT INTO pe_column_type VALUES ('number'), ('DATE'), ('char')");

		SecurityAssociation.setPrincipal(new SimplePrincipal("admin"));
		SecurityAssociation.setCredential("admin".toCharArray());
		Object ref = new InitialContext().lookup(WmMetaDataSessionHome.JNDI_NAME);
		WmMetaDataSession s = ((WmMetaDataSessionHome) PortableRemoteObject.narrow(ref, WmMetaDataSessionHome.class)).create();

		// The names were inserted as number, DATE, char. The expected order char, DATE, number is
		// alphabetical when case is ignored; a case-sensitive sort would put DATE first.
		assertArrayEquals(new String[] {"char", "DATE", "number"}, s.getDataTypeMetaData());
		c.close();
	}
}
