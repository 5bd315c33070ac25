package com.ibm.tivoli.tnpmw.loader.processor.lif.support;

import com.ibm.tivoli.tnpmw.loader.cache.nc.local.LocalCachePool;
import com.ibm.tivoli.tnpmw.loader.config.LoaderConfig;
import com.ibm.tivoli.tnpmw.loader.log.LoaderException;
import com.valvalia.techpack.loader_parser.ldr.expr.exec.ExecutionException;
import com.valvalia.techpack.loader_parser.ldr.expr.exec.FunctionProvider;

import java.util.TimeZone;

/**
 * The functions of compiled load map expressions: those of InterpreterFuncSupport (the names the
 * compiler gives them, such as substr_na, are mapped back), func_now, and lookup(table, field,
 * time, id), which reads the loader's local NC cache. Times given to utime and date are in the
 * loader's time zone (setting timezone).
 */
public class CompilerFuncSupport implements FunctionProvider {

    /** Server time zone offset minus loader time zone offset, in milliseconds. */
    public static long offSet = 0;

    /**
     * Static, so configure sets it for every instance; lookup reads it.
     */
    private static String loaderName;

    private final InterpreterFuncSupport functions = new InterpreterFuncSupport();

    public static void configure(LoaderConfig config) throws LoaderException {
        loaderName = config.getLoaderName();
        String timeZone = config.getTimeZone();
        long now = System.currentTimeMillis();
        // Taken once, at the current instant. A server at UTC+1 with a loader zone of UTC gives
        // 3600000, and an empty zone setting gives 0.
        offSet = timeZone.length() == 0 ? 0
                : TimeZone.getDefault().getOffset(now) - TimeZone.getTimeZone(timeZone).getOffset(now);
    }

    public Object invoke(String name, Object[] params) throws ExecutionException {
        String function = name.toLowerCase();
        // Lower-casing comes first, so "SUBSTR_NA" also maps to "substr".
        if (function.endsWith("_na")) {
            function = function.substring(0, function.length() - "_na".length());
        }
        if (function.equals("func_now")) {
            return functions.invoke("now", new Object[0]);
        }
        if (function.equals("lookup")) {
            try {
                // params[3] is passed before params[2]. The time may be a Number or numeric text
                // and is cut to a long. Fewer than four arguments fail and are wrapped as
                // ExecutionException.
                return LocalCachePool.getInstance(loaderName).lookup(Thread.currentThread().getId(), params[0].toString(),
                        params[1].toString(), params[3] == null ? null : params[3].toString(),
                        params[2] instanceof Number ? ((Number) params[2]).longValue()
                                : (long) Double.parseDouble(params[2].toString()));
            } catch (ExecutionException e) {
                throw e;
            } catch (Exception e) {
                throw new ExecutionException(e);
            }
        }
        if (function.equals("date") && params.length == 2 && params[0] instanceof Number) {
            // With offSet 3600000, a time of 7200000 is formatted as 3600000.
            params = new Object[] { ((Number) params[0]).longValue() - offSet, params[1] };
        }
        Object result = functions.invoke(function, params);
        if (function.equals("utime") && result != null) {
            // The offset is in milliseconds and utime returns seconds, so 3600000 adds 3600.
            result = ((Number) result).longValue() + offSet / 1000;
        }
        return result;
    }
}
