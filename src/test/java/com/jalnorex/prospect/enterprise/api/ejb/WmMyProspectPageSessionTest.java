/*
 * Builds an in-memory schema of the page, section, file, section-file, export and permission
 * views, starts the embedded host, and drives the page session bean through its remote home as an
 * authenticated admin. The single test reads page 1 back and checks its sections and files. It
 * then passes the exported pages straight into the import call and inspects what the import
 * procedure recorded. The principal and credential live in the security association, and the
 * @After method clears them and stops the host so no identity or running container outlasts the
 * test.
 */
package com.jalnorex.prospect.enterprise.api.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.util.Arrays;

import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

import org.jboss.security.SecurityAssociation;
import org.jboss.security.SimplePrincipal;
import org.junit.After;
import org.junit.Test;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.EnterpriseDatabase;
import com.jalnorex.prospect.enterprise.api.myProspectClient.Page;
import com.jalnorex.prospect.enterprise.api.myProspectClient.Section;
import com.jalnorex.prospect.enterprise.api.myProspectClient.SectionFile;
import com.jalnorex.prospect.enterprise.api.myProspectClient.WmMyProspectPageSession;
import com.jalnorex.prospect.enterprise.api.myProspectClient.WmMyProspectPageSessionHome;
import com.jalnorex.prospect.enterprise.api.myProspectClient.WmPagePk;

/**
 * MyProspect pages: the bean the web tier looks up (WmMyProspectPageHome) reads a page with its
 * text, its sections and each section's files by name, and exports its pages as a document its
 * import reads again (the creating, updating and importing calls are Oracle's my_prospect package).
 */
public class WmMyProspectPageSessionTest
{
	/**
	 * Runs after the test whether it passed or failed, clearing the identity before stopping the
	 * host.
	 */
	@After
	public void stopHost()
	{
		SecurityAssociation.clear();
		org.jboss.Main.stop();
	}

	@Test
	public void pageIsReadWithSectionsAndFilesAndExportedForImport() throws Exception
	{
		// The schema goes in as statements to EnterpriseDatabase.open, and the returned connection
		// is kept for reading recorded procedure calls at the end. Section-file row 21 points at
		// section 6, which has no pe_section row, so it checks that only files of the page's own
		// section 5 are attached. The import procedure is registered with the count 5, matching
		// the five values of the recorded call checked below.
		Connection db = EnterpriseDatabase.open("CREATE TABLE pe_page_vw (user_name VARCHAR(30), folder_id INT, page_folder_path VARCHAR(80),"
				+ " name VARCHAR(80), page_text CLOB, refresh_interval INT, changed DATE, page_id INT)",
				"CREATE TABLE pe_section (section_id INT, result_document_id INT, ordinal INT, name VARCHAR(80),"
						+ " keep_updated CHAR(1), changed TIMESTAMP, override_results CHAR(1), page_id INT)",
				"CREATE TABLE pm_file (file_id INT, filename VARCHAR(80))",
				"CREATE TABLE pe_section_file (section_file_id INT, section_id INT, file_id INT, changed TIMESTAMP)",
				"INSERT INTO pe_page_vw VALUES ('admin', 3, '/Pages', 'Cells', 'Busy cells', 60, SYSDATE, 1)",
				"INSERT INTO pe_section VALUES (5, 40, 1, 'Top', 'Y', SYSDATE, 'N', 1)",
				"INSERT INTO pm_file VALUES (1, 'cells.xml'), (2, 'sites.xml')",
				"INSERT INTO pe_section_file VALUES (20, 5, 1, SYSDATE), (21, 6, 2, SYSDATE)",
				"CREATE TABLE pe_section_export_vw (page_id INT, section_name VARCHAR(80), keep_updated CHAR(1), ordinal INT,"
						+ " override_results CHAR(1), changed TIMESTAMP, result_name VARCHAR(80), result_folder_path VARCHAR(80))",
				"INSERT INTO pe_section_export_vw VALUES (1, 'Top', 'Y', 1, 'N', SYSDATE, 'cells', '/Reports/')",
				"CREATE TABLE pm_default_permission_vw (default_group_name VARCHAR(30), default_user_read CHAR(1),"
						+ " default_user_write CHAR(1), default_group_read CHAR(1), default_group_write CHAR(1), document_fk INT,"
						+ " document_type_name VARCHAR(30))",
				"INSERT INTO pm_default_permission_vw VALUES ('Everybody', 'Y', 'Y', 'Y', 'N', 1, 'Prospect Page')",
				"CREATE TABLE pm_group_acl_vw (group_name VARCHAR(30), group_read CHAR(1), group_write CHAR(1), document_fk INT,"
						+ " document_type_name VARCHAR(30))",
				"INSERT INTO pm_group_acl_vw VALUES ('Sales', 'Y', 'N', 1, 'Prospect Page')",
				"CREATE TABLE pm_user_acl_vw (user_name VARCHAR(30), user_read CHAR(1), user_write CHAR(1), document_fk INT,"
						+ " document_type_name VARCHAR(30))",
				EnterpriseDatabase.procedure("my_prospect.import_my_prospect_pages", 5));
		// The host starts only after the tables exist, and the principal and credential are set
		// before the JNDI lookup so create() runs as admin.
		org.jboss.Main.start();
		SecurityAssociation.setPrincipal(new SimplePrincipal("admin"));
		SecurityAssociation.setCredential("admin".toCharArray());
		Object ref = new InitialContext().lookup(WmMyProspectPageSessionHome.JNDI_NAME);
		WmMyProspectPageSession s = ((WmMyProspectPageSessionHome) PortableRemoteObject.narrow(ref,
				WmMyProspectPageSessionHome.class)).create();

		// Page 1 is the only pe_page_vw row, and its page_text 'Busy cells' must come back as the
		// description.
		Page page = s.getPage(new WmPagePk(1));
		assertEquals("Cells", page.getName());
		assertEquals("Busy cells", page.getDescription());
		assertEquals(1, page.getSections().length);
		Section section = page.getSections()[0];
		assertEquals(5, section.getSectionPk().getId());
		// Only section-file 20 links section 5 to file 1, so exactly one file, cells.xml, is
		// expected, and row 21 (section 6, file 2) must not appear.
		assertEquals(1, section.getSectionFiles().length);
		SectionFile file = section.getSectionFiles()[0];
		assertEquals("cells.xml", file.getFileName());
		assertEquals(20, file.getSectionFilePk().getId());
		assertEquals(5, file.getSectionPk().getId());

		// the pages exported import again: the page reaches the import procedure, and the sections
		// stop at their table, which is not made here
		try
		{
			// fail() guards against the round trip succeeding, and the caught exception must carry
			// the key general.sql.error rather than any other localized error.
			s.importPages(s.exportPages());
			fail("imported");
		}
		catch (LocalizedException e)
		{
			assertEquals("general.sql.error", e.getKey());
		}
		// Although the import failed, the page-level call had already reached the procedure. It
		// was recorded once, with user, folder path, name, text and refresh interval 60 joined by
		// commas, which shows the page part runs before the sections.
		assertEquals(Arrays.asList("admin,/Pages,Cells,Busy cells,60"), EnterpriseDatabase.calls(db, "my_prospect.import_my_prospect_pages"));
	}

}
