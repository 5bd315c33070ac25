/*
 * Acts as a report definition for spool-file reports, meeting the WmReportDefValue contract while
 * keeping only a report spec and spool-file XML settings. The getters for busy hour, filters, date
 * scope, grouping, ordering, ranking, key, utility manager and fields return null, and their
 * setters discard what they are given. The spec is built on first request with a new focal entity
 * and folder key, and setReportSpec replaces it. The name set through the inherited setter carries
 * the report name for WmSpoolFileResultSetMetaData.
 */
package com.jalnorex.prospect.enterprise.spoolfile;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmBusyHour;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmDateTimeScope;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmFilterExpression;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmGroupBy;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmRanking;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefPk;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefUtilityManager;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportFieldList;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportOrderByFieldList;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportSpec;
import com.jalnorex.prospect.enterprise.folder.impl.wrapper.WmFolderKey;
import com.jalnorex.prospect.enterprise.spoolfileApi.SpoolFileXmlSettings;

public class WmSpoolFileRemoteReportDef extends WmReportDefValue {


	private static final long serialVersionUID = -8880894230574970010L;
	/**
	 * Null until getReportSpec builds a spec or setReportSpec supplies one.
	 */
	private WmReportSpec _spec;
	/**
	 * WmSpoolFileResultSetMetaData reads and writes these settings through this object rather than
	 * keeping its own copy.
	 */
	private SpoolFileXmlSettings _xmlSettings;	
	
	public WmSpoolFileRemoteReportDef() {
		super();
		_spec = null;
	}

	/**
	 * Returns the same spec as getReportSpec, so repeated calls share one instance instead of
	 * making new ones.
	 */
	public WmReportSpec createReportSpec() {
		return getReportSpec();
	}

	@Override
	public WmBusyHour getBusyHour() {
		return null;
	}

	public WmFilterExpression getBusyHourFilter() {
		return null;
	}

	@Override
	public WmDateTimeScope getDateTimeScope() {
		return null;
	}

	@Override
	public WmFilterExpression getFilterExp() {
		return null;
	}

	@Override
	public WmGroupBy getGroupBy() {
		return null;
	}

	@Override
	public WmReportOrderByFieldList getOrderByFields() {
		return null;
	}

	@Override
	public WmRanking getRanking() {
		return null;
	}

	public WmReportDefPk getReportDefPk() {
		return null;
	}

	public WmReportDefUtilityManager getReportDefUtilityManager() {
		return null;
	}

	@Override
	public WmReportFieldList getReportFields() {
		return null;
	}

	@Override
	public WmReportSpec getReportSpec() {
		// A spec passed to setReportSpec is returned as is; setting null makes the next call build
		// a new one.
		if (_spec == null) {
			_spec = makeReportSpec();
		}
		return _spec;
	}
	
	private WmReportSpec makeReportSpec() {
		WmReportSpec spec = new WmReportSpec();
		
		spec.setFocalEntity(new WmApiEntity());
		spec.setFolderPk(new WmFolderKey());
		
		return spec;
	}

	@Override
	public WmFilterExpression getTrafficFilterExp() {
		return null;
	}

	@Override
	public void setBusyHour(WmBusyHour bh) {
		
	}

	public void setBusyHourFilterExp(WmFilterExpression filter) {
		
	}

	@Override
	public void setDateTimeScope(WmDateTimeScope dtScope) {
		
	}

	public void setFilterExp(WmFilterExpression filter) {
		
	}

	@Override
	public void setGroupBy(WmGroupBy gb) {
		
	}

	public void setOrderByFields(WmReportOrderByFieldList list) {
		
	}

	public void setRanking(WmRanking ranking) {
		
	}

	public void setReportDefPk(WmReportDefPk key) {
		
	}

	@Override
	public void setReportFields(WmReportFieldList list) {
		
	}

	@Override
	public void setReportSpec(WmReportSpec rs) {
		_spec = rs;
	}

	public void setTrafficFilterExp(WmFilterExpression filter) {
		
	}

	/**
	 * Every definition passes; the flag is not consulted and no exception is thrown.
	 */
	public boolean valid(boolean returnFalse) throws LocalizedException {
		return true;
	}

	/**
	 * Orders by comparing hashCode values: a null argument gives 1, equal hash codes give 0, and
	 * hash codes 7 against 3 give 1.
	 */
	public int compareTo(Object o) {
		if (o == null){
			return 1;
		}
		
		int myHc = this.hashCode();
		int hisHc = o.hashCode();
		
		return myHc > hisHc ? 1 : myHc == hisHc ? 0 : -1;
	}

	public SpoolFileXmlSettings getXmlSettings() {
		return _xmlSettings;
	}

	public void setXmlSettings(SpoolFileXmlSettings xmlSettings) {
		this._xmlSettings = xmlSettings;
	}
	
	

}
