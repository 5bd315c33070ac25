package com.ibm.tivoli.tnpmw.loader;

import com.ibm.tivoli.tnpmw.loader.cache.nc.NcCacheFactory;
import com.ibm.tivoli.tnpmw.loader.cache.nc.local.LocalCachePool;
import com.ibm.tivoli.tnpmw.loader.config.LoaderConfig;
import com.ibm.tivoli.tnpmw.loader.config.RehomingConfig;
import com.ibm.tivoli.tnpmw.loader.dao.RereadDAO;
import com.ibm.tivoli.tnpmw.loader.dao.plugins.DBInfoFactory;
import com.ibm.tivoli.tnpmw.loader.handler.AlarmHandler;
import com.ibm.tivoli.tnpmw.loader.handler.DAHandler;
import com.ibm.tivoli.tnpmw.loader.handler.FinalHandler;
import com.ibm.tivoli.tnpmw.loader.handler.TrafficHandler;
import com.ibm.tivoli.tnpmw.loader.itm.LoaderItmStatCollector;
import com.ibm.tivoli.tnpmw.loader.log.InfoCode;
import com.ibm.tivoli.tnpmw.loader.log.LoaderException;
import com.ibm.tivoli.tnpmw.loader.log.LoaderLogger;
import com.ibm.tivoli.tnpmw.loader.multithreading.ThreadController;
import com.ibm.tivoli.tnpmw.loader.processor.lif.support.CompilerFuncSupport;
import com.ibm.tivoli.tnpmw.loader.spi.StreamProcessor;
import com.ibm.tivoli.tnpmw.loader.util.Profiler;

/**
 * The data loader. Usage: Loader &lt;loader name&gt;. It reads the loader's configuration, then
 * loads the files of its data source folder as they come, each through the flow of handlers, and
 * checks for configuration changes every reread.interval seconds. It stops when the process is
 * told to, or, with exit.when.finish=Y, once the folder is empty and all files are done; on
 * stopping it waits (at most a minute) for the files in hand.
 */
public class Loader {

    private static final LoaderLogger logger = LoaderLogger.getLogger(Loader.class);

    /** The total loading time of each file is profiled under this name. */
    public static final String PRF_TOTAL = "1 Total File Loading";

    /**
     * Set by the shutdown hook or by an interrupted sleep. It is volatile so the loop in run sees
     * the change without locking.
     */
    private static volatile boolean shuttingDown = false;

    /**
     * Set by the main thread once its work is done, just before it calls System.exit: from then on
     * the shutdown hook waits for it no longer (it would wait on a thread that waits on the hook).
     */
    private static volatile boolean exiting = false;

    public static void main(String[] args) {
        if (args.length < 1) {
            System.err.println("Usage: Loader <loader name>");
            System.exit(1);
        }
        final Thread main = Thread.currentThread();
        Runtime.getRuntime().addShutdownHook(new Thread() {
            public void run() {
                shuttingDown = true;
                try {
                    // Waits at most 600 × 100 ms = 60 s for the main thread. System.exit blocks
                    // the main thread until the hooks end, so the hook must stop waiting once
                    // exiting is set.
                    for (int wait = 0; !exiting && main.isAlive() && wait < 600; wait++) {
                        main.join(100);
                    }
                } catch (InterruptedException e) {
                    // stop waiting
                }
            }
        });
        int status = 0;
        try {
            run(args[0]);
        } catch (LoaderException e) {
            logger.error(e);
            System.err.println(e.getMessage());
            status = 2;
        }
        // Runs before exiting is set, so a shutdown hook that is already waiting still waits
        // through the pool's shutdown.
        ThreadController.shutDown();
        exiting = true;
        System.exit(status);
    }

    /** Configures every part of the loader and loads files until it is told to stop. */
    public static void run(String loaderName) throws LoaderException {
        LoaderConfig config = new LoaderConfig(loaderName, null, null);
        LoaderLogger.configure(config);
        DBInfoFactory.configure(config);
        FileDispatcher.configure(config);
        LoaderFlowControl.configure(config);
        ThreadController.configure(config);
        LocalCachePool.configure(config);
        NcCacheFactory.configure(config);
        CompilerFuncSupport.configure(config);
        TrafficHandler.configure(config);
        DAHandler.configure(config);
        AlarmHandler.configure(config);
        FinalHandler.configure(config);
        LoaderItmStatCollector.configure(config);

        RereadDAO rereadDAO = new RereadDAO();
        // The setting is in seconds and is multiplied as a long, for example 3600 gives 3,600,000
        // ms.
        long interval = config.getRereadInterval() * 1000L;
        long nextReread = System.currentTimeMillis() + interval;
        while (!shuttingDown) {
            if (System.currentTimeMillis() >= nextReread) {
                checkConfigChanges(config, rereadDAO);
                // The next check is counted from the end of this one, so a slow check cannot make
                // rereads run back to back.
                nextReread = System.currentTimeMillis() + interval;
            }
            // A new file is locked only while fewer files are in hand than the parallel task
            // limit. Otherwise the loop just sleeps.
            if (FileDispatcher.getInUseCount() < ThreadController.getMaxParallelTasks()) {
                String fileName = FileDispatcher.lockNextFile();
                if (fileName != null) {
                    startFile(loaderName, fileName);
                    // Loops again without sleeping, so a backlog is taken up at once until the
                    // limit is reached.
                    continue;
                }
                // With exit.when.finish, the loop ends only when the folder gave no file, no file
                // is locked and no task runs.
                if (FileDispatcher.getInUseCount() == 0 && !ThreadController.hasRunningTasks() && config.isExitOnFinishSet()) {
                    break;
                }
            }
            sleep(500);
        }
        logger.info(InfoCode.LOADER_SHUTTING_DOWN, loaderName);
        // Waits at most 120 × 500 ms = 60 s for the files in hand. After that the loader stops
        // anyway.
        for (int wait = 0; (FileDispatcher.getInUseCount() > 0 || ThreadController.hasRunningTasks()) && wait < 120; wait++) {
            sleep(500);
        }
        // Runs after the wait, so the handlers finalize once the files are done or the wait has
        // run out.
        LoaderFlowControl.finalizeBeforeShutdown();
        LoaderItmStatCollector.finalizeBeforeShutdown();
        logger.info(InfoCode.LOADER_SHUT_DOWN, loaderName);
    }

    /** Sends a locked file to the file processor on the thread pool; gives it back if that fails. */
    private static void startFile(String loaderName, String fileName) {
        int taskId = ThreadController.getNewTaskId();
        Profiler.startTask(PRF_TOTAL, taskId);
        StreamProcessor processor = LoaderFlowControl.getProcessor(null, fileName);
        processor.setData(loaderName, taskId, fileName);
        try {
            ThreadController.executeTask(processor);
        } catch (LoaderException e) {
            logger.error(e);
            Profiler.deleteTasks(taskId);
            // Gives the file back so a later pass can lock it again. Its profile entry was
            // dropped, so it is not counted as loaded.
            new FileDispatcher().releaseFileToSource(fileName);
        }
    }

    /** Applies changed logging (LOG_&lt;loader&gt;) and rehoming (&lt;loader&gt;) settings. */
    private static void checkConfigChanges(LoaderConfig config, RereadDAO rereadDAO) {
        try {
            String loaderName = config.getLoaderName();
            for (String change : rereadDAO.getChanges(loaderName, false)) {
                logger.info(InfoCode.CONFIG_CHANGE, loaderName, change);
                // Names are matched ignoring case. LOG_<loader> reloads the whole configuration,
                // while <loader> reloads only the filtered part.
                if (change.equalsIgnoreCase("LOG_" + loaderName)) {
                    config.reloadConfig();
                    LoaderLogger.configure(config);
                } else if (change.equalsIgnoreCase(loaderName)) {
                    config.loadFilteredConfig();
                    RehomingConfig.configure(config);
                }
            }
        } catch (LoaderException e) {
            // A failed check is only logged. The next check comes one interval later.
            logger.error(e);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // An interrupt counts as a request to stop.
            shuttingDown = true;
        }
    }
}
