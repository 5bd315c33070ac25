/*
 * Keeps parsed report data in one cache shared by the whole web application, stored as a
 * servlet-context attribute and bounded by an estimated byte size. getCache creates the shared
 * instance on first use and then derives the limits from the JVM's maximum memory and ReportProps
 * settings. get looks a report up by file name, reserving an empty entry first. When that entry
 * has no data, get parses the file under the entry's lock and re-inserts it through update, so put
 * can evict earlier entries until it fits. All instances read one static map, which each
 * constructor call replaces with a new empty one.
 */
package com.jalnorex.prospect.web.reportviewer.helper;

import com.jalnorex.common.util.ReportProps;
import com.jalnorex.prospect.web.common.exception.ForwardRuntimeException;
import com.jalnorex.prospect.web.reportviewer.data.DataParser;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.servlet.ServletContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 *  Application-wide cache of parsed report data, bounded by a maximum cache size.
 */
public class ReportViewerDataCache {
    private final static Log log = LogFactory.getLog(ReportViewerDataCache.class);

    private static Map _cache;


    /**
     * These are the limits used until initializeCache runs. The cache limit keeps this value when
     * memory is too small, but the report limit is always recomputed from the cache limit.
     */
    private static long _maxCacheSize           = 30l * 1024l * 1024l;
    private static long _maxReportSize          = 15l * 1024l * 1024l;

    // Bytes.
    private static long _reservedSystemMemory       = ReportProps.getReservedSystemMemory();
    // The ratio of report in memory vs report in zip file.
    private static int _fileMemoryRatio             = ReportProps.getFileMemoryRatio();
    // The percentage of max memory available for report viewer cache storage.
    private static int _maxCacheSizePercentage      = ReportProps.getMaxCacheSizePercentage();
    // The percentage of max report result cache allowed for a single report result.
    private static int _maxReportSizePercentage     = ReportProps.getMaxReportResultPercentage();
    /**
     * True when the reportViewer.skipSizeCheck system property exists with any value, read once at
     * class load. parseFile then ignores the report size limit.
     */
    private static final boolean  _skipSizeCheck = System.getProperty("reportViewer.skipSizeCheck") != null;


    /**
     * Replaces the static map with an empty SoftHashMap, so a second construction would drop every
     * cached report. getCache constructs an instance only when the context attribute is missing.
     */
    public ReportViewerDataCache()
    {
        _cache = new SoftHashMap(ReportViewerConst.INITIAL_CACHE_FILE_SIZE);
    }

    /**
     * Being static and synchronized, two first requests cannot both create and register an
     * instance. Limits are computed right after the new instance is stored; later calls return the
     * stored instance unchanged.
     */
    public static synchronized ReportViewerDataCache getCache(HttpServletRequest request)
    {
        ReportViewerDataCache appLevelCache   =(ReportViewerDataCache)(request.getSession().getServletContext().getAttribute(ReportViewerConst.REPORT_VIEWER_DATA_CACHE));

        if (null == appLevelCache)
        {
            appLevelCache = new ReportViewerDataCache();
            ServletContext context = request.getSession().getServletContext();
            context.setAttribute(ReportViewerConst.REPORT_VIEWER_DATA_CACHE, appLevelCache);
            initializeCache();
        }
        return appLevelCache;
    }

    /**
     * Charges the cache with cacheFile.getFileSize, which for parsed reports is the estimated
     * in-memory size. Example with a 30M limit and entries A 10M, B 10M, C 5M in key-set order: a
     * 12M file needs 37M, dropping A leaves 27M, so only A is removed and 27M is logged as the new
     * size.
     */
    public synchronized void put(String key, CacheFile cacheFile)
    {
        // If the file is already in cache, keep the old file.
        if (!_cache.containsKey(key))
        {
            // Check maximum cache size.
            if (cacheFile.getFileSize() > _maxCacheSize)
            {
                // Do nothing if the file is really big.
                return;
            }
            else
            {
                long currentCacheSize = getCurrentCacheSize();
                long needCacheSize    = cacheFile.getFileSize() + currentCacheSize;

                // Need more room?
                if (needCacheSize > _maxCacheSize)
                {
                    // Keys are collected, and removed only after iteration ends, so the map is not
                    // changed while its key set is being iterated.
                    List list            = new ArrayList();
                    Iterator iter        = _cache.keySet().iterator();

                    while (iter.hasNext())
                    {
                        String savedKey = (String)iter.next();
                        CacheFile savedCacheFile = (CacheFile)_cache.get(savedKey);
                        needCacheSize -= savedCacheFile.getFileSize();
                        list.add(savedKey);

                        if (needCacheSize <= _maxCacheSize)
                        {
                            break;
                        }
                    }
                    int n = list.size();
                    for (int i=0; i<n; i++)
                    {
                        _cache.remove((String)list.get(i));
                        log.info(list.get(i) + " was removed from cache.");
                    }
                }
                _cache.put(key, cacheFile);
                log.info(key + " was put into cache. Cache size = " + needCacheSize + ",  number of files = " + _cache.size() + ".");
            }
        }
    }

    /**
     * Replaces the entry, or only removes it when cacheFile is null; the new entry goes through
     * put, so the size limit and eviction apply.
     */
    public synchronized void update(String key, CacheFile cacheFile)
    {
        _cache.remove(key);
        if (cacheFile != null)
        {
            put(key, cacheFile);
        }
    }

    public synchronized void remove(String key)
    {
        _cache.remove(key);
    }

    /**
     * Not synchronized itself. getAndReserve gives every caller for one name the same entry
     * object, and locking that object lets one thread parse while the others wait, then find the
     * data set. If parseFile throws, the reserved entry stays without data and the next get tries
     * again.
     */
    public CacheFile get(String fileName)
    {
        CacheFile file = getAndReserve(fileName);

        synchronized(file)
        {
            if (file.getReportData() == null)
            {
                CacheFile realFile = parseFile(fileName);
                file.setReportData(realFile.getReportData());
                file.setFileSize(realFile.getFileSize());
                // update removes and re-puts the entry so that put sees its real size. An entry
                // larger than the whole cache limit is left out of the map but still returned to
                // this caller.
                update(fileName, file);
                realFile = null;
            }
        }
        return file;
    }

    private synchronized CacheFile getAndReserve(String fileName)
    {
        CacheFile file = (CacheFile)_cache.get(fileName);
        // Only reserve virtual memory
        if (null == file)
        {
            file = new CacheFile();
            _cache.put(fileName, file);
        }
        return file;
    }

    private static void initializeCache()
    {
        initializeMaxCacheSize();
        initializeMaxReportSize();
    }

    private static void initializeMaxCacheSize()
    {
        long availableMemory = getAvailableMemory();

        // The available memory must be greater than the file memory ratio times the default cache size.
        if (availableMemory > _fileMemoryRatio * ReportViewerConst.REPORT_VIEWER_DATA_CACHE_SIZE)
        {
            // Example: with 2048M maximum memory, 512M reserved, a ratio of 10 and 50 percent,
            // available memory is 1536M. That is above the 300M threshold, so the limit becomes
            // 768M; at or below the threshold the 30M default stays.
            _maxCacheSize = (availableMemory * _maxCacheSizePercentage) / 100;
        }
        log.info("Maximum cache size is " + _maxCacheSize / ReportViewerConst.M_UNIT + " M.");
    }

    private static void initializeMaxReportSize()
    {
        // This must run after initializeMaxCacheSize, since it reads _maxCacheSize. With a 768M
        // cache and 20 percent, a report may use 153.6M in memory; divided by a ratio of 10, its
        // file may be at most about 15.36M.
        _maxReportSize = (_maxCacheSize * _maxReportSizePercentage) / 100/ _fileMemoryRatio;
        log.info("Maximum report size is " + _maxReportSize / ReportViewerConst.M_UNIT + " M.");
    }

    private static long getAvailableMemory()
    {
        long maxMemory = Runtime.getRuntime().maxMemory();
        log.info("Maximum memory size is " + maxMemory / ReportViewerConst.M_UNIT + " M.");
        return (maxMemory - _reservedSystemMemory);
    }

    /**
     * Sums every entry on each call, so the cost grows with the number of cached reports.
     */
    public synchronized long getCurrentCacheSize()
    {
        long currentCacheSize = 0;

        Iterator iter = _cache.keySet().iterator();

        while (iter.hasNext())
        {
            String savedKey = (String)iter.next();
            CacheFile savedCacheFile = (CacheFile)_cache.get(savedKey);
            currentCacheSize += savedCacheFile.getFileSize();
        }
        return currentCacheSize;
    }

    public long getMaxReportSize()
    {
        return _maxReportSize;
    }

    public int getFileMemoryRatio()
    {
        return _fileMemoryRatio;
    }


    /**
     * ZipEntry.getSize gives the uncompressed size, or -1 when it is unknown. When that value is
     * not positive, or opening the zip fails, the compressed length times 10 is used instead, so a
     * 2M zip counts as 20M.
     */
    private long getFileSize(String fileName)
    {
        // For a zip file use the uncompressed size of the first entry
        if(fileName.endsWith(".zip") || fileName.endsWith(".ZIP")) {
            long size = -1;
            File file = new File(fileName);
            try (ZipFile zipFile = new ZipFile(file)) {
                for (Enumeration e = zipFile.entries(); e.hasMoreElements(); ) {
                    final ZipEntry entry = (ZipEntry) e.nextElement();
                    size = entry.getSize();
                    // only read the first entry
                    break;
                }
                if(size > 0)    return size;
            } catch( Exception e) {

            }
            size = file.length();
            // Size unknown: assume a compression ratio of 10.
            return size * 10 ;
        }
        else {
            return new File(fileName).length();
        }
    }

    private CacheFile parseFile(String fileName)
    {
        CacheFile file = null;
        long fileSize = getFileSize(fileName);
    	// The limit applies to the size from getFileSize. The cache is then charged that size
    	// times the file memory ratio, so a 4M report with a ratio of 10 counts as 40M.
    	if(!_skipSizeCheck && fileSize > getMaxReportSize()) {
            throw new ForwardRuntimeException("reportViewer.error.bigreports",
                                                new String[]{Long.toString(fileSize),Long.toString(getMaxReportSize())} );
    	} else {
            DataParser dp = new DataParser();
            dp.parseReport(fileName);
            file = new CacheFile(dp.getReportData(), fileSize * getFileMemoryRatio());
    	}
        return file;
    }

}
