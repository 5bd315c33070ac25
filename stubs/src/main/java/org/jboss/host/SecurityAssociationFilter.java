package org.jboss.host;

import java.io.IOException;
import java.security.Principal;
import java.util.Base64;

import javax.security.auth.Subject;
import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

import org.jboss.security.SecurityAssociation;
import org.jboss.security.SimplePrincipal;

/**
 * Stand-in for JBoss's SecurityAssociationValve (the Tomcat valve that hands the web request's
 * logged-in user to the EJB tier), as a servlet filter: for the request it puts the user, and the
 * JAAS subject of the login where the container's principal carries one (getSubject()), into
 * SecurityAssociation, so that beans answer getCallerPrincipal()/isCallerInRole() for that user.
 * A request the container did not log in (the SOAP endpoints) that carries HTTP basic credentials
 * gives them to SecurityAssociation, as JBoss's web-service security did: the first bean call
 * authenticates them against the bean's security domain.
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
		// a JAAS login on this thread outside a request (the container's form login) left its user
		SecurityAssociation.clear();
		Principal user = ((HttpServletRequest) req).getUserPrincipal();
		if (user != null)
		{
			SecurityAssociation.setPrincipal(user);
			SecurityAssociation.setSubject(subject(user));
			JaasSecurityManager.authenticated(_domain, user);
		}
		else
		{
			String auth = ((HttpServletRequest) req).getHeader("Authorization");
			if (auth != null && auth.regionMatches(true, 0, "Basic ", 0, 6))
			{
				String[] pair = new String(Base64.getDecoder().decode(auth.substring(6).trim()), "UTF-8").split(":", 2);
				SecurityAssociation.setPrincipal(new SimplePrincipal(pair[0]));
				SecurityAssociation.setCredential(pair.length > 1 ? pair[1] : "");
			}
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
