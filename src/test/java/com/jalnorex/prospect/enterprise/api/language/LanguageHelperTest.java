package com.jalnorex.prospect.enterprise.api.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;

import javax.sql.rowset.CachedRowSet;
import javax.sql.rowset.RowSetProvider;

import org.h2.tools.SimpleResultSet;
import org.jboss.security.SecurityAssociation;
import org.jboss.security.SimplePrincipal;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.jalnorex.prospect.enterprise.EnterpriseDatabase;
import com.jalnorex.prospect.enterprise.api.interfaces.oem.LanguageHelper;

/**
 * Localisation: the OEM language helper asks the language bean (LanguageHome) for a label; the bean
 * reads the user's language in the default scope (pm_language_api.get_user_preferred_language,
 * here an H2 alias whose OUT cursor is a row set) and takes the label from the localized message
 * cache that the host starts from jboss-service.xml with the shipped English labels.
 */
public class LanguageHelperTest
{
	private static String asked;

	/** The procedure's call: user, scope, OUT cursor of the user's language. */
	public static ResultSet preferredLanguage(Connection c, String user, String scope, String out) throws SQLException
	{
		SimpleResultSet call = new SimpleResultSet();
		call.addColumn("USER_NAME", Types.VARCHAR, 30, 0);
		call.addColumn("SCOPE", Types.VARCHAR, 30, 0);
		call.addColumn("CURSOR", Types.JAVA_OBJECT, 0, 0);
		if (c.getMetaData().getURL().equals("jdbc:columnlist:connection"))
			return call;
		asked = user + "," + scope;
		CachedRowSet cursor = RowSetProvider.newFactory().createCachedRowSet();
		cursor.populate(c.createStatement().executeQuery(
				"SELECT '" + ("guest".equals(user) ? "de" : "en") + "' code, 'English' display_name, 'Y' is_default, 'DEFAULT' funct_scope"));
		call.addRow(user, scope, cursor);
		return call;
	}

	@Rule
	public TemporaryFolder oem = new TemporaryFolder();

	@After
	public void stopHost()
	{
		System.clearProperty("oem.localization.home");
		SecurityAssociation.clear();
		org.jboss.Main.stop();
	}

	@Test
	public void labelInTheUsersLanguage() throws Exception
	{
		openDatabase();
		// an OEM folder that adds a language keeps the shipped English labels
		File fr = oem.newFolder("fr");
		Files.write(new File(fr, "LocalizedText.properties").toPath(), "a=b".getBytes(StandardCharsets.UTF_16));
		System.setProperty("oem.localization.home", oem.getRoot().getPath());
		org.jboss.Main.start();
		SecurityAssociation.setPrincipal(new SimplePrincipal("admin"));
		SecurityAssociation.setCredential("admin".toCharArray());

		assertEquals("Operations Manager", LanguageHelper.getLocalizedText("admin", "valvalia.label.dashboard.tab.OpsManager"));
		assertEquals("admin,DEFAULT", asked);
	}

	/** A user whose language has no messages folder gets no label (the caller's default applies). */
	@Test
	public void noLabelInALanguageWithoutMessages() throws Exception
	{
		openDatabase();
		org.jboss.Main.start();
		SecurityAssociation.setPrincipal(new SimplePrincipal("admin"));
		SecurityAssociation.setCredential("admin".toCharArray());

		assertNull(LanguageHelper.getLocalizedText("guest", "valvalia.label.dashboard.tab.OpsManager"));
	}

	private void openDatabase() throws Exception
	{
		EnterpriseDatabase.open("CREATE SCHEMA IF NOT EXISTS pm_language_api", "CREATE ALIAS IF NOT EXISTS pm_language_api.get_user_preferred_language FOR \""
				+ getClass().getName() + ".preferredLanguage\"");
	}
}
