/*
 * Appends one statistics line from an ItmStatisticProvider to a log file on a schedule aligned to
 * multiples of a configured number of minutes. The constructor runs configure, which checks the
 * folder, file, interval and time zone and computes the first due time. run then loops on its own
 * thread, writing each time the due time passes and sleeping at most twenty seconds between
 * checks. Each write goes through getLogFile, which renames the file aside once it was last
 * modified before the current day, and appendLogFile, which retries opening and locking the file;
 * shutDown sets a flag that makes run write one final line and return.
 */
package com.ibm.tivoli.tnpmw.loader.itm;

import com.ibm.tivoli.tnpmw.loader.log.ExceptionCode;
import com.ibm.tivoli.tnpmw.loader.log.InfoCode;
import com.ibm.tivoli.tnpmw.loader.log.LoaderException;
import com.ibm.tivoli.tnpmw.loader.log.LoaderLogger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Properties;
import java.util.TimeZone;

/**
 * This class is responsible for writing statistics into the ITM log file
 * The ITM log file should be visible to the ITM Agent and is used to 
 * present loader statistics in the ITM console.
 */
public class ItmLogger implements Runnable {
	protected final static LoaderLogger logger = LoaderLogger.getLogger(ItmLogger.class);
	
	/** Maximum number of milliseconds this component sleeps between checks */
	public static final int SLEEP_TIME = 20000;
	
	/**
	 * Epoch milliseconds of the next due write, set by alignStartTime and moved forward one
	 * interval after each successful write in run.
	 */
	protected long nextTime;
	/**
	 * Logging interval in minutes, kept between 1 and 60 by configure.
	 */
	protected int loggingInterval; 
	protected boolean shutDown = false;
	protected boolean running = false;
	protected String itmLogFile;
	/**
	 * Bound in milliseconds on the 500 ms retries in appendLogFile; it is checked before each
	 * wait, so retrying stops once more than this has been waited.
	 */
	protected static final long MAX_WAIT_TIME = 10000L;
	
	protected ItmStatisticProvider statProvider;
	
	/** The time zone of the loader */
	public TimeZone loaderTZone = null;
	
	/** The default time zone of the server */
	public TimeZone serverTZone = null;
	
	private final SimpleDateFormat nameFormat = new SimpleDateFormat("'.'yyyy-MM-dd-HH_mm_ss");
	/**
	 * Stays set across calls once a rollover is due, so a rollover postponed by the 20-second gap
	 * in getLogFile is tried again on the next write.
	 */
	private boolean rolloverRequired = false;
	
	protected ItmLogger(ItmStatisticProvider statProvider, Properties config) 
		throws LoaderException {
		// configure runs before the null check, so a bad configuration is reported even when
		// statProvider is also null.
		configure(config);
		
		if (statProvider == null) {
			throw new NullPointerException("ITM Statistic Provider is null");
		}
		
		this.statProvider = statProvider;
	}
	
	void configure(Properties config) throws LoaderException {
		String fileName;
		
		fileName = config.getProperty("itm.file"); 
		String filePath = config.getProperty("itm.folder");
		
		try {
			File f = new File(filePath);
			// The folder must be a directory or be created here with its parents; a plain file at
			// that path, or a failed mkdirs, is rejected.
			if ( (f.exists() && !f.isDirectory()) 
					|| (!f.exists() && !f.mkdirs())) {
				throw new LoaderException (ExceptionCode.ITM_INCORRECT_PATH, filePath);
			}
			
			fileName = filePath + File.separator + fileName;
			
			f = new File(fileName);
			
			if ( (f.exists() && f.isDirectory())
					|| (!f.exists() && !f.createNewFile())) {
				throw new LoaderException (ExceptionCode.ITM_INCORRECT_FILE, fileName);
			}
			
			if (!f.canWrite()) {
				throw new LoaderException (ExceptionCode.ITM_FILE_WRITE_PROTECTED, fileName);
			}
			
			//Check that the file can actually be opened for writing
			try {
				// Opening in append mode leaves existing content untouched and proves the file can
				// really be opened for writing beyond what canWrite reports.
				FileOutputStream fos = new FileOutputStream(f.getAbsolutePath(), true);
				fos.close();
			} catch (Exception e) {
				throw new LoaderException (ExceptionCode.ITM_FILE_WRITE_PROTECTED, fileName);
			}
			
			itmLogFile = f.getAbsolutePath();
		} catch (IOException e) {
			throw new LoaderException(ExceptionCode.ITM_INCORRECT_FILE, fileName);
		}
		
		String interval = null;
		try {
			interval = config.getProperty("itm.interval"); 
			this.loggingInterval = Integer.valueOf(interval).intValue();
			// An interval outside 1 to 60 minutes is rejected before alignStartTime rounds the
			// current minute to a multiple of it.
			if (loggingInterval <= 0 || loggingInterval > 60) {
				throw new LoaderException (ExceptionCode.ITM_INCORRECT_INTERVAL, loggingInterval);
			}
		} catch (NumberFormatException e) {
			throw new LoaderException (ExceptionCode.ITM_INCORRECT_INTERVAL, interval);
		}
		
		alignStartTime();
		
		
		InfoCode code = InfoCode.ITM_LOG_CONFIGURED;
		Object[] parameters = new Object[]{itmLogFile, interval, nextTime};
		logger.info(code, parameters);
		
		
		// A missing property gives an empty id, which falls back to the server zone like any
		// unknown id; a failure in this block is only logged, not thrown.
		String strTZ = config.getProperty("timezone", "");
		try{
			loaderTZone	= TimeZone.getTimeZone(strTZ);
			
			String id = loaderTZone.getID();
			serverTZone = TimeZone.getDefault();
			
			//an unknown time zone id resolves to GMT, use the server time zone then
			if(id.equalsIgnoreCase("GMT") && !strTZ.equals("GMT"))
				loaderTZone = serverTZone;
			
		}catch (Exception e) {
			LoaderException le = new LoaderException (ExceptionCode.ITM_INCORRECT_TIMEZONE, strTZ);
			logger.error(le);
		}
	}
	
	void alignStartTime(){
		Calendar cal = Calendar.getInstance();
		int now = cal.get(Calendar.MINUTE);
		
		// Rounds the current minute up to a multiple of the interval: interval 15 at minute 17
		// gives ceil(17/15)=2, so 30; at minute 50 it gives 60, which the lenient Calendar carries
		// into minute 0 of the next hour. A minute already on a multiple stays put, so nextTime is
		// already past and run writes at once.
		int aligned = loggingInterval * (int)Math.ceil(1.0 * now / loggingInterval);
		
		//need one extra minute in case of interval = 1
		if(loggingInterval == 1)  aligned++;
		
		cal.set(Calendar.MINUTE, aligned);
		cal.set(Calendar.SECOND, 0);
		cal.set(Calendar.MILLISECOND, 0);
		nextTime = cal.getTimeInMillis();
	}
	
	
	/*
	 * (non-Javadoc)
	 * @see java.lang.Runnable#run()
	 */
	public void run() {
		running = true;
		while (true) {
			long now = System.currentTimeMillis();
			try {
				// On shutdown a line is written even if not yet due, covering the interval that
				// ends at nextTime.
				if (shutDown || now >= nextTime) {
					long offSet = serverTZone.getOffset(now);
					offSet -= loaderTZone.getOffset(now);
					
					//we have to go in the past for the rpt timestamp
					long rptStart = nextTime - loggingInterval*60000L ;
					
					String statLine = statProvider.getStatistic(rptStart, loggingInterval);
					appendLogFile(statLine);
					// If getStatistic or appendLogFile throws, this is skipped, so the same
					// interval is tried again after the sleep.
					nextTime +=  loggingInterval * 60000L;
					
					logger.debug(String.format("ITM Log printed at %1$tF %1$tT: \n%s", now, rptStart));
				}
			} catch (Exception e) {
				LoaderException le = null;
				if (e instanceof LoaderException) { 
					le = (LoaderException) e;
				} else {
					le = new LoaderException(ExceptionCode.ITM_WRITE_FAILED, e, itmLogFile );
				}
				logger.error(le);
			}
			
			if (shutDown) {
				InfoCode code = InfoCode.ITM_LOG_SHUTDOWN_COMPLETE;
				Object[] parameters = new Object[]{System.currentTimeMillis()};
				logger.info(code, parameters);
				
				running = false;
				return;
			} 
			
			// Sleeping until nextTime, capped at SLEEP_TIME, lets a shutDown call be noticed
			// within twenty seconds; an overdue nextTime also waits the full twenty seconds.
			long diff = nextTime - now;
			if (diff < 0) diff = SLEEP_TIME;
			try {
				Thread.sleep(Math.min(SLEEP_TIME, diff));
			} catch (InterruptedException ie) {
				LoaderException le = new LoaderException(ExceptionCode.ITM_WRITE_FAILED, ie, itmLogFile );
				logger.error(le);
			}
		}
	}
	
	void appendLogFile(String statLine) throws Exception{
		FileChannel channel = null;
		FileLock lock = null;

		//append to log file with nio
		RandomAccessFile file= null;
		
		try {
			File f = getLogFile(itmLogFile);
			
			long totalWait = 0;
			// Opening is retried every 500 ms on FileNotFoundException; channel.lock waits for
			// other processes but throws OverlappingFileLockException when this JVM already holds
			// an overlapping lock, so that case is polled in the inner loop.
			while (true) {
				try {
					file = new RandomAccessFile(f , "rw");
				} catch (FileNotFoundException fnfe){
					if(totalWait > MAX_WAIT_TIME){
						ExceptionCode code = ExceptionCode.ITM_FILE_LOCKED;
						throw new LoaderException(code, fnfe, itmLogFile);
					}
					totalWait +=500;
					Thread.sleep(500);
					continue;
				}
				channel = file.getChannel();
				
				totalWait = 0;
				while (true) {
					try {
						lock = channel.lock();
						ByteBuffer bb = ByteBuffer.wrap(statLine.getBytes());
						// Positioning at the current length appends after existing content, and
						// force(false) flushes the bytes to disk without forcing metadata.
						channel.position(file.length());
						channel.write(bb);
						channel.force(false);
						
						return;
					} catch (OverlappingFileLockException e) {
						if(totalWait > MAX_WAIT_TIME){
							ExceptionCode code = ExceptionCode.ITM_FILE_LOCKED;
							throw new LoaderException(code, e, itmLogFile);
						}
						totalWait +=500;
						Thread.sleep(500);
					}
				}
			}
		}catch (IOException e){
			throw e;
		}finally{
			try{lock.release();}catch(Exception ex){}
			try{channel.close();}catch(Exception ex){}
		}
		
	}
	
	/** 
	 *  Getter for the next logging time
	 */
	long getNextTime(){
		return nextTime;
	}
	
	public void shutDown() {
		if (!shutDown) {
			shutDown = true;
			InfoCode code = InfoCode.ITM_LOG_SHUTDOWN_RECEIVED;
			Object[] parameters = new Object[]{System.currentTimeMillis()};
			logger.info(code, parameters);
		}
	}
	
	public boolean isRunning() {
		return running;
	}
	
	/**
	 * Server offset minus loader offset in milliseconds: a server at UTC+2 with a loader at UTC
	 * gives 7200000.
	 */
	public long getTimeZoneOffset() {
		long now = System.currentTimeMillis();
		long offSet = serverTZone.getOffset(now);
		offSet -= loaderTZone.getOffset(now);
		return offSet;
	}
	
	private File getLogFile(String name) throws LoaderException { 
		File file = new File(name);
		
		long now = System.currentTimeMillis();
		// Subtracting the remainder of a whole day of milliseconds gives the start of the current
		// day in UTC.
		long midnight = now - System.currentTimeMillis()%(1000 * 60 * 60 * 24);
		
		long lastMod = file.lastModified();
		
		if (lastMod < midnight) {
			rolloverRequired = true;
		}
		
		if (rolloverRequired) {
			// A file written in the last twenty seconds is left in place for now; rolloverRequired
			// stays set for the next call.
			if (now - lastMod < 20000) { //allow 20 seconds gap for writing
				logger.debug("Not enough gap");
				return file;
			}
			
			String path = file.getAbsolutePath();
			
			// The old file keeps its content under a suffix built from its own last-modified time,
			// and a new empty file takes the original path.
			file.renameTo(new File(path + nameFormat.format(new Date(lastMod))));
			
			File newFile = new File(path);
			try {
				newFile.createNewFile();
			} catch (IOException ioe) {
				throw new LoaderException (ExceptionCode.ITM_ROLLOVER_FAILED, ioe);
			}
			
			rolloverRequired = false;
			if (logger.isDebugEnabled()) {
				logger.debug("ITM log file rolled over");
			}
			
			return newFile;
		}
		
		return file;
	}
}
