/*
 * Holds one document's id, type, parent, permissions, timestamps, size, MIME type, description and
 * a name-to-value property map. The type and description setters check their values as they are
 * set. Equality and hashing use the id together with the type, while compareTo orders by id alone.
 * validate checks the id, then the type, then any permissions, and returns the first
 * LocalizedMessage it meets or null; valid turns that message into a thrown LocalizedException.
 */
package com.jalnorex.prospect.api.document;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.exception.LocalizedRuntimeException;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.common.util.WmHashUtil;
import com.jalnorex.prospect.api.common.DateTime;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * A representation of a Document and its document type along with the meta data
 * about the document. Each <code>Document</code> is identified by a <code>DocumentId</code>.
 */
public class Document implements Serializable, Comparable {
    private static final long serialVersionUID = -439674033346477251L;
    private DocumentId id;
    private String documentType;  
    private DocumentId parentId;
    private DocumentPermissions permissions;
    private DateTime creationTime; 
    private DateTime modificationTime; 
    private long size;
    private String MIMEType;
    /**
     * The limit is counted in bytes of the platform default charset, not in characters;
     * setDescription enforces it.
     */
    private String description;             // Max of 255 bytes
    /**
     * Package-visible map from property name to value; it holds one entry per name, so a repeated
     * name keeps the last value stored.
     */
    Map properties = new HashMap();
    private CallerPermission callerPermission;
    
    public DocumentId getId() {
        return id;
    }
    public void setId(DocumentId id) {
        this.id = id;
    }
    public String getMIMEType() {
        return MIMEType;
    }
  
    public void setMIMEType(String type) {
        this.MIMEType = type;
    }
    
    public DocumentId getParentId() {
    	// Derives the parent from the current id on the first call and caches it, so a later setId
    	// does not change the parent returned here.
    	if (parentId == null) {
    		parentId = DocumentUtil.getParentLocator(getId());
    	}
        return parentId;
    }

    public void setParentId(DocumentId parent) {
        parentId = parent;
        // Stores the absolute path on the passed object itself, so the caller's DocumentId
        // instance is modified as well.
        parentId.setPath(DocumentUtil.getAbsoluteDocumentPath(parent));
    }

    public DateTime getCreationTime() {
        return creationTime;
    }

    public void setCreationTime(DateTime creationTime) {
        this.creationTime = creationTime;
    }

    public DateTime getModificationTime() {
        return modificationTime;
    }

    public void setModificationTime(DateTime lastModifiedTime) {
        this.modificationTime = lastModifiedTime;
    }
    
    public DocumentPermissions getPermissions() {
        return permissions;
    }
    public void setPermissions(DocumentPermissions permissions) {
        this.permissions = permissions;
    }
    
    public void setProperties(DocumentProperty[] properties) {
    	// Replaces the properties rather than merging them: old entries are cleared first, a null
    	// array leaves the map empty, and a later duplicate name overwrites an earlier one.
    	this.properties.clear();
    	if (properties != null) {
	        for (int i = 0; i < properties.length; i++) {
	        	this.properties.put(properties[i].getName(), properties[i].getValue());
	        }
        }
    }
    
    public void setProperty(String propertyName, String propertyValue) {
        properties.put(propertyName, propertyValue);
    }
    
    public DocumentProperty[] getProperties() {
    	// Builds a fresh array on each call, in HashMap iteration order, which need not match
    	// insertion order.
    	DocumentProperty[] props = new DocumentProperty[properties.size()];
    	int i=0;
        for (Iterator it=properties.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry entry = (Map.Entry) it.next();
            props[i] = new DocumentProperty((String) entry.getKey(), (String) entry.getValue());
            i++;
        }
    	return props;
    }
    
    public String getProperty(String propertyName) {    	
    	return (String) properties.get(propertyName);
    }
    
    public String getDocumentType() {
        return documentType;    
    }
    public void setDocumentType(String documentType) {
        // Validate the documentType.
        if (!DocumentTypes.isValidDocumentType(documentType)) {
            // An unknown type is rejected with the type itself as the message, and the previous
            // type stays in place.
            throw new IllegalArgumentException(documentType);
        }
        this.documentType = documentType;        
    }

    public String getDescription() {
        return description;
    }
    
    public void setDescription(String description) {
    	// For example, 200 characters that each encode to two bytes give 400 bytes and are
    	// rejected, while null is accepted and clears the description.
    	if (description != null && description.getBytes().length > 255) {
    		throw new LocalizedRuntimeException("ndk.document.description_too_long");
    	}
        this.description = description;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }
    
    public CallerPermission getCallerPermission() {
        return callerPermission;
    }

    public void setCallerPermission(CallerPermission callerPermission) {
        this.callerPermission = callerPermission;
    }   
    
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o instanceof Document) {
            Document other = (Document) o;
            // A document without an id equals only itself, because the identity test above is the
            // only way to return true in that case.
            if (id != null) {
                boolean pathEquals = getId().equals(other.getId());
                // Documents are equal only when both the id and the document type match.
                boolean typeEquals = this.documentType == null ? 
                                     other.documentType == null : 
                                     this.documentType.equals(other.documentType);
                return (pathEquals && typeEquals) ? true : false;
            }
        } 
        return false;
    }
    public int hashCode() {
    	// Hashes the same two fields that equals compares, so equal documents get equal hash
    	// codes.
    	return WmHashUtil.makeHashCode(this.id, this.documentType);
    }
    
    /**
     * Orders by id alone, so two documents with the same id but different types compare as 0 even
     * though equals reports them unequal; a null argument sorts this document after it.
     */
    public int compareTo(Object doc) {
        if (doc == null) {
            return 1;
        } else {
            Document other = (Document) doc;
            return getId().compareTo(other.getId());
        }
    }

    public String toString() {
        return new StringBuffer(String.valueOf(documentType)).append(": ").append(id).toString();
    }
    
    public void valid() throws LocalizedException {
        LocalizedMessage message = validate();
        if (message != null) {
            throw new LocalizedException(message);
        }
    }
    /**
     * Checks stop at the first failure, so at most one message is returned: a missing id, then the
     * id's own validation, then an unknown type, then the permissions' validation.
     */
    public LocalizedMessage validate() {
        // All documents must have an id.
        if (id == null) {
            return new LocalizedMessage("ndk.document.invalid.id");
        }
    	LocalizedMessage result = id.validate();
    	if (result != null) {
    		return result;
    	}
    	
       	if (!DocumentTypes.isValidDocumentType(getDocumentType())) { 
       		return new LocalizedMessage("ndk.document.invalid_doc_type", getDocumentType());
       	}
    	
    	// Permissions are optional.
    	if (permissions != null) {
    		result = permissions.validate();
    		if (result != null) {
    		    return result;
    		}
    	}
    	return null;
    }

}
