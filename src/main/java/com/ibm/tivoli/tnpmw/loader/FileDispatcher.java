package com.ibm.tivoli.tnpmw.loader;

import com.ibm.tivoli.tnpmw.loader.config.LoaderConfig;
import com.ibm.tivoli.tnpmw.loader.log.ExceptionCode;
import com.ibm.tivoli.tnpmw.loader.log.InfoCode;
import com.ibm.tivoli.tnpmw.loader.log.LoaderException;
import com.ibm.tivoli.tnpmw.loader.log.LoaderLogger;
import com.ibm.tivoli.tnpmw.loader.util.Formatter;

import java.io.File;
import java.io.FileFilter;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Hands out the files of the data source folder (datasource.folder) whose names match the regular
 * expression datasource.filter, oldest first. A file handed out is renamed INUSE.&lt;name&gt;
 * while it is loaded, then released to the good (datasource.good) or bad (datasource.bad) folder
 * under its name, with a time prefix if the name is taken, or back to the source folder.
 */
public class FileDispatcher {

    protected static final LoaderLogger logger = LoaderLogger.getLogger(FileDispatcher.class);

    public static final String INUSE = "INUSE.";

    private static String sourceFolder;
    private static String goodFolder;
    private static String badFolder;
    private static Pattern filter;
    /**
     * This holds the INUSE paths returned by lockNextFile. Release must pass the same string to
     * remove the entry.
     */
    private static final HashSet<String> inUse = new HashSet<String>();

    public static synchronized void configure(LoaderConfig config) throws LoaderException {
        sourceFolder = config.getDatasourceFolder();
        goodFolder = config.getGoodFolder();
        badFolder = config.getBadFolder();
        // A bad expression throws PatternSyntaxException here, not LoaderException.
        filter = Pattern.compile(config.getDatasourceFilter());
        for (String folder : new String[] { sourceFolder, goodFolder, badFolder }) {
            File dir = new File(folder);
            if (!dir.isDirectory()) {
                if (!dir.mkdirs()) {
                    throw new LoaderException(ExceptionCode.LOADER_NO_DATA_SOURCE, folder);
                }
                logger.info(InfoCode.LOADER_CREATED_FOLDER, folder);
            }
        }
        // Files locked before reconfiguring keep their INUSE names on disk and are no longer
        // counted.
        inUse.clear();
        logger.info(InfoCode.FILEDISP_CONFIGURED, sourceFolder, goodFolder, badFolder, filter);
    }

    /** Locks the oldest waiting file and returns its INUSE path, or null when none waits. */
    public static synchronized String lockNextFile() {
        File[] files = new File(sourceFolder).listFiles(new FileFilter() {
            public boolean accept(File file) {
                // matches() needs the whole name to fit the filter. INUSE files are skipped, so a
                // file is never handed out twice.
                return file.isFile() && !file.getName().startsWith(INUSE) && filter.matcher(file.getName()).matches();
            }
        });
        // listFiles returns null when the folder is missing or cannot be read.
        if (files == null) {
            return null;
        }
        // each file's time read once: a file still being written must not change it during the sort
        final Map<File, Long> modified = new HashMap<File, Long>();
        for (File file : files) {
            modified.put(file, file.lastModified());
        }
        Arrays.sort(files, new Comparator<File>() {
            public int compare(File a, File b) {
                // Arrays.sort on objects is stable, so files with equal times keep the order
                // listFiles gave.
                return modified.get(a).compareTo(modified.get(b));
            }
        });
        for (File file : files) {
            File locked = new File(file.getParentFile(), INUSE + file.getName());
            // The rename is the lock. If it fails, for example because another loader took the
            // file first, the next oldest file is tried.
            if (file.renameTo(locked)) {
                inUse.add(locked.getPath());
                logger.info(InfoCode.FILE_STARTED, file.getName());
                return locked.getPath();
            }
            logger.error(new LoaderException(ExceptionCode.LOADER_DS_LOCK_FAILED, file.getPath()));
        }
        return null;
    }

    /** The number of files handed out and not released yet. */
    public static synchronized int getInUseCount() {
        return inUse.size();
    }

    /**
     * Moves a loaded file to the good or the bad folder.
     *
     * @return the length of the file
     */
    public long releaseFile(String fileName, boolean good) {
        // The instance methods only use static state, so any instance releases files for all of
        // them.
        return move(fileName, good ? goodFolder : badFolder, true);
    }

    /**
     * Gives a file back to the source folder, to be loaded again.
     *
     * @return the length of the file
     */
    public long releaseFileToSource(String fileName) {
        return move(fileName, sourceFolder, false);
    }

    private static synchronized long move(String fileName, String folder, boolean prefixIfTaken) {
        File file = new File(fileName);
        // The length is read before the move. File.length gives 0 for a missing file.
        long length = file.length();
        String name = file.getName().startsWith(INUSE) ? file.getName().substring(INUSE.length()) : file.getName();
        File target = new File(folder, name);
        // Files returned to the source folder get no prefix.
        if (prefixIfTaken && target.exists()) {
            target = new File(folder, Formatter.getRenamePrefix() + name);
        }
        // On failure the file keeps its INUSE name, so lockNextFile skips it, but it is still
        // dropped from inUse below.
        if (!file.renameTo(target)) {
            logger.error(new LoaderException(ExceptionCode.LOADER_DS_MOVE_FAILED, fileName, folder));
        }
        inUse.remove(fileName);
        return length;
    }
}
