package com.jalnorex.prospect.enterprise.sentry;

import com.jalnorex.common.exception.LocalizedException;
import com.jalnorex.common.logging.LogHelper;
import com.jalnorex.common.util.LocalizedMessage;
import com.jalnorex.prospect.enterprise.sentry.bd.SentryBusinessDelegate;
import com.jalnorex.prospect.enterprise.sentry.bd.SentryBusinessDelegateImpl;
import com.jalnorex.prospect.enterprise.sentry.impl.DynanicallyMonitoredFile;
import com.jalnorex.prospect.enterprise.sentry.impl.MonitoredFile;
import com.jalnorex.prospect.enterprise.sentry.impl.MonitoredFileConfiguration;
import com.jalnorex.prospect.enterprise.sentry.impl.MonitoredFileFactory;
import com.jalnorex.prospect.enterprise.sentry.impl.RegularExpressionFileNameFilter;
import com.jalnorex.prospect.enterprise.stagingarea.api.FileConfiguration;
import com.jalnorex.prospect.enterprise.stagingarea.api.FileDetails;
import com.jalnorex.prospect.enterprise.stagingarea.api.FileNetworkTime;
import com.jalnorex.prospect.enterprise.stagingarea.api.FileStatus;
import com.jalnorex.prospect.enterprise.stagingarea.api.MonitoredFileType;

import java.io.File;
import java.io.IOException;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;
import org.jboss.varia.scheduler.Schedulable;

/**
 * Base class for all sentry types.  Implements the mechanism to monitor files.  Concrete
 * subclasses pass the node name identifying the sentry to the constructor.
 *
 */
public abstract class Sentry implements Schedulable {
    /**
     * Logged under the concrete subclass, so each sentry node's messages are kept apart.
     */
    private final Logger _logger = LogHelper.getLogger(getClass());

    private String _nodeName;
    private final Set _configurations = new HashSet();

    // we house the regular files using the absolute file name,
    // since this is all we care about . . . 
    private final Map _monitoredFiles = new HashMap();

    private SentryBusinessDelegate _delegate;

    private boolean _initialized = false;
    private boolean _started = false;

    /**
     *  Constructor.  Accepts the 'node' name so that
     *  an 'identity' can be assigned to this Sentry instance.
     */
    protected Sentry(String nodeName) {
        _nodeName = nodeName;
        _delegate = new SentryBusinessDelegateImpl(_nodeName);
    }

    public void init() {
        // Set before the startup steps so a failed initialization is not retried on the next
        // perform call; the sentry then stays stopped.
        _initialized = true;

        try {
        // Before proceeding, make sure to let the staging area know we've
        // started . . .
        _delegate.signalSentryStartup();

            // Sets up the directories we're monitoring and the files within those directories . . .
            loadConfiguration();

        // Repopulate Sentry with directories/files it already knows about . . .
        // (ensures doesn't monitor the current files again)
            loadCurrentlyMonitoredFiles();

            if (_logger.isDebugEnabled()) {
                Iterator iterator = listConfigurations().iterator();
                while (iterator.hasNext()) {
                    _logger.debug(iterator.next());
                }
            }
        } catch (LocalizedException ex) {
            _logger.error("init: Unable to initialize sentry: " + ex.getMessage());
            _logger.error("init: Sentry shutting down.");
            return;
        }

        _started = true;

        _logger.info("init: Sentry " + _nodeName + " has been started.");
    }

    /**
     *  Adds a new file configuration to this Sentry instance.  The configuration specifies a directory for
     *  the Sentry to monitor and a regular expression (see java.util.regex.Pattern) indicating the files
     *  to monitor in that directory.
     *
     * @param id the id of the configuration
     * @param sourceDir the directory housing files to monitor
     * @param filePattern the files in the source directory to monitor
     * @param fileType the name of the type of file
     * @param destDir the destination directory of the configuration
     * @param modInterval the Sentry interval value indicating how often the source file should be mod checked in order to determine stability
     */
    public void addConfiguration(long id, String sourceDir, Pattern filePattern, String fileType,
                                 String destDir, int modInterval, Pattern dateRegExp,
                                 SimpleDateFormat dateFormat, Pattern timeRegExp, 
                                 SimpleDateFormat timeFormat) throws LocalizedException {

        MonitoredFileConfiguration mfc = MonitoredFileConfiguration.createConfigEntry(id, sourceDir, 
                                         filePattern, MonitoredFileType.parse(fileType), 
                                         destDir, modInterval, dateRegExp, dateFormat, 
                                         timeRegExp, timeFormat);
        
        // A duplicate is only logged; adding it to the set keeps the entry that is already there.
        if (_configurations.contains(mfc)) {
            _logger.warn("addConfiguration: The set of configurations being monitored by this sentry ("
                          + _nodeName + ")" + " already has an entry for the directory: '"
                          + mfc.getSourceDir() + "' and the pattern: '" + filePattern + "'.");
        }

        _configurations.add(mfc);

        if (_logger.isDebugEnabled()) {
            _logger.debug("addConfiguration: Added " + mfc + " to sentry: " + _nodeName + ".");
        }
    }

    /**
     * @return a sorted list of the configurations for this Sentry.
     */
    public List listConfigurations() {
        List configList = new ArrayList(_configurations);
        // Sorting requires the configuration entries to be mutually comparable.
        Collections.sort(configList);
        return configList;
    }

    /**
     *  Runs an iteration of the sentry monitoring.
     *  Invoked by Schedulable to signal the start of a sentry monitoring cycle.
     *
     *  @param date the currently requested monitoring date.
     */
    // Implementation of org.jboss.varia.scheduler.Schedulable
    public void perform(Date date, long dt) {
        // The logging context is cleared on every exit path, including when the sentry did not
        // start.
        LogHelper.setContext("SENTRY");

        if (!_initialized) {
            init();
        }

        // Once initialization has failed, every later cycle returns at once and does nothing.
        if (!_started) {    // Something went wrong with the initialization
            LogHelper.clearContext();
            return;
        }

        try {
            if (_logger.isDebugEnabled()) {
                _logger.debug("perform: Sentry " + _nodeName + " processing.");
            }

            // process all files under my monitoring direction
            processMonitoredFiles();

            // check if a new file's shown up in a dir I'm responsible for
            checkForMatchingFiles();
        } catch (LocalizedException ex) {
            _logger.error("perform: " + ex.getMessage());
        } finally {
            LogHelper.clearContext();
        }
    }

    public void reloadConfiguration() throws LocalizedException {
        // ensure we're monitoring all entries specified in the configuration . . . 
        _logger.info("Reloading configuration for sentry: " + _nodeName + ".");
        // Only the configurations are replaced; files already being monitored keep the
        // configuration object they were created with.
        loadConfiguration();
    }

    public void setNodeName(String nn) {
        _nodeName = nn;
    }

    public void setSentryBusinessDelegate(SentryBusinessDelegate sbd) {
        _delegate = sbd;
    }

    private void addMonitoredFile(FileDetails fileDetails, MonitoredFileConfiguration sentryEntry,
                                  boolean preExisting) {
        MonitoredFile mf = MonitoredFileFactory.createMonitoredFile(fileDetails, sentryEntry, 
                                                                    _delegate, preExisting);
        // A later file under the same path replaces the earlier entry.
        _monitoredFiles.put(mf.getFile().getAbsolutePath(), mf);
    }

    /**
     * At a high level the step it takes is:
     * For each monitored file changes which there is and stabilises
     * perform an action on it whether done processing or not -
     * each file knows how to do its action depending on its type
     */
    private void processMonitoredFiles() {
        Iterator iterator = _monitoredFiles.values().iterator();
        while (iterator.hasNext()) {
            MonitoredFile monitoredFile = (MonitoredFile) iterator.next();
            try {
                // A dynamic file that exists but cannot be written is dropped from monitoring
                // without being signalled as failed.
                if (monitoredFile instanceof DynanicallyMonitoredFile &&
                    monitoredFile.getFile().exists() && !monitoredFile.getFile().canWrite()) {
                    _logger.error("We cannot process this file. There are no write permissions for: " +
                        monitoredFile.getFile().getAbsolutePath());
                    iterator.remove();
            continue;
                }
                monitoredFile.executeAction(); // Regular or Dynamic

                // Only dynamic files stop being monitored once staged; regular files stay in the
                // map, so they are not registered again as new.
                if (monitoredFile.getState() == FileStatus.STAGED) {
                    if (monitoredFile instanceof DynanicallyMonitoredFile) {
                        // No longer monitoring a Dynamic file . . . don't need to since implications
                        // of it have been processed . . . 
                        iterator.remove();
                    }

                    // Don't remove a Regular file . . . 
                } else if (monitoredFile.getState() == FileStatus.FAILED) {
                    // Selects the condition where the file was removed at the 'last moment'
                    // just before copy of all files (say for a dynamic file) would have set the state to staged . . .    
                    iterator.remove();
                }
            } catch (LocalizedException ex) {
                // Simply continue processing with other files . . . 
                _logger.error("Sentry: " + _nodeName + " encountered a fatal error whilst processing file: '" + 
                               monitoredFile.getFile().getAbsolutePath() + "' (" + ex.getMessage() + ").", ex);

                // IMPORTANT NOTE: We don't fail the file since something has gone wrong internally 
                // (maybe transient) including potentially a connection failure - the file can be resurrected
                // by signalling this problem etc..etc...
                iterator.remove();  // No longer monitoring it . . . 
            }
        }
    }

    /**
     * Scans the configuration directories for new files . . . 
     */
    private void checkForMatchingFiles() throws LocalizedException {
        // The first directory that cannot be read stops the scan, and later configurations are not
        // checked in this cycle.
        for (MonitoredFileConfiguration sentryEntry : (Set<MonitoredFileConfiguration>) _configurations) {
            try {
                // Tries to locate any new files in the configured directories . . .
                enlistFilesForMonitoring(sentryEntry);

            } catch (IOException e) {
                LocalizedMessage message = new LocalizedMessage("sentry.monitor_failed", 
                                                                sentryEntry.getSourceDir().getPath());
                _logger.error("checkForMatchingFiles: " + message + ": " + e.getMessage());
                throw new LocalizedException(e, message);
            }
        }
    }

    private void enlistFilesForMonitoring(MonitoredFileConfiguration sentryEntry)
        throws LocalizedException, IOException {
        // Gets the matching files in the specified directory
        File[] matches = sentryEntry.getSourceDir().listFiles(
            new RegularExpressionFileNameFilter(sentryEntry.getFilePattern()));
        if (matches == null) {
            throw new IOException("Unable to list directory: " + sentryEntry.getSourceDir().getPath());
        }

        // Extract files into work-list
        for (int idx = 0; idx < matches.length; idx++) {
            File file = matches[idx];
            String key = file.getCanonicalPath();
            // A file is registered only once; the lookup uses the same canonical path used to
            // record it.
            if (_monitoredFiles.get(key) == null) {
                FileDetails fd = new FileDetails();
                fd.setConfigId(new Long(sentryEntry.getId()));
                fd.setDirectory(file.getParentFile().getCanonicalPath());
                fd.setName(file.getName());
                fd.setLastModifiedTime(file.lastModified());
                fd.setFileType(sentryEntry.getFileType());
                fd.setModificationInterval(sentryEntry.getModInterval());

                Date networkTime = FileNetworkTime.getNetworkTime(file.getName(),
                                                                  sentryEntry.getDateRegExp(),
                                                                  sentryEntry.getDateFormat(),
                                                                  sentryEntry.getTimeRegExp(),
                                                                  sentryEntry.getTimeFormat());
                // The time parsed from the file name is preferred; the last modified time is used
                // when the name yields none.
                if (networkTime != null) {
                    // ... then use the time extracted from the file name
                    fd.setNetworkTimestamp(new Timestamp(networkTime.getTime()));
                } else {
                    // ...else use the last modified time
                    fd.setNetworkTimestamp(new Timestamp(file.lastModified()));
                }

                // Register the file with the business delegate . . . inform of a new file . . . 
                fd = _delegate.registerNewFile(fd);
                addMonitoredFile(fd, sentryEntry, false /* newly monitored file */);

                if (_logger.isDebugEnabled()) {
                    _logger.debug("File :'" + key + " is now being monitored by sentry: " + _nodeName + ".");
                }
            }
        }
    }

    /**
     * Initialises the configurations from the file configurations provided by the business delegate.
     */
    private void loadConfiguration() throws LocalizedException {
        // we re-set the list of configurations so that changes can be detected
        _configurations.clear();

        Set fileConfigurations = _delegate.getFileConfigurations();

        if (fileConfigurations.isEmpty()) {
            _logger.warn("No configurations have been specified for sentry: " + _nodeName + ".");
            // With no configurations the sentry still starts, but it monitors nothing.
            return;
        }

        for (FileConfiguration fc : (Set<FileConfiguration>) fileConfigurations) {
            try {
                addConfiguration(fc.getId(), fc.getSourceDir(), fc.getPattern(),
                                 fc.getFileType().getName(),
                                 fc.getDestDir(), fc.getModInterval(), fc.getDateRegExp(),
                                 fc.getDateFormat(),
                                 fc.getTimeRegExp(), fc.getTimeFormat());
            } catch (Exception ex) {
                _logger.warn("Configuration for sentry: " + _nodeName +
                              " could not be loaded and will be skipped" + " (" + fc + ") - " +
                              ex.getMessage());
            }
        }
    }

    /**
     * Resumes monitoring of the files already known as monitored by this Sentry. Files whose
     * configuration is no longer active are signalled as failed.
     */
    private void loadCurrentlyMonitoredFiles() throws LocalizedException {
        // Get the currently monitored files . . .
        Set currentlyMonitoredFiles = _delegate.getCurrentlyMonitoredFileDetails();

        for (FileDetails fd : (Set<FileDetails>) currentlyMonitoredFiles) {
            MonitoredFileConfiguration sentryEntry = getSentryConfigEntryById(fd.getConfigId());
            if (sentryEntry == null) {    // Something's changed - configuration has been lost
                String errMsg = "The configuration for a file (" + fd.getDirectory() + "/" +
                                fd.getName() +
                                ") which was being previously monitored by sentry: " +
                                _nodeName + " is no longer active.";
                _logger.warn(errMsg);
                // The file is not monitored again after a failure is signalled for it.
                _delegate.signalFileFailure(fd.getId(), errMsg);
                continue;
            }

            addMonitoredFile(fd, sentryEntry, true /* previously monitored file */);

            if (_logger.isDebugEnabled()) {
                _logger.debug("File: " + fd.getDirectory() + "/" + fd.getName() +
                               " will be monitored for changes by sentry: " + _nodeName + ".");
            }
        }
    }

    /**
     * @return the relevant configuration Entry by the config's id or null if not found
     */
    private MonitoredFileConfiguration getSentryConfigEntryById(long id) {
        // A linear scan; it returns the first configuration with the id, or null.
        for (MonitoredFileConfiguration config : (Set<MonitoredFileConfiguration>) _configurations) {
            if (config.getId() == id) {
                return config;
            }
        }

        return null;
    }
}
