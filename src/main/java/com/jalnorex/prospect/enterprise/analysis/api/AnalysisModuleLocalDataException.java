/*
 * Wraps a SQL failure from the local connection in a localized runtime exception keyed
 * "analysis.exception.localsql", with the error code zero-padded to five digits. Error code 1013
 * is the one treated as a cancel: the key switches to "analysis.exception.canceled" and isCanceled
 * reports true, a flag that AnalysisModuleLocalizedException copies.
 */
package com.jalnorex.prospect.enterprise.analysis.api;

import com.jalnorex.common.exception.LocalizedRuntimeException;
import com.jalnorex.common.exception.LocalizedSQLException;

import java.sql.SQLException;
import java.text.DecimalFormat;

public class AnalysisModuleLocalDataException extends LocalizedRuntimeException {

	private boolean _canceled = false;
	private static final int _sqlCanceled = 1013;

	public AnalysisModuleLocalDataException(SQLException ex) {
		super(ex, "analysis.exception.localsql", formatErrorCode(ex.getErrorCode()));
		switch (ex.getErrorCode()) {
		case _sqlCanceled:
			this.updateMessage("analysis.exception.canceled", new Object[] {});
			_canceled = true;
			break;
		}
	}

	public AnalysisModuleLocalDataException(LocalizedSQLException ex) {
		super(ex, "analysis.exception.localsql", formatErrorCode(ex.getErrorCode()));
		switch (ex.getErrorCode()) {
		case _sqlCanceled:
			this.updateMessage("analysis.exception.canceled", new Object[] {});
			_canceled = true;
			break;
		}
	}

	public boolean isCanceled() {
		return _canceled;
	}

	/**
	 * DecimalFormat "00000" pads to at least five digits, so 942 becomes "00942" and 1013 becomes
	 * "01013".
	 */
	private static String formatErrorCode(int errorCode) {
		DecimalFormat df = new DecimalFormat("00000");
		return df.format(errorCode);
	}

}
