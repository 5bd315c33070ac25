package org.jboss.security.auth.spi;

import java.io.IOException;
import java.security.Principal;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.FailedLoginException;
import javax.security.auth.login.LoginException;

import org.jboss.security.SimplePrincipal;

/**
 * Stand-in for JBoss's org.jboss.security.auth.spi.UsernamePasswordLoginModule (its base class in
 * the jbosssx jar cannot load on this JDK): asks the callback handler for a name and password and
 * lets the subclass validate the password against getUsersPassword().
 */
public abstract class UsernamePasswordLoginModule extends AbstractServerLoginModule
{
	private Principal _identity;
	private char[] _credential;

	/**
	 * Unlike JBoss's module, this one always prompts the callback handler and ignores the
	 * password-stacking, unauthenticated-identity and hashing options.
	 */
	public boolean login() throws LoginException
	{
		loginOk = false;
		NameCallback nc = new NameCallback("User name: ", "guest");
		PasswordCallback pc = new PasswordCallback("Password: ", false);
		try
		{
			callbackHandler.handle(new Callback[] {nc, pc});
		}
		catch (IOException e)
		{
			throw new LoginException(e.toString());
		}
		catch (UnsupportedCallbackException e)
		{
			throw new LoginException("CallbackHandler does not support: " + e.getCallback());
		}
		String username = nc.getName();
		_credential = pc.getPassword();
		_identity = new SimplePrincipal(username);
		String password = _credential == null ? null : new String(_credential);
		if (!validatePassword(password, getUsersPassword()))
			throw new FailedLoginException("Password Incorrect/Password Required");
		sharedState.put("javax.security.auth.login.name", username);
		sharedState.put("javax.security.auth.login.password", _credential);
		loginOk = true;
		return true;
	}

	protected Principal getIdentity()
	{
		return _identity;
	}

	protected String getUsername()
	{
		return _identity == null ? null : _identity.getName();
	}

	protected Object getCredentials()
	{
		return _credential;
	}

	protected boolean validatePassword(String inputPassword, String expectedPassword)
	{
		// Unlike JBoss, there is no ignorePasswordCase option, so the comparison is always
		// case-sensitive.
		return inputPassword != null && inputPassword.equals(expectedPassword);
	}

	protected abstract String getUsersPassword() throws LoginException;
}
