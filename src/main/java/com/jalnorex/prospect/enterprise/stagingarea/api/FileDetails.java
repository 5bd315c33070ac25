package com.jalnorex.prospect.enterprise.stagingarea.api;

import java.io.Serializable;
import java.sql.Timestamp;

/**
 * A VO class to describe the details of a file required to process by remote enterprises.
 */
public class FileDetails implements Serializable {

    /**
     * Serializable value object. Keep this id in step with changes to the fields.
     */
    private static final long serialVersionUID = 237245147504933741L;
    
    /**
     * The ids are Long references and stay null until set. In contrast, _lastModifiedTime,
     * _loadAttempts, _maxLoadAttempts and _modificationInterval are primitives and default to 0.
     */
    private Long _id;
    private Long _parentId;
    private Long _configId;
    private Long _fileGroupId;
    private String _directory;
    private String _name;
    private String _fileSuffix;
    private MonitoredFileType _fileType;
    /**
     * current status of the file.
     */
    private FileStatus _currentStatus;

    /**
     * last modified time of the file.
     */
    private long _lastModifiedTime;
    /**
     * Nothing here keeps loadAttempts within maxLoadAttempts, and nothing rejects negative values.
     */
    private int _loadAttempts;
    /**
     * timestamp of the last load.
     */
    private Timestamp _lastLoadTime;
    private int _maxLoadAttempts;
    private int _modificationInterval;
    private Timestamp _networkTimestamp;

    /**
     * @return Returns the configId.
     */
    public Long getConfigId() {
        return _configId;
    }

    /**
     * @param configId
     *            The configId to set.
     */
    public void setConfigId(Long configId) {
        _configId = configId;
    }

    /**
     * @return Returns the directory.
     */
    public String getDirectory() {
        return _directory;
    }

    /**
     * @param directory
     *            The directory to set.
     */
    public void setDirectory(String directory) {
        _directory = directory;
    }

    /**
     * @return Returns the fileSuffix.
     */
    public String getFileSuffix() {
        return _fileSuffix;
    }

    /**
     * @param fileSuffix
     *            The fileSuffix to set.
     */
    public void setFileSuffix(String fileSuffix) {
        _fileSuffix = fileSuffix;
    }

    /**
     * @return Returns the fileType.
     */
    public MonitoredFileType getFileType() {
        return _fileType;
    }

    /**
     * @param fileType
     *            The fileType to set.
     */
    public void setFileType(MonitoredFileType fileType) {
        _fileType = fileType;
    }

    /**
     * @return Returns the id.
     */
    public Long getId() {
        return _id;
    }

    /**
     * @param id
     *            The id to set.
     */
    public void setId(Long id) {
        _id = id;
    }

    /**
     * @return Returns the lastModifiedTime.
     */
    public long getLastModifiedTime() {
        return _lastModifiedTime;
    }

    /**
     * @param lastModifiedTime
     *            The lastModifiedTime to set.
     */
    public void setLastModifiedTime(long lastModifiedTime) {
        _lastModifiedTime = lastModifiedTime;
    }

    /**
     * @return Returns the loadAttempts.
     */
    public int getLoadAttempts() {
        return _loadAttempts;
    }

    /**
     * @param loadAttempts
     *            The loadAttempts to set.
     */
    public void setLoadAttempts(int loadAttempts) {
        _loadAttempts = loadAttempts;
    }

    /**
     * @return Returns the maxLoadAttempts.
     */
    public int getMaxLoadAttempts() {
        return _maxLoadAttempts;
    }

    /**
     * @param maxLoadAttempts
     *            The maxLoadAttempts to set.
     */
    public void setMaxLoadAttempts(int maxLoadAttempts) {
        _maxLoadAttempts = maxLoadAttempts;
    }

    /**
     * @return Returns the modificationInterval.
     */
    public int getModificationInterval() {
        return _modificationInterval;
    }

    /**
     * @param modificationInterval
     *            The modificationInterval to set.
     */
    public void setModificationInterval(int modificationInterval) {
        _modificationInterval = modificationInterval;
    }

    /**
     * @return Returns the name.
     */
    public String getName() {
        return _name;
    }

    /**
     * @param name
     *            The name to set.
     */
    public void setName(String name) {
        _name = name;
    }

    /**
     * @return Returns the parentId.
     */
    public Long getParentId() {
        return _parentId;
    }

    /**
     * @param parentId
     *            The parentId to set.
     */
    public void setParentId(Long parentId) {
        _parentId = parentId;
    }

    /**
     * @return Returns the currentStatus.
     */
    public FileStatus getCurrentStatus() {
        return _currentStatus;
    }

    /**
     * @param currentStatus
     *            The currentStatus to set.
     */
    public void setCurrentStatus(FileStatus currentStatus) {
        // FileStatus does not override equals, so statuses compare by identity. parse() returns
        // the shared constants.
        _currentStatus = currentStatus;
    }

    /**
     * @return Returns the fileGroupId.
     */
    public Long getFileGroupId() {
        return _fileGroupId;
    }

    /**
     * @param fileGroupId
     *            The fileGroupId to set.
     */
    public void setFileGroupId(Long fileGroupId) {
        _fileGroupId = fileGroupId;
    }

    /**
     * @return Returns the lastLoadTime.
     */
    public Timestamp getLastLoadTime() {
        return _lastLoadTime;
    }

    /**
     * @param lastLoadTime
     *            The lastLoadTime to set.
     */
    public void setLastLoadTime(Timestamp lastLoadTime) {
        // The Timestamp reference is stored as given, not copied. Later changes to it by the
        // caller show up here.
        _lastLoadTime = lastLoadTime;
    }

    /**
     * @return Returns the networkTimestamp.
     */
    public Timestamp getNetworkTimestamp() {
        return _networkTimestamp;
    }

    /**
     * @param networkTimestamp
     *            The networkTimestamp to set.
     */
    public void setNetworkTimestamp(Timestamp networkTimestamp) {
        // Stored by reference, like lastLoadTime.
        _networkTimestamp = networkTimestamp;
    }

}
