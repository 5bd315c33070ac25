/*
 * Serializable pairing of a data source and a statistics type, each limited to a fixed set of
 * strings built from DAConstants plus the empty string. Constructors and setters silently ignore a
 * value outside its set rather than throw, and callers compare instances with isDifferentFrom or
 * ask hasDataAvailability whether both parts are filled.
 */
package com.jalnorex.prospect.enterprise.api;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Set;

public class DataAvailability implements Serializable {
    private static final long serialVersionUID = -9033165235679252277L;

    /**
     * Shared by every instance and filled once in the static block; the empty string is allowed in
     * both sets.
     */
    private static Set validSourceValues = new HashSet();
    private static Set validStatisticValues = new HashSet();

    static {
        validSourceValues.add("");
        validSourceValues.add(DAConstants.RAW);
        validSourceValues.add(DAConstants.STATS);

        validStatisticValues.add("");
        validStatisticValues.add(DAConstants.INTERVAL);
        validStatisticValues.add(DAConstants.PERCENTILE);
        validStatisticValues.add(DAConstants.P_AND_I);
    }
    
    private String _source;
    private String _statisticsType;

    public DataAvailability () {
        this._source = "";
        this._statisticsType = "";
    }

    /**
     * If either value is not allowed, neither field is assigned.
     */
    public DataAvailability (String source, String statisticsType) {
        if (!validSourceValues.contains(source)) {
			return;
        }
        if (!validStatisticValues.contains(statisticsType)) {
			return;
        }
        this._source = source;
        this._statisticsType = statisticsType;
    }

    public DataAvailability (DataAvailability da) {
        if (!validSourceValues.contains(da.getSource())) {
			return;
        }
        if (!validStatisticValues.contains(da.getStatisticsType())) {
			return;
        }

        this._source = da.getSource();
        this._statisticsType = da.getStatisticsType();
    }

    public String getSource () {
        return this._source;
    }

    /**
     * A rejected value leaves the previous source in place; setSource("daily") changes nothing.
     */
    public void setSource (String source) {
        if (!validSourceValues.contains(source)) {
		    return;
        }
        this._source = source;
    }

    public String getStatisticsType () {
        return this._statisticsType;
    }

    public void setStatisticsType (String statisticsType) {
        if (!validStatisticValues.contains(statisticsType)) {
		    return;
        }
        this._statisticsType = statisticsType;
    }

    /**
     * Returns true when either field differs by exact, case-sensitive comparison.
     */
    public boolean isDifferentFrom (DataAvailability prevField) {
        if (this._source.equals(prevField.getSource()) == false || 
            this._statisticsType.equals(prevField.getStatisticsType()) == false) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True only when both parts are non-empty; a source of raw with an empty statistics type gives
     * false.
     */
    public boolean hasDataAvailability () {
        if (this._source.equals("") == false && 
            this._statisticsType.equals("") == false) {
            return true;
        } else {
            return false;
        }
    }
}
