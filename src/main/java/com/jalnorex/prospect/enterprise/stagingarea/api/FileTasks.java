package com.jalnorex.prospect.enterprise.stagingarea.api;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.prospect.enterprise.loader.bd.LoaderBusinessDelegate;

import java.io.File;
import java.io.Serializable;
import java.util.List;

/**
 * A VO class containing the file and the tasks to be performed on that file by the remote loaders
 */
public class FileTasks implements Serializable {

    private static final long serialVersionUID = -3962444016027437423L;

    private long _fileId;
    private long _systemId;
    private String _directory;
    private String _rawFileName;
    private String _fileSuffix;
    private String _fileName;
    /**
     * The list is held by reference as given. LoaderTask orders by sequence, so sorting this list
     * puts tasks in sequence order.
     */
    private List _loaderTasks;
    /**
     * The post-processing of the file once it has its final status; null for none.
     */
    private SweepTask _sweepTask;

    public File getFile() {
        return new File(_directory, getFileName());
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
     * @return Returns the fileId.
     */
    public long getFileId() {
        return _fileId;
    }

    /**
     * @param fileId
     *            The fileId to set.
     */
    public void setFileId(long fileId) {
        _fileId = fileId;
    }

    /**
     * @return Returns the fileName (the raw file name followed by the suffix, if any).
     */
    public String getFileName() {
        // A null suffix adds nothing, but a null raw name is appended as the text "null". For
        // example, raw name "data.csv" with suffix ".7" gives "data.csv.7".
        return new StringBuffer().append(getRawFileName()).append(getFileSuffix() == null ? "" : getFileSuffix())
                .toString();
    }

    /**
     * @return The tasks to be performed on the file.
     */
    public List getLoaderTasks() {
        return _loaderTasks;
    }

    /**
     * @param loaderTasks
     *            The tasks to perform for the file.
     */
    public void setLoaderTasks(List loaderTasks) {
        _loaderTasks = loaderTasks;
    }

    /**
     * @return Returns the id.
     */
    public long getSystemId() {
        return _systemId;
    }

    /**
     * @param id
     *            The id to set.
     */
    public void setSystemId(long id) {
        _systemId = id;
    }

    /**
     * @return the raw file Name (without the suffix)
     */
    public String getRawFileName() {
        return _rawFileName;
    }

    /**
     * @param rawFileName the rawFileName to set
     */
    public void setRawFileName(String rawFileName) {
        _rawFileName = rawFileName;
    }

    /**
     * @return the file Suffix
     */
    public String getFileSuffix() {
        return _fileSuffix;
    }

    /**
     * @param fileSuffix the fileSuffix to set
     */
    public void setFileSuffix(String fileSuffix) {
        _fileSuffix = fileSuffix;
    }


    public SweepTask getSweepTask() {
        return _sweepTask;
    }

    public void setSweepTask(SweepTask sweepTask) {
        _sweepTask = sweepTask;
    }

    /**
     * Sweeps (moves or deletes) the file for its final status, when it has a sweep task.
     */
    public void executeSweepTask(FileStatus fileStatus, LoaderBusinessDelegate fileManagementBD) throws LocalizedException {
        if (_sweepTask != null) {
            _sweepTask.execute(fileStatus, fileManagementBD);
        }
    }
}
