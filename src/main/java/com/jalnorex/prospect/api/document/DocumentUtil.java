package com.jalnorex.prospect.api.document;

/**
 * This utility class is used to manipulate the document paths.
 * Don't perform any data access to persistent store (DB or files).
 */
public class DocumentUtil {

	/**
	 * Builds the absolute path of the document from its path and name.
	 * 
	 * @param doc document id, must not be null
	 * @return absolute document path, "/" if the document has no path
	 */
	public static final String getAbsoluteDocumentPath(DocumentId doc) {
		// A null id is rejected here instead of failing later on getPath.
		if(doc == null) {
			throw new IllegalArgumentException("doc == null");
		}
		
		String path = doc.getPath();
		// Both null and empty paths map to the root path.
		if(path == null || path.length() <= 0) {
			return "/";
		}
		
		String docName = doc.getName();
		// A folder-level id with no name yields just its path, so "/Users" with name "" stays
		// "/Users".
		if(docName == null || docName.length() <= 0) {
			return path;
		}
		
		// Avoids a doubled separator, e.g. path "/" and name "a" give "/a", not "//a".
		if(path.endsWith("/")) {
			path = doc.getPath() + doc.getName();
		} else {
			path = doc.getPath() + "/" + doc.getName();
		}
		return path;
	}	
	
	/**
	 * Returns the id of the folder that contains the given document path,
	 * or the root node if there is no such folder.
	 */
	public static DocumentId getParentLocator(DocumentId document) {
		DocumentId parent = null;
		if(document == null || document.getPath() == null) {
			throw new IllegalArgumentException("document");
		}
		
		// The root node is path "/" with an empty name, matching isRootNode.
		parent = new DocumentId("/", "");
		String path = document.getPath();
		int len = path.length();
		if(len <= 1 && "/".equals(path)) {
			return parent;
		}
		
		// Skip trailing separators; startPos ends one before the last non-separator character.
		int startPos = len - 1;
		// The index steps back past trailing separators; afterwards it sits two before the last
		// non-separator, so "/a/b/" ends at 2.
		while(startPos >= 0 && path.charAt(startPos--) == "/".charAt(0)) {
		}
		
		// A path made only of separators, or a single segment directly under the root, gets the
		// root node as parent.
		if(startPos <= 0) {
			return parent;
		}
		
		// Searches backward from just before the final segment's last character, so the final
		// segment's own separator is not found twice.
		int start = path.lastIndexOf("/", startPos);
		if(start >= 0) {
			parent = new DocumentId();
			String path2 = path.substring(0, start);
			// A segment directly under the root gets "/" as its parent path, not an empty string.
			if(path2.length() == 0) {
				path2 = "/";
			}
			
			parent.setPath(path2);
			// The parent's name ends after the last non-separator character; for "/a/bc" the
			// parent is path "/" and name "a".
			parent.setName(path.substring(start + 1, startPos + 2));
		}
		return parent;
	}
	
	/**
	 * Checks if <code>doc</code> has path = '/' and name equals ''.
	 * 
	 * @param doc document id to check
	 * @return true if <code>doc</code> is the root node
	 */
	public static boolean isRootNode(DocumentId doc) {
		// Both parts must match exactly, so "/" with a null name is not the root.
		return doc != null &&
				"/".equals(doc.getPath()) &&
				"".equals(doc.getName());
	}
	
	/**
	 * Trims the path, collapses runs of separators into one and drops one trailing separator;
	 * "a//b/" becomes "a/b". Null, empty and "/" come back unchanged.
	 */
	public static String getCanonicalPath(String path) {
		if(path == null) {
			return path;
		}
		path = path.trim();
		if (path.length() == 0 || path.equals("/")) {
			return path;
		}
		else {
			// The string is rebuilt only when it has a doubled separator or a trailing one.
			boolean canonicalize = path.indexOf("/" + "/") >= 0;
			
			if (!path.endsWith("/") && canonicalize == false) {
				return path;
			}
			
			final int len = path.length();
			StringBuffer sb = new StringBuffer(len);
			
			boolean lastCharacterWasSlash = false;
			char theSlashChar = "/".charAt(0);
			
			// Collapse repeated separators and drop a trailing one
			for (int i = 0; i < len; i++) {
				char c = path.charAt(i);
				
				if (c != theSlashChar) {
					lastCharacterWasSlash = false;
					sb.append(c);
				} else {
					// A separator at the last index is dropped even if it follows a non-separator.
					if (lastCharacterWasSlash == false && i != (len - 1)) {
						lastCharacterWasSlash = true;
						sb.append(c);
					}
				}
			}
			
			return sb.toString();
		}
	}	
	
	/**
	 * Compares two paths after bringing them to canonical form.
	 */
	public static boolean arePathsEqual(String path1, String path2) {
		// Two null paths count as equal; a single null is never equal to a non-null path.
		if (path1 == null) {
			return path2 == null;
		} else if (path2 == null) {
			return path1 == null;
		}

		return getCanonicalPath(path1).equals(getCanonicalPath(path2));
	}
	
	/**
	 * Converts a string representation of the document path to a 
	 * {@link DocumentId}.
	 * 
	 * @param path string representation of the document path
	 * @return newly created non-null {@link DocumentId}
	 * @throws IllegalArgumentException if <code>path</code> doesn't have 
	 * a format of a valid document path
	 */
	public static DocumentId parse(String path) {
	    // The message is the offending path itself.
	    if(path == null || path.length() <= 0) {
	        throw new IllegalArgumentException(path);
	    }
	    
	    String canonicalPath = getCanonicalPath(path);
	    String name = null;
	    String parentPath = null;
	    
	    final String SEP = "/";
	    int lastSlashPos = canonicalPath.lastIndexOf(SEP);
	    if(lastSlashPos >= 0) {
	        parentPath = canonicalPath.substring(0, lastSlashPos);
	        // Only an absolute path gets "/" as parent; "Users" has no separator and is rejected.
	        if((parentPath.length() == 0) && (canonicalPath.startsWith(SEP))) {
	            // This is a path to root level object.
	            // Ex. path = "/Users" is parsed so that
	            //  parentPath = "/" and name = "Users" 
	            parentPath = SEP;
	        }
	        
	        // Also, check that '/' isn't the last character
	        if(lastSlashPos < (canonicalPath.length() - 1)) {
	            // '/' isn't the last character value
	            name = canonicalPath.substring(lastSlashPos + 1);
	            
	            // A relative path such as "a/b" parses into parent "a" and name "b".
	            if((parentPath.length() > 0) && (name.length() > 0)) {
	                return new DocumentId(parentPath, name);                
	            }
	        }
	    }
	    
        // All other conditions mean there is some kind of an error
        throw new IllegalArgumentException(path);
	}	
	
	/**
	 * Test whether the specified document is PublicArea node.<br/>
	 * There isn't any DataAccess, PublicArea node is retrieved by name.
	 * @param doc document id to check
	 * @return true if the specified doc is the PublicArea node. 
	 * Else false.
	 */
	public static boolean isPublicAreaNode(DocumentId doc) {
		// Prefix match, so "/Users/publicX" also counts as the public area.
		return getAbsoluteDocumentPath(doc).startsWith("/Users/public");
	}
}
