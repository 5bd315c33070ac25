/*
 * Root node of a loaded file's data tree, whose children are BlockData entries whose own children
 * are TableData rows. It gathers exceptions raised on the file or any block, records which tables
 * are lookups, and carries the file's time frame and counters. mergeDuplicates walks every block
 * and table, keys each row by table, id (plus any secondary keys) and timestamp, and folds each
 * later duplicate into its first occurrence column by column as the load map directs. It then
 * nulls the duplicate's data so later processing skips it.
 */
package com.ibm.tivoli.tnpmw.loader.model.data;

import com.ibm.tivoli.tnpmw.loader.log.ExceptionCode;
import com.ibm.tivoli.tnpmw.loader.log.LoaderException;
import com.ibm.tivoli.tnpmw.loader.log.LoaderLogger;
import com.ibm.tivoli.tnpmw.loader.model.AbstractEntryNode;
import com.ibm.tivoli.tnpmw.loader.model.loadmap.LoadMapBlock;
import com.ibm.tivoli.tnpmw.loader.model.loadmap.LoadMapBlockPool;
import com.ibm.tivoli.tnpmw.loader.model.loadmap.LoadMapEntry;
import com.ibm.tivoli.tnpmw.loader.model.metadata.ColumnModel;
import com.ibm.tivoli.tnpmw.loader.model.metadata.ModelPool;
import com.ibm.tivoli.tnpmw.loader.model.metadata.TableModel;
import com.ibm.tivoli.tnpmw.loader.model.metadata.TrafficModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class FileData extends AbstractEntryNode implements Serializable {
	final static LoaderLogger logger = LoaderLogger.getLogger(FileData.class);
	private static final long serialVersionUID = 1L;

	protected String parentName;
	protected ArrayList<LoaderException> exceptions;
	protected ArrayList<String> lookups = new ArrayList<String>();
	/**
	 * Both bounds start at construction time in milliseconds and keep that value until
	 * setTimeFrame replaces them.
	 */
	protected long minStartTime = System.currentTimeMillis();
	protected long maxEndTime = System.currentTimeMillis();
	/**
	 * A non-zero value alone makes hasExceptions report true, even with no recorded exceptions.
	 */
	protected int unCompCount = 0;
	protected int  unProcCount = 0;
	protected long startTimeStamp = 0;
	protected long period = 0;
	protected int loadingTaskId;

	protected FileData(){}

	public FileData(int loadingTaskId, String parentName,String fileName,int dimention){
		super(fileName, dimention);
		this.loadingTaskId = loadingTaskId;
		this.parentName = parentName;
	}

	/**
	 * Add exception to this file
	 * @param exception the exception to add
	 */
	public void addException(LoaderException exception) {
		if ( exceptions==null)
			exceptions = new ArrayList<LoaderException>();
		exceptions.add(exception);
	}

	/**
	 * Add a table which is a lookup table
	 * @param tableName of the lookup table
	 */
	public void addLookupTable(String tableName){
		// Keeps the list free of duplicates; the check is a linear scan of the list.
		if (!lookups.contains(tableName))
			lookups.add(tableName);
	}

	/**
	 * Test the table is a lookup
	 * @param tableName the table name
	 * @return true if a lookup table
	 */
	public boolean isLookupTable(String tableName){
		return lookups.contains(tableName);
	}

	/**
	 * Whether this file or any of its blocks has exceptions associated to it
	 * @return true if it has exceptions associated to it
	 */
	public boolean hasExceptions(){
		// Checks run in order: file-level exceptions, then unCompCount, then each block; with no
		// children and neither of the first two set, the result is false. Every child is cast to
		// BlockData.
		if ( exceptions!=null && exceptions.size() > 0)  return true;
		if ( unCompCount> 0 ) return true;
		if ( childEntries == null) return false;
		for (int i=0;i<childEntries.length;i++){
			if (((BlockData)childEntries[i]).hasExceptions()) return true;
		}
		return false;
	}

	/**
	 * Counts the blocks that have exceptions associated to them
	 * @return the number of blocks with exceptions
	 */
	public int getNoOfBadBlocks(){
		// Only block-level exceptions count here; file-level exceptions and unCompCount do not add
		// to the result.
		if ( childEntries == null) return 0;
		int result = 0;
		for (int i=0;i<childEntries.length;i++){
			if (((BlockData)childEntries[i]).hasExceptions()) result++;
		}
		return result;
	}

	/**
	 * Collects the exceptions of this file and of all its blocks
	 * @return all exceptions
	 */
	public ArrayList<LoaderException> getExceptions(){
		// File-level exceptions come first, then each failing block's exceptions in block index
		// order.
		ArrayList<LoaderException> allExceptions = new ArrayList<LoaderException>();
		if ( exceptions!=null && exceptions.size() > 0)  {
			allExceptions.addAll(exceptions);
		}
		int noOfChildren = getDimension();
		for (int i=0;i<noOfChildren;i++){
			if (((BlockData)childEntries[i]).hasExceptions()) {
				allExceptions.addAll(((BlockData)childEntries[i]).exceptions);
			}
		}
		return allExceptions;
	}


	public int getTaskId(){
		return loadingTaskId;
	}

	public String getParentName() {
		return parentName;
	}

	@Override
	public String toString() {
		return "\nFileData["+name+"]";
	}

	public long getMinStartTime() {
		return minStartTime;
	}

	public long getMaxEndTime() {
		return maxEndTime;
	}

	public void setTimeFrame(long minStartTime, long maxEndTime) {
		this.minStartTime = minStartTime;
		this.maxEndTime = maxEndTime;
	}

	public long getPeriod() {
		return period;
	}

	public void setPeriod(long period) {
		this.period = period;
	}

	public long getStartTimeStamp() {
		return startTimeStamp;
	}

	public void setStartTimeStamp(long startTimeStamp) {
		this.startTimeStamp = startTimeStamp;
	}

	/**
	 * Checks for duplicated rows and merges them into the first occurrence
	 * @return the number of merged rows
	 */
	public int mergeDuplicates(boolean ncOnly) throws LoaderException{
		int noOfBlocks = getDimension();
		int noOfRowsMerged = 0;
		// One map per table name; each RowKey maps to itself so that an equal lookup key returns
		// the first occurrence's key, which holds its block id.
		HashMap<String, HashMap<RowKey,RowKey>> uniqueAllTableKeys = new HashMap<String, HashMap<RowKey,RowKey>>();
		for (int i=0; i<noOfBlocks; i++) {
			BlockData blockData = (BlockData)getEntry(i);
			LoadMapBlock block = null;
			// Blocks that already have exceptions are skipped whole; an exception added during
			// this pass does not stop the remaining tables of the same block.
			if (blockData != null && ! blockData.hasExceptions()) {
				int noOfTables = blockData.getDimension();
				//check for uniqueness
				for (int j=0; j<noOfTables; j++) {
					TableData node = (TableData)blockData.getEntry(j);
					if (node != null) {
						String tableName = node.getName();
						TableModel model = ModelPool.getModel(tableName);
						// With ncOnly set, traffic tables are left unmerged.
						if (ncOnly && model instanceof TrafficModel)
							continue;
						int idIndex = model.getIdIndex();
						int tsIndex = model.getTsIndex();
						Object [] row = node.getData();
						if (row != null) {
							Object idKey = row[idIndex];

							// A row with no primary id gets a PRIMARY_KEY_DATA_MISSING exception
							// on its block and is never registered, so it can neither match nor be
							// merged into.
							if (idKey == null) {
								blockData.addException(new LoaderException(ExceptionCode.PRIMARY_KEY_DATA_MISSING,  node.getName()));
							} else {
								// With secondary keys the id becomes a map from column index to
								// value. For example, id "A" at index 0 and "x" at secondary index
								// 3 give {0="A", 3="x"}, and rows match only if every one of those
								// values is equal. Secondary indexes of 0 or beyond the row length
								// are ignored.
								if ((model instanceof TrafficModel) && ((TrafficModel) model).hasSecondaryKeys()) {
									if (logger.isDebugEnabled()) {
										logger.debug("Table ["+tableName+"] has secondary keys Merging rows with equal secondary keys");
									}
									HashMap<Integer, Object> allKeys = new HashMap<Integer, Object>();
									allKeys.put(idIndex, idKey);
									for (Integer secID: ((TrafficModel)model).getSecondaryKeyIDs()) {
										if (secID.intValue() > 0 && secID.intValue() < row.length)
											allKeys.put(secID, row[secID.intValue()]);
									}
									idKey = allKeys;
								}
								// The block index is stored so the first occurrence can be found
								// again; RowKey.equals ignores it, so duplicates are matched
								// across blocks.
								RowKey key = new RowKey(blockData.getIndex(), tableName, idKey, row[tsIndex]);
								HashMap<RowKey,RowKey> uniqueKeys = uniqueAllTableKeys.get(tableName);
								if (uniqueKeys == null) {
									uniqueKeys = new HashMap<RowKey,RowKey>();
									uniqueAllTableKeys.put(tableName, uniqueKeys);
								}
								RowKey uniqueKey = uniqueKeys.get(key);
								if (uniqueKey != null) {
									// call the merge on the rows: data and node data
									int blockId = uniqueKey.getBlockId();
									String tabName = uniqueKey.getTableName();
									// Fetches the first occurrence's row from the block at that
									// index, so child positions must match block indexes.
									TableData primaryData = (TableData)childEntries[blockId].getEntry(tabName);
									Object [] primaryRow = primaryData.getData();
									// The load map block is looked up by block name at most once
									// per block and reused for its later tables.
									if (block == null)
										block = LoadMapBlockPool.getInstance(blockData.getName());
									AbstractEntryNode tableEntries = block.getEntry(tableName);
									// With no load map entry for the table, the duplicate is
									// neither merged nor registered, and its data is kept.
									if (tableEntries == null) {
										continue;
									}
									AbstractEntryNode [] colEntries = tableEntries.getEntries();
									int noOfEntries = colEntries.length;
									ColumnModel [] colModels = model.getColumnModels();
									boolean canMerge = true;
									// A rehoming attribute that differs from a non-null value on
									// the first occurrence raises NC_CACHE_REHOMING_SCENARIO and
									// blocks the merge, leaving both rows intact.
									if (ncOnly) { // check the rehome scenaio
										for (int k=0; k<colModels.length; k++) {
									    	if (colModels[k].isRehomingAttribute()) {
												Object primaryValue = primaryRow[k];
												Object newValue = row[k];
												boolean diffFound = primaryValue != null && !primaryValue.equals(newValue);
												if (diffFound) {
													LoaderException le = new LoaderException(ExceptionCode.NC_CACHE_REHOMING_SCENARIO, uniqueKey.id, colModels[k].getName());
													blockData.addException(le);
													canMerge = false;
												}
									    	}
										}
									}
									if (canMerge) {
										// Only columns listed in the load map are merged, and
										// entry indexes are 1-based. For example, primary 5 and
										// new 3 give summValues(5, 3) in summing mode and 3 in
										// set-value mode. A null new value keeps 5.
										for (int k=0; k<noOfEntries; k++) {
											LoadMapEntry entry = (LoadMapEntry)colEntries[k];
											int colIndex = entry.getIndex()-1;
											Object primaryValue = primaryRow[colIndex];
											Object newValue = row[colIndex];
											if (newValue == null) {
												newValue = primaryValue;
											} else {
												if (primaryValue != null && ! entry.isSetValueMode()) {
													newValue = colModels[colIndex].summValues(primaryValue, newValue);
												}
											}
											primaryRow[colIndex] = newValue;
										}
										noOfRowsMerged++;
										if (logger.isDebugEnabled()) {
											String debugString = "duplicate merged for ";
											debugString += " table " + tableName;
											debugString += " id="+idKey;
											debugString += " timestamp = "+row[tsIndex];

											logger.debug(debugString);
										}
										// Nulling the duplicate's data makes later row null checks
										// skip it, so each row merges at most once.
										node.clearData();
									}
								} else {
									// add it to unique entries
									uniqueKeys.put(key, key);
								}
							}
						}
					}
				}
			}
		}
		return noOfRowsMerged;
	}

	/**
	 * Helper class to store unique rows
	 */
	protected static final class RowKey {
		int blockId;
		String tableName;
		Object id;
		Object timestamp;

		public RowKey(int blockId, String tableName, Object id, Object timestamp) {
			this.blockId = blockId;
			this.tableName = tableName;
			this.id = id;
			this.timestamp = timestamp;
		}

		public String getTableName() {
			return tableName;
		}

		public int getBlockId() {
			return blockId;
		}

		/**
		 * Equality compares table name, then timestamp (two nulls are equal), then id. The id is
		 * never null here because null ids are rejected before a key is built.
		 */
		public boolean equals(Object obj) {
			if (obj != null && obj instanceof RowKey) {
				RowKey key = (RowKey)obj;
				boolean result = key.tableName.equals(tableName);
				if (result) {
					if (key.timestamp == null) {
						result = timestamp == null;
					} else {
						result = key.timestamp.equals(timestamp);
					}
				}
				if (result) {
					result = key.id.equals(id);
				}
				return result;
			}
			return false;
		}

		/**
		 * Only the id feeds the hash, which stays consistent with equals; keys that share an id
		 * but differ in timestamp land in one bucket and are told apart by equals.
		 */
		public int hashCode() {
			final int PRIME = 31;
			int result = 1;
			result = PRIME * result + ((id == null) ? 0 : id.hashCode());
			return result;
		}
	}

	public int getUnProcessedCount() {
		return unProcCount;
	}

	public void setUnProcessedCount(int unProcessedCount) {
		this.unProcCount = unProcessedCount;
	}

	public int getUnCompCount() {
		return unCompCount;
	}

	public void setUnCompCount(int unCompCount) {
		this.unCompCount = unCompCount;
	}

}
