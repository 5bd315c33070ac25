package com.ibm.tivoli.tnpmw.loader.handler;

import com.ibm.tivoli.tnpmw.loader.cache.nc.NcCacheFactory;
import com.ibm.tivoli.tnpmw.loader.cache.nc.local.LocalCache;
import com.ibm.tivoli.tnpmw.loader.cache.nc.local.LocalCachePool;
import com.ibm.tivoli.tnpmw.loader.log.ExceptionCode;
import com.ibm.tivoli.tnpmw.loader.log.LoaderException;
import com.ibm.tivoli.tnpmw.loader.log.LoaderLogger;
import com.ibm.tivoli.tnpmw.loader.util.Profiler;

import java.util.HashMap;

/**
 * Synchronizes a file's data with the loader's local NC cache and triggers a reparse when the
 * cache is not yet consistent.
 */
public class NcHandler extends AbstractHandler {
	protected static final LoaderLogger logger = LoaderLogger.getLogger(NcHandler.class);
	public static final String PRF_PROCESS = "4 NcHandler execute";
	/**
	 * Reparse attempts per file name; shared by all threads and guarded by its own lock, and entries are
	 * removed once a file stops reparsing.
	 */
	public static final HashMap<String, Integer> reparsingHostory = new HashMap<String, Integer>();
	
	/**
	 * 1. Synchronize the file data with the local NC cache of the loader
	 * 2. Reparse the file if the synchronization has to be repeated, otherwise call the next handler
	 */
	@Override
	public void execute() {
		boolean result = false;
		boolean reparseRequired = false;
		int reparsingCount = 0;
		logger.debug("NcHandler started");
		
		// An empty file skips synchronization, so result stays false for the next handler.
		if (fileData.getDimension() > 0) {
			try {
				Profiler.startTask(PRF_PROCESS, taskId);
				
				LocalCache ncLocalCache = LocalCachePool.getInstance(loaderName);					
				ncLocalCache.synchronize(fileData);
				result = true; 
			} catch (LoaderException e) {
				if (e.getCode() == ExceptionCode.NC_CACHE_LOOKUP_ASYNC || e.getCode() == ExceptionCode.NC_CACHE_SYNC_LIMIT) {
					synchronized (NcHandler.reparsingHostory) {
						Integer cachedCount = NcHandler.reparsingHostory.get(fileData.getName());
						// The first retryable failure counts as 1; the 100th stored attempt stops
						// reparsing and records the exception on the file.
						reparsingCount = (cachedCount == null)? 1: cachedCount.intValue();
						//reparse only while the number of attempts for this file stays below the limit
						if (reparsingCount < 100) {
							reparseRequired = true;
							NcHandler.reparsingHostory.put(fileData.getName(), ++reparsingCount);
						}
					}
					logger.debug(e.getMessage());
				} else {
					// Non-retryable errors are logged here and, since no reparse is set, logged
					// again below.
					logger.error(e);
				}
				if (!reparseRequired) {
					logger.error(e);
					fileData.addException(e);
				}
			} finally {
				Profiler.stopTask(PRF_PROCESS, taskId);
			}
		}
		
		if (reparseRequired) {
			// Reparse runs in place of the next handler; this chain stops here and the new stream
			// processor carries the file onward.
			ReParseHandler nextHandler = new ReParseHandler();
			nextHandler.setData(loaderName, this.fileData);
			nextHandler.execute();
		} else {
			synchronized (NcHandler.reparsingHostory) {
				NcHandler.reparsingHostory.remove(fileData.getName());
			}
			callNextHandler(result);
		}
	}
	
	/**
	 * shuts down the NC cache factory
	 */
	@Override
	public void finalizeBeforeShutdown() {
		super.finalizeBeforeShutdown();
		NcCacheFactory.shutdown();
	}
}
