/*
 * Exercises the report-definition code in three ways: through the session bean after starting the
 * host as admin, and directly through WmFilterApi and WmRemoteServerApi on a plain connection. The
 * first test seeds three folders whose paths begin with '/Reports' and checks that folder
 * matching, the recursive flag and the '*' wildcard select the expected rows, with permissions
 * joined on document id 11. The filter test turns a flat node table into condition rows. The
 * remote-run test wraps an H2 connection in dynamic proxies so that inserts issued through
 * executeQuery still run, then reads the stored calendar slice straight from H2.
 */
package com.jalnorex.prospect.enterprise.api.ejb;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;

import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

import org.h2.tools.SimpleResultSet;
import org.jboss.security.SecurityAssociation;
import org.jboss.security.SimplePrincipal;
import org.junit.After;
import org.junit.Test;

import com.jalnorex.prospect.enterprise.EnterpriseDatabase;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.document.Permissions;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmDateTimeScope;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmDateTimeScopeTimeSlice;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmFilterExpRow;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefinitionSession;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmRemoteServerReport;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefPk;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefinitionSessionHome;
import com.jalnorex.prospect.enterprise.api.reportDefImpl.WmFilterApi;
import com.jalnorex.prospect.enterprise.api.reportDefImpl.WmRemoteServerApi;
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
	 * Runs after every test of the class, including the two that start no host, clearing the
	 * security identity before stopping.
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
		// Only report result 11 has default and group permission rows. Result 12 sits in the
		// subfolder /Reports/old/ and 13 in the sibling /ReportsOld/, whose path begins with the
		// same letters, so the counts below show which folder matching was applied. pe_datasource
		// is created but left empty.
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
		// The host starts only once the tables are in place, and the identity is set before the
		// lookup so the bean is created as admin.
		org.jboss.Main.start();
		SecurityAssociation.setPrincipal(new SimplePrincipal("admin"));
		SecurityAssociation.setCredential("admin".toCharArray());
		Object ref = new InitialContext().lookup(WmReportDefinitionSessionHome.JNDI_NAME);
		WmReportDefinitionSession s = ((WmReportDefinitionSessionHome) PortableRemoteObject.narrow(ref,
				WmReportDefinitionSessionHome.class)).create();

		// The search is non-recursive on /Reports with name pattern Busy*. Only row 11 qualifies,
		// since 12 lies in a subfolder and 13 in a different folder.
		WmReportResults[] results = s.getAllReportResults("/Reports", "Busy*", false);
		assertEquals(1, results.length);
		assertEquals(11, results[0].getReportResultsPk().getId());
		assertEquals("r1.xml", results[0].getFileName());
		// Permissions come from the rows with document_fk 11. The default group is Everybody with
		// group write 'N', hence false, and there is one group ACL, for Sales.
		Permissions p = results[0].getPermissions();
		assertEquals("Everybody", p.getDefaultGroupName());
		assertEquals(false, p.getDefaultGroupWrite());
		assertEquals("Sales", p.getGroupACLs()[0].getGroupName());
		// Recursive on /Reports gives 11 and 12 but not the sibling's 13, so two. The '/Rep*'
		// pattern stays non-recursive and also yields two. getAllFolders recursive returns
		// /Reports/ and /Reports/old/ (ids 3 and 4), not /ReportsOld/.
		assertEquals(2, s.getAllReportResults("/Reports", "Busy*", true).length);
		assertEquals(2, s.getAllReportResults("/Rep*", "Busy*", false).length);
		assertEquals(2, s.getAllFolders("/Reports", true).length);

		// pe_schedule_vw holds one row, Nightly in folder 3 with id 21, so name and folder key
		// together resolve to 21.
		assertEquals(21, s.getSchedulePK("Nightly", new WmFolderKey(3)).getId());
	}

	/** A stored filter of two conditions joined by AND reads back as two rows (pe_remote_exp_vw nodes). */
	@Test
	public void filterOfTwoConditionsReadsBack() throws Exception
	{
		// Nodes 1 to 3 form the first condition ('=', field cell.name, literal 'A1'), node 4 is
		// the AND, and nodes 5 to 7 the second ('>', cell.load, literal '5'). The AND node gives
		// no row of its own, so two rows are expected.
		Connection db = EnterpriseDatabase.open(
				"create table pe_remote_exp_vw (expression_id int, node_id int, operator varchar(10), literal_value varchar(30),"
						+ " field_name varchar(30), entity_name varchar(30), literal_type varchar(10), field_type_name varchar(10))",
				"insert into pe_remote_exp_vw values (7, 1, '=', null, null, null, null, null),"
						+ " (7, 2, null, null, 'name', 'cell', null, 'string'), (7, 3, null, 'A1', null, null, 'string', null),"
						+ " (7, 4, 'AND', null, null, null, null, null), (7, 5, '>', null, null, null, null, null),"
						+ " (7, 6, null, null, 'load', 'cell', null, 'int'), (7, 7, null, '5', null, null, 'int', null)");
		// Expression id 7 selects all seven nodes, and rows[1] must be the second condition, with
		// its field name and literal returned as strings.
		WmFilterExpRow[] rows = new WmFilterApi().getFilter(db, 7).getExpressionRows();
		assertEquals(2, rows.length);
		assertEquals(">", rows[1].getOperator());
		assertEquals("load", rows[1].getField().getFieldName());
		assertEquals("5", rows[1].getValue());
	}

	/**
	 * A run on the remote server with an hourly calendar slice 05:00-09:00 (last second 32399) stores
	 * the slice up to 08:59:59 (own database: its inserts go through executeQuery, which Oracle's
	 * driver runs and H2 refuses, so here they are run with execute).
	 */
	@Test
	public void remoteRunKeepsTheLastHourOfACalendarSlice() throws Exception
	{
		// This named in-memory H2 database in Oracle mode is separate from EnterpriseDatabase and
		// stays alive while this connection is open. It holds the sequences and tables the remote
		// run writes, and fs_lookupfolderbypath is an alias that returns folder 3 for any path.
		final Connection h2 = DriverManager.getConnection("jdbc:h2:mem:remoterun;MODE=Oracle");
		for (String sql : new String[] { "create sequence sq_dtscope", "create sequence sq_calendar",
				"create sequence sq_clientmachine", "create sequence sq_rptgrp", "create sequence sq_rptgrpitem",
				"create sequence schedule_seq",
				"create table pm_dtscope (id int, scopetype char(1), timeunit char(1), howmanyunits int, includecurrent char(1),"
						+ " samehourseachday char(1), includeholidays char(1), holidaysonly char(1), includeweekends char(1),"
						+ " weekendsonly char(1), dtperiod int, extendrange char(1), quickrange char(1), sundays char(1),"
						+ " mondays char(1), tuesdays char(1), wednesdays char(1), thursdays char(1), fridays char(1), saturdays char(1))",
				"create table pm_calendar (id int, dtscopeid int, calendardate date, firsthour int, lasthour int, firstseconds int,"
						+ " lastseconds int)",
				"create table pm_clientmachine (id int, domain varchar(30), machinename varchar(30))",
				"create table pm_user (id int, name varchar(30))", "insert into pm_user values (1, 'admin')",
				"create table pm_groups (group_id int, group_name varchar(30))", "insert into pm_groups values (2, 'Schedule')",
				"create table pm_rptgrp (id int, folderid int, userid int, name varchar(99), description varchar(30), changed date,"
						+ " group_type int)",
				"create table pm_rptgrpitem (id int, rptgrpid int, reportid int, ordinal int)",
				"create table rg_schedule_view (id int, firstdatetime date, whichmonthdate int, whichweek int, whichweekday int,"
						+ " periodicity char(1), frequency int, cleanup_time date, folderid int, userid int, name varchar(99),"
						+ " clientmachineid int, rptgrpid int, ovrscenarioid int, ovrdtscopeid int, autopurge char(1), purgeinterval int)",
				"create alias fs_lookupfolderbypath as $$ int f(String path) { return 3; } $$" }) {
			// Each DDL or insert is run on its own, since execute takes one statement per call
			// here.
			h2.createStatement().execute(sql);
		}
		// The outer proxy forwards every Connection call to h2. Only a prepareStatement whose SQL
		// starts with INSERT gets its statement wrapped, so selects and sequence reads reach H2
		// unchanged.
		Connection db = (Connection) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { Connection.class },
				new InvocationHandler() {
					public Object invoke(Object p, Method m, Object[] args) throws Throwable {
						// The real call is made first, so an INSERT is already prepared by H2
						// before wrapping, and any SQL error surfaces from prepareStatement
						// itself.
						final Object target = m.invoke(h2, args);
						if (!m.getName().equals("prepareStatement") || !((String) args[0]).startsWith("INSERT"))
							return target;
						return Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { PreparedStatement.class },
								new InvocationHandler() {
									public Object invoke(Object p, Method m, Object[] args) throws Throwable {
										// Every method except executeQuery is delegated, so
										// parameter setters reach the real statement. executeQuery
										// instead calls execute and returns a new SimpleResultSet,
										// which has no columns or rows.
										if (!m.getName().equals("executeQuery"))
											return m.invoke(target, args);
										((PreparedStatement) target).execute();
										return new SimpleResultSet();
									}
								});
					}
				});
		// The calendar scope uses day unit and period 24. Its single slice runs from 5*3600 =
		// 18000 to 9*3600-1 = 32399 seconds into today, which is 05:00:00 to 08:59:59.
		WmDateTimeScope scope = new WmDateTimeScope();
		scope.setScopeType(WmDateTimeScope.SCOPE_TYPE_CALENDAR);
		scope.setTimeUnit("D");
		scope.setDtPeriod(24);
		WmDateTimeScopeTimeSlice slice = scope.createTimeSlices();
		slice.setDate(new Date());
		slice.setFirstSeconds(5 * 3600);
		slice.setLastSeconds(9 * 3600 - 1);
		scope.addTimeSlices(slice);
		WmRemoteServerReport report = new WmRemoteServerReport();
		report.setDataSourcePk(new WmDataSourcePk("pas1"));
		report.setRemoteUserName("admin");
		report.setReportDefPk(new WmReportDefPk(5));
		report.setDtScope(scope);

		// runOnRemoteServer receives the proxy, so its inserts into pm_calendar and the other
		// tables land in h2.
		new WmRemoteServerApi().runOnRemoteServer(db, report);
		// This read goes straight to H2, bypassing the proxy. The single calendar row must keep
		// 18000 and 32399, so the last hour, 08:00 to 08:59:59, is not trimmed.
		ResultSet rs = h2.createStatement().executeQuery("select firstseconds, lastseconds from pm_calendar");
		rs.next();
		assertEquals(5 * 3600, rs.getInt(1));
		assertEquals(9 * 3600 - 1, rs.getInt(2));
	}
}
