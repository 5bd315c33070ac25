package com.ibm.cli.common.security;

import javax.security.auth.login.LoginContext;
import javax.security.auth.login.LoginException;

/**
 * Interface to JAAS
 */
public interface ISecureLogin {
  /**
   * Login to the specific security provider using JAAS
   * @param user
   * @param password
   * @param providerName
   * @return
   * @throws LoginException
   */
  public LoginContext performLogin(String user, String password, String providerName) throws LoginException;
  
  /**
   * Logout of the specific security provider
   * @param lc
   */
  public void logout(LoginContext lc);
}
