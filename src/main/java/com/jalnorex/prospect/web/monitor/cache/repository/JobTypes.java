package com.jalnorex.prospect.web.monitor.cache.repository;

/**
 * A job type (JOB_TYPE) of the status monitor; id 0 is "all".
 */
public final class JobTypes extends TypeBase implements IType {

    /**
     * The no-argument form gives id 0, which Filter treats as matching any type.
     */
    public JobTypes() {
        super();
    }

    public JobTypes(int id, String name) {
        super(id, name);
    }
}
