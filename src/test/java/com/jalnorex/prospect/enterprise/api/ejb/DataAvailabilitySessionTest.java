package com.jalnorex.prospect.enterprise.api.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Timestamp;
import java.util.Date;

import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

import org.jboss.security.SecurityAssociation;
import org.jboss.security.SimplePrincipal;
import org.junit.After;
import org.junit.Test;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.WmCancellationException;
import com.jalnorex.common.util.WmDefaultCancelable;
import com.jalnorex.prospect.enterprise.EnterpriseDatabase;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.client.DataAvailabilityRequest;
import com.jalnorex.prospect.enterprise.api.client.DataAvailabilitySession;
import com.jalnorex.prospect.enterprise.api.client.DataAvailabilitySessionHome;
import com.jalnorex.prospect.enterprise.api.dataAvailabilityImpl.DARemoteFileHalfHourReporter;
import com.jalnorex.prospect.enterprise.api.dataAvailabilityImpl.DARemoteFileQtrHourReporter;
import com.jalnorex.prospect.enterprise.api.dataAvailabilityImpl.DARemoteFileWeeklyReporter;
import com.jalnorex.prospect.enterprise.api.dao.GenerateRemoteMissingDataDAO;

/**
 * The data availability bean (DataAvailabilitySessionHome, as the web tier looks it up) refuses a
 * request whose dates are reversed, and a remote file report without a file type, before it opens
 * any connection; the remote file reports leave the instances excluded from availability out of
 * both the loaded and the expected counts; the missing data call stops when its cancelable is
 * cancelled.
 */
public class DataAvailabilitySessionTest
{
	@After
	public void stopHost()
	{
		SecurityAssociation.clear();
		org.jboss.Main.stop();
	}

	private static void assertRefused(DataAvailabilitySession s, DataAvailabilityRequest r) throws Exception
	{
		try
		{
			s.dataAvailability(r);
			fail("request refused");
		}
		catch (LocalizedException e)
		{
			assertEquals("availability.invalid_request", e.getKey());
		}
	}

	@Test
	public void invalidRequestsAreRefused() throws Exception
	{
		SecurityAssociation.setPrincipal(new SimplePrincipal("admin"));
		SecurityAssociation.setCredential("admin".toCharArray());
		Object ref = new InitialContext().lookup(DataAvailabilitySessionHome.JNDI_NAME);
		DataAvailabilitySession s = ((DataAvailabilitySessionHome) PortableRemoteObject.narrow(ref, DataAvailabilitySessionHome.class)).create();

		DataAvailabilityRequest r = s.createDataAvailabilityRequest();
		r.setStartDate(new Date(2000000L));
		r.setEndDate(new Date(1000000L));
		assertRefused(s, r);

		r.setEndDate(new Date(3000000L));
		r.setReportingLevel(12);
		r.setDataSourceSpec(new WmDataSourcePk("remote1"));
		assertRefused(s, r);
	}

	@Test
	public void excludedInstancesLeaveBothCountsOfARemoteFileReport() throws Exception
	{
		// no da_show column in the dictionary (the plain query), instance exclusion on
		final Connection c = DriverManager.getConnection("jdbc:h2:mem:;MODE=Oracle;NON_KEYWORDS=VALUE");
		org.jboss.host.Database.createDictionary(c);
		c.createStatement().execute("CREATE TABLE wm_system_values_v (name VARCHAR2(64), value VARCHAR2(255));"
				+ " INSERT INTO wm_system_values_v VALUES ('PWebInstanceExclusion', 'Y')");
		DataAvailabilityRequest r = new DataAvailabilityRequest();
		r.setStartDate(new Date(0L));
		r.setEndDate(new Date(86400000L));
		String[] sqls = {
				new DARemoteFileHalfHourReporter(r) { String sql() { return buildSql(c); } }.sql(),
				new DARemoteFileQtrHourReporter(r) { String sql() { return buildSql(c); } }.sql(),
				new DARemoteFileWeeklyReporter(r) { String sql() { return buildSql(c); } }.sql() };
		c.close();
		for (String sql : sqls)
		{
			// once in the select of the loaded rows (da_info), once in that of the expected ones
			int loaded = sql.indexOf(") da_info"), expected = sql.indexOf("excluded_avail", loaded);
			assertTrue(sql, sql.indexOf("excluded_avail") < loaded && expected > loaded
					&& sql.indexOf("excluded_avail", expected + 1) < 0);
		}
	}

	@Test
	public void missingDataCallHonoursItsCancelable() throws Exception
	{
		Connection db = EnterpriseDatabase.open(EnterpriseDatabase.procedure("xwm_avail_data.missingData", 2));
		WmDefaultCancelable cancelable = new WmDefaultCancelable();
		cancelable.cancel();
		try
		{
			GenerateRemoteMissingDataDAO.execute(db, new Timestamp(0L), new Timestamp(86400000L), null, cancelable);
			fail("call cancelled");
		}
		catch (WmCancellationException e)
		{
			assertEquals(0, EnterpriseDatabase.calls(db, "xwm_avail_data.missingData").size());
		}
	}
}
