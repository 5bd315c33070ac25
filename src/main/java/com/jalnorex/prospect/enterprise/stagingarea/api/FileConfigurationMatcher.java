package com.jalnorex.prospect.enterprise.stagingarea.api;

import java.util.Iterator;
import java.util.Set;

/**
 * Matches the {@link FileConfiguration}s against a file and returns the configuration that matches.
 */
public class FileConfigurationMatcher {

    /**
     * Matches the {@link FileConfiguration}s against a file and returns the configuration that matches.
     * 
     * @param configurations
     *            the {@link FileConfiguration}s matching
     * @param fileName
     *            the name of the file to be matched
     * @return the {@link FileConfiguration} that matches or <code>null</code> in case no match is possible.
     */
    public static FileConfiguration matchFileName(Set configurations, String fileName) {

        // The first match in the set's iteration order wins, so overlapping patterns resolve by
        // the Set implementation. matches() needs the whole name to match. A configuration built
        // with a blank pattern has a null getPattern() and throws NullPointerException here.
        Iterator iter = configurations.iterator();
        while (iter.hasNext()) {
            FileConfiguration fc = (FileConfiguration) iter.next();
            if (fc.getPattern().matcher(fileName).matches()) {
                return fc;
            }
        }

        return null;
    }

    private FileConfigurationMatcher() {
    }

}
