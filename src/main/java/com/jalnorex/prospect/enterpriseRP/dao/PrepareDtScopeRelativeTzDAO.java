/*
 * Builds a PrepareDtScopeTzDAO from a clone of the given scope and passes tzRegion through
 * unchanged.
 */
package com.jalnorex.prospect.enterpriseRP.dao;

import com.jalnorex.prospect.enterprise.api.reportDefClient.WmDateTimeScope;

public class PrepareDtScopeRelativeTzDAO extends PrepareDtScopeTzDAO {

	public PrepareDtScopeRelativeTzDAO(WmDateTimeScope scope, String tzRegion) {
		// The parent receives the clone() result rather than the caller's scope object; a null
		// scope throws NullPointerException.
		super(  (WmDateTimeScope)scope.clone(), tzRegion );
	}
	
} // class
