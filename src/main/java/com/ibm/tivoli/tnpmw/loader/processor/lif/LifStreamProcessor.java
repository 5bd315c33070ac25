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
import com.valvalia.techpack.loader_parser.block.spi.BlockContext;

import java.io.FileInputStream;
import java.io.InputStream;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

/**
 * Implements a Block File Processor for TNPM Packs.
 * 
 * The reader (BlockReader) calls naturally the methods begin, end, enter, leave
 * and value depending on the current input.
 * 
 * begin(): Called immediately before starting a new parsing operation end():
 * Called at the end of a parsing operation leave(): It is called when a block
 * ends; once the values of all counters ate got parsing those can be compiled;
 * the values are read from the stack stack (compiled) enter(): Called when a
 * block starts; to prepare things for next block value(): Called by the parser
 * when a counter value is parsed.
 * 
 * 
 */
public class LifStreamProcessor extends com.valvalia.techpack.loader_parser.block.handlers.DefaultContentHandler implements StreamProcessor {

	protected static final LoaderLogger logger = LoaderLogger.getLogger( LifStreamProcessor.class ); 

	public static final String PRF_PROCESS = "2 LifProcessor total";
	public static final String PRF_APPLY_LM = "3 LifProcessor LoadM";

	/**
	 * Keeps the unique thread and parsing task ID
	 */
	protected int loadingTaskId;
	protected long threadId;
	protected String loaderName;

	/**
	 * Keeps track of compiled processing blocks and their values during parsing
	 */
	protected ExpressionMap compiledBlock = null;
	protected HashMap<String, String> commonData = null;
	protected ArrayList<HashMap<String, String>> blockStack = new ArrayList<HashMap<String, String>>();
	protected ArrayList<AbstractEntryNode> fileDataArray = null;

	protected LoaderException lastException = null;
	
	/**
	 * Keeps the opened stream and file name during processing
	 */
	protected InputStream inputStream;
	protected FileData fileData = null;
	
	protected String fileName = "";
	protected String parentName = "";
	
	/**
	 * A collection of performance related data
	 */
	int unProcessedCount = 0, unCompiledCount = 0;

	public void setData(String loaderName, int loadingTaskId, String fileName)
	{
		this.loadingTaskId = loadingTaskId;
		this.loaderName = loaderName;		
		this.fileName = fileName;
		this.parentName = fileName;
	}
	/**
	 * Implements the main functional job, i.e. parsing the LIF files
	 */
	public void execute()
	{
		threadId = Thread.currentThread().getId();
		String debugMsg = "";		
		if( logger.isDebugEnabled() )
		{
			debugMsg += "execute started for ";
			debugMsg += " loadingTaskId [" + loadingTaskId + "]";
			debugMsg += " file [" + fileName + "]";
			debugMsg += " thread [" + threadId + "]";
			logger.debug(debugMsg);
		}
		boolean result = true;
		// create a reader for processing file
		com.valvalia.techpack.loader_parser.block.DefaultBlockReader reader = new com.valvalia.techpack.loader_parser.block.DefaultBlockReader();
		try
		{
			Profiler.startTask( PRF_PROCESS, loadingTaskId);
			// reader implements enter, leave and value functions that are 
			// implemented in this processor
			reader.setContentHandler(this);
			inputStream = new FileInputStream(fileName);
			reader.parse(inputStream);
		}
		catch (Throwable e)
		{
			result = false;
			LoaderException wrapped = new LoaderException(ExceptionCode.PARSING_EXCEPTION, e,
					new Object[] { fileName, e.getMessage(), reader.getLine() });
			
			logger.error(wrapped);
			
			// When parsing fails before end builds the file data, an empty record is made so the
			// error still reaches the next handler.
			if (fileData == null) {
				fileData = new FileData(loadingTaskId, this.parentName, fileName, 0);
			}
			fileData.addException(wrapped);
		} finally
		{
			// close the stream
			if (inputStream != null && this.parentName.equals( fileName) )
			{// if this is standalone task
				try
				{
					inputStream.close();
				} catch (Exception ee)
				{
					logger.debug("This should not happen: " + ee.getMessage());
				}
			}
			Profiler.stopTask( PRF_PROCESS, loadingTaskId);
		}
		
		// FileData contains all data and exceptions
		try
		{
			// The next handler is chosen from the parse result, and runs for failed files as well.
			FileDataHandler nextHandler = LoaderFlowControl.getHandler( this, result );
			nextHandler.setData( loaderName, fileData);
			nextHandler.execute();
		} 
		catch (LoaderException e)
		{
			logger.error(e);
		}

	} // execute

	
	// ********************************************************************
	// Callbacks from block reader interface

	/**
	 * Called before the file is parsed.
	 * 
	 * Initialise as required.
	 */
	public void begin(BlockContext ctx) throws BlockException
	{
		this.blockStack = new ArrayList<HashMap<String, String>>();
		this.fileDataArray = new ArrayList<AbstractEntryNode>();
	}

	/**
	 * Called when file parsing has finished.
	 * 
	 * Perform any action required
	 */
	public void end(BlockContext ctx) throws BlockException
	{
		// construct the FileData, to be passed to some data loader
		this.fileData = new FileData( loadingTaskId, parentName, fileName, this.fileDataArray.size());
		fileData.setEntries( fileDataArray);
		fileData.setUnProcessedCount( unProcessedCount );
		fileData.setUnCompCount( unCompiledCount );
	}
	
	/**
	 * Called on start of a Block It searches for a corresponding processing
	 * block and instantiates the expressions
	 */
	public void enter(BlockContext context) throws BlockException
	{
		//
		// initialise maps
		//
		String blockName = context.getCurrentBlock();
		// An unnamed block one level deeper than the stack pushes a copy of the current top, so
		// its values inherit and may override the outer values without changing them.
		if ((blockStack.size() < context.getCurrentDepth()) && (blockName.length() == 0))
		{
			HashMap<String, String> tmp;
			tmp = new HashMap<String, String>();
			if (blockStack.size() > 0)
			{
				tmp.putAll(blockStack.get(blockStack.size() - 1));
			}
			blockStack.add(tmp);
		}

		// make sure there is a block to process
		if (blockName.length() > 0)
		{
			try
			{
				// get compiled block prototype
				compiledBlock = ExpressionMapPool.getInstance( threadId, context.getCurrentBlock() );
				if (compiledBlock != null)
				{
					compiledBlock.clear();
					// set current top of stack values as symbol initialise
					// values
					compiledBlock.setCounterValues(this.blockStack.get(this.blockStack.size() - 1));
				} else
				{
					// Every block with no compiled prototype counts as unprocessed; only those not
					// marked unknown also count as uncompiled, so uncompiled never exceeds
					// unprocessed.
					unProcessedCount++;
					if ( LoadMapBlockPool.isUnKnown( context.getCurrentBlock()) )
					{
						logger.info( InfoCode.LM_BLOCK_UNSUP, context.getCurrentBlock() );
					}
					else
					{
						logger.info( InfoCode.LM_BLOCK_UNCOMP, context.getCurrentBlock() );
						unCompiledCount++;
					}
				}
			} catch (LoaderException e)
			{
				// A lookup failure is logged rather than thrown, so parsing continues and the
				// block is skipped.
				compiledBlock = null;
				logger.error(e);
			}
		}
	}

	/**
	 * 
	 * Called on end of a Block Calculates the value of each counter and then
	 * executes all expressions. Will be executed at end of each block even if
	 * the block is not supported there as there might be supported blocks
	 * inside.
	 * 
	 * @throws if
	 *             the block model could not be processed.
	 */
	public void leave(BlockContext context) throws BlockException
	{

		int level = context.getCurrentDepth();
		// Depth equal to the stack size means an unnamed level is closing, so only its map is
		// popped and no rows are built.
		if (level == blockStack.size())
		{
		    blockStack.remove(level-1);
		} 
		else
		{
			// this is a supported block
			if (compiledBlock != null)
			{
				
				String blockName = null;
				LoadMapBlock blockModel;
				AbstractEntryNode[] blockTables;
				int noOfTables=0;
				String tableName=null;
				String colName=null;
				BlockData blockData = null;
				try
				{				
					Profiler.startTask( PRF_APPLY_LM, loadingTaskId);
					//
					// Calculate expression using the symbols
					//
					blockModel = compiledBlock.getLoadMapBlock();
					blockTables = blockModel.getEntries();
					noOfTables = blockTables.length;					
					blockName = blockModel.getName();
					blockData = new BlockData( blockModel.getName(), noOfTables );
					// check if the processing left a lastException
					if( lastException != null )
					{// rise the last exception and skip to the handler
						// A failure recorded during enter or value is rethrown here so the block
						// is stored with its exception instead of rows.
						throw lastException;					
					} 
					// loop thru tables of this block and generate records
					for( int i = 0; i < noOfTables; i++)
					{
						AbstractEntryNode nextTable = blockTables[i];
						tableName = nextTable.getName().toUpperCase();
						
						AbstractEntryNode[] columns = nextTable.getEntries();
						int noOfColumns = columns.length;
						Object value;
						int colIndex, formulaIndex;

						// get metadata
						TableModel tableModel = ModelPool.getModel( tableName );
						
						// wrap metadata and values in TableData
						TableData rowData = new TableData( tableModel );
						
						// setup the values for the losd map;
						for (int j = 0; j < noOfColumns; j++)
						{
							LoadMapEntry entry = (LoadMapEntry) columns[j];
							try
							{
								formulaIndex = entry.getFormulaIndex();
								// model indexes start at 0
								colIndex = entry.getIndex() - 1;
								colName = columns[j].getName();
								// execute formula
								value = compiledBlock.getExpressionValue(formulaIndex);
								if (logger.isDebugEnabled())
								{
									String debugMsg = "value calculated for ";
									debugMsg += colName;
									debugMsg += " = [" + value + "]";
									logger.debug(debugMsg);
								}

								rowData.set( colIndex, value );
							} catch (Exception e)
							{
								if (logger.isDebugEnabled())
								{
									Object key;
									Object[] data = rowData.getData();
									String debugString = "Could not calculate value for column ";
									debugString += colName;
									debugString += " table " + tableName;
									key = data[tableModel.getIdIndex()];
									debugString += key;
									debugString += " due to " + e.getMessage();
									logger.debug(debugString);
								}
							}
							
						} //for each column
						
						Object[] rowValues = rowData.getData();
						// Network configuration rows are kept even when empty; other empty rows
						// are only logged and leave their block slot unset.
						if (!( tableModel instanceof NcModel) 
								&& tableModel.isEmptyRow( rowValues ) )
						{ // skip the invalid rows
							Object id= rowData.getData()[ tableModel.getIdIndex() ];
							Object ts= rowData.getData()[ tableModel.getTsIndex() ];
							logger.info(InfoCode.EMPTY_BLOCK, id, ts);							
						}
						else
						{
							// finally set the row of tableData					
							blockData.setEntry( i, rowData );
							
							// set data
							int tsIndex = tableModel.getTsIndex();
							int idIndex = tableModel.getIdIndex();
							Object rowId = rowData.getData()[ idIndex ];
							// Busy hour traffic tables may produce the timestamp as text; it
							// is turned into a Long here so later Number casts work.
							if( tableModel instanceof TrafficModel && rowData.getData()[ tsIndex ]  instanceof String && tableModel.getName().endsWith( "BH" ) )
							{
								Long num = Long.valueOf( (String)rowData.getData()[ tsIndex ] );
								rowData.getData()[ tsIndex ]  = num;
							}
							// verify the timestamp
							if( rowData.getData()[ tsIndex ] == null 
									|| ((Number)rowData.getData()[ tsIndex ]).longValue() == 0 )
							{
								throw new LoaderException( ExceptionCode.ZERO_TIMESTAMP, tableModel.getName(), rowId);
							}
							
							// verify the timerange
							if( tableModel instanceof TrafficModel )
							{
								                                
							    // Busy hour text timestamps were turned into Long values before the timestamp check.
								
								TrafficModel tModel = (TrafficModel) tableModel;
								try
								{
									// verify the measurements seconds
									if( rowData.getData()[ tModel.getMsIndex() ] == null 
											|| Double.valueOf( rowData.getData()[ tModel.getMsIndex() ].toString() ) <= 0 )
									{
										throw new LoaderException( ExceptionCode.ZERO_MEASUREMENT_SECONDS, tableModel.getName(), rowId);
									}
								}
								catch( NumberFormatException e )
								{
									throw new LoaderException( ExceptionCode.ZERO_MEASUREMENT_SECONDS, tableModel.getName(), rowId);
								}
																
								// set the default summary id
								if( tModel.getDefaultSummaryID() != -1 )
								{
									Object value1 = rowData.getData()[ tModel.getSummaryIndex() ];
									if( value1 == null)
										rowData.getData()[ tModel.getSummaryIndex() ] = tModel.getDefaultSummaryID();							
								}
								
							}
							// implement the ALARM columns
							processAlarms( (LoadMapEntryGroup)nextTable, blockData, rowData );
						}

					} // for each table
					// add all data sets grouped by blocks
					this.fileDataArray.add( blockData);
				} //try
				catch( LoaderException e )
				{// some processing error occurred
				
					// With no block name the load map itself was not read, so the error goes back
					// to the reader; otherwise the block is kept with its exception and the parked
					// error is cleared for the next block.
					if( blockName == null )
					{
						throw new BlockException("Could not process block ", e );						
					}
					blockData = new BlockData( blockName, noOfTables );
					blockData.addException( e );
					this.fileDataArray.add( blockData);
					lastException = null;
				}
				finally
				{
					Profiler.stopTask(PRF_APPLY_LM, loadingTaskId);
				}
				
			} // compiledBlock != null
		} // else supported model
	}

	/**
	 * Sets the special variables available for ad-hoc scripts. The variables are such as AMPERSANDALARM_TS and AMPERSANDVALIDITY_TS
	 * @param blockData
	 * @param tableData
	 * @param model
	 */
	private void setSpecialValues( BlockData blockData, TableData tableData, AlarmModel model)
	{
		final String TABLE_ALARM_TS = "AMPERSANDALARM_TS";
		final String TABLE_VALIDITY_TS = "AMPERSANDVALIDITY_TS";
		Object obj = tableData.getData()[ tableData.getModel().getTsIndex() ];
		long ts = ((Number)obj).longValue();
		HashMap<String, String> data = new HashMap<String, String>();
		data.put( TABLE_ALARM_TS, ts+"");
		// Valid period is in milliseconds and timestamps in seconds: with a period of 3600000, the
		// validity mark is one hour before now, in seconds.
		long validts = (System.currentTimeMillis()-model.getValidPeriod()) / 1000;
		data.put( TABLE_VALIDITY_TS, validts+"");
		if (logger.isDebugEnabled()) {
			logger.debug("Setting special values + "
					+ "@ALARM_TS ["+ new java.util.Date(ts*1000)+"]"
					+ "\n                      @VALIDITY_TS ["+ new java.util.Date( validts*1000)+"]"); 
		}
		// These values are set into the shared compiled block before each alarm, so alarm formulas
		// see the current row's timestamp.
		compiledBlock.setCounterValues( data );
	}
	
	/**
	 * This method does all the alarm processing.
	 * @param group
	 * @param blockData
	 * @param tableData
	 */
	private void processAlarms( LoadMapEntryGroup group, BlockData blockData, TableData tableData )
	{
		AlarmModel[] alarmModels = group.getAlarmModels();
		if( alarmModels == null || alarmModels.length==0) return;
		if( logger.isDebugEnabled() ) logger.debug(" Processing the alarm expressions in the group" + group.getName());
		for( int k=0; k<alarmModels.length; k++)
		{
			AlarmModel model = alarmModels[k];
			//setup the special columns
			setSpecialValues( blockData, tableData, model );
			if( logger.isDebugEnabled() ) logger.debug("Evaluating alarm " + model.getAlarmId() + " for table " + group.getName());
			Object obj = tableData.getData()[ tableData.getModel().getTsIndex() ];
			// Row timestamps are seconds; multiplied by 1000 to compare with the millisecond clock
			// and valid period.
			long ts = ((Number)obj).longValue() * 1000;
			long diff = System.currentTimeMillis() -  ts;
			//Check whether the data is within validity period.
			if( diff > model.getValidPeriod() )
			{
				if( logger.isDebugEnabled() )
					logger.debug("Times stamp for data is older than validity period ignoring " +
							"Now ["+ new Date(System.currentTimeMillis())+"] "
							+ "Tstamp [" +new Date(ts)+"]"
							+ "validperiod [" + model.getValidPeriod()+"]"
							+ "DIFF ["+diff+"]");
				continue;
			}
			if( model.getScope()!=null && model.getScopeIndex() >=0 )
			{
				if( logger.isDebugEnabled() ) logger.debug("Scope "+ model.getScope() + " specified for model " + model.getAlarmId());
				// The row id is put in as a counter so the scope formula judges this element; a
				// null or zero result skips the alarm.
				compiledBlock.setCounterValue( tableData.getModel().getIdName(), tableData.getData()[ tableData.getModel().getIdIndex() ].toString() );
				Number calculatedValue = (Number)compiledBlock.getExpressionValue( model.getScopeIndex() );
				if( calculatedValue == null  || calculatedValue.intValue() == 0 )
				{
					if( logger.isDebugEnabled() ) logger.debug("Alarm Not in scope " + " "+model.getScope() + " " + tableData.getData()[ tableData.getModel().getIdIndex() ] + " Alarm ID " + model.getAlarmId() );
					continue; //alarm not in scope.
				}
				else{
					if( logger.isDebugEnabled() ) logger.debug("Alarm In scope " + " " +model.getScope() + " " + tableData.getData()[ tableData.getModel().getIdIndex() ] + " Alarm ID " + model.getAlarmId() );
					
				}
			}
			//Loop through the different severities and find match
			for (AlarmSeverityModel sevModel : model.getAlarmSeverityModels()) {
				// Aged severity is never raised here; the first matching severity in list order
				// wins, due to the break.
				if (sevModel != null && sevModel.getSeveritySequence() != AlarmSevEnum.AGED.getSequence()) {
					int formulaIndex = sevModel.getFormulaIndex();
					if(  formulaIndex >= 0 )
					{
						Number calculatedValue = (Number)compiledBlock.getExpressionValue( formulaIndex );
						if( calculatedValue != null && calculatedValue.intValue() > 0 
								&& sevModel.getSeveritySequence() != AlarmSevEnum.AGED.getSequence() )
						{
							Object moValue = null;
							//Monitored Attribute value for the generating alarm
							if( sevModel.getMonAttrIndex() == -1 )//No monitored attribute
							{
								moValue = compiledBlock.getExpressionValue( sevModel.getMonitoredAttribute().getFormulaIndex() );
							}else 	if( tableData.getData()[ sevModel.getMonAttrIndex() ] != null )
								moValue = tableData.getData()[ sevModel.getMonAttrIndex() ];
							
							String monAttr = null;
							
							//Convert the value to string, or use a placeholder if it is null
							if (moValue != null){
								monAttr = moValue.toString();
								DecimalFormatSymbols symbs = new DecimalFormatSymbols();
								// Trailing zeros after the local decimal separator are removed, so
								// 12.500 becomes 12.5 and 7.0 becomes 7.
								String regex = "\\"+symbs.getDecimalSeparator()+"0*$";
								monAttr = monAttr.replaceAll(regex,"");// to remove trailing zeros of the decimals.
								
								// Values are kept to 255 characters: 252 kept plus "..." gives
								// exactly 255.
								if (monAttr.length() > 255){
									monAttr = monAttr.substring(0,252)+"...";
								}
							}
							else{
								monAttr = "Not Available";
							}
							AlarmData alarmData = createAlarmData( model, sevModel, tableData, monAttr );
							if( logger.isDebugEnabled() )
								logger.debug("Adding alarm Data "+ alarmData + " to block " + blockData.getName());
							blockData.addAlarmData(alarmData);
							break;
						}
					}
				}
			}
		}
	}
	private AlarmData createAlarmData( AlarmModel model, AlarmSeverityModel sevModel, TableData tableData, String moValue )
	{
		AlarmData alarmData = new AlarmData();
		alarmData.setAlarmId( model.getAlarmId());
		alarmData.setSeverity(sevModel.getSeveritySequence());
		Object[] data = tableData.getData();
		String elementName = (String)data[ tableData.getModel().getIdIndex() ];
		alarmData.setElementName( elementName );
		alarmData.setValue( moValue );/*Set the value */
		int tsIndx =  tableData.getModel().getTsIndex();
		// Timestamp index 0 skips setting the time; the value may be any Number.
		if(  tsIndx > 0 )
		{
			Number time = (Number)data[ tsIndx ];
			alarmData.setTStamp( time.longValue() );
		}
		if( tableData.getModel() instanceof TrafficModel )
		{
			TrafficModel traf =(TrafficModel)tableData.getModel();
			int msIndx= traf.getMsIndex();
			if( msIndx > -1 )
			{
				Double period = Double.valueOf(data[ msIndx ].toString());
				// Measurement seconds become minutes with integer division: 900 gives 15, 90 gives
				// 1.
				alarmData.setPeriod( period.longValue()/60 );
			}
		}
		return alarmData;
	}
	/**
	 * Deals with the value parsing&compiling.
	 */
	public void value(String name, char[] value, int length, BlockContext context) throws BlockException
	{
		int level = context.getCurrentDepth();
		String strValue = new String(value, 0, length);
		try
		{
			// Levels already on the stack keep values in their map for inherited use; deeper
			// values go straight to the compiled block, or are dropped when it is null.
			if (level <= blockStack.size())
			{
				blockStack.get(level - 1).put(name, strValue);
			} else
			{
				if (compiledBlock != null)
				{
					if (logger.isDebugEnabled())
					{
						String debugMsg = "Parsed value [" + name + "]=[";
						debugMsg += strValue + "]";
						logger.debug(debugMsg);
					}
					compiledBlock.setCounterValue(name, strValue);
				}
			}
		} catch (Exception e)
		{
			// Failures are parked, not thrown, so the block's leave turns them into a block-level
			// exception.
			lastException = new LoaderException( ExceptionCode.PARSING_EXCEPTION, e, new Object[] {
							fileName, e.getMessage(), context.getLine() });
		}

	}

	/**
	 * @return Returns the taskId.
	 */
	public int getTaskId()
	{
		return this.loadingTaskId;
	}

	/**
	 * @return Returns the fileData.
	 */
	public FileData getFileData()
	{
		return this.fileData;
	}

	/**
	 * @return Returns the fileData.
	 */
	public FileData getData()
	{
		return this.fileData;
	}
	
	
	
}
