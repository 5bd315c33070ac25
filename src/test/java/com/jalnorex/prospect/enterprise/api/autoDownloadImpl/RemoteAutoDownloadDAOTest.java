package com.jalnorex.prospect.enterprise.api.autoDownloadImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.List;

import org.junit.Test;

import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.autoDownloadClient.RemoteAutoDownload;

/**
 * Remote auto-download: the settings of a data source are read with the path of their result
 * folder (pe_folder.FS_LookupPathbyFolderID, here an H2 alias), and all settings with their data
 * source.
 */
public class RemoteAutoDownloadDAOTest
{
	public static String folderPath(int folderId)
	{
		return "/Results/Remote/";
	}

	@Test
	public void settingsAreReadWithTheirFolder() throws Exception
	{
		Connection c = DriverManager.getConnection("jdbc:h2:mem:autodownload");
		Statement s = c.createStatement();
		s.execute("CREATE TABLE pe_auto_downloaded_settings (datasource_id INT, remote_schedule_id INT,"
				+ " result_folder_id INT, auto_organize_str VARCHAR(32), backload CHAR(1))");
		s.execute("CREATE TABLE pe_datasource (datasource_id INT, datasource_name VARCHAR(32))");
		s.execute("CREATE TABLE pm_document (document_id INT, document_fk INT)");
		s.execute("CREATE TABLE pm_folder (id INT)");
		s.execute("CREATE SCHEMA pe_folder");
		s.execute("CREATE ALIAS pe_folder.FS_LookupPathbyFolderID FOR \"" + getClass().getName() + ".folderPath\"");
		s.execute("INSERT INTO pe_datasource VALUES (1, 'ds1')");
		s.execute("INSERT INTO pm_folder VALUES (7)");
		s.execute("INSERT INTO pm_document VALUES (70, 7)");
		s.execute("INSERT INTO pe_auto_downloaded_settings VALUES (1, 500, 70, 'By date', 'Y')");

		List one = new RemoteAutoDownloadDAO().getRemoteAutoDownload(c, new WmDataSourcePk("ds1"));
		assertEquals(1, one.size());
		RemoteAutoDownload r = (RemoteAutoDownload) one.get(0);
		assertEquals(500, r.getScheduleId());
		assertEquals(70, r.getResultFolderId());
		assertTrue(r.isBackload());
		assertEquals("/Results/Remote", r.getResultFolderPath());
		assertEquals("ds1", ((RemoteAutoDownload) new RemoteAutoDownloadDAO().getAllRemoteAutoDownload(c).get(0)).getDatasource());
		c.close();
	}
}
