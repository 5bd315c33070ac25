/*
 * Builds a PrepareDtScopeDAO from a clone of the given date-time scope.
 */
package com.jalnorex.prospect.enterpriseRP.dao;

import com.jalnorex.prospect.enterprise.api.reportDefClient.WmDateTimeScope;

public class PrepareDtScopeRelativeDAO extends PrepareDtScopeDAO {

	public PrepareDtScopeRelativeDAO(WmDateTimeScope scope) {
		// A null scope throws NullPointerException here, before the parent constructor runs.
		super(  (WmDateTimeScope)scope.clone() );
	}
	
} // class
