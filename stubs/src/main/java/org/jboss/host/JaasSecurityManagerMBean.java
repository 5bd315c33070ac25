package org.jboss.host;

import java.util.List;

/**
 * Management interface of the host stand-in's {@link JaasSecurityManager} (JBoss's
 * jboss.security:service=JaasSecurityManager): the users authenticated per application policy.
 */
public interface JaasSecurityManagerMBean
{
	List getAuthenticationCachePrincipals(String securityDomain);
}
