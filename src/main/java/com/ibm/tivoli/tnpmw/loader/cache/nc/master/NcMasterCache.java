package com.ibm.tivoli.tnpmw.loader.cache.nc.master;

import com.ibm.tivoli.tnpmw.loader.cache.nc.BlockDiff;
import com.ibm.tivoli.tnpmw.loader.cache.nc.MasterCache;
import com.ibm.tivoli.tnpmw.loader.cache.nc.MasterCacheRequest;
import com.ibm.tivoli.tnpmw.loader.cache.nc.MasterCacheResponse;
import com.ibm.tivoli.tnpmw.loader.cache.nc.RehomingScenario;
import com.ibm.tivoli.tnpmw.loader.cache.nc.RowDiff;
import com.ibm.tivoli.tnpmw.loader.config.ErrorHandlingPolicy;
import com.ibm.tivoli.tnpmw.loader.config.LoaderConfig;
import com.ibm.tivoli.tnpmw.loader.dao.NcDAO;
import com.ibm.tivoli.tnpmw.loader.dao.RereadDAO;
import com.ibm.tivoli.tnpmw.loader.log.ExceptionCode;
import com.ibm.tivoli.tnpmw.loader.log.InfoCode;
import com.ibm.tivoli.tnpmw.loader.log.LoaderException;
import com.ibm.tivoli.tnpmw.loader.log.LoaderLogger;
import com.ibm.tivoli.tnpmw.loader.model.metadata.ModelPool;
import com.ibm.tivoli.tnpmw.loader.model.metadata.NcModel;
import com.ibm.tivoli.tnpmw.loader.util.Profiler;

import java.rmi.RemoteException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class NcMasterCache implements MasterCache {

	public static final long DEFAULT_START_DATE;

	public static final long DEFAULT_END_DATE;

	/**
   * The request processing logger.
   */
	protected LoaderLogger logger = null;

	/**
	 * Cached table versions.
	 */
	protected HashMap<String, Integer> tableVersions = new HashMap<String, Integer>();

	/**
	 * Cached local loader configuration objects, mapped by loader names. Static
	 * map shared by all connections.
	 */
	protected final static HashMap<String, LoaderConfig> loaderConfigs;

	/**
	 * DBMS access routines.
	 */
	protected NcDAO ncDAO = new NcDAO();

	/**
	 * The configuration for the appropriate loader for this local cache.
	 */
	protected LoaderConfig currentConfig = null;

	/**
	 * Request object
	 */
	protected MasterCacheRequest request;

	/**
	 * Response of nc master
	 */
	protected MasterCacheResponse response;

	/**
	 * Accumulated changes for insert, table and data hash map
	 */
	protected HashMap<String, ArrayList<Object[]>> dataForInsert = new HashMap<String, ArrayList<Object[]>>();

	/**
	 * Accumulated changes for update, table and data hash map
	 */
	protected HashMap<String, ArrayList<Object[]>> dataForUpdate = new HashMap<String, ArrayList<Object[]>>();

	/**
	 * The start time of processing time of current diff
	 */
	protected long startTime;

	/**
	 * DBMS reread access routines.
	 */
	protected RereadDAO rereadDAO;

	/**
	 * The last time configuration changes were checked
	 */
	private long lastChecked = System.currentTimeMillis();

	/**
	 * Configuration of the NC master cache.
	 */
	protected LoaderConfig configuration = new LoaderConfig("nc_cache", null,
		null);

	static {
		// Calendar months start at 0, so 9 is October and 0 January. Both limits are in seconds,
		// matching the time stamp columns.
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, 1932);
		cal.set(Calendar.MONTH, 9);
		cal.set(Calendar.DATE, 29);
		cal.set(Calendar.HOUR_OF_DAY, 0);
		cal.set(Calendar.MINUTE, 1);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);

		DEFAULT_START_DATE = cal.getTimeInMillis() / 1000;

		cal.set(Calendar.YEAR, 2038);
		cal.set(Calendar.MONTH, 0);
		cal.set(Calendar.DATE, 19);
		cal.set(Calendar.HOUR_OF_DAY, 23);
		cal.set(Calendar.MINUTE, 59);
		cal.set(Calendar.SECOND, 0);

		DEFAULT_END_DATE = cal.getTimeInMillis() / 1000;

		loaderConfigs = new HashMap<String, LoaderConfig>();
	}

	/**
	 * Constructs an NC master cache and registers its shutdown handler.
	 */
	public NcMasterCache() throws LoaderException {

		LoaderLogger.configure(configuration);
		logger = LoaderLogger.getLogger(NcMasterCache.class);

		rereadDAO = new RereadDAO();

		// add shutdown handler to the VM
		Runnable run = new Runnable() {
			public void run() {
				try {
					logger.info(InfoCode.MASTER_CACHE_SHUTTINGDOWN);
					shutDown();
				} catch (LoaderException ex) {
					logger.error(ex);
				}
			}
		};

		// The hook only logs the shutdown through shutDown when the VM exits.
		Runtime.getRuntime().addShutdownHook(new Thread(run));
		// end add shutdown handler to the VM

	}

	/**
	 * Configure master cache.
	 * 
	 * @param loaderName
	 *          NC Loader name
	 * @throws LoaderException
	 */
	protected void configure(final String loaderName) throws LoaderException {
		// A loader first seen here gets a new configuration that is kept in the static map shared
		// by every instance.
		currentConfig = loaderConfigs.get(loaderName);
		if (currentConfig == null) {
			currentConfig = new LoaderConfig(loaderName, null, null);
			loaderConfigs.put(loaderName, currentConfig);
		}
	}

	/**
	 * Caches the <code>LoaderConfig</code> object for this loader, mapped by
	 * its loader name.
	 * 
	 * @param config
	 *          The configuration object for the loader
	 */
	public static void configure(LoaderConfig config) throws LoaderException {
		loaderConfigs.put(config.getLoaderName(), config);
	}

	/**
	 * Shutdown master cache.
	 */
	public synchronized void shutDown() throws LoaderException {
		logger.info(InfoCode.MASTER_CACHE_SHUTDOWN);
	}

	/**
	 * Processes a master cache request constructed by the local cache. After
	 * processing the request this method sends the response back to the caller.
	 * 
	 * @param request
	 *          the master cache request object.
	 */
	public synchronized MasterCacheResponse processRequest(
		MasterCacheRequest request) {

		logger.info(InfoCode.MASTER_CACHE_PROC_FILE, request.getName());
		Profiler.startTask("NC", request.getTaskId());

		request.logInfo();

		// check configuration changes every 15 minutes
		if (System.currentTimeMillis() - lastChecked > 900000L) {
			checkConfigChanges();
			lastChecked = System.currentTimeMillis();
		}

		startTime = System.currentTimeMillis();
		try {
			this.request = request;
			response = new MasterCacheResponse();
			String reqDetails = " loader [" + request.getLoaderName() + "]";
			reqDetails += " file [" + request.getName() + "]";
			String debugMsg = "";
			if (logger.isDebugEnabled()) {
				debugMsg = "processRequest started ";
				debugMsg += reqDetails;
				logger.debug(debugMsg);
			}
			try {
				configure(request.getLoaderName());
				boolean allVersionsMatch = true;
				Set<String> ncTableNames = request.getTableNames();
				Iterator<String> ncNames = ncTableNames.iterator();
				while (ncNames.hasNext()) {
					boolean versionMatch = true;
					String tableName = ncNames.next();

					Integer requestedVersion = request.getVersion(tableName);
					Integer cachedVersion = getVersion(tableName);

					if (logger.isDebugEnabled()) {
						debugMsg = "check versions for ";
						debugMsg += " table [" + tableName + "]";
						debugMsg += " requested version [";
						debugMsg += requestedVersion + "]";
						debugMsg += " cached version [" + cachedVersion + "]";
						logger.debug(debugMsg);
					}

					// Versions are compared by intValue because two Integer objects above the
					// boxing cache would not match with !=.
					if (requestedVersion.intValue() != cachedVersion.intValue()) {
						if (logger.isDebugEnabled()) {
							debugMsg = "loading cache diff for ";
							debugMsg += tableName;
							logger.debug(debugMsg);
						}
						int rowsFound = loadTableDiff(tableName, requestedVersion
							.intValue(), cachedVersion.intValue());
						logger.info(InfoCode.MASTER_CACHE_DIFF_VERSION, tableName,
							requestedVersion, cachedVersion, rowsFound);
						// Any row found in the diff means the local cache is stale for this table;
						// the request then ends with RELOAD and its file diff is not applied.
						versionMatch = (rowsFound == 0);
						if (versionMatch) {
							response.setTableVersion(tableName, cachedVersion.intValue());
						}
					}
					// Lookup ids are checked only while the version still matches; found rows
					// again force a RELOAD so the local cache takes the master rows.
					if (versionMatch && request.hasLookupIds(tableName)) {
						if (logger.isDebugEnabled()) {
							debugMsg = "loading lookup rows for ";
							debugMsg += tableName;
							logger.debug(debugMsg);
						}
						int rowsFound = loadRows(tableName, request.getLookupIds(tableName));
						logger.info(InfoCode.MASTER_CACHE_MATCH_VERSION, tableName,
							requestedVersion, request.getNumLookUps(tableName), rowsFound);
						versionMatch = (rowsFound == 0);
						if (versionMatch) {
							response.setTableVersion(tableName, cachedVersion.intValue());
						}
					}

					if (!versionMatch) {
						allVersionsMatch = false;
					}
				}
				if (!allVersionsMatch) {
					// respond with RELOAD
					if (logger.isDebugEnabled()) {
						debugMsg = "processRequest finished ";
						debugMsg += reqDetails;
						debugMsg += " with result RELOAD";
						logger.debug(debugMsg);
					}
					response.setCode(MasterCacheResponse.ReturnCode.RELOAD);
					response.logInfo();
					printStat();
					return response;
				}

				if (!request.hasDiff()) {
					// respond with OK
					if (logger.isDebugEnabled()) {
						debugMsg = "processRequest finished ";
						debugMsg += reqDetails;
						debugMsg += " with result OK, no DIFF";
						logger.debug(debugMsg);
					}
					response.setCode(MasterCacheResponse.ReturnCode.OK);
					response.logInfo();
					printStat();
					return response;
				}

				// The file is first applied in one transaction; on failure a duplicate check
				// decides between DUPL_FOUND, a FILE_MODE rethrow, or a retry block by block.
				boolean applyFileDiffCompleted = false;
				LoaderException exception = null;

				try {
					logger.info(InfoCode.MASTER_CACHE_APPLY_DIFF, request.getNoOfDiff());
					applyFileDiff(true);
					applyFileDiffCompleted = true;
				} catch (LoaderException e) {
					exception = e;

					if (logger.isDebugEnabled()) {
						debugMsg = "optimistic insert failed: ";
						logger.debug(debugMsg + e.getMessage());
					}

					// check for duplicates
					int duplicatesNo = request.checkDuplicates();
					if (duplicatesNo > 0) {
						if (logger.isDebugEnabled()) {
							debugMsg = " duplicates found, send data back to local cache for filtering";
							logger.debug(debugMsg);
						}
						// Marked completed so the block mode is skipped; the local cache filters
						// the duplicates and sends the file again.
						applyFileDiffCompleted = true;
						response.setCode(MasterCacheResponse.ReturnCode.DUPL_FOUND);
					} else {
						logger.error(e);
					}
				}
				if (!applyFileDiffCompleted) {
					ErrorHandlingPolicy policy = currentConfig.getErrorHandlingPolicy();
					if (logger.isDebugEnabled()) {
						debugMsg = "error handling policy for the loader is ";
						logger.debug(debugMsg + policy);
					}
					logger.error(exception);
					if (policy == ErrorHandlingPolicy.FILE_MODE) {
						// In FILE_MODE the exception reaches the outer catch, which may retry the
						// whole request or answer FAIL.
						throw exception;
					}
					// otherwise we fall down to the block mode
					logger.info(InfoCode.MASTER_CACHE_BATCH_MODE);
					logger.debug("switching to the block mode");
					applyFileDiff(false);
				}
			} catch (LoaderException e) {
				// After a failure the whole request is processed again only when the connection
				// was broken and a new one opened (NcDAO.testConnection); on a working connection
				// the failure answers FAIL.
				if (ncDAO.testConnection()) {
					// retry request processing
					return processRequest(request);
				}
				if (logger.isDebugEnabled()) {
					debugMsg = "processRequest failed: ";
					debugMsg += e.getMessage();
					logger.debug(debugMsg);
				}
				response.addException(-1, e);
				response.setCode(MasterCacheResponse.ReturnCode.FAIL);
			}

		} catch (Throwable e) {
			e.printStackTrace();

			LoaderException le = new LoaderException(ExceptionCode.MASTER_PROCESS_FAILED, e);
			logger.error(le);
			response.addException(-1, le);
			response.setCode(MasterCacheResponse.ReturnCode.FAIL);
		}
		response.logInfo();
		printStat();
		return response;
	}

	/**
	 * Processes a file contains blocks to apply into the NC master cache
	 * 
	 * @param optimistic
	 *          - flag, true means process the whole file in one DB transaction
	 *          mode, false means process the every block separately
	 * @throws LoaderException
	 */
	protected void applyFileDiff(boolean optimistic) throws LoaderException {
		String reqDetails = " loader [" + request.getLoaderName() + "]";
		reqDetails += " file [" + request.getName() + "]";
		String debugMsg = "";

		if (logger.isDebugEnabled()) {
			debugMsg = "applyFileDiff started, " + reqDetails;
			debugMsg += ", optimistic =  " + optimistic;
			logger.debug(debugMsg);
		}

		int noOfBlocks = request.getDimension();

		if (optimistic) {
			// One reset before the loop gathers every block into a single insert and update batch,
			// so persistData commits or rolls back the whole file at once.
			resetTempData();
			for (int i = 0; i < noOfBlocks; i++) {
				applyBlockDiff((BlockDiff) request.getEntry(i));
			}
			persistData();
		} else {
			// separate block - persist per block
			// block errors are recorded in the response and not propagated
			// up to file
			boolean blockFailed = false;
			for (int i = 0; i < noOfBlocks; i++) {
				try {
					// Each block gets fresh batches so a failed block's rows, rolled back in
					// persistData, are not carried into the next block.
					resetTempData();
					applyBlockDiff((BlockDiff) request.getEntry(i));
					persistData();
				} catch (LoaderException ee) {
					if (logger.isDebugEnabled()) {
						debugMsg = i + " block insert failed: ";
						debugMsg += ee.getMessage() + "," + reqDetails;
						logger.debug(debugMsg);
						logger.error(ee);
					}
					// The block index is recorded with its exception; later blocks still run, and
					// the final code stays FAIL even if a later block sets OK.
					response.addException(i, ee);
					response.setCode(MasterCacheResponse.ReturnCode.FAIL);
					blockFailed = true;
				}
			}
			if (blockFailed) {
				response.setCode(MasterCacheResponse.ReturnCode.FAIL);
			}
		}
	}

	/**
	 * Set empty HashMaps to insert and update data
	 * 
	 */
	protected void resetTempData() {
		dataForInsert = new HashMap<String, ArrayList<Object[]>>();
		dataForUpdate = new HashMap<String, ArrayList<Object[]>>();
		Set<String> ncTableNames = request.getTableNames();
		for (String tableName : ncTableNames) {
			dataForInsert.put(tableName, new ArrayList<Object[]>());
			dataForUpdate.put(tableName, new ArrayList<Object[]>());
		}
	}

	/**
	 * Loads data for the specified table, vendor, technology, and version range
	 * if the latest table version exceeds the cached version.
	 * 
	 * @param tableName
	 *          the table to get the data for.
	 * @param fromVersion
	 *          the database version of the ncTable in local cache.
	 * @param toVersion
	 *          the database version of the ncTable in master cache.
	 * @throws LoaderException
	 *           if an error occurs retrieving the data.
	 */
	protected int loadTableDiff(String tableName, int fromVersion, int toVersion)
		throws LoaderException {

		// A local version of 0 with a master version above 1 is served only the newest step,
		// toVersion - 1 to toVersion, not the whole history; the local cache then takes toVersion
		// as its version.
		if ((fromVersion == 0) && (toVersion > 1)) {
			return loadTableDiff(tableName, toVersion - 1, toVersion);
		}

		// For a gap wider than one version the first single step is tried alone; if it already
		// returns rows, those rows and that step's version are answered and the rest of the range
		// is left for a later request.
		if ((toVersion - fromVersion) > 1) {
			// check the first version step before the whole range
			int diffFound = loadTableDiff(tableName, fromVersion, fromVersion + 1);
			if (diffFound > 0)
				return diffFound;
		}

		NcModel model = (NcModel) ModelPool.getModel(tableName);
		int vendor = currentConfig.getVendorId();
		int tech = currentConfig.getTechnologyId();
		ArrayList<Object[]> data = ncDAO.select(model, tech, vendor, fromVersion,
			toVersion);

		// The response version is set only when rows exist, so an empty diff leaves the version to
		// the caller, which then reports the cached version itself.
		if (data.size() > 0) {
			// this (and not the fromVersion) must be the version of the table in
			// the local cache. This table may "overwrite" an existing one the local
			// cache.
			response.setTableVersion(model.getName(), toVersion);
			response.addTableDiff(model.getName(), data);
		}

		if (logger.isDebugEnabled()) {
			String debugMsg = "loadTableDiff: ";
			debugMsg = "\n\t table table [" + tableName + "]";
			debugMsg += " from version [" + fromVersion + "]";
			debugMsg += " to version [" + toVersion + "]";
			debugMsg += " rows found [" + data.size() + "]";
			logger.debug(debugMsg);
		}
		return data.size();
	}

	/**
	 * Loads the rows with the specified ncIds and time stamps into the response.
	 * 
	 * @param tableName
	 *          the table to fetch rows for.
	 * @param tableIds
	 *          the ncIds and time stamps to retrieve.
	 * @throws LoaderException
	 *           if an error occurs retrieving the data.
	 */
	protected int loadRows(String tableName, HashMap<Long, HashSet<String>> tableIds)
		throws LoaderException {
		NcModel model = (NcModel) ModelPool.getModel(tableName);
		int count = 0;

		// For each time stamp in the collection
		for (Map.Entry<Long, HashSet<String>> mapEntry : tableIds.entrySet()) {
			long timeStamp = mapEntry.getKey();
			HashSet<String> tsIds = mapEntry.getValue();
			int noOfRows = tsIds.size();

			// An empty id set for any time stamp returns 0 at once, dropping the rows already
			// counted for earlier time stamps.
			if (noOfRows == 0)
				return 0;

			// fetch data for it, in chunks of 1000 ids
			StringBuilder strIds = new StringBuilder("");

			Iterator<String> it = tsIds.iterator();
			int i = 0;
			int rowsFound = 0;

			while (it.hasNext()) {
				i++;
				strIds.append(", '").append(escapeLiteral(it.next())).append("'");

				// Ids go to the database in groups of 1000 plus a final shorter group; with 2500
				// ids the queries hold 1000, 1000 and 500 ids.
				if ((i > 0 && i % 1000 == 0) || i == noOfRows) {
					// substring(1) drops the leading comma of the first ", 'id'" entry. The time
					// stamp is in seconds and is multiplied by 1000 for the query.
					ArrayList<Object[]> data = ncDAO.select(model, strIds.substring(1),
						timeStamp * 1000);
					rowsFound += data.size();

					if (data.size() > 0) {
						response.addTableDiff(model.getName(), data);
						if (logger.isDebugEnabled()) {
							String debugMsg = "loadRows: ";
							debugMsg += rowsFound + " rows found  ";
							debugMsg += " for table [" + tableName + "]";
							debugMsg += " and ids [" + strIds.substring(1) + "]";
							logger.debug(debugMsg);
						}
					}
					strIds = new StringBuilder("");
				}
			}

			count += rowsFound;
		}
		return count;
	}

	/**
	 * Doubles the single quotes of a value placed inside an SQL string literal.
	 * 
	 * @param value
	 *          the value to place inside the literal
	 * @return the value with every single quote doubled
	 */
	private static String escapeLiteral(String value) {
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * Apply a table diff information into the NC Master Cache : inserts new
	 * rows&updates existing.
	 * 
	 * @param blockDiff
	 *          block diff whose rows are rehomed and collected for insert and
	 *          update
	 * @throws LoaderException
	 *           If during the insert an error occurs
	 */
	protected void applyBlockDiff(BlockDiff blockDiff) throws LoaderException {
		if (blockDiff == null)
			return;
		int noOfTables = blockDiff.getDimension();
		String debugMsg = null;
		if (logger.isDebugEnabled()) {
			debugMsg = "Apply block diff";
			debugMsg += "block id[" + blockDiff.getIndex() + "]";
			logger.debug(debugMsg);
		}
		for (int j = 0; j < noOfTables; j++) {
			RowDiff tabDiff = (RowDiff) blockDiff.getEntry(j);
			if (tabDiff == null)
				continue;
			String tableName = tabDiff.getName();
			NcModel model = (NcModel) ModelPool.getModel(tableName);
			// Every row of this block is tagged with the cached version plus one, the version this
			// table gets after a successful persistData.
			Integer newVersion = getVersion(tableName) + 1;
			Object[] oldData = tabDiff.getCacheData();
			if (oldData != null)
				oldData = oldData.clone();
			Object[] newData = tabDiff.getNewData();

			if (oldData == null && newData == null)
				continue;

			RehomingScenario scenario = tabDiff.getRehomingScenario();
			ArrayList<Object[]> rowsForInsert = dataForInsert.get(tableName);
			ArrayList<Object[]> rowsForUpdate = dataForUpdate.get(tableName);

			if (logger.isDebugEnabled()) {
				debugMsg = " from request: \n";
				debugMsg = "new data :";
				debugMsg = getDebugString(model, newData);
				logger.debug(debugMsg);
				debugMsg = "old data :";
				debugMsg = getDebugString(model, oldData);
				logger.debug(debugMsg);
			}

			// rehome the newData and oldData
			if (scenario == RehomingScenario.NEW) {
				// no need to change the oldData

				// assign the newData version, TS and ES
				newData[model.getTsIndex()] = DEFAULT_START_DATE;
				newData[model.getEsIndex()] = DEFAULT_END_DATE;
				newData[model.getVsIndex()] = newVersion;

				rowsForInsert.add(newData);

			} else if (scenario == RehomingScenario.UPDATE) {
				// no need to change the oldData

				// we assume that update can be applied separately after insert
				// the update probably affects the record inserted in previous step,
				// or it updates the 'old' data
				// save it into separate batch
				newData[model.getVsIndex()] = newVersion;
				rowsForUpdate.add(newData);
			} else if (scenario == RehomingScenario.INSERT_BEFORE) {
				// The new row is placed before the old one: the old row ends one unit before the
				// new start and the new row takes over the old end. With new ts 500 and old es
				// 900, old es becomes 499 and new es 900.
				long ts = ((Number) newData[model.getTsIndex()]).longValue();
				long es = ((Number) oldData[model.getEsIndex()]).longValue();
				oldData[model.getEsIndex()] = ts - 1;
				oldData[model.getVsIndex()] = newVersion;

				newData[model.getEsIndex()] = es;
				newData[model.getVsIndex()] = newVersion;

				// oldData - update into previous table version
				// newData - insert into next table version

				rowsForInsert.add(newData);
				rowsForUpdate.add(oldData);

			} else if (scenario == RehomingScenario.INSERT_AFTER) {
				long ts = ((Number) newData[model.getTsIndex()]).longValue();
				// The new row follows the old one and stays open to DEFAULT_END_DATE; the old row
				// ends at new ts - 1.
				oldData[model.getEsIndex()] = ts - 1;
				oldData[model.getVsIndex()] = newVersion;

				newData[model.getEsIndex()] = DEFAULT_END_DATE;
				newData[model.getVsIndex()] = newVersion;

				rowsForInsert.add(newData);
				rowsForUpdate.add(oldData);

			} else if (scenario == RehomingScenario.INSERT_AT_END) {
				long ts = ((Number) newData[model.getTsIndex()]).longValue();
				// A null end on the new row is filled from the old row's end before that end is
				// cut to ts - 1, so the order of these two steps matters.
				if (newData[model.getEsIndex()] == null) {
					// take over the end of the old row when the new one has none
					newData[model.getEsIndex()] = oldData[model.getEsIndex()];
				}

				oldData[model.getEsIndex()] = ts - 1;
				oldData[model.getVsIndex()] = newVersion;

				newData[model.getVsIndex()] = newVersion;

				// oldData - update into previous table version
				// newData - insert into next table version

				rowsForInsert.add(newData);
				rowsForUpdate.add(oldData);

			} else if (scenario == RehomingScenario.INSERT_INSIDE) {
				// create the second portion
				Object[] tailData = new Object[oldData.length];
				System.arraycopy(oldData, 0, tailData, 0, oldData.length);
				long ts = ((Number) newData[model.getTsIndex()]).longValue();
				long es = ((Number) newData[model.getEsIndex()]).longValue() - 1;
				oldData[model.getEsIndex()] = ts - 1;
				tailData[model.getTsIndex()] = es + 1;
				oldData[model.getVsIndex()] = newVersion;

				// insert
				newData[model.getVsIndex()] = newVersion;

				tailData[model.getVsIndex()] = newVersion;

				rowsForInsert.add(newData);
				rowsForInsert.add(tailData);
				rowsForUpdate.add(oldData);

			}

			debugMsg = "Prepared to apply changes ";
			debugMsg += " for loader " + request.getName();
			logger.debug(debugMsg);
			logger.logRehoming(debugMsg, scenario);

			if (scenario != RehomingScenario.NEW) {
				logger.logRehoming(tabDiff.getReHomingInfo(model), scenario);
			} else {
				debugMsg = " ReHoming scenario: " + scenario;
				logger.logRehoming(debugMsg, scenario);
				logger.debug(debugMsg);

				debugMsg = "New data :";
				debugMsg += getDebugString(model, newData);
				logger.logRehoming(debugMsg, scenario);
				logger.debug(debugMsg);

				if (scenario != RehomingScenario.NEW) {
					tabDiff.getReHomingInfo(model);
					debugMsg = "Old data :";
					debugMsg += getDebugString(model, oldData);
					logger.logRehoming(debugMsg, scenario);
					logger.debug(debugMsg);
				}
				if (scenario == RehomingScenario.INSERT_INSIDE) {
					debugMsg = "Diff data :";
					debugMsg += getDebugString(model, rowsForInsert.get(rowsForInsert.size() - 1));
					logger.logRehoming(debugMsg, scenario);
					logger.debug(debugMsg);
				}
			}
		}
	}

	/**
	 * Persist the accumulated insert and update data into NC Master Cache
	 * 
	 * @throws LoaderException
	 *           if an error occurs persisting the data.
	 */
	protected void persistData() throws LoaderException {
		try {
			// update all tables at first
			Iterator<String> iter = request.getTableNames().iterator();
			while (iter.hasNext()) {
				String tableName = iter.next();
				NcModel model = (NcModel) ModelPool.getModel(tableName);
				ArrayList<Object[]> rows = null;
				rows = dataForUpdate.get(tableName);
				if (rows.size() > 0) {
					ncDAO.update(model, rows);
				}
				rows = dataForInsert.get(tableName);
				if (rows.size() > 0) {
					ncDAO.insert(model, rows);
				}
			}
			// commit modification in DataBase
			ncDAO.commit();

			// update stat at future response
			iter = request.getTableNames().iterator();
			while (iter.hasNext()) {
				String tableName = iter.next();
				ArrayList<Object[]> rowsForInsert = dataForInsert.get(tableName);
				ArrayList<Object[]> rowsForUpdate = dataForUpdate.get(tableName);
				if (rowsForInsert.size() > 0) {
					response.addTableDiff(tableName, rowsForInsert);
				}
				if (rowsForUpdate.size() > 0) {
					response.addTableDiff(tableName, rowsForUpdate);
				}
				if (rowsForUpdate.size() > 0 || rowsForInsert.size() > 0) {
					tableVersions.put(tableName, getVersion(tableName) + 1);
					response.setTableVersion(tableName, getVersion(tableName));
				}
			}

			response.setCode(MasterCacheResponse.ReturnCode.OK);
		} catch (LoaderException e) {
			// The rollback undoes all updates and inserts of this call; the exception is thrown
			// again so the caller can choose block mode or FAIL.
			ncDAO.rollback();
			throw e;
		}
	}

	/**
	 * Returns the table version for the specified ncTable.
	 * 
	 * @param tableName
	 *          the table to get the version for.
	 */
	protected Integer getVersion(String tableName) throws LoaderException {

		// Versions are read from the database once per table name and then kept in memory; only
		// persistData increases them after that.
		Integer tableVersion = tableVersions.get(tableName);
		if (tableVersion == null) {
			tableVersion = ncDAO.getTableVersion(tableName);
			tableVersions.put(tableName, tableVersion);
		}

		return tableVersion;
	}

	/**
	 * Return a table data in string format, for debug purposes
	 * 
	 * @param model
	 *          - NC model that help to resolve the indexes of specific columns
	 * @param data
	 *          - raw data, must coincide by data types and position in nc table
	 * @return - a string format for a current table data
	 */
	protected String getDebugString(NcModel model, Object[] data) {
		if (data == null)
			return " null";

		// lets print the only relevant fields
		Object newRowId = data[model.getIdIndex()];
		Object rowTs = data[model.getTsIndex()];
		Object rowEs = data[model.getEsIndex()];
		Object version = data[model.getVsIndex()];

		Object ncId = data[model.getNcIdIndex()];

		StringBuffer builder = new StringBuffer();
		builder.append(newRowId);
		builder.append(" (").append(rowTs);
		builder.append(", ").append(rowEs);
		builder.append(")[ncId=").append(ncId);
		builder.append(",version=").append(version).append("] raw data :\n");

		// The loop starts at 1, so the value at index 0 is not printed in the raw data.
		for (int i = 1; i < data.length; i++) {
			builder.append(data[i]).append(",");
		}

		return builder.toString();
	}

	protected void printStat() {
		Profiler.stopTask("NC", request.getTaskId());
		long dt1 = Profiler.getTaskDuration("NC", request.getTaskId());

		long usedMemory = ((Runtime.getRuntime().totalMemory() - Runtime
			.getRuntime().freeMemory()) / 1024L) / 1024L;

		long endTime = System.currentTimeMillis();
		long dt = endTime - startTime;

		logger.logStat("STAT_LINE_4", request.getName(), startTime, endTime, dt, request
			.getDimension(), response.getExceptionsCount(), dt1, usedMemory);

		logger.info(InfoCode.MASTER_CACHE_AUDIT, request.getName(), new Date(startTime),
			new Date(endTime), dt, response.getCode());

	}

	/**
	 * Check for changes in configuration and reload the logging configuration
	 * of the NC cache when it changed.
	 * 
	 */
	private void checkConfigChanges() {
		try {
			ArrayList<String> updates;
			// check config changes
			updates = rereadDAO.getChanges("%", false);

			if (updates == null || updates.size() == 0) {
				return;
			}

			for (String configChange : updates) {
				if (logger.isDebugEnabled())
					logger.debug("Found config change " + configChange);
				if (configChange.equalsIgnoreCase("LOG_" + "nc_cache")) {
					configuration.reloadConfig();
					logger.info(InfoCode.MASTER_CACHE_LEVELCHANGE, configuration
						.getProperties().getProperty("log.level"));
					LoaderLogger.configure(configuration);
				}
			}

		} catch (LoaderException e) {
			logger.error(e);
		}
	}

	public String ping(boolean reset) throws RemoteException {
		return "ok";
	}

}
