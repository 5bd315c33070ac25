package com.jalnorex.prospect.enterprise.api.viewSettingsImpl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.sql.Connection;
import java.sql.DriverManager;

import org.junit.Test;

/**
 * View settings: the report result whose view settings a task shows is found by the enterprise
 * task id or by the remote task id, as the task is.
 */
public class WmViewSettingsDaoTest
{
	@Test
	public void reportResultOfATask() throws Exception
	{
		Connection c = DriverManager.getConnection("jdbc:h2:mem:viewsettings");
		c.createStatement().execute("CREATE TABLE pe_report_result (report_result_id INT, task_id INT, remote_task_id INT)");
		c.createStatement().execute("INSERT INTO pe_report_result VALUES (11, 5, NULL), (12, NULL, 5)");
		WmViewSettingsDao dao = new WmViewSettingsDao();

		assertEquals(11, dao.getReportResultsPk(c, new WmTaskPkImpl(5), true).getId());
		assertEquals(12, dao.getReportResultsPk(c, new WmTaskPkImpl(5), false).getId());
		assertNull(dao.getReportResultsPk(c, new WmTaskPkImpl(6), true));
		c.close();
	}
}
