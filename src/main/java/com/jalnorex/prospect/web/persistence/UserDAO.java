package com.jalnorex.prospect.web.persistence;

import java.util.List;

/**
 * Loads the users of a server (com.jalnorex.experiment.User items).
 */
public interface UserDAO {

	/**
	 * The List is raw and untyped, so each item needs a cast.
	 */
	public List loadAllUsers();
}
