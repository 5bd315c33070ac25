package com.ibm.tivoli.tnpmw.loader.log;

import com.renlalio.metrica.alarms.alarmservice.server.Alarm;
import com.ibm.tivoli.tnpmw.loader.cache.alarm.AlarmCacheFactory;
import com.ibm.tivoli.tnpmw.loader.cache.alarm.LoaderAlarmCache;
import com.ibm.tivoli.tnpmw.loader.cache.nc.MasterCacheRequest;
import com.ibm.tivoli.tnpmw.loader.cache.nc.MasterCacheResponse;
import com.ibm.tivoli.tnpmw.loader.cache.nc.local.LocalCache;
import com.ibm.tivoli.tnpmw.loader.cache.nc.local.LocalCachePool;
import com.ibm.tivoli.tnpmw.loader.config.LoaderConfig;
import com.ibm.tivoli.tnpmw.loader.model.data.AlarmData;
import com.ibm.tivoli.tnpmw.loader.model.data.FileData;

import java.util.ArrayList;

import org.apache.log4j.Logger;

/**
 * Public class exporting special debugging help methods.
 * The purpose of the class is to provide additional information for debugging in special cases
 * and not have unnecessary code usually not used as a part of the application.
 *
 */
public class UsefulDebug {
	
	/** dedicated logger to print out requests and responses between handlers and master cache */
	static Logger sqlLogger = Logger.getLogger("jdbc.sqlonly");
	/** singleton instance of the class */
	static UsefulDebug instance = new UsefulDebug();
	
	/**
	 * Specifies which handler has been reported last. 
	 */
	String handlerFinished = ""; 
	
	/**
	 * Raw data file data structure which is being prodcessed when the requests are added.
	 * It is used to determine the file data.
	 */
	FileData fileData = null; 
	
	/**
	 * Set by configure for the loader name; null until configure is called.
	 */
	LocalCache localCache = null;
	LoaderAlarmCache alarmCache = null; 
	
	/**
	 * List of master cache requests. 
	 */
	ArrayList<MasterCacheRequest> masterRequests =
		new ArrayList<MasterCacheRequest>();

	/**
	 * List of master cache responses.
	 */
	ArrayList<MasterCacheResponse> masterResponses =
		new ArrayList<MasterCacheResponse>();

	/**
	 * List of massaged data sent to alarm cache. 
	 */
	AlarmData[] dataToAlarmCache = null;
	
	
	/**
	 * Grows with every call to addAlarmServiceMessages and is never cleared in this class.
	 */
	ArrayList<Alarm> dataToAlarmServer = new ArrayList<Alarm>();
	
	/**
	 * Single method used to configure the class.
	 * @param config Loader configuration.
	 * @throws LoaderException If the configuration is missing.
	 */
	public static void configure(LoaderConfig config) throws LoaderException {
		// A null config is rejected before the singleton's cache references are touched.
		if (config == null) {
			throw new LoaderException(ExceptionCode.INVALID_CONFIG);
		}
		instance.localCache = LocalCachePool.getInstance(config.getLoaderName());
		instance.alarmCache = AlarmCacheFactory.getInstance(config);
	}
	
	/**
	 * Add request to master cache to a list of requests.
	 * @param request Master cache request which is saved.
	 */
	public static void addRequest(MasterCacheRequest request) {
		// Requests and responses are appended without any limit or synchronization, so the lists
		// hold every request for the whole life of the process.
		instance.masterRequests.add(request);
	}
	
	/**
	 * Add response from master cache to a list of responses.
	 * @param response Master cache response which is saved.
	 */
	public static void addResponse(MasterCacheResponse response) {
		instance.masterResponses.add(response);
	}
	
	/**
	 * Add data which is sent to alarm cache. This class keeps only one such data.
	 * @param dataToAlarmCache Alarm data to be deployed to cache.
	 */
	public static void addAlarmData(AlarmData[] dataToAlarmCache) {
		// Replaces the previous array, so only the most recent batch is kept.
		instance.dataToAlarmCache = dataToAlarmCache;
	}

	/**
	 * Add data which is sent to alarm server.
	 * @param alarmsToSend Alarms sent to the alarm server.
	 */
	public static void addAlarmServiceMessages(ArrayList<Alarm> alarmsToSend) {
		// A null list would throw here, because addAll dereferences it.
		instance.dataToAlarmServer.addAll(alarmsToSend);
	}

	
	/**
	 * Print message about starting to process a handler.
	 * @param fileData Raw data file information which is currently being processed.
	 * @param handlerStarted Name of the handler.
	 */
	public static void handlerStarted(FileData fileData, String handlerStarted) {
		// Output goes to the jdbc.sqlonly logger, so handler boundaries appear among the SQL
		// lines.
		sqlLogger.info("\n\nStarted Handler " + handlerStarted);
		instance.fileData = fileData;
		// The handlerFinished field records the most recent handler, whether it started or
		// finished.
		instance.handlerFinished = handlerStarted;
	}
	
	/**
	 * Print message about finishing a handler.
	 * @param fileData Raw data file information which is currently being processed.
	 * @param handlerFinished Handler which has been finished.
	 */
	public static void handlerFinished(FileData fileData, String handlerFinished) {
		sqlLogger.info("\n\nFinished Handler " + handlerFinished);
		instance.fileData = fileData;
		instance.handlerFinished = handlerFinished;
	}
}
