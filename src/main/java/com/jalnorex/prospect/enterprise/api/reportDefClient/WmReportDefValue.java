/*
 * Holds one report definition: its date/time scope, report spec, selected fields, grouping, busy
 * hour, filters, ranking, forecasting, scenario and vendor settings. The key, name, user name and
 * path come from the inherited Document fields. Some setters keep rules between fields: clearing
 * the busy hour also drops its filter, and active-instance filtering and a positive scenario id
 * exclude each other. validate() runs the inherited checks first and then checks each section in a
 * fixed order, returning the first message it finds. clone() gives the copy its own report spec
 * and fills in a missing name or user name.
 */
package com.jalnorex.prospect.enterprise.api.reportDefClient;

import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.prospect.enterprise.api.WmDataSourcePk;
import com.jalnorex.prospect.enterprise.api.document.Document;

import java.util.Date;

public class WmReportDefValue extends Document implements Cloneable {

	private static final long serialVersionUID = 4121672867200947355L;

	/**
	 * Returned by fetchMaxNameLength as the name length limit for report definitions.
	 */
	public static final int REPORT_NAME_MAX_LENGTH = 100;
	/**
	 * Checked in validate: with 257 selected fields, it returns too_many_fields with the arguments
	 * 256 and 257.
	 */
	public static final int MAX_NUMBER_OF_SELECTED_FIELDS = 256;	

	private WmDateTimeScope _dtScope;
	private WmBusyHour _busyHour;
	private WmReportSpec _reportSpec;
	private WmFilterExpression _filterExp;
    private WmFilterExpression _trafficFilterExp;
	private WmFilterExpression _bhFilterExp;
	private WmReportFieldList _reportFields;
	private WmDataSourcePk _dataSourcePk;
	private WmGroupBy _groupBy;
	private WmRanking _ranking;
	private WmFilteredNHigh _fnh;
	private boolean _isForecasting;
    private boolean _filteringActiveInstances;
    private boolean _isRehomingInstances;
    private int _scenarioId;
	private WmRehoming _rehoming;
	private WmReportVendorFilterList _vendorFilterList;
	private WmConfidenceFactor _confidenceFactor;

	/**
	 * Only the scope, spec and field list start non-null. Group by, busy hour, filters and ranking
	 * start null, so a new definition fails validate with null_fields, or with null_groupBy once
	 * fields are added.
	 */
	public WmReportDefValue() {
		_key = null;
		_dtScope = new WmDateTimeScope();
		_reportSpec = new WmReportSpec();
		_reportFields = new WmReportFieldList();
		_dataSourcePk = null;
		_isForecasting = false;
        _filteringActiveInstances = false;
        _isRehomingInstances = false;
        _scenarioId = 0;
	}

	public WmReportDefValue(WmDataSourcePk dsPk) {
		this();
		_dataSourcePk = dsPk;
	}

	/**
	 * Drops only the busy-hour, ranking, filtered-N-high and forecasting settings. Fields,
	 * grouping, scope and the main and traffic filters are kept.
	 */
	public void clearOptionalSectionsForHistogramReport() {
		_busyHour = null;
		_bhFilterExp = null;
		_ranking = null;
		_fnh = null;
		_isForecasting = false;
	}

	public void setDataSourcePk(WmDataSourcePk dsPk) {
		_dataSourcePk = dsPk;
	}

	public void setRehoming(WmRehoming rehoming) {
		_rehoming = rehoming;
	}

	public WmRehoming getRehoming() {
		return _rehoming;
	}

	/**
	 * The vendor filters of the report; null when none were read or set.
	 */
	public void setVendorFilterList(WmReportVendorFilterList vendorFilterList) {
		_vendorFilterList = vendorFilterList;
	}

	public WmReportVendorFilterList getVendorFilterList() {
		return _vendorFilterList;
	}

	public void setConfidenceFactor(WmConfidenceFactor confidenceFactor) {
		_confidenceFactor = confidenceFactor;
	}

	public WmConfidenceFactor getConfidenceFactor() {
		return _confidenceFactor;
	}

	public void setRanking(WmRanking ranking) {
		_ranking = ranking;
	}

	public WmRanking getRanking() {
		return _ranking;
	}

	public void updateForecasting(boolean flag) {
		_isForecasting = flag;
	}

	public boolean useForecasting() {
		return _isForecasting;
	}

	public void setFilteredNHigh(WmFilteredNHigh fnh) {
		_fnh = fnh;
	}

	public WmFilteredNHigh getFilteredNHigh() {
		return _fnh;
	}

	public void setGroupBy(WmGroupBy groupBy) {
		_groupBy = groupBy;
	}

	public WmGroupBy getGroupBy() {
		return _groupBy;
	}

	/**
	 * Casts the inherited key, which setReportDefPk sets; it is null for a definition built by
	 * either constructor.
	 */
	public WmReportDefPk getReportDefPk() {
		return (WmReportDefPk) _key;
	}

	public void setReportDefPk(WmReportDefPk pk) {
		_key = pk;
	}

	public void setDateTimeScope(WmDateTimeScope dtScope) {
		_dtScope = dtScope;
	}

	public WmDateTimeScope getDateTimeScope() {
		return _dtScope;
	}

	/**
	 * A busy-hour filter without a busy hour would fail validate if it is non-empty, so clearing
	 * the busy hour clears it too. Setting a non-null busy hour keeps any existing filter.
	 */
	public void setBusyHour(WmBusyHour bh) {
		_busyHour = bh;
		
		//if _busyHour is set to null, set the _bhFilterExp to null too
		if (_busyHour == null)
			_bhFilterExp = null;
	}

	public WmBusyHour getBusyHour() {
		return _busyHour;
	}

	public void setReportSpec(WmReportSpec spec) {
		_reportSpec = spec;
	}

	public WmReportSpec getReportSpec() {
		return _reportSpec;
	}

	/**
	 * Returns a fresh spec without attaching it; the caller must pass it to setReportSpec.
	 */
	public WmReportSpec createReportSpec() {
		return new WmReportSpec();
	}

	public void setFilterExp(WmFilterExpression filterExp) {
		_filterExp = filterExp;
	}

	public WmFilterExpression getFilterExp() {
		return _filterExp;
	}

	/**
	 * Sets whether the report definition filters out non active records.
	 * 
	 * Turning this property on resets the scenario id to zero; setting a non-zero
	 * scenario id turns this property off again.
	 * @param filterActiveInstances set or unset report definition to filter out non active records
	 */
	public void setFilteringActiveInstances(boolean filterActiveInstances) { 
		_filteringActiveInstances = filterActiveInstances;
		
		// Filtering active instances and a scenario id exclude each other
		if (_filteringActiveInstances) {
			_scenarioId = 0;
		}
	}		
	/**
	 * @return whether report definition is configured to filter out non active records
	 */
	public boolean isFilteringActiveInstances() {
		return _filteringActiveInstances;
	}

    public void setTrafficFilterExp(WmFilterExpression filterExp) {
        _trafficFilterExp = filterExp;
    }

    public WmFilterExpression getTrafficFilterExp() {
        return _trafficFilterExp;
    }

	public void setBusyHourFilterExp(WmFilterExpression filterExp) {
		_bhFilterExp = filterExp;
	}

	public WmFilterExpression getBusyHourFilterExp() {
		return _bhFilterExp;
	}

	/**
	 * The list ignores null and gives the field an ordinal equal to the current length, so the
	 * first field gets 0.
	 */
	public void addReportField(WmReportField field) {
		_reportFields.add(field);
	}

	public WmReportFieldList getReportFields() {
		return _reportFields;
	}

	public void setReportFields(WmReportFieldList reportFields) {
		_reportFields = reportFields;
	}

	public WmDataSourcePk getDataSourcePk() {
		return _dataSourcePk;
	}

	/**
	 * @return the scenario id of this report definition, zero if none is set
	 */
	public int getScenarioId() {
		return _scenarioId;
	}

	/**
	 * @param scenarioId
	 * Sets the scenario id for the report definition.
	 */
	public void setScenarioId(int scenarioId) {
		// Zero or negative ids leave the filtering flag unchanged. validScenarioId treats them as
		// no scenario.
		_scenarioId = scenarioId;
		
		// a scenario id turns off filtering of non active records
		if (scenarioId > 0) {
			_filteringActiveInstances = false;
		}
	}

	public boolean isRehomingInstances() {
		return _isRehomingInstances;
	}

	public void setRehomingInstances(boolean isRehomingInstances) {
		this._isRehomingInstances = isRehomingInstances;
	}

	/**
	 * Zero is the default and means no scenario, so only positive ids count.
	 */
	public boolean validScenarioId() {
		return _scenarioId > 0;
	}

	@Override
	public int fetchMaxNameLength() {
		return REPORT_NAME_MAX_LENGTH;
	}

	@Override	
	public LocalizedMessage validate() {
		// The inherited document checks come first, and their message wins over any in this class.
		LocalizedMessage revisedLm = super.validate();
		if (revisedLm != null) return revisedLm;

		WmReportSpec reportSpec = _reportSpec;
		if (reportSpec == null) {
			return new LocalizedMessage("report.definition.null_reportspec");
		}
		revisedLm = reportSpec.validate();
		if (revisedLm != null) return revisedLm;
		
		// A null list and an empty list both give null_fields.
		if (_reportFields == null || _reportFields.length() == 0)
			return new LocalizedMessage("report.definition.null_fields");
		else if (_reportFields.length() > MAX_NUMBER_OF_SELECTED_FIELDS) {
			return new LocalizedMessage("report.definition.too_many_fields", MAX_NUMBER_OF_SELECTED_FIELDS, _reportFields.length());
		}

		if (_groupBy == null) {
			return new LocalizedMessage("report.definition.null_groupBy");
		}
		// The spec was checked for null above, so this call can rely on it.
		String reportType = this.getReportSpec().getReportType();
		revisedLm = _groupBy.validate(reportType);
		if (revisedLm != null) return revisedLm;

		if (_dtScope == null) {
			return new LocalizedMessage("report.definition.null_dtscope");
		}
		revisedLm = _dtScope.validate();
		if (revisedLm != null) return revisedLm;
		// A folder must come from either the spec's folder key or the inherited path; either one
		// is enough.
		if (_reportSpec.getFolderPk() == null &&  _path == null)
			return new LocalizedMessage("report.definition.spec.null_folder_key");
		// Optional sections are checked only when present, in this order. The first section with a
		// non-null message ends validation.
		if (_dataSourcePk != null) {
			revisedLm = _dataSourcePk.validate();
			if (revisedLm != null) return revisedLm;
		}
		if (_busyHour != null) {
			revisedLm = _busyHour.validate();
			if (revisedLm != null) return revisedLm;
		}
		if (_fnh != null) {
			revisedLm = _fnh.validate();
			if (revisedLm != null) return revisedLm;
		}
		if (_ranking != null) {
			revisedLm = _ranking.validate();
			if (revisedLm != null) return revisedLm;
		}
		if (_filterExp != null) {
			revisedLm = _filterExp.validate();
			if (revisedLm != null) return revisedLm;
		}
        if (_trafficFilterExp != null) {
            revisedLm = _trafficFilterExp.validate();
            if (revisedLm != null) return revisedLm;
        }
		//validate busy hour filter
		if (_bhFilterExp != null) {
			// A non-empty busy-hour filter needs a busy hour whose allowFilter is true. An empty
			// filter skips this rule and goes straight to its own validate.
			if ( _bhFilterExp.size() > 0 && (_busyHour == null || !_busyHour.allowFilter())) {
				return new LocalizedMessage("report.definition.bh.filter_not_allowed");
			}	
			revisedLm = _bhFilterExp.validate();
			if (revisedLm != null) return revisedLm;
		}
		if (_reportSpec.isHistogramReportType()) {
			// Histogram reports cap selected fields plus groupings at 31. For example, 25 fields
			// and 7 groupings give 32, which returns the histogram message with 31 and 32.
			int total = _reportFields.length() + _groupBy.groupingCount();
			final int HISTOGRAM_FIELD_MAX_LIMIT = 31;
			if (total > HISTOGRAM_FIELD_MAX_LIMIT) {
				return new LocalizedMessage("report.definition.groupBy.too_many_fields_histogram", HISTOGRAM_FIELD_MAX_LIMIT, total);
			}
		}
		// Every earlier non-null result has already been returned, so reaching here gives null,
		// meaning the definition passed.
		return revisedLm;
	}

	@Override
	public Object clone() {
        Object retObj = null;
        try {
            // Only the report spec, name and user name are replaced below. Other section
            // references stay as super.clone left them.
            WmReportDefValue copy = (WmReportDefValue) super.clone();
            copy._reportSpec = copy.getReportSpec().copy();
            Date now = new Date();
            // A missing name is filled on this original as well as the copy, using text that
            // contains the current date and time. A missing user name becomes "system" the same
            // way.
            if (_name == null) {
                _name = "No Name set " + now.toString();
            }
            copy._name = new String(_name);
            if (_userName == null) {
                _userName = "system";
            }
            copy._userName = new String(_userName);
            retObj = copy;
        }
        catch(CloneNotSupportedException e) {
            // Rethrows as unchecked, so callers of clone need no catch.
            throw new IllegalStateException(e.getMessage());
        }
		return retObj;
	}

}
