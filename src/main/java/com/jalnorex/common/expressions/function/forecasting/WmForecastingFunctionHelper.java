package com.jalnorex.common.expressions.function.forecasting;

import com.jalnorex.common.expressions.WmExpNode;

import java.sql.Connection;

/**
 * Names the regression lines a forecasting calculation needs.
 */
public final class WmForecastingFunctionHelper {

    private WmForecastingFunctionHelper() {
    }

    /**
     * The id of the regression: the arguments that decide its lines (KCI, entity, busy hour,
     * days, limit and minimum number of data points; absent ones left out), joined by '|'.
     * Calculations asking the same regression get the same id.
     */
    public static String makeRegressionID(Connection conn, WmExpNode kci, WmExpNode entity, WmExpNode busyHour,
                                          WmExpNode days, WmExpNode limit, WmExpNode minDatapoints) {
        // This order fixes where each argument sits in the id. Reordering changes every id.
        WmExpNode[] parts = { kci, entity, busyHour, days, limit, minDatapoints };
        StringBuffer id = new StringBuffer();
        for (int i = 0; i < parts.length; i++) {
            // Absent arguments are skipped with no placeholder. With only kci written as K and
            // days as 30, the id is "K|30".
            if (parts[i] != null) {
                if (id.length() > 0) {
                    id.append('|');
                }
                id.append(parts[i].expressionString());
            }
        }
        return id.toString();
    }
}
