package org.jboss.host;

import java.security.Principal;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for JBoss's JaasSecurityManagerService MBean (jboss.security:service=JaasSecurityManager):
 * answers getAuthenticationCachePrincipals with the users the host has authenticated per
 * application policy.
 */
public class JaasSecurityManager implements JaasSecurityManagerMBean
{
	private static final Map<String, Set<Principal>> _cache = new ConcurrentHashMap<String, Set<Principal>>();

	public static void authenticated(String securityDomain, Principal user)
	{
		Set<Principal> users = _cache.get(securityDomain);
		if (users == null)
		{
			users = new LinkedHashSet<Principal>();
			_cache.put(securityDomain, users);
		}
		synchronized (users)
		{
			users.add(user);
		}
	}

	public List getAuthenticationCachePrincipals(String securityDomain)
	{
		Set<Principal> users = _cache.get(securityDomain);
		if (users == null)
			return new ArrayList();
		synchronized (users)
		{
			return new ArrayList<Principal>(users);
		}
	}
}
