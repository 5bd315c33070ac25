/*
 * Stores, loads, updates and deletes report definitions by coordinating per-section helper APIs,
 * each owning one part of a report: its spec, fields, group-by, filters, ranking, busy hour,
 * filtered-N-high, date-time scope and attributes. Read, create and update each choose a path by
 * data source key. A report with a data source goes through the remote helpers (the web path), and
 * one without goes through the local helpers (the E2E path). Create and update write the spec
 * first, then either write or delete each optional section, and finish with common filter and
 * attribute steps. All work runs on the caller's connection, and nothing here commits or rolls
 * back.
 */
package com.jalnorex.prospect.enterprise.api.impl;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.WmModuleVersion;
import com.jalnorex.prospect.enterprise.api.folderImpl.FolderApi;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmBusyHour;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmFilterExpression;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmFilteredNHigh;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmGroupBy;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmGroupByTime;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmNonStoredBH;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmRanking;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefPk;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefValue;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportFieldList;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportStatus;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmSchedulePk;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmStoredSummary;
import com.jalnorex.prospect.enterprise.api.reportDefImpl.WmBusyHourApi;
import com.jalnorex.prospect.enterprise.api.reportDefImpl.WmDateTimeScopeApi;
import com.jalnorex.prospect.enterprise.api.reportDefImpl.WmFilterApi;
import com.jalnorex.prospect.enterprise.api.reportDefImpl.WmFilteredNHighApi;
import com.jalnorex.prospect.enterprise.api.reportDefImpl.WmGroupByApi;
import com.jalnorex.prospect.enterprise.api.reportDefImpl.WmRankingApi;
import com.jalnorex.prospect.enterprise.api.reportDefImpl.WmRemoteBusyHourApi;
import com.jalnorex.prospect.enterprise.api.reportDefImpl.WmRemoteFilteredNHighApi;
import com.jalnorex.prospect.enterprise.api.reportDefImpl.WmRemoteGroupByApi;
import com.jalnorex.prospect.enterprise.api.reportDefImpl.WmRemoteRankingApi;
import com.jalnorex.prospect.enterprise.api.reportDefImpl.WmRemoteReportSpecApi;
import com.jalnorex.prospect.enterprise.api.reportDefImpl.WmReportAttributesApi;
import com.jalnorex.prospect.enterprise.api.reportDefImpl.WmReportSpecApi;
import com.jalnorex.prospect.enterprise.folder.impl.wrapper.WmFolderKey;

import java.sql.Connection;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * API Class for enterprise reports.
 */
public class WmReportDefinitionApi {
	/**
	 * Every helper is static, so one instance of each is shared by all WmReportDefinitionApi
	 * objects; the class itself keeps no per-instance state.
	 */
	private static final Logger _logger = LogHelper.getLogger(WmReportDefinitionApi.class);
	private static final WmReportSpecApi _reportSpecApi = new WmReportSpecApi();
	private static final WmRemoteReportSpecApi _remoteRSApi = new WmRemoteReportSpecApi();
	private static final WmDateTimeScopeApi _dtScopeApi = new WmDateTimeScopeApi();
	private static final WmGroupByApi _groupByApi = new WmGroupByApi();
	private static final WmRemoteGroupByApi _remoteGbApi = new WmRemoteGroupByApi();
	private static final WmFilterApi _filterApi = new WmFilterApi();
	/**
	 * The three WmFilterApi instances hold a report's three filter slots, as their use in the
	 * create, read and update paths shows: the no-argument one serves the main filter, the one
	 * built with 1 the traffic filter, and the one built with 2 the busy-hour filter. Each slot is
	 * read and written only through its own instance.
	 */
	private static final WmFilterApi _trafficFilterApi = new WmFilterApi(1);
	private static final WmFilterApi _busyHourFilterApi = new WmFilterApi(2);
    private static final WmReportAttributesApi _attributeApi = new WmReportAttributesApi();
	private static final WmRankingApi _rankingApi = new WmRankingApi();
    private static final WmRemoteRankingApi _remoteRankApi = new WmRemoteRankingApi();
	private static final WmBusyHourApi _busyHourApi = new WmBusyHourApi();
    private static final WmRemoteBusyHourApi _remoteBHApi = new WmRemoteBusyHourApi();
	private static final WmFilteredNHighApi _FNHApi = new WmFilteredNHighApi();
    private static final WmRemoteFilteredNHighApi _remoteFNHApi = new WmRemoteFilteredNHighApi();
    private static final FolderApi _folderApi = new FolderApi();
    private static final WmModuleVersionApi _mvApi = new WmModuleVersionApi();
	
	/**
	 * Named values for the fieldsOnly argument of updateWebReport: FIELDS_ONLY makes it refresh
	 * only the spec's focal entity, and FULL_REPORT makes it rewrite the whole spec. Every other
	 * section is handled the same in both modes.
	 */
	private static final boolean FIELDS_ONLY = true;
	private static final boolean FULL_REPORT = false;
	
	/**
	 * Retrieve the report definition primary key for the report with the specified name and folder.
	 * 
	 * @param conn Database connection.
	 * @param reportName Name of the report.
	 * @param folderPk The folder that will be searched for the report.
	 */
	public WmReportDefPk getRepDefPK(Connection conn, String reportName, WmFolderKey folderPk) throws LocalizedException {
		return _reportSpecApi.getReportId(conn, reportName, folderPk);
	}
    
    public boolean isClassicClientReport(Connection conn, WmReportDefPk pk) throws LocalizedException {
        return _reportSpecApi.isClassicClientReport(conn, pk);
    }
	
	/**
	 * Create a report definition primary key from the corresponding report definition id.
	 * 
	 * @param conn Database connection.
	 * @param redDefId The report definition id.
	 * @return The report definition primary key.
	 * @throws LocalizedException Throws if the id does not match an existing report.
	 */
	public WmReportDefPk createRepDefPk(Connection conn, int redDefId) throws LocalizedException {
    	// The key is built only after the verification call returns, so a returned key holds an id
    	// that passed verification; the key carries the id alone, with no other report data.
    	_reportSpecApi.verifyReportId(conn, redDefId);
		
    	WmReportDefPk repPk = new WmReportDefPk();
    	repPk.setId(redDefId);
    	return repPk;
	}
    
    public WmReportDefValue getRepDef(Connection conn, WmReportDefPk repId) throws LocalizedException {
        long start = System.currentTimeMillis();
        
        // Only the key is known here, so the data source is looked up from storage rather than
        // read from a value; non-null selects the web loader and null the E2E loader.
        WmDataSourcePk dataSourcePk = _remoteRSApi.getDataSource(conn, repId);
        
        WmReportDefValue value = null;
        if ( dataSourcePk != null) {
        	value = getWebReport(conn, repId, dataSourcePk);
        } else {
        	value = getE2EReport(conn, repId);
        }
        
        // The guard skips building the timing message when debug is off; when on, it logs
        // something like "getRepDef: total: 42 ms".
        if ( _logger.isDebugEnabled() ) {
            _logger.debug("getRepDef: total: " + String.valueOf(System.currentTimeMillis() - start) + " ms");
        }        
        return value;
    }
    
    public HashMap<WmReportDefPk, WmReportDefValue> getAllReportDefs(Connection conn) throws LocalizedException {
        // Unfiltered load of every report with all of its sections.
        return getAllReportDefs(conn, null, null, null, false);
    }
    
    /**
     * Updates a report.  Note that very little error checking is done prior to modifying entities.  This could
     * probably be improved.
     * 
     * @param conn Database connection.
     * @param value Report value to be updated.
     * @return Report value primary key.
     * @throws LocalizedException
     */
    public WmReportDefPk updateRepDef(Connection conn, WmReportDefValue value) throws LocalizedException {
    	// Validation runs before any write. The branch then follows the data source carried in the
    	// value itself, not whatever is stored for that report.
    	value.valid();

    	if ( value.getDataSourcePk() != null ) {
            updateWebReport(conn, value, FULL_REPORT);
        } else {
            updateE2EReport(conn, value);
        }
    	
    	// The returned key is the one already in the value; an update never produces a new key.
    	return value.getReportDefPk();
    }

    public void deleteRepDef(Connection conn, WmReportDefPk repId) throws LocalizedException {
        // Deletion goes through the spec helper alone, with no per-section delete calls made here.
        _reportSpecApi.deleteReportSpec(conn, repId);
    }
    
    public WmReportStatus getReportStatus(Connection conn, WmSchedulePk schedPk) throws LocalizedException {
        return _reportSpecApi.getReportStatus(conn, schedPk);
    }
    
    public int getTaskId(Connection conn, WmSchedulePk schedPk) throws LocalizedException {
        return _reportSpecApi.getTaskId(conn, schedPk);
    }

	public WmReportDefPk createReportDefinition(Connection conn, WmReportDefValue value) throws LocalizedException {
		WmReportDefPk reportPk = null;
		value.valid(); 

		// Unlike getRepDef, which asks storage, the path here comes from the value's own data
		// source key; either create path also stores the new key back into the value.
		if ( value.getDataSourcePk() != null ) {
			reportPk = createWebReport(conn, value);
		} else {
			reportPk = createE2EReport(conn, value);
		}
		
		return reportPk;
	}
	
	public WmReportDefPk importReportDefinition(Connection conn, WmReportDefValue reportDef) throws LocalizedException {
		reportDef.valid();
		
		// The folder key is derived from the value's path and user name and overwrites whatever
		// folder key the spec already held, so the imported report is filed by its path.
		WmFolderKey folderKey = _folderApi.createFolderByPath(conn, reportDef.getPath(), reportDef.getUserName());
		
		reportDef.getReportSpec().setFolderPk(folderKey);
		
		// createReportDefinition runs valid() again, now with the folder key set.
		return createReportDefinition(conn, reportDef);
	}

    /**
     * Updates the report attributes for report associated with the given
     * datasource.  If the datasource is null, it is assumed that all remote
     * reports need to be updated.
     * 
     * @param conn DB connection.
     * @param ds Datasource for which the report attributes must be updated.
     * @return A progress message.
     * @throws LocalizedException
     */
    public String updateReportFieldsForDatasource(Connection conn, WmDataSourcePk ds) throws LocalizedException 
    {
        // This per-call cache means each distinct data source is checked at most once, even when
        // many reports share it.
        Map<WmDataSourcePk, WmModuleVersion> map = new HashMap<WmDataSourcePk, WmModuleVersion>();
        int total = 0;
        int count = 0;
        
        // Every report is loaded with all its sections through the unfiltered bulk read. Only
        // reports that have a data source are considered, and when ds is null every such report is
        // taken.
        Collection<WmReportDefValue> reports = getAllReportDefs(conn).values();
        for ( WmReportDefValue value : reports ) {
            if ( value.getDataSourcePk() != null && (ds == null || ds.equals(value.getDataSourcePk())) ) {
                try {
                    value.valid();
                    // Reports whose data source is invalid are skipped without being counted, so
                    // they appear in neither number of the result.
                    if ( isDataSourceValid(conn, map, value.getDataSourcePk()) ) {
                        total++;
                        updateWebReport(conn, value, FIELDS_ONLY);
                        count++;
                    }
                } catch ( LocalizedException le ) {
                    _logger.error("updateReportFieldsForDatasource: Unable to sync fields for report " + value.makeFullName());
                    // A failure is logged with the report's full name and rethrown, which stops
                    // the loop; reports already updated stay updated on the connection.
                    throw le;
                } catch ( RuntimeException ex ) {
                    _logger.error("updateReportFieldsForDatasource: Unable to sync fields for report " + value.makeFullName(), ex);
                    throw ex;
                }
            }
        }
        
       // Example: with five web reports, two with a data source that has no module versions and
       // the rest updating without error, the result is "Processed 3/3 reports."
       return "Processed " + count  + "/" + total + " reports.";
    }
    
	/**
	 * Writes the three filter slots and the attributes for a newly created report. It reads the
	 * key back from the value, so callers must set it first; a null filter expression writes
	 * nothing for that slot.
	 */
	private void addCommonReportAttributes(Connection conn, WmReportDefValue reportDef) throws LocalizedException {
		WmReportDefPk id = reportDef.getReportDefPk();
		WmDataSourcePk dsPk = reportDef.getDataSourcePk();
        
		WmFilterExpression filterExp = reportDef.getFilterExp();
		if ( filterExp != null ) {
			_filterApi.createFilter(conn, filterExp, id, dsPk);
		}

		filterExp = reportDef.getTrafficFilterExp();
		if ( filterExp != null ) {
			_trafficFilterApi.createFilter(conn, filterExp, id, dsPk);
		}
		
		filterExp = reportDef.getBusyHourFilterExp();
		if ( filterExp != null ) {
			_busyHourFilterApi.createFilter(conn, filterExp, id, dsPk);
		}
        
        _attributeApi.writeAttributes(conn, reportDef);
	}
	
	private WmReportDefPk createE2EReport(Connection conn, WmReportDefValue value) throws LocalizedException  {
		WmReportDefPk reportPk;
		// The date-time scope is created first because its id is an input to creating the spec
		// row.
		Integer dtScopeId = _dtScopeApi.createDateTimeScope(conn, value.getDateTimeScope());
		
		// Every later section in this method is written against the key returned here.
		reportPk = _reportSpecApi.createReportSpec(conn, value, dtScopeId);  
		
		WmReportFieldList fields = value.getReportFields();
		_reportSpecApi.createFields(conn, fields, reportPk);
		
		// The group-by must be non-null here, since its time part is read right after; the report
		// type from the spec is passed along with it.
		WmGroupBy gb = value.getGroupBy();  
		String repType = value.getReportSpec().getReportType();
		_groupByApi.addGroupByFields(conn, gb, reportPk, repType);
		
		// The same time grouping is handed to ranking validation below, so a ranking's frequency
		// is checked against the grouping written in this call.
		WmGroupByTime groupByTime = gb.getGroupByTime();
		if ( groupByTime != null ) {
			_groupByApi.updateGroupByTime(conn, groupByTime, reportPk);
		}
		
		WmRanking ranking = value.getRanking();
		if ( ranking != null ) {
		    updateE2ERanking(conn, reportPk, ranking, groupByTime);
		} else {
			_rankingApi.deleteRanking(conn, reportPk);
		}

		// Only a non-stored busy hour is written on this path; any other busy-hour type is logged
		// as a warning and nothing is stored for it.
		WmBusyHour busyHour = value.getBusyHour();
		if ( busyHour == null ) {
			_busyHourApi.deleteBusyHour(conn, reportPk);
		} else if(busyHour instanceof WmNonStoredBH) {
            WmNonStoredBH bh = (WmNonStoredBH) busyHour;
            _busyHourApi.updateBusyHour(conn, bh, reportPk);
        } else {
			_logger.warn("createE2EReport: Unsupported Stored Busy Hour defined.");
		}
		
		// As with ranking and busy hour, an absent filtered-N-high triggers a delete for the new
		// key instead of being skipped.
		WmFilteredNHigh filteredNHigh = value.getFilteredNHigh();
		if ( filteredNHigh != null ) {
			_FNHApi.updateFNH(conn, filteredNHigh, reportPk);
		} else {
			_FNHApi.deleteFNH(conn, reportPk);
		}
		
		// The key must be on the value before the common step, which reads it back to attach
		// filters and attributes.
		value.setReportDefPk(reportPk);
		addCommonReportAttributes(conn, value);
		
		if ( _logger.isDebugEnabled() ) {
			_logger.debug("createE2EReport: created");
		}
		
		return reportPk;
	}
	
	private WmReportDefPk createWebReport(Connection conn, WmReportDefValue value) throws LocalizedException  {
		WmReportDefPk reportPk;
		Integer dtScopeId = _dtScopeApi.createDateTimeScope(conn, value.getDateTimeScope());
		// The remote spec gets the same date-time scope id. The data source key is then passed to
		// each remote section writer that takes it.
		reportPk = _remoteRSApi.createReportSpec(conn, value, dtScopeId);
		WmDataSourcePk dsPk = value.getDataSourcePk();
	
		WmReportFieldList fields = value.getReportFields();
		_remoteRSApi.createFields(conn, fields, reportPk);
		
		WmGroupBy gb = value.getGroupBy();  
		String repType = value.getReportSpec().getReportType();
		_remoteGbApi.addGroupByFields(conn, gb, reportPk, repType);
		
		WmGroupByTime groupByTime = gb.getGroupByTime();
		if ( groupByTime != null ) {
			_remoteGbApi.updateGroupByTime(conn, groupByTime, reportPk);
		}
		
		WmRanking ranking = value.getRanking();
		if ( ranking != null ) {
            updateWebRanking(conn, ranking, reportPk, dsPk, groupByTime);
		} else {
			_remoteRankApi.deleteRanking(conn, reportPk);
		}

		WmBusyHour busyHour = value.getBusyHour();
		if ( busyHour != null ) {
			// A stored-summary busy hour requires the report fields to pass
			// WmStoredSummary.validateFields. On failure the exception stops creation after spec,
			// fields, group-by and ranking are already written on the connection; undoing them is
			// left to the connection's owner.
			if ( busyHour instanceof WmStoredSummary ) {
				if ( !WmStoredSummary.validateFields(value.getReportFields()) ) {
					throw new LocalizedException("report.definition.storedSummary.invalid_field_type");
				}
			}
			// Unlike the E2E path, any busy-hour type is forwarded to the remote helper, along
			// with the data source key.
			_remoteBHApi.updateRemoteBusyHour(conn, busyHour, reportPk, dsPk);
		} else {
			_remoteBHApi.deleteBusyHour(conn, reportPk);
		}
		
		WmFilteredNHigh filteredNHigh = value.getFilteredNHigh();
		if ( filteredNHigh != null ) {
			_remoteFNHApi.updateRemoteFNH(conn, filteredNHigh, reportPk, dsPk);
		} else {
			_remoteFNHApi.deleteFNH(conn, reportPk);
		}
		
		value.setReportDefPk(reportPk);
		addCommonReportAttributes(conn, value);
		
		if ( _logger.isDebugEnabled() ) {
			_logger.debug("createWebReport: created");
		}
		
		return reportPk;
	}

	private WmReportDefValue getE2EReport(Connection conn, WmReportDefPk repId) throws LocalizedException {
		// The spec is loaded first, since its report type is needed to read the group-by.
		WmReportDefValue ret = _reportSpecApi.getReportSpec(conn, repId); 
		
        String repType = ret.getReportSpec().getReportType();

		ret.setReportFields(_reportSpecApi.getFields(conn, repId));
		ret.setGroupBy(_groupByApi.getGroupBy(conn, repId, repType));
		ret.setFilterExp(_filterApi.getFilter(conn, repId));
		ret.setTrafficFilterExp(_trafficFilterApi.getFilter(conn, repId));
		ret.setBusyHourFilterExp(_busyHourFilterApi.getFilter(conn, repId));
		ret.setRanking(_rankingApi.getRanking(conn, repId));
		ret.setBusyHour(_busyHourApi.getBusyHour(conn, repId));
		ret.setFilteredNHigh(_FNHApi.getFNH(conn, repId));
		// Date-time scope and attributes come from the same helpers on both read paths.
		ret.setDateTimeScope(_dtScopeApi.getDateTimeScope(conn, repId));
        _attributeApi.getReportAttributes(conn, ret);

        // The assembled value goes through the same valid() check that create and update apply to
        // their input.
        ret.valid();

		return ret;
	}
	
	private WmReportDefValue getWebReport(Connection conn, WmReportDefPk repId, WmDataSourcePk dataSourcePk) throws LocalizedException {
		// The web spec read uses the data source key that getRepDef found in storage.
		WmReportDefValue ret = _remoteRSApi.getReportSpec(conn, repId, dataSourcePk);
		
		ret.setReportFields(_remoteRSApi.getFields(conn, repId));  

		String repType = ret.getReportSpec().getReportType();
        ret.setGroupBy(_remoteGbApi.getGroupBy(conn, repId, repType));
        // Web report filters are read with getRemoteFilter on the same three filter instances used
        // for E2E reports.
        ret.setFilterExp(_filterApi.getRemoteFilter(conn, repId));
		ret.setTrafficFilterExp(_trafficFilterApi.getRemoteFilter(conn, repId));
		ret.setBusyHourFilterExp(_busyHourFilterApi.getRemoteFilter(conn, repId));
		ret.setRanking(_remoteRankApi.getRanking(conn, repId));
		ret.setBusyHour(_remoteBHApi.getBusyHour(conn, repId));
		ret.setFilteredNHigh(_remoteFNHApi.getFNH(conn, repId));
		ret.setDateTimeScope(_dtScopeApi.getDateTimeScope(conn, repId));
        _attributeApi.getReportAttributes(conn, ret);

		ret.valid();
		
		return ret;
	}

    /**
     * Validates that the given datasource is still managed and registered with
     * the server.  If not, the data source is invalid.  Once the results have
     * been determined for a datasource they are cached for future use.
     *
     * @param conn DB connection.
     * @param cache Cache used to store module data source lookup results.
     * @param ds The datasource.
     * @return True if the datasource is managed, false if not.
     * @throws LocalizedException
     */
    private boolean isDataSourceValid(Connection conn, Map<WmDataSourcePk, WmModuleVersion> cache, WmDataSourcePk ds) throws LocalizedException {
        // containsKey is used rather than get because an invalid data source is cached as null.
        // For example, a first check of data source A with no module versions stores A→null, and a
        // later check of A skips the lookup and returns false.
        if ( !cache.containsKey(ds) ) {
            WmModuleVersion[] modules = _mvApi.getModuleVersionsFromDataSource(conn, ds);
            if ( modules.length > 0 ) {
                // Only the first module version is kept; any non-null entry marks the data source
                // valid.
                cache.put(ds, modules[0]);
            } else {
                cache.put(ds, null);
            }
        }
        return cache.get(ds) != null;
    }

	/**
	 * Both update paths call this after their own sections. A filter slot is replaced by delete
	 * then create only when the value carries an expression for it; a null expression leaves the
	 * stored filter as it was, unlike ranking or busy hour, where null means delete.
	 */
	private void updateCommonReport(Connection conn, WmReportDefValue reportDef) throws LocalizedException {
		WmReportDefPk repId = reportDef.getReportDefPk();
		WmDataSourcePk dsPk = reportDef.getDataSourcePk();
        
		WmFilterExpression filterExp = reportDef.getFilterExp();
		if ( filterExp != null ) {
			_filterApi.deleteFilter(conn, repId);
			_filterApi.createFilter(conn, filterExp, repId, dsPk);
		}

		filterExp = reportDef.getTrafficFilterExp();
		if ( filterExp != null ) {
			_trafficFilterApi.deleteFilter(conn, repId);
			_trafficFilterApi.createFilter(conn, filterExp, repId, dsPk);
		}
		
		filterExp = reportDef.getBusyHourFilterExp();
		if ( filterExp != null ) {
			_busyHourFilterApi.deleteFilter(conn, repId);
			_busyHourFilterApi.createFilter(conn, filterExp, repId, dsPk);
		}

		// Unlike on create, the date-time scope is updated in place against the report key, and
		// this call is made whatever the value holds.
		_dtScopeApi.updateDateTimeScope(conn, reportDef.getDateTimeScope(), repId);    
        _attributeApi.writeAttributes(conn, reportDef);
	}

    /**
     * groupByTime is null when the update carried no group-by, so the frequency check then runs
     * against null. A failed check throws before any ranking write.
     */
    private void updateE2ERanking(Connection conn, WmReportDefPk id, WmRanking ranking, WmGroupByTime groupByTime) throws LocalizedException {
        if ( ranking.validateFrequency(groupByTime) ) {
            _rankingApi.updateRanking(conn, ranking, id);
        } else {
            throw new LocalizedException("report.definition.ranking.invalid_frequency");
        }
    }

    /**
     * Updates all of the components of a report.  The update of the various categories
     * (i.e. Ranking, Filters) is not granular and is always performed.  For example,
     * if a ranking exists on the report, but is no longer referenced by the report
     * JSON passed to this update, it will be deleted.
     * 
     * @param conn DB connection.
     * @param reportDef Report definition to be updated.
     * @throws LocalizedException
     */
	private void updateE2EReport(Connection conn, WmReportDefValue reportDef) throws LocalizedException {
		WmReportDefPk repId = reportDef.getReportDefPk();

		// Spec and fields are updated only when present, so a partial value leaves them unchanged;
		// a present group-by still reads the report type from the spec.
		if ( reportDef.getReportSpec() != null ) {
			_reportSpecApi.updateReportSpec(conn, reportDef);
		}
		
		WmReportFieldList fields = reportDef.getReportFields();
		if ( fields != null ) {
			_reportSpecApi.updateFields(conn, fields, repId);
		}
		
		WmGroupBy gb = reportDef.getGroupBy();  
		WmGroupByTime groupByTime = null;
		if ( gb != null ) {
			String repType = reportDef.getReportSpec().getReportType();
			_groupByApi.updateGroupByField(conn, gb, repId, repType);
			groupByTime = gb.getGroupByTime();
		}
		
		// groupByTime starts null and is set only from a present group-by. An update without
		// group-by therefore skips the time update and validates any ranking against null.
		if ( groupByTime != null ) {
			_groupByApi.updateGroupByTime(conn, groupByTime, repId);
		}
		
		WmRanking ranking = reportDef.getRanking();
		if ( ranking != null ) {
		    updateE2ERanking(conn, repId, ranking, groupByTime);
		} else {
			_rankingApi.deleteRanking(conn, repId);
		}
		
		// A null busy hour deletes the stored one. A busy hour of any type other than
		// WmNonStoredBH is only logged, leaving the stored busy hour untouched.
		WmBusyHour busyHour = reportDef.getBusyHour();
		if ( busyHour == null ) {
			_busyHourApi.deleteBusyHour(conn, repId);
		} else {
			if ( busyHour instanceof WmNonStoredBH ) {
				WmNonStoredBH bh = (WmNonStoredBH) reportDef.getBusyHour();
				_busyHourApi.updateBusyHour(conn, bh, repId);
			} else {
				_logger.warn("BH: Unknown busy hour.");
			}
		}
		
		WmFilteredNHigh filteredNHigh = reportDef.getFilteredNHigh();
		if ( filteredNHigh != null ) {
			_FNHApi.updateFNH(conn, filteredNHigh, repId);
		} else {
			_FNHApi.deleteFNH(conn, repId);
		}
		
		// Common filters, date-time scope and attributes are written last, after every
		// path-specific section.
		updateCommonReport(conn, reportDef);
	}
	
	/**
	 * Same frequency rule as the E2E variant, but the write goes to the remote helper together
	 * with the data source key.
	 */
	private void updateWebRanking(Connection conn, WmRanking ranking, WmReportDefPk reportId, WmDataSourcePk dataSourceId, WmGroupByTime groupByTime) throws LocalizedException  {
        if ( ranking.validateFrequency(groupByTime) ) {
            _remoteRankApi.updateRemoteRanking(conn, ranking, reportId, dataSourceId);
        } else {
            throw new LocalizedException("report.definition.ranking.invalid_frequency");
        }
	}
    
    /**
     * Shared by full updates and the bulk field sync, and fieldsOnly changes only the spec step. A
     * fields-only sync still rewrites fields, group-by, ranking, busy hour, filtered-N-high and
     * common sections from the loaded value, including deletes for sections that value lacks.
     */
    private void updateWebReport(Connection conn, WmReportDefValue reportDef, boolean fieldsOnly) throws LocalizedException {
        WmReportDefPk repId = reportDef.getReportDefPk();
        WmDataSourcePk dataSourcePk = reportDef.getDataSourcePk();

        if ( reportDef.getReportSpec() != null ) {
            if ( fieldsOnly ) {
                _remoteRSApi.updateFocalEntity(conn, reportDef);
            } else {
                _remoteRSApi.updateReportSpec(conn, reportDef);
            }
        }

        WmReportFieldList fields = reportDef.getReportFields();
        if ( fields != null ) {
            _remoteRSApi.updateFields(conn, fields, repId);
        }

        WmGroupBy gb = reportDef.getGroupBy();  
        WmGroupByTime groupByTime = null;
        if ( gb != null ) {
            String repType = reportDef.getReportSpec().getReportType();
            _remoteGbApi.updateGroupByField(conn, gb, repId, repType);
            groupByTime = gb.getGroupByTime();
        }

        if ( groupByTime != null ) {
            _remoteGbApi.updateGroupByTime(conn, groupByTime, repId);
        }

        WmRanking ranking = reportDef.getRanking();
        if ( ranking != null ) {
            updateWebRanking(conn, ranking, repId, dataSourcePk, groupByTime);
        } else {
            _remoteRankApi.deleteRanking(conn, repId);
        }

        WmBusyHour busyHour = reportDef.getBusyHour();
        if ( busyHour != null ) {
            // Same stored-summary field check as on creation. It runs before the busy-hour write
            // but after fields, group-by and ranking have been updated.
            if ( busyHour instanceof WmStoredSummary ) {
                if ( !WmStoredSummary.validateFields(reportDef.getReportFields()) ) {
                    throw new LocalizedException("report.definition.storedSummary.invalid_field_type");
                }
            }
            _remoteBHApi.updateRemoteBusyHour(conn, busyHour, repId, dataSourcePk);
        } else {
            _remoteBHApi.deleteBusyHour(conn, repId);
        }

        WmFilteredNHigh filteredNHigh = reportDef.getFilteredNHigh();
        if ( filteredNHigh != null ) {
            _remoteFNHApi.updateRemoteFNH(conn, filteredNHigh, repId, dataSourcePk);
        } else {
            _remoteFNHApi.deleteFNH(conn, repId);
        }
        
        updateCommonReport(conn, reportDef);
    }

    /**
     * Fills one map keyed by report key: the spec loader runs first and populates it, then each
     * later loader receives the same map. A null typeFilter selects the unfiltered spec load, and
     * nameFilter, userFilter and globalReports are then ignored.
     */
    public HashMap<WmReportDefPk, WmReportDefValue> getAllReportDefs(Connection conn, String nameFilter, String typeFilter, String userFilter, boolean globalReports) throws LocalizedException {
        HashMap<WmReportDefPk, WmReportDefValue> reports = new HashMap<>();

        _logger.debug("getAllReportDefs");
        if ( typeFilter == null ) {
        	_reportSpecApi.getAllReportSpecs(conn, reports);
        } else {
            _reportSpecApi.getAllReportSpecs(conn, reports, nameFilter, typeFilter, userFilter, globalReports);
        }
        _reportSpecApi.getAllFields(conn, reports);
        _groupByApi.getAllGroupBy(conn, reports);
        _filterApi.getAllFilters(conn, reports);
        _dtScopeApi.getAllReportDateTimeScopes(conn, reports);
        _rankingApi.getAllRankings(conn, reports);
        _busyHourApi.getAllBusyHours(conn, reports);
        _FNHApi.getAllFNH(conn, reports);

        // Filtered-N-high, ranking and busy hour are loaded by both local and remote helpers into
        // the same map. Fields, group-by, filters and date-time scope are read only through the
        // local helpers.
        _remoteFNHApi.getAllFNH(conn, reports);
        _remoteRankApi.getAllRankings(conn, reports);
        _remoteBHApi.getAllBusyHours(conn, reports); 
        _attributeApi.getAllReportAttributes(conn, reports);

        return reports;
    }
    
    public boolean isNameExists(Connection conn, String reportName, int repId) throws LocalizedException {
        return _reportSpecApi.isNameExists(conn, reportName, repId);

    }
}
