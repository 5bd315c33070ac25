package com.jalnorex.prospect.enterprise.api.myProspectImpl;

import static org.junit.Assert.assertEquals;

import com.jalnorex.prospect.enterprise.api.myProspectClient.SectionFile;
import com.jalnorex.prospect.enterprise.api.myProspectClient.WmSectionPk;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Collection;

import org.junit.Test;

/**
 * MyProspect pages: a page section's files are read with their file names, keyed by section and
 * section file (the creating and updating calls are Oracle's my_prospect package). Database on H2.
 */
public class WmSectionFileDaoTest
{
	@Test
	public void sectionFilesAreReadWithTheirNames() throws Exception
	{
		Connection c = DriverManager.getConnection("jdbc:h2:mem:myprospect;MODE=Oracle");
		Statement s = c.createStatement();
		s.execute("CREATE TABLE pm_file (file_id INT, filename VARCHAR(80))");
		s.execute("CREATE TABLE pe_section_file (section_file_id INT, section_id INT, file_id INT, changed TIMESTAMP)");
		s.execute("INSERT INTO pm_file VALUES (1, 'cells.xml'), (2, 'sites.xml')");
		s.execute("INSERT INTO pe_section_file VALUES (20, 5, 1, SYSDATE), (21, 6, 2, SYSDATE)");

		Collection files = new WmSectionFileDao().getSectionFiles(c, new WmSectionPk(5));

		assertEquals(1, files.size());
		SectionFile file = (SectionFile) files.iterator().next();
		assertEquals("cells.xml", file.getFileName());
		assertEquals(20, file.getSectionFilePk().getId());
		assertEquals(5, file.getSectionPk().getId());
		c.close();
	}
}
