/*
 * Filters a search by document type through a list of string criteria. validate() runs the
 * inherited check, then requires at least one entry and rejects the first whose match string is
 * not a label known to DocumentTypes, naming that label in the message.
 */
package com.jalnorex.prospect.api.document;

import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.prospect.api.common.SearchCriteria;
import com.jalnorex.prospect.api.common.StringSearchCriteria;

public class DocumentTypeSearchCriteria extends SearchCriteria {

  private StringSearchCriteria[] documentTypes;

  public StringSearchCriteria[] getDocumentTypes() {
    return documentTypes;
  }

  public void setDocumentTypes(StringSearchCriteria[] documentTypes) {
    this.documentTypes = documentTypes;
  }

  public LocalizedMessage validate() {
    LocalizedMessage message = super.validate();
    if (message != null) {
      return message;
    }

    if (documentTypes == null || documentTypes.length == 0) {
      return new LocalizedMessage("ndk.search.empty_document_types");
    }
    for (int i = 0; i < documentTypes.length; i++) {
      // Only each entry's match string is checked against the known labels; elements must be
      // non-null.
      if (!DocumentTypes.isValidDocumentType(documentTypes[i].getMatchStringValue())) {
        return new LocalizedMessage("ndk.search.invalid_document_types",
            documentTypes[i].getMatchStringValue());
      }
    }
    // Null here, because the inherited check passed.
    return message;
  }
}
