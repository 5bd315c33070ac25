/*
 * Builds User queries; createLogin nests one LOGIN element whose Name and Password attributes hold
 * the credentials.
 */
package com.jalnorex.common.ipc;

public class UserQuery extends Query 
{
  public static final String USER = "User";
  public static final String LOGIN = "LOGIN";
  public static final String BOOKMARKS_SEND = "BOOKMARKS_SEND";
  public static final String BOOKMARKS_REPLACE = "BOOKMARKS_REPLACE";

  public UserQuery()
  {
    super(USER);
  }

  public static UserQuery createLogin(String login, String password)
  {
    UserQuery result = new UserQuery();
    XmlElement e = new XmlElement(LOGIN);
    // A null login or password throws IllegalArgumentException from addAttribute before the
    // element joins the query.
    e.addAttribute("Name", login);
    e.addAttribute("Password", password);
    result.addElement(e);
    return result;
  }
}
