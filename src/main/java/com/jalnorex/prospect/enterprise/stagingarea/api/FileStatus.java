/*
 * Defines seven file states as singleton constants plus a lookup from a name to its constant. The
 * static block registers each constant under its name, and parse upper-cases its input before the
 * lookup. readResolve swaps a deserialized copy for the registered instance, which matters because
 * equals is not overridden: states are compared by identity even after serialization.
 */
package com.jalnorex.prospect.enterprise.stagingarea.api;

import com.jalnorex.common.exception.LocalizedException;

import java.util.HashMap;
import java.util.Map;

/**
 * A class containing all valid file status identifiers.
 */
public class FileStatus implements java.io.Serializable {

    public static final FileStatus NEW = new FileStatus("NEW");
    public static final FileStatus STAGED = new FileStatus("STAGED");
    public static final FileStatus PROCESSING = new FileStatus("PROCESSING");
    public static final FileStatus SUCCEEDED = new FileStatus("SUCCEEDED");
    public static final FileStatus FAILED = new FileStatus("FAILED");
    public static final FileStatus RETRY = new FileStatus("RETRY");
    public static final FileStatus FATAL = new FileStatus("FATAL");

    private static final Map _instances = new HashMap();

    static {
        _instances.put(NEW._name, NEW);
        _instances.put(STAGED._name, STAGED);
        _instances.put(PROCESSING._name, PROCESSING);
        _instances.put(SUCCEEDED._name, SUCCEEDED);
        _instances.put(FAILED._name, FAILED);
        _instances.put(RETRY._name, RETRY);
        _instances.put(FATAL._name, FATAL);
    }

    public static FileStatus parse(String input) throws LocalizedException {
        // A null input throws NullPointerException here. For example, 'retry' resolves to RETRY,
        // while 'done' throws LocalizedException carrying 'DONE'.
        String upperCase = input.toUpperCase();
        FileStatus type = (FileStatus) _instances.get(upperCase);

        if (type == null) {
            throw new LocalizedException("loader.unknown_file_status", upperCase);
        }

        return type;
    }

    public String toString() {
        return _name;
    }
    
    public String getName() {
        return _name;
    }

    private final String _name;

    private FileStatus(String name) {
        _name = name;
    }

    private Object readResolve() {
        return _instances.get(_name);
    }

}
