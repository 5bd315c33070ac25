package com.ibm.tivoli.tnpmw.loader.util;

import java.util.HashMap;

/**
 * Measures named tasks per loading task id. A task may be started and stopped several times; its
 * duration is the sum of the measured spans, its start time the first start and its end time the
 * last stop (all in milliseconds; 0 when never measured). Tasks without an id count under id 0.
 */
public class Profiler {

    /**
     * Keyed by task id, then by task name, and shared by the whole JVM. task() is only reached
     * from synchronized methods.
     */
    private static final HashMap<Integer, HashMap<String, long[]>> tasks = new HashMap<Integer, HashMap<String, long[]>>();

    private static final int START = 0, END = 1, DURATION = 2, RUNNING_SINCE = 3;

    private static long[] task(String name, int taskId) {
        HashMap<String, long[]> named = tasks.get(taskId);
        if (named == null) {
            named = new HashMap<String, long[]>();
            tasks.put(taskId, named);
        }
        long[] times = named.get(name);
        if (times == null) {
            times = new long[4];
            named.put(name, times);
        }
        return times;
    }

    public static synchronized void startTask(String name, int taskId) {
        long[] times = task(name, taskId);
        long now = System.currentTimeMillis();
        // Only the first start is recorded, because START stays nonzero after that.
        if (times[START] == 0) {
            times[START] = now;
        }
        // A second start without a stop begins a new span, and the time since the earlier start is
        // not counted.
        times[RUNNING_SINCE] = now;
    }

    public static void startTask(String name) {
        startTask(name, 0);
    }

    public static synchronized void stopTask(String name, int taskId) {
        long[] times = task(name, taskId);
        // A stop with no running span is ignored, so END and DURATION stay as they were.
        if (times[RUNNING_SINCE] != 0) {
            long now = System.currentTimeMillis();
            times[DURATION] += now - times[RUNNING_SINCE];
            times[END] = now;
            times[RUNNING_SINCE] = 0;
        }
    }

    public static void stopTask(String name) {
        stopTask(name, 0);
    }

    public static synchronized long getTaskDuration(String name, int taskId) {
        // Asking about an unknown name creates an empty entry, which stays until deleteTasks.
        return task(name, taskId)[DURATION];
    }

    public static synchronized long getTaskStartTime(String name, int taskId) {
        return task(name, taskId)[START];
    }

    public static synchronized long getTaskEndTime(String name, int taskId) {
        return task(name, taskId)[END];
    }

    /** Forgets every task measured under the id. */
    public static synchronized void deleteTasks(int taskId) {
        tasks.remove(taskId);
    }
}
