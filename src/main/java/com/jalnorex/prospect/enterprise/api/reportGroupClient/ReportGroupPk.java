package com.jalnorex.prospect.enterprise.api.reportGroupClient;

import com.jalnorex.prospect.enterprise.folder.client.WmDocumentForeignKey;

public class ReportGroupPk extends WmDocumentForeignKey {

  private static final long serialVersionUID = 6353125947435167339L;

  /**Default public constructor used by serialization */
  public ReportGroupPk() {
    // Pass the default ID value to the other constructor
    this(0);
  }

  /**Constructor for initial ID and using default Document Type - Report Group
   * @param id - the initial ID
   */
  public ReportGroupPk(int id) {
    // Every key starts with the 'Report Group' type. The no-arg constructor lands here with id 0.
    super(id, "Report Group");
  }

  /** Override the super class method in order to enforce the 'Report Group' Document type.
   * @param docType - must be 'Report Group'
   * @see com.jalnorex.prospect.enterprise.folder.client.WmDocumentForeignKey#setDocumentType(java.lang.String)
   */
  @Override
  public void setDocumentType(String docType) {

    // Enforce that the document type must be 'Report Group' for a ReportGroupPk
    if ("Report Group".equals(docType)) {
      super.setDocumentType(docType);
    } else {
      // Any other value, including null or a different case, is rejected with no message.
      throw new IllegalArgumentException();
    }
  }

}
