/*
 * Keeps a loader's in-memory copy of NC tables and keeps it in step with a master cache. lookup
 * answers field lookups from the cached tables and records, per thread, the row ids it could not
 * find. synchronize runs rounds of buildRequest, a call to the master cache and applyResponse.
 * buildRequest diffs a file's NC rows against the cache and adds the pending lookup ids;
 * applyResponse merges the returned rows and versions into the cache. The rounds end when the
 * master answers OK and nothing is left over. configure must run first, since it supplies the
 * loader name, batch size and error policy used by every round.
 */
package com.ibm.tivoli.tnpmw.loader.cache.nc.local;

import com.ibm.tivoli.tnpmw.loader.cache.nc.BlockDiff;
import com.ibm.tivoli.tnpmw.loader.cache.nc.MasterCache;
import com.ibm.tivoli.tnpmw.loader.cache.nc.MasterCacheRequest;
import com.ibm.tivoli.tnpmw.loader.cache.nc.MasterCacheResponse;
import com.ibm.tivoli.tnpmw.loader.cache.nc.NcCacheFactory;
import com.ibm.tivoli.tnpmw.loader.cache.nc.RehomingScenario;
import com.ibm.tivoli.tnpmw.loader.cache.nc.RowDiff;
import com.ibm.tivoli.tnpmw.loader.cache.nc.TableLookupInfo;
import com.ibm.tivoli.tnpmw.loader.cache.nc.master.rmi.NCCacheRemote;
import com.ibm.tivoli.tnpmw.loader.config.ErrorHandlingPolicy;
import com.ibm.tivoli.tnpmw.loader.config.LoaderConfig;
import com.ibm.tivoli.tnpmw.loader.log.ExceptionCode;
import com.ibm.tivoli.tnpmw.loader.log.LoaderException;
import com.ibm.tivoli.tnpmw.loader.log.LoaderLogger;
import com.ibm.tivoli.tnpmw.loader.model.data.BlockData;
import com.ibm.tivoli.tnpmw.loader.model.data.FileData;
import com.ibm.tivoli.tnpmw.loader.model.data.TableData;
import com.ibm.tivoli.tnpmw.loader.model.loadmap.LoadMapBlock;
import com.ibm.tivoli.tnpmw.loader.model.loadmap.LoadMapBlockPool;
import com.ibm.tivoli.tnpmw.loader.model.metadata.ModelPool;
import com.ibm.tivoli.tnpmw.loader.model.metadata.NcModel;
import com.ibm.tivoli.tnpmw.loader.model.metadata.TableModel;
import com.ibm.tivoli.tnpmw.loader.model.metadata.TrafficModel;
import com.ibm.tivoli.tnpmw.loader.util.Profiler;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class LocalCache {
	
	static final LoaderLogger logger = LoaderLogger.getLogger(LocalCache.class);	
	/**
	 * Profiler task name; synchronize starts and stops it once per call, keyed by the file's task
	 * id.
	 */
	public static final String PRF_SYNC = "5 LocalCache synch";
	
	/**
	 * Table name to cached rows. Entries are created in applyResponse when the master returns rows
	 * for a table not yet held, and are dropped only when resetModels fails for them.
	 */
	private HashMap<String, CachedTable> cachedTables = new HashMap<String, CachedTable>();
	
	/**
	 * Thread id to table name to ids that missed the cache. lookup fills it, buildRequest copies
	 * the entry of threadId into each request, and applyResponse removes that entry once the
	 * master has answered.
	 */
	private HashMap<Long, HashMap<String, TableLookupInfo>> lookups = new HashMap<Long, HashMap<String, TableLookupInfo>>();
	/**
	 * Set in synchronize after buildRequest has run, so buildRequest's type check sees the master
	 * from the previous round, or null on the very first one.
	 */
	private MasterCache masterCache = null;
	
	private String loaderName = null;
	/**
	 * Id of the thread that built this instance, not of the caller. buildRequest and applyResponse
	 * use it, while lookup keys its records by its own threadId parameter.
	 */
	private long threadId = Thread.currentThread().getId();

	/**
	 * Stays 0 until configure runs. It caps the diff rows per request and sizes every
	 * TableLookupInfo.
	 */
	private int maxBatchSize = 0;
	private ErrorHandlingPolicy errorHandlingPolicy = null;
		
	/**
	 * Upper bound on the request/response rounds in one synchronize call; reaching it raises
	 * NC_CACHE_SYNC_LIMIT.
	 */
	public static final int MAX_LOOPS = 100;  

	private int vendorId;
	private int techId;

	/**
	 * Copies the loader settings into fields. A null config raises INVALID_CONFIG and leaves the
	 * earlier settings untouched.
	 */
	public synchronized void configure(LoaderConfig config) throws LoaderException {
		
		if (config == null)
			throw new LoaderException(ExceptionCode.INVALID_CONFIG);
					
		loaderName = config.getLoaderName();
		
		maxBatchSize = config.getMaxBatchSize();
		
		errorHandlingPolicy = config.getErrorHandlingPolicy();
		
		vendorId = config.getVendorId();
		techId = config.getTechnologyId();
		
		if (logger.isDebugEnabled()) {
			String debugMsg = "LocalCache configured for ";
			debugMsg = debugMsg + " loaderName[" + loaderName + "]";
			debugMsg = debugMsg + " maxBatchSize[" + maxBatchSize + "]";
			debugMsg = debugMsg + " errorHandlingPolicy[" + errorHandlingPolicy + "]";
			logger.debug(debugMsg);
		}

	}
	 
	/**
	 * Returns the cached field value, or null when rowId is null, the table is not cached, or the
	 * row has no value for that timestamp. A null rowId returns before anything is recorded. Every
	 * other call registers the table for this thread, so its version goes out with the next
	 * request.
	 */
	public synchronized Object lookup(long threadId, String tableName, String fieldName, String rowId, long timestamp) throws Exception {		
				
		if (rowId == null)
			return null;
				
		// Table names are upper-cased only here. getNcId, getVersion and the count methods use the
		// name exactly as given.
		String normalizedName = tableName.toUpperCase();
		CachedTable tableData = cachedTables.get(normalizedName);
		
		Object result = null;
		if (tableData != null)
			result = tableData.lookup(rowId, timestamp, fieldName);

		
		if (logger.isDebugEnabled()) {
			
			String debugMsg = "lookup for thread [" + threadId + "]";
			debugMsg = debugMsg + " tableName[" + tableName + "]";
			debugMsg = debugMsg + " fieldName[" + fieldName + "]";			
			debugMsg = debugMsg + " rowId["   + rowId + "]";
			debugMsg = debugMsg + " timestamp[" + timestamp + "]";
			debugMsg = debugMsg + " result[" + result + "]";
			logger.debug(debugMsg);

		}
		HashMap<String, TableLookupInfo> threadLookups =  lookups.get(threadId);
		if (threadLookups == null) {
			threadLookups = new HashMap<String, TableLookupInfo>();
			lookups.put(threadId, threadLookups);
		}
		
		// An id is queued for the master only when the value is null and the key itself is
		// unknown. For example, with no cached table it is queued; when findKey finds the row but
		// the field is null, it is not queued.
		boolean registerLookup = (result == null);
		if (registerLookup)
			registerLookup = (tableData == null || tableData.findKey(rowId, timestamp) == null);
		
		registerLookup(threadLookups, normalizedName, rowId, timestamp, registerLookup);
 
		return result;		
	}
	
	/**
	 * Returns the number of rounds used. Each round rebuilds the request, because applyResponse
	 * changes the cache that buildRequest diffs against.
	 */
	@SuppressWarnings("rawtypes")
	public synchronized int synchronize(FileData fileData) throws LoaderException {
		
		int loaderTaskId = fileData.getTaskId();

		String debugMsg = "";
		if (logger.isDebugEnabled()) {
			debugMsg = "synchronize started for ";
			debugMsg = debugMsg + " thread [" + threadId + "]";
			debugMsg = debugMsg + " file ["   + fileData.getName() + "]";
			logger.debug(debugMsg);
		}
		
		Profiler.startTask(PRF_SYNC, loaderTaskId);
		MasterCacheRequest request = null;
		MasterCacheResponse response = null;				
		LoaderException lookupsChangedException = null;
		
		int noOfLoops = 0;
		try {
			
			// The increment is postfix, so a round count that runs out leaves noOfLoops at 101,
			// and the check after the loop then throws.
			while (noOfLoops++ < MAX_LOOPS) {
				
				request  = buildRequest(fileData);
				request.logInfo();
				
				// The master cache is fetched again each round with false; the RemoteException
				// handler below calls the factory with true.
				masterCache = NcCacheFactory.getMasterCache(loaderName, false);
				
				response = masterCache.processRequest(request);
				
				response.logInfo();
					
				try {
					// A LoaderException from applyResponse, such as NC_CACHE_LOOKUP_ASYNC, does
					// not stop the rounds. It is held and thrown after the loop, and a later one
					// replaces an earlier one.
					applyResponse(fileData, response);
				} catch (LoaderException e) {
					lookupsChangedException = e;
				}
				
				MasterCacheResponse.ReturnCode returnCode = response.getCode(); 
				
				if (logger.isDebugEnabled()) {
					debugMsg = "loop [" + noOfLoops + "]";
					debugMsg = debugMsg + " returnCode [" + (returnCode)+ "]";					
					logger.debug(debugMsg);
				}
				
				// Under FILE_MODE a FAIL ends the rounds at once. Under any other policy the loop
				// keeps retrying until the round limit.
				if (returnCode == MasterCacheResponse.ReturnCode.FAIL && (errorHandlingPolicy == ErrorHandlingPolicy.FILE_MODE))
					break;

				// Success needs both OK and no rows held back by buildRequest. Only then are the
				// traffic rows' NC ids filled in from the updated cache.
				if (returnCode == MasterCacheResponse.ReturnCode.OK && !request.isMoDataToSync()) {
					if (request.hasLookupIds())
						refreshNcIds(fileData);					
					break;
				} else {
					// Duplicates are merged when the master reports them, and in any case from the
					// fourth round on.
					if (returnCode == MasterCacheResponse.ReturnCode.DUPL_FOUND || noOfLoops >=4 ) 
						fileData.mergeDuplicates(true);
				}
			}
			
			if (lookupsChangedException != null)
				throw lookupsChangedException;
	
			if (noOfLoops >= MAX_LOOPS)
				throw new LoaderException(ExceptionCode.NC_CACHE_SYNC_LIMIT);
						
			return noOfLoops;
			
		} catch (RemoteException e) {
			LoaderException lE = new LoaderException(ExceptionCode.MASTER_CONNECTION_FAILED, e, new Object[0]);
			logger.error(lE);			
			masterCache = NcCacheFactory.getMasterCache(loaderName, true);
			throw lE;
			
		} finally {
			// Runs on every exit, so the profiler task is always closed and its duration can be
			// read for the debug log.
			Profiler.stopTask(PRF_SYNC, loaderTaskId);
			if (logger.isDebugEnabled()) {
				
				debugMsg = "synchronize finished for ";
				debugMsg = debugMsg + " thread [" + threadId + "]";
				debugMsg = debugMsg + " file ["   + fileData.getName() + "]";
				debugMsg = debugMsg + " no of loops [" + noOfLoops + "]";				
				logger.debug(debugMsg);			
				boolean result = (lookupsChangedException == null) && (noOfLoops < MAX_LOOPS);				
				long dt = Profiler.getTaskDuration(PRF_SYNC, loaderTaskId);				
				debugMsg = "synchronize result [" + result + "]";
				debugMsg = debugMsg + " duration [" + dt + "]";
				logger.debug(debugMsg);			
				
			}
		}
		
	}

	/**
	 * Creates the table entry, carrying its current cached version, even when storeId is false.
	 * The master therefore learns the version of every table that was touched, and gets an id only
	 * when one is missing.
	 */
	private synchronized void registerLookup(HashMap<String, TableLookupInfo> lookupRegistry, String tableName, String rowId, long timestamp, boolean storeId) {

		TableLookupInfo tableLookups = lookupRegistry.get(tableName); 		
		if (tableLookups == null) {
			tableLookups = new TableLookupInfo(maxBatchSize, getVersion(tableName));
			lookupRegistry.put(tableName, tableLookups);
		}   		
		
		if (storeId)
			tableLookups.addLookupId(timestamp, rowId);
	}
	
	/**
	 * For every block without exceptions, each non-NC row gets its parent's NC id, found by the
	 * parent key and the row timestamp. Non-NC rows are assumed to have a TrafficModel. A parent
	 * still missing after a successful round raises NC_CACHE_NCID_NOT_FOUND.
	 */
	private void refreshNcIds(FileData fileData) throws LoaderException {
		
		int noOfBlocks = fileData.getDimension();		
		BlockData blockData = null;
		for (int i = 0; i < noOfBlocks; i++) {
			blockData = (BlockData) fileData.getEntry(i);
			if (!blockData.hasExceptions()) {
				int noOfTables = blockData.getDimension();	
				TableData nextRow = null;
				for (int j = 0; j < noOfTables; j++) {
					nextRow = (TableData) blockData.getEntry(j);
					if (nextRow == null || nextRow.isNc())
						continue;
					Object[] rowData  = nextRow.getData();
					if (rowData == null)
							continue;
					TableModel model = nextRow.getModel();
					// The timestamp column must hold a Number; its long value selects the cached
					// row version.
					long rowTs = ((Number)rowData[model.getTsIndex()]).longValue();
					TrafficModel tmodel = (TrafficModel)model;
					String parentId = (String)rowData[tmodel.getParentPkIndex()];
					String parentName = tmodel.getParentTableName();
					Integer ncId = getNcId(parentName, parentId, rowTs);
					if (ncId == null) {
 						throw new LoaderException(ExceptionCode.NC_CACHE_NCID_NOT_FOUND, parentName, parentId, rowTs);
					}
					rowData[model.getNcIdIndex()] = ncId;
						
				}
			}
		}
		
	}

	/**
	 * Returns null when the table is not cached or has no NC id for that row and time.
	 */
	private Integer getNcId(String tableName, String rowId, long timestamp) throws LoaderException {
		
		CachedTable tableData = cachedTables.get(tableName);
		Integer result = null;
		if (tableData != null)
			result = tableData.getNcId(rowId, timestamp);
		
		if (logger.isDebugEnabled()) {
			
			String debugMsg = "NC ID lookup for thread [" + threadId + "]";
			debugMsg = debugMsg + " tableName[" + tableName + "]";
			debugMsg = debugMsg + " rowId["   + rowId + "]";
			debugMsg = debugMsg + " timestamp[" + timestamp + "]";
			debugMsg = debugMsg + " result[" + result + "]";
			logger.debug(debugMsg);

		}
		
		return result;
		
	}

	/**
	 * Uncached tables report version 0.
	 */
	private int getVersion(String tableName) {
		CachedTable tableData = cachedTables.get(tableName);
		return tableData == null ? 0: tableData.getVersion();
	}

	/**
	 * An uncached table makes the whole row a RowDiff. A cached table delegates, and buildRequest
	 * treats a null result as no difference.
	 */
	private RowDiff checkDifference(String tableName, Object[] rowData) throws LoaderException {
		
		CachedTable tableData = cachedTables.get(tableName);
		return tableData == null ? new RowDiff(tableName, rowData): tableData.checkDifference(rowData);
	}

	@SuppressWarnings("rawtypes")
	private MasterCacheRequest buildRequest(FileData fileData) throws LoaderException {
		
		int noOfBlocks = fileData.getDimension();		
		MasterCacheRequest request = new MasterCacheRequest(loaderName, fileData.getTaskId(), fileData.getParentName(), fileData.getName(), noOfBlocks);				
		
		HashMap<String, TableLookupInfo> fileLookups = new HashMap<String, TableLookupInfo>();
		// Every NC_ leaf table gets an entry up front, so its version is sent even when no ids are
		// requested.
		ArrayList<String> ncNames = fileData.getLeafNames("NC_");
		int noOfNcTables = ncNames.size();
		String tableName = null;
		for (int i = 0; i < noOfNcTables; i++) {
			tableName = ncNames.get(i);
			fileLookups.put(tableName, new TableLookupInfo(maxBatchSize, getVersion(tableName)));
		}		
		
		HashMap<String, TableLookupInfo> threadLookups = lookups.get(threadId); 
		if (threadLookups != null) {
			
			Set<Map.Entry<String, TableLookupInfo>> threadLookupsEntrySet = null; 
			
			threadLookupsEntrySet = threadLookups.entrySet();
	
			TableLookupInfo info = null;
			TableLookupInfo requestInfo = null;
			for (Map.Entry<String, TableLookupInfo> lookupEntry : threadLookupsEntrySet) {
				info = lookupEntry.getValue();
				if (!info.hasLookupIds())
					continue;
				tableName = lookupEntry.getKey();
				// Tables looked up earlier but not in this file get their own entry before their
				// ids are copied in.
				if (!ncNames.contains(tableName))
					fileLookups.put(tableName, new TableLookupInfo(maxBatchSize, getVersion(tableName)));
				requestInfo = fileLookups.get(tableName);
				Set<Map.Entry<Long, HashSet<String>>> lookupEntries = info.getLookupIds().entrySet();
				for (Map.Entry<Long, HashSet<String>> tsLookups: lookupEntries) {
					requestInfo.addLookupIds(tsLookups.getKey(), tsLookups.getValue());
				}
			}
		}
				
		RowDiff diff = null;
		BlockDiff blockDiff = null;
		BlockData blockData = null;
		int totalNoOfDiff = 0;
		long processingTS = 0;
		for (int i = 0; i < noOfBlocks; i++) {
			blockData = (BlockData) fileData.getEntry(i); 
			
			// Blocks that already carry exceptions are left out of the request, as they are in
			// refreshNcIds.
			if (blockData.hasExceptions())
					continue; // not process that block
			int noOfBlockDiffs = 0;
			int noOfTables = blockData.getDimension();
			blockDiff = new BlockDiff(blockData.getName(), noOfTables);
			TableData nextRow = null;
			for (int j = 0; j < noOfTables; j++) {
				nextRow = (TableData) blockData.getEntry(j);
				
				if (nextRow == null)
					continue; // not process not mapped tables
				tableName = nextRow.getName();				
				Object[] rowData  = nextRow.getData();
				if (rowData == null) {
					continue; 
				}
				
				TableModel model = nextRow.getModel();
				// Numeric ids become decimal strings, so Integer 42 turns into "42" and matches
				// string keys in the cache.
				if (rowData[model.getIdIndex()] instanceof Number)
					rowData[model.getIdIndex()] = "" + ((Number) rowData[model.getIdIndex()]).longValue();
				// An NC row without an id raises NC_CACHE_NCID_NOT_FOUND. FILE_MODE throws it;
				// other policies attach it to the block. A traffic row without an id is simply
				// passed over.
				if (rowData[model.getIdIndex()] == null ) {
					if (nextRow.isNc()) {
						LoaderException le = new LoaderException(ExceptionCode.NC_CACHE_NCID_NOT_FOUND, tableName, null, null);
						if (errorHandlingPolicy == ErrorHandlingPolicy.FILE_MODE)
							throw le;												
						blockData.addException(le);
					}
						rowData  = null;
				} else {
					String rowId = rowData[model.getIdIndex()].toString();
					long rowTs = ((Number)rowData[model.getTsIndex()]).longValue();

					if (nextRow.isNc()) {
						// The configured technology and vendor ids are written into each NC row
						// before the comparison, so the diff sees them.
						rowData[((NcModel)model).getTechIndex()] = techId;
						rowData[((NcModel)model).getVenIndex()] = vendorId;						
						try {
							// A failed comparison is attached to the block and logged as a
							// rehoming event instead of ending the build.
							diff = checkDifference(tableName, rowData);
						} catch (LoaderException e) {
							
							blockData.addException(e);
							logger.error(e);
							logger.logRehoming(e);
						}
						if (diff != null) {  
							// found possible differences
							if (logger.isInfoEnabled()) {
								String debugMsg = "LocalCache detected possible re-homing scenario :";
								debugMsg = debugMsg + diff.getReHomingInfo(((NcModel)model));
								logger.debug(debugMsg);
								logger.logRehoming(debugMsg, diff.getRehomingScenario());
							}

							// Only diffs sharing one timestamp go into a round. With diffs at
							// 1000, 1000 and 2000, the first two are sent; the third is skipped,
							// and the request is flagged so synchronize runs another round.
							if (totalNoOfDiff == 0) {
								//  First occurance of difference,
								//  Save ts of it as processingTS
								//  in this circle only processingTS record is processed
								processingTS = rowTs;
								if (logger.isDebugEnabled()) {
									String debugMsg = "";
									debugMsg = "in this circle only " ;
									debugMsg = debugMsg + processingTS;
									debugMsg = debugMsg + " will be processed" ; 
									logger.debug(debugMsg);
								}
							} else
								// differences for blocks with non equal timestamps
								if (processingTS != rowTs) {
									request.setMoDataToSync(true);
									if (logger.isDebugEnabled()) {
										String debugMsg = "";
										debugMsg = "found differences for blocks with non equal timestamps";
										debugMsg = debugMsg + "skip " + rowId + " with TS " + rowTs ; 
										logger.debug(debugMsg);
									}
									continue;
								}
							noOfBlockDiffs++;							
							blockDiff.setEntry(j, diff);
							// A new NC row registers its id so the master returns its full data.
							if (diff.getRehomingScenario() == RehomingScenario.NEW) {
								// new row: register its id so it is looked up from the master
								registerLookup(fileLookups, tableName, rowId, rowTs, true);
							}

						}
					} else {
						// The parent NC id is taken from the cache now; if it is missing, the id
						// is queued and the column holds null until refreshNcIds fills it.
						TrafficModel tmodel = (TrafficModel)model;
						String parentId = (String)rowData[tmodel.getParentPkIndex()];
						String parentName = tmodel.getParentTableName(); 
						Integer ncId = getNcId(parentName, parentId, rowTs);						
						registerLookup(fileLookups, parentName, parentId, rowTs, ncId == null);						
						rowData[model.getNcIdIndex()] = ncId;
					}
				}				
			} 
			// A block is added only when it had diffs, and totalNoOfDiff counts rows, not blocks.
			if (noOfBlockDiffs > 0) {
				request.setEntry(i, blockDiff);
				totalNoOfDiff = totalNoOfDiff + noOfBlockDiffs;
			}
			// Once the row total reaches maxBatchSize, the remaining blocks wait for a later
			// round. With 50, blocks of 30 and 25 diffs are both sent and the walk stops. With 0,
			// it stops after the first block not skipped.
			if (totalNoOfDiff >= maxBatchSize) {
				request.setMoDataToSync(true);
				break;
			}
		}
		
		request.setDiffCount(totalNoOfDiff);

		for(Map.Entry<String, TableLookupInfo> tableInfo : fileLookups.entrySet())
		{
			request.setTableInfo(tableInfo.getKey(), tableInfo.getValue());
		}
				
		// For a master that is not NCCacheRemote, the request is rebuilt with copied row arrays,
		// so the master does not hold the file's own arrays.
		if (!(this.masterCache instanceof NCCacheRemote)) {
			request = createCopy(request);
		}

		if (logger.isDebugEnabled()) {			
			String debugMsg = "";
			debugMsg = "request build for ";
			debugMsg = debugMsg + " thread [" + threadId + "]";
			debugMsg = debugMsg + " file ["   + fileData.getName() + "]\n";
			debugMsg = debugMsg + request.getDebugInfo();
			logger.debug(debugMsg);			
		}
		
		return request;
	}
	

	/**
	 * Attaches the master's block and file exceptions. A reply without diff only drops this
	 * thread's lookups and updates versions. A reply with diff merges rows into the cache, then
	 * throws NC_CACHE_LOOKUP_ASYNC if a table used for lookups by this file's blocks changed,
	 * since values read earlier may be out of date.
	 */
	private void applyResponse(FileData fileData, MasterCacheResponse response) throws LoaderException {
		
		if (logger.isDebugEnabled()) {			
			String debugMsg = "";
			debugMsg = "applyResponse ";				
			debugMsg = debugMsg + " thread [" + threadId + "]";
			debugMsg = debugMsg + " file ["   + fileData.getName() + "]\n";
			debugMsg = debugMsg + response.toString();
			logger.debug(debugMsg);
		}
		
		if (response.hasExceptions()) {
			int noOfBlocks = fileData.getDimension();		
			BlockData blockData = null;
			for (int i = 0; i < noOfBlocks; i++) {
				// Block exceptions are indexed by the block's position in the file.
				LoaderException blockException = response.getBlockException(i);
				if (blockException == null)
					continue;
				blockData = (BlockData) fileData.getEntry(i); 
				blockData.addException(blockException);
				if (logger.isDebugEnabled()) {			
					String debugMsg = "";
					debugMsg = "block exception, block " + i ;				
					debugMsg = debugMsg + " details: "   + blockException;
					logger.debug(debugMsg);
				}
			}
			LoaderException fileException = response.getFileException();
			if (fileException != null)  {
				fileData.addException(fileException);
				if (logger.isDebugEnabled()) {			
					String debugMsg = "";
					debugMsg = "file exception, details: "   + fileException;
					logger.debug(debugMsg);
				}
			}
		}
		
		if (!response.hasDiff()) {
			lookups.remove(threadId);
			
			Map.Entry<String, Integer> entry;
			Map<String, Integer> versions = response.getVersions();
			Iterator<Map.Entry<String, Integer>> it = versions.entrySet().iterator();
			while (it.hasNext()) {
					entry = it.next();
					// Versions for tables not held locally are ignored; no table is created from a
					// version alone.
					CachedTable tableData = cachedTables.get(entry.getKey());
					if (tableData != null)
							tableData.setVersion(entry.getValue());					
			}
			return;
		}
		
		HashMap<String, ArrayList<Object[]>> diff = response.getDiff();

		for (Map.Entry<String, ArrayList<Object[]>> entry : diff.entrySet()) {
				String tableName = entry.getKey();
				ArrayList<Object[]> tableDiff = entry.getValue();
				int noOfDiffRows = tableDiff.size();
				if (noOfDiffRows == 0)
					continue;
				
				Integer newVersion = response.getTableVersion(tableName);
				CachedTable tableData = cachedTables.get(tableName);
				if (tableData == null) {
					// The model comes from ModelPool by the table name as the master sent it, and
					// must be an NcModel.
					tableData = new CachedTable((NcModel) ModelPool.getModel(tableName));
					cachedTables.put(tableName, tableData);
				}
				tableData.synchronize(newVersion, tableDiff);
				
				// Runs once for each table that had rows, so the thread's pending lookups are
				// cleared whenever any table changed.
				lookups.remove(threadId);
		}

		int noOfBlocks = fileData.getDimension();		
		BlockData blockData = null;
		ArrayList<String> allLookupTables = new ArrayList<String>();
		String firstBlockName = null;
		for (int i = 0; i < noOfBlocks; i++) {
			blockData = (BlockData) fileData.getEntry(i);
			
			// Blocks named like the first one are skipped, because they share its lookup tables.
			// Other names are each read again, which can add a table more than once; a repeat only
			// repeats the check.
			if (i==0)
				firstBlockName = blockData.getName();
			else if (firstBlockName.equals(blockData.getName()))
				continue;

			LoadMapBlock block = LoadMapBlockPool.getInstance(blockData.getName());
			if (block == null)
				continue;
			
			ArrayList<String> blockLookupNames = block.getLookupTableNames();
			if (blockLookupNames == null)
				continue;
			
			allLookupTables.addAll(blockLookupNames);
		}
		
		int noOfTables = allLookupTables.size();
		String tableName = null;
		for (int i = 0; i < noOfTables; i++) {
			tableName = allLookupTables.get(i);
			// Any non-empty diff for a lookup table of this file throws, even though the cache
			// itself has already been updated.
			ArrayList<Object[]> tableDiff = response.getDiff().get(tableName);
			if (tableDiff != null && tableDiff.size() > 0)
				throw new LoaderException(ExceptionCode.NC_CACHE_LOOKUP_ASYNC, tableName);
		}
	}
	
	/**
	 * Returns 0 for an uncached table; the name is not upper-cased.
	 */
	public synchronized int getNoOfkeys(String tableName) {
		CachedTable tableData = cachedTables.get(tableName);
		return tableData == null ? 0: tableData.getNoOfkeys();		
	}

	/**
	 * Returns 0 for an uncached table; the name is not upper-cased.
	 */
	public synchronized int getNoOfElements(String tableName) {
		CachedTable tableData = cachedTables.get(tableName);
		return tableData == null ? 0: tableData.getNoOfElements();		
	}

	/**
	 * Returns null for an uncached table.
	 */
	public synchronized String getCachedKeys(String tableName) {
		CachedTable tableData = cachedTables.get(tableName);
		return tableData == null ? null: tableData.getCachedKeys();		
	}

	/**
	 * Copies a request for a local master. The task id becomes 0 and the parent name empty, while
	 * table info objects are reused as they are. Each RowDiff gets new arrays holding the same
	 * elements. The diff count set here counts copied blocks, whereas buildRequest counts rows.
	 */
	private MasterCacheRequest createCopy(MasterCacheRequest request) {

		MasterCacheRequest clonedRequest = new MasterCacheRequest(request.getLoaderName(), 0, "", request.getName(), request.getDimension());		
		Set<String> tableNames = request.getTableNames();        
		for(String tableName : tableNames)
		{
			clonedRequest.setTableInfo(tableName, request.getTableInfo(tableName));
		}        	
		
		int noOfBlocks = request.getDimension();    	
		int noOfDiffs = 0;

		for (int i = 0; i < noOfBlocks; i++) {
			
			BlockDiff blockDiff = (BlockDiff) request.getEntry(i);

			if (blockDiff == null)
				continue;

			int noOfTables = blockDiff.getDimension();
			BlockDiff clonedBlockDiff = new BlockDiff(blockDiff.getName(), blockDiff.getDimension());

			for (int j = 0; j < noOfTables; j++) {
				RowDiff tabDiff = (RowDiff) blockDiff.getEntry(j);
				if (tabDiff == null)
					continue;

				Object[] oldData = tabDiff.getCacheData();
				Object[] newData = tabDiff.getNewData();
				// Old data is null for rows the cache did not hold, so only new data is always
				// copied.
				Object[] oldDataCloned = (oldData == null) ? null: new Object[oldData.length];
				Object[] newDataCloned = new Object[newData.length];

				System.arraycopy(newData, 0, newDataCloned, 0, newData.length);
				if (oldData != null)
					System.arraycopy(oldData, 0, oldDataCloned, 0, oldData.length);

				RowDiff clonedTableDiff = new RowDiff(tabDiff.getName(), oldDataCloned, newDataCloned, tabDiff.getRehomingScenario());
				clonedTableDiff.setRehomeDebug(tabDiff.getRehomeDebug());
				clonedBlockDiff.setEntry(j, clonedTableDiff);        					

			}

			clonedRequest.setEntry(i, clonedBlockDiff);
			noOfDiffs++;        		        		

		}
		
		clonedRequest.setMoDataToSync(request.isMoDataToSync());
		// The time frame is copied from the request's getters so the copy spans the same window.
		clonedRequest.setTimeFrame(request.getMinStartTime(), request.getMaxEndTime());
		clonedRequest.setDiffCount(noOfDiffs);

		return clonedRequest;
	}

	/**
	 * Each cached table rebuilds its model. A table whose reset fails is logged and removed
	 * through the iterator, which avoids a ConcurrentModificationException while looping.
	 */
	public synchronized void resetModels() {
		Iterator<String> iter = cachedTables.keySet().iterator();
		while (iter.hasNext()) {
			String tableName = iter.next();
			try {
				CachedTable table = cachedTables.get(tableName);
				table.resetModel();
			} catch (LoaderException e) {
				
				logger.error(e);
				iter.remove();
				
			}
		}
	}

	/**
	 * Concatenates each cached table's text in name order. Unlike the other readers, this method
	 * is not synchronized.
	 */
	@Override
	public String toString() {
		
		ArrayList<String> sortedNames = new ArrayList<String>();
		sortedNames.addAll(cachedTables.keySet());
		Collections.sort(sortedNames);
		
		StringBuilder builder = new StringBuilder();
		
		int noOfKeys = sortedNames.size();
		String tableName = null;
		for (int i = 0; i < noOfKeys; i++) {
			
			tableName = sortedNames.get(i);
			builder.append(cachedTables.get(tableName).toString());
		}
		return builder.toString();
	}
	
}
