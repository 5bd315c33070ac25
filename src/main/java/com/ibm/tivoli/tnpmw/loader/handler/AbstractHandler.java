/*
 * Base for the steps of a per-file processing chain. setData gives a handler the loader name and
 * the file, and callNextHandler asks LoaderFlowControl for the next step given this step's boolean
 * result, hands it the same data and submits it to ThreadController. setData must come before
 * callNextHandler, because fileData and taskId come from it.
 */
package com.ibm.tivoli.tnpmw.loader.handler;

import com.ibm.tivoli.tnpmw.loader.LoaderFlowControl;
import com.ibm.tivoli.tnpmw.loader.log.LoaderException;
import com.ibm.tivoli.tnpmw.loader.log.LoaderLogger;
import com.ibm.tivoli.tnpmw.loader.model.data.FileData;
import com.ibm.tivoli.tnpmw.loader.multithreading.ThreadController;
import com.ibm.tivoli.tnpmw.loader.spi.FileDataHandler;
import com.ibm.tivoli.tnpmw.loader.util.Profiler;

public abstract class AbstractHandler implements FileDataHandler {
    protected static final LoaderLogger logger = LoaderLogger.getLogger(AbstractHandler.class);

    protected String loaderName;
    protected FileData fileData;
    protected int taskId;

    @Override
    public void setData(String loaderName, FileData data) {
        this.fileData = data;
        this.loaderName = loaderName;
        // The task id is copied from the file so that profiling and toString can report it.
        taskId = fileData.getTaskId();
    }

    public int getTaskId() {
        return taskId;
    }

    @Override
    public void finalizeBeforeShutdown() {
    }

    public void callNextHandler(boolean result) {
        // This starts the ThreadWaiting profile for the task before the next handler is queued; it
        // is not stopped in this class.
        Profiler.startTask("ThreadWaiting", taskId);

        logger.debug(this.getClass().getSimpleName() + " completed with result: " + result);
        try {
            FileDataHandler nextHandler = LoaderFlowControl.getHandler(this, result);
            if (nextHandler != null) {
                logger.debug("Next Handler in Flow: " + nextHandler.getClass().getSimpleName());
                nextHandler.setData(loaderName, fileData);
                ThreadController.executeTask(nextHandler);
            } else {
                logger.debug("End of flow");
            }

        } catch (LoaderException e) {
            logger.error(e);
        }
    }

    @Override
    public String toString() {
        // The null guard lets toString work before setData has been called.
        final String fileName = (fileData == null) ? "null" : fileData.getName();
        return getClass().getName() + ", " + fileName + ", " + taskId;
    }
}
