/*
 * Holds the name of a document type offered by a remote server. That name, which may be null,
 * alone drives equality, hashing and ordering.
 */
package com.jalnorex.prospect.enterprise.folder.common.remote;

/**
 *
 * <p>Title: WmRemoteDocumentType</p>
 * <p>Description: Defines a document type availble on a remote server.</p>
 *
 */
public class WmRemoteDocumentType implements Comparable<WmRemoteDocumentType>
{
	private String _name = null;

    public String getName() { return _name; }
	public void setName(String name) { _name = name; }

	public int hashCode() {
		final int PRIME = 31;
		int result = 1;
		// A null name hashes to 31, in line with equals, which treats two null names as equal.
		result = PRIME * result + ((_name == null) ? 0 : _name.hashCode());
		return result;
	}

	public boolean equals(Object obj) {
		if (this == obj) { return true; }
		if (obj == null) { return false; }
		// The class must match exactly, so an instance of a subclass is never equal to this one.
		if (getClass() != obj.getClass()) { return false; }
		final WmRemoteDocumentType other = (WmRemoteDocumentType) obj;
		if (_name == null) {
			if (other._name != null) { return false; }
		}
		else if (!_name.equals(other._name)) { return false; }
		return true;
	}

    public int compareTo(WmRemoteDocumentType other) {
        int result = 0;
        if (other == null) {
            result = 1;
        }
        else if (_name == null && other._name == null) {
            result = 0;
        }
        else if (_name == null && other._name != null) {
            // A null name sorts before any non-null name.
            result = -1;
        }
        else if (_name != null && other._name == null) {
            result = 1;
        }
        else {
            // Case is ignored here but not in equals, so "Map" and "map" compare as 0 yet are not
            // equal.
            result = _name.compareToIgnoreCase(other._name);
        }
        return result;
    }
}
