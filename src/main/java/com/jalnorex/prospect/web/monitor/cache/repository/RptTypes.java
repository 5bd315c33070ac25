package com.jalnorex.prospect.web.monitor.cache.repository;

/**
 * A report type of the status monitor; id 0 is "all".
 */
public final class RptTypes extends TypeBase implements IType {

    /**
     * The no-argument form gives id 0, which Filter treats as matching any type.
     */
    public RptTypes() {
        super();
    }

    public RptTypes(int id, String name) {
        super(id, name);
    }
}
