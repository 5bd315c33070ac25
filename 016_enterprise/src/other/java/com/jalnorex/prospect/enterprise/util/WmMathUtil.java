package com.jalnorex.prospect.enterprise.util;

import com.jalnorex.prospect.enterprise.common.ProspectPropsCache;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.apache.log4j.Logger;

/** 
 * Various mathematical helper methods
 *
 */
public class WmMathUtil {

    private final static Logger log = Logger.getLogger(WmMathUtil.class);
    
    /**
     * Static member with the analytics engine rounding strategy.
     */
    private static int _decimalPrecision      = -1;
    private static DecimalFormat _decimalRounder = null;
    private final static String _precisionVarName = "ReportResultsDecimalRounding";
    static {
        // Read once, when the class is loaded; a later change to the property has no effect until
        // the class is loaded again.
        _decimalPrecision = ProspectPropsCache.getInstance().getPropertyAsInt(_precisionVarName, "-1");
        
        if (_decimalPrecision > -1) {
            // The integer part is "##############0", so at least one integer digit is always
            // shown. With a precision of 2 the pattern is "##############0.00", and 3.14159
            // becomes "3.14".
            StringBuffer formatString = new StringBuffer("##############0");
            for (int i=0; i < _decimalPrecision; i++){
                if (i == 0) { formatString.append(".");}
                formatString.append("0");                
            }
            
            _decimalRounder = new DecimalFormat(formatString.toString(), new DecimalFormatSymbols(Locale.US));
            if (log.isDebugEnabled()) {
                log.debug("Applying rounding of [" + _decimalPrecision + "] decimal places to report results data values");
            }
        } else {
            log.debug("No decimal precision value found. No decimal rounding will be applied");
        }
    }
    
    /**
     * Apply a standardized rounding to a decimal value
     * @param value
     * @return The rounded value
     */
    public static Double applyDecimalRounding(Double value) {
        if (_decimalPrecision > -1) { 
            // The value is formatted and then parsed back, so the format uses US symbols, whose
            // decimal point Double.valueOf reads.
            synchronized (_decimalRounder) {
                return Double.valueOf(_decimalRounder.format(value));
            }
        } else {
            return value; // rounding is disabled...
        }
    }
}
