package org.jboss.host;

import java.io.IOException;
import java.security.Principal;

import javax.security.auth.Subject;
import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.jboss.security.SecurityAssociation;

/**
 * Stand-in for JBoss's SecurityAssociationValve (the Tomcat valve that hands the web request's
 * logged-in user to the EJB tier), as a servlet filter: for the request it puts the user, and the
 * JAAS subject of the login where the container's principal carries one (getSubject()), into
 * SecurityAssociation, so that beans answer getCallerPrincipal()/isCallerInRole() for that user.
 * The filter's init-param "securityDomain" (default wmLdap) names the policy the login used.
 */
public class SecurityAssociationFilter implements Filter
{
	private String _domain = "wmLdap";

	public void init(FilterConfig config)
	{
		if (config.getInitParameter("securityDomain") != null)
			_domain = config.getInitParameter("securityDomain");
	}

	public void doFilter(ServletRequest req, ServletResponse resp, FilterChain chain) throws IOException, ServletException
	{
		Principal user = ((HttpServletRequest) req).getUserPrincipal();
		if (user != null)
		{
			SecurityAssociation.setPrincipal(user);
			SecurityAssociation.setSubject(subject(user));
			JaasSecurityManager.authenticated(_domain, user);
		}
		try
		{
			chain.doFilter(req, resp);
		}
		finally
		{
			SecurityAssociation.clear();
		}
	}

	private static Subject subject(Principal user)
	{
		try
		{
			Object s = user.getClass().getMethod("getSubject").invoke(user);
			return s instanceof Subject ? (Subject) s : null;
		}
		catch (Exception e)
		{
			return null;
		}
	}

	public void destroy()
	{
	}
}
