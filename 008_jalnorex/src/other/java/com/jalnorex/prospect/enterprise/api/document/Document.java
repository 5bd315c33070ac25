/*
 * Describes one repository document by its name, folder path, the name and path of a dependent
 * document, a user name, an optional foreign key and permissions that are created on first use.
 * When a key is set, identity follows the key. Otherwise identity follows name and path compared
 * without regard to case, and hashCode uses the same rule so instances work as keys in hash maps
 * and sets. makeFullName and makeParentName build path strings from name and path, and throw a
 * LocalizedException when a part they need is null.
 */
package com.jalnorex.prospect.enterprise.api.document;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.folder.client.WmDocumentForeignKey;

import java.io.Serializable;

/**
 * Information about a document in the repository.
 */
public class Document implements Serializable {
    private static final long serialVersionUID = -6988880292463556883L;


    protected WmDocumentForeignKey key = null;
    protected String name = null;
    protected String path = null;
    protected String docDependName = null;
    protected String docDependPath = null;
    protected String userName = null;
    protected Permissions permissions = null;

    /**
     * Returns the same field as getKey.
     */
    public WmDocumentForeignKey fetchDocFk() {
        return key;
    }

    public void clearKey() {
        key = null;
    }

    public String getName() {

        return name;
    }

    public void setName(String n) {

        name = n;
    }

    public String getUserName() {

        return userName;
    }

    public void setUserName(String u) {

        userName = u;
    }

    public Permissions getPermissions() {

        return permissions;
    }

    public void setPermissions(Permissions perm) {

        permissions = perm;
    }

    /**
     * Creates and stores an empty Permissions on first call, so callers can add ACL entries
     * without a null check. getPermissions can still return null.
     */
    public Permissions acquirePermissions() {
        if( permissions == null ) {
            permissions = new Permissions();
        }
        return permissions;
    }

    public void setPath(String p) {

        path = p;
    }

    public String getPath() {

        return path;
    }

    public void setDocDependName( String docDependName ) {
        this.docDependName = docDependName;
    }

    public String getDocDependName() {
        return docDependName;
    }

    public void setDocDependPath( String docDependPath ) {
        this.docDependPath = docDependPath;
    }

    public String getDocDependPath() {
        return docDependPath;
    }

    /**
     * When this document has a key, only the keys are compared and names are ignored. Without a
     * key, a document whose name or path is null equals only itself.
     */
    public boolean equals(Object other) {

        if (this == other) {
            return true;
        }
        if (other instanceof Document) {
            Document otherKey = (Document) other;
            if (key != null) {
                return key.equals(otherKey.key);
            } else {
                if (name == null || path == null) {
                    return false;
                }
                return name.equalsIgnoreCase(otherKey.name) && 
                		path.equalsIgnoreCase(otherKey.path);
            }
        }
        return false;
    }
    
    /**
     * Both strings are upper-cased to match the case-insensitive equals. A document with a key
     * hashes as its key, and one with neither a key nor both strings hashes to 0.
     */
    public int hashCode() {

        if (key != null) {
            return key.hashCode();
        }
        if (name != null && path != null) {
        	return (path.toUpperCase().hashCode() * 31) 
        		+ name.toUpperCase().hashCode();
        }
        return 0;
    }

    /**
     * Puts exactly one slash between path and name when path does not already end with one. Path
     * "/a" or "/a/" with name "b" both give "/a/b".
     */
    public String makeFullName() throws LocalizedException {
        if (name == null)
            throw new LocalizedException("document.null_name");
        if (path == null)
            throw new LocalizedException("document.null_path");
        if (path.endsWith("/"))
            return getPath() + getName();
        else
            return getPath() + "/" + getName();
    }

    /**
     * Removes a single trailing slash only: "/a/" gives "/a", and "/a//" gives "/a/".
     */
    public String makeParentName() throws LocalizedException {

        if (path == null)
            throw new LocalizedException("document.null_path");
        if (path.endsWith("/"))
            return path.substring(0, path.length() -1);
        else
            return path;
    }

    public WmDocumentForeignKey getKey() {
        return key;
    }

    public void setKey(WmDocumentForeignKey key) {
        this.key = key;
    }
}
