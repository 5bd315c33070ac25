package com.jalnorex.prospect.api.security;

import java.io.Serializable;

/**
 * Read and write rights on a document; the user, group and caller permissions add whom they apply to.
 */
public class Permission implements Serializable {

    /**
     * Both rights default to false, so a new Permission grants nothing until it is set.
     */
    private boolean _read;

    private boolean _write;

    public Permission() {
    }

    public boolean isRead() {
        return _read;
    }

    public void setRead(boolean read) {
        _read = read;
    }

    public boolean isWrite() {
        return _write;
    }

    public void setWrite(boolean write) {
        _write = write;
    }

    /**
     * Example: a read-only permission prints as {read=true, write=false}.
     */
    public String toString() {
        return new StringBuffer("{read=").append(_read)
                .append(", write=").append(_write)
                .append("}").toString();
    }
}
