package com.jalnorex.prospect.enterprise.api.reportDefImpl;

import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefException;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportDefPk;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportField;
import com.jalnorex.prospect.enterprise.api.reportDefClient.WmReportFieldList;

import java.sql.Connection;

import org.apache.log4j.Logger;

/**
 * WmRemoteFieldApi
 *
 * Field operations on a report definition; all operations are currently no-ops.
 *
 */
public class WmRemoteFieldApi {

	/** _logger to hold Logger instance
	 */
	private final Logger _logger = LogHelper.getLogger(this.getClass());

    /**
     * Holds no state apart from the logger, so instances can be created freely.
     */
    public WmRemoteFieldApi() {

    }

	/**
	 * Adding report fields; currently does nothing.
	 */
    public void addFields(Connection conn,
		WmReportFieldList fields) throws WmReportDefException {
        // PROC is assigned but never read, because the method does nothing with conn or fields.
        String PROC = "addFields: ";
	}

	/**
	 * Retrieving report fields; currently always returns null.
	 */
    public WmReportFieldList getFields(Connection conn) throws WmReportDefException {
    		// Callers must handle null, since no field list is ever built.
    		return null;
	}


	/**
	 * Deleting a single report field; currently does nothing.
	 */
    public void deleteField(Connection conn,
                            WmReportField field) throws WmReportDefException {
        String PROC = "deleteField: ";
	}


	/**
	 * Deleting all report fields of a report definition; currently does nothing.
	 */
	public void deleteAllFields(Connection conn,
                               WmReportDefPk pk) throws WmReportDefException {
        // No rows are removed, so the fields of pk remain unchanged after this call returns.
        String PROC = "deleteAllFields: ";
	}

	/**
	 * Updating report fields; currently does nothing.
	 */
    public void updateFields(Connection conn,
                             WmReportFieldList fields) throws WmReportDefException {
        String PROC = "updateFields: ";
	}
}
