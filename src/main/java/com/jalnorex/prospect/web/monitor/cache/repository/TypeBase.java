/*
 * Gives each monitor type an int id and a String name, with getters, setters, a shallow clone and
 * a toString that returns the name.
 */
package com.jalnorex.prospect.web.monitor.cache.repository;

/**
 * An id and a name, the common part of the monitor's users, statuses and types.
 */
abstract class TypeBase implements Cloneable {

    private int _id;
    private String _name;

    TypeBase() {
        // The no-argument form gives id 0 and an empty name, so a default instance does not start
        // with a null name.
        this(0, "");
    }

    TypeBase(int id, String name) {
        _id = id;
        _name = name;
    }

    public int getId() {
        return _id;
    }

    public void setId(int id) {
        _id = id;
    }

    public String getName() {
        return _name;
    }

    public void setName(String name) {
        _name = name;
    }

    public Object clone() {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e.getMessage());
        }
    }

    public String toString() {
        return _name;
    }
}
