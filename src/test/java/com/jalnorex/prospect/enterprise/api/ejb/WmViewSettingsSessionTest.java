package com.jalnorex.prospect.enterprise.api.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

import org.jboss.security.SecurityAssociation;
import org.jboss.security.SimplePrincipal;
import org.junit.After;
import org.junit.Test;

import com.jalnorex.prospect.enterprise.EnterpriseDatabase;
import com.jalnorex.prospect.enterprise.api.viewSettingsClient.WmViewSettingsSession;
import com.jalnorex.prospect.enterprise.api.viewSettingsClient.WmViewSettingsSessionHome;

/**
 * View settings: the bean the web tier looks up (WmViewSettingsHome) finds the report result whose
 * view settings a task shows by the enterprise task id or by the remote task id, as the task is.
 */
public class WmViewSettingsSessionTest
{
	@After
	public void stopHost()
	{
		SecurityAssociation.clear();
		org.jboss.Main.stop();
	}

	@Test
	public void reportResultOfATask() throws Exception
	{
		// Task 5 is the enterprise task of result 11 and the remote task of result 12, so only the
		// boolean decides which result is found.
		EnterpriseDatabase.open("CREATE TABLE pe_report_result (report_result_id INT, task_id INT, remote_task_id INT)",
				"INSERT INTO pe_report_result VALUES (11, 5, NULL), (12, NULL, 5)");
		org.jboss.Main.start();
		SecurityAssociation.setPrincipal(new SimplePrincipal("admin"));
		SecurityAssociation.setCredential("admin".toCharArray());
		Object ref = new InitialContext().lookup(WmViewSettingsSessionHome.JNDI_NAME);
		WmViewSettingsSession s = ((WmViewSettingsSessionHome) PortableRemoteObject.narrow(ref, WmViewSettingsSessionHome.class)).create();

		assertEquals(11, s.translateTaskIdToReportResultsPk(5, true).getId());
		assertEquals(12, s.translateTaskIdToReportResultsPk(5, false).getId());
		// A task with no result answers null rather than throwing.
		assertNull(s.translateTaskIdToReportResultsPk(6, true));
	}
}
