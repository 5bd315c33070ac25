/*
 * Loads message files from per-language subdirectories of one or two base directories into an
 * in-memory map keyed by directory name, and answers message lookups from that map. The setters
 * turn configured paths into checked directories, expanding ${name} system-property references
 * first. startService then calls refresh for the base location and, when set, the OEM location.
 * Each refresh merges into a copy of the current map and publishes it to the cache field, which
 * the lookups only read. The messages filename and the locations must be set before startService,
 * or it loads nothing.
 */
package com.jalnorex.prospect.enterprise.api.language.mbean;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.jboss.system.ServiceMBeanSupport;

/**
 * An Jboss MBean responsible for loading localized messages into an in memory cache.
 * This class expects localized files to be structured like an {@link java.util.Locale} compliant directory layout. 
 * In fact, Locale codes such as 'en_US' are expected to be directory names under the base location.
 */

public class LocalizedMessageCache extends ServiceMBeanSupport
                                   implements LocalizedMessageCacheMBean {             
    
    private static final Logger logger = Logger.getLogger(LocalizedMessageCache.class);
    /**
     * Null until setBaseLocation succeeds; while it is null, startService skips the base load.
     */
    private File baseLocation;
    /**
     * Set only when the oem.localization.home system property exists at the moment
     * setOEMBaseLocation runs.
     */
    private File oemBaseLocation;
    private String messagesFilename;
        
    /**
     * Maps a language code, taken from a directory name, to that language's messages; each refresh
     * replaces this reference with a new map.
     */
    private Map<String, LocalizedProperties> cache = new HashMap<String, LocalizedProperties>();        

    
    /**
     * The base location loads before the OEM one, so for a language found in both, OEM values
     * overwrite base values with the same key, and base keys missing from the OEM file remain.
     */
    protected void startService() throws Exception {        
        super.startService();
    	
        if (baseLocation != null && messagesFilename != null) {        
            refresh(baseLocation);
        }
        
        if (oemBaseLocation != null && messagesFilename != null) {
        	refresh(oemBaseLocation);
        }        
    }
    
    
    public  String getBaseLocation ()
    {
        if( baseLocation == null )
            return null ;
            
        return baseLocation.getAbsolutePath() ;
    }
    
    public  String getOEMBaseLocation()
    {
        if(oemBaseLocation == null)
        	return null;
        
        return oemBaseLocation.getAbsolutePath();
    }
    
    /**
     * Null means either the language code was never loaded or it has no such key; the two cases
     * are not told apart.
     */
    public String getMessage(String languageCode, String key) { 
        Properties messageCacheForLanguageCode = getMessageCacheForLanguageCode(languageCode);        
        if (messageCacheForLanguageCode == null) {
            return null;
        } else {
            return (String) messageCacheForLanguageCode.get(key);
        }
    }
    
    /**
     * Returns a copy, so callers cannot alter the cache. An unknown language code gives an empty
     * copy.
     */
    public Map getMessages (String languageCode)
    { 
        Properties messageCacheForLanguageCode = getMessageCacheForLanguageCode(languageCode);
        Properties propRtn = new Properties() ;
        if (messageCacheForLanguageCode != null)
            propRtn.putAll(messageCacheForLanguageCode) ;
        
        return propRtn ;
    }
    
    /**
     * Every requested key appears in the result, mapped to null when it has no message. An unknown
     * language code maps every key to null.
     */
    public Map getMessages(String languageCode, Set keys)
    {
        Properties messageCacheForLanguageCode = getMessageCacheForLanguageCode(languageCode);
        Map mapRtn = new HashMap() ;
        
        Iterator it = keys.iterator() ;
        while (it.hasNext())
        {
        	// Each key is cast to String, so a set holding other types fails with
        	// ClassCastException.
        	String strKey = (String)it.next() ;
        	mapRtn.put(strKey, messageCacheForLanguageCode == null ? null : messageCacheForLanguageCode.get(strKey)) ;
        }

        return mapRtn ;
    }

    /**
     * Both the location argument and messagesFilename must be non-null, else
     * IllegalStateException. Only immediate subdirectories are examined; a subdirectory without a
     * regular file named exactly messagesFilename is skipped, and its language is left as it was.
     */
    public void refresh(File location){                
        if (location == null) {            
            throw new IllegalStateException("location is null.  Set the location before refreshing the cache.");
        }
        if (messagesFilename == null) {
            throw new IllegalStateException("messagesFileName is null.  Set the messagesFileName before refreshing the cache.");
        }        
        logger.info("Refreshing message from base location [" + location.getAbsolutePath() + "] " +
                    "and files named [" + messagesFilename + "]");
        // Plain files directly under the location are ignored; only directories can become
        // language codes.
        File[] languageCodeDirectories = location.listFiles(new FilenameFilter() {
            public boolean accept(File dir, String name) {
                File f = new File(dir, name);
                return f.isDirectory();
            }
        });
        
        // Filter that filters files that have messagesFilename as their name
        FilenameFilter f = new FilenameFilter() {            
            public boolean accept(File dir, String name) {
                File f = new File(dir, name);
                if (f.isDirectory()) {
                    return false;
                }                
                if (messagesFilename.equals(name)) {
                return true;        
                } 
                return false;
            }
        };        
       // Starting from a copy keeps languages this location does not contain; for example,
       // refreshing an OEM directory holding only "de" leaves an already loaded "en_US" in place.
       Map<String, LocalizedProperties> newCache = new HashMap<String, LocalizedProperties>(cache); 
        for (int i=0; i<languageCodeDirectories.length; i++) {
            File languageCodeDirectory = languageCodeDirectories[i];
            File[] languageCodeFiles = languageCodeDirectory.listFiles(f);
            if (languageCodeFiles != null && languageCodeFiles.length != 0) {
                if (languageCodeFiles.length > 1) {
                    throw new IllegalStateException("More than a single file with name [" + messagesFilename + "] in directory [" + languageCodeDirectory +"]");
                } else {            
                    try { 
                        // A read error ends the loop as a RuntimeException; files already handled
                        // in this call stay published, because the swap below happens after each
                        // file.
                        loadLocalizedMessages(newCache, languageCodeDirectory.getName(), languageCodeFiles[0]);
                    } catch (IOException e) {
                        throw new RuntimeException(e);
                    }
                    cache = newCache;            
                }
            }
        }
        logger.info("Localized messages cache refreshed.  " + cache.size() + " message caches loaded.");
    }
    
  
    /**
     * Throws IllegalStateException at once for a null, unresolvable, non-directory or unreadable
     * path, and the previous value is kept.
     */
    public void setBaseLocation   (String locationValue) {
        baseLocation = configureLocation(locationValue);
    }
    
    
    /**
     * Only the presence of oem.localization.home matters, not its value; without it the call is
     * silently ignored and the OEM location stays as it was.
     */
    public void   setOEMBaseLocation (String oemLocationValue) {        
        if(System.getProperty("oem.localization.home") == null) return;
        else 
        	oemBaseLocation = configureLocation(oemLocationValue);
    }
    
    
    /**
     * Example: with system property app.home set to "/srv", "${app.home}/messages" becomes
     * "/srv/messages", which must then be an existing readable directory. No field is assigned
     * here; callers store the result.
     */
    public File configureLocation(String locationValue) {
    	if (locationValue == null) {
            throw new IllegalStateException("location is null");
        }        
        
        locationValue = substituteSystemProperties(locationValue);	
        File locationFile = new File(locationValue); 
        
        if (locationFile.isDirectory() == false) {
            throw new IllegalStateException("Location [" + locationValue + "] is not a valid directory.");
        }        
        if (locationFile.canRead() == false) {
            throw new IllegalStateException("Cannot read directory [" + locationValue + "]");
        }
        if (logger.isDebugEnabled()) {
            logger.debug("Setting base location to [" +  locationFile.getAbsolutePath() + "]");
        }
        
        return locationFile;
    	
    }
    
    public String getMessagesFilename() {
        return messagesFilename;
    }
    
    public void setMessagesFilename(String messagesFilename) {
        this.messagesFilename = messagesFilename;
    }
        
    private Properties getMessageCacheForLanguageCode(String languageCode) {
        return this.cache.get(languageCode);
    }
    
    /**
     * A file that yields no entries aborts with a RuntimeException naming the file. For a language
     * already cached, the new entries are written into the existing properties object, which the
     * current cache also holds, so readers see them before the swap; otherwise the new object is
     * stored.
     */
    private void loadLocalizedMessages(Map<String, LocalizedProperties> newCache, String languageCode, File file) throws IOException {        
        LocalizedProperties tmpProps = new LocalizedProperties(); 
        tmpProps.load(file);
        if (tmpProps.size() == 0) {
           logger.error("Failed to load any properties from localized file -  check that file is encoded correctly.");
           logger.error("The service expects the file to be encoded and saved in UTF-16 format  to be loaded successfully");
           throw new RuntimeException("Failed to load any properties from localization file: " + file.getPath() + " check encoding");
        }
        if (logger.isDebugEnabled()) {            
            logger.info("" + tmpProps.size() + " messages loaded for language [" + languageCode +"]");
        }
        if (cache.containsKey(languageCode)) {
            newCache.putAll(cache);
            LocalizedProperties oldProps = cache.get(languageCode);
            // Keys present in both take the new values; keys only in the old file survive.
            oldProps.putAll(tmpProps);
            newCache.put(languageCode, oldProps);
        } else {            
            newCache.put(languageCode, tmpProps);
        }
    }    
    
    /**
     * The matcher scans the original string, so text brought in by a substitution is never
     * expanded itself. An unknown property name throws IllegalStateException, and null input
     * returns null.
     */
    private String substituteSystemProperties(String pzValue) throws IllegalStateException {
        if (pzValue == null) {
            return null;
        }
        
        Pattern p = Pattern.compile("\\$\\{(.*?)\\}");
        Matcher m = p.matcher(pzValue);
        
        while (m.find()) {
            String tmpV = m.group(1);
            String replacement = System.getProperty(tmpV);
            
            if (replacement == null)
              throw new IllegalStateException("A system property with the name: '"
                  + tmpV + "' does not exist.");
            
            // Replaces every occurrence of this placeholder at once, so a later match of the same
            // name finds nothing left to replace.
            pzValue = replaceNoRegexps(pzValue, "${" + tmpV + "}", replacement);
          }
        return pzValue;
    }
    
    /**
     * Literal replace-all of str1 by str2, scanning left to right without overlap. A null or empty
     * str1 returns s unchanged, and a null str2 counts as empty.
     */
    private String replaceNoRegexps(String s, String str1, String str2) { 
        int strLen = s.length();
        int len;
        if (str1 == null || (len = str1.length()) == 0) {
            return s;
        }

        if (str2 == null) {
            str2 = "";
        }

        int repLen = str2.length();
        int capacity = strLen;

        if (len != repLen) {

            int count = 0;

            int last = 0;

            while ((last = s.indexOf(str1, last)) != -1) {
                count++;
                last += len;
            }

            if (count == 0) {
                return s;
            }

            // Sizes the buffer to the exact result; e.g. s "${h}/x" (6 chars), str1 "${h}" (4) and
            // str2 "/srv/app" (8) give 6 - 1*(4-8) = 10, the length of "/srv/app/x".
            capacity = strLen - (count * (len - repLen));
        }

        int start = 0;
        int last = s.indexOf(str1, start);

        if (last == -1) {
            return s;
        }

        StringBuffer buf = new StringBuffer(capacity);

        while (last != -1) {
            buf.append(s.substring(start, last));
            buf.append(str2);
            start = last + len;
            last = s.indexOf(str1, start);
        }

        buf.append(s.substring(start, strLen));

        return buf.toString();
    }
}
