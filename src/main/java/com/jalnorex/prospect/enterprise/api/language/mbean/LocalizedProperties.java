/*
 * Reads a UTF-16 text file of key=value lines into a Properties map, using its own simple
 * line-by-line parsing instead of the inherited loaders.
 */
package com.jalnorex.prospect.enterprise.api.language.mbean;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * A Properties like class that reads key value pairs of localized messages encoded in UTF-16
 */
public class LocalizedProperties extends Properties { 

    static final long serialVersionUID = 5853572195680268722L;
    private static final Logger logger = Logger.getLogger(LocalizedProperties.class);
    
      
    public void load(String fileName ) throws IOException {
    	load(new File(fileName));
    }
    /**
     * Blank lines and lines starting with # are skipped; other lines are split on '=' and kept
     * only when exactly two pieces result, both trimmed. For example "title = Home" stores title
     * as Home, while "a=b=c" and "key=" are dropped; a later line with the same key overwrites an
     * earlier one.
     */
    public void load(File file) throws IOException {
        // Java's UTF-16 decoder reads a byte-order mark to choose the byte order and assumes
        // big-endian when there is none.
        Charset charset = Charset.forName("UTF-16");
        BufferedReader br = new BufferedReader(new InputStreamReader(new FileInputStream(file), charset));
        try {
        String line = null;
        while ((line = br.readLine()) != null) {
            logger.debug("Processing line: " + line);
            if (line.length() == 0 ) continue;            
            if (line.startsWith("#")) {
                continue;
            }
            String[] tokens = line.split("=");
            if (tokens.length == 2) {
                String key = tokens[0].trim();
                String value = tokens[1].trim();
                logger.debug("Adding property " + key + " value " + value);
                put(key, value);
            }
        }         
        } finally {
            // Closing in finally releases the file even when reading fails.
            br.close();
        }
    }  
}
