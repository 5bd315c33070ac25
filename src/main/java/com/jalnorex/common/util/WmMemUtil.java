package com.jalnorex.common.util;

/**
 * Static methods for memory information and housekeeping.
 */
public class WmMemUtil
{
    /**
     * 1 megabyte = 1024 x 1024 bytes = 1048576 bytes.
     */
    private static final long MB = 1024L * 1024L;

    /**
     * Shared buffer reused by every call of the no-argument getMemoryReport; that method is
     * synchronized so two threads never write into it at once.
     */
    private static StringBuffer _buf = new StringBuffer(128);

    /**
     * "Effectively free memory" is "the maximum the virtual machine can get minus how much it has plus how much of
     * that is still free".
     *
     * @return long
     */
    public static final long getEffectiveFreeMemory()
    {
        Runtime runtime = Runtime.getRuntime();
        long max = runtime.maxMemory();
        long total = runtime.totalMemory();
        long free = runtime.freeMemory();
        return (max - total + free);

    }

    /**
     * Gets the memory report.<br>
     * sample output:<br>
     * maxMemory = 32MB, totalMemory = 32MB, freeMemory = 31MB, maxMemory - totalMemory + freeMemory = 32MB.
     *
     * @return String
     */
    public static final synchronized String getMemoryReport()
    {
        // Empties the shared buffer so the previous report is not left in front of the new one.
        _buf.delete(0, Integer.MAX_VALUE);
        getMemoryReport(_buf);
        return _buf.toString();
    }

    /**
     * Gets the memory report, placed into the buffer supplied.
     *
     * @param buf
     *            The buffer into which to place the report strings.
     */
    public static final void getMemoryReport(StringBuffer buf)
    {
        Runtime runtime = Runtime.getRuntime();
        long max = runtime.maxMemory();
        long total = runtime.totalMemory();
        long free = runtime.freeMemory();

        buf.append("maxMemory = ").append(max / MB).append("MB, ");
        buf.append("totalMemory = ").append(total / MB).append("MB, ");
        buf.append("freeMemory = ").append(free / MB).append("MB, ");
        buf.append("maxMemory - totalMemory + freeMemory = ").append((max - total + free) / MB).append("MB.");
    }


}
