/*
 * Builds the auto-download tables in the enterprise database, starts the host and reads the
 * settings of data source ds1 as admin through the session bean. The rows chain result folder 70
 * to document 70 and from there to folder 7. The folder path comes from an H2 alias bound to
 * folderPath. The test checks the schedule id, the result folder id, the backload flag and the
 * path of that setting, then the data source name reported by the full list.
 */
package com.jalnorex.prospect.enterprise.api.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

import org.jboss.security.SecurityAssociation;
import org.jboss.security.SimplePrincipal;
import org.junit.After;
import org.junit.Test;

import com.jalnorex.prospect.enterprise.EnterpriseDatabase;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.autoDownloadClient.RemoteAutoDownload;
import com.jalnorex.prospect.enterprise.api.autoDownloadClient.WmRemoteAutoDownloadSession;
import com.jalnorex.prospect.enterprise.api.autoDownloadClient.WmRemoteAutoDownloadSessionHome;

/**
 * Remote auto-download: the bean the web tier looks up (WmRemoteAutoDownloadHome) reads the
 * settings of a data source with the path of their result folder (pe_folder.FS_LookupPathbyFolderID,
 * here an H2 alias), and all settings with their data source.
 */
public class WmRemoteAutoDownloadSessionTest
{
	/**
	 * Backs the alias pe_folder.FS_LookupPathbyFolderID. H2 calls it by the class and method name
	 * given in CREATE ALIAS, so it must stay public and static. It returns the same path for any
	 * folder id.
	 */
	public static String folderPath(int folderId)
	{
		return "/Results/Remote/";
	}

	@After
	public void stopHost()
	{
		SecurityAssociation.clear();
		org.jboss.Main.stop();
	}

	@Test
	public void settingsAreReadWithTheirFolder() throws Exception
	{
		// The schema and rows go in before the host starts and before the bean is looked up.
		EnterpriseDatabase.open("CREATE TABLE pe_auto_downloaded_settings (datasource_id INT, remote_schedule_id INT,"
				+ " result_folder_id INT, auto_organize_str VARCHAR(32), backload CHAR(1))",
				"CREATE TABLE pe_datasource (datasource_id INT, datasource_name VARCHAR(32))",
				"CREATE TABLE pm_document (document_id INT, document_fk INT)",
				"CREATE TABLE pm_folder (id INT)",
				"CREATE SCHEMA pe_folder",
				"CREATE ALIAS pe_folder.FS_LookupPathbyFolderID FOR \"" + getClass().getName() + ".folderPath\"",
				"INSERT INTO pe_datasource VALUES (1, 'ds1')",
				"INSERT INTO pm_folder VALUES (7)",
				"INSERT INTO pm_document VALUES (70, 7)",
				"INSERT INTO pe_auto_downloaded_settings VALUES (1, 500, 70, 'By date', 'Y')");
		// The host is started only after the database is filled, and the tear-down stops it again.
		org.jboss.Main.start();
		SecurityAssociation.setPrincipal(new SimplePrincipal("admin"));
		SecurityAssociation.setCredential("admin".toCharArray());
		Object ref = new InitialContext().lookup(WmRemoteAutoDownloadSessionHome.JNDI_NAME);
		WmRemoteAutoDownloadSession s = ((WmRemoteAutoDownloadSessionHome) PortableRemoteObject.narrow(ref,
				WmRemoteAutoDownloadSessionHome.class)).create();

		// ds1 has datasource_id 1 in pe_datasource, which selects the single settings row with
		// datasource_id 1.
		List one = s.getAutoDownloadSettings(new WmDataSourcePk("ds1"));
		assertEquals(1, one.size());
		RemoteAutoDownload r = (RemoteAutoDownload) one.get(0);
		assertEquals(500, r.getScheduleId());
		assertEquals(70, r.getResultFolderId());
		// The backload column holds 'Y', which reads as true.
		assertTrue(r.isBackload());
		// The alias returns /Results/Remote/ with a trailing slash and the expected value has
		// none, so the final slash is dropped on the way to the setting.
		assertEquals("/Results/Remote", r.getResultFolderPath());
		// The settings row stores only datasource_id 1, so the name ds1 here comes from
		// pe_datasource.
		assertEquals("ds1", s.getAllSettings()[0].getDatasource());
	}
}
