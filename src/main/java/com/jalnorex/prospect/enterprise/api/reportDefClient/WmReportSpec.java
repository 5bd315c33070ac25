package com.jalnorex.prospect.enterprise.api.reportDefClient;

import com.jalnorex.common.Utilities;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.prospect.enterprise.api.WmApiEntity;
import com.jalnorex.prospect.enterprise.folder.impl.wrapper.WmFolderKey;

import java.util.regex.Pattern;

/**
 * Value class that holds the specification of a report definition.
 */
public class WmReportSpec implements java.io.Serializable {
    /**
     * The constant serialVersionUID
     */
    private static final long serialVersionUID = -4595541319762664292L;

    /**
     * The constant REPORT_DESC_MAX_LENGTH, the maximum length of the description.
     */
    public static final int REPORT_DESC_MAX_LENGTH = 255;

    /**
     * Matches control characters and every character from DEL through 0xFF, so
     * setReportDescription turns each of them into a space before trimming.
     */
    private static final Pattern _DESCRIPTION_PATTERN = Pattern.compile("[\\x00-\\x1F\\x7F-\\xFF]");

    private WmFolderKey _folderPk;
    private String _reportType;
    private String _description;
    /**
     * Defaults to a pipe; setDelimiter and copy both put the pipe back when given null.
     */
    private String _delimiter = "|"; // default
    private String _frequencyTag;
    private WmApiEntity _focalEntity;
    private boolean _useFirstBHWhenEqual;

    /**
     * The name of the report result.
     */
    private String _resultName;

    /**
     * Set the report result name.
     *
     * @param resultName The name.
     */
    public void setResultName(String resultName) {
        _resultName = resultName;
    }

    /**
     * Get the report result name.
     *
     * @return The name.
     */
    public String getResultName() {
        return _resultName;
    }

    public WmFolderKey getFolderPk() {
        return _folderPk;
    }

    public void setFolderPk(WmFolderKey folderPk) {
        this._folderPk = folderPk;
    }

    public String getReportType() {
        return _reportType;
    }

    public void setReportType(String reportType) {
        // The legacy "Traffic" type is stored as "Standard", so getReportType never returns
        // "Traffic" for a value set here.
        this._reportType = "Traffic".equals(reportType) ? "Standard" : reportType;
    }

    /**
     * Compares against the stored type, so this is true only for exactly "Histogram" with that
     * case.
     */
    public boolean isHistogramReportType() {
        return "Histogram".equals(_reportType);
    }

    public String getReportDescription() {
        return _description;
    }

    public void setReportDescription(String description) {
        if (description != null) {
            this._description = _DESCRIPTION_PATTERN.matcher(description).replaceAll(" ").trim();
        } else {
            this._description = "";
        }
    }

    public String getDelimiter() {
        return _delimiter;
    }

    public void setDelimiter(String delimiter) {
        if (delimiter == null) {
            this._delimiter = "|";
        } else {
            this._delimiter = delimiter;
        }
    }

    public boolean getUseFirstBHWhenEqual() {
        return _useFirstBHWhenEqual;
    }

    public void setUseFirstBHWhenEqual(boolean useFirstBHWhenEqual) {
        this._useFirstBHWhenEqual = useFirstBHWhenEqual;
    }

    public String getFrequencyTag() {
        return _frequencyTag;
    }

    public void setFrequencyTag(String frequencyTag) {
        // Null falls back to "H", so after this setter the tag is never null.
        if (frequencyTag == null) {
            this._frequencyTag = "H";
        } else {
            this._frequencyTag = frequencyTag;
        }

    }

    public void setFocalEntity(WmApiEntity focalEntity) {
        this._focalEntity = focalEntity;
    }

    public WmApiEntity getFocalEntity() {
        return _focalEntity;
    }

    /**
     * Throws a LocalizedException if this spec is not valid.
     */
    public void valid() throws LocalizedException {
        LocalizedMessage msg = validate();
        if (msg != null)
            throw new LocalizedException(msg);
    }

    /**
     * Create a new WmReportSpec with the same data as this one.
     *
     * @return a new deep copy of this
     */
    public WmReportSpec copy() {
        // The focal entity, folder key and strings are rebuilt as new objects, so changing the
        // copy does not touch this spec. The frequency tag and result name are carried over as is.
        WmReportSpec copy = new WmReportSpec();
        WmFolderKey folderKey = null;
        WmApiEntity entity = null;

        // A missing focal entity becomes one with an empty name, so the copy passes the null focal
        // entity check in validate.
        if (_focalEntity == null) {
            entity = new WmApiEntity("");
        } else {
            entity = new WmApiEntity(_focalEntity.getEntityName());
        }
        copy.setFocalEntity(entity);
        String str = null;
        if (_delimiter == null) {
            str = "|";
        } else {
            str = _delimiter;
        }
        copy.setDelimiter(new String(str));
        if (_description == null) {
            str = "";
        } else {
            str = _description;
        }
        copy.setReportDescription(new String(str));

        // set the report type.
        if (_reportType == null) {
            str = "Standard";
        } else {
            str = _reportType;
        }
        copy.setReportType(str);

        copy.setUseFirstBHWhenEqual(_useFirstBHWhenEqual);
        copy._frequencyTag = _frequencyTag;
        copy._resultName = _resultName;

        // A missing folder key is replaced by a key with id 5.
        if (_folderPk == null) {
            folderKey = new WmFolderKey(5);
        } else {
            folderKey = new WmFolderKey(_folderPk.getId());
        }
        copy.setFolderPk(folderKey);

        return copy;
    }

    /**
     * <p>Returns null when this value object is valid.  Otherwise a LocalizedMessage will be returned
     * that includes a translatable error message.</p>
     */
    public LocalizedMessage validate() {
        // Only the first failure is reported. Checks run in this order: focal entity, report type,
        // folder id, description.
        LocalizedMessage message = null;
        if (_focalEntity == null) {
            message = new LocalizedMessage("report.definition.spec.null_focal_entity");
        } else if (_reportType == null) {
            message = new LocalizedMessage("report.definition.spec.null_report_type");
        } else if ((_folderPk != null) && (_folderPk.getId() < 0)) {
            message = new LocalizedMessage("report.definition.spec.invalid_folder_id", _folderPk.fetchIdAsString());

        } else if ((_description != null) && (_description.length() > 0)) {
            if (_description.length() > REPORT_DESC_MAX_LENGTH) {
                message = new LocalizedMessage("ndk.document.description_too_long",
                        String.valueOf(REPORT_DESC_MAX_LENGTH));
            } else if (!Utilities.isEntirelyPrintableAsciiChars(_description)) {
                message = new LocalizedMessage("ndk.document.description.invalid_chars");
            }
        }

        return message;
    }
}
