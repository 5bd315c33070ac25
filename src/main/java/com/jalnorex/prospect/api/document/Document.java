/*
 * Holds the metadata of one stored document: identifier, type, parent folder, permissions,
 * timestamps, size, MIME type, description, caller permission and a map of string properties. Most
 * setters store their value unchecked; the description setter strips certain characters, and the
 * parent setter rewrites the parent's path. Equality and hashing rest on the identifier and
 * document type, while ordering rests on the identifier alone. validate() checks the identifier,
 * document type, description length and permissions in that order and returns the first message
 * found, and valid() throws that message as a LocalizedException.
 */
package com.jalnorex.prospect.api.document;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.common.util.WmHashUtil;
import com.jalnorex.prospect.api.common.DateTime;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Pattern;

public class Document implements Serializable, Comparable {

  private static final long serialVersionUID = 4154341288222982660L;
  /**
   * Matches ASCII control characters, DEL and every character from 0x80 to 0xFF; characters above
   * 0xFF are not matched, so other non-ASCII text passes through setDescription unchanged.
   */
  private static final Pattern _DESCRIPTION_PATTERN =
      Pattern.compile("[\\x00-\\x1F\\x7F-\\xFF]");

  private DocumentId _id;
  private String _documentType;
  private DocumentId _parentId;
  private DocumentPermissions _permissions;
  private DateTime _creationTime;
  private DateTime _modificationTime;
  private long _size;
  private String _MIMEType;
  private String _description;

  private CallerPermission _callerPermission;

  /**
   * Package-visible map from property name to value; getProperties casts both keys and values to
   * String.
   */
  Map _properties = new HashMap();

  public DocumentId getId() {
    return _id;
  }

  public void setId(DocumentId identifier) {
    _id = identifier;
  }

  public String getMIMEType() {
    return _MIMEType;
  }

  public void setMIMEType(String MIMEType) {
    _MIMEType = MIMEType;
  }

  /**
   * The folder where this document resides. When not set, it is derived from the document
   * identifier.
   */
  public DocumentId getParentId() {
    // The derived parent is cached in _parentId, so changing the identifier after the first call
    // does not change the parent returned here.
    if (_parentId == null) {
      _parentId = DocumentUtil.getParentLocator(getId());
    }
    return _parentId;
  }

  public void setParentId(DocumentId parentDocumentIdentifier) {
    _parentId = parentDocumentIdentifier;
    // Rewrites the path of the passed identifier object itself to what
    // DocumentUtil.getAbsoluteDocumentPath returns for it, so any other holder of that object sees
    // the change; a null argument fails here with NullPointerException.
    _parentId.setPath(DocumentUtil.getAbsoluteDocumentPath(parentDocumentIdentifier));
  }

  public DateTime getCreationTime() {
    return _creationTime;
  }

  public void setCreationTime(DateTime creationTime) {
    _creationTime = creationTime;
  }

  public DateTime getModificationTime() {
    return _modificationTime;
  }

  public void setModificationTime(DateTime modificationTime) {
    _modificationTime = modificationTime;
  }

  public DocumentPermissions getPermissions() {
    return _permissions;
  }

  public void setPermissions(DocumentPermissions permission) {
    _permissions = permission;
  }

  public DocumentProperty[] getProperties() {
    // The array order follows HashMap iteration, not the order the properties were set.
    DocumentProperty[] properties = new DocumentProperty[_properties.size()];
    int i = 0;
    for (Iterator it = _properties.entrySet().iterator(); it.hasNext(); i++) {
      Map.Entry entry = (Map.Entry) it.next();
      properties[i] = new DocumentProperty((String) entry.getKey(), (String) entry.getValue());
    }
    return properties;
  }

  public String getProperty(String propertyName) {
    return (String) _properties.get(propertyName);
  }

  public void setProperties(DocumentProperty[] properties) {
    // Existing properties are dropped first, so a null array leaves the document with none; for
    // duplicate names the later entry's value wins.
    _properties.clear();
    if (properties != null) {
      for (int i = 0; i < properties.length; i++) {
        _properties.put(properties[i].getName(), properties[i].getValue());
      }
    }
  }

  public void setProperty(String propertyName, String propertyValue) {
    _properties.put(propertyName, propertyValue);
  }

  public String getDocumentType() {
    return _documentType;
  }

  public void setDocumentType(String documentType) {
    _documentType = documentType;
  }

  public String getDescription() {
    return _description;
  }

  public void setDescription(String description) {
    if (description != null) {
      // Each matched character becomes a space and the ends are trimmed, for example "\tNote\r\n"
      // becomes " Note  " and then "Note".
      _description = _DESCRIPTION_PATTERN.matcher(description).replaceAll(" ").trim();
    } else {
      // must be null
      _description = description;
    }
  }

  public long getSize() {
    return _size;
  }

  public void setSize(long size) {
    _size = size;
  }

  public CallerPermission  getCallerPermission() {
    return _callerPermission;
  }

  public void setCallerPermission(CallerPermission callerPermission) {
    _callerPermission = callerPermission;
  }

  public boolean equals(Object other) {
    if (this == other)
      return true;
    if (other instanceof Document) {
      Document document = (Document) other;
      // A document with a null identifier equals only itself, even if the other document also has
      // a null identifier and the same type.
      boolean isIdentifierEqual = _id != null;
      if (isIdentifierEqual) {
        // Identifiers compare case-insensitively through DocumentId.equals, while document types
        // must match exactly.
        isIdentifierEqual = getId().equals(document.getId());
        boolean isDocTypeEqual =
            (_documentType == null ? document._documentType == null : _documentType
                .equals(document._documentType));
        return isIdentifierEqual && isDocTypeEqual;
      }
    }
    return false;
  }

  public int hashCode() {
    // Built from the same two fields that equals compares.
    return WmHashUtil.makeHashCode(_id, _documentType);    
  }

  public int compareTo(Object object) {
    // A null argument sorts this document after it.
    if (object == null)
      return 1;
    Document other = (Document) object;
    // Ordering ignores the document type, so documents with equal identifiers and different types
    // compare as 0 while equals returns false.
    return this.getId().compareTo(other.getId());
  }

  public String toString() {

    // A null _documentType is shown as "null".
    StringBuffer buffer = new StringBuffer().append(_documentType).append(": ").append(_id);

    return buffer.toString();
  }

  public void valid() throws LocalizedException {
    LocalizedMessage message = validate();
    if (message != null) {
      throw new LocalizedException(message);
    }
  }

  public LocalizedMessage validate() {
    LocalizedMessage message = null;
    // A missing identifier is reported before any other check runs.
    if (_id == null) {
      message = new LocalizedMessage("ndk.document.invalid.id");
    } else {
      message = _id.validate();
    }
    if (message != null) {
      return message;
    }
    // Null, empty and unknown type labels all fail here, since DocumentTypes accepts only its
    // fixed list.
    if (!DocumentTypes.isValidDocumentType(getDocumentType())) {
      return new LocalizedMessage("ndk.document.invalid_doc_type", getDocumentType());
    } else if (_description != null && _description.length() > 255) {
      return new LocalizedMessage("ndk.document.description_too_long", String
          .valueOf(255));
    } else if (_permissions != null) {
      // Permissions are optional; they are validated only when set, and their message, or null, is
      // returned.
      message = _permissions.validate();
    }
    return message;
  }
}
