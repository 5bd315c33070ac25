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

public class TrafficHandler extends AbstractHandler {
	public static final String PRF_PROCESS = "6 TrHandler execute";
	
	static final LoaderLogger logger = LoaderLogger.getLogger(TrafficHandler.class);
	/**
	 * Zero until configure runs; with a zero batch size the bulk loop in persistData would never
	 * advance.
	 */
	static int maxBatchSize = 0;
	static ErrorHandlingPolicy policy = ErrorHandlingPolicy.FILE_MODE; 
	
	TrafficDAO trDAO = null;
	
	/** Number of leading blocks already committed by bulk inserts. */
	int committedBlocks = 0;
	
	/**
	 * Synchronized because the static settings are shared by all handler instances.
	 */
	public static synchronized void configure(LoaderConfig config) throws LoaderException {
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

	/**
	 * <1> Traffic data insertion: retrying the whole file, if the optimistic insertion failed.
	 * </1> Insertion of the file in bulks of blocks. 
	 */
	@Override
	public void execute() {
		boolean result = false;
		logger.debug("TrafficHandler started");
		
		try {
			Profiler.startTask(PRF_PROCESS, taskId);
			trDAO = new TrafficDAO(taskId);
			int noOfBlocksInserted = persistData(false);
			// result is true only if some block was inserted; an empty file gives false without an
			// exception.
			result = noOfBlocksInserted > 0;
		} catch (LoaderException e) {
			logger.error(e);
			fileData.addException(e); 
		} finally {
			Profiler.stopTask(PRF_PROCESS, taskId);
			// The DAO is closed even on failure, after the profiling task stops.
			if (trDAO != null) trDAO.close();
		} 
		
		//success of this data processing may not mean that all the blocks are inserted into db
		callNextHandler(result); 
	}
	
	/**
	 * Inserts traffic data optimistically in bulks. If the optimistic insertion fails, it merges
	 * duplicate rows and repeats the insertion; in non-file mode with no duplicates the data
	 * are inserted block-wise and the blocks that failed are marked as failed blocks.
	 * 
	 * @param mergeRequired - merge duplicates before insertion
	 * @return - number of successfully inserted blocks 
	 * @throws LoaderException if file cannot be inserted at all    
	 */ 
	protected int persistData(boolean mergeRequired) throws LoaderException {
		if (mergeRequired) {
			int noOfDuplicates = fileData.mergeDuplicates(false);	
			// In file mode any exception recorded by merging aborts the whole file with the first
			// one.
			if (policy == ErrorHandlingPolicy.FILE_MODE && fileData.getExceptions().size() > 0) {
				throw (LoaderException) fileData.getExceptions().get(0);
			} else if (noOfDuplicates == 0 && policy != ErrorHandlingPolicy.FILE_MODE) return persistDataBlocks();
			else if (logger.isDebugEnabled()) {
				logger.debug(new StringBuilder().append(noOfDuplicates).append(" traffic duplicated rows ").append("merged. Repeat insert").toString());
			}
		}
		
		int noOfBlocks = fileData.getDimension();
		// Example: 25 blocks with maxBatchSize 10 are inserted as bulks 0-10, 10-20 and 20-25.
		int bulkSize = Math.min(noOfBlocks, maxBatchSize);
		int fromBlock = committedBlocks, toBlock = Math.min(noOfBlocks, fromBlock + bulkSize);					
		try {
			//insert one bulk of (usually, TrafficHandler.maxBatchSize) blocks at once
			while (fromBlock < noOfBlocks) {
				persistDataBulk(fromBlock, toBlock);
				committedBlocks = toBlock;
				fromBlock = toBlock;
				toBlock = Math.min(noOfBlocks, fromBlock + bulkSize); //last bulk might be smaller
			}
		} catch (LoaderException e) { 
			logger.debug("optimistic file insert failed: " + e.getMessage());
			//remove duplicated rows and make a repeated insertion
			logger.debug("error handling policy for the loader is " + policy);
			// Recursion is bounded: the second failure in file mode throws, otherwise
			// persistData(true) either falls to block-wise insert or retries once more after
			// merging.
			if (mergeRequired && policy == ErrorHandlingPolicy.FILE_MODE) throw e;
			return persistData(true);
		} 
			
		// Counts all blocks, including those with exceptions, which were skipped.
		return noOfBlocks;
	}
	
	/**
	 * Inserts a bulk of blocks, grouping the rows by table name.
	 * If insertion of a bulk failed, rollbacks the whole transaction and throws a loader exception.
	 *    
	 * @param fromBlock - first block to insert
	 * @param toBlock - 1 behind the last block to insert
	 * @throws LoaderException if insertion failed
	 */
	protected void persistDataBulk(int fromBlock, int toBlock) throws LoaderException {
		// Keeps only the last block name per table; that block's load map is used for the whole
		// table bulk.
		HashMap<String, String> tableBlockNames = new HashMap<String, String>();
		HashMap<String, ArrayList<Object[]>> resorderedData = new HashMap<String, ArrayList<Object[]>>();
		
		//initialize traffic data structure in any case, i.e. even if nothing is passed to trDAO.insert
		ArrayList<String> trafficNames = fileData.getLeafNamesOtherThen("NC_"); 
		int noOfNames = trafficNames.size();
		for (int i = 0; i < noOfNames; i++) {
			String tableName = trafficNames.get(i);
			resorderedData.put(tableName, new ArrayList<Object[]>());
		}
			
		BlockData blockData = null;
		for (int i = fromBlock; i < toBlock; i++) {
			blockData = (BlockData) fileData.getEntry(i);				
			if (!blockData.hasExceptions()) {
				int noOfTables = blockData.getDimension();
				for (int j = 0; j < noOfTables; j++) {
					TableData nextRow = (TableData) blockData.getEntry(j);
					if (nextRow == null || nextRow.isNc()) continue;

					String tableName = nextRow.getName();
					Object[] rowData = nextRow.getData();
					if (rowData == null) continue;
					
					resorderedData.get(tableName).add(rowData);
					tableBlockNames.put(tableName, blockData.getName());
				}
			}
		}
			
		try {
			for (int i = 0; i < noOfNames; i++) {
				String tableName = trafficNames.get(i);
				ArrayList<Object[]> tableData = resorderedData.get(tableName);
				if (tableData == null || tableData.size() == 0) continue;
								
				String blockName = tableBlockNames.get(tableName);
				LoadMapBlock block = LoadMapBlockPool.getInstance(blockName);
				TrafficModel model = (TrafficModel) ModelPool.getModel(tableName);
				trDAO.insert(block, model, tableData);
			}
			// One commit per bulk; a retry of the file starts after the bulks already committed.
			trDAO.commit();
		} catch (LoaderException e) {
			trDAO.rollback();
			throw e;
		}
	}
	
	/**
	 * Block-wise insertion, one row per insert call.
	 * Rollback in case of a failure. 
	 * 
	 * @return number of blocks that were successfully inserted
	 * @throws LoaderException - if a block failed in file mode
	 */
	protected int persistDataBlocks() throws LoaderException {
		int noOfBlocks = fileData.getDimension();
		int noOfBlocksInserted = committedBlocks;
		for (int i = committedBlocks; i < noOfBlocks; i++) {
			BlockData blockData = (BlockData) fileData.getEntry(i);				
			if (!blockData.hasExceptions()) {
				try {
					int noOfTables = blockData.getDimension();
					for (int j = 0; j < noOfTables; j++) {
						TableData nextRow = (TableData) blockData.getEntry(j);
						if (nextRow == null || nextRow.isNc()) continue;
			
						String tableName = nextRow.getName();
						Object[] rowData = nextRow.getData();
						if (rowData == null) continue;
						
						TrafficModel model = (TrafficModel) ModelPool.getModel(tableName);
						ArrayList<Object[]> singleRowArray = new ArrayList<Object[]>();
						singleRowArray.add(rowData);
						LoadMapBlock block = LoadMapBlockPool.getInstance(blockData.getName());
						
						trDAO.insert(block, model, singleRowArray);
					}
					
					//on policy = batch process inserted blocks one by one
					if (policy == ErrorHandlingPolicy.BATCH_MODE) trDAO.commit();
					noOfBlocksInserted++;
				} catch (LoaderException e) {
					trDAO.rollback();
					// A failed block is marked and skipped; later blocks are still tried unless in
					// file mode.
					blockData.addException(e);
					if (policy == ErrorHandlingPolicy.FILE_MODE) {
						throw e;
					}
				}
			}
		}
		return noOfBlocksInserted;
	}
}
