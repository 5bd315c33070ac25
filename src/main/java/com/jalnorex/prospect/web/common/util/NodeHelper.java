package com.jalnorex.prospect.web.common.util;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.folder.client.WmNode;
import com.jalnorex.prospect.enterprise.folder.wrapper.WmUserKey;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * This Helper class supplies some utility functions for the nodes in the folder
 * heirarchy.
 */
public class NodeHelper {
	/**
	 * One shared logger serves every static check in this class.
	 */
	private static Log _log = LogFactory.getLog(NodeHelper.class);

	/**
	 * Determines whether the provided node is readable by the user referred to
	 * by the provided HttpServletRequest.
	 *
	 * @param pNode The node who's "readability" is to be checked.
	 * @param pRequest The HttpServletRequest of the user is the basis for the check.
	 *
	 * @return <code>true</code> if the node is readable by the user, and
	 * <code>false</code> otherwise.
	 */
	public static boolean isReadable (WmNode pNode,
			HttpServletRequest pRequest) {

		// Throws NullPointerException if the request carries no authenticated principal; this
		// happens before the null-node guard in the overload is reached.
		String userName =
				pRequest.getUserPrincipal ().getName ();
		WmUserKey userKey = new WmUserKey (userName);
		return  isReadable (pNode, userKey);
	}

	/**
	 * Determines whether the provided node is readable by the provided user.
	 *
	 * @param pNode The node who's "readability" is to be checked.
	 * @param userKey The WmUserKey of the user to be used for the check.
	 *
	 * @return <code>true</code> if the node is readable by the user, and
	 * <code>false</code> otherwise.
	 */
	public static boolean isReadable (WmNode pNode, WmUserKey userKey) {

		// Any failure is reported as not readable, so callers cannot tell a denied node from an
		// error.
		try {
			return pNode.isReadable (userKey);

		} catch (LocalizedException e) {
			String errorMessage = "Exception occurred trying to determine " +
					"whether node is readable: " +
					e.getLocalizedMessage ();
						    _log.error (errorMessage, e);
			return false;
		} catch (java.lang.NullPointerException npx) {
			// Any NullPointerException raised while checking is logged as a null node, including
			// one thrown inside isReadable itself.
			String errorMessage = "Exception occurred trying to " +
					"determine whether node is readable. WmNode object is null.";
						    _log.error (errorMessage);
			return false;
		}
	}

	/**
	 * Determines whether the provided node is writable by the user referred to
	 * by the provided HttpServletRequest.
	 *
	 * @param pNode The node who's "writability" is to be checked.
	 * @param pRequest The HttpServletRequest of the user is the basis for the check.
	 *
	 * @return <code>true</code> if the node is writable by the user, and
	 * <code>false</code> otherwise.
	 */
	public static boolean isWritable (WmNode pNode,
			HttpServletRequest pRequest) {
		// Needs an authenticated principal; an anonymous request throws NullPointerException here.
		String userName = pRequest.getUserPrincipal ().getName ();
		WmUserKey userKey = new WmUserKey (userName);
    return isWritable (pNode, userKey);
  }

	/**
	 * Determines whether the provided node is writable by the provided user.
	 *
	 * @param pNode The node who's "writability" is to be checked.
	 * @param userKey The WmUserKey of the user to be used for the check.
	 *
	 * @return <code>true</code> if the node is writable by the user, and
	 * <code>false</code> otherwise.
	 */
	public static boolean isWritable (WmNode pNode, WmUserKey userKey) {

		// Mirrors isReadable: errors are logged and reported as not writable.
		try {
			return pNode.isWritable (userKey);

		} catch (LocalizedException e) {
			String errorMessage = "Exception occurred trying to determine " +
					"whether node is writable: " +
					e.getLocalizedMessage ();
		    _log.error (errorMessage, e);
			return false;
		} catch (java.lang.NullPointerException npx) {
			// The stack trace is not logged, so a NullPointerException from inside isWritable
			// looks the same as a null node.
			String errorMessage = "Exception occurred trying to determine " +
					"whether node is writable. WmNode object is null.";
		    _log.error (errorMessage);
		    return false;
		}
	}
}
