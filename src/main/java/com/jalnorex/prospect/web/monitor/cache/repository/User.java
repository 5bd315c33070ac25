package com.jalnorex.prospect.web.monitor.cache.repository;

/**
 * A user of a server (pm_user Id and Name); id 0 is "all owners".
 */
public final class User extends TypeBase implements IType {

    /**
     * The no-argument form gives id 0, which Filter treats as matching any owner.
     */
    public User() {
        super();
    }

    public User(int id, String name) {
        super(id, name);
    }
}
