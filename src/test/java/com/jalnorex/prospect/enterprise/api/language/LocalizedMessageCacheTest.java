package com.jalnorex.prospect.enterprise.api.language;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.management.MBeanServer;
import javax.management.MBeanServerFactory;
import javax.management.ObjectName;

import org.junit.After;
import org.junit.Test;

/**
 * Localisation: the host starts the localized message cache of jboss-service.xml with the shipped
 * English labels, and the language bean's lookup (getMessages on the "jboss" MBean server, by
 * language code and keys) finds them; the user's language itself comes from Oracle's
 * pm_language_api.
 */
public class LocalizedMessageCacheTest
{
	@After
	public void stopHost()
	{
		org.jboss.Main.stop();
	}

	@Test
	public void dashboardLabelsComeFromTheCache() throws Exception
	{
		org.jboss.Main.start();
		MBeanServer jboss = null;
		for (Object s : MBeanServerFactory.findMBeanServer(null))
			if ("jboss".equals(((MBeanServer) s).getDefaultDomain()))
				jboss = (MBeanServer) s;

		Set<String> codes = new HashSet<String>();
		codes.add("valvalia.label.dashboard.tab.OpsManager");
		codes.add("valvalia.label.dashboard.tab.Unknown");
		Map messages = (Map) jboss.invoke(new ObjectName("jalnorex.prospect.enterprise.language:service=LocalizedMessageCache"),
				"getMessages", new Object[] {"en", codes}, new String[] {String.class.getName(), Set.class.getName()});

		assertEquals("Operations Manager", messages.get("valvalia.label.dashboard.tab.OpsManager"));
		assertNull(messages.get("valvalia.label.dashboard.tab.Unknown"));
		assertEquals(2, messages.size());
	}
}
