/*
 * Holds a document's folder path and name, normalising the path through
 * DocumentUtil.getCanonicalPath and trimming the name whenever either is set. Equality, hashing
 * and ordering all ignore letter case, so "/Reports/A" and "/reports/a" identify the same
 * document. toString joins path and name and caches the result until a setter runs again.
 */
package com.jalnorex.prospect.api.document;

import com.jalnorex.common.Utilities;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;

import java.io.Serializable;

/**
 * DocumentId identifies a document within the document management system. By providing both path
 * and name, a complete path to the document can be constructed -- getPath() + PATH_SEPARATOR
 * + getName(). validate() checks the path and the name, including Utilities.isLegalName().
 */
public class DocumentId implements Serializable, Comparable {
  private static final long serialVersionUID = -1308955208597935607L;

  public static final String PATH_SEPARATOR = "/";
  public static final int DOCUMENT_NAME_MAX_LENGTH = 256;

  private String _path;
  private String _name;
  /**
   * Cached result of toString; both setters clear it so the next call rebuilds it.
   */
  private String _cachedToString;

  public DocumentId() {
    super();
  }

  public DocumentId(String path, String name) {
    super();
    setPath(path);
    setName(name);
  }

  public String getName() {
    return _name;
  }

  public void setName(String name) {
    if (name != null) {
      // Surrounding spaces are removed, so " Plan " is stored as "Plan" and checked by validate at
      // that length.
      _name = name.trim();
    } else {
      // must be null;
      _name = name;
    }
    _cachedToString = null;// reset the string format
  }

  public String getPath() {
    return _path;
  }

  public void setPath(String path) {
    _path = DocumentUtil.getCanonicalPath(path);
    _cachedToString = null;// reset the string format
  }

  public boolean equals(Object o) {
    if (this == o)
      return true;

    if (o instanceof DocumentId) {
      DocumentId id = (DocumentId) o;
      boolean isNameEqual = _name == null ? id._name == null : _name.equalsIgnoreCase(id._name);
      boolean isPathEqual = _path == null ? id._path == null : _path.equalsIgnoreCase(id._path);

      return isNameEqual && isPathEqual;
    } else {
      return false;
    }
  }

  public int hashCode() {
    final int prime = 31;
    int result = prime;
    // Hashes upper-cased copies to stay in step with the equalsIgnoreCase checks in equals, so
    // "abc" and "ABC" give the same contribution.
    result += prime * ((_name != null ? _name.toUpperCase().hashCode() : 0));
    result += prime * ((_path != null ? _path.toUpperCase().hashCode() : 0));
    return result;
  }

  public String toString() {
    if (_cachedToString == null) {
      StringBuffer buffer = new StringBuffer();
      buffer.append(_path);
      // Adds a separator only when the path lacks a trailing one: path "/a" with name "b" gives
      // "/a/b", and path "/" gives "/b".
      if (!_path.endsWith(PATH_SEPARATOR)) {
        buffer.append(PATH_SEPARATOR);
      }
      buffer.append(_name);
      _cachedToString = buffer.toString();
    }
    return _cachedToString;
  }

  public int compareTo(Object object) {
    DocumentId other = (DocumentId) object;
    // Compares the absolute path strings with String.CASE_INSENSITIVE_ORDER, so a cast failure
    // occurs for any argument that is not a DocumentId.
    return String.CASE_INSENSITIVE_ORDER.compare(DocumentUtil.getAbsoluteDocumentPath(this),
        DocumentUtil.getAbsoluteDocumentPath(other));
  }

  public void valid() throws LocalizedException {
    LocalizedMessage message = validate();
    if (message != null) {
      throw new LocalizedException(message);
    }
  }

  public LocalizedMessage validate() {
    LocalizedMessage message = null;
    // The path must be non-empty, start with "/" and consist only of printable ASCII characters.
    if (_path == null || _path.length() == 0 || !_path.startsWith(PATH_SEPARATOR)
        || !Utilities.isEntirelyPrintableAsciiChars(_path)) {
      message = new LocalizedMessage("ndk.document.invalid.path");
    } else if (_name == null || _name.length() == 0) {
      message = new LocalizedMessage("ndk.document.no_name");
    } else if (_name.length() > DOCUMENT_NAME_MAX_LENGTH) {
      message = new LocalizedMessage("ndk.document.name_to_long", String
          .valueOf(DOCUMENT_NAME_MAX_LENGTH));
    } else if (!Utilities.isLegalName(_name)) {
      // The legality check runs last, only on names that already passed the empty and length
      // checks.
      message = new LocalizedMessage("ndk.document.invalid.name");
    }
    return message;
  }

}
