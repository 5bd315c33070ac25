package com.jalnorex.common.math;

import java.util.List;

/**
 * Arithmetic on lists of intervals.
 */
public final class NumericalOperationHelper {

    private NumericalOperationHelper() {
    }

    /**
     * The greatest common divisor of the numbers in the list (Integer or other Number values),
     * e.g. 900 for 900 and 3600; 0 for an empty list.
     */
    public static int calculateGCD(List numbers) {
        // gcd(0, n) is n, so starting at 0 lets the first number seed the result.
        int gcd = 0;
        for (int i = 0; i < numbers.size(); i++) {
            // abs keeps the result non-negative; intValue truncates, so 2.5 counts as 2.
            int b = Math.abs(((Number) numbers.get(i)).intValue());
            int a = gcd;
            while (b != 0) {
                int t = a % b;
                a = b;
                b = t;
            }
            gcd = a;
        }
        return gcd;
    }
}
