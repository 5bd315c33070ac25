package com.jalnorex.prospect.web.monitor.cache.repository;

/**
 * A job or task status word of the status monitor; id 0 is "all statuses".
 */
public final class Status extends TypeBase implements IType {

    /**
     * The no-argument form gives id 0, which Filter treats as matching any status.
     */
    public Status() {
        super();
    }

    public Status(int id, String name) {
        super(id, name);
    }
}
