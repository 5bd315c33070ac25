package com.jalnorex.prospect.enterprise.api.ejb;

import static org.junit.Assert.assertEquals;

import java.sql.Connection;

import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

import org.jboss.security.SecurityAssociation;
import org.jboss.security.SimplePrincipal;
import org.junit.After;
import org.junit.Test;

import com.jalnorex.prospect.enterprise.EnterpriseDatabase;
import com.jalnorex.prospect.enterprise.api.document.Permissions;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmFilterExpRow;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefinitionSession;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefinitionSessionHome;
import com.jalnorex.prospect.enterprise.api.reportDefImpl.WmFilterApi;
import com.jalnorex.prospect.enterprise.api.reportResultsClient.WmReportResults;
import com.jalnorex.prospect.enterprise.folder.impl.wrapper.WmFolderKey;

/**
 * The report-definition bean (WmReportDefinitionHome) as the export tool calls it: the report results
 * of one folder (not its subfolders; a '*' in the folder may stand for a longer name) with their
 * default and group permissions, the results and folders of a folder and its subfolders (not a
 * sibling sharing its name's start), and a schedule's key by name and folder (pe_report_results_vw,
 * pm_*_vw, pe_schedule_vw on H2).
 */
public class WmReportDefinitionSessionTest
{
	/**
	 * The caller identity is cleared before the host stops, so the next test does not start out as
	 * this test's principal.
	 */
	@After
	public void stopHost()
	{
		SecurityAssociation.clear();
		org.jboss.Main.stop();
	}

	@Test
	public void resultsOfAFolderWithTheirPermissionsAndAScheduleKey() throws Exception
	{
		// Results 11, 12 and 13 sit in /Reports/, in its subfolder /Reports/old/ and in the
		// sibling /ReportsOld/. Only result 11 has default and group permissions, and schedule 21
		// is in folder 3 (/Reports/).
		EnterpriseDatabase.open(
				"create table pe_system (ldap_url varchar(30))", "insert into pe_system values ('4.3')",
				"create table pe_datasource (datasource_name varchar(30), max_allowed_agents int, active char(1), local char(1),"
						+ " deleted char(1), hostname varchar(30), fx_dataserver_port varchar(10), current_tz_offset int,"
						+ " max_fetch_hours int, group_security char(1))",
				"create table pe_report_results_vw (result_folder varchar(60), result_name varchar(60), focal_entity_name varchar(30),"
						+ " user_name varchar(30), filename varchar(60), datasource_name varchar(30), report_result_id int,"
						+ " report_id int, folder_id int)",
				"insert into pe_report_results_vw values ('/Reports/', 'Busy cells', 'cell', 'admin', 'r1.xml', 'pas1', 11, 5, 3),"
						+ " ('/Reports/old/', 'Busy cells', 'cell', 'admin', 'r2.xml', 'pas1', 12, 5, 4),"
						+ " ('/ReportsOld/', 'Busy cells', 'cell', 'admin', 'r3.xml', 'pas1', 13, 5, 6)",
				"create table pm_folder_vw (name varchar(30), folder_path varchar(60), user_name varchar(30),"
						+ " description varchar(60), id int, retain char(1), retainDays int, inheritRetention char(1))",
				"insert into pm_folder_vw values ('Reports', '/Reports/', 'admin', '', 3, 'N', null, 'Y'),"
						+ " ('old', '/Reports/old/', 'admin', '', 4, 'N', null, 'Y'),"
						+ " ('ReportsOld', '/ReportsOld/', 'admin', '', 6, 'N', null, 'Y')",
				"create table pm_default_permission_vw (default_group_name varchar(30), default_user_read char(1),"
						+ " default_user_write char(1), default_group_read char(1), default_group_write char(1), document_fk int,"
						+ " document_type_name varchar(30))",
				"insert into pm_default_permission_vw values ('Everybody', 'Y', 'Y', 'Y', 'N', 11, 'Report Result')",
				"create table pm_group_acl_vw (group_name varchar(30), group_read char(1), group_write char(1), document_fk int,"
						+ " document_type_name varchar(30))",
				"insert into pm_group_acl_vw values ('Sales', 'Y', 'N', 11, 'Report Result')",
				"create table pm_user_acl_vw (user_name varchar(30), user_read char(1), user_write char(1), document_fk int,"
						+ " document_type_name varchar(30))",
				"create table pe_schedule_vw (schedule_id int, schedule_name varchar(60), folderid int)",
				"insert into pe_schedule_vw values (21, 'Nightly', 3)");
		org.jboss.Main.start();
		// The identity is set on this thread before the lookup, so create() and every later call
		// run as admin.
		SecurityAssociation.setPrincipal(new SimplePrincipal("admin"));
		SecurityAssociation.setCredential("admin".toCharArray());
		Object ref = new InitialContext().lookup(WmReportDefinitionSessionHome.JNDI_NAME);
		WmReportDefinitionSession s = ((WmReportDefinitionSessionHome) PortableRemoteObject.narrow(ref,
				WmReportDefinitionSessionHome.class)).create();

		// Without subfolders only /Reports/ counts, which leaves one result, id 11.
		WmReportResults[] results = s.getAllReportResults("/Reports", "Busy*", false);
		assertEquals(1, results.length);
		assertEquals(11, results[0].getReportResultsPk().getId());
		assertEquals("r1.xml", results[0].getFileName());
		Permissions p = results[0].getPermissions();
		assertEquals("Everybody", p.getDefaultGroupName());
		// The 'N' in default_group_write reads back as false.
		assertEquals(false, p.getDefaultGroupWrite());
		assertEquals("Sales", p.getGroupACLs()[0].getGroupName());
		// With subfolders, /Reports/old/ adds result 12. /ReportsOld/ only shares the name's
		// start, so the count is 2.
		assertEquals(2, s.getAllReportResults("/Reports", "Busy*", true).length);
		// The '*' lets the folder name run longer, so a second folder's result joins /Reports/ for
		// 2 of the 3 rows.
		assertEquals(2, s.getAllReportResults("/Rep*", "Busy*", false).length);
		// /Reports/ and /Reports/old/ make 2; /ReportsOld/ is not counted.
		assertEquals(2, s.getAllFolders("/Reports", true).length);

		// The schedule is found by its name together with folder key 3, not by its name alone.
		assertEquals(21, s.getSchedulePK("Nightly", new WmFolderKey(3)).getId());
	}

	/** A stored filter of two conditions joined by AND reads back as two rows (pe_remote_exp_vw nodes). */
	@Test
	public void filterOfTwoConditionsReadsBack() throws Exception
	{
		// Nodes 1-3 make name = 'A1' and nodes 5-7 make load > 5. Node 4 is the AND joining them
		// and becomes no row, so there are 2 rows.
		Connection db = EnterpriseDatabase.open(
				"create table pe_remote_exp_vw (expression_id int, node_id int, operator varchar(10), literal_value varchar(30),"
						+ " field_name varchar(30), entity_name varchar(30), literal_type varchar(10), field_type_name varchar(10))",
				"insert into pe_remote_exp_vw values (7, 1, '=', null, null, null, null, null),"
						+ " (7, 2, null, null, 'name', 'cell', null, 'string'), (7, 3, null, 'A1', null, null, 'string', null),"
						+ " (7, 4, 'AND', null, null, null, null, null), (7, 5, '>', null, null, null, null, null),"
						+ " (7, 6, null, null, 'load', 'cell', null, 'int'), (7, 7, null, '5', null, null, 'int', null)");
		WmFilterExpRow[] rows = new WmFilterApi().getFilter(db, 7).getExpressionRows();
		assertEquals(2, rows.length);
		// rows[1] is the second condition, whose value comes back as the text "5".
		assertEquals(">", rows[1].getOperator());
		assertEquals("load", rows[1].getField().getFieldName());
		assertEquals("5", rows[1].getValue());
	}
}
