/*
 * Starts the host over H2 holding three one-argument recording procedures, then calls the agent
 * activity bean as admin with arrays of activity ids. The assertions check that each array element
 * becomes a separate call, in array order, on the procedure for that operation.
 */
package com.jalnorex.prospect.enterprise.api.ejb;

import static com.jalnorex.prospect.enterprise.EnterpriseDatabase.calls;
import static com.jalnorex.prospect.enterprise.EnterpriseDatabase.procedure;
import static org.junit.Assert.assertEquals;

import java.sql.Connection;
import java.util.Arrays;

import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;

import org.jboss.security.SecurityAssociation;
import org.jboss.security.SimplePrincipal;
import org.junit.After;
import org.junit.Test;

import com.jalnorex.prospect.enterprise.EnterpriseDatabase;
import com.jalnorex.prospect.enterprise.api.client.WmAgentActivitySession;
import com.jalnorex.prospect.enterprise.api.client.WmAgentActivitySessionHome;

/**
 * The agent activity bean (WmAgentActivityHome, as the agent monitor pages look it up) cancels,
 * reruns and disables activities: one pe_agent procedure call per activity id.
 */
public class WmAgentActivitySessionTest
{
	@After
	public void stopHost()
	{
		SecurityAssociation.clear();
		org.jboss.Main.stop();
	}

	@Test
	public void eachActivityIsHandedToItsProcedure() throws Exception
	{
		// Each procedure takes one argument, the activity id.
		Connection db = EnterpriseDatabase.open(procedure("pe_agent.cancelAgentActivity", 1),
				procedure("pe_agent.runAgentActivity", 1), procedure("pe_agent.disableAgentActivity", 1));
		org.jboss.Main.start();
		SecurityAssociation.setPrincipal(new SimplePrincipal("admin"));
		SecurityAssociation.setCredential("admin".toCharArray());
		Object ref = new InitialContext().lookup(WmAgentActivitySessionHome.JNDI_NAME);
		WmAgentActivitySession s = ((WmAgentActivitySessionHome) PortableRemoteObject.narrow(ref,
				WmAgentActivitySessionHome.class)).create();

		// Each operation gets different ids, so a call that reached the wrong procedure shows up
		// in that procedure's recorded list.
		s.cancelAgentActivities(new int[] {3, 4});
		s.runAgentActivities(new int[] {5});
		s.disableAgentActivities(new int[] {6, 7});
		// The order matches the array: 3 then 4.
		assertEquals(Arrays.asList("3", "4"), calls(db, "pe_agent.cancelAgentActivity"));
		assertEquals(Arrays.asList("5"), calls(db, "pe_agent.runAgentActivity"));
		assertEquals(Arrays.asList("6", "7"), calls(db, "pe_agent.disableAgentActivity"));
	}
}
