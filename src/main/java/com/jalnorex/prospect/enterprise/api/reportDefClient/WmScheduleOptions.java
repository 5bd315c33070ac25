package com.jalnorex.prospect.enterprise.api.reportDefClient;

import com.jalnorex.common.Utilities;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.prospect.enterprise.folder.impl.wrapper.WmFolderKey;

import java.io.Serializable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WmScheduleOptions implements Serializable {
    private static final long serialVersionUID = -2898244087719411711L;

    public static final int SCHEDULE_DESC_MAX_LENGTH = 255;

	public static final int SCHEDULE_AUTOORGANIZE_MAX_LENGTH = 255;

    // Used in replacing disallowed characters with spaces
    // in the description.
    private static final Pattern _DESCRIPTION_PATTERN = Pattern.compile("[\\x00-\\x1F\\x7F-\\xFF]");
    
    // Number of time periods when the report should be run.
    private int _frequency;

    // Report result folder pk in x-ngin;
    private WmFolderKey _reportResultFolderPk;

    // Schedule folder key
    private WmFolderKey _folderPk;

    // Report run mode: INCREMENTAL_RUN or COMPLETE_RUN
    private String _runMode;

    // Report result retrieve mode: APPEND_NEW, REPLACE_ONLY, ALWAYS_NEW
    private String _retrieveMode;

    // Periodicity of schedule
    private String _periodicity;

    // Report result path
    private String _reportResultsPath;

    // Report result name or label
    private String _resultName;
    
    // Is schedule active?
    private boolean _isActive = true;

    /**
     * Limited by validate to SCHEDULE_AUTOORGANIZE_MAX_LENGTH characters of printable ASCII; null
     * or empty skips those checks.
     */
    private String _autoOrganize;
    
    
    // Schedule description
    private String _description;
    
    // Default constructor
    public WmScheduleOptions() {
    }
    
    public String getReportResultsPath() {
        return _reportResultsPath;
    }

    public void setReportResultsPath(String reportResultsPath) {
        _reportResultsPath = reportResultsPath;
    }
    
    public String getResultName() {
        return _resultName;
    }
    public void setResultName(String resultName) {
        _resultName = resultName;
    }
    
    public WmFolderKey getReportResultFolderPk() {
        return _reportResultFolderPk;
    }
    
    public void setReportResultFolderPk(WmFolderKey resultFolderPk) {
        _reportResultFolderPk = resultFolderPk;
    }
    
    public boolean isActive() {
        return _isActive;
    }

    public void setActive(boolean isActive) {
        _isActive = isActive;
    }

    public String getPeriodicity() {
        return _periodicity;
    }

    /**
     * Accepts only the eight single-letter codes listed and is case-sensitive, so "d" or null
     * throws; on a throw the previous periodicity is kept.
     */
    public void setPeriodicity(String periodicity) throws LocalizedException {
        if ("S".equals(periodicity) || 
            "H".equals(periodicity) || 
            "D".equals(periodicity) ||
            "W".equals(periodicity) ||
            "M".equals(periodicity) ||
            "A".equals(periodicity) ||
            "O".equals(periodicity) ||
            "I".equals(periodicity)) {
            _periodicity = periodicity;
        } else {
            throw new LocalizedException("report.schedule.invalid_periodicity", periodicity);
        }
    }
    
    /**
     * Return the frequency of this schedule.
     * 
     * @return int the frequency
     */
    public int getFrequency() {
        return _frequency;
    }
    /**
     * Sets the frequency of this schedule.
     * @param frequency int
     */
    public void setFrequency(int frequency) {
        _frequency = frequency; 
    }

    /**
     * Get the schedule folder key.
     * 
     * @return WmFolderKey, the reprentation of the folder
     */
    public WmFolderKey getFolderPk() {
        return _folderPk;
    }

    /**
    * Set the folder Pk for this schedule.
    * @param folderPk WmFolderKey
    */
    public void setFolderPk(WmFolderKey folderPk) {
       _folderPk = folderPk;
    }

    /**
    * Returns the description for this item.
    * @return description
    */
    public String getDescription() {
        // Returns the text after setDescription has replaced and trimmed it, not the caller's
        // original input.
        return _description;
    }

    /**
    * Sets the description for this item.
    * @param description
    */
    public void setDescription(String description) {
        // Replacement runs before trim, so a leading tab becomes a space and is then removed. For
        // example, "\tSales\n" is stored as "Sales".
        if (description != null) {
            Matcher matcher = _DESCRIPTION_PATTERN.matcher(description);
            _description = matcher.replaceAll(" ");
            _description = _description.trim();
        } else {
            _description = description;
        }
    }
    
    /**
     * Returns the report run mode selection.
     * 
     * @return String - report run mode
     */
    public String getRunMode() {
        return _runMode;
    }
    
    /**
     * Sets the report run mode selection.
     */
    public void setRunMode(String runMode) {
        _runMode = runMode;
    }
    
    /**
     * Returns the report retrieve mode selection.
     * 
     * @return String - report retrieve mode
     */
    public String getRetrieveMode() {
        return _retrieveMode;
    }
    
    /**
     * Sets the report retrieve mode selection.
     */
    public void setRetrieveMode(String retrieveMode) {
        _retrieveMode = retrieveMode;
    }
    
	public String getAutoOrganize() {
		return _autoOrganize;
	}
    
	public void setAutoOrganize(String autoOrganize) {
		_autoOrganize = autoOrganize;	
	}
    
    
    // Accepted but ignored.
    public void setReportName(String name) {
        return;
    }
    
    // Accepted but ignored.
    public void setReportFolderPath(String path) {
        return;
    }
    
    // Accepted but ignored; use setActive instead.
    public void setIsActive(boolean active) {
        return;
    }

    /**
     * Throwing form of validate; it reports only the first problem found.
     */
    public void valid() throws LocalizedException {
        LocalizedMessage message = this.validate();
        if (message != null) {
            throw new LocalizedException(message);
        }
    }
    
    /**
     * Returns null when everything is valid, otherwise the message for the first failed check. The
     * required fields are checked in order: frequency, folder, result folder, run mode, retrieve
     * mode. After that come description, then auto-organize. Periodicity and the two path or name
     * fields are not checked here.
     */
    public LocalizedMessage validate() {
        LocalizedMessage message = null;
        
        // A frequency of zero, which is the default, fails here, so setFrequency must be called
        // with a positive value first.
        if ( _frequency <= 0 ) {
            message = new LocalizedMessage("report.schedule.invalid_frequency", 
                    new Integer(_frequency) );
        } else if ( _folderPk == null ) {
            message = new LocalizedMessage("report.schedule.null_folder");
        } else if ( _reportResultFolderPk == null ) {
            message = new LocalizedMessage("report.schedule.null_result_folder");
        } else if ( _runMode == null ) {
            message = new LocalizedMessage("report.schedule.null_run_mode");
        } else if ( _retrieveMode == null ) {
            message =  new LocalizedMessage("report.schedule.null_retrieve_mode");
        }

        // Each later block runs only while no earlier message exists, which keeps the first
        // failure the one reported.
        if ( message == null ) {
            // setDescription already strips the characters this check rejects, so a too-long
            // description is the usual failure here; an empty description passes.
            if ( _description != null && _description.length() > 0 ) {
                if ( _description.length() > SCHEDULE_DESC_MAX_LENGTH ) {
                    message = new LocalizedMessage("ndk.document.description_too_long",
                                                   String.valueOf(SCHEDULE_DESC_MAX_LENGTH));
                }
                else if ( ! Utilities.isEntirelyPrintableAsciiChars( _description )) {
                    message = new LocalizedMessage("ndk.document.description.invalid_chars");
                }
            }
        }
        
		if ( message == null ) {
			if ( _autoOrganize != null && _autoOrganize.length() > 0 ) {
				if ( _autoOrganize.length() > SCHEDULE_AUTOORGANIZE_MAX_LENGTH ) {
					message = new LocalizedMessage("report.schedule.autoorganize_name_too_long",
						   String.valueOf(SCHEDULE_AUTOORGANIZE_MAX_LENGTH));
				}
				else if ( ! Utilities.isEntirelyPrintableAsciiChars( _autoOrganize )) {
					message = new LocalizedMessage("report.schedule.autoorganize_invalid_chars");
				}
			}
		}
        
        return message;
    }

}
