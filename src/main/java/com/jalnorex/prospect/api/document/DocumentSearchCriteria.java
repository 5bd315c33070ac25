/*
 * Collects optional filters for a document search: criteria on name, description, size, creation
 * and modification time, MIME type, per-property string and integer values, and document type.
 * Each field is a plain bean property stored as given at set time. validate() first runs the
 * inherited SearchCriteria check, then validates each non-null criterion in a fixed order and
 * returns the first message, or null when all pass.
 */
package com.jalnorex.prospect.api.document;

import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.prospect.api.common.IntegerPropertySearchCriteria;
import com.jalnorex.prospect.api.common.IntegerSearchCriteria;
import com.jalnorex.prospect.api.common.SearchCriteria;
import com.jalnorex.prospect.api.common.StringPropertySearchCriteria;
import com.jalnorex.prospect.api.common.StringSearchCriteria;
import com.jalnorex.prospect.api.common.TimeSearchCriteria;

public class DocumentSearchCriteria extends SearchCriteria {

  // some common criteria for all documents
  private StringSearchCriteria nameCriteria;
  private StringSearchCriteria descriptionCriteria;
  private IntegerSearchCriteria sizeCriteria;
  private TimeSearchCriteria creationTimeCriteria;
  private TimeSearchCriteria modificationTimeCriteria;
  private StringSearchCriteria mimeTypeCriteria;

  // document type dependent criteria
  private StringPropertySearchCriteria[] stringPropertiesCriteria;
  /**
   * Null means no integer property filter; validate() calls validate() on every element, so each
   * element set here must be non-null.
   */
  private IntegerPropertySearchCriteria[] integerPropertiesCriteria;
  /**
   * When set, its own validate() rejects an empty type list and any type label DocumentTypes does
   * not know.
   */
  private DocumentTypeSearchCriteria documentTypeCriteria;

  public TimeSearchCriteria getCreationTimeCriteria() {
    return creationTimeCriteria;
  }

  public void setCreationTimeCriteria(TimeSearchCriteria creationTimeCriteria) {
    this.creationTimeCriteria = creationTimeCriteria;
  }

  public StringSearchCriteria getDescriptionCriteria() {
    return descriptionCriteria;
  }

  public void setDescriptionCriteria(StringSearchCriteria descriptionCriteria) {
    this.descriptionCriteria = descriptionCriteria;
  }

  public IntegerPropertySearchCriteria[] getIntegerPropertiesCriteria() {
    return integerPropertiesCriteria;
  }

  public void setIntegerPropertiesCriteria(
      IntegerPropertySearchCriteria[] integerPropertiesCriteria) {
    this.integerPropertiesCriteria = integerPropertiesCriteria;
  }

  public StringSearchCriteria getMimeTypeCriteria() {
    return mimeTypeCriteria;
  }

  public void setMimeTypeCriteria(StringSearchCriteria mimeTypeCriteria) {
    this.mimeTypeCriteria = mimeTypeCriteria;
  }

  public TimeSearchCriteria getModificationTimeCriteria() {
    return modificationTimeCriteria;
  }

  public void setModificationTimeCriteria(TimeSearchCriteria modificationTimeCriteria) {
    this.modificationTimeCriteria = modificationTimeCriteria;
  }

  public StringSearchCriteria getNameCriteria() {
    return nameCriteria;
  }

  public void setNameCriteria(StringSearchCriteria nameCriteria) {
    this.nameCriteria = nameCriteria;
  }

  public IntegerSearchCriteria getSizeCriteria() {
    return sizeCriteria;
  }

  public void setSizeCriteria(IntegerSearchCriteria sizeCriteria) {
    this.sizeCriteria = sizeCriteria;
  }

  public StringPropertySearchCriteria[] getStringPropertiesCriteria() {
    return stringPropertiesCriteria;
  }

  public void setStringPropertiesCriteria(
      StringPropertySearchCriteria[] stringPropertiesCriteria) {
    this.stringPropertiesCriteria = stringPropertiesCriteria;
  }

  public DocumentTypeSearchCriteria getDocumentTypeCriteria() {
    return documentTypeCriteria;
  }

  public void setDocumentTypeCriteria(DocumentTypeSearchCriteria documentTypeCriteria) {
    this.documentTypeCriteria = documentTypeCriteria;
  }

  public LocalizedMessage validate() {
    // The inherited check runs first, so its message takes precedence over any field's message.
    LocalizedMessage message = super.validate();
    if (message != null) {
      return message;
    }
    // Fields are checked in this order: creation time, MIME type, modification time, name, size,
    // integer properties, string properties, document type; only the first failure is reported.
    if (creationTimeCriteria != null) {
      message = creationTimeCriteria.validate();
      if (message != null) {
        return message;
      }
    }
    
    if (mimeTypeCriteria != null) {
      message = mimeTypeCriteria.validate();
      if (message != null) {
        return message;
      }
    }

    if (modificationTimeCriteria != null) {
      message = modificationTimeCriteria.validate();
      if (message != null) {
        return message;
      }
    }

    if (nameCriteria != null) {
      message = nameCriteria.validate();
      if (message != null) {
        return message;
      }
    }

    if (sizeCriteria != null) {
      message = sizeCriteria.validate();
      if (message != null) {
        return message;
      }
    }

    // Elements are checked in index order, and an empty array passes without any call.
    if (integerPropertiesCriteria != null) {
      for (int i = 0; i < integerPropertiesCriteria.length; i++) {
        message = integerPropertiesCriteria[i].validate();
        if (message != null) {
          return message;
        }
      }
    }

    // As with integer properties, every element must be non-null and an empty array passes.
    if (stringPropertiesCriteria != null) {
      for (int i = 0; i < stringPropertiesCriteria.length; i++) {
        message = stringPropertiesCriteria[i].validate();
        if (message != null) {
          return message;
        }
      }
    }

    // Checked last, so an invalid type list is reported only when every other criterion has
    // passed.
    if (documentTypeCriteria != null) {
      message = documentTypeCriteria.validate();
      if (message != null) {
        return message;
      }
    }

    // Always null here, since each earlier non-null message has already been returned.
    return message;
  }
}
