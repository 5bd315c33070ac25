package com.jalnorex.prospect.jddsqlserver.ddsql.ddsql;

/**
 * A representation for the name data of a model instance.
 */
public class ReportNameData {
    /**
     * Fields are package-private with no setters, so only classes in this package can change them
     * after construction.
     */
    String _label;
    int _parentInstanceId;
    int _entityId;
    String _localKey;

    /** Constructor. */
    public ReportNameData(String label, int parentInstanceId, int entityId, String localKey) {
        // Values are stored as given, with no null or range checks.
        _label = label;
        _parentInstanceId = parentInstanceId;
        _entityId = entityId;
        _localKey = localKey;
    }

    /** Get the label for the instance. */
    public String label() {
        return _label;
    }

    /** Get the parent instance ID for the instance. */
    public int parentInstanceId() {
        return _parentInstanceId;
    }

    /** Get the entity ID for the instance. */
    public int entityId() {
        return _entityId;
    }

    /** Get the local key for the instance. */
    public String localKey() {
        return _localKey;
    }
}
