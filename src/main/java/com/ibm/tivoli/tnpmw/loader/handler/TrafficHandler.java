package com.ibm.tivoli.tnpmw.loader.handler;

import com.ibm.tivoli.tnpmw.loader.config.ErrorHandlingPolicy;
import com.ibm.tivoli.tnpmw.loader.config.LoaderConfig;
import com.ibm.tivoli.tnpmw.loader.dao.TrafficDAO;
import com.ibm.tivoli.tnpmw.loader.log.ExceptionCode;
import com.ibm.tivoli.tnpmw.loader.log.LoaderException;
import com.ibm.tivoli.tnpmw.loader.log.LoaderLogger;
import com.ibm.tivoli.tnpmw.loader.model.data.BlockData;
import com.ibm.tivoli.tnpmw.loader.model.data.TableData;
import com.ibm.tivoli.tnpmw.loader.model.loadmap.LoadMapBlock;
import com.ibm.tivoli.tnpmw.loader.model.loadmap.LoadMapBlockPool;
import com.ibm.tivoli.tnpmw.loader.model.metadata.ModelPool;
import com.ibm.tivoli.tnpmw.loader.model.metadata.TrafficModel;
import com.ibm.tivoli.tnpmw.loader.util.Profiler;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This class implements a handler for loading traffic data to the DB.<br><br>
 * 
 * The processing steps are:<br>
 * 1)  configure() - Sets the static parameters for all handlers<br>
 * 2)  Instantiation - For each data file to be loaded<br>
 * 3)  do Processing<br>
 *   a. Insert the data into the DB based on the error handling policy<br>
 *   b. Call the next handler with the result of the insertion<br>
 */
public class TrafficHandler extends AbstractHandler {
	
	public static final String PRF_PROCESS = "6 TrHandler execute";
	
	final static LoaderLogger logger = LoaderLogger.getLogger(TrafficHandler.class);
	
	/** Maximum number of blocks that will be persisted during one DB insertion. */
	static int maxBatchSize = 0;
	
	/** Error Handling Policy. */
	static ErrorHandlingPolicy policy = ErrorHandlingPolicy.FILE_MODE;
	
	/** Data Access Object which will be used to persist the data. */
	TrafficDAO trDAO = null;
	
	/** Number of leading blocks already committed by bulk inserts. */
	int committedBlocks = 0;
	
	/**
	 * Configure static parameters for all the handler.
	 * 
	 * @param config
	 */
	public synchronized static void configure(LoaderConfig config) 
		throws LoaderException {
		if (config == null) {
			throw new LoaderException(ExceptionCode.INVALID_CONFIG); 
		}
		maxBatchSize = config.getMaxBatchSize();
		policy = config.getErrorHandlingPolicy();
		
		if (logger.isDebugEnabled()) {
			String debugMsg = "TrafficHandler configured for ";
			debugMsg += " Max Batch Size[" + maxBatchSize + "]";
			debugMsg += " Error Handling Policy [" + policy + "]";
			logger.debug(debugMsg);
		}
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.tivoli.tnpmw.loader.handler.AbstractHandler#execute()
	 */
	@Override
	public void execute() {
		boolean result = false;
		logger.debug("TrafficHandler started");
		try {
			Profiler.startTask(PRF_PROCESS, taskId);
			trDAO = new TrafficDAO(taskId);
			// The merge flag starts false so the optimistic bulk insert is tried first.
			int noOfBlocksInserted = persistData(false);
			// Success means at least one block was stored; an empty file yields false.
			result = (noOfBlocksInserted > 0);
		} catch (LoaderException e) {
			logger.error(e);
			fileData.addException(e);
		} finally {
			Profiler.stopTask(PRF_PROCESS, taskId);
			// The DAO may be null if its constructor threw, so close only when it was created.
			if (trDAO != null) {
				trDAO.close();
			}
		}
		
		// Called after the finally block, so the next handler runs whether or not persisting
		// failed.
		callNextHandler(result);
	}
	
	/**
	 * Persist the data in file data.
	 * 
	 * @param mergeRequired True to merge duplicated rows before persisting
	 * 
	 * @return number of blocks that was successfully persisted
	 * 
	 * @throws LoaderException 
	 */
	protected int persistData(boolean mergeRequired) throws LoaderException {
		if (mergeRequired) {
			int noOfDuplicates = fileData.mergeDuplicates(false);
			
			// In FILE_MODE any exception raised while merging fails the whole file, so the first
			// one is rethrown.
			if (policy == ErrorHandlingPolicy.FILE_MODE && fileData.getExceptions().size() > 0){
				throw fileData.getExceptions().get(0);
			}
			// Without duplicates a retry in bulk would fail the same way, so BATCH_MODE goes row
			// by row to isolate the bad blocks; FILE_MODE always retries in bulk.
			if (noOfDuplicates == 0 && policy != ErrorHandlingPolicy.FILE_MODE) {
				return persistDataBlocks();
			} else {
				if (logger.isDebugEnabled()) {
					logger.debug(noOfDuplicates + " traffic duplicated rows " + 
							"merged. Repeat insert");
				}
			}
		} 
		
		// Perform optimistic bulk processing.
		int noOfBlocks = fileData.getDimension();
		// If maxBatchSize is zero or negative the bulk size is not positive, toBlock never
		// advances past fromBlock and the loop below never ends; configure() must set a positive
		// value first.
		int bulkSize = Math.min(noOfBlocks, maxBatchSize);

		int fromBlock = committedBlocks;
		int toBlock = Math.min(noOfBlocks, fromBlock + bulkSize);
		
		try {
			while (fromBlock < noOfBlocks) {
				persistDataBulk(fromBlock, toBlock);
				committedBlocks = toBlock;
				fromBlock = toBlock;
				toBlock = Math.min(noOfBlocks, fromBlock + bulkSize);
			}
		} catch (LoaderException e) {
			logger.debug("optimistic file insert failed: " + e.getMessage());
			logger.debug("error handling policy for the loader is " + policy);
			if (mergeRequired && policy == ErrorHandlingPolicy.FILE_MODE) {
				throw e;
			}
			// First failure falls back to a merge pass; on the merge pass itself a FILE_MODE
			// failure is rethrown, which stops the recursion.
			return persistData(true);
		}
		
		
		// Counts every block, including blocks skipped for parse exceptions.
		return noOfBlocks;
	}
	
	/**
	 * Insert data in bulk containing multiple blocks.
	 * 
	 * @param fromBlock
	 * @param toBlock
	 * 
	 * @throws LoaderException
	 */
	protected void persistDataBulk(int fromBlock, int toBlock) throws LoaderException {
		// Keeps the last block name seen per table; the insert uses that block's load map for all
		// rows of the table.
		HashMap<String, String> tableBlockNames = new HashMap<String, String>();
		HashMap<String, ArrayList<Object[]>> resorderedData = new HashMap<String, ArrayList<Object[]>>();
		
		// Only tables whose names do not start with "NC_" get a bucket, so every table name added
		// below must be in this list.
		ArrayList<String> trafficNames = fileData.getLeafNamesOtherThen("NC_");
		int noOfNames = trafficNames.size();
		
		for (int i = 0; i < noOfNames; i++) {
			String tableName = trafficNames.get(i);
			resorderedData.put(tableName, new ArrayList<Object[]>());
		}
		
		BlockData blockData = null;
		for (int i = fromBlock; i < toBlock; i++) {
			blockData = (BlockData) fileData.getEntry(i);
			if (blockData.hasExceptions()) {
				continue;
			}
			
			int noOfTables = blockData.getDimension();
			for (int j = 0; j < noOfTables; j++) {
				TableData nextRow = (TableData) blockData.getEntry(j);
				if (nextRow == null || nextRow.isNc() == true) {
					continue;
				}
				String tableName = nextRow.getName();
				Object[] rowData = nextRow.getData();
				
				if (rowData != null) {
					resorderedData.get(tableName).add(rowData);
					tableBlockNames.put(tableName, blockData.getName());
				}
			}
			// Insert the data after all rows from the blocks were added in resorderedData HashMap
		}
		
		// All tables for the range share one transaction: any failed insert rolls back the whole
		// range.
		try {
			for (int i = 0; i < noOfNames; i++) {
				String tableName = trafficNames.get(i); 
				ArrayList<Object[]> tableData = resorderedData.get(tableName); 
				if (tableData == null || tableData.size() == 0) {
					continue;
				}

				String blockName = tableBlockNames.get(tableName);
				LoadMapBlock block = LoadMapBlockPool.getInstance(blockName);
				TrafficModel model = (TrafficModel) ModelPool.getModel(tableName);
				trDAO.insert(block, model, tableData);
			}
			trDAO.commit();
		} catch (LoaderException e) {
			trDAO.rollback();
			throw e;
		}
	}

	/**
	 * Persist the data in file data.
	 * 
	 * @return number of blocks that was successfully persisted
	 * 
	 * @throws LoaderException 
	 */
	protected int persistDataBlocks() throws LoaderException {
		int noOfBlocks = fileData.getDimension();
		int noOfBlocksInserted = committedBlocks;
		for (int i = committedBlocks; i < noOfBlocks; i ++) {
			BlockData blockData = (BlockData) fileData.getEntry(i);
			
			// Process only the blocks that have no 
			// exceptions while parsing the file.
			if (blockData.hasExceptions()) {
				continue;
			}
			
			try {
				int noOfTables = blockData.getDimension();
				for (int j = 0; j < noOfTables; j++) {
					TableData nextRow = (TableData) blockData.getEntry(j);
					if (nextRow == null || nextRow.isNc() == true) {
						continue;
					}
					String tableName = nextRow.getName();
					Object[] rowData = nextRow.getData();
					
					
					if (rowData != null) {
						TrafficModel model = (TrafficModel) ModelPool.getModel(tableName);
						ArrayList<Object[]> singleRowArray = new ArrayList<Object[]>();
						singleRowArray.add(rowData);
						LoadMapBlock block = LoadMapBlockPool.getInstance(blockData.getName());
						trDAO.insert(block, model, singleRowArray);
					}
				}
				// Outside BATCH_MODE nothing is committed here, so all blocks stay in one
				// transaction.
				if (policy == ErrorHandlingPolicy.BATCH_MODE) {
					trDAO.commit();
				}
				noOfBlocksInserted++;
			} catch (LoaderException e) {
				trDAO.rollback();
				
				// Two possible cases:
				// 1. policy is FILE_MODE:
				//    In this case we need to rollback, add the exception to blockData, 
				//    and throw it. By throwing the exception we are assuming that 
				//    loader will roll back the complete file.
				// 2. policy is BATCH_MODE:
				//    In this case we have already rolled back the transaction, so we 
				//    can simply add the exception to the BlockData object and continue
				//    processing with next block. We do not need to commit this transaction.
				blockData.addException(e);
				// In BATCH_MODE the failed block is recorded and processing continues with the
				// next block.
				if (policy == ErrorHandlingPolicy.FILE_MODE) {
					throw e;
				} 
			}
		}
		
		return noOfBlocksInserted;
	}
}
