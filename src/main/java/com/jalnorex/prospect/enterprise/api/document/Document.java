/*
 * Holds a document's identity, its name and path, a dependency name and path, its owning user and
 * its permissions. Identity is the foreign key when one is set; otherwise it is the name and path
 * pair compared without regard to case, and equals and hashCode both follow that choice. The name
 * and path setters scrub characters before storing, while the WmDocument constructor copies them
 * raw. validate checks the user and then the name, valid turns any problem into an exception, and
 * the make methods join a path and a name with a single slash.
 */
package com.jalnorex.prospect.enterprise.api.document;

import com.jalnorex.common.Utilities;
import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.prospect.enterprise.folder.client.WmDocument;
import com.jalnorex.prospect.enterprise.folder.client.WmDocumentForeignKey;

import java.io.Serializable;
import java.util.regex.Pattern;

public class Document implements Serializable {
   private static final long serialVersionUID = -7245160651254610439L;
   // control characters and characters 0x7F-0xFF are replaced by spaces in names and paths
   private static final Pattern NAME_PATTERN = Pattern.compile("[\\x00-\\x1F\\x7F-\\xFF]");
   /**
    * The limit reaches validateName through fetchMaxNameLength, so a subclass that overrides that
    * method changes what validate enforces.
    */
   public static final int DOCUMENT_NAME_MAX_LENGTH = 256;

   /**
    * When this is non-null it alone decides equality and the hash code.
    */
   protected WmDocumentForeignKey _key;
   protected String _name;
   protected String _path;
   protected String _docDependName;
   protected String _docDependPath;
   protected String _userName;
   protected Permissions _permissions;

   public Document() {
      super();
      _key = null;
   }



   /**
    * Name and path are copied without the scrubbing that setName and setPath apply; wmDocument and
    * its foreign key must be non-null.
    */
   public Document(WmDocument wmDocument) {

      _name = wmDocument.getName();
      _key  = extractForeignKey(wmDocument);
      _path = wmDocument.getPath();
   }


   /**
    * A new key is built from the source key's id and the document's type, so the source's key
    * object is not shared.
    */
   private WmDocumentForeignKey extractForeignKey(WmDocument wmDocument) {
      int id         = wmDocument.getForeignKey().getId();
      String type    = wmDocument.getType();

      return new WmDocumentForeignKey(id, type);
   }


   /**
    * Name and path stay null, so equality rests on the key alone.
    */
   public  Document(WmDocumentForeignKey documentForeign) {
      _key = documentForeign;
   }

   public WmDocumentForeignKey fetchDocFk() {
      return _key;
   }

   /**
    * Once the key is cleared, equals and hashCode fall back to the name and path.
    */
   public void clearKey() {
      _key = null;
   }


   public WmDocumentForeignKey getKey() {
      return _key;
   }


   public void setKey(WmDocumentForeignKey key) {
      this._key = key;
   }


   public String getName() {
      return _name;
   }


   /**
    * For example, "  a\tb " becomes "  a b " when the tab is replaced, then "a b" after trimming;
    * null is stored as is.
    */
   public void setName(String name) {
      if (name != null) {
         _name = NAME_PATTERN.matcher(name).replaceAll(" ").trim();
      }
      else {
         _name = name;
      }
   }


   public String getUserName() {
      return _userName;
   }


   public void setUserName(String userName) {
      _userName = userName;
   }


   public Permissions getPermissions() {
      return _permissions;
   }


   public void setPermissions(Permissions permissions) {
      _permissions = permissions;
   }


   /**
    * Unlike getPermissions, this never returns null; the instance it creates is kept, so later
    * calls return the same object.
    */
   public Permissions acquirePermissions() {
      if (_permissions == null) {
         _permissions = new Permissions();
      }

      return _permissions;
   }


   /**
    * Trimming removes spaces but not a trailing slash, which makeFullName and makeParentName
    * handle.
    */
   public void setPath(String path) {
      if (path != null) {
         _path = NAME_PATTERN.matcher(path).replaceAll(" ").trim();
      }
      else {
         _path = path;
      }
   }


   public String getPath() {
      return _path;
   }


   public void setDocDependName(String docDependName) {
      _docDependName = docDependName;
   }


   public String getDocDependName() {
      return _docDependName;
   }


   public void setDocDependPath(String docDependPath) {
      _docDependPath = docDependPath;
   }


   public String getDocDependPath() {
      return _docDependPath;
   }


   public int fetchMaxNameLength() {
      return DOCUMENT_NAME_MAX_LENGTH;
   }


   public boolean equals(Object obj) {
      if (this == obj)
         return true;

      if (obj instanceof Document) {
         Document other = (Document)obj;
         // With a key present, only the keys are compared and the names and paths are ignored.
         if (_key != null) {
            return _key.equals(other._key);
         }
         else if ((_name != null) && (_path != null) && _name.equalsIgnoreCase(other._name) && _path.equalsIgnoreCase(other._path)) {
            return true;
         }
      }

      return false;
   }


   public int hashCode() {
      if (_key != null) {
         return _key.hashCode();
      }
      else if ((_name != null) && (_path != null)) {
         // Uppercasing keeps the hash consistent with the case-insensitive comparison in equals.
         return ((_path.toUpperCase().hashCode() * 31) + _name.toUpperCase().hashCode());
      }
      else
         return 0;
   }


   /**
    * Returns normally when validate reports no problem.
    */
   public void valid() throws LocalizedException {
      LocalizedMessage lm = this.validate();

      if (lm != null) {
         throw new LocalizedException(lm);
      }
   }


   /**
    * The checks run in order and return only the first failure, or null. For example, a
    * 300-character name with a maxLength of 256 yields name_to_long with the argument "256", and
    * the legal-name check is never reached.
    */
   public static LocalizedMessage validateName(String name, int maxLength) {
      LocalizedMessage lm = null;

      if ((name == null) || (name.length() == 0)) {
         lm = new LocalizedMessage("ndk.document.no_name");
      }
      else
      if (name.length() > maxLength) {
         lm = new LocalizedMessage("ndk.document.name_to_long", String.valueOf(maxLength));
      }
      else
      if (!Utilities.isLegalName(name)) {
         lm = new LocalizedMessage("ndk.document.invalid.name");
      }

      return lm;
   }


   public LocalizedMessage validate() {
      LocalizedMessage lm = null;

      // A missing user short-circuits the name checks, so a document with no user and a bad name
      // reports only no_user.
      if ((_userName == null) || (_userName.length() == 0)) {
         lm = new LocalizedMessage("ndk.document.no_user");
      }
      else {
         lm = validateName(_name, this.fetchMaxNameLength());
      }
      return lm;
   }


   /**
    * For example, a path of "/a/" or "/a" with the name "b" both give "/a/b". The name is checked
    * before the path.
    */
   public String makeFullName() throws LocalizedException {
      if (_name == null) {
         throw new LocalizedException("document.null_name");
      }

      if (_path == null) {
         throw new LocalizedException("document.null_path");
      }

      if (_path.endsWith("/")) {
         return (_path + _name);
      }
      else {
         return (_path + "/" + _name);
      }
   }


   /**
    * Only one trailing slash is removed: "/a/" gives "/a", "/" gives "", and "a//" gives "a/".
    */
   public String makeParentName() throws LocalizedException {
      if (_path == null) {
         throw new LocalizedException("document.null_path");
      }

      if (_path.endsWith("/")) {
         return (_path.substring(0, _path.length() - 1));
      }
      else {
         return _path;
      }
   }


   /**
    * Uses the same joining rule and message keys as makeFullName, applied to the dependency
    * fields.
    */
   public String makeDependName() throws LocalizedException {
      if (_docDependName == null) {
         throw new LocalizedException("document.null_name");
      }

      if (_docDependPath == null) {
         throw new LocalizedException("document.null_path");
      }

      if (_docDependPath.endsWith("/")) {
         return (_docDependPath + _docDependName);
      }
      else {
         return (_docDependPath + "/" + _docDependName);
      }
   }


   public String toString() {
      StringBuffer sb = new StringBuffer();

      // Object.toString calls the overridden hashCode, so its suffix follows the key or the name
      // and path rather than the object's identity; permissions are not printed.
      sb.append("super:").append(super.toString()).append(":");
      sb.append("foreign _key:").append(_key).append(":");
      sb.append("_name:").append(_name).append(":");
      sb.append("_path:").append(_path).append(":");
      sb.append("_docDependName:").append(_docDependName).append(":");
      sb.append("_docDependPath:").append(_docDependPath).append(":");
      sb.append("_userName:").append(_userName).append(":");

      return sb.toString();
   }
}
