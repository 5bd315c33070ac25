package com.ibm.tivoli.tnpmw.loader.itm;

/**
 * This class is responsible for tracking statistics to be collected by ITM.
 * This is a Data Object Class with attributes and basic operations
 */
public class ItmLoaderMetrics {
	
	public static final int NO_OF_METRICS = 21;
	
	private String loaderName;
	private String tpName;
	private String tpVersion;
	private long intervalStartTime;
	private long intervalEndTime;
	private long intervalDuration;
	private long processingStartTime;
	private long processingEndTime;
	private long processingDuration;
	private int noOfFiles;
	private long totalSize;
	private int noOfBadFiles;
	private long minimumLatency; 
	private long maximumLatency; 

	/**
	 * Constructor with all required attributes.
	 * 
	 * @param loaderName
	 * @param tpName
	 * @param tpVersion
	 * @param intervalStartTime
	 * @param intervalEndTime
	 * @param processingStartTime
	 * @param processingEndTime
	 * @param noOfFiles
	 * @param totalSize
	 * @param noOfBadFiles
	 * @param minimumLatency
	 */
	public ItmLoaderMetrics(String loaderName, String tpName, String tpVersion,
			long intervalStartTime, long intervalEndTime, long processingStartTime,
			long processingEndTime, int noOfFiles, long totalSize, int noOfBadFiles,
			long minimumLatency) {
		super();

		this.loaderName = loaderName;
		this.tpName = tpName;
		this.tpVersion = tpVersion;
		this.intervalStartTime = intervalStartTime;
		this.intervalEndTime = intervalEndTime;
		// Derived from the two interval bounds, e.g. start 0 and end 900000 give 900000 ms (15
		// minutes).
		this.intervalDuration = intervalEndTime - intervalStartTime;
		this.processingStartTime = processingStartTime;
		this.processingEndTime = processingEndTime;
		this.processingDuration = processingEndTime - processingStartTime;
		this.noOfFiles = noOfFiles;
		this.totalSize = totalSize;
		this.noOfBadFiles = noOfBadFiles;
		this.minimumLatency = minimumLatency;
		// Maximum latency is how long after the interval end processing finished.
		this.maximumLatency = processingEndTime - intervalEndTime;
	}
	
	/**
	 * Construct the object without providing file statistics.
	 * File statistics will be added later by call to addFileDetails() method.
	 *  
	 * @param loaderName
	 * @param tpName
	 * @param tpVersion
	 * @param intervalStartTime
	 * @param intervalDuration
	 * @param processingStartTime
	 */
	public ItmLoaderMetrics(String loaderName, String tpName, String tpVersion,
							long intervalStartTime, long intervalDuration, long processingStartTime) {
		super();

		this.loaderName = loaderName;
		this.tpName = tpName;
		this.tpVersion = tpVersion;
		this.intervalStartTime = intervalStartTime;
		this.intervalDuration = intervalDuration;
		this.intervalEndTime = intervalStartTime + intervalDuration;
		this.processingStartTime = processingStartTime;
		this.noOfFiles = 0;
		this.noOfBadFiles = 0;
		// Zero marks that no file has been added yet; addFileDetails sets it from the first file.
		this.minimumLatency = 0L;
	}
	
	/**
	 * Add file details when file has been processed and loaded
	 * 
	 * @param endTS
	 * @param result true if loading was success; false otherwise
	 * @param size size of file in bytes
	 */
	public void addFileDetails(long endTS, boolean result, long size){
		this.totalSize += size;
		this.processingEndTime = endTS;
		this.processingDuration = processingEndTime - processingStartTime;
		// Only the first file sets the minimum latency; later files move only the maximum.
		if(minimumLatency == 0) this.minimumLatency = processingEndTime - intervalEndTime; 
		this.maximumLatency = processingEndTime - intervalEndTime; 
		this.noOfFiles++;
		// A failed file still counts toward noOfFiles, so good files are noOfFiles minus
		// noOfBadFiles.
		if(!result) this.noOfBadFiles++;
	}
	
	/**
	 * Copies the loading interval from another metrics object
	 *
	 * @param otherMetrics
	 *
	 */
	public void setLoadingInterval(ItmLoaderMetrics otherMetrics){
		this.intervalStartTime = otherMetrics.intervalStartTime;
		this.intervalDuration = otherMetrics.intervalDuration;
		this.intervalEndTime = otherMetrics.intervalEndTime;
	}
	
	/**
	 * Get a formatted string to be printed in ITM Log file
	 * 
	 * @param startTime
	 * @param duration
	 * @param overwriteLatency
	 * 
	 * @return
	 */
	public String getFormattedString(long startTime, int duration, boolean overwriteLatency) {
		Object[] values = getFormattedValues(startTime, duration, overwriteLatency);

		StringBuilder result = new StringBuilder();
		
		result.append(values[0]);	//First value
		
		// Emits exactly NO_OF_METRICS fields separated by FIELD_DELIMITER, with no trailing
		// delimiter.
		for (int i = 1; i < NO_OF_METRICS; i++) {
			result.append(ItmStatisticProvider.FIELD_DELIMITER);
			result.append(values[i]);
		}
		
		return result.toString();
	}
	
	/**
	 * Fills the array with values for each measurement in the ITM Tab-Table
	 * The values are expressed in the format that will be used by ITM
	 * 
	 * @param startTime
	 * @param duration
	 * @param overwriteLatency
	 *            True if latency should show -1
	 *            False otherwise
	 * @return
	 */
	public Object[] getFormattedValues(long startTime, int duration, boolean overwriteLatency) {
		//The format is 1yyMMddHHmm00000, this is the format the ITM wants
		final String itmDateFormat = ItmStatisticProvider.ITM_DATE_FORMAT;
		
		Object[] result = prepareValues(startTime, duration);
		
		//Format time attributes
		result[3] = String.format(itmDateFormat, result[3]); 
		result[4] = String.format(itmDateFormat, result[4]);
		result[6] = String.format(itmDateFormat, result[6]);
		result[7] = String.format(itmDateFormat, result[7]);
		result[9] = String.format(itmDateFormat, result[9]);
		result[10] = String.format(itmDateFormat, result[10]);
		
		if(overwriteLatency){
			// Index 18 and 19 must stay in step with the latency slots filled in prepareValues.
			result[18] =  -1;	//Minimum 
			result[19] =  -1;	//Maximum 
		}
		return result;
	}
	
	/**
	 * Private method to prepare ITM-ready values, with times in minutes
	 * and sizes in kilobytes.
	 * 
	 * @param startTime
	 * @param duration
	 * 
	 * @return
	 */
	private Object[] prepareValues(long startTime, int duration){
		Object[] result = new Object[NO_OF_METRICS];
		
		result[0] =  loaderName;
		result[1] =  tpName; 
		result[2] =  tpVersion;
		result[3] =  startTime; 
		// The end stamp is the last minute of the window, e.g. duration 5 from 10:00 gives
		// 10:05:59.
		result[4] =  startTime + duration*60000L + 59000L;		//add 59 seconds.
		result[5] =  duration; 
		result[6] =  this.intervalStartTime;
		result[7] =  this.intervalEndTime + 59000;				//add 59 seconds.
		// Minutes rounded up, e.g. 90000 ms gives 2.
		result[8] =  (long) Math.ceil(1.0 * this.intervalDuration / 60000.0);
		result[9] =  this.processingStartTime;
		result[10] =  this.processingEndTime + 59000;			//add 59 seconds.
		result[11] =  (long) Math.ceil(1.0 * this.processingDuration / 60000.0);
		result[12] =  this.noOfFiles;
		// Bytes truncated to whole kilobytes, e.g. 2047 bytes gives 1.
		result[13] =  (long) (1.0 * this.totalSize / 1024.0);
		result[14] =  this.noOfFiles - this.noOfBadFiles;
		result[16] =  this.noOfBadFiles;
		// Minimum latency rounds down and maximum rounds up, so the pair always brackets the real
		// values.
		result[18] =  (long) Math.floor(1.0 * this.minimumLatency / 60000.0);
		result[19] =  (long) Math.ceil(1.0 * this.maximumLatency / 60000.0);
		// Flag is 1 when the last file finished later than one interval length after the interval
		// end.
		result[20] =  (this.maximumLatency > this.intervalDuration ? 1 : 0);
		// An interval without files has no failed file, so it reports 100 success and 0 failure.
		int successRate = (this.noOfFiles == 0) ? 100 : ( (int)Math.floor(100.0 - 100.0 * this.noOfBadFiles / (double)this.noOfFiles) );
		result[15] =  successRate;
		result[17] =  100 - successRate;

		return result;
	}
}
