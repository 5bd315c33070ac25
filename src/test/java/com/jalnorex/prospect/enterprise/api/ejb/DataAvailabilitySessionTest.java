package com.jalnorex.prospect.enterprise.api.ejb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.util.Date;

import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

import org.jboss.security.SecurityAssociation;
import org.jboss.security.SimplePrincipal;
import org.junit.After;
import org.junit.Test;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.client.DataAvailabilityRequest;
import com.jalnorex.prospect.enterprise.api.client.DataAvailabilitySession;
import com.jalnorex.prospect.enterprise.api.client.DataAvailabilitySessionHome;

/**
 * The data availability bean (DataAvailabilitySessionHome, as the web tier looks it up) refuses a
 * request whose dates are reversed, and a remote file report without a file type, before it opens
 * any connection.
 */
public class DataAvailabilitySessionTest
{
	@After
	public void stopHost()
	{
		SecurityAssociation.clear();
		org.jboss.Main.stop();
	}

	/**
	 * Passes only if the call throws LocalizedException with this key. A normal return reaches
	 * fail, and any other exception fails the test.
	 */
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
		// Start is 2,000,000 ms after the epoch and end is 1,000,000, so the end comes before the
		// start.
		r.setStartDate(new Date(2000000L));
		r.setEndDate(new Date(1000000L));
		assertRefused(s, r);

		// The end (3,000,000) is now after the start. The second refusal can only come from the
		// remote source having no file type.
		r.setEndDate(new Date(3000000L));
		r.setReportingLevel(12);
		r.setDataSourceSpec(new WmDataSourcePk("remote1"));
		assertRefused(s, r);
	}
}
