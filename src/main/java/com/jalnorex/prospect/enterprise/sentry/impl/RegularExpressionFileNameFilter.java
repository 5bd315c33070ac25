package com.jalnorex.prospect.enterprise.sentry.impl;

import java.io.File;
import java.io.FilenameFilter;
import java.util.regex.Pattern;

/**
 * Accepts the file names that the whole regular expression matches.
 */
public class RegularExpressionFileNameFilter implements FilenameFilter {

    private final Pattern _pattern;

    public RegularExpressionFileNameFilter(Pattern pattern) {
        _pattern = pattern;
    }

    public boolean accept(File dir, String name) {
        // matches() must cover the whole name, so a partial match rejects it; dir is ignored.
        return _pattern.matcher(name).matches();
    }
}
