package com.jalnorex.prospect.enterprise.api.reportGroupClient;

import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.prospect.api.document.DocumentTypes;
import com.jalnorex.prospect.enterprise.api.document.Document;
import com.jalnorex.prospect.enterprise.folder.client.WmDocumentForeignKey;

/***********************************************************************************************************************
 * The Report Group class is used to hold information about a grouping of one or more Report defs in the Report Group
 * utility. This class extends the Document class for common properties of other document types.
 **********************************************************************************************************************/
public class ReportGroup extends Document {
  
  /**
   * Names of report groups are capped at 64 characters by the fetchMaxNameLength override below.
   */
  private static final long serialVersionUID = -2498475929746339243L;
  private final static int _REPORT_GROUP_NAME_MAX_LENGTH = 64;
  public static final String _TEMP_PATH = "/Temp/";
  public static final String _TEMP_NAME = "Temp Report Group[";

  /**
   * Starts empty, so a new group fails validate() until reports are set.
   */
  private Document[] _reports = new Document[0]; // Should always have at least 1 if valid
  private String _description;

  
  public ReportGroup() {
    super();
  }
  
  
  public ReportGroupPk getReportGroupPk() {
    return (ReportGroupPk) _key;
  }

  
  public void setReportGroupPk(ReportGroupPk reportGroupPk) {
    _key = reportGroupPk;
  }

  
  /**
   * The set of reports that are included in this report group
   * 
   * @return
   */
  public Document[] getReports() {
    // Returns the held array, not a copy. ReportGroupApi.canImportGroup writes replacement entries
    // straight into it.
    return _reports;
  }
  
  
  /**
   * Sets the set of reports that are included in this report group
   * 
   * @param reports
   */
  public void setReports(Document[] reports) {
    // Keeps the given reference, so later changes to that array show in this group.
    _reports = reports;
  }
  
  
  public String getDescription() {
    return _description;
  }

  
  public void setDescription(String description) {
    _description = description;
  }


  @Override
  public int fetchMaxNameLength() {
    return _REPORT_GROUP_NAME_MAX_LENGTH;
  }


  /**
   * A static method to determine if the specified group is a temporary report group, using the public static
   * temporary path and name prefix members.
   * 
   * @param group
   * @return - true if temp group, false if null, invalid, or non-temp.
   */
  public static final boolean isTemporaryGroup(ReportGroup group) {
    boolean isTempGroup = false;
    
    // Invalid groups never count as temporary, even when path and name match. For example, path
    // "/Temp/" with name "Temp Report Group[7]" is temporary, but path "/temp/" is not, because
    // the match is case-sensitive.
    if ((group != null) && (group.validate() == null)) {
      isTempGroup = _TEMP_PATH.equals(group.getPath()) && group.getName().startsWith(_TEMP_NAME);
    }
    
    return isTempGroup;
  }
  
  
  /**
   * Validates the common document properties, then that the group holds at least one report and that every entry is
   * a Report Definition document.
   * 
   * @return LocalizedMessage if error, null if no error
   */
  @Override
  public LocalizedMessage validate() {
    // Returns only the first error found. The order is the base document checks, then a null or
    // empty list, then each entry in array order.
    LocalizedMessage message = super.validate();

    if (message == null) {
      // Must have at least one report definition in the group
      if ((_reports == null) || (_reports.length == 0)) {
        message = new LocalizedMessage("report.group.no_reports");
      } else {
        // Also, all specified documents must be Report Definition document types
        for (int idx = 0; (idx < _reports.length) && (message == null); idx++) {
          message = validateDocIsReport(_reports[idx]);
        }
      }
    }
    return message;
  }
  
  
  /**
   * Verify that each of the documents specified as having reports in the list is valid and of the correct type
   * 
   * @param doc
   * @return LocalizedMessage if error, null if no error
   */
  private LocalizedMessage validateDocIsReport(Document doc) {
    LocalizedMessage message = null;

    // Checks run in order: null entry, then missing key, then a type that is not a report
    // definition.
    if (doc == null) {
      message = new LocalizedMessage("report.group.null_report");
    } else {
      WmDocumentForeignKey dfk = doc.fetchDocFk();
      if (dfk == null) {
        message = new LocalizedMessage("report.group.no_report_key");
      } else if (!DocumentTypes.isReportDefType(dfk.getDocumentType())) {
        message = new LocalizedMessage("report.group.non_report");
      }
    }

    return message;
  }
  
}
