package com.ibm.tivoli.tnpmw.loader.multithreading;

import com.ibm.tivoli.tnpmw.loader.config.LoaderConfig;
import com.ibm.tivoli.tnpmw.loader.log.ExceptionCode;
import com.ibm.tivoli.tnpmw.loader.log.InfoCode;
import com.ibm.tivoli.tnpmw.loader.log.LoaderException;
import com.ibm.tivoli.tnpmw.loader.log.LoaderLogger;

import java.util.LinkedHashMap;
import java.util.HashMap;
import java.util.Properties;

/**
 * Runs the tasks of the loader on its thread pools. The pools are the groups named by
 * thread.pool.groups (default: one group "main"); group G has thread.pool.G.size threads
 * (default 3) and runs the tasks whose simple class names thread.pool.G.tasks lists; tasks no
 * group lists run in the first group. While a task runs, getTaskId tells its loading task id.
 */
public class ThreadController {

    protected static final LoaderLogger logger = LoaderLogger.getLogger(ThreadController.class);

    private static final LinkedHashMap<String, ThreadPool> pools = new LinkedHashMap<String, ThreadPool>();
    private static final HashMap<String, String> taskGroups = new HashMap<String, String>();
    /**
     * The cap in use until configure reads it from LoaderConfig.
     */
    private static int maxTaskId = 10000;
    private static int lastTaskId = 0;

    public static synchronized void configure(LoaderConfig config) throws LoaderException {
        // Reconfiguring first stops and drops every current pool and all task-to-group mappings.
        shutDown();
        Properties properties = config.getMultiThreadProperties();
        for (String group : properties.getProperty("thread.pool.groups", "main").split(",")) {
            group = group.trim();
            String size = properties.getProperty("thread.pool." + group + ".size", "3");
            String tasks = properties.getProperty("thread.pool." + group + ".tasks", "");
            try {
                // A non-numeric size aborts configure, but pools already built for earlier groups
                // stay registered.
                pools.put(group, new ThreadPool(group, Integer.parseInt(size.trim())));
            } catch (NumberFormatException e) {
                throw new LoaderException(ExceptionCode.MP_CONFIG_FAILED, e, "thread.pool." + group + ".size", size);
            }
            for (String task : tasks.split(",")) {
                if (task.trim().length() > 0) {
                    // A task name listed by two groups goes to the later group.
                    taskGroups.put(task.trim(), group);
                }
            }
            logger.info(InfoCode.MS_CONFIG_GROUP, group, size, tasks);
        }
        maxTaskId = config.getMaxTaskID();
    }

    /** A new loading task id; ids run from 1 to taskid.max and then start again. */
    public static synchronized int getNewTaskId() {
        // Cycles through 1 to maxTaskId: with a maximum of 10000, the id after 10000 is 1. Ids
        // repeat, so they are unique only among tasks fewer than maxTaskId apart.
        lastTaskId = lastTaskId % maxTaskId + 1;
        return lastTaskId;
    }

    /** The loading task id of the task the current thread runs, or null. */
    public static Integer getTaskId() {
        // Needs no lock because it reads only the current thread's own task.
        Thread thread = Thread.currentThread();
        Task task = thread instanceof PooledThread ? ((PooledThread) thread).task : null;
        return task == null ? null : Integer.valueOf(task.getTaskId());
    }

    /**
     * How many files may be loaded at once: each file's tasks hold one thread and need a second
     * one while passing the file on, so one less than the smallest group.
     */
    public static synchronized int getMaxParallelTasks() {
        int smallest = Integer.MAX_VALUE;
        for (ThreadPool pool : pools.values()) {
            // Uses the size each pool was built with, not its current size, which can grow.
            smallest = Math.min(smallest, pool.initialSize);
        }
        // For example, groups of 3 and 5 allow 2 files; a smallest group of 1 still allows 1.
        return Math.max(1, smallest - 1);
    }

    /** Whether a task is running on any pool. */
    public static synchronized boolean hasRunningTasks() {
        for (ThreadPool pool : pools.values()) {
            try {
                if (pool.hasRunning()) {
                    return true;
                }
            } catch (Exception e) {
                logger.error(new LoaderException(ExceptionCode.MP_FAILED, e, pool.toString(), ""));
            }
        }
        return false;
    }

    public static void executeTask(Task task) throws LoaderException {
        ThreadPool pool;
        // The class lock covers only the pool lookup. startTask can wait for seconds, so it runs
        // outside the lock and does not hold up other callers.
        synchronized (ThreadController.class) {
            if (pools.isEmpty()) {
                throw new LoaderException(ExceptionCode.MP_CONFIG_FAILED, "thread.pool.groups", "");
            }
            String group = taskGroups.get(task.getClass().getSimpleName());
            // Unlisted task classes go to the first group in configuration order, which the
            // LinkedHashMap keeps.
            pool = pools.get(group != null ? group : pools.keySet().iterator().next());
        }
        try {
            pool.startTask(task);
        } catch (InterruptedException e) {
            throw new LoaderException(ExceptionCode.MP_INTERRUPTED, e, task.toString());
        }
    }

    /** Stops the threads of all pools. */
    public static synchronized void shutDown() {
        for (ThreadPool pool : pools.values()) {
            try {
                pool.stopThreads();
            } catch (Exception e) {
                logger.error(new LoaderException(ExceptionCode.MP_FAILED, e, pool.toString(), ""));
            }
        }
        // The pools are cleared even if one failed to stop; such errors are only logged.
        pools.clear();
        taskGroups.clear();
    }
}
