package com.jalnorex.prospect.enterprise.stagingarea.api;

/**
 * Defines the file search criteria.
 */
public class FileDetailsSearchCriteria {

    /**
     * Every criterion is an object reference and starts out null. Nothing here requires any of
     * them to be set. Unlike FileDetails, this class is not Serializable.
     */
    private Long _parentFileId;
    private FileStatus _currentFileStatus;
    private String _sentryNodeName;
    private Long _fileId;
    private Long _groupId;

    /**
     * @return Returns the currentFileStatus.
     */
    public FileStatus getCurrentFileStatus() {
        return _currentFileStatus;
    }

    /**
     * @param currentFileStatus
     *            The currentFileStatus to set.
     */
    public void setCurrentFileStatus(FileStatus currentFileStatus) {
        // Status matching is by identity, since FileStatus does not override equals.
        _currentFileStatus = currentFileStatus;
    }

    /**
     * @return Returns the parentFileId.
     */
    public Long getParentFileId() {
        return _parentFileId;
    }

    /**
     * @param parentFileId
     *            The parentFileId to set.
     */
    public void setParentFileId(Long parentFileId) {
        _parentFileId = parentFileId;
    }

    /**
     * @return Returns the sentryNodeName.
     */
    public String getSentryNodeName() {
        return _sentryNodeName;
    }

    /**
     * @param sentryNodeName
     *            The sentryNodeName to set.
     */
    public void setSentryNodeName(String sentryNodeName) {
        _sentryNodeName = sentryNodeName;
    }

    /**
     * @return Returns the fileId.
     */
    public Long getFileId() {
        return _fileId;
    }

    /**
     * @param fileId
     *            The fileId to set.
     */
    public void setFileId(Long fileId) {
        _fileId = fileId;
    }

    /**
     * @return Returns the groupId.
     */
    public Long getGroupId() {
        return _groupId;
    }

    /**
     * @param groupId
     *            The groupId to set.
     */
    public void setGroupId(Long groupId) {
        _groupId = groupId;
    }
    
}
