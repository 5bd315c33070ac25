/*
 * Keeps a process-wide map from session ID to user email, with static methods to add, remove and
 * look up an entry. The map is a synchronized WeakHashMap, and each method also locks on it, so a
 * put followed by its check runs as one step. Because keys are weak, an entry can vanish once no
 * other strong reference to that session ID string remains.
 */
package com.jalnorex.prospect.enterprise.common.audit;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

import org.apache.log4j.Logger;

public class ActiveUserSessionRegistry {
	
	private static final Logger logger = Logger.getLogger(ActiveUserSessionRegistry.class);
	
	private static Map<String, String> sessionUserMap;
	
	static {
		sessionUserMap = Collections.synchronizedMap(new WeakHashMap<String, String>());
	}

	public static boolean addUserSessionMapping(String sessionId, String userEmail) {
		synchronized (sessionUserMap) {
			if (logger.isDebugEnabled()) {
				logger.debug("Adding entry for user for session with ID [" + sessionId + "] to the active user registry");
			}
			sessionUserMap.put(sessionId, userEmail);
			// True only when a non-null email is now stored, so passing a null email gives false.
			return (sessionUserMap.get(sessionId) != null);
		}
	}
	
	public static boolean removeUserSessionMapping(String sessionId) {
		synchronized (sessionUserMap) {
			if (logger.isDebugEnabled()) {
				logger.debug("Removing entry for user with session with ID [" + sessionId + "] from the active user registry");
			}
			sessionUserMap.remove(sessionId);
			// True once the key is absent, including when it was never present.
			return (sessionUserMap.get(sessionId) == null);
		}
	}
	
	public static String getUserFromSession(String sessionId) {
		synchronized (sessionUserMap) {
			return sessionUserMap.get(sessionId);
		}
	}


}
