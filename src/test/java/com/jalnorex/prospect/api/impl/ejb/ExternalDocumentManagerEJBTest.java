/*
 * Builds a database in which `pe_browser_api.create_extdoc` is an inline Java alias that records
 * its arguments through `EnterpriseDatabase.record` and returns 42. It then writes a five-byte
 * file, starts the host and logs in as admin. Next it creates the external-document bean and
 * registers the file. The test checks the single recorded call and its argument values.
 */
package com.jalnorex.prospect.api.impl.ejb;

import static com.jalnorex.prospect.enterprise.EnterpriseDatabase.calls;
import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.sql.Connection;
import java.util.Collections;

import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

import org.jboss.security.SecurityAssociation;
import org.jboss.security.SimplePrincipal;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.jalnorex.prospect.api.document.DocumentId;
import com.jalnorex.prospect.api.impl.websupport.ExternalDocumentManager;
import com.jalnorex.prospect.api.impl.websupport.ExternalDocumentManagerRemoteHome;
import com.jalnorex.prospect.enterprise.EnterpriseDatabase;

/**
 * The NDK external-document API (ExternalDocumentManagerHome, as the web tier's upload looks it up)
 * registers an uploaded file as a document of the public area: the document administrator needs no
 * folder permission, and the call hands over the folder, name, file, type, size and caller.
 */
public class ExternalDocumentManagerEJBTest
{
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@After
	public void stopHost()
	{
		SecurityAssociation.clear();
		org.jboss.Main.stop();
	}

	@Test
	public void uploadedFileBecomesADocument() throws Exception
	{
		// The pe_datasource table is created but stays empty; only the alias is called.
		Connection db = EnterpriseDatabase.open(
				"create table pe_system (ldap_url varchar(30))", "insert into pe_system values ('4.3')",
				"create table pe_datasource (datasource_name varchar(30), max_allowed_agents int, active char(1), local char(1),"
						+ " deleted char(1), hostname varchar(30), fx_dataserver_port varchar(10), current_tz_offset int,"
						+ " max_fetch_hours int, group_security char(1))",
				"create schema pe_browser_api",
				"create alias pe_browser_api.create_extdoc as $$ int f(java.sql.Connection c, String path, String name, String file,"
						+ " String mime, long size, String caller) throws java.sql.SQLException { "
						+ EnterpriseDatabase.class.getName() + ".record(c, \"CREATE_EXTDOC\", path, name, file, mime, size, caller);"
						+ " return 42; } $$");
		// The temporary-folder rule deletes this file after the test.
		File upload = tmp.newFile("plan.pdf");
		// Five bytes, so the size argument expected below is 5.
		Files.write(upload.toPath(), "12345".getBytes());
		org.jboss.Main.start();
		SecurityAssociation.setPrincipal(new SimplePrincipal("admin"));
		SecurityAssociation.setCredential("admin".toCharArray());
		Object ref = new InitialContext().lookup(ExternalDocumentManagerRemoteHome.JNDI_NAME);
		ExternalDocumentManager m = ((ExternalDocumentManagerRemoteHome) PortableRemoteObject.narrow(ref,
				ExternalDocumentManagerRemoteHome.class)).create();

		// The DocumentId carries the folder and the document name, which become the alias's first
		// two arguments.
		m.createExternalDocument(new DocumentId("/Users/public/plans", "plan.pdf"), upload, "application/pdf");
		// The expected entry joins the arguments in the alias's parameter order: path, name,
		// absolute file path, MIME type, size 5 and caller admin. The singleton list means exactly
		// one call.
		assertEquals(Collections.singletonList("/Users/public/plans,plan.pdf," + upload.getAbsolutePath() + ",application/pdf,5,admin"),
				calls(db, "create_extdoc"));
	}
}
