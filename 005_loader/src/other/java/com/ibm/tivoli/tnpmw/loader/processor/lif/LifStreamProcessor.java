package com.ibm.tivoli.tnpmw.loader.processor.lif;

import com.ibm.tivoli.tnpmw.loader.LoaderFlowControl;
import com.ibm.tivoli.tnpmw.loader.log.ExceptionCode;
import com.ibm.tivoli.tnpmw.loader.log.InfoCode;
import com.ibm.tivoli.tnpmw.loader.log.LoaderException;
import com.ibm.tivoli.tnpmw.loader.log.LoaderLogger;
import com.ibm.tivoli.tnpmw.loader.model.AbstractEntryNode;
import com.ibm.tivoli.tnpmw.loader.model.alarm.AlarmModel;
import com.ibm.tivoli.tnpmw.loader.model.alarm.AlarmSevEnum;
import com.ibm.tivoli.tnpmw.loader.model.alarm.AlarmSeverityModel;
import com.ibm.tivoli.tnpmw.loader.model.data.AlarmData;
import com.ibm.tivoli.tnpmw.loader.model.data.BlockData;
import com.ibm.tivoli.tnpmw.loader.model.data.FileData;
import com.ibm.tivoli.tnpmw.loader.model.data.TableData;
import com.ibm.tivoli.tnpmw.loader.model.loadmap.LoadMapBlock;
import com.ibm.tivoli.tnpmw.loader.model.loadmap.LoadMapBlockPool;
import com.ibm.tivoli.tnpmw.loader.model.loadmap.LoadMapEntry;
import com.ibm.tivoli.tnpmw.loader.model.loadmap.LoadMapEntryGroup;
import com.ibm.tivoli.tnpmw.loader.model.metadata.ModelPool;
import com.ibm.tivoli.tnpmw.loader.model.metadata.NcModel;
import com.ibm.tivoli.tnpmw.loader.model.metadata.TableModel;
import com.ibm.tivoli.tnpmw.loader.model.metadata.TrafficModel;
import com.ibm.tivoli.tnpmw.loader.spi.FileDataHandler;
import com.ibm.tivoli.tnpmw.loader.spi.StreamProcessor;
import com.ibm.tivoli.tnpmw.loader.util.Profiler;
import com.valvalia.techpack.loader_parser.block.BlockException;
import com.valvalia.techpack.loader_parser.block.DefaultBlockReader;
import com.valvalia.techpack.loader_parser.block.handlers.DefaultContentHandler;
import com.valvalia.techpack.loader_parser.block.spi.BlockContext;

import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class LifStreamProcessor extends DefaultContentHandler implements
		StreamProcessor {

	protected final static LoaderLogger logger = LoaderLogger
			.getLogger(LifStreamProcessor.class);

	public static final String PRF_PROCESS = "2 LifProcessor total";

	public static final String PRF_APPLY_LM = "3 LifProcessor LoadM";

	protected int loadingTaskId;

	protected long threadId;

	protected String loaderName;

	protected ExpressionMap compiledBlock = null;

	protected HashMap<String, String> commonData = null;

	protected ArrayList<HashMap<String, String>> blockStack = new ArrayList<HashMap<String, String>>();

	protected ArrayList<AbstractEntryNode> fileDataArray = null;

	protected LoaderException lastException = null;

	protected InputStream inputStream;

	protected FileData fileData = null;

	protected String fileName = "";

	protected String parentName = "";

	int unProcessedCount = 0; // will count the number of non-processed blocks

	int unCompiledCount = 0; // will count the number of non-compiled blocks

	public void setData(String loaderName, int loadingTaskId, String fileName) {

		this.loadingTaskId = loadingTaskId;

		this.loaderName = loaderName;

		this.fileName = fileName;

		this.parentName = fileName;

	}

	public void execute() {

		threadId = Thread.currentThread().getId();

		if (logger.isDebugEnabled()) {
			String debugMsg = "";
			debugMsg = "execute started for ";
			debugMsg += " loadingTaskId [" + this.loadingTaskId + "]";
			debugMsg += " file [" + this.fileName + "]";
			debugMsg += " thread [" + threadId + "]";
			logger.debug(debugMsg);
		}

		boolean result = true;
		DefaultBlockReader reader = new DefaultBlockReader();
		try {
			Profiler.startTask(PRF_PROCESS, loadingTaskId);
			reader.setContentHandler(this);
			// The stream is kept in a field so the finally block can close it.
			inputStream = new FileInputStream(fileName);
			reader.parse(inputStream);

		} catch (Throwable e) {
			result = false;
			// failed while parsing files. Ignore this file.
			LoaderException wrapped = new LoaderException(
					ExceptionCode.PARSING_EXCEPTION, e, new Object[] {
							fileName, e.getMessage(), reader.getLine() });
			logger.error(wrapped);
			// If parsing fails before end() runs, an empty FileData is created here so the error
			// still reaches the next handler.
			if (fileData == null) {
				// in case we could not create the Data object yet

				fileData = new FileData(loadingTaskId, parentName, fileName, 0);
			}
			fileData.addException(wrapped);

		} finally {
			if (inputStream != null) {
				// Close the inputStream only for parent file goes into
				// finally.
				if (parentName.equals(fileName)) {
					try {
						inputStream.close();
					} catch (Exception ee) {
						logger.debug("This should not happen: "
								+ ee.getMessage());
					}
				}
			}
			Profiler.stopTask(PRF_PROCESS, loadingTaskId);
		}

		try {
			// The next handler is always called, even when parsing failed, and result selects
			// which handler runs.
			FileDataHandler nextHandler = LoaderFlowControl.getHandler(this,
					result);
			nextHandler.setData(loaderName, fileData);
			nextHandler.execute();
		} catch (LoaderException e) {
			logger.error(e);
		}

	}

	// This method is used by the parser and handled by each table parser
	public void enter(BlockContext context) throws BlockException {

		String blockName = context.getCurrentBlock();

		// An unnamed block one level deeper than the stack opens a new scope. It starts with a
		// copy of the enclosing scope's values, so inner levels see outer values unless they
		// override them.
		if (blockStack.size() < context.getCurrentDepth()
				&& blockName.length() == 0) {
			// define new area and add the format
			HashMap<String, String> newBlock = new HashMap<String, String>();
			if (blockStack.size() > 0) {
				newBlock.putAll(blockStack.get(blockStack.size() - 1));
			}
			blockStack.add(newBlock);
		}

		if (blockName.length() > 0) {
			try {

				compiledBlock = ExpressionMapPool.getInstance(threadId,
						context.getCurrentBlock());
				if (compiledBlock != null) {
					// initiate the calculate expression (take one counters)
					compiledBlock.clear();
					// The compiled block is seeded with the innermost scope's values before its
					// own counters arrive through value(). With a named block and an empty stack,
					// get(-1) throws IndexOutOfBoundsException.
					compiledBlock.setCounterValues(blockStack
							.get(blockStack.size() - 1));
				} else {
					// do not calculate expression
					unProcessedCount++;
					if (LoadMapBlockPool.isUnKnown(context.getCurrentBlock())) {
						logger.info(InfoCode.LM_BLOCK_UNSUP, context
								.getCurrentBlock());
					} else {
						logger.info(InfoCode.LM_BLOCK_UNCOMP, context
								.getCurrentBlock());
						unCompiledCount++;
					}
				}
			} catch (LoaderException e) { // getting the compiled block
				compiledBlock = null;
				lastException = e;
			}
		}

	}

	// This method is used by the parser and handled by each table parser
	public void leave(BlockContext context) throws BlockException {
		// done with getting data
		int level = context.getCurrentDepth();
		// Reaching the depth equal to the stack size means the unnamed scope opened in enter is
		// closing, so its level is popped and no load map is applied.
		if (level == blockStack.size()) {
			// done with block scope - remove from stack
			blockStack.remove(level - 1);
			return;
		}

		if (compiledBlock == null) {
			lastException = null;
			return; // block is not compiled
		}

		String blockName = null;
		String tableName = null;
		String colName = null;
		BlockData blockData = null;
		int noOfTables = 0;

		try {
			Profiler.startTask(PRF_APPLY_LM, loadingTaskId);

			LoadMapBlock blockModel = compiledBlock.getLoadMapBlock();
			AbstractEntryNode[] blockTables = blockModel.getEntries();
			noOfTables = blockTables.length;

			blockName = blockModel.getName(); // in case of exception
												// (will be set to Data).
			blockData = new BlockData(blockModel.getName(), noOfTables);

			// A failure stored by enter or value is raised only after blockName and blockData
			// exist. This makes the catch below record it against the block instead of aborting
			// the parser.
			if (lastException != null) {
				// could not load parse the block correctly - throw exception
				throw lastException;
			}

			for (int i = 0; i < noOfTables; i++) {

				AbstractEntryNode nextTable = blockTables[i];
				tableName = nextTable.getName().toUpperCase();
				AbstractEntryNode[] columns = nextTable.getEntries();
				int noOfColumns = columns.length;

				// get the table model - row size
				TableModel tableModel = ModelPool.getModel(tableName);

				// create a data object to collect values
				TableData rowData = new TableData(tableModel);

				for (int j = 0; j < noOfColumns; j++) { // for each column

					LoadMapEntry entry = (LoadMapEntry) columns[j];

					try {
						// have the value from expression map

						int formulaIndex = entry.getFormulaIndex();
						// Load map column indexes are 1-based and TableData is 0-based, so index 3
						// is stored at slot 2.
						int colIndex = entry.getIndex() - 1; // start at 0

						colName = columns[j].getName();
						Object calculatedValue = compiledBlock
								.getExpressionValue(formulaIndex);
						if (logger.isDebugEnabled()) {
							String debugMsg = "value calculated for ";
							debugMsg += colName;
							debugMsg += " = [" + calculatedValue + "]";
							logger.debug(debugMsg);
						}
						rowData.set(colIndex, calculatedValue);

					} catch (Exception e) {

						if (logger.isDebugEnabled()) {
							// create the id for table row
							Object[] data = rowData.getData();
							String debugString = new String();
							debugString = "Could not calculate value for column ";
							debugString += colName;
							debugString += " table " + tableName;
							debugString += data[tableModel.getIdIndex()];

							debugString += " due to " + e.getMessage();
							logger.debug(debugString);
						}
						// should not stop processing due to lack of one value!

					}
				}

				// skip empty rows (NC table cannot be empty)
				if (tableModel instanceof NcModel == false
						&& tableModel.isEmptyRow(rowData.getData())) {

					if (logger.isDebugEnabled()) {
						// create the id for table row
						Object[] data = rowData.getData();
						String debugString = new String();
						debugString = "empty row found: ";
						debugString += "id=";
						debugString += data[tableModel.getIdIndex()];
						debugString += ", ts = ";
						debugString += data[tableModel.getTsIndex()];
						logger.debug(debugString);
					}
				} else { // add the row to the block data
					blockData.setEntry(i, rowData);

					// if this is a raw data table, check that the timestamp
					// is not empty
					if (tableModel instanceof TrafficModel) {
						int tsIndex = tableModel.getTsIndex();
						// for BH tables a String timestamp is converted
						// to a long
						if (rowData.getData()[tsIndex] instanceof String
								&& tableModel.getName().endsWith("BH")) {
							Long num = Long
									.valueOf((String) rowData.getData()[tsIndex]);
							rowData.getData()[tsIndex] = num;
						}
						// a missing or zero timestamp fails the block
						if (rowData.getData()[tsIndex] == null
								|| ((Number) rowData.getData()[tsIndex])
										.longValue() == 0) {
							throw new LoaderException(
									ExceptionCode.ZERO_TIMESTAMP, tableModel
											.getName());
						}
						// set a default value of the summary id
						TrafficModel tModel = (TrafficModel) tableModel;
						// if value is -1 no default is declared
						if (tModel.getDefaultSummaryID() != -1) {
							int summaryIndex = tModel.getSummaryIndex();
							Object value = rowData.getData()[summaryIndex];
							if (value == null) {
								rowData.getData()[tModel.getSummaryIndex()] = tModel
										.getDefaultSummaryID();
							}
						}
					}
					// Alarms are checked only for rows that were kept. Empty non-NC rows are
					// skipped above, so they never raise alarms.
					processAlarms((LoadMapEntryGroup) nextTable, blockData, rowData);
				}
			} // tables
			// The block is added only when every table finished. If a LoaderException happens
			// partway, the catch adds a fresh empty BlockData holding only the exception.
			fileDataArray.add(blockData);
		} catch (LoaderException e) {

			// blockName is null only when the load map block could not be read. Then there is no
			// block to attach the error to, so it goes to the parser.
			if (blockName == null) {
				// under some rare scenario we failed to create the Data object
				// - throw exception to parser
				throw new BlockException("Could not process block ", e);
			}
			blockData = new BlockData(blockName, noOfTables);
			blockData.addException(e);
			fileDataArray.add(blockData);
			// Clearing the stored error keeps it from failing every later block in the file.
			lastException = null;
		} finally {
			Profiler.stopTask(PRF_APPLY_LM, loadingTaskId);
		}

	}

	private void setSpecialValues(BlockData blockData, TableData tableData,
			AlarmModel model) {
		// Set the @ALARM_TS and @VALIDITY_TS before processing the alarms

		Object obj = tableData.getData()[tableData.getModel().getTsIndex()];
		long ts = ((Number) obj).longValue();
		HashMap<String, String> data = new HashMap<String, String>();
		// Special symbols are keyed with "AMPERSAND" in place of "@". The expression side must use
		// the same key spelling.
		data.put("AMPERSANDALARM_TS", "" + ts); // set the ALARM_TS value
		// The timestamps are in seconds and the valid period is in milliseconds. For example,
		// now=1,000,000,000 ms with a period of 600,000 ms gives VALIDITY_TS=999,400.
		long validts = (System.currentTimeMillis() - model.getValidPeriod())/1000; // set the VALIDITY_TS
																		// value
		data.put("AMPERSANDVALIDITY_TS", "" + validts);
		if (logger.isDebugEnabled())
			logger.debug("Setting special values + @ALARM_TS [" + new Date(ts*1000) + "]"
					+ "\n                      @VALIDITY_TS [" + new Date(validts*1000) + "]");
		compiledBlock.setCounterValues(data);

	}

	private void processAlarms(LoadMapEntryGroup group, BlockData blockData,
			TableData tableData) {

		AlarmModel[] alarmModels = group.getAlarmModels(); // get the alarm Models
														// for the group
		if (alarmModels == null || alarmModels.length == 0)
			return; // return if no alarm models

		if (logger.isDebugEnabled())
			logger.debug(" Processing the alarm expressions in the group"
					+ group.getName());

		// The special values are set again for each alarm model because each model can have its
		// own valid period.
		for (int k = 0; k < alarmModels.length; k++) { // iterate over each of the alarm model

			AlarmModel model = alarmModels[k];

			// Before doing anything set the values of the special symbols
			// @VALIDITY_TS and the @ALARM_TS
			setSpecialValues(blockData, tableData, model);
			if (logger.isDebugEnabled())
				logger.debug("Evaluating alarm " + model.getAlarmId()
						+ " for table " + group.getName());
			Object obj = tableData.getData()[tableData.getModel()
					.getTsIndex()];
			long ts = ((Number) obj).longValue();

			// converting sec to milliseconds because all the date manipulation are using milliseconds
			ts = ts*1000;
			long diff = (System.currentTimeMillis() - ts);
			if (diff  > model.getValidPeriod()) {
				if (logger.isDebugEnabled())
					logger
							.debug("Times stamp for data is older than validity period ignoring Now ["
									+ new Date(System.currentTimeMillis())
									+ "] Tstamp ["
									+ new Date(ts)
									+ "validperiod ["
									+ model.getValidPeriod()
									+ "]"
									+ "DIFF ["
									+ diff  + "]");
				continue;
			}

			// if scope is specified ensure that element is in this scope
			if (model.getScope() != null && model.getScopeIndex() >= 0) {

				if (logger.isDebugEnabled())
					logger.debug("Scope " + model.getScope()
							+ " specified for model " + model.getAlarmId());
				// set the element name
				compiledBlock.setCounterValue(tableData.getModel().getIdName(),
						tableData.getData()[tableData.getModel().getIdIndex()]
								.toString());

				Number calculatedValue = (Number) compiledBlock
						.getExpressionValue(model.getScopeIndex()); // get number of items returned

				if (calculatedValue == null || calculatedValue.intValue() == 0) {

					if (logger.isDebugEnabled())
						logger.debug("Alarm Not in scope  " + model.getScope()
								+ " "
								+ tableData.getData()[tableData.getModel()
										.getIdIndex()] + " Alarm ID "
								+ model.getAlarmId());
					continue;
				} else {
					if (logger.isDebugEnabled())
						logger.debug("Alarm In scope  " + model.getScope()
								+ " "
								+ tableData.getData()[tableData.getModel()
										.getIdIndex()] + " Alarm ID "
								+ model.getAlarmId());
				}

			}

			// The data is valid and in scope.
			// This implies that we have to process the alarm severity
			// expression and set the data accordingly.

			for (AlarmSeverityModel sevModel : model.getAlarmSeverityModels()) { // Iterate
				// over
				// all
				// severity
				// expressions
				// in
				// this
				// model

				// if the severity sequence is AGED we ignore the
				// expression
				if (sevModel == null
						|| sevModel.getSeveritySequence() == AlarmSevEnum.AGED
								.getSequence()) {
					continue;
				}

				int formulaIndex = sevModel.getFormulaIndex();
				if (formulaIndex < 0)
					continue;

				// set the monitored attribute value
				int monAttrIndex = sevModel.getMonAttrIndex();
				if (monAttrIndex >= 0) { // monitored attribute is defined
					// The monitored attribute counter is overwritten only when the row has a
					// value. Otherwise any value already held by the compiled block is kept.
					if (monAttrIndex > -1 && tableData.getData()[monAttrIndex] != null) {
						compiledBlock.setCounterValue(sevModel
								.getMonitoredAttribute(), tableData.getData()[monAttrIndex]
								.toString());
					}
				}

				// we have a valid severity expression - get the expression
				Number calculatedValue = (Number) compiledBlock
						.getExpressionValue(formulaIndex);

				if (calculatedValue != null
						&& calculatedValue.intValue() > 0 // returns true
						&& sevModel.getSeveritySequence() != AlarmSevEnum.AGED
								.getSequence()) {

					String moValue = compiledBlock.getCounterValue(sevModel
							.getMonitoredAttribute());
					// This strips a trailing ".0" (and further trailing zeros). For example,
					// "5.0" becomes "5" and "10.05" stays "10.05".
					moValue = moValue.replaceAll("\\.0+$", "");

					// Create the alarm data
					AlarmData alarmData = createAlarmData(model, sevModel,
							tableData, moValue);
					if (logger.isDebugEnabled())
						logger.debug("Adding alarm Data " + alarmData
								+ " to block " + blockData.getName());

					// Add the alarm data to block model
					blockData.addAlarmData(alarmData);
					// We have an alarm - break out of the loop - no need to
					// iterate over other severity expression
					break;
				}
			} // loop over severity expressions
		} // loop over alarm models
	}

	/**
	 * Method to capture all the data for a alarm
	 * 
	 * @param model -
	 *            alarm model
	 * @param sevModel -
	 *            AlarmSeverityModel
	 * @param tableData
	 * @param moValue -
	 *            Value of the monitored expression
	 * @return AlarmData -- the data for the alarm
	 */

	private AlarmData createAlarmData(AlarmModel model,
			AlarmSeverityModel sevModel, TableData tableData, String moValue) {
		AlarmData alarmData = new AlarmData();
		alarmData.setAlarmId(model.getAlarmId());
		alarmData.setSeverity(sevModel.getSeveritySequence());
		// create the id for table row
		Object[] data = tableData.getData();
		String elementName = (String) data[tableData.getModel().getIdIndex()];
		alarmData.setElementName(elementName);
		alarmData.setValue(moValue);
		// TimeStamp
		int tsIndx = tableData.getModel().getTsIndex();
		// An index of 0 is treated as having no timestamp. The value must be a Number here, and
		// any other type throws ClassCastException.
		if (tsIndx > 0) {
			Number time = (Number) data[tsIndx];
			alarmData.setTStamp(time.longValue());
		}
		// Period
		if (tableData.getModel() instanceof TrafficModel) {
			TrafficModel traf = (TrafficModel) tableData.getModel();
			int msIndx = traf.getMsIndex();
			if (msIndx > -1) { // msIndex
				Double period = Double.valueOf(data[msIndx].toString());
				// The period is converted by integer division by 60. For example, 900 becomes 15
				// and 59 becomes 0.
				alarmData.setPeriod((period.longValue()) / 60);
			} // msIndx
		}
		return alarmData;
	}

	// This method is used by the parser and handled by each table parser
	public void value(String name, char[] value, int length,
			BlockContext context) throws BlockException {
		// This (name) is the field name as declared in the LoadMap ('counter'
		// column)
		int level = context.getCurrentDepth();
		String strValue = new String(value, 0, length);
		try {
			// A depth within the stack stores the value as shared data for that scope level.
			// Deeper values belong to the current named block and feed its expressions only if the
			// block was compiled.
			if (level <= blockStack.size()) {
				// common data - store it for the current level
				blockStack.get(level - 1).put(name, strValue);
			} else if (compiledBlock != null) {
				if (logger.isDebugEnabled()) {
					String debugMsg = "Parsed value [" + name + "]=[";
					debugMsg += strValue + "]";
					logger.debug(debugMsg);
				}
				compiledBlock.setCounterValue(name, strValue);
			}
		} catch (Exception e) {
			// The parse error is kept rather than thrown, and leave() raises it for the block, so
			// the block is recorded with the exception and the file continues.
			lastException = new LoaderException(ExceptionCode.PARSING_EXCEPTION,
					e, new Object[] { fileName, e.getMessage(),
							context.getLine() });
		}

	}

	public void begin(BlockContext ctx) throws BlockException {
		// The stack and result list are reset for each parse. The block counters are not reset, so
		// they add up if the instance parses again.
		blockStack = new ArrayList<HashMap<String, String>>();
		fileDataArray = new ArrayList<AbstractEntryNode>();

	}

	public void end(BlockContext ctx) throws BlockException {
		fileData = new FileData(loadingTaskId, parentName, fileName,
				fileDataArray.size());
		fileData.setEntries(fileDataArray);
		fileData.setUnProcessedCount(unProcessedCount);
		fileData.setUnCompCount(unCompiledCount);
	}

	public int getTaskId() {
		return loadingTaskId;
	}

	public FileData getFileData() {
		return fileData;
	}

	public FileData getData() {
		return fileData;
	}

}
