package com.jalnorex.common.util;

import com.jalnorex.common.logging.LogHelper;

import java.io.IOException;

import javax.security.auth.callback.Callback;
import javax.security.auth.callback.CallbackHandler;
import javax.security.auth.callback.NameCallback;
import javax.security.auth.callback.PasswordCallback;
import javax.security.auth.callback.UnsupportedCallbackException;
import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

import org.apache.log4j.Logger;

/**
 * A utility class to support performing a JAAS login for an entire application.
 */
public class JaasLoginUtil {
  private static final Logger _logger = LogHelper.getLogger(JaasLoginUtil.class);

/**
 * Performs a JAAS login with the "other" JAAS configuration.
 *
 * @param username the User name
 *
 * @param password the user's password
 *
 * @return The LoginContext representing the associated
 * authentication.  This may be passed to the {@link #logout} method.
 *
 * @throws LoginException if there is an error
 */
  public static LoginContext login(String username, String password)
    throws LoginException {
    return  login(username, password, "other");
  }

/**
 * Performs a JAAS login
 *
 * @param username the User name
 *
 * @param password the user's password
 *
 *
 * @return The LoginContext representing the associated
 * authentication.  This may be passed to the {@link #logout} method.
 *
 * @throws LoginException if there is an error
 */
  public static LoginContext login(String username,
                                   String password,
                                   String sConfigName)
    throws LoginException {
    LoginContext lc;

    // password is turned into a char array here, so a null password throws NullPointerException
    // before the handler's own check runs.
    CallbackHandler handler =
      new SimpleCallbackHandler(username, password.toCharArray());

    // sConfigName picks the entry in the JAAS configuration; an unknown name makes LoginContext
    // throw LoginException.
    lc = new LoginContext   (sConfigName, handler);

    // perform the actual login
    lc.login();

    return lc;
  }



   /*
    * Performs a JAAS logout
    *
    * @param lc the logincontect that was returned by {@link #login}.
    */
  public static void logout(LoginContext lc) {
    // Logout failures are only logged, so callers can call this from cleanup code without further
    // handling.
    try {
      if(lc != null)
        lc.logout();
    } catch (Exception le) {
      _logger.warn("while logging out", le);
    }
  }


  public static class SimpleCallbackHandler
    implements CallbackHandler {
    /**
     * The array is held, not copied, so the caller clearing it also clears what later callbacks
     * receive.
     */
    private char[] _password;
    private String _username;

    public SimpleCallbackHandler(String username, String password) {
      if (username == null || password == null)
        throw new IllegalArgumentException("username == null || password == null");
      _username = username;
      _password = password.toCharArray();
    }

    public SimpleCallbackHandler(String username, char[] password) {
      if (username == null || password == null)
        throw new IllegalArgumentException("username == null || password == null");
      _username = username;
      _password = password;
    }

    public void handle(Callback[] callbacks)
      throws IOException, UnsupportedCallbackException {

      // Any callback other than name or password aborts the whole login with
      // UnsupportedCallbackException.
      for (int i=0; i < callbacks.length; i++) {
        if (callbacks[i] instanceof NameCallback) {
          ((NameCallback)callbacks[i]).setName(_username);
        } else if (callbacks[i] instanceof PasswordCallback) {
          ((PasswordCallback)callbacks[i]).setPassword(_password);
        } else {
          throw new UnsupportedCallbackException(callbacks[i],
                                                 "Unrecognized Callback");
        }
      }
    }
  }
}
