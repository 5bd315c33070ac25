/*
 * Translates a strftime pattern into a SimpleDateFormat pattern once, in the constructor, and then
 * formats and parses with that single non-lenient instance. Both methods are synchronized because
 * a SimpleDateFormat keeps mutable state between calls.
 */
package com.valvalia.techpack.loader_parser.ldr.expr.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Formats and parses dates with strftime patterns: %Y %y %m %d %H %M %S %j %b %Z and %%; other
 * characters stand for themselves.
 */
public class Strftime {

    private final SimpleDateFormat format;

    public Strftime(String pattern) {
        StringBuilder java = new StringBuilder();
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            // A % at the end of the pattern fails the i + 1 test and falls to the last branch, so
            // "50%" stays "50%".
            if (c == '%' && i + 1 < pattern.length()) {
                char f = pattern.charAt(++i);
                String p = f == 'Y' ? "yyyy" : f == 'y' ? "yy" : f == 'm' ? "MM" : f == 'd' ? "dd" : f == 'H' ? "HH"
                        : f == 'M' ? "mm" : f == 'S' ? "ss" : f == 'j' ? "DDD" : f == 'b' ? "MMM" : f == 'Z' ? "z" : null;
                // An unknown directive such as %q becomes the quoted text '%q' and prints as
                // written, while %% gives a single %.
                java.append(p != null ? p : f == '%' ? "%" : "'%" + f + "'");
            } else if (Character.isLetter(c) || c == '\'') {
                // Letters are quoted so SimpleDateFormat reads them as text rather than fields,
                // and a quote is doubled: "T" becomes 'T'.
                java.append(c == '\'' ? "''" : "'" + c + "'");
            } else {
                java.append(c);
            }
        }
        format = new SimpleDateFormat(java.toString());
        format.setLenient(false);
    }

    public synchronized String format(Date date) {
        return format.format(date);
    }

    public synchronized Date parse(String text) throws ParseException {
        return format.parse(text);
    }
}
