package org.jboss.security.auth.spi;

import java.security.Principal;
import java.util.Enumeration;
import java.util.Map;

import javax.security.auth.Subject;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.login.LoginException;
import javax.security.auth.spi.LoginModule;

import org.jboss.security.Group;
import org.jboss.security.SimpleGroup;

/**
 * Stand-in for JBoss's org.jboss.security.auth.spi.AbstractServerLoginModule (the jbosssx jar's
 * class returns java.security.acl.Group, which the JDK no longer has). On commit the subject gets
 * the identity and the groups of getRoleSets(), merged into groups of the same name.
 */
public abstract class AbstractServerLoginModule implements LoginModule
{
	protected Subject subject;
	protected CallbackHandler callbackHandler;
	protected Map sharedState;
	protected Map options;
	protected boolean loginOk;

	/**
	 * Unlike JBoss's class, this stub reads no module options such as password-stacking or
	 * unauthenticatedIdentity and defines no login(), so each subclass must supply login() and set
	 * loginOk itself.
	 */
	public void initialize(Subject subject, CallbackHandler callbackHandler, Map sharedState, Map options)
	{
		this.subject = subject;
		this.callbackHandler = callbackHandler;
		this.sharedState = sharedState;
		this.options = options;
	}

	public boolean commit() throws LoginException
	{
		if (!loginOk)
			return false;
		subject.getPrincipals().add(getIdentity());
		Group[] roleSets = getRoleSets();
		for (int g = 0; roleSets != null && g < roleSets.length; g++)
		{
			if (roleSets[g] == null)
				continue;
			Group group = findGroup(roleSets[g].getName());
			for (Enumeration<? extends Principal> e = roleSets[g].members(); e.hasMoreElements();)
				group.addMember(e.nextElement());
		}
		return true;
	}

	private Group findGroup(String name)
	{
		for (Principal p : subject.getPrincipals())
			if (p instanceof Group && p.getName().equals(name))
				return (Group) p;
		Group group = new SimpleGroup(name);
		subject.getPrincipals().add(group);
		return group;
	}

	public boolean abort() throws LoginException
	{
		loginOk = false;
		return true;
	}

	public boolean logout() throws LoginException
	{
		subject.getPrincipals().remove(getIdentity());
		return true;
	}

	protected abstract Principal getIdentity();

	protected abstract Group[] getRoleSets() throws LoginException;
}
