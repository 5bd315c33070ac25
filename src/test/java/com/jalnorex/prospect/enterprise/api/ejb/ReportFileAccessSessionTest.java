/*
 * Prepares H2 with a report result for task 8 pointing at file 80, plus a recording
 * pe_track.task_download procedure. It then starts the host and calls the report file access bean
 * as admin. The principal and credential are set before the home is looked up and cleared in
 * stopHost.
 */
package com.jalnorex.prospect.enterprise.api.ejb;

import static com.jalnorex.prospect.enterprise.EnterpriseDatabase.calls;
import static com.jalnorex.prospect.enterprise.EnterpriseDatabase.procedure;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.File;
import java.sql.Connection;
import java.util.Collections;

import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

import org.jboss.security.SecurityAssociation;
import org.jboss.security.SimplePrincipal;
import org.junit.After;
import org.junit.Test;

import com.jalnorex.prospect.enterprise.EnterpriseDatabase;
import com.jalnorex.prospect.enterprise.api.client.ReportFileAccessException;
import com.jalnorex.prospect.enterprise.api.client.ReportFileAccessSession;
import com.jalnorex.prospect.enterprise.api.client.ReportFileAccessSessionHome;

/**
 * The report file access bean (ReportFileAccessHome, as the web tier's download looks it up) gives
 * the spool file of a task's report and records the download; a task without a report is refused.
 */
public class ReportFileAccessSessionTest
{
	@After
	public void stopHost()
	{
		SecurityAssociation.clear();
		org.jboss.Main.stop();
	}

	@Test
	public void spoolFileOfATaskAndTheDownloadRecorded() throws Exception
	{
		// Task 8 links through file_id 80 to the filename; task 9 has no pe_report_result row.
		Connection db = EnterpriseDatabase.open("create table pe_report_result (task_id int, file_id int)",
				"create table pm_file (file_id int, filename varchar(60))",
				"insert into pe_report_result values (8, 80)", "insert into pm_file values (80, '/spool/r8.xml')",
				procedure("pe_track.task_download", 1));
		org.jboss.Main.start();
		// The bean is reached with admin's principal and credential on this thread.
		SecurityAssociation.setPrincipal(new SimplePrincipal("admin"));
		SecurityAssociation.setCredential("admin".toCharArray());
		Object ref = new InitialContext().lookup(ReportFileAccessSessionHome.JNDI_NAME);
		ReportFileAccessSession s = ((ReportFileAccessSessionHome) PortableRemoteObject.narrow(ref,
				ReportFileAccessSessionHome.class)).create();

		// The path comes back as a File, and the download is recorded once with the task id.
		assertEquals(new File("/spool/r8.xml"), s.getReportPath(8));
		assertEquals(Collections.singletonList("8"), calls(db, "pe_track.task_download"));
		try
		{
			s.getReportPath(9);
			fail("no report for task 9");
		}
		catch (ReportFileAccessException e)
		{
			// A task with no result is reported under the general access error key.
			assertEquals("report.access.error", e.getKey());
		}
	}
}
